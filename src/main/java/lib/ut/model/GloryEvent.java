/*
 * Holds one event text with its id, as listed by year in GloryModel.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class GloryEvent extends Entity<GloryEvent.GloryEventField> {

    public enum GloryEventField {
        id,
        content
    }

}
