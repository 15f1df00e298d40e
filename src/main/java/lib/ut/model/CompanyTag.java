/*
 * Holds a company tag with Chinese and English names and a list of SubCompanyTag children, and
 * exposes those children through the BaseChatFragment methods so callers can read an item by
 * position and ask for the count.
 */
package lib.ut.model;

import java.util.List;

import lib.ut.model.group.BaseChatFragment;
import lib.ys.model.Entity;

public class CompanyTag extends Entity<CompanyTag.CompanyTagField> implements BaseChatFragment {

    public enum CompanyTagField {
        id,
        pid,
        tag_name,
        tag_name_en,
        @lib.ys.model.annotation.EntityList(type = SubCompanyTag.class) s_data
    }

    @Override
    public Object getItem(int position) {
        return getSubCompanyTag(position);
    }

    /**
     * Returns null instead of throwing when the list is missing or position is at or past its
     * size, e.g. position 3 on a list of 3 gives null; position must not be negative.
     */
    public SubCompanyTag getSubCompanyTag(int position){
        List<SubCompanyTag> subCompanyTags = getChildren();
        return subCompanyTags == null || subCompanyTags.size() <= position ? null
                : subCompanyTags.get(position);
    }

    @Override
    public List<SubCompanyTag> getChildren() {
        return getList(CompanyTagField.s_data);
    }

    @Override
    public int getCount() {
        List<SubCompanyTag> subCompanyTags = getChildren();
        // A missing list counts as zero children, matching the null that getSubCompanyTag returns.
        return subCompanyTags == null ? 0 : subCompanyTags.size();
    }
}
