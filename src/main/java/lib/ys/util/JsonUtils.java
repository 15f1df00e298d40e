package lib.ys.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import lib.ys.model.Entity;
import lib.ys.model.EntityParser;

public class JsonUtils {

    private JsonUtils() {
    }

    /**
     * The value as text, or "" when the key is absent or null.
     */
    public static String getString(JSONObject obj, String key) {
        return obj.isNull(key) ? "" : obj.optString(key);
    }

    public static <T extends Entity> List<T> parseList(Class<T> clz, JSONArray array) throws JSONException {
        return EntityParser.parseList(clz, array);
    }
}
