/*
 * Holds a posted demand: titles and descriptions with English and translated variants, voice url,
 * budget, status ids, times, country and group id.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class Demand extends Entity<Demand.DemandField> {

    public enum DemandField {
        id,
        uid,
        demand_category_id,
        demand_status_id,
        title,
        title_en,
        title_translate,
        desc,
        desc_translate,
        voice_url,
        budget,
        im_id,
        c_time,
        u_time,
        state,
        country_id,
        end_time,
        is_have_sev,
        /**
         * The poster is a nested Profile, and services and pics are lists of DemandServ and Pic
         * entities, so these three are read as entities, not strings.
         */
        @lib.ys.model.annotation.EntityRef(type = Profile.class)             user_info,
        @lib.ys.model.annotation.EntityList(type = DemandServ.class)         services,
        @lib.ys.model.annotation.EntityList(type = Pic.class)                pics,
        group_id
    }

}
