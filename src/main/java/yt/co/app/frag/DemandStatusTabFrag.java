/*
 * Hosts two tabs of StatusDemandFrag, created with status 2 (progressing) and status 3 (end); each
 * receives its status through the "status" argument.
 */
package yt.co.app.frag;

import android.os.Bundle;

import lib.ut.frag.base.BaseTabFragment;

import yt.co.app.R;

public class DemandStatusTabFrag extends BaseTabFragment {
    @Override
    public void initData() {
        super.initData();
        addTab(createStatusFrag(2), getString(R.string.title_progressing));
        addTab(createStatusFrag(3), getString(R.string.title_end));
    }

    private StatusDemandFrag createStatusFrag(int status) {
        StatusDemandFrag psd = new StatusDemandFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        psd.setArguments(bundle);
        return psd;
    }
}
