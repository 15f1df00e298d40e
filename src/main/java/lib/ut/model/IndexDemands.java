/*
 * Holds three lists of PublishDemand entities under keys type1, type2 and type3; each key maps to
 * its own list, read as entities rather than strings.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class IndexDemands extends Entity<IndexDemands.IndexDemandsField> {

    public enum IndexDemandsField {
        @lib.ys.model.annotation.EntityList(type = PublishDemand.class) type1,
        @lib.ys.model.annotation.EntityList(type = PublishDemand.class) type2,
        @lib.ys.model.annotation.EntityList(type = PublishDemand.class) type3
    }

}
