package lib.ys.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.TextView;

public class ActivityUtils {

    public static int dpToPx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Sets the text of the view; a null view is skipped.
     */
    public static void setText(TextView tv, CharSequence text) {
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * Sets the text of the view from a string resource; a null view is skipped.
     */
    public static void setTextRes(TextView tv, @StringRes int resId) {
        if (tv != null) {
            tv.setText(resId);
        }
    }
}
