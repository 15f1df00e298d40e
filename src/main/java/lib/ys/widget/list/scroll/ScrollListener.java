package lib.ys.widget.list.scroll;

import android.widget.AbsListView;

/**
 * Scroll events of a list screen's list.
 */
public interface ScrollListener extends AbsListView.OnScrollListener {
}
