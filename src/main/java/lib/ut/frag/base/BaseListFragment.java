package lib.ut.frag.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import lib.network.response.ApiResponse;
import lib.ut.AppConstants;
import lib.ut.ui.UiUtil;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.decor.DecorViewEx.ViewState;
import lib.ys.network.resp.ListResponse;
import lib.ys.util.view.LayoutUtil;

/**
 * A fragment showing a paged list. loadData requests page getPageNo() of getPageSize() items;
 * parseResponse turns the answer into a ListResponse. The first page replaces the list, later
 * pages are appended when the list is scrolled to its end, and a page shorter than getPageSize()
 * ends the list. An empty first page shows the empty view (getEmptyImageId, getEmptyTextId), a
 * failed first page the error view with its retry.
 */
public abstract class BaseListFragment<T> extends BaseFrag {

    private ListView listView;
    private AbstractAdapter<T, ? extends BaseViewHolder> adapter;
    private int pageNo = 1;
    private boolean loading;
    private boolean hasMore = true;
    private boolean refreshPending;

    // ---- what subclasses give ----

    public abstract AbstractAdapter<T, ? extends BaseViewHolder> createAdapter();

    /**
     * Requests the current page (getPageNo, getPageSize or getOffset, getLimit).
     */
    public abstract void loadData();

    /**
     * The items of an answer. The default parses nothing.
     */
    public ListResponse<T> parseResponse(int id, String text) throws Exception {
        return null;
    }

    public int getPageSize() {
        return AppConstants.DEFAULT_PAGE_SIZE;
    }

    protected int getEmptyImageId() {
        return 0;
    }

    protected int getEmptyTextId() {
        return 0;
    }

    public void onItemClick(View v, int position) {
    }

    /**
     * Called when the first page has been shown.
     */
    public void onRefreshed() {
    }

    public void setupTitleBar() {
    }

    public void setupViews() {
    }

    // ---- the life cycle ----

    @Override
    public View createContentView() {
        if (getContentViewId() != 0) {
            return null;
        }
        ListView lv = new ListView(getContext());
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    public void initTitleBar() {
        setupTitleBar();
    }

    @Override
    public void setViews() {
        listView = LayoutUtil.findFirst(getDecorView(), ListView.class);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < adapter.getCount()) {
                    BaseListFragment.this.onItemClick(view, index);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total) {
                    loadMore();
                }
            }
        });
        int imageId = getEmptyImageId();
        int textId = getEmptyTextId();
        if (imageId != 0 || textId != 0) {
            getDecorView().setEmptyView(UiUtil.createEmptyView(imageId, textId));
        }
        setupViews();
        refresh();
    }

    @Override
    public void onDestroyView() {
        // BaseFrag cancels the view's requests, so no page is on its way any more
        loading = false;
        refreshPending = false;
        super.onDestroyView();
    }

    // ---- the list ----

    /**
     * The adapter of the list (the one createAdapter made).
     */
    public ListAdapterBase getListAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }

    public T getItem(int position) {
        return adapter.getItem(position);
    }

    public List<T> getData() {
        // the rows a screen walks before its first page came in: none
        if (adapter.getData() == null) {
            adapter.setData(new java.util.ArrayList<T>());
        }
        return adapter.getData();
    }

    public void setListPadding(int padding) {
        listView.setPadding(padding, padding, padding, padding);
    }

    // ---- rows that the screen adds itself (chat and conversation lists) ----

    public void addItem(T item) {
        adapter.add(item);
    }

    public void insertItem(int position, T item) {
        if (adapter.getData() == null) {
            adapter.setData(new java.util.ArrayList<T>());
        }
        adapter.getData().add(position, item);
    }

    public void removeItem(T item) {
        if (adapter.getData() != null) {
            adapter.getData().remove(item);
        }
    }

    public void clearData() {
        adapter.removeAll();
    }

    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    public int getLastPosition() {
        return adapter.getLastItemPosition();
    }

    /**
     * Redraws the rows after they were changed through the members above.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Whether a page requested by refresh or by scrolling has not come back yet.
     */
    public boolean isLoading() {
        return loading;
    }

    // ---- paging ----

    public int getPageNo() {
        return pageNo;
    }

    public int getOffset() {
        return (pageNo - 1) * getPageSize();
    }

    public int getLimit() {
        return getPageSize();
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Runs the refresh that was asked for while a later page was on its way; false when none was.
     */
    private boolean refreshIfPending() {
        if (!refreshPending) {
            return false;
        }
        refreshPending = false;
        loading = false;
        refresh();
        return true;
    }

    /**
     * Loads the list again from its first page.
     */
    public void refresh() {
        if (loading && pageNo > 1) {
            refreshPending = true;
            return;
        }
        pageNo = 1;
        hasMore = true;
        loading = true;
        if (adapter.isEmpty()) {
            setViewState(ViewState.loading);
        }
        loadData();
    }

    private void loadMore() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        pageNo++;
        loadData();
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        refresh();
    }

    @Override
    public Object onNetworkResponse(int id, ApiResponse response) throws Exception {
        return parseResponse(id, response.getText());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNetworkSuccess(int id, Object result) {
        if (!(result instanceof ListResponse)) {
            return;
        }
        ListResponse<T> r = (ListResponse<T>) result;
        if (!r.isSuccess()) {
            onPageFailed(r.getMessage());
            return;
        }
        onPageLoaded(r.getList());
    }

    @Override
    public void onNetworkError(int id, lib.network.error.ApiError error) {
        super.onNetworkError(id, error);
        onPageFailed(error.getMessage());
    }

    /**
     * Shows a loaded page: the first one replaces the list, a later one is appended; a page
     * shorter than getPageSize() is the last.
     */
    protected void onPageLoaded(List<T> items) {
        if (refreshIfPending()) {
            return;
        }
        boolean first = pageNo == 1;
        loading = false;
        int size = items == null ? 0 : items.size();
        hasMore = size >= getPageSize();
        if (first) {
            adapter.removeAll();
        }
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
        // a list with no empty view of its own (a chat) keeps its content showing
        boolean hasEmptyView = getEmptyImageId() != 0 || getEmptyTextId() != 0;
        setViewState(adapter.isEmpty() && hasEmptyView ? ViewState.empty : ViewState.normal);
        if (first) {
            onRefreshed();
        }
    }

    /**
     * A page that failed: the first one shows the error view, a later one can be tried again by
     * scrolling.
     */
    protected void onPageFailed(String message) {
        if (refreshIfPending()) {
            return;
        }
        loading = false;
        if (pageNo == 1) {
            if (adapter.isEmpty()) {
                setViewState(ViewState.failed);
            }
        } else {
            pageNo--;
        }
    }
}
