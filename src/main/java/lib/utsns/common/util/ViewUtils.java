/*
 * Null-tolerant visibility helpers and a back icon that finishes the activity hosting it.
 */
package lib.utsns.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;

/**
 * Small view helpers.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * A tap on the icon (when there is one) closes the activity that shows it.
     */
    public static void setupBackIcon(ImageView icon) {
        if (icon == null) {
            return;
        }
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view's context may be a wrapper around the activity, such as a themed context;
                // unwrapping through getBaseContext reaches the activity. If the chain ends at a
                // non-wrapper that is not an activity, the tap does nothing.
                Context context = v.getContext();
                while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }
}
