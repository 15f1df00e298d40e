/*
 * Holds company bank account details, company, bank name and account, keyed by the enum.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class Cba extends Entity<Cba.CbaField> {

    public enum CbaField {
        company_name,
        bank_name,
        bank_account
    }

}
