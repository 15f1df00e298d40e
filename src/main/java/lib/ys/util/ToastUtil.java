package lib.ys.util;

import android.support.annotation.StringRes;
import android.widget.Toast;

import lib.ys.AppEx;

/**
 * Shows the app's one Toast (AppEx).
 */
public class ToastUtil {

    private ToastUtil() {
    }

    public static void show(String msg) {
        AppEx.showToast(msg);
    }

    public static void show(@StringRes int id) {
        AppEx.showResToast(id);
    }

    /**
     * A Toast of its own, shown for Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(String msg, int duration) {
        Toast.makeText(AppEx.getContext(), msg, duration).show();
    }
}
