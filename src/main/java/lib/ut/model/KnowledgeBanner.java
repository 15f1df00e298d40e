/*
 * Holds a banner with title, image url and link, plus children annotated as a list of Child
 * entities from the group package.
 */
package lib.ut.model;

import lib.ut.model.group.Child;
import lib.ys.model.Entity;

public class KnowledgeBanner extends Entity<KnowledgeBanner.KnowledgeBannerField> {


    public enum KnowledgeBannerField {
        id,
        title,
        img_url,
        url,
        @lib.ys.model.annotation.EntityList(type = Child.class) children
    }

}
