package yt.co.app.model;

import lib.ys.model.Entity;

/**
 * A column (sub tag) of a banner page, one pager tab.
 */
public class BannerSubTag extends Entity<BannerSubTag.BannerSubTagField> {

    public enum BannerSubTagField {
        id,
        column_name
    }

}
