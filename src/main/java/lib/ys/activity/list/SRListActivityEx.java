package lib.ys.activity.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

import org.json.JSONException;

import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ys.config.ListConfig;
import lib.ys.config.PageConfig;
import lib.ys.decor.DecorViewEx.ViewState;
import lib.ys.network.resp.ListResponse;

/**
 * A list that loads itself page by page and refreshes on a pull. getDataFromNet requests the page
 * at getOffset (getInitOffset first); parseNetworkResponse makes a ListResponse of its answer. The
 * first page replaces the rows, the next ones are added; a page shorter than getLimit ends the
 * list. Scrolling to the end loads the next page. The first load runs at setViews, or, when
 * PageConfig's initRefresh is off, at each onResume.
 */
public abstract class SRListActivityEx<T> extends ListActivityEx<T> implements SwipeRefreshLayout.OnRefreshListener {

    private int offset;
    private boolean loading;
    private boolean hasMore = true;
    private boolean firstPage = true;

    /**
     * Requests the page at getOffset.
     */
    public abstract void getDataFromNet();

    /**
     * Parses the answer of a page request (on the worker thread).
     */
    public abstract ListResponse<T> parseNetworkResponse(int id, String text) throws JSONException;

    @Override
    public void setViews() {
        super.setViews();
        offset = getInitOffset();
        SwipeRefreshLayout sr = getSwipeLayout();
        if (sr != null) {
            sr.setOnRefreshListener(this);
        }
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
                if (totalCount > 0 && firstVisible + visibleCount >= totalCount && hasMore && !loading && getCount() > 0) {
                    onLoadMore();
                }
            }
        });
        if (PageConfig.isInitRefresh()) {
            refresh(RefreshWay.embed);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!PageConfig.isInitRefresh() && !loading) {
            refresh(getCount() == 0 ? RefreshWay.embed : RefreshWay.swipe);
        }
    }

    /**
     * The offset of the first page: 0 unless the server counts from elsewhere.
     */
    public int getInitOffset() {
        return 0;
    }

    /**
     * What the next request asks for: a page number (ListConfig type 1) or the number of rows
     * already shown (type 0), starting at getInitOffset.
     */
    public int getOffset() {
        return offset;
    }

    public int getPageIndex() {
        return offset;
    }

    /**
     * The rows of a full page.
     */
    public int getLimit() {
        return ListConfig.getLimit();
    }

    public int getPageSize() {
        return getLimit();
    }

    /**
     * Loads the first page again, showing the refresh way.
     */
    @Override
    public void refresh(int way) {
        super.refresh(way);
        if (way == RefreshWay.swipe) {
            SwipeRefreshLayout sr = getSwipeLayout();
            if (sr != null) {
                sr.setRefreshing(true);
            }
        }
        loadFirstPage();
    }

    public void refresh() {
        refresh(RefreshWay.swipe);
    }

    /**
     * The pull of the pull-to-refresh.
     */
    @Override
    public void onRefresh() {
        if (loading) {
            stopRefresh();
            return;
        }
        loadFirstPage();
    }

    /**
     * The end of the list was reached and more rows may come.
     */
    public void onLoadMore() {
        loading = true;
        firstPage = false;
        getDataFromNet();
    }

    private void loadFirstPage() {
        loading = true;
        firstPage = true;
        hasMore = true;
        offset = getInitOffset();
        getDataFromNet();
    }

    @Override
    public Object onNetworkResponse(int id, ApiResponse response) throws Exception {
        return parseNetworkResponse(id, response.getText());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNetworkSuccess(int id, Object result) {
        if (!(result instanceof ListResponse)) {
            super.onNetworkSuccess(id, result);
            return;
        }
        loading = false;
        stopRefresh();
        ListResponse<T> r = (ListResponse<T>) result;
        if (!r.isSuccess()) {
            showToast(r.getMessage());
            if (getCount() == 0) {
                setViewState(ViewState.failed);
            }
            return;
        }
        List<T> list = r.getList();
        int size = list == null ? 0 : list.size();
        if (firstPage) {
            listAdapter().removeAll();
        }
        if (size > 0) {
            listAdapter().addAll(list);
        }
        invalidate();
        hasMore = size >= getLimit();
        offset = ListConfig.getType() == 1 ? offset + 1 : offset + size;
        setViewState(getCount() == 0 ? ViewState.empty : ViewState.normal);
    }

    @Override
    public void onNetworkError(int id, ApiError error) {
        loading = false;
        super.onNetworkError(id, error);
        if (getCount() == 0) {
            setViewState(ViewState.failed);
        }
    }

    /**
     * Loads the first page again.
     */
    @Override
    public boolean onRetryClick() {
        refresh(RefreshWay.embed);
        return true;
    }
}
