/*
 * Holds a general key and value entry with status and message fields, and defines equality by its
 * id field alone.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class CustomEVal extends Entity<CustomEVal.CustomEValField> {

    public enum CustomEValField {
        id,
        status,
        code,
        data,
        message,
        errono,
        msg,
        key,
        value,
        selected
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CustomEVal)) return false;

        CustomEVal customEVal = (CustomEVal) o;

        // Compares only the ids read as ints, so two entries with equal ids but different keys or
        // values are equal.
        return getInt(CustomEValField.id) == customEVal.getInt(CustomEValField.id);

    }

}
