/*
 * Holds a banner record: image url, type, link url and content.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class NewKnowledgeBanner extends Entity<NewKnowledgeBanner.NewKnowledgeBannerField> {

    public enum NewKnowledgeBannerField {
        id,
        image_url,
        type,
        url,
        content
    }

}
