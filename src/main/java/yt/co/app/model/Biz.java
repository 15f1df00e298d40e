package yt.co.app.model;

import lib.ys.model.Entity;

/**
 * A service provider (company) of the provider list with its order count.
 */
public class Biz extends Entity<Biz.BizField> {

    public enum BizField {
        service_provider_uid,
        user_name,
        company_name,
        company_type,
        header_url,
        order_num
    }

}
