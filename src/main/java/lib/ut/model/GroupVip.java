/*
 * Groups Vip entries under an id and name and exposes them through BaseChatFragment by position
 * and count; Profile walks these groups to build its merged vip cache.
 */
package lib.ut.model;

import java.util.List;

import lib.ut.model.group.BaseChatFragment;
import lib.ys.model.Entity;

public class GroupVip extends Entity<GroupVip.GroupVipField> implements BaseChatFragment {

    public enum GroupVipField {
        id,
        name,
        @lib.ys.model.annotation.EntityList(type = Vip.class) children
    }

    @Override
    public Object getItem(int position) {
        return getVip(position);
    }

    /**
     * Returns null when the list is missing or position is at or past its size, e.g. position 2 on
     * a list of 2 gives null; position must not be negative.
     */
    public Vip getVip(int position){
        List<Vip> children = getChildren();
        return children == null || children.size() <= position ? null
                : children.get(position);
    }

    @Override
    public List<Vip> getChildren() {
        return getList(GroupVipField.children);
    }

    @Override
    public int getCount() {
        // A missing list counts as zero children, matching the null that getVip returns.
        List<Vip> children = getChildren();
        return children == null ? 0 : children.size();
    }
}
