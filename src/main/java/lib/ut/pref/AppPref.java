package lib.ut.pref;

import android.content.Context;

import java.util.Observable;

import lib.ut.AppUT;
import lib.ys.util.prefs.BasePrefs;

/**
 * App-wide small values that are not config nor user data, such as the search history.
 */
public class AppPref extends BasePrefs {

    private static final String PREF_NAME = "sp_app";

    private static AppPref instance = null;

    public static synchronized AppPref inst() {
        if (instance == null) {
            instance = new AppPref(AppUT.getContext(), PREF_NAME);
        }
        return instance;
    }

    private AppPref(Context cxt, String name) {
        super(cxt, name);
    }

    @Override
    public void update(Observable observable, Object data) {
        instance = null;
    }
}
