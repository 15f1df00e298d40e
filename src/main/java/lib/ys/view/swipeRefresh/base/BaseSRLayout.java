package lib.ys.view.swipeRefresh.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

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
