/*
 * Caches one store over the sp_city_foreign preference file, created on the first getInstance call
 * with the AppUT context. Once update clears it, the next getInstance call constructs a
 * replacement.
 */
package lib.ut.prefs.tag;

import android.content.Context;

import java.util.Observable;

import lib.ut.AppUT;
import lib.ys.util.prefs.BasePrefs;

 public class ForeignCityPrefs extends BasePrefs {

	private static final String PREF_NAME = "sp_city_foreign";

	private static ForeignCityPrefs instance = null;

	public static ForeignCityPrefs getInstance() {
		if (instance == null) {
			instance = new ForeignCityPrefs(AppUT.getContext(), PREF_NAME);
		}
		return instance;
	}
	private ForeignCityPrefs(Context cxt, String name) {
        super(cxt, name);
    }

	@Override
	public void update(Observable observable, Object data) {
		instance = null;
	}
}
