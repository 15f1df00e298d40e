/*
 * Narrows AbstractExpandableAdapter to one group layout and one child layout. Group and child view
 * types are always 0, and the layout ids come from getGroupLayoutRes and getChildLayoutRes
 * whatever the position. The base class's holder hooks are routed without the viewType argument,
 * either to optional on* methods with empty bodies or to required abstract methods.
 */
package lib.ys.adapter;

public abstract class BaseExpandableAdapter<T, VH extends BaseViewHolder> extends AbstractExpandableAdapter<T, VH> {

    @Override
    public final int getChildType(int groupPosition, int childPosition) {
        return ((0));
    }

    @Override
    public int getChildTypeCount() {
        return (1);
    }

    @Override
    public final int getGroupType(int groupPosition) {
        return ((0));
    }

    @Override
    public final int getGroupTypeCount() {
        return (1);
    }

    @Override
    public final int getGroupLayoutId(int groupPosition) {
        return getGroupLayoutRes();
    }

    public abstract int getGroupLayoutRes();

    public abstract int getChildLayoutRes();

    @Override
    protected final void bindGroupHolder(int groupPosition, boolean isExpanded, VH holder, int viewType) {
        onBindGroup(groupPosition, isExpanded, holder);
    }

    @Override
    protected final void bindChildHolder(int groupPosition, boolean isExpanded, VH holder, int viewType) {
        // This child hook calls bindGroup rather than a child method, so bindGroup receives the
        // holder with the group position and expanded flag.
        bindGroup(groupPosition, isExpanded, holder);
    }

    @Override
    public final int getChildLayoutId(int groupPosition) {
        return getChildLayoutRes();
    }

    protected void onBindGroup(int groupPosition, boolean isExpanded, VH holder) {

    }

    protected void onBindChild(int groupPosition, int childPosition, boolean isLastChild, VH holder) {

    }

    @Override
    protected void fillChildHolder(int groupPosition, int childPosition, boolean isLastChild, VH holder, int viewType) {
        onBindChild(groupPosition, childPosition, isLastChild, holder);
    }

    @Override
    protected void fillChildHolderAlt(int groupPosition, int childPosition, boolean isLastChild, VH holder, int viewType) {
        bindChild(groupPosition, childPosition, isLastChild, holder);
    }


    public abstract void bindChild(int groupPosition, int childPosition, boolean isLastChild, VH holder);

    public abstract void bindGroup(int groupPosition, boolean isExpanded, VH holder);

}
