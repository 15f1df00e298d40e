/*
 * Holds a business demand order: title and description with English and translated variants,
 * status, creation time and country.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class BizOrder extends Entity<BizOrder.BizOrderField> {

    public enum BizOrderField {
        id,
        title,
        business_demand_status,
        c_time,
        desc_translate,
        desc,
        demand_service_id,
        country_id,
        title_en
    }

}
