/*
 * Holds one service within a demand: type and status ids, order, amount, timing, pass and contract
 * state.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class DemandServ extends Entity<DemandServ.DemandServField> {

    public enum DemandServField {
        id,
        demand_id,
        service_type_id,
        service_status_id,
        c_time,
        u_time,
        order_id,
        amount,
        start_time,
        duration,
        pass,
        contract_state,
        /**
         * Annotated as a list of Bid entities placed on this service.
         */
        @lib.ys.model.annotation.EntityList(type = Bid.class)              bids
    }

}
