package lib.ut.model;

import lib.ys.model.Entity;

/**
 * A second-level company tag, a child of CompanyTag (its s_data).
 */
public class SubCompanyTag extends Entity<SubCompanyTag.SubCompanyTagField> {

    public enum SubCompanyTagField {
        id,
        pid,
        tag_name,
        tag_name_en
    }

}
