/*
 * Converts dimension resources and dp values to pixels, using the application context's display
 * metrics.
 */
package lib.ys.dimen;

import android.support.annotation.DimenRes;

import lib.ys.AppEx;

public class DimenUtil {

    private DimenUtil() {
    }

    /**
     * The dimension resource in whole pixels.
     */
    public static int getDimenPx(@DimenRes int id) {
        return AppEx.getContext().getResources().getDimensionPixelSize(id);
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds the result: 3dp at density 1.5 is 4.5, which becomes
        // 5.
        return (int) (dp * AppEx.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
