/*
 * Shows a screen whose nav bar sits over the content. The title bar state is set to above, the
 * back action gets the light style from UiUtil, and the bar background is made fully transparent.
 * The resume and pause overrides only call through to the base class.
 */
package lib.ut.activity.scanLife;

import android.support.annotation.LayoutRes;
import android.app.Activity;

import lib.ut.R;
import lib.ut.activity.base.BaseActivity;
import lib.ut.ui.UiUtil;
import lib.ys.decor.DecorViewEx;

public class ScanLifeActivity extends BaseActivity {
    @LayoutRes
    @Override
    public int getContentViewId() {
        return R.layout.activity_scan_life;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initNavBar() {
        UiUtil.setLightBackAction(getNavBar(), (Activity) this);
        // An alpha of zero makes the bar clear, so the content laid out beneath it shows through.
        getNavBar().setBackgroundAlpha(0x00);
    }

    @Override
    protected DecorViewEx.TitleBarState getTitleBarState() {
        return DecorViewEx.TitleBarState.above;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setViewsValue() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
