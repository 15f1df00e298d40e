package lib.ut.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Data of the logged-in user kept in memory for this process only. Profile.logout empties it
 * together with the saved user prefs, so nothing of the last user is left.
 */
public class UserDataCache {

    private static UserDataCache instance;

    private final Map<String, Object> data = new HashMap<>();

    private UserDataCache() {
    }

    public static synchronized UserDataCache getInstance() {
        if (instance == null) {
            instance = new UserDataCache();
        }
        return instance;
    }

    public synchronized void clear() {
        data.clear();
    }
}
