/*
 * Opens a view-pager screen holding a single BizOrderFrag and, on entry, logs a tradinghall
 * analytics event tagged with the current user type.
 */
package yt.co.app.activity.user;

import lib.analytics.Analytics;
import lib.ut.activity.base.BaseVPActivity;
import lib.ut.model.Profile;

import yt.co.app.frag.BizOrderFrag;

public class SrHallActivity extends BaseVPActivity {
    @Override
    public void initData() {
        int usertType = Profile.getInstance().getUserType();
        Analytics.track("cu_click_tradinghall", String.valueOf(usertType), "serviceId", String.valueOf(0), false);
        addFragment(new BizOrderFrag());
    }

    @Override
    public void initTitleBar() {

    }

    @Override
    public void onEvent(int event, Object data) {
        super.onEvent(event, data);
    }
}
