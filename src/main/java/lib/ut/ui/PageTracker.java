package lib.ut.ui;

import android.content.Context;
import android.util.Log;

/**
 * Records the pages the user opens, by page name, to the log.
 */
public class PageTracker {

    private static final String TAG = "PageTracker";

    public static void track(String page, Context context) {
        Log.i(TAG, "page " + page + " " + context.getClass().getSimpleName());
    }

    public static void trackPage(String page, Context context) {
        track(page, context);
    }
}
