/*
 * A bought order's fields, read by key; invoices is declared as a nested ServiceOrderInvoices
 * entity.
 */
package lib.ut.model;

import lib.ys.model.Entity;

/**
 * A bought service order (online or offline product).
 */
public class ServiceOrderModel extends Entity<ServiceOrderModel.ServiceOrderModelField> {

    public enum ServiceOrderModelField {
        order_id,
        order_type,
        order_status,
        order_status_text,
        goods_id,
        goods_name,
        goods_picture,
        price,
        billing_type,
        tax_email,
        /**
         * A single nested entity, unlike the EntityList fields of other models.
         */
        @lib.ys.model.annotation.EntityRef(type = ServiceOrderInvoices.class) invoices
    }

}
