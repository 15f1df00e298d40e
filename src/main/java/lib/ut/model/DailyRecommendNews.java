/*
 * Holds one news item inside a daily recommendation: title, image, tags and url.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class DailyRecommendNews extends Entity<DailyRecommendNews.DailyRecommendNewsField> {

    public enum DailyRecommendNewsField {
        id,
        title,
        image,
        tags,
        url
    }

}
