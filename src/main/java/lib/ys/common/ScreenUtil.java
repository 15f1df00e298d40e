/*
 * The display's width in pixels, read through the application context.
 */
package lib.ys.common;

import lib.ys.AppEx;

public class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth() {
        return AppEx.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
