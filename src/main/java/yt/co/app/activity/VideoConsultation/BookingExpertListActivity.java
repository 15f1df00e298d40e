/*
 * Shows a single ExpertBookingFragment in the pager base, with the video consultation list title
 * and a back bar.
 */
package yt.co.app.activity.VideoConsultation;

import lib.ut.activity.base.BaseVPActivity;

import yt.co.app.R;
import yt.co.app.frag.consultation.ExpertBookingFragment;

/**
 * Expert List
 */
public class BookingExpertListActivity extends BaseVPActivity {

	@Override
	public void initTitle() {
		findTextViewByText(getString(R.string.title_video_consultation_list));
		initBackBar();
	}

	@Override
	public void initData() {
		addFragment(new ExpertBookingFragment());
	}
	
}
