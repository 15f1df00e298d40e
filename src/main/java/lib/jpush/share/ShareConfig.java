package lib.jpush.share;

import android.widget.PopupWindow;

/**
 * How the share panel lays out its platforms, and who hears of a choice or of the panel closing.
 */
public class ShareConfig {

    public static final int LAYOUT_MODE_DEFAULT = 0;

    /** Pages of a fixed grid. */
    public static final int DISPLAY_MODE_A = 0;
    public static final int DISPLAY_MODE_B = 1;
    /** One row of columnCount platforms per page. */
    public static final int DISPLAY_MODE_C = 2;

    public int layoutMode = LAYOUT_MODE_DEFAULT;
    public int displayMode = DISPLAY_MODE_A;
    /** Platforms per row; 0 picks 4 (6 in landscape). */
    public int columnCount;

    private boolean landscape;
    private ShareCallback callback;
    private PopupWindow.OnDismissListener dismissListener;

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public ShareCallback getCallback() {
        return callback;
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public PopupWindow.OnDismissListener getDismissListener() {
        return dismissListener;
    }
}
