/*
 * Adapts a List of T to ListView rows: getView inflates a row, makes its holder through HolderUtil
 * from holderClass and keeps the holder as the row view's tag, so a recycled view brings its
 * holder back. The list stays null until setData, add or addAll, and getCount treats null as
 * empty. Child views that a row passes to setOnViewClickListener report their clicks to the single
 * OnAdapterClickListener that ListActivityEx forwards here.
 */
package lib.ys.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.adapter.interfaces.OnAdapterClickListener;
import lib.ys.util.HolderUtil;
import lib.ys.util.TypeUtil;

/**
 * A list adapter over a List of T whose rows are held by VH (the holder class that the subclass
 * names as its second type argument). A new row gets bindViewHolder once; every row shown gets
 * fillViewHolder.
 */
public abstract class AbstractAdapter<T, VH extends BaseViewHolder> extends BaseAdapter implements ListAdapterBase<T> {

    private List<T> data;
    private Context context;
    private Class<? extends BaseViewHolder> holderClass;
    private OnAdapterClickListener adapterClickListener;

    public AbstractAdapter() {
        // Resolved once, from the runtime subclass; getView's casts to VH rely on it matching the
        // second type argument.
        holderClass = TypeUtil.resolveArgType(getClass(), BaseViewHolder.class);
    }

    public AbstractAdapter(List<T> data) {
        this();
        this.data = data;
    }

    public abstract int getItemLayoutId(int position);

    /**
     * Once, when the row's view and holder are made.
     */
    protected abstract void bindViewHolder(int position, VH holder, int viewType);

    /**
     * Each time the row is shown.
     */
    protected abstract void fillViewHolder(int position, VH holder, int viewType);

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Taken from the parent on each call, so getContext is null until the first row is drawn,
        // and startActivity then throws NullPointerException.
        context = parent.getContext();
        int type = getItemViewType(position);
        VH holder;
        // A recycled view skips bindViewHolder, so bindViewHolder runs once per view, not once per
        // position; anything that depends on the position belongs in fillViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemLayoutId(position), parent, false);
            holder = (VH) HolderUtil.createHolder(holderClass, convertView);
            convertView.setTag(holder);
            bindViewHolder(position, holder, type);
        } else {
            holder = (VH) convertView.getTag();
        }
        fillViewHolder(position, holder, type);
        return convertView;
    }

    public Context getContext() {
        return context;
    }

    protected void startActivity(Intent intent) {
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike getCount, this throws when no data has been set.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when rows are inserted or removed.
        return position;
    }

    @Override
    public void setData(List<T> data) {
        // The caller's list is kept as given, so add, addAll, remove and removeAll change that
        // same list.
        this.data = data;
    }

    @Override
    public List<T> getData() {
        return data;
    }

    public void add(T item) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(item);
    }

    @Override
    public void addAll(List<T> items) {
        // A null batch changes nothing, so a page answer with no list leaves the rows as they
        // were.
        if (items == null) {
            return;
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        data.addAll(items);
    }

    public void remove(int position) {
        data.remove(position);
    }

    @Override
    public void removeAll() {
        // Clears in place, which also empties any list that was passed to setData.
        if (data != null) {
            data.clear();
        }
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    public int getLastItemPosition() {
        // This is -1 when there are no rows.
        return getCount() - 1;
    }

    public void setOnAdapterClickListener(OnAdapterClickListener l) {
        adapterClickListener = l;
    }

    /**
     * Makes a click on v report the row position to the adapter click listener.
     */
    protected void setOnViewClickListener(final int position, View v) {
        // The position is captured when the listener is set; on a recycled view, only a call made
        // from fillViewHolder updates it to the row now shown.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClick(position, view);
            }
        });
    }

    protected void onViewClick(int position, View v) {
        // With no listener set, the click is dropped.
        if (adapterClickListener != null) {
            adapterClickListener.onAdapterClick(position, v);
        }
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
