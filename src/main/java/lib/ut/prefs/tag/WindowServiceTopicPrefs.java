/*
 * Provides a lazily created store bound to the sp_window_service_topic preference file, opened
 * with the AppUT context. update clears the cached instance, which forces getInstance to build a
 * new one next time.
 */
package lib.ut.prefs.tag;

import android.content.Context;

import java.util.Observable;

import lib.ut.AppUT;
import lib.ys.util.prefs.BasePrefs;

 public class WindowServiceTopicPrefs extends BasePrefs {

	private static final String PREF_NAME = "sp_window_service_topic";

	private static WindowServiceTopicPrefs instance = null;

	public static WindowServiceTopicPrefs getInstance() {
		if (instance == null) {
			instance = new WindowServiceTopicPrefs(AppUT.getContext(), PREF_NAME);
		}
		return instance;
	}

	private WindowServiceTopicPrefs(Context cxt, String name) {
        super(cxt, name);
    }

	@Override
	public void update(Observable observable, Object data) {
		instance = null;
	}
}
