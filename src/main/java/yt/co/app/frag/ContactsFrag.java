/*
 * Builds a four-tab contacts screen for one user: friends, care, fans and visitors. Each tab is a
 * list fragment keyed by the same uid and its own type number.
 */
package yt.co.app.frag;

import lib.ut.frag.base.BaseTabFragment;
import lib.ut.model.Profile;
import lib.utsns.ui.contact.frag.Cntcts01Fragment;
import lib.utsns.ui.contact.frag.Cntcts02Fragment;
import lib.ys.util.StringUtils;

import yt.co.app.R;

/**
 * 联系人页
 */
public class ContactsFrag extends BaseTabFragment {

    private String uid;

    @Override
    public void initData() {
        super.initData();

        uid = getIntent().getStringExtra("Uid");

        // The "Uid" extra selects whose contacts to show; without it the logged-in profile's uid
        // is used.
        if (StringUtils.isEmpty(uid)) {
            uid = Profile.getInstance().getUid();
        }
        addTab(Cntcts01Fragment.newInstance(1, uid), getString(R.string.cntcts_tab_friends));
        addTab(Cntcts02Fragment.newInstance(2, uid), getString(R.string.cntcts_tab_care));
        addTab(Cntcts02Fragment.newInstance(3, uid), getString(R.string.cntcts_tab_fans));
        addTab(Cntcts01Fragment.newInstance(4, uid), getString(R.string.cntcts_tab_visitor));
    }

    @Override
    public void setViews() {
        super.setViews();
    }
}
