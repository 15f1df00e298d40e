package lib.ys.util.view;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import lib.ys.AppEx;

/**
 * Shows and hides views, and makes small views.
 */
public class ViewVisibility {

    private ViewVisibility() {
    }

    public static void show(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Invisible, keeping its space.
     */
    public static void hide(View v) {
        if (v != null) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Gone, giving up its space.
     */
    public static void gone(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    public static boolean isVisible(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /**
     * Limits the text to maxLength characters.
     */
    public static void setMaxLength(TextView v, int maxLength) {
        v.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * An empty view heightPx pixels high, as wide as its parent, for a list's header or footer.
     */
    public static View createSpaceView(int heightPx) {
        View v = new View(AppEx.getContext());
        v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        return v;
    }
}
