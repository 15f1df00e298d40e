package lib.ut.model;

import lib.ys.model.Entity;

/**
 * A published demand (investment or service demand) as the demand lists and the detail page read it.
 * other_att_list holds the users who joined it.
 */
public class PublishDemand extends Entity<PublishDemand.PublishDemandField> {

    public enum PublishDemandField {
        id,
        uid,
        type,
        new_type,
        new_s_type,
        state,
        user_type,
        real_name,
        mobile,
        header_url,
        logo_url,
        master_name,
        group_id,
        country_id,
        industry,
        phase,
        att_name,
        att_content,
        att_tags,
        att_pic_json,
        att_status,
        inv_money,
        money_id,
        ef_time,
        c_time,
        is_top,
        is_collect,
        detail_url,
        pdf_link,
        shareUrl,
        @lib.ys.model.annotation.EntityList(type = UTouUser.class) other_att_list
    }

}
