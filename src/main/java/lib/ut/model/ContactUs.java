/*
 * Holds contact telephone and email, keyed by the enum.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class ContactUs extends Entity<ContactUs.ContactUsField> {

    public enum ContactUsField {
        telephone,
        email
    }

}
