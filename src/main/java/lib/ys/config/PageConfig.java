package lib.ys.config;

import lib.ys.decor.ErrorDecorEx;

/**
 * App-wide defaults of every page: background, whether lists load at start, how they refresh,
 * and which view shows a network error.
 */
public class PageConfig {

    private static int bgColorRes;
    private static boolean initRefresh = true;
    private static int refreshMode;
    private static Class<? extends ErrorDecorEx> netErrorDecor;

    public static int getBgColorRes() {
        return bgColorRes;
    }

    public static void setBgColorRes(int res) {
        bgColorRes = res;
    }

    public static boolean isInitRefresh() {
        return initRefresh;
    }

    public static void setInitRefresh(boolean refresh) {
        initRefresh = refresh;
    }

    public static int getRefreshMode() {
        return refreshMode;
    }

    public static void setRefreshMode(int mode) {
        refreshMode = mode;
    }

    public static Class<? extends ErrorDecorEx> getNetErrorDecor() {
        return netErrorDecor;
    }

    public static void setNetErrorDecor(Class<? extends ErrorDecorEx> decor) {
        netErrorDecor = decor;
    }
}
