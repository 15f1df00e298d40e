package lib.ut.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import lib.ut.view.recyclerview.holder.ItemViewHolder;

/**
 * A RecyclerView adapter of one row layout over a list (the caller's list itself, so that adding
 * to it and notifyDataSetChanged shows the new rows); convert fills a row.
 */
public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {

    private final Context context;
    private final int layoutId;
    private final List<T> data;

    public ItemListAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public abstract void convert(ItemViewHolder holder, T item, int position);

    public List<T> getData() {
        return data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
