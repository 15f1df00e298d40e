package lib.ut.model;

import lib.ys.model.Entity;

/**
 * The subscription settings of the user: comma separated ids of industries, countries and tags,
 * and the custom tags.
 */
public class SubscribeSetEVal extends Entity<SubscribeSetEVal.SubscribeSetEValField> {

    public enum SubscribeSetEValField {
        id,
        industry_ids,
        country_ids,
        tags,
        custom_tags
    }

}
