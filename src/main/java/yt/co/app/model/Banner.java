package yt.co.app.model;

import lib.ys.model.Entity;

/**
 * A banner of the banner list. A banner that opens a column page lists its sub tags in column.
 */
public class Banner extends Entity<Banner.BannerField> {

    public enum BannerField {
        title,
        url,
        type,
        service_type_id,
        img_url,
        @lib.ys.model.annotation.EntityList(type = BannerSubTag.class) column
    }

}
