/*
 * Supplies a single lazily created store for the sp_city preference file, opened with the AppUT
 * context. update resets the cached reference so getInstance creates a new one on its next call.
 */
package lib.ut.prefs.tag;

import android.content.Context;

import java.util.Observable;

import lib.ut.AppUT;
import lib.ys.util.prefs.BasePrefs;

 public class CityPrefs extends BasePrefs {

	private static final String PREF_NAME = "sp_city";

	private static CityPrefs instance = null;

	public static CityPrefs getInstance() {
		if (instance == null) {
			instance = new CityPrefs(AppUT.getContext(), PREF_NAME);
		}
		return instance;
	}
	private CityPrefs(Context cxt, String name) {
        super(cxt, name);
    }

	@Override
	public void update(Observable observable, Object data) {
		instance = null;
	}
}
