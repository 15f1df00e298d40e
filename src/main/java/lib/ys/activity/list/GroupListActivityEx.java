package lib.ys.activity.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.List;

import lib.ys.activity.ActivityEx;
import lib.ys.adapter.AbstractExpandableAdapter;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.util.view.LayoutUtil;

/**
 * A page whose content is an expandable list of groups T: the first ExpandableListView of the
 * page's layout, or one made here. createAdapter (by default createExpandableAdapter) gives its
 * adapter; loadData fills the groups once the views are set.
 */
public abstract class GroupListActivityEx<T> extends ActivityEx {

    private ExpandableListView listView;
    private ListAdapterBase<T> adapter;

    public abstract AbstractExpandableAdapter<T, ? extends BaseViewHolder> createExpandableAdapter();

    public ListAdapterBase<T> createAdapter() {
        return createExpandableAdapter();
    }

    @Override
    protected View createContent() {
        View content = getContentViewId() != 0 ? inflate(getContentViewId()) : new ExpandableListView(this);
        listView = LayoutUtil.findFirst(content, ExpandableListView.class);
        View extra = createExtraView();
        if (extra != null) {
            // The extra view stays above the list; it does not scroll with the groups.
            android.widget.LinearLayout box = new android.widget.LinearLayout(this);
            box.setOrientation(android.widget.LinearLayout.VERTICAL);
            box.addView(extra, new android.widget.LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            box.addView(content, new android.widget.LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            content = box;
        }
        return content;
    }

    @Override
    public void setViews() {
        super.setViews();
        View header = createHeaderView();
        if (header != null) {
            listView.addHeaderView(header);
        }
        listView.setAdapter((ExpandableListAdapter) getAdapter());
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return onGroupItemClick(parent, v, groupPosition, id);
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return onChildItemClick(parent, v, groupPosition, childPosition, id);
            }
        });
        loadData();
    }

    /**
     * Fills the groups (setData); called once the views are set.
     */
    public void loadData() {
    }

    /**
     * A view kept above the list (outside it); null for none.
     */
    public View createExtraView() {
        return null;
    }

    /**
     * A tap on a group; true when handled (the group then does not expand or collapse).
     */
    public boolean onGroupItemClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    /**
     * A tap on a child; true when handled.
     */
    public boolean onChildItemClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    /**
     * A view above the groups; null for none.
     */
    public View createHeaderView() {
        return null;
    }

    public ExpandableListView getListView() {
        return listView;
    }

    public ListAdapterBase<T> getAdapter() {
        if (adapter == null) {
            adapter = createAdapter();
        }
        return adapter;
    }

    public List<T> getData() {
        return getAdapter().getData();
    }

    public void setData(List<T> groups) {
        getAdapter().setData(groups);
        notifyDataChanged();
    }

    public void setGroups(List<T> groups) {
        setData(groups);
    }

    /**
     * Puts the groups in front of position index.
     */
    public void addData(int index, List<T> groups) {
        ((AbstractExpandableAdapter<T, ?>) getAdapter()).addAll(index, groups);
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        getAdapter().notifyDataSetChanged();
    }

    public void refreshData() {
        notifyDataChanged();
    }

    public void expandGroup(int groupPosition) {
        listView.expandGroup(groupPosition);
    }

    public void expandAll() {
        for (int i = 0; i < getAdapter().getCount(); i++) {
            listView.expandGroup(i);
        }
    }

    public Object getChild(int groupPosition, int childPosition) {
        return ((ExpandableListAdapter) getAdapter()).getChild(groupPosition, childPosition);
    }

    /**
     * A view under the groups.
     */
    public void setFooterView(View v) {
        getDecorView().setFooterView(v);
    }
}
