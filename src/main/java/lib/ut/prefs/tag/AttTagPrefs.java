/*
 * Lazily builds one store over the sp_att_tag preference file using the AppUT context and reuses
 * it. An Observable update clears the cache so the next getInstance call opens a fresh store.
 */
package lib.ut.prefs.tag;

import android.content.Context;

import java.util.Observable;

import lib.ut.AppUT;
import lib.ys.util.prefs.BasePrefs;

 public class AttTagPrefs extends BasePrefs {

	private static final String PREF_NAME = "sp_att_tag";

	private static AttTagPrefs instance = null;

	public static AttTagPrefs getInstance() {
		if (instance == null) {
			instance = new AttTagPrefs(AppUT.getContext(), PREF_NAME);
		}
		return instance;
	}
	private AttTagPrefs(Context cxt, String name) {
        super(cxt, name);
    }

	@Override
	public void update(Observable observable, Object data) {
		instance = null;
	}
}
