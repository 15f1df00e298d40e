package lib.ys.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import lib.ys.util.HolderUtil;
import lib.ys.util.TypeUtil;

/**
 * The pages of a banner: one page of getLayoutId per item of T, held by VH and filled by bindItem.
 * With isLoopEnabled the pages wrap around from the last item to the first.
 */
public abstract class BannerBaseAdapter<T, VH extends BaseViewHolder> extends PagerAdapter {

    private List<T> data;
    private Context context;
    private final Class<? extends BaseViewHolder> holderClass;

    public BannerBaseAdapter() {
        holderClass = TypeUtil.resolveArgType(getClass(), BaseViewHolder.class);
    }

    public abstract int getLayoutId();

    /**
     * Fills the page of the item at position (an index of the data, also when looping).
     */
    protected abstract void bindItem(int position, VH holder);

    /**
     * The drawable of the indicator dot of the page at position.
     */
    public abstract int getIndicatorId(int position);

    public boolean isLoopEnabled() {
        return false;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * The number of items (not of pages when looping).
     */
    private int getRealCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        int n = getRealCount();
        return isLoopEnabled() && n > 1 ? Integer.MAX_VALUE : n;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        context = container.getContext();
        View v = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        VH holder = (VH) HolderUtil.createHolder(holderClass, v);
        bindItem(position % getRealCount(), holder);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Context getContext() {
        return context;
    }

    protected void startActivity(Intent intent) {
        context.startActivity(intent);
    }
}
