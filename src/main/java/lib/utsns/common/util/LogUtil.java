package lib.utsns.common.util;

import android.util.Log;

import lib.utsns.BuildConfig;

/**
 * Debug logging of the timeline module, on in debug builds only.
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void logDebug(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
