/*
 * Builds request parameter maps from device, app version, language and, after login, the session,
 * then stores them in the shared WebView CookieManager. syncCookies and syncLoginCookies pass
 * these maps to setCookies. On a new thread, setCookies clears all cookies and then writes one
 * cookie per entry to three fixed hosts. Below API 21 each method first creates the
 * CookieSyncManager, and the writers sync it afterwards.
 */
package lib.ut.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.HashMap;
import java.util.Map;

import lib.ut.api.ApiConfig;
import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.AppEx;
import lib.ys.util.DeviceUtil;
import lib.ys.util.MemoryUtil;

public class CookieUtil {	
	
	/**
	 * Values are read fresh on every call. A null language ends up as the text "null" in its
	 * cookie, because setCookies joins with string concatenation.
	 */
	public static Map<String, String> getBaseParams() {
		Map<String, String> params = new HashMap<>();
		params.put("device_os", "android");
		params.put("appversion_code", "" + MemoryUtil.getVersionCode());
		params.put("device_id", DeviceUtil.getDeviceId());
		params.put("language", ConfigPrefs.getInstance().getString("language"));
		return params;
	}
	
	public static Map<String, String> getUserParams() {
		Map<String, String> params = new HashMap<>();
		params.put("device_os", "android");
		params.put("appversion_code", "" + MemoryUtil.getVersionCode());
		params.put("device_id", DeviceUtil.getDeviceId());
		params.put("language", ConfigPrefs.getInstance().getString("language"));

		// The token and user type are added only when logged in, so a logged-out call matches
		// getBaseParams.
		if(Profile.getInstance().isLogin()){
			params.put("access_token", Profile.getInstance().getAccessToken());
			params.put("user_type", "" + Profile.getInstance().getUserType());
		}
		return params;
	}

	public static boolean syncCookies() {
      return setCookies(AppEx.getContext(),ApiConfig.getHostPath(), getBaseParams());
	}

	public static boolean syncLoginCookies() {
		return setCookies(AppEx.getContext(),ApiConfig.getHostPath(), getUserParams());
	}

	/**
	 * 参数被忽略，始终使用应用上下文和默认地址
	 */
	public static boolean syncCookies(Context context, String url) {
		return setCookies(AppEx.getContext(),ApiConfig.getHostPath(), getBaseParams());
	}

	/**
	 * 清除所有cookie
	 * @param context
	 * @return
	 */
	public static boolean clearCookies(final Context context) {

		// Below API 21 the CookieSyncManager must exist before CookieManager is used.
		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.createInstance(context);
		}
		CookieManager cookieManager = CookieManager.getInstance();
		// Removes cookies for every host, not only the host path. The log just reports whether one
		// remains for that host.
		cookieManager.removeAllCookies(null);
		cookieManager.flush();
		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.getInstance().sync();
		}
		Log.e("dev", "CookUtil --> removeCookie cookie exists "
				+ (cookieManager.getCookie(ApiConfig.getHostPath()) != null));
		return true;
	}
	
	public static String getCookies(){
		
		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.createInstance(AppEx.getContext());
		}
		CookieManager cookieManager = CookieManager.getInstance();
		// Reads the fixed host that setCookies writes to, unlike hasCookies. The result is null
		// when no cookie is stored.
		String cookie=	cookieManager.getCookie("www.app.example");
		Log.e("dev", "CookUtil --> getCookies cookie exists "
				+(cookie != null));
		return cookie;	
	}
	
	public static boolean hasCookies() {
		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.createInstance(AppEx.getContext());
		}
		CookieManager cookieManager = CookieManager.getInstance();
		// True only for a non-empty cookie string for the host path.
		return !TextUtils.isEmpty(cookieManager.getCookie(ApiConfig
				.getHostPath()));		
	}

	/**
	 * 先清除已有cookie，再在后台线程写入参数cookie
	 * @param params
	 * @return
	 */
	public static boolean setCookies(final Context context,final String url,
			final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Clearing before the loop drops earlier values, so switching from user params to
				// base params removes access_token and user_type. Clearing after the loop would
				// remove the new cookies too.
				clearCookies(context);
				if (Build.VERSION.SDK_INT < 21) {
					CookieSyncManager.createInstance(context);
				}
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				// Each entry becomes its own "key=value;" cookie, and the same string is set on
				// all three hosts.
				for (String key : params.keySet()) {
					String val = params.get(key);
					StringBuilder newCookieString = new StringBuilder();
					newCookieString.append(key + "=" + val + ";");
					cookieManager.setCookie("www.app.example",
							newCookieString.toString());
					cookieManager.setCookie("c.app.example", newCookieString.toString());

					cookieManager.setCookie("ready.app.example", newCookieString.toString());

				}
				// flush writes the new cookies to persistent storage before the thread ends.
				cookieManager.flush();
				Log.e("dev", "CookUtil --> syncCookie newCookie exists "
						+ (cookieManager.getCookie("www.app.example") != null));
				if (Build.VERSION.SDK_INT < 21) {
					CookieSyncManager.getInstance().sync();
				}
			}
		}).start();

		// Returns true at once, before the thread runs, so the result says nothing about whether
		// cookies were written.
		return true;
	}

}
