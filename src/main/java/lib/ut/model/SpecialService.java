package lib.ut.model;

import lib.ys.model.Entity;

/**
 * A special service (offline product) of the special service list.
 */
public class SpecialService extends Entity<SpecialService.SpecialServiceField> {

    public enum SpecialServiceField {
        id,
        name,
        intro,
        pic,
        url,
        is_hot
    }

}
