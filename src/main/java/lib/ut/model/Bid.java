/*
 * Holds one bid on a demand's service, with amounts, status, order and praise counts, keyed by the
 * enum.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class Bid extends Entity<Bid.BidField> {

    public enum BidField {
        id,
        demand_service_id,
        enterprise_uid,
        service_provider_uid,
        amount,
        amount_rmb,
        amount_detail,
        status,
        u_time,
        order,
        order_num,
        high_praise_num,
        /**
         * Annotated as a nested Profile entity for the bidding user.
         */
        @lib.ys.model.annotation.EntityRef(type = Profile.class) user_info
    }

}
