/*
 * Holds trial and normal price values, keyed by the enum.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class CountryPrice extends Entity<CountryPrice.CountryPriceField> {

    public enum CountryPriceField {
        trial_price,
        normal_price
    }

}
