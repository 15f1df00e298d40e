package lib.ut.util;

import lib.ut.stats.EventBus;

/**
 * Tells the app that the user's login state has changed: the screens rebuild what depends on it
 * (event 16 after a login, event 4 after a logout).
 */
public class LoginUtil {

    public static final int EVENT_LOGIN = 16;
    public static final int EVENT_LOGOUT = 4;

    public static void onLogin() {
        EventBus.getInstance().post(EVENT_LOGIN);
    }

    public static void onLogout() {
        EventBus.getInstance().post(EVENT_LOGOUT);
    }
}
