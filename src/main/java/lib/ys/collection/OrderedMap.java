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

    private final ArrayList<K> mKeys = new ArrayList<>();

    public V put(K key, V value) {
        V old = mMap.put(key, value);
        int index = mKeys.indexOf(key);
        if (index >= 0) {
            set(index, value);
        } else {
            mKeys.add(key);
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
        int index = mKeys.indexOf(key);
        if (index >= 0) {
            mKeys.remove(index);
            super.remove(index);
        }
        return v;
    }

    /**
     * Removes the value from the list and its key from the map.
     */
    @Override
    public boolean remove(Object value) {
        int index = indexOf(value);
        boolean removed = super.remove(value);
        if (removed) {
            mMap.remove(mKeys.remove(index));
        }
        return removed;
    }

    @Override
    public void clear() {
        super.clear();
        mMap.clear();
        mKeys.clear();
    }
}
