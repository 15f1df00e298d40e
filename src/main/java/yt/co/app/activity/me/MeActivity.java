/*
 * Hosts the profile fragment in a pager with no nav bar and reacts to two bus events: 4 closes the
 * screen and 24 rebuilds it through recreate().
 */
package yt.co.app.activity.me;

import android.support.v4.app.Fragment;

import lib.ut.activity.base.BaseVPActivity;

import yt.co.app.frag.home.ProfileFragment;

public class MeActivity extends BaseVPActivity {

    @Override
    public void initData() {
        addFragment((Fragment) new ProfileFragment());
    }

    @Override
    public void initNavBar() {
    }

    @Override
    public void onEvent(int eType, Object eData) {
        switch (eType) {
            case 4:
                finish();
                break;
            case 24:
                recreate();
                break;
        }
    }
}
