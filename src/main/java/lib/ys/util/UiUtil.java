package lib.ys.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

public class UiUtil {

    private UiUtil() {
    }

    /**
     * Makes an activity's window a dialog: transparent around its content, as wide as the screen.
     */
    public static void initWindow(Activity activity) {
        Window w = activity.getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
