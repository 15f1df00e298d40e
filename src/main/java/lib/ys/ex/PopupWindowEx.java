package lib.ys.ex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup built like a page: the constructor runs initData, inflates getContentViewId, then runs
 * findViews and setViews, and sizes the window by getWindowWidth and getWindowHeight. A touch
 * outside closes it unless setTouchOutsideDismiss(false).
 */
public abstract class PopupWindowEx extends PopupWindow {

    private final Context context;

    public PopupWindowEx(Context context) {
        super(context);
        this.context = context;
        initData();
        setContentView(LayoutInflater.from(context).inflate(getContentViewId(), null));
        findViews();
        setViews();
        setWidth(getWindowWidth());
        setHeight(getWindowHeight());
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchOutsideDismiss(true);
    }

    public abstract void initData();

    public abstract int getContentViewId();

    public abstract void findViews();

    public abstract void setViews();

    public abstract int getWindowWidth();

    public abstract int getWindowHeight();

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) getContentView().findViewById(id);
    }

    public void setTouchOutsideDismiss(boolean dismiss) {
        setOutsideTouchable(dismiss);
        setFocusable(dismiss);
    }

    /**
     * Shows the popup under the anchor.
     */
    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * Shows the popup under the anchor, moved by x and y.
     */
    public void showAt(View anchor, int x, int y) {
        showAsDropDown(anchor, x, y);
    }

    public void showBelow(View anchor) {
        showAsDropDown(anchor);
    }

    public void dismissPopup() {
        dismiss();
    }
}
