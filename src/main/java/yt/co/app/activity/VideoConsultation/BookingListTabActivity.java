/*
 * Shows the video consultation bookings as two tabs: expert bookings first, then consultant
 * bookings. It opens on the tab named by the "vp_item" intent extra.
 */
package yt.co.app.activity.VideoConsultation;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import lib.ut.activity.base.BaseTabActivity;
import lib.ys.util.view.LayoutUtil;

import yt.co.app.R;
import yt.co.app.frag.consultation.ExpertBookingFragment;
import yt.co.app.frag.consultation.UserBookingFragment;

/**
 * Booking list with expert and consultant tabs
 * 
 */
public class BookingListTabActivity extends BaseTabActivity {

	@Override
	public void initTitle() {
		getTitleBar().setTitle(R.string.title_video_consultation_list);
		initBackBar();
	}

	@Override
	public void initData() {
		super.initData();

		setTabMode(2);
		
		addTab(new ExpertBookingFragment(), getString(R.string.tag_video_expert));
		
		addTab(new UserBookingFragment(), getString(R.string.tag_video_consultant));
		
	}
	
	public View createTabBar() {
		View view = inflate(R.layout.layout_tab);
		view.setBackgroundColor(Color.WHITE);
		// The tab bar is white and fills the width, at 44 dp high.
		view.setLayoutParams(LayoutUtil.getLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(44.0F)));
		return view;
	}

	@Override
	public void initViews() {
		super.initViews();
		
		// addTab order fixes the indices (0 expert, 1 consultant). When the extra is absent this
		// starts on tab 0, with no animation.
		setCurrentItemSmooth(getIntent().getIntExtra("vp_item", 0), false);
	}

	
}
