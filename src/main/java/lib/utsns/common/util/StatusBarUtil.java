/*
 * Sets the status bar's drawing mode and icon colour by editing the decor view's system UI flags,
 * optionally making the window draw its own transparent bar.
 */
package lib.utsns.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar's look.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * immersive: the content reaches under a transparent status bar; light: dark status bar icons
     * for a light background.
     */
    public static void setLightStatusBar(Activity activity, boolean immersive, boolean light) {
        // Below API 23 nothing changes; the light-icon flag starts there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Starts from the current flags so bits set elsewhere survive.
        int flags = decor.getSystemUiVisibility();
        if (immersive) {
            // The translucent flag must be off and the bar-background flag on for
            // setStatusBarColor to apply.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
