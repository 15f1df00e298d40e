/*
 * Holds one channel entry: its id, name and view count.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class KnowledgeChannelItem extends Entity<KnowledgeChannelItem.KnowledgeChannelItemField> {

    public enum KnowledgeChannelItemField {
        channel_id,
        channel_name,
        views
    }

}
