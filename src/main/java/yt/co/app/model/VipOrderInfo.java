package yt.co.app.model;

import lib.ys.model.Entity;

/**
 * The price of a vip order: the original price, the discount and the offer text.
 */
public class VipOrderInfo extends Entity<VipOrderInfo.VipOrderInfoField> {

    public enum VipOrderInfoField {
        original_price,
        discount,
        huodong_desc
    }

}
