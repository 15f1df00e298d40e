/*
 * Holds a park's record: names in two languages, location ids and coordinates, contact details and
 * website, type and states, service types, company count, detail url, business cost and zb_
 * address fields.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class Park extends Entity<Park.ParkField> {

    public enum ParkField {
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
        type,

        /**
         * Long descriptive texts for the park, from advantages and regulations through settlement,
         * policy and investment process to listed and implementing companies.
         */
        park_advantage,
        laws_and_regulations,
        settlement_index,
        policy_related,
        investment_process,
        list_of_companies,
        implementing_enterprise,
        provinces_of_implementing_enterprise,



        location_lat,
        location_lng,
        website,
        service_types,
        park_state,
        state,
        company_count,
        zb_country_id,
        zb_city_id,
        zb_address,
        detail_url,
        business_cost
    }

}
