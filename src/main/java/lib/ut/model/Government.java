/*
 * Holds a government body's record: names in two languages, location ids and coordinates, contact
 * details and website, state, function and ministry texts, investment and guideline texts with
 * English variants, plus zb_ country, city and address fields.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class Government extends Entity<Government.GovernmentField> {

    public enum GovernmentField {
        id,
        uid,
        name,
        name_en,
        country_id,
        city_id,
        telephone,
        address,
        intro,
        logo_url,
        email,
        location_lat,
        location_lng,
        website,
        state,
        gov_function,
        ministries,
        attract_investment,
        jurisdiction,
        national_guideline,
        national_guideline_en,
        national_web_url,
        national_web_url_en,
        zb_country_id,
        zb_city_id,
        zb_address
    }

}
