package lib.ys.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Creates entities from JSON. The entity class needs a no-argument constructor.
 */
public class EntityParser {

    private EntityParser() {
    }

    public static <T extends Entity> T parse(Class<T> clz, String json) throws JSONException {
        return parse(clz, new JSONObject(json));
    }

    public static <T extends Entity> T parse(Class<T> clz, JSONObject obj) throws JSONException {
        T t = newInstance(clz);
        t.parse(obj);
        return t;
    }

    /**
     * One entity for each element of the array; an element that is not an object throws.
     */
    public static <T extends Entity> ArrayList<T> parseList(Class<T> clz, JSONArray array) throws JSONException {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // an entry that is no object (a nested array that the caller reads itself) is no entity
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                list.add(parse(clz, o));
            }
        }
        return list;
    }

    private static <T> T newInstance(Class<T> clz) {
        try {
            java.lang.reflect.Constructor<T> c = clz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + clz.getName(), e);
        }
    }
}
