package lib.ys.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lib.ys.model.annotation.Child;
import lib.ys.model.annotation.EntityList;
import lib.ys.model.annotation.EntityRef;
import lib.ys.model.annotation.Init;
import lib.ys.model.annotation.ListInit;
import lib.ys.model.annotation.ListModel;
import lib.ys.model.annotation.Nested;
import lib.ys.model.annotation.ObjectModel;

/**
 * A model whose values are keyed by the constants of the enum E. The JSON keys are the constants'
 * names. A constant annotated with an entity class (@Init, @Nested, @Child, @ObjectModel,
 * @EntityRef, @ListInit, @ListModel, @EntityList) holds that entity parsed from a JSON object, or an
 * ArrayList of them parsed from a JSON array. Every other JSON object or array is kept as its JSON
 * text, so that the entity stays Serializable and travels in Intents.
 */
public class Entity<E extends Enum<E>> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final LinkedHashMap<E, Object> mValues = new LinkedHashMap<>();

    /**
     * Returns this entity, typed as the caller needs it (its own class), so that puts can be
     * chained: new PagerTitle().put(id, 1).put(name, "a").
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity<E>> T put(E key, Object value) {
        mValues.put(key, value);
        return (T) this;
    }

    /**
     * Copies every value of the other entity into this one (the same objects, not copies of them).
     */
    public void putAll(Entity<E> other) {
        mValues.putAll(other.mValues);
    }

    public void clear() {
        mValues.clear();
    }

    public Object get(E key) {
        return mValues.get(key);
    }

    public Object getObject(E key) {
        return mValues.get(key);
    }

    /**
     * "" when the value is absent.
     */
    public String getString(E key) {
        Object v = mValues.get(key);
        return v == null ? "" : v.toString();
    }

    /**
     * 0 when the value is absent, empty or not a number.
     */
    public int getInt(E key) {
        return getInt(key, 0);
    }

    public int getInt(E key, int defaultValue) {
        Object v = mValues.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1 : 0;
        }
        Double d = toDouble(v);
        return d == null ? defaultValue : d.intValue();
    }

    public long getLong(E key) {
        Object v = mValues.get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v != null) {
            String s = v.toString().trim();
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                Double d = toDouble(v);
                return d == null ? 0 : d.longValue();
            }
        }
        return 0;
    }

    public float getFloat(E key) {
        Object v = mValues.get(key);
        if (v instanceof Number) {
            return ((Number) v).floatValue();
        }
        Double d = toDouble(v);
        return d == null ? 0 : d.floatValue();
    }

    /**
     * True for Boolean true, a non-zero number, and the texts "true" and non-zero numbers.
     */
    public boolean getBoolean(E key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(E key, boolean defaultValue) {
        Object v = mValues.get(key);
        if (v == null) {
            return defaultValue;
        }
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue() != 0;
        }
        String s = v.toString().trim();
        if (s.isEmpty()) {
            return defaultValue;
        }
        if ("true".equalsIgnoreCase(s)) {
            return true;
        }
        Double d = toDouble(s);
        return d != null && d != 0;
    }

    /**
     * The stored list, or null when the value is absent or is not a list. Its element type is the
     * one the key's annotation names (callers assign it to a list of that type, or cast it).
     */
    @SuppressWarnings("rawtypes")
    public List getList(E key) {
        Object v = mValues.get(key);
        return v instanceof List ? (List) v : null;
    }

    /**
     * A new entity of the same class holding the same values (a shallow copy).
     */
    public Entity duplicate() {
        try {
            java.lang.reflect.Constructor<? extends Entity> c = getClass().getDeclaredConstructor();
            c.setAccessible(true);
            @SuppressWarnings("unchecked")
            Entity<E> e = c.newInstance();
            e.putAll(this);
            return e;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + getClass().getName(), e);
        }
    }

    /**
     * Fills this entity from a JSON object; keys the object lacks (or holds as null) stay unset.
     */
    public void parse(JSONObject obj) throws JSONException {
        Class<E> enumClass = getEnumClass();
        for (E key : enumClass.getEnumConstants()) {
            String name = key.name();
            if (!obj.has(name) || obj.isNull(name)) {
                continue;
            }
            Object v = obj.get(name);
            Field f;
            try {
                f = enumClass.getField(name);
            } catch (NoSuchFieldException e) {
                f = null;
            }
            Class<?> type = f == null ? null : entityType(f);
            if (type != null && v instanceof JSONObject) {
                put(key, EntityParser.parse(cast(type), (JSONObject) v));
            } else if (type != null && v instanceof JSONArray) {
                put(key, EntityParser.parseList(cast(type), (JSONArray) v));
            } else if (v instanceof JSONObject || v instanceof JSONArray) {
                put(key, v.toString());
            } else {
                put(key, v);
            }
        }
    }

    /**
     * The values as a JSON object: nested entities as objects, lists of entities as arrays.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        for (Map.Entry<E, Object> entry : mValues.entrySet()) {
            obj.put(entry.getKey().name(), toJsonValue(entry.getValue()));
        }
        return obj;
    }

    @Override
    public String toString() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            return mValues.toString();
        }
    }

    private static Object toJsonValue(Object v) throws JSONException {
        if (v instanceof Entity) {
            return ((Entity<?>) v).toJson();
        }
        if (v instanceof List) {
            JSONArray arr = new JSONArray();
            for (Object o : (List<?>) v) {
                arr.put(toJsonValue(o));
            }
            return arr;
        }
        return v == null ? JSONObject.NULL : v;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Entity> cast(Class<?> c) {
        return (Class<? extends Entity>) c;
    }

    /**
     * The entity class that the constant's annotation names, or null when it has none.
     */
    private static Class<?> entityType(Field f) {
        if (f.isAnnotationPresent(Init.class)) {
            return f.getAnnotation(Init.class).value();
        }
        if (f.isAnnotationPresent(Nested.class)) {
            return f.getAnnotation(Nested.class).value();
        }
        if (f.isAnnotationPresent(Child.class)) {
            return f.getAnnotation(Child.class).value();
        }
        if (f.isAnnotationPresent(ListInit.class)) {
            return f.getAnnotation(ListInit.class).value();
        }
        if (f.isAnnotationPresent(ObjectModel.class)) {
            return f.getAnnotation(ObjectModel.class).type();
        }
        if (f.isAnnotationPresent(EntityRef.class)) {
            return f.getAnnotation(EntityRef.class).type();
        }
        if (f.isAnnotationPresent(ListModel.class)) {
            return f.getAnnotation(ListModel.class).type();
        }
        if (f.isAnnotationPresent(EntityList.class)) {
            return f.getAnnotation(EntityList.class).type();
        }
        return null;
    }

    /**
     * The enum E, read from the type argument that this class (or a superclass) gives Entity.
     */
    @SuppressWarnings("unchecked")
    private Class<E> getEnumClass() {
        Class<?> c = getClass();
        while (c != null && c != Entity.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == Entity.class) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<E>) arg;
                }
            }
            c = c.getSuperclass();
        }
        throw new IllegalStateException(getClass().getName() + " gives Entity no enum type");
    }

    private static Double toDouble(Object v) {
        if (v == null) {
            return null;
        }
        String s = v.toString().trim();
        if (s.isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
