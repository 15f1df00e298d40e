/*
 * Converts between px, dp and sp using the application context's display metrics, and reports the
 * default display's width in px.
 */
package lib.ut.ui;

import android.content.Context;
import android.view.WindowManager;

import lib.ut.AppUT;

public class DensityUtil {

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int pxToDp(float pxValue) {
		float scale = AppUT.getContext().getResources().getDisplayMetrics().density;

		// Adding 0.5 before the int cast rounds to the nearest value for non-negative input. For
		// example, 100 px at density 3 is 33.3, giving 33, and 10 dp at density 2.75 is 27.5,
		// giving 28.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dpToPx(float dpValue) {
		return (int) (dpValue * AppUT.getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int pxToSp(float pxValue) {
		// scaledDensity includes the user's font-size setting, so sp results follow it.
		float scale = AppUT.getContext().getResources().getDisplayMetrics().scaledDensity;

		return (int) (pxValue / scale + 0.5f);
	}

	public static int spToPx(float spValue) {
		return (int) (spValue * AppUT.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
	
	public static int getScreenWidth(){
		return ((WindowManager)AppUT.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

}
