package lib.ys.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds the views of one list row (or form row) and finds its child views once, keeping them.
 */
public class BaseViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View convertView) {
        this.convertView = convertView;
    }

    /**
     * The row's view itself.
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * The child view with this id, looked up once and then kept.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = convertView.findViewById(id);
            if (v != null) {
                views.put(id, v);
            }
        }
        return (T) v;
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }
}
