package lib.ys.collection;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Values kept in the order of their first put, as a list, each also found by its key. Putting an
 * existing key replaces the value in its place.
 */
public class OrderedMap<K, V> extends ArrayList<V> {

    private static final long serialVersionUID = 1L;

    private final HashMap<K, V> mMap = new HashMap<>();

    public V put(K key, V value) {
        V old = mMap.put(key, value);
        int index = old == null ? -1 : indexOf(old);
        if (index >= 0) {
            set(index, value);
        } else {
            add(value);
        }
        return old;
    }

    public V getByKey(K key) {
        return mMap.get(key);
    }

    public boolean containsKey(K key) {
        return mMap.containsKey(key);
    }

    public V removeByKey(K key) {
        V v = mMap.remove(key);
        if (v != null) {
            super.remove(v);
        }
        return v;
    }

    /**
     * Removes the value from the list and its key from the map.
     */
    @Override
    public boolean remove(Object value) {
        boolean removed = super.remove(value);
        if (removed) {
            mMap.values().remove(value);
        }
        return removed;
    }

    @Override
    public void clear() {
        super.clear();
        mMap.clear();
    }
}
