package yt.co.app.model;

import lib.ys.model.Entity;

/**
 * A banner of the home page; type "web" opens url.
 */
public class NewBanner extends Entity<NewBanner.NewBannerField> {

    public enum NewBannerField {
        image_url,
        url,
        type
    }

}
