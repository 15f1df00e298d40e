/*
 * Holds a single store for the sp_nation_tag preference file, made on the first getInstance call
 * with the AppUT context. An update notification nulls the cache, and the next call rebuilds it.
 */
package lib.ut.prefs.tag;

import android.content.Context;

import java.util.Observable;

import lib.ut.AppUT;
import lib.ys.util.prefs.BasePrefs;

 public class NationTagPrefs extends BasePrefs {

	private static final String PREF_NAME = "sp_nation_tag";

	private static NationTagPrefs instance = null;

	public static NationTagPrefs getInstance() {
		if (instance == null) {
			instance = new NationTagPrefs(AppUT.getContext(), PREF_NAME);
		}
		return instance;
	}
    private NationTagPrefs(Context cxt, String name) {
        super(cxt, name);
    }

	@Override
	public void update(Observable observable, Object data) {
		instance = null;
	}
}
