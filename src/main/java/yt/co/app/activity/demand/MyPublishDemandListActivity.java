/*
 * Shows a user's published demands in tabs, with one PublishDemandFrag per tab. Each fragment gets
 * the tab's order status, the user id and whether that user is the logged-in one. Viewing yourself
 * adds a third "collect" tab and uses first-person titles; another user's page has two tabs with
 * third-person titles. The "vp_item" extra picks the tab that opens first.
 */
package yt.co.app.activity.demand;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import lib.ut.activity.base.BaseTabActivity;
import lib.ut.model.Profile;
import lib.ys.util.view.LayoutUtil;

import yt.co.app.R;
import yt.co.app.frag.PublishDemandFrag;

//我的发布信息
public class MyPublishDemandListActivity extends BaseTabActivity {

	String uid = "";
	boolean isSelf = true;

	@Override
	public void initData() {
		super.initData();
		
		uid = this.getIntent().getStringExtra("uid");
		// isSelf stays true when no uid is logged in. With a logged-in uid, for example "12"
		// against an extra of "34", it becomes false.
		String currUid = Profile.getInstance().getUid();
		if(!TextUtils.isEmpty(currUid)){
			isSelf = currUid.equals(uid);
		}
		
		addOrderTab("issue", this.getString(isSelf?R.string.publish_my_published_info:R.string.publish_ta_published_info));
		addOrderTab("join", this.getString(isSelf?R.string.publish_my_join_info:R.string.publish_ta_join_info));
		if(isSelf)
		addOrderTab("collect", this.getString(R.string.publish_my_collect_info));
	}

	/**
	 * Each tab gets its own fragment and argument Bundle; "order_status" is "issue", "join" or
	 * "collect".
	 */
	private void addOrderTab(String status, String title) {
		PublishDemandFrag frag = new PublishDemandFrag();
		Bundle bundle = new Bundle();
		bundle.putString("order_status", status);
		bundle.putBoolean("isSelf", isSelf);
		bundle.putString("uid", uid);
		frag.setArguments(bundle);
		addTab(frag, title);
	}

	@Override
	public void initViews() {
		setNavTitle(R.string.publish_my_info);
	}

	@Override
	public View getHeaderView() {
		View tabLayout = inflate(R.layout.layout_tab);
		tabLayout.setBackgroundColor(Color.WHITE);
		// The tab strip is white, fills the width and is 44 dp tall.
		tabLayout.setLayoutParams(LayoutUtil.getLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(44.0F)));
		return tabLayout;
	}
	
	@Override
	public void setViews() {
		super.setViews();
		
		Intent intent = getIntent();
		// "vp_item" defaults to 0, the first tab, and the jump is made without animation.
		int tabIndex = intent.getIntExtra("vp_item",0);
		setCurrentItemSmooth(tabIndex,false);
	}
}
