/*
 * Lazily opens one store for the sp_subscribe_tag preference file using the AppUT context.
 * getInstance returns that cached object until update clears it.
 */
package lib.ut.prefs.tag;

import android.content.Context;

import java.util.Observable;

import lib.ut.AppUT;
import lib.ys.util.prefs.BasePrefs;

 public class SubscribeTagPrefs extends BasePrefs {

	private static final String PREF_NAME = "sp_subscribe_tag";

	private static SubscribeTagPrefs instance = null;

	public static SubscribeTagPrefs getInstance() {
		if (instance == null) {
			instance = new SubscribeTagPrefs(AppUT.getContext(), PREF_NAME);
		}
		return instance;
	}

	private SubscribeTagPrefs(Context cxt, String name) {
        super(cxt, name);
    }

	@Override
	public void update(Observable observable, Object data) {
		instance = null;
	}
}
