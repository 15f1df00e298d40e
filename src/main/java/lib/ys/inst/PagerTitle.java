package lib.ys.inst;

import lib.ys.inst.PagerTitle.PagerTitleField;
import lib.ys.model.Entity;

/**
 * The id and name of one page of a titled pager.
 */
public class PagerTitle extends Entity<PagerTitleField> {

    public enum PagerTitleField {
        id,
        name,
    }

    public PagerTitle set(PagerTitleField key, Object value) {
        put(key, value);
        return this;
    }
}
