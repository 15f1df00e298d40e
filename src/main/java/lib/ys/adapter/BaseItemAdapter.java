/*
 * Narrows AbstractAdapter to a single item layout with view type 0, taking the layout from
 * getLayoutId for every position. bindViewHolder goes to the optional onBindItem hook and
 * fillViewHolder to the required bindItem, both without the viewType.
 */
package lib.ys.adapter;

public abstract class BaseItemAdapter<T, VH extends BaseViewHolder> extends AbstractAdapter<T, VH> {

    @Override
    protected final void bindViewHolder(int position, VH holder, int viewType) {
        onBindItem(position, holder);
    }

    protected void onBindItem(int position, VH holder) {

    }

    @Override
    protected final void fillViewHolder(int position, VH holder, int viewType) {
        bindItem(position, holder);
    }

    @Override
    public final int getItemViewType(int position) {
        return (0);
    }

    @Override
    public final int getViewTypeCount() {
        return (1);
    }

    @Override
    public final int getItemLayoutId(int position) {
        return (getLayoutId());
    }

    public abstract int getLayoutId();

    protected abstract void bindItem(int position, VH holder);
}
