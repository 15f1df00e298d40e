package lib.ut.model;

import lib.ys.model.Entity;

/**
 * A vip country that the user bought (state 1 valid), inside a GroupVip.
 */
public class Vip extends Entity<Vip.VipField> {

    public enum VipField {
        id,
        name,
        name_en,
        desc,
        desc_en,
        pic,
        state,
        remain,
        end_time
    }

}
