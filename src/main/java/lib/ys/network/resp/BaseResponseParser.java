package lib.ys.network.resp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import lib.ut.api.result.ApiResult;
import lib.ut.api.result.ListResult;
import lib.ys.model.Entity;
import lib.ys.model.EntityParser;

/**
 * JSON helpers for response parsers. The getters take a possibly null object and give null when
 * the object or the key is missing; the parse methods turn JSON into entities.
 */
public class BaseResponseParser {

    public static JSONObject getObject(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONObject(key);
    }

    public static JSONArray getArray(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONArray(key);
    }

    public static JSONArray getFieldArray(JSONObject obj, Enum<?> field) {
        return getArray(obj, field.name());
    }

    /**
     * Throws when the key is missing or its value is not a number.
     */
    public static int getInt(JSONObject obj, String key) throws JSONException {
        return obj.getInt(key);
    }

    /**
     * The value as text, or null when it is missing or JSON null.
     */
    public static String getString(JSONObject obj, String key) {
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return null;
        }
        return obj.optString(key);
    }

    /**
     * Null for a null object.
     */
    public static <T extends Entity> T parseEntity(Class<T> clz, JSONObject obj) throws JSONException {
        return obj == null ? null : EntityParser.parse(clz, obj);
    }

    /**
     * One entity per element; a null array gives an empty list.
     */
    public static <T extends Entity> ArrayList<T> parseList(Class<T> clz, JSONArray arr) throws JSONException {
        return arr == null ? new ArrayList<T>() : EntityParser.parseList(clz, arr);
    }

    /**
     * Sets the entity parsed from obj as the result's data; a null obj leaves the result as it is.
     */
    public static <T extends Entity> void parseEntityInto(Class<T> clz, ApiResult<T> result, JSONObject obj) throws JSONException {
        if (obj != null) {
            result.setData(parseEntity(clz, obj));
        }
    }

    /**
     * Sets the entities parsed from arr as the result's list; a null arr leaves the result as it is.
     */
    public static <T extends Entity> void parseListInto(Class<T> clz, ListResult<T> result, JSONArray arr) throws JSONException {
        if (arr != null) {
            result.setData(parseList(clz, arr));
        }
    }
}
