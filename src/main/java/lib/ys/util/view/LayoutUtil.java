package lib.ys.util.view;

import android.widget.LinearLayout;

public class LayoutUtil {

    private LayoutUtil() {
    }

    /**
     * Width and height in pixels, or MATCH_PARENT (-1) / WRAP_CONTENT (-2).
     */
    public static LinearLayout.LayoutParams getLinearParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }
}
