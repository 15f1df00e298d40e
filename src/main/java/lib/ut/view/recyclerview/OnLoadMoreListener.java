/*
 * Checks after each scroll movement whether the adapter's last position is visible, and if so
 * calls onLoadMore, which subclasses override.
 */
package lib.ut.view.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when a scroll has brought the last item of the list into view.
 */
public class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Only a LinearLayoutManager or a subclass of it is checked. The call repeats on every
        // movement while the last item stays visible.
        if (lm instanceof LinearLayoutManager && adapter != null && adapter.getItemCount() > 0
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
            onLoadMore();
        }
    }

    public void onLoadMore() {
    }
}
