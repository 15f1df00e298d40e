package lib.ut.activity.scanLife;

import android.app.Activity;
import android.support.annotation.af;

import lib.ut.R;
import lib.ut.activity.base.BaseActivity;
import lib.ut.ui.UiUtil;
import lib.ys.decor.DecorLayout;

/**
 * Scan screen whose nav bar uses the above state with a transparent background.
 */
public class ScanLifeActivity extends BaseActivity {
    @af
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
        // An alpha of 0x00 makes the bar background fully transparent. This pairs with the above
        // state returned by getNavBarState.
        getNavBar().setBackgroundAlpha(0x00);
    }

    @Override
    protected DecorLayout.NavBarState getNavBarState() {
        return DecorLayout.NavBarState.above;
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
