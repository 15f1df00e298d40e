package lib.ys.adapter.interfaces;

import java.util.List;

/**
 * What the list pages need of their adapter (plain or expandable): its data, replaced, added to
 * and cleared, and the redraw after a change.
 */
public interface ListAdapterBase<T> {

    void setData(List<T> data);

    List<T> getData();

    void addAll(List<T> data);

    void removeAll();

    int getCount();

    void notifyDataSetChanged();
}
