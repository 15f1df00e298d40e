package lib.ys.activity.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import lib.ys.activity.ActivityEx;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.adapter.interfaces.OnAdapterClickListener;
import lib.ys.decor.DecorViewEx.ViewState;
import lib.ys.util.view.LayoutUtil;

/**
 * A page whose content is a list of T. The list is the first ListView of the page's layout
 * (getContentViewId), or one made here when the page has none; createAdapter gives its adapter.
 * A view from createContentView is shown in the empty state, createHeaderView above the rows; with
 * a header (a list's filters) the empty view stands under it, so that the header stays shown.
 */
public abstract class ListActivityEx<T> extends ActivityEx implements AdapterView.OnItemClickListener {

    private ListView listView;
    private View headerView;
    private View emptyView;
    private FrameLayout emptyFooter;
    private ListAdapterBase<T> adapter;

    public abstract ListAdapterBase<T> createAdapter();

    @Override
    protected View createContent() {
        View content;
        if (getContentViewId() != 0) {
            content = inflate(getContentViewId());
        } else {
            ListView lv = new ListView(this);
            SwipeRefreshLayout sr = new SwipeRefreshLayout(this);
            sr.addView(lv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            content = sr;
        }
        listView = LayoutUtil.findFirst(content, ListView.class);
        if (listView == null) {
            throw new IllegalStateException(getClass().getSimpleName() + ": its layout has no ListView");
        }
        View empty = createContentView();
        if (empty == null && (getEmptyIcon() != 0 || getEmptyText() != 0)) {
            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            if (getEmptyText() != 0) {
                tv.setText(getEmptyText());
            }
            if (getEmptyIcon() != 0) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, getEmptyIcon(), 0, 0);
            }
            empty = tv;
        }
        emptyView = empty;
        return content;
    }

    /**
     * The picture of the empty state (when createContentView gives no view); 0 for none.
     */
    protected int getEmptyIcon() {
        return 0;
    }

    /**
     * The text of the empty state (when createContentView gives no view); 0 for none.
     */
    protected int getEmptyText() {
        return 0;
    }

    @Override
    public void setViews() {
        super.setViews();
        headerView = createHeaderView();
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        if (headerView != null && emptyView != null) {
            emptyFooter = new FrameLayout(this);
            emptyFooter.addView(emptyView);
            emptyView.setVisibility(View.GONE);
            listView.addFooterView(emptyFooter, null, false);
        } else if (emptyView != null) {
            getDecorView().setEmptyView(emptyView);
        }
        listView.setAdapter((ListAdapter) listAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    public void setViewState(int state) {
        if (emptyFooter != null) {
            emptyView.setVisibility(state == ViewState.empty ? View.VISIBLE : View.GONE);
            state = state == ViewState.empty ? ViewState.normal : state;
        }
        super.setViewState(state);
    }

    /**
     * A view above the rows; null for none.
     */
    public View createHeaderView() {
        return null;
    }

    /**
     * The view that createHeaderView gave.
     */
    public View getHeaderView() {
        return headerView;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * The pull-to-refresh layout around the list, if the page has one.
     */
    protected SwipeRefreshLayout getSwipeLayout() {
        if (listView != null && listView.getParent() instanceof SwipeRefreshLayout) {
            return (SwipeRefreshLayout) listView.getParent();
        }
        return null;
    }

    /**
     * The adapter the list gets; by default createAdapter's.
     */
    public ListAdapterBase<T> initAdapter() {
        return createAdapter();
    }

    public ListAdapterBase<T> getAdapter() {
        if (adapter == null) {
            adapter = initAdapter();
        }
        return adapter;
    }

    /**
     * The list's one adapter: what getAdapter gives the first time (a page may override getAdapter
     * to make its adapter there).
     */
    protected ListAdapterBase<T> listAdapter() {
        if (adapter == null) {
            adapter = getAdapter();
        }
        return adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int p = position - listView.getHeaderViewsCount();
        if (p >= 0 && p < getCount()) {
            onItemClick(view, p);
        }
    }

    /**
     * A click on the row at position (headers not counted).
     */
    public void onItemClick(View v, int position) {
    }

    public int getCount() {
        return listAdapter().getCount();
    }

    public T getItem(int position) {
        List<T> data = getData();
        return data == null ? null : data.get(position);
    }

    public List<T> getData() {
        return listAdapter().getData();
    }

    /**
     * Replaces the rows and redraws the list.
     */
    public void setData(List<T> data) {
        listAdapter().setData(data);
        invalidate();
    }

    public void addAll(List<T> data) {
        listAdapter().addAll(data);
        invalidate();
    }

    public void addItem(T item) {
        List<T> data = getData();
        if (data == null) {
            data = new java.util.ArrayList<>();
            listAdapter().setData(data);
        }
        data.add(item);
        invalidate();
    }

    public void removeAll() {
        listAdapter().removeAll();
        invalidate();
    }

    /**
     * Redraws the list after its data changed.
     */
    public void invalidate() {
        listAdapter().notifyDataSetChanged();
    }

    /**
     * Told of clicks on the child views that the rows report (AbstractAdapter's
     * setOnViewClickListener).
     */
    public void setOnAdapterClickListener(OnAdapterClickListener l) {
        if (listAdapter() instanceof AbstractAdapter) {
            ((AbstractAdapter<T, ?>) listAdapter()).setOnAdapterClickListener(l);
        }
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    @Override
    public void stopRefresh() {
        super.stopRefresh();
        SwipeRefreshLayout sr = getSwipeLayout();
        if (sr != null) {
            sr.setRefreshing(false);
        }
    }
}
