/*
 * Holds type, resources_id and resources values, keyed by the enum.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class GusestbookParam extends Entity<GusestbookParam.GusestbookParamField> {

    public enum GusestbookParamField {
        type,
        resources_id,
        resources
    }

}
