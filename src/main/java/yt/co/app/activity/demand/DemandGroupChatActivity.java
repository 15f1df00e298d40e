/*
 * Hosts a group chat: it reads the title and group id from the launching intent and shows one
 * NewChatGroupFrag inside fragment_container. start and createIntent build the intent that carries
 * these extras. The title bar shows the title and has a "more" icon that opens
 * DemandGroupDetailActivity for the same id. Event 28 closes the screen.
 */
package yt.co.app.activity.demand;

import android.support.annotation.LayoutRes;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tencent.imsdk.TIMConversationType;

import lib.ut.activity.base.BaseActivity;
import lib.ut.im.frag.chat.NewChatGroupFrag;

import yt.co.app.R;

//需求方群聊聊天界面
public class DemandGroupChatActivity extends BaseActivity {

	String title;
	String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so title is already set when initViews passes
		// it to setNavTitle.
		title = this.getIntent().getStringExtra("title");
		groupId = this.getIntent().getStringExtra("id");
		super.onCreate(savedInstanceState);

		// One group fragment is created on the first create and reused after recreation. New
		// fragments are hidden in one transaction, then switchFragment shows the one at currentIndex.
		Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (existing instanceof NewChatGroupFrag) {
			fragments[0] = (NewChatGroupFrag) existing;
		} else {
			fragments[0] = new NewChatGroupFrag();
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < fragments.length; i++) {
				trx.add(R.id.fragment_container, fragments[i]).hide(fragments[i]);
			}
			trx.commit();
		}
		// Runs on both paths, so the fragment ends up shown whether it was just added hidden or
		// found again after recreation.
		switchFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onEvent(int eventId, Object data) {
		super.onEvent(eventId, data);
		switch (eventId) {
			// Event 28 finishes this screen. Every other event goes only to the base class.
			case 28:
				finish();
				break;
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		initBackBar();
		setNavTitle(title);
		// The detail screen gets the group id under "id", the same key this screen reads its own
		// id from.
		getTitleBar().setRightIcon(R.mipmap.ic_more, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DemandGroupChatActivity.this, DemandGroupDetailActivity.class);
				intent.putExtra("id", groupId);
				startActivity(intent);
			}
		});
	}

	@Override
	public void findViews() {
	}

	@Override
	public void setViewsValue() {
	}

	@Override
	@LayoutRes
	public int getContentViewId() {
		return R.layout.activity_demand_group_chat;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	int currentIndex = 0;
	/**
	 * The array is always filled at index 0 in onCreate before switchFragment reads it; with one
	 * slot and currentIndex 0, switchFragment always shows that single fragment.
	 */
	NewChatGroupFrag[] fragments = new NewChatGroupFrag[1];

	private void switchFragment() {
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {

			if (i != currentIndex)
				trx.hide(fragments[i]);
			else if (i == currentIndex)
				trx.show(fragments[currentIndex]);

		}
		trx.commit();
	}

	/** 起始 */
	public static void start(Context contenxt, String chatId, TIMConversationType type, String title) {
		Intent intent = createIntent(contenxt, chatId, type, title);
		contenxt.startActivity(intent);
	}

	public static Intent createIntent(Context context, String chatId, TIMConversationType conversationType,
			String title) {
		// For example, start(ctx, "g1", Group, "Title") puts "id"="g1", "title"="Title" and
		// "mType"=Group. This screen itself reads only "id" and "title".
		return new Intent(context, DemandGroupChatActivity.class).putExtra("id", chatId).putExtra("title", title)
				.putExtra("mType", conversationType);
	}
}
