/*
 * Holds a selectable item: id, name, detail, a selected flag and parent id.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class CuL2 extends Entity<CuL2.CuL2Field> {

    public enum CuL2Field {
        id,
        name,
        detail,
        selected,
        pid
    }

}
