/*
 * Holds a user's bank card record keyed by the enum: holder, number, bank, contact details,
 * currency, swift code and addresses.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class BankCard extends Entity<BankCard.BankCardField> {

    public enum BankCardField {
        id,
        uid,
        card_user_name,
        card_number,
        card_bank_name,
        status,
        ctime,
        utime,
        cart_linkman,
        contact_number,
        contanct_email,
        currency,
        swift,
        address,
        bank_address
    }

}
