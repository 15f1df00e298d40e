/*
 * Holds a single picture url; Demand uses it for its pics list.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class Pic extends Entity<Pic.PicField> {

    public enum PicField {
        url
    }

}
