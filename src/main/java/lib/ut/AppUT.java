/*
 * Base application class that, in initApp, sets global title bar, page and list configuration,
 * reads the channel from the subclass, installs a crash listener when logging is off, and applies
 * the app language to the resources. Language resolution prefers the stored "language" preference
 * and falls back to the system locale, then writes the result back so the preference holds "zh-cn"
 * or "en" afterwards. Channel, debug and offline flags are static, so they are process-wide.
 */
package lib.ut;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

import lib.ut.ui.AppManager;
import lib.ut.ui.UiUtil;
import lib.ut.view.NetErrorDecor;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.AppEx;
import lib.ys.LogUtil;
import lib.ys.config.ListConfig;
import lib.ys.config.PageConfig;
import lib.ys.config.TitleBarConfig;
import lib.ys.crash.CrashHandler;
import lib.ys.crash.CrashListener;
import lib.ys.decor.DecorViewEx;
import lib.ys.util.MemoryUtil;
import lib.ys.util.res.ResUtil;

public abstract class AppUT extends AppEx
{
	public static final int TITLE_BAR_HEIGHT = 44;

	private static String channel;
	private static boolean debugMode;
	private static boolean offlineMode;
	public static boolean logEnabled;


	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected void initApp()
	{
		TitleBarConfig.setHeight(TITLE_BAR_HEIGHT);
		TitleBarConfig.setTitleTextSize(TITLE_TEXT_SIZE);
		TitleBarConfig.setTabTextSize(TAB_TEXT_SIZE);
		TitleBarConfig.setIconSize(ICON_SIZE);
		TitleBarConfig.setItemTextSize(ITEM_TEXT_SIZE);
		TitleBarConfig.setButtonPadding(BUTTON_PADDING);
		TitleBarConfig.setSubtitleTextSize(SUBTITLE_TEXT_SIZE);
		TitleBarConfig.setBgColor(ResUtil.getColor(R.color.titlebar_bg));
		TitleBarConfig.setTextColor(ResUtil.getColor(R.color.titlebar_text));
		TitleBarConfig.setLayoutMode(DecorViewEx.LayoutMode.linear);
		TitleBarConfig.setDividerColor(Color.parseColor("#e5e5e5"));
		TitleBarConfig.setDividerHeight(1);

		PageConfig.setBgColorRes(R.color.app_bg);
		PageConfig.setInitRefresh(false);
		PageConfig.setRefreshMode(1);
		PageConfig.setNetErrorDecor(NetErrorDecor.class);
		ListConfig.setType(1);
		// Read here once; getChannel falls back to the provider role while this is still null.
		channel = getDefaultChannel();

		// The crash listener is installed only with logging disabled; it posts a toast on the UI
		// thread and returns true for any non-null throwable, false for null.
		if(LogUtil.isEnabled() == false)
		{
			CrashHandler.getInstance().setListener(new CrashListener()
			{
				@Override
				public boolean onCrash(Throwable ex)
				{
					if(ex == null)
						return false;

					UiUtil.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							showResToast(R.string.toast_app_crash);
						}
					});

					return true;
				}
			});
		}

		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
		Locale language = config.locale;

		// From Android N the first entry of the locale list is used; older versions only expose
		// the single locale field.
		Locale systemLanguage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
		boolean chinese = systemLanguage.getLanguage().endsWith("zh");

		String languages = ConfigPrefs.getInstance().getString("language");
		if(TextUtils.isEmpty(languages))
			languages = chinese ? "zh-cn" : "en";

		// Example: no stored value and a system language of zh gives "zh-cn" and Locale.CHINA; a
		// stored "en" wins over a Chinese system; any other stored value such as "fr" ends up
		// English and is rewritten as "en".
		chinese = "zh-cn".equals(languages);
		if(chinese)
			language = Locale.CHINA;
		else
			language = Locale.ENGLISH;

		// Configuration.setLocale exists only from API 17, so older versions assign the field
		// directly.
		if(MemoryUtil.getSdkVersion() >= 17)
			config.setLocale(language);
		else
			config.locale = language;
		resources.updateConfiguration(config, dm);

		ConfigPrefs.getInstance().putValue("language", (Object) (chinese ? "zh-cn" : "en"));
	}


	@Override
	protected String getAppName()
	{
		return AppManager.getAppName();
	}


	protected abstract String getDefaultChannel();


	public static String getChannel()
	{
		return channel == null ? AppRole.PROVIDER : channel;
	}


	protected abstract String getAppId();


	public static boolean isDebugMode()
	{
		return debugMode;
	}


	protected static void setDebugMode(boolean debugMode)
	{
		AppUT.debugMode = debugMode;
	}


	public static boolean isOfflineMode()
	{
		return offlineMode;
	}


	public static void setOfflineMode(boolean offlineMode)
	{
		AppUT.offlineMode = offlineMode;
	}


	public abstract boolean isProviderBuild();


	/**
	 * Source-only annotation used as a holder for the two channel name constants.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface AppRole
	{
		String PROVIDER = "provider";
		String CUSTOMER = "customer";
	}


	private static final int BUTTON_PADDING = 10;

	private static final int ITEM_TEXT_SIZE = 16;
	private static final int TITLE_TEXT_SIZE = 17;
	private static final int SUBTITLE_TEXT_SIZE = 16;

	private static final int ICON_SIZE = 22;

	private static final int TAB_TEXT_SIZE = 16;

}
