/*
 * Entity for one group member, keyed by ChildField.
 */
package lib.ut.model.group;

import lib.ys.model.Entity;

public class Child extends Entity<Child.ChildField> {

    @Override
    public boolean equals(Object  c2) {
        // Two children compare equal when their id values match, whatever their other fields hold.
        return c2 != null && ((Child) c2).getInt(ChildField.id) == getInt(ChildField.id);
    }

    public enum ChildField {
        id, name, selected, youmi_price, selectable_currency_codes, currency_code,
        type, code, pid, country_id, group_id, flag, is_show
    }
}
