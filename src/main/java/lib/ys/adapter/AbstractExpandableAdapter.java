/*
 * Adapts a List of groups T to an ExpandableListView, using one holder class for both group rows
 * and child rows; the class is abstract and leaves child counts and children to the subclass.
 * getGroupView and getChildView each inflate a row on first use, make its holder through
 * HolderUtil and keep it as the tag. Each then calls a hook that runs once per view and a hook
 * that runs every time the row is shown. The every-show hooks delegate by default to bindGroup and
 * bindChild, so a subclass may override either name. Groups stay null until setData or addAll, and
 * the count methods treat null as zero.
 */
package lib.ys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.util.HolderUtil;
import lib.ys.util.TypeUtil;

/**
 * An expandable list adapter over a List of groups T; rows are held by VH. A new group row gets
 * bindGroupHolder, every group row shown bindChildHolder (by default bindGroup); a new child row
 * gets fillChildHolder, every child row shown fillChildHolderAlt (by default bindChild).
 */
public abstract class AbstractExpandableAdapter<T, VH extends BaseViewHolder> extends BaseExpandableListAdapter
        implements ListAdapterBase<T> {

    private List<T> groups;
    private Context context;
    private Class<? extends BaseViewHolder> holderClass;

    public AbstractExpandableAdapter() {
        holderClass = TypeUtil.resolveArgType(getClass(), BaseViewHolder.class);
        // When the resolved holder is only BaseViewHolder, the constructor looks for a subclass
        // among the parameter types of the methods this runtime class declares.
        if (holderClass == BaseViewHolder.class) {
            // a raw adapter names its holder in the bind methods it declares
            for (java.lang.reflect.Method m : getClass().getDeclaredMethods()) {
                // Every parameter of every declared method is checked, and each match overwrites
                // holderClass. With two different holder subclasses the last match wins, and
                // getDeclaredMethods returns methods in no fixed order.
                for (Class<?> p : m.getParameterTypes()) {
                    if (p != BaseViewHolder.class && BaseViewHolder.class.isAssignableFrom(p)) {
                        holderClass = p.asSubclass(BaseViewHolder.class);
                    }
                }
            }
        }
    }

    public abstract int getGroupLayoutId(int groupPosition);

    public abstract int getChildLayoutId(int groupPosition);

    protected void bindGroupHolder(int groupPosition, boolean isExpanded, VH holder, int viewType) {
    }

    protected void bindChildHolder(int groupPosition, boolean isExpanded, VH holder, int viewType) {
        // The every-show group hook; by default it passes on to bindGroup, which does nothing.
        bindGroup(groupPosition, isExpanded, holder, viewType);
    }

    protected void bindGroup(int groupPosition, boolean isExpanded, VH holder, int viewType) {
    }

    protected void fillChildHolder(int groupPosition, int childPosition, boolean isLastChild, VH holder, int viewType) {
    }

    protected void fillChildHolderAlt(int groupPosition, int childPosition, boolean isLastChild, VH holder, int viewType) {
        // The every-show child hook; by default it passes on to bindChild, which does nothing.
        bindChild(groupPosition, childPosition, isLastChild, holder, viewType);
    }

    protected void bindChild(int groupPosition, int childPosition, boolean isLastChild, VH holder, int viewType) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Set from the parent on each call, so getContext stays null until the first row is drawn.
        context = parent.getContext();
        int type = getGroupType(groupPosition);
        VH holder;
        if (convertView == null) {
            // The layout is chosen by group position, but a recycled convertView is reused without
            // a check; groups whose layouts differ also need different group types.
            convertView = LayoutInflater.from(context).inflate(getGroupLayoutId(groupPosition), parent, false);
            holder = (VH) HolderUtil.createHolder(holderClass, convertView);
            convertView.setTag(holder);
            bindGroupHolder(groupPosition, isExpanded, holder, type);
        } else {
            holder = (VH) convertView.getTag();
        }
        bindChildHolder(groupPosition, isExpanded, holder, type);
        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        context = parent.getContext();
        int type = getChildType(groupPosition, childPosition);
        VH holder;
        if (convertView == null) {
            // The child layout depends only on the group position, so all children of one group
            // share one layout.
            convertView = LayoutInflater.from(context).inflate(getChildLayoutId(groupPosition), parent, false);
            holder = (VH) HolderUtil.createHolder(holderClass, convertView);
            convertView.setTag(holder);
            fillChildHolder(groupPosition, childPosition, isLastChild, holder, type);
        } else {
            holder = (VH) convertView.getTag();
        }
        fillChildHolderAlt(groupPosition, childPosition, isLastChild, holder, type);
        return convertView;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void setData(List<T> groups) {
        // The caller's list is kept as given, so addAll and removeAll change that same list.
        this.groups = groups;
    }

    @Override
    public List<T> getData() {
        return groups;
    }

    @Override
    public void addAll(List<T> items) {
        // A null batch changes nothing.
        if (items == null) {
            return;
        }
        if (groups == null) {
            groups = new ArrayList<>();
        }
        groups.addAll(items);
    }

    /**
     * Puts the groups in front of position index.
     */
    public void addAll(int index, List<T> items) {
        if (items == null) {
            return;
        }
        if (groups == null) {
            groups = new ArrayList<>();
        }
        // index must be within 0..size. For example, groups [a, b] with addAll(1, [x]) gives [a,
        // x, b]; when groups were null, only index 0 is valid.
        groups.addAll(index, items);
    }

    @Override
    public void removeAll() {
        if (groups != null) {
            groups.clear();
        }
    }

    /**
     * The number of groups.
     */
    @Override
    public int getCount() {
        // Counts groups only, never children, so callers that use ListAdapterBase see the number
        // of groups.
        return getGroupCount();
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public T getGroup(int groupPosition) {
        // Unlike getGroupCount, this throws when no groups have been set.
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the group position, so it changes when groups move; hasStableIds reports false
        // to match.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so child clicks are always delivered.
        return true;
    }

    protected void showView(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    protected void goneView(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }
}
