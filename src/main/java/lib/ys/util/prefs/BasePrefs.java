package lib.ys.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Observer;

import lib.ys.LogUtil;

/**
 * One SharedPreferences file. Values are stored with their own type (boolean, int, long, float,
 * String; anything else as its text) and read back by the getters, which convert between
 * numbers and text. Subclasses are singletons that an Observable resets through update().
 */
public abstract class BasePrefs implements Observer {

    private static final String TAG = BasePrefs.class.getSimpleName();

    private final SharedPreferences mSp;

    protected BasePrefs(Context context, String name) {
        mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Writes at once; false when the write failed.
     */
    public boolean put(String key, Object value) {
        SharedPreferences.Editor editor = mSp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        return editor.commit();
    }

    /**
     * "" when the key is absent.
     */
    public String getString(String key) {
        Object v = mSp.getAll().get(key);
        return v == null ? "" : v.toString();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object v = mSp.getAll().get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof String) {
            return Boolean.parseBoolean((String) v);
        }
        return defaultValue;
    }

    /**
     * 0 when the key is absent or its value is not a number.
     */
    public int getInt(String key) {
        return (int) getLong(key);
    }

    public long getLong(String key) {
        Object v = mSp.getAll().get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof String) {
            try {
                return Long.parseLong(((String) v).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public boolean remove(String key) {
        return mSp.edit().remove(key).commit();
    }

    public boolean clear() {
        return mSp.edit().clear().commit();
    }

    /**
     * Stores the object serialized, under its class name; load(its class) reads it back.
     */
    public boolean save(Serializable obj) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.close();
        } catch (IOException e) {
            LogUtil.logErrorMsgThrowable(TAG, "save", e);
            return false;
        }
        return put(obj.getClass().getName(), Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
    }

    /**
     * The object that save stored for this class, or null when none was stored or it cannot be read.
     */
    public <T> T load(Class<T> clz) {
        String s = mSp.getString(clz.getName(), null);
        if (s == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP)));
            try {
                return clz.cast(ois.readObject());
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            LogUtil.logErrorMsgThrowable(TAG, "load", e);
            return null;
        }
    }
}
