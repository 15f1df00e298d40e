/*
 * Shows a popup with two mode choices, "member" and "experience", and reports them as mode 0 or 1.
 * findViews binds the two views and setViews routes their clicks to onClick, which closes the
 * popup and then calls the listener. The second constructor sets fullWidth and height, which
 * decide the window width. The selected flag is only stored for callers.
 */
package yt.co.app.popup;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import lib.ys.ex.BasePopup;

import yt.co.app.R;

public class MainSwitchPopup extends BasePopup {

    public interface Listener {
        void onModeChanged(int mode);
    }

    private Listener listener;
    private View memberView;
    private View experienceView;
    private boolean selected;
    /**
     * Defaults to true, so the one-listener constructor always gives a full-width window.
     */
    private boolean fullWidth = true;
    private int height;

    public MainSwitchPopup(@NonNull Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * With fullWidth false, the height passed here becomes the window width. For example, (ctx, l,
     * false, 300) gives a window 300 wide.
     */
    public MainSwitchPopup(@NonNull Context context, Listener listener, boolean fullWidth, int height) {
        super(context);
        this.listener = listener;
        this.fullWidth = fullWidth;
        this.height = height;
    }

    @Override
    public void initData() {

    }

    @Override
    public @LayoutRes
    int getContentViewId() {
        return R.layout.popup_main_switch;
    }

    @Override
    public void findViews() {
        memberView = findView(R.id.popup_main_member);
        experienceView = findView(R.id.popup_main_experience);
    }

    @Override
    public void setViews() {
        experienceView.setOnClickListener(this);
        memberView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismissPopup();
        switch (v.getId()) {
            case R.id.popup_main_member:
                listener.onModeChanged(0);
                break;
            case R.id.popup_main_experience:
                listener.onModeChanged(1);
                break;
        }
    }

    /**
     * When fullWidth is false, this returns the stored height value as the width. The window
     * height always wraps its content.
     */
    @Override
    public int getWindowWidth() {
        if (fullWidth) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return height;
    }

    @Override
    public int getWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Changes a view bound in findViews, so findViews must have run first.
     */
    public void setMemberAlignment(int alignment) {
        memberView.setTextAlignment(alignment);
    }

    public void setExperienceAlignment(int alignment) {
        experienceView.setTextAlignment(alignment);
    }
}
