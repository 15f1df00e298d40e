/*
 * Wraps the message fragment in a pager activity, titled with the notify-tab string and given a
 * back button.
 */
package yt.co.app.activity.me;

import android.support.v4.app.Fragment;

import lib.ut.activity.base.BaseVPActivity;

import yt.co.app.R;
import yt.co.app.frag.home.MessageFragment;

public class MessageActivity extends BaseVPActivity {

    @Override
    public void initData() {
        addFragment((Fragment) new MessageFragment());
    }

    @Override
    public void initNavBar() {
        setNavTitle(getString(R.string.msg_tab_notify));
        initBackBar();
    }
}
