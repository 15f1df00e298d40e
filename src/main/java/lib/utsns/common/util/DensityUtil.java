package lib.utsns.common.util;

import android.content.Context;

/**
 * Screen sizes and dp conversion.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * The dp value in pixels of this screen, rounded.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
