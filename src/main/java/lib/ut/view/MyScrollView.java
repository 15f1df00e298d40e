/*
 * Checks each vertical scroll change against the top and against the bottom of the first child,
 * and tells the listener set through setOnScrollChangeListener.
 */
package lib.ut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view that tells its listener when it has scrolled to the top or to the end (e.g. to
 * load the next page).
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollToTop();

        void onScrollToEnd();
    }

    private OnScrollListener listener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Changes that are only horizontal are ignored, as is everything while no listener is set.
        if (listener == null || t == oldt) {
            return;
        }
        if (t <= 0) {
            listener.onScrollToTop();
        } else if (getChildCount() > 0) {
            View child = getChildAt(0);
            // The end is reached when the bottom of the visible area meets the child's measured
            // height: a child 2000 high in a view 800 high ends at t = 1200. It fires again on
            // each later change that stays at or past that point.
            if (t + getHeight() >= child.getMeasuredHeight()) {
                listener.onScrollToEnd();
            }
        }
    }
}
