/*
 * Entity for one order-status display entry: an id, a text and a drawable resource id.
 */
package lib.ut.model.order;

import lib.ys.model.Entity;

public class OsUnit extends Entity<OsUnit.OsUnitField> {
	public enum OsUnitField {
		id, text, drawable_id
	}
}
