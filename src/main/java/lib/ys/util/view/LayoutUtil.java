package lib.ys.util.view;

import android.view.View;
import android.view.ViewGroup;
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

    /**
     * The first view of this type in the tree under v (v itself included), depth first; null
     * when there is none.
     */
    public static <T extends View> T findFirst(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = findFirst(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
