/*
 * Keeps one store over the sp_topic preference file, created lazily with the AppUT context. update
 * drops it, so the following getInstance call creates a new store.
 */
package lib.ut.prefs.tag;

import android.content.Context;

import java.util.Observable;

import lib.ut.AppUT;
import lib.ys.util.prefs.BasePrefs;

public class TopicPrefs extends BasePrefs {

	private static final String PREF_NAME = "sp_topic";

	private static TopicPrefs instance = null;

	public static TopicPrefs getInstance() {
		if (instance == null) {
			instance = new TopicPrefs(AppUT.getContext(), PREF_NAME);
		}
		return instance;
	}

    private TopicPrefs(Context cxt, String name) {
        super(cxt, name);
    }

	@Override
	public void update(Observable observable, Object data) {
		instance = null;
	}
}
