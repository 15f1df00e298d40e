/*
 * Holds one year and the GloryEvent entries annotated as its data list.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class GloryModel extends Entity<GloryModel.GloryModelField> {

    public enum GloryModelField {
        id,
        year,
        @lib.ys.model.annotation.EntityList(type = GloryEvent.class) data
    }

}
