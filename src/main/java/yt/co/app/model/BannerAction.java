package yt.co.app.model;

import lib.ys.model.Entity;

/**
 * An article of a banner column (sub tag) page.
 */
public class BannerAction extends Entity<BannerAction.BannerActionField> {

    public enum BannerActionField {
        title,
        url
    }

}
