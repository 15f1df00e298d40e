package lib.ut.model;

import lib.ys.model.Entity;

/**
 * A success case of a provider: the country, the service and the detail.
 */
public class SuccessCase extends Entity<SuccessCase.SuccessCaseField> {

    public enum SuccessCaseField {
        id,
        country,
        country_en,
        sev,
        sev_en,
        detail
    }

}
