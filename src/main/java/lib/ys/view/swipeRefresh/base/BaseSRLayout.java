package lib.ys.view.swipeRefresh.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.ScrollView;

import lib.ys.util.view.LayoutUtil;
import lib.ys.view.swipeRefresh.interfaces.SRListener;

/**
 * Pull down to refresh: a pull calls the listener's onRefresh when it allows refreshing; the
 * spinner shows until setRefreshing(false).
 */
public class BaseSRLayout extends SwipeRefreshLayout {

    private SRListener mListener;

    public BaseSRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null && mListener.canRefresh()) {
                    mListener.onRefresh();
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    /**
     * The content may sit in a holder (a page's content_base_layout_items): the scroll inside it
     * tells whether a pull scrolls the content back or refreshes.
     */
    @Override
    public boolean canChildScrollUp() {
        ScrollView scroll = LayoutUtil.findFirst(this, ScrollView.class);
        return scroll != null ? scroll.canScrollVertically(-1) : super.canChildScrollUp();
    }

    public void setSRListener(SRListener listener) {
        mListener = listener;
    }

    /**
     * Whether pulling starts a refresh at all.
     */
    public void setRefreshEnable(boolean enable) {
        setEnabled(enable);
    }
}
