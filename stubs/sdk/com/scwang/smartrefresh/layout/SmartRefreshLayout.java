// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry serves at the
// versions tried (1.1.0, 1.0.5.1): a layout that turns a pull down / pull up of its content into
// calls of its refresh and load-more listeners and shows the header while refreshing.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A vertical layout: a ClassicsHeader (its own, unless the XML gives one) above the content. A
 * drag down of at least 60dp while the content is at its top calls the refresh listener; a drag up
 * of at least 60dp while the content is at its end calls the load-more listener. Each runs until
 * finishRefresh / finishLoadMore; the header shows the finish text for half a second.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private ClassicsHeader header;
    private final int touchSlop;
    private final int threshold;
    private float downY;
    /** 1 while dragging down, -1 while dragging up, 0 otherwise. */
    private int drag;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsHeader) {
                header = (ClassicsHeader) getChildAt(i);
            }
        }
        if (header == null) {
            header = new ClassicsHeader(getContext());
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        header.setVisibility(GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        if (header != null) {
            header.setText(ClassicsHeader.REFRESH_HEADER_FINISH);
            postDelayed(hideHeader, 500);
        }
    }

    private final Runnable hideHeader = new Runnable() {
        @Override
        public void run() {
            if (!refreshing && header != null) {
                header.setVisibility(GONE);
            }
        }
    };

    @Override
    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !refreshing && !canContentScroll(-1)) {
                    drag = 1;
                } else if (dy < -touchSlop && enableLoadMore && !loading && !canContentScroll(1)) {
                    drag = -1;
                }
                break;
            default:
                break;
        }
        return drag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (drag == 0) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (drag > 0 && header != null) {
                    header.setVisibility(VISIBLE);
                    header.setText(dy >= threshold ? ClassicsHeader.REFRESH_HEADER_RELEASE
                            : ClassicsHeader.REFRESH_HEADER_PULLING);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drag > 0) {
                    if (dy >= threshold) {
                        startRefresh();
                    } else if (header != null) {
                        header.setVisibility(GONE);
                    }
                } else if (-dy >= threshold) {
                    startLoadMore();
                }
                drag = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drag > 0 && !refreshing && header != null) {
                    header.setVisibility(GONE);
                }
                drag = 0;
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
            header.setText(ClassicsHeader.REFRESH_HEADER_REFRESHING);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /** Whether the content (the first child that is not the header) can scroll in that direction. */
    private boolean canContentScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                return child.canScrollVertically(direction);
            }
        }
        return false;
    }
}
