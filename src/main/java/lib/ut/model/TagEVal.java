package lib.ut.model;

import lib.ys.model.Entity;

/**
 * A tag (subscription tag, register tag or attribute tag) keyed by its id.
 */
public class TagEVal extends Entity<TagEVal.TagEValField> {

    public enum TagEValField {
        id,
        name,
        tag_name
    }

}
