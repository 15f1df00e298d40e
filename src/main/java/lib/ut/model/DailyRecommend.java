/*
 * Holds one daily recommendation: send date, title, picture, body, url and a list of news entries.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class DailyRecommend extends Entity<DailyRecommend.DailyRecommendField> {

    public enum DailyRecommendField {
        id,
        send_date,
        title,
        pic,
        body,
        url,
        /**
         * Annotated as a list of DailyRecommendNews entities.
         */
        @lib.ys.model.annotation.EntityList(type = DailyRecommendNews.class) news_arr
    }

}
