// Stands in for the app's API server (test code only): the in-memory store of records by kind
// (users, demands, bids, orders, favourites, articles, ...). What one request stores, a later one reads.
package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    private final Map<String, List<Map<String, Object>>> kinds = new HashMap<String, List<Map<String, Object>>>();
    private long nextId = 1000;

    private List<Map<String, Object>> list(String kind) {
        List<Map<String, Object>> l = kinds.get(kind);
        if (l == null) {
            l = new ArrayList<Map<String, Object>>();
            kinds.put(kind, l);
        }
        return l;
    }

    public synchronized long newId() {
        return ++nextId;
    }

    /** Adds a record; gives it a numeric "id" when it has none. Returns the stored record. */
    public synchronized Map<String, Object> insert(String kind, Map<String, Object> rec) {
        if (rec.get("id") == null) {
            rec.put("id", newId());
        } else if (rec.get("id") instanceof Number) {
            nextId = Math.max(nextId, ((Number) rec.get("id")).longValue());
        }
        list(kind).add(rec);
        return rec;
    }

    /** The records of a kind, newest last; the list is a copy, the records are the stored ones. */
    public synchronized List<Map<String, Object>> all(String kind) {
        return new ArrayList<Map<String, Object>>(list(kind));
    }

    /** Records whose fields equal (as text) every given value; a null value in where is skipped. */
    public synchronized List<Map<String, Object>> where(String kind, Object... keyValues) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : list(kind)) {
            if (matches(r, keyValues)) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized Map<String, Object> first(String kind, Object... keyValues) {
        for (Map<String, Object> r : list(kind)) {
            if (matches(r, keyValues)) {
                return r;
            }
        }
        return null;
    }

    public synchronized int remove(String kind, Object... keyValues) {
        int n = 0;
        Iterator<Map<String, Object>> it = list(kind).iterator();
        while (it.hasNext()) {
            if (matches(it.next(), keyValues)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    private static boolean matches(Map<String, Object> r, Object[] kv) {
        for (int k = 0; k + 1 < kv.length; k += 2) {
            Object want = kv[k + 1];
            if (want == null) {
                continue;
            }
            Object have = r.get(String.valueOf(kv[k]));
            if (have == null || !String.valueOf(have).equals(String.valueOf(want))) {
                return false;
            }
        }
        return true;
    }

    public static Map<String, Object> rec(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int k = 0; k + 1 < keyValues.length; k += 2) {
            m.put(String.valueOf(keyValues[k]), keyValues[k + 1]);
        }
        return m;
    }
}
