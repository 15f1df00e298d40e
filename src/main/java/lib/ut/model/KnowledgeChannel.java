/*
 * Holds three lists of KnowledgeChannelItem entities; the constants begin with an underscore
 * because a Java identifier cannot start with a digit.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class KnowledgeChannel extends Entity<KnowledgeChannel.KnowledgeChannelField> {

    public enum KnowledgeChannelField {
        @lib.ys.model.annotation.EntityList(type = KnowledgeChannelItem.class) _365,
        @lib.ys.model.annotation.EntityList(type = KnowledgeChannelItem.class) _3650,
        @lib.ys.model.annotation.EntityList(type = KnowledgeChannelItem.class) _3650_2
    }

}
