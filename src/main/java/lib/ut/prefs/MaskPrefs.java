/*
 * Gives the app one lazily built store over the sp_mask preference file, opened with the AppUT
 * context. Writes go through a synchronized put, and update clears the cached object so
 * getInstance rebuilds it.
 */
package lib.ut.prefs;

import android.content.Context;

import java.util.Observable;

import lib.ut.AppUT;
import lib.ys.util.prefs.BasePrefs;

 public class MaskPrefs extends BasePrefs {

	private static final String PREF_NAME = "sp_mask";

	private static MaskPrefs instance = null;

	public static MaskPrefs getInstance() {
		if (instance == null) {
			instance = new MaskPrefs(AppUT.getContext(), PREF_NAME);
		}
		return instance;
	}

    private MaskPrefs(Context cxt, String name) {
        super(cxt, name);
    }

    @Override
    public synchronized boolean put(String key, Object value) {
        return super.put(key, value);
    }

	@Override
	public void update(Observable observable, Object data) {
		instance = null;
	}
}
