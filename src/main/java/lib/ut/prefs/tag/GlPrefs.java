/*
 * Provides one lazily built store over the sp_gl preference file, opened with the AppUT context.
 * update discards the cached object, so later getInstance calls build another.
 */
package lib.ut.prefs.tag;

import android.content.Context;

import java.util.Observable;

import lib.ut.AppUT;
import lib.ys.util.prefs.BasePrefs;

 public class GlPrefs extends BasePrefs {

	private static final String PREF_NAME = "sp_gl";

	private static GlPrefs instance = null;

	public static GlPrefs getInstance() {
		if (instance == null) {
			instance = new GlPrefs(AppUT.getContext(), PREF_NAME);
		}
		return instance;
	}
	private GlPrefs(Context cxt, String name) {
        super(cxt, name);
    }

	@Override
	public void update(Observable observable, Object data) {
		instance = null;
	}
}
