package lib.ut.frag.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * A page that is pulled down to refresh: the layout of getLayout (by default getContentLayout)
 * inside a swipe-to-refresh. A pull calls onRefresh, and the spinner turns until stopRefresh;
 * scrolling the content to its end calls onLoadMore.
 */
public abstract class BaseRefreshFragment extends BaseFrag {

    private SwipeRefreshLayout refreshLayout;
    private View layoutView;

    /**
     * The page's layout; by default getContentLayout.
     */
    public View getLayout() {
        return getContentLayout();
    }

    public View getContentLayout() {
        return null;
    }

    public View inflateLayout(int layoutId) {
        return inflate(layoutId);
    }

    /**
     * Runs once the layout is in place, before initData.
     */
    public void initView() {
    }

    public abstract void onRefresh();

    protected void onLoadMore() {
    }

    @Override
    public View createContentView() {
        layoutView = getLayout();
        refreshLayout = new SwipeRefreshLayout(getContext());
        refreshLayout.addView(layoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseRefreshFragment.this.onRefresh();
            }
        });
        layoutView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!layoutView.canScrollVertically(1)) {
                    onLoadMore();
                }
            }
        });
        return refreshLayout;
    }

    @Override
    public void findViews() {
        initView();
    }

    public View getLayoutView() {
        return layoutView;
    }

    public View getContentLayoutView() {
        return layoutView;
    }

    /**
     * Ends the refresh spinner.
     */
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }
}
