/*
 * Shows a conversation menu for one demand: a group-chat row, a one-to-one chat row with a leader,
 * and a customer-service row, all filled from the launching intent's extras. During creation it
 * asks the instant-messaging SDK to join the group and only logs the outcome. Tapping the group
 * row sends a join request to the app's API; parseResponse turns the reply into a CustomEVal, and
 * onRequestSuccess opens the group chat screen only when the returned data value is 1. The
 * one-to-one row opens a single chat, and the customer-service row opens a web page built from the
 * logged-in user's profile.
 */
package yt.co.app.activity.demand;

import android.support.annotation.LayoutRes;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;

import lib.network.response.ApiResponse;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.frag.base.BaseFrag;
import lib.ut.im.activity.ChatSingleActivity;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ys.LogUtil;
import lib.ys.network.image.NetworkImageView;
import lib.ys.network.image.option.ImageDisplayOption;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

//单聊群聊列表
public class DemandChatListActivity extends BaseActivity {

	private View groupLayout;
	private View singleLayout;
	private View kefuLayout;
	private TextView groupChatTitleView;
	private TextView singleChatTitleView;
	private NetworkImageView groupLogoView;
	private NetworkImageView singleLogoView;
	private String groupId = "new_park_597_test";
	private String groupName;
	private String groupLogo;
	private String chatLeaderId = "";
	private String chatLeaderName;
	private String chatLeaderLogo;
	private BaseFrag[] fragments = new BaseFrag[1];
	int currentIndex = 0;
	String groupTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate. setViewsValue reads groupName, chatLeaderName
		// and chatLeaderLogo, so this order matters if the base class calls the view hooks during
		// creation.
		groupId = this.getIntent().getStringExtra("groupId");
		chatLeaderId = this.getIntent().getStringExtra("chatLeaderId");
		groupName = this.getIntent().getStringExtra("groupName");
		chatLeaderName = this.getIntent().getStringExtra("chatLeaderName");
		groupLogo = this.getIntent().getStringExtra("groupLogo");
		chatLeaderLogo = this.getIntent().getStringExtra("chatLeaderLogo");

		super.onCreate(savedInstanceState);
		
		// The SDK join runs on every creation, separately from the API join sent on a tap; both
		// callbacks only log, so neither outcome changes the screen.
		TIMGroupManager.getInstance().applyJoinGroup(groupId, "some reason", new TIMCallBack() {
		    @Override
		    public void onError(int code, String desc) {
		    	LogUtil.logErrorIfEnabledMsg("dev", "onError disconnected code" + code + ", desc "+desc );
		    	//错误码code和错误描述desc，可用于定位请求失败原因
		    	//错误码code列表请参见错误码表
		    }
		    @Override
		    public void onSuccess() {
		    	LogUtil.logErrorIfEnabledMsg("dev", "onSuccess "  );
		    }
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		initBackBar();
		setNavTitle(R.string.chat_conversation);
	}

	@Override
	public void findViews() {
		groupChatTitleView = (TextView) findView(R.id.title_group_chat);
		singleChatTitleView = (TextView) findView(R.id.title_single_chat);
		groupLogoView = (NetworkImageView) findView(R.id.logo_group);
		singleLogoView = (NetworkImageView) findView(R.id.logo_single);
		groupLayout = findView(R.id.group_layout);
		singleLayout = findView(R.id.single_layout);
		kefuLayout = findView(R.id.kefu_layout);
	}

	@Override
	public void setViewsValue() {
		// groupTitle is kept in a field because onRequestSuccess later passes it to the group chat
		// screen as its title.
		groupTitle = groupName+getString(R.string.group_chat_title);
		groupChatTitleView.setText(groupTitle);
		singleChatTitleView.setText(chatLeaderName+getString(R.string.single_chat_title));
		
		groupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String groupType = "";
				// The group type comes from the id text alone: "new_park_597_test" contains "park"
				// and maps to "park", and any id without it maps to "attract".
				if(groupId.contains("park")){
					groupType = "park";
				}else{
					groupType = "attract";
				}
				
				// Request code 0 is the only request this screen sends, so parseResponse and
				// onRequestSuccess treat every reply as a join result.
				sendRequest(0, ApiRequests.joinUser(groupId, groupType));
			}
		});
		groupLayout.setVisibility(View.GONE);
		singleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The leader's id, name and logo come straight from the launching extras.
				ChatSingleActivity.start(DemandChatListActivity.this, chatLeaderId, chatLeaderName,chatLeaderLogo);

			}
		});
		kefuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLeaderProfile();
			}
		});
		
		singleLogoView.url(chatLeaderLogo).option(new ImageDisplayOption(0)).load();
	}
	
	/**
	 * Builds the customer-service URL from the current profile's uid, name and logo URL, then
	 * opens it in WebViewActivity with a null title.
	 */
	private void openLeaderProfile() {
		Profile profile = Profile.getInstance();
		String url = ApiConfig.buildCustomerServiceUrl(
				profile.getString(Profile.ProfileField.uid),
				profile.getString(Profile.ProfileField.name),
				profile.getString(Profile.ProfileField.logo_url));
		startActivity(WebViewActivity.buildIntent(this, null, url, "60"));
	}

	@Override
	@LayoutRes
	public int getContentViewId() {
		return R.layout.activity_demand_chat_list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	//fragment切换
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

	@Override
	public Object parseResponse(int requestCode, ApiResponse response) throws Exception {
		// Every reply is parsed as a single CustomEVal item, whatever the request code.
		return ApiParser.parseItem(response.getBody(), CustomEVal.class);
	}

	@Override
	public void onRequestSuccess(int requestCode, Object data) {
		ApiResult result = (ApiResult) data;
		if(result.isSuccess()){
			// Only a success result whose data field equals 1 opens the chat. Any other value,
			// such as 0, gets the same group_join_fail toast as a failed result.
			if(((CustomEVal) result.getData()).getInt(CustomEVal.CustomEValField.data)==1){
				DemandGroupChatActivity.start(this, this.groupId, TIMConversationType.Group,groupTitle);
			}else{
				ToastUtil.show(R.string.group_join_fail);
			}
		}else{
			ToastUtil.show(R.string.group_join_fail);
		}
	}
}
