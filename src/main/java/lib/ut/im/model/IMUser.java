package lib.ut.im.model;

import lib.ut.im.prefs.SpHelper;
import lib.ys.model.Entity;

/**
 * The IM account of the logged-in user: its id and user sig, as the login answer gives them.
 * register() keeps them in the preferences, where LoginService reads them (also after a restart);
 * logout() forgets them.
 */
public class IMUser extends Entity<IMUser.IMUserField> {

    public enum IMUserField {
        id,
        user_sig,
    }

    private static IMUser instance;

    private IMUser() {
        for (IMUserField f : IMUserField.values()) {
            String v = SpHelper.getInstance().getString(key(f));
            if (v != null && v.length() > 0) {
                put(f, v);
            }
        }
    }

    public static synchronized IMUser getInstance() {
        if (instance == null) {
            instance = new IMUser();
        }
        return instance;
    }

    public void setField(IMUserField key, Object value) {
        put(key, value);
    }

    /**
     * Saves the id and the sig set before, for the IM login.
     */
    public void register() {
        for (IMUserField f : IMUserField.values()) {
            SpHelper.getInstance().put(key(f), getString(f));
        }
    }

    public void logout() {
        clear();
        for (IMUserField f : IMUserField.values()) {
            SpHelper.getInstance().remove(key(f));
        }
    }

    private static String key(IMUserField f) {
        return "im_user_" + f.name();
    }
}
