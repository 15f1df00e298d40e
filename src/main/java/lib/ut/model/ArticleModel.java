/*
 * Holds one article record keyed by the enum constants, with view, like and comment counts,
 * timestamps, status, image and link fields.
 */
package lib.ut.model;

import lib.ut.model.order.Channel;
import lib.ys.model.Entity;

public class ArticleModel extends Entity<ArticleModel.ArticleModelField> {

    public enum ArticleModelField {
        id,
        channel_id,
        model_id,
        title,
        flag,
        image,
        keywords,
        description,
        tags,
        weigh,
        views,
        comments,
        likes,
        dislikes,
        diyname,
        createtime,
        updatetime,
        publishtime,
        deletetime,
        status,
        nation_id,
        industry_id,
        hasimage,
        textlink,
        img,
        /**
         * Annotated as a single nested Channel entity, so it is read as an object rather than a
         * plain value.
         */
        @lib.ys.model.annotation.EntityRef(type = Channel.class)    channel,  //频道
        url,
        fullurl,
        likeratio,
        tagslist,
        create_date,
        type,
        pic,
        date
    }

}
