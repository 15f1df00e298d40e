/*
 * Holds a service provider company's profile: names, logo and card images, slogan, fee scale in
 * two languages and a favorite flag.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class CompanyProfile extends Entity<CompanyProfile.CompanyProfileField> {

    public enum CompanyProfileField {
        id,
        service_provider_uid,
        user_name,
        company_name,
        company_type,
        header_url,
        logo_url,
        card_url,
        company_slogan,
        fee_scale,
        fee_scale_en,
        is_favorite,
        /**
         * Annotated as a list of CompanyTag entities.
         */
        @lib.ys.model.annotation.EntityList(type = CompanyTag.class) tag_list
    }

}
