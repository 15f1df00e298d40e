/*
 * Shows and hides the soft keyboard for a view through the system input method manager, taken from
 * the view's own context.
 */
package lib.ys.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void showKeyboard(View view) {
        // The view takes focus first, because the keyboard is shown for the focused view.
        view.requestFocus();
        getManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        getManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager getManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
