package lib.ut.model;

import lib.ys.model.Entity;

/**
 * A user of the platform as the user lists (providers, companies, governments, parks, joined users
 * of a demand) show it. user_style is the kind of the user that the preview opens with.
 */
public class UTouUser extends Entity<UTouUser.UTouUserField> {

    public enum UTouUserField {
        id,
        uid,
        name,
        name_en,
        real_name,
        company_name,
        logo_url,
        url,
        type,
        user_type,
        user_style,
        state,
        intro,
        address,
        country_name,
        service_country,
        countries_of_interest,
        services_of_interest,
        is_favorite
    }

}
