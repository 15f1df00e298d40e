/*
 * Gives the app one lazily built store over the sp_config preference file, opened with the context
 * from AppUT. update drops the cached object, so the next getInstance call builds a new one.
 */
package lib.ut.prefs;

import android.content.Context;

import java.util.Observable;

import lib.ut.AppUT;
import lib.ys.util.prefs.BasePrefs;

public class ConfigPrefs extends BasePrefs {

	private static final String PREF_NAME = "sp_config";

	private static ConfigPrefs instance = null;

	public static ConfigPrefs getInstance() {
		if (instance == null) {
			instance = new ConfigPrefs(AppUT.getContext(), PREF_NAME);
		}
		return instance;
	}

	private ConfigPrefs(Context cxt, String name) {
		super(cxt, name);
	}

	@Override
	public void update(Observable observable, Object data) {
		instance = null;
	}

	public boolean isChinese() {
		// The match is exact and case-sensitive: zh-cn returns true, while zh-CN returns false.
		return getString("language").equals("zh-cn");
	}

	@Override
	public synchronized boolean put(String key, Object value) {
		return super.put(key, value);
	}

	public synchronized boolean putValue(String key, Object value) {
		return super.put(key, value);
	}

}
