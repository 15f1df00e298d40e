/*
 * Shows a single ExpertListFragment in the pager base, titled with the booking expert string and
 * given a back bar.
 */
package yt.co.app.activity.VideoConsultation;

import lib.ut.activity.base.BaseVPActivity;

import yt.co.app.R;
import yt.co.app.frag.consultation.ExpertListFragment;

/**
 * 「預約專家」 Expert List
 */
public class ExpertListActivity extends BaseVPActivity {

	@Override
	public void initTitle() {
		findTextViewByText(getString(R.string.booking_expert));
		initBackBar();
	}

	@Override
	public void initData() {
		addFragment(new ExpertListFragment());
	}
	
}
