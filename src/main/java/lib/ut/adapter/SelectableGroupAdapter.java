/*
 * Expandable list adapter over Group items that each hold Child entries. Groups show their name
 * and an arrow marked selected while expanded. Children show their name and, when select mode is
 * 1, a selection mark taken from the child's selected flag; otherwise the mark is gone. Group 1
 * uses its own child layout, and each child's view type comes from its type field.
 */
package lib.ut.adapter;

import lib.ut.R;
import lib.ut.adapter.holder.ListGroupHolder;
import lib.ut.model.constant.OnOff;
import lib.ut.model.group.Child;
import lib.ut.model.group.Child.ChildField;
import lib.ut.model.group.Group;
import lib.ut.model.group.Group.GroupField;
import lib.ys.adapter.AbstractExpandableAdapter;

public class SelectableGroupAdapter
        extends
        AbstractExpandableAdapter<Group, ListGroupHolder> {

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Delegates to getChildItem, so getChild returns the same Child the bind step uses.
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public int getGroupLayoutId(int groupPosition) {
        return R.layout.layout_item_selectable_group;
    }

    @Override
    protected void bindGroup(int groupPosition, boolean isExpanded,
            ListGroupHolder holder, int groupType) {
        Group group = getGroup(groupPosition);
        holder.getGroupText().setText(
                group.getString(GroupField.name));
        // The arrow's selected state mirrors isExpanded, letting a selector drawable show the open
        // and closed arrows.
        holder.getGroupArrow().setSelected(isExpanded);
    }

    @Override
    public int getChildLayoutId(int groupPosition) {
        // Only the group at index 1 gets the _intent child layout. All other groups share the
        // plain child layout.
        if(groupPosition == 1){
            return R.layout.layout_item_selectable_child_intent;
        }else{
            return R.layout.layout_item_selectable_child;
        }
    }

    @Override
    protected void bindChild(int groupPosition, int childPosition,
            boolean isLastChild, ListGroupHolder holder, int childType) {
        holder.getChildName().setText(
                getChildItem(groupPosition, childPosition)
                        .getString(ChildField.name));

        // selectMode is 0 until setSelectMode is called, so by default the mark is gone. It must
        // be set before rows bind, because this method only affects rows bound afterwards.
        if (selectMode == 1) {
            holder.getChildSelect()
                    .setSelected(
                            getChildItem(groupPosition,
                                    childPosition)
                                    .getBoolean(ChildField.selected));
        } else {
            goneView(holder.getChildSelect());
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes straight from the Group, so it must match the indexes getChildItem
        // accepts.
        return getGroup(groupPosition).getChildCount();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, so they are unique only within one group.
        return childPosition;
    }

    public Child getChildItem(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getChild(childPosition);
    }

    @Override
    public int getGroupType(int groupPosition) {
        return 0;
    }

    @Override
    public int getGroupTypeCount() {
        return 1;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The child's type field is used directly as the view type, so it must stay within 0 to
        // getChildTypeCount() - 1 for the expandable list's view recycling.
        return getChildItem(groupPosition, childPosition).getInt(
                ChildField.type);
    }

    @Override
    public int getChildTypeCount() {
        // The number of child view types is the number of fields declared in OnOff, read through
        // reflection on each call.
        return OnOff.class.getDeclaredFields().length;
    }

    /**
     * Written only by setSelectMode. A value of 1 enables selection marks, and any other value
     * hides them.
     */
    private int selectMode;

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

}
