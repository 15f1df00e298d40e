package lib.ut.model;

import lib.ys.model.Entity;

/**
 * The invoice state of a service order and the express that carries it.
 */
public class ServiceOrderInvoices extends Entity<ServiceOrderInvoices.ServiceOrderInvoicesField> {

    public enum ServiceOrderInvoicesField {
        invoices_status,
        express_name,
        express_code
    }

}
