package lib.ys.view.scrollableLayout;

import android.view.View;

/**
 * Knows the view that scrolls inside a ScrollableLayout's last child (the current page's list or
 * scroll view), and tells whether it is scrolled to its top.
 */
public class ScrollableHelper {

    /**
     * Gives the view that scrolls, e.g. a fragment's list.
     */
    public interface ScrollableView {
        View getScrollableView();
    }

    private ScrollableView mCurrent;

    public void setCurrentScrollable(ScrollableView scrollable) {
        mCurrent = scrollable;
    }

    /**
     * True when there is no current view, or it cannot scroll further up.
     */
    public boolean isTop() {
        View v = mCurrent == null ? null : mCurrent.getScrollableView();
        return v == null || !v.canScrollVertically(-1);
    }
}
