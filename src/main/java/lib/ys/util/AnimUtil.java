package lib.ys.util;

import android.view.View;

public class AnimUtil {

    private AnimUtil() {
    }

    /**
     * Turns the view to the given angle (degrees) over duration milliseconds.
     */
    public static void rotate(View view, float toDegrees, long duration) {
        view.animate().rotation(toDegrees).setDuration(duration).start();
    }
}
