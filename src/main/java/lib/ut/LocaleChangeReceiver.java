/*
 * Reacts to the system locale-changed broadcast by flipping the stored app language between
 * English and simplified Chinese, updating the resources, and then resetting InstManager, clearing
 * OsUnitManager and refreshing and reloading GlConfig data. Exceptions thrown while switching are
 * caught and ignored.
 */
package lib.ut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

import lib.ut.model.config.GlConfig;
import lib.ut.model.order.OsUnitManager;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.inst.InstManager;

public class LocaleChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("LocaleChange", "mReceiver  onReceive  intent.getAction(): " + intent.getAction());
		if (intent.getAction().equals("android.intent.action.LOCALE_CHANGED")) {
			try {
				String language = "";
				switchLanguage(context,language);
			} catch (Exception e) {
			}
		}
	}

	protected void switchLanguage(Context context, String language) {
		String defaultLanguage = ConfigPrefs.getInstance().getString("language");
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// toggles between English and Chinese
		if("en".equals(defaultLanguage))
		{
			// Stored "en" moves to "zh-cn"; any other stored value, including none, moves to "en",
			// so the new language depends only on the preference and not on the argument.
			language = "zh-cn";
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}else
		{
			language = "en";
			config.locale = Locale.ENGLISH;
		}
		resources.updateConfiguration(config, dm);
		ConfigPrefs.getInstance().putValue("language", (Object) language);

		InstManager.getInstance().reset();

		try{
			OsUnitManager.getInstance().clear();
			GlConfig.getInstance().refresh();
			GlConfig.getInstance().loadServices();
		} catch (Exception e){

		}
	}
}
