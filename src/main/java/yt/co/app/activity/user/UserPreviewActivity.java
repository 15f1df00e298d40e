/*
 * Shows another user's profile page, choosing one of four header layouts from the "user_style"
 * extra: 1 business, 2 government, 3 park, anything else company. setViews sends a profile
 * request, onNetworkResponse parses the reply text into an ApiResult, and onNetworkSuccess fills
 * the header with the matching bind*Header method, then decides whether to show the footer and
 * wires the follow button. The follow button sends a second request under its own request code. A
 * successful reply flips isFollowed, adjusts the shown fan count and posts event 10. The fields
 * profile, userStyle, isFollowed and serviceTypeItems are shared by the callbacks, the binders and
 * the click handlers.
 */
package yt.co.app.activity.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.analytics.Analytics;
import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.adapter.ProfileCustomFieldAdapter;
import lib.ut.adapter.ProfileServiceTypeAdapter;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.activity.demand.ServiceTypeInfoActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;
import lib.ut.ui.ProfileBinder;
import lib.ut.ui.UiUtil;
import lib.ut.model.CustomEVal;
import lib.ut.model.Government;
import lib.ut.model.Park;
import lib.ut.model.Profile;
import lib.ut.model.Vip;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ut.view.CustomListView;
import lib.ut.view.DrawableCenterTextView;
import lib.ut.view.panel.ProfileDrPanel;
import lib.ys.LogUtil;
import lib.utsns.ui.contact.CntctsActivity;
import lib.utsns.ui.tl.timeline.TimeLineOtherLayout;
import lib.ys.collection.OrderedMap;
import lib.ys.decor.DecorViewEx;
import lib.ys.ex.TitleBarEx;
import lib.ys.util.IntentUtil;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;
import lib.ys.util.view.ViewVisibility;
import lib.ys.network.image.NetworkImageView;
import lib.ys.view.ExpandableTextView;

import yt.co.app.R;
import yt.co.app.activity.demand.DemandChatListActivity;
import yt.co.app.activity.demand.MyPublishDemandListActivity;
import yt.co.app.activity.demand.PublishDemandListActivity;

public class UserPreviewActivity extends BaseFormActivity {

	/**
	 * Log tag; initData uses it when logging the uid read from the intent.
	 */
	private static final String TAG = "UserPreviewActivity";
	/**
	 * Read from the "uid" extra in initData. It is sent with the profile and follow requests,
	 * passed to the contacts and demand screens, and compared with the signed-in user to decide
	 * the footer.
	 */
	private String uid;   //用户id
	/**
	 * Read from the "id" extra and passed as the third argument of the profile request.
	 */
	private String id;    //参数id
	/**
	 * Read from the "country_id" extra. When it is not empty, the trade button opens the demand
	 * editor with this country instead of the action panel.
	 */
	private String countryId;
	/**
	 * Read from "demand_serv_id_2nd", defaulting to 0, and forwarded to the demand editor together
	 * with countryId.
	 */
	private int demandServiceId;

	private TitleBarEx titleBar;

	/**
	 * Tags the profile request so onNetworkResponse and onNetworkSuccess can tell its reply from
	 * the follow reply, which uses 101.
	 */
	private int profileRequestCode = 100;
	/**
	 * Null until the profile request succeeds. The chat branch of onClick checks for null; the
	 * header binders and follow handlers run only after it is set.
	 */
	private Profile profile;
	/**
	 * Starts from the "is_show_opt" extra. After the profile loads it is forced to false for a
	 * missing, "0" or own uid.
	 */
	private boolean showFooter = true;

	/**
	 * Assigned in initFollowButton, so it stays null until a profile has loaded; the follow
	 * success handler checks for that.
	 */
	private DrawableCenterTextView followButton;

	private View footerLayout;
	private View headerExtraLayout;
	/**
	 * Action panel that the trade button shows when the viewed user is not type 300 and no country
	 * was supplied.
	 */
	private ProfileDrPanel drPanel;

	/**
	 * The initial 100 is replaced in createHeaderView by the "user_style" extra, or 0 when that
	 * extra is absent. Every later branch on the user kind reads this value.
	 */
	private int userStyle = 100;
	private CustomListView serviceTypeList;
	/**
	 * Gets the uid in initData and the header view in findViews, and has its requests cancelled in
	 * onDestroy.
	 */
	private TimeLineOtherLayout presenter=new TimeLineOtherLayout();
	/**
	 * Tags the follow/unfollow request so its reply is parsed as a CustomEVal item and handled by
	 * the follow branch.
	 */
	private int followRequestCode = 101;
	/**
	 * Seeded from the profile's is_favorite field in initFollowButton and inverted after each
	 * successful follow reply. A failed reply leaves it unchanged.
	 */
	private boolean isFollowed = false;

	/**
	 * Read once in initData. It picks whether the government guideline text and link prefer the
	 * Chinese or the English field.
	 */
	private boolean isChinese;

	/**
	 * Opens the page with only the "id" extra, so uid, country and demand service fall back to
	 * their defaults in initData.
	 */
	public static void start(Context c, String id) {
		IntentUtil.start(c, new Intent(c, UserPreviewActivity.class).putExtra("id", id));
	}

	/**
	 * Also passes a country and a second-level demand service id. onClick forwards both to the
	 * demand editor when the trade button is pressed.
	 */
	public static void startWithDemand(Context c, String id, int demandServiceId, String countryId) {
		IntentUtil.start(c, new Intent(c, UserPreviewActivity.class)
				.putExtra("id", id)
				.putExtra("demand_serv_id_2nd", demandServiceId)
				.putExtra("country_id", countryId)
		);
	}

	/**
	 * Adds a "profile_allow_trade" flag next to the id.
	 */
	public static void startWithTrade(Context c, String id, boolean addTrade) {
		IntentUtil.start(c,
				new Intent(c, UserPreviewActivity.class)
						.putExtra("profile_allow_trade", addTrade)
						.putExtra("id", id)
		);
	}

	/**
	 * Places the title bar above the content, so the header scrolls beneath it while its alpha
	 * fades.
	 */
	@Override
	protected DecorViewEx.TitleBarState getTitleBarState() {
		return DecorViewEx.TitleBarState.above;
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_profile_new;
	}

	/**
	 * Runs before the profile request, because setViews sends userStyle with that request. For
	 * example, user_style 2 inflates the government header, and a missing extra gives 0 and the
	 * company header.
	 */
	@Override
	public View createHeaderView() {
		userStyle = getIntent().getIntExtra("user_style", 0);
		int viewTypeId;
		switch (userStyle) {
			case 1:
				viewTypeId = R.layout.layout_profile_header_biz_new;
				break;
			case 2:
				viewTypeId = R.layout.layout_profile_header_gov;
				break;
			case 3:
				viewTypeId = R.layout.layout_profile_header_park;
				break;
			default:
				viewTypeId = R.layout.layout_profile_header_co;
				break;
		}
		return inflateView(viewTypeId);
	}


	/**
	 * Collects all intent extras into fields before setViews uses them. The footer flag defaults
	 * to true here and may still be cleared once the profile arrives.
	 */
	@Override
	public void initData() {
		super.initData();

		uid = getIntent().getStringExtra("uid");
		LogUtil.logError(TAG, "mUid: " + uid);

		id = getIntent().getStringExtra("id");
		countryId = getIntent().getStringExtra("country_id");
		demandServiceId = getIntent().getIntExtra("demand_serv_id_2nd", 0);

		showFooter = getIntent().getBooleanExtra("is_show_opt", true);

		isChinese = ConfigPrefs.getInstance().isChinese();
		// Hands the same uid to the timeline presenter, which works alongside the profile request.
		presenter.loadData(uid);

	}

	/**
	 * Cancels the presenter's requests before the base teardown.
	 */
	@Override
	protected void onDestroy() {
		if (presenter != null) {
			presenter.cancelRequests();
		}
		super.onDestroy();
	}


	/**
	 * Hides the base title bar completely. setViews later ties its alpha to the header height
	 * through setTitleBarFade.
	 */
	@Override
	public void initTitleBar() {
		getTitleBar().setAlpha(0.0f);
	}

	@Override
	public void findViews() {
		super.findViews();

		// The second, light title bar starts with a transparent background and gets the light back
		// action in setViews.
		titleBar = (TitleBarEx) findView(R.id.profile_display_title_bar_light);
		headerExtraLayout = findView(R.id.profile_header_layout_extra);
		drPanel = (ProfileDrPanel) findView(R.id.profile_display_layout_action_view);
		footerLayout = findView(R.id.profile_display_layout_footer);

		// Gives the presenter the header inflated by createHeaderView, so that header must already
		// exist when findViews runs.
		presenter.initView(getHeaderView());

	}



	@Override
	public void setViews() {
		super.setViews();

		// First footer decision, taken from the intent only. onNetworkSuccess may hide the footer
		// again after comparing uids.
		if (showFooter) {
			footerLayout.setVisibility(View.VISIBLE);
		} else {
			footerLayout.setVisibility(View.GONE);
		}

		setOnClickListener(R.id.dialog_iv_close);
		setOnClickListener(R.id.profile_footer_layout_chat);

		titleBar.setBackgroundAlpha(0);
		UiUtil.setLightBackAction(titleBar, this);

		// The header height is 0 until the first layout pass. The listener waits for a nonzero
		// height, uses it once as the fade distance and then removes itself, so the fade is not
		// reset on every later layout.
		getLayoutRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				View headerRoot = findView(R.id.profile_header_layout_with_bg);
				int headerHeight = headerRoot.getHeight();
				if (headerHeight != 0) {
					setTitleBarFade(headerHeight, getTitleBar(), 1);
					getLayoutRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});

		clearPending();
		// The reply arrives in onNetworkResponse and then onNetworkSuccess under
		// profileRequestCode; the header stays unbound until then.
		executeRequest(profileRequestCode, ApiRequests.getUserWithStyle(uid, userStyle, id));
	}

	private void clearPending() {

	}

	@Override
	protected void initItems() {

	}

	/**
	 * Runs before onNetworkSuccess and turns the raw text into the object that method casts to
	 * ApiResult. A request code other than the two known ones yields null.
	 */
	@Override
	public Object onNetworkResponse(int requestCode, ApiResponse response) throws Exception {
		Object data = null;

		if (requestCode == profileRequestCode) {
			String source = response.getText();
			// The profile reply goes through the profile parser with an empty second argument. The
			// follow reply uses the generic item parser with CustomEVal.
			data = ApiParser.parseProfileAt(source, "");
		}else if(requestCode == followRequestCode)
		{
			String s = response.getText();
			data = ApiParser.parseItem(s,CustomEVal.class);
		}

		return data;
	}

	/**
	 * Handles two request codes. A profile success binds the header and sets the footer and follow
	 * button. A follow success updates the button, the fan count and isFollowed. A failed
	 * ApiResult is routed to onNetworkError in both cases.
	 */
	@Override
	public void onNetworkSuccess(int requestCode, Object result) {

		if (requestCode == profileRequestCode) {
			ApiResult r = (ApiResult) result;
//					返回用户的详情
			if (r.isSuccess()) {
				// Stored in the field because initFollowButton, the click handlers and the follow
				// handler read it later.
				profile= (Profile) r.getData();

				View header = getHeaderView();

				// Picks the binder with the same userStyle mapping that chose the layout in
				// createHeaderView, so the view ids each binder looks up are present.
				if(userStyle == 1)
				//商家
				bindBusinessHeader(header, profile, true, null);
				else if(userStyle == 2)
				// 政府
				bindGovHeader(header, profile, true, null);
				else if(userStyle == 3)
				//园区
				bindParkHeader(header, profile, true, null);
				else
				//普通公司
				bindCompanyHeader(header, profile, true, null);
//				获得自己的profile
				Profile mine = Profile.getInstance();
				// This local shadows the id field and holds the signed-in user's uid, not the "id"
				// extra.
				String id = mine.getUid();

				// The footer is hidden when there is no real uid to act on, or when the page shows
				// the signed-in user. For example, uid "42" opened by user "42" hides it, and uid
				// "0" hides it for everyone.
				if (TextUtils.isEmpty(uid) || "0".equals(uid)) {
					showFooter = false;
				}
				if (!TextUtils.isEmpty(id) && id.equals(uid)) {
					showFooter = false;
				}

				if (showFooter) {
					showView(footerLayout);
				} else {
					goneView(footerLayout);
				}
				// Must run after profile is assigned, because it reads is_favorite from it.
				initFollowButton();


				// State 0 after a successful bind; the failure path sets state 2 after reporting
				// the error.
				setViewState(0);
			} else {

				onNetworkError(requestCode, new ApiError(r.getMessage()));
				setViewState(2);
			}

//			返回关注和取消关注的结果
		}else if(requestCode == followRequestCode)
		{
			ApiResult r = (ApiResult) result;

			if(r.isSuccess())
			{
				dismissLoadingDialog();
				if(followButton!=null)
				{
					// isFollowed still holds the state before the request here. The defaults
					// describe "now followed", and the branch switches them to "now unfollowed".
					// For example, isFollowed false means the user just followed, so the button
					// shows cancel_follows.
					String text = getString(R.string.cancel_follows);
					Drawable drawable = getResources().getDrawable(R.mipmap.ic_collection);

					if(isFollowed)
					{

						text=getString(R.string.add_follows);
						drawable= getResources().getDrawable(R.mipmap.ic_collection_normal);

					}

					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					followButton.setText(text);
				}

//				修改本地的个人数据
				Profile p = Profile.getInstance();
				// Still the old value: true means the user has just unfollowed.
				if(isFollowed)
				{
					ToastUtil.show(R.string.success_un_favorite);

					// Clamps before subtracting so the shown count never goes below 0. A stored 0
					// becomes 1 and is shown as 0; a stored 5 is shown and stored as 4.
					int fans = profile.getInt(Profile.ProfileField.fans);
					if(fans<=0)fans=1;
					((TextView)findViewById(R.id.profile_fans)).setText(String.valueOf(fans-1));
					profile.put(Profile.ProfileField.fans,fans-1);
					Profile.getInstance().mergeFrom(p);

				}else
				{
					ToastUtil.show(R.string.success_favorite);
					// A negative stored count is raised to 0 before adding, so it is shown as 1. A
					// stored 5 becomes 6.
					int fans = profile.getInt(Profile.ProfileField.fans);
					if(fans<=0)fans=0;
					((TextView)findViewById(R.id.profile_fans)).setText(String.valueOf(fans+1));
					profile.put(Profile.ProfileField.fans,fans+1);
					Profile.getInstance().mergeFrom(p);
				}

//				把isFollow 取反
				isFollowed = !isFollowed;

//				发送刷新事件
				EventBus.getInstance().post(10);

			}else
			{
				// On a failed follow reply, isFollowed and the shown count stay as they were.
				onNetworkError(requestCode, new ApiError(r.getMessage()));
			}

		}


	}

	/**
	 * Sets the follow button's text from is_favorite and wires its click to a follow request. It
	 * reads the profile field, so it only runs after a successful profile load.
	 */
	private void initFollowButton() {
		followButton = (DrawableCenterTextView) findViewById(R.id.profile_footer_layout_trade);
		if (userStyle == 1 || userStyle == 2 || userStyle != 3) {}
		// Seeds the toggle state that the click handler and the follow reply handler both read.
		isFollowed = profile.getBoolean(Profile.ProfileField.is_favorite);
		if (isFollowed) {
			Drawable drawable = getResources().getDrawable(R.mipmap.ic_collection);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			followButton.setText(R.string.cancel_follows);
		} else {
			Drawable drawable = getResources().getDrawable(R.mipmap.ic_collection_normal);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			followButton.setText(R.string.add_follows);
		}
		followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the click with both the signed-in user's type and the viewed user's type.
				Analytics.onEvent("cu_click_follow", String.valueOf(Profile.getInstance().getUserType()),
						"customId", String.valueOf(profile.getUserType()), false);
				// Sends the desired new state, the opposite of isFollowed. The local state flips
				// only when the reply succeeds.
				executeRequest(followRequestCode, ApiRequests.setCustomerFavorite(uid, !isFollowed));
			}
		});
	}

	/**
	 * Handles the chat and trade footer buttons and the two header shortcuts. Each action needing
	 * an account first checks the login state and posts event 20 when signed out.
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();

		Profile mine = Profile.getInstance();
		if(id==R.id.profile_footer_layout_chat){
			if(!mine.isLogin()){
				postEvent(20);
			}else if(profile != null){
				Analytics.onEvent("cu_click_communication", String.valueOf(mine.getUserType()),
						"customId", String.valueOf(profile.getUserType()), false);

				// Park users get a group chat screen, filled with the park's group id and name,
				// its leader and both logos. Other user kinds are handed on through event 19 with
				// the profile.
				if (userStyle == 3) {
					Intent i = new Intent(this, DemandChatListActivity.class);
					i.putExtra("groupId", profile.getString(Profile.ProfileField.group_id));
					i.putExtra("chatLeaderId", profile.getUid());

					i.putExtra("groupName", profile.getString(Profile.ProfileField.name));//话题名称
					i.putExtra("chatLeaderName", profile.getString(Profile.ProfileField.master_name));
					i.putExtra("groupLogo", profile.getString(Profile.ProfileField.logo_url));//用户的logo
					i.putExtra("chatLeaderLogo", profile.getString(Profile.ProfileField.header_url));
					startActivity(i);

				}else {
					postEvent(19, profile);
				}
			}
		}else if(id==R.id.profile_footer_layout_trade)
		{
			if(!mine.isLogin())
			{
				postEvent(20);
			}else
			{
				// Type 300 users open the demand editor with their own country and a fixed service
				// id of 11. Otherwise a country passed in the intent is used with the intent's
				// service id and uid. With neither, the action panel is shown.
				if(profile.getUserType() == 300)
				{
					Intent intent = new Intent("yt.co.app.app.co_new_demand_edit");
					String country = profile.getString(Profile.ProfileField.country);
					intent.putExtra("country_id",country);
					intent.putExtra("demand_serv_id_2nd",11);
					startActivity(intent);
				}else if(!StringUtils.isEmpty(countryId))
				{
					Intent intent = new Intent("yt.co.app.app.co_new_demand_edit");
					intent.putExtra("country_id",countryId);
					intent.putExtra("demand_serv_id_2nd",demandServiceId);
					intent.putExtra("uid",uid);
					startActivity(intent);
				}else
				{
					drPanel.show();
				}

			}
		}else if(id == R.id.profile_header_layout_scan2)
		{
			// Both header shortcuts open the contacts screen for the viewed uid.
			CntctsActivity.start(this,uid);
		}else if(id == R.id.profile_header_layout_desc2)
		{
			CntctsActivity.start(this,uid);
		}
	}

	/**
	 * Returns the base result; clearPending is called only when the base class did not handle the
	 * retry.
	 */
	@Override
	public boolean onRetryClick() {
		boolean done = super.onRetryClick();
		if (!done) {
			clearPending();
		}
		return done;
	}

	//各种类型用户共用的Header的数据
	public void bindCommonHeader(final View header, Profile profile, boolean addTrade, View.OnClickListener listener) {

		// Binds the rows shared by the business and company headers: state icon, avatar, name,
		// counts, website and the optional info rows. hasUserInfo records whether any info row is
		// shown, and that decides the intro divider.
		int state = profile.getInt(Profile.ProfileField.state);

		ProfileBinder.setCheckStateIcon((TextView) header.findViewById(R.id.profile_header_tv_check_state), state);

		// The custom and service edit controls are null-checked, so a header layout without them
		// still binds.
		header.findViewById(R.id.profile_company_edit).setVisibility(View.GONE);
		View customEdit = header.findViewById(R.id.profile_custom_edit);
		if(customEdit != null)
		{
			customEdit.setVisibility(View.GONE);
		}
		View serviceEdit = header.findViewById(R.id.profile_service_edit);
		if(serviceEdit != null)
		{
			serviceEdit.setVisibility(View.GONE);
		}
		NetworkImageView avatar = (NetworkImageView) header.findViewById(R.id.profile_header_iv_avatar);

		String logoUrl = profile.getString(Profile.ProfileField.logo_url);

		ProfileBinder.loadAvatarRounded(avatar, logoUrl);

		String name = profile.getString(Profile.ProfileField.name);
		((TextView) header.findViewById(R.id.profile_header_tv_name)).setText(name);

		// A missing attention or fan count is shown as "0" rather than left blank.
		String attention = profile.getString(Profile.ProfileField.attention);
		if(TextUtils.isEmpty(attention))
		{
			attention="0";
		}
		((TextView)header.findViewById(R.id.profile_attention)).setText(attention);


		String fans = profile.getString(Profile.ProfileField.fans);
		if(TextUtils.isEmpty(fans))
		{
			fans="0";
		}
		((TextView)header.findViewById(R.id.profile_fans)).setText(fans);

		//设置两个布局的背景图的高度为相同
		final ImageView logoBgImage = (ImageView) header.findViewById(R.id.profile_header_iv_bg);
		// Matches the background image height to the header block after layout, shows the image,
		// then removes the listener so the height is set only once.
		if(header.getViewTreeObserver().isAlive())
			header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@TargetApi(16)
				@Override
				public void onGlobalLayout() {
					ViewGroup.LayoutParams layoutParams = logoBgImage.getLayoutParams();

					layoutParams.height = header.findViewById(R.id.profile_header_layout_with_bg).getHeight();
					logoBgImage.setLayoutParams(layoutParams);
					ViewVisibility.show(logoBgImage);
					header.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				}
			});
		//公司网址
		TextView siteTv = (TextView) header.findViewById(R.id.company_site);
		// Final, so the click listener can capture it. When empty, both the link and its caption
		// are hidden.
		final String webSite = profile.getString(Profile.ProfileField.website);
		//如果网址为空，则隐藏网址
		if(TextUtils.isEmpty(webSite)){
			siteTv.setVisibility(View.GONE);
			header.findViewById(R.id.company_site_tv).setVisibility(View.GONE);
		}else {
			siteTv.setText(webSite);
			siteTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			siteTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				Intent i = WebViewActivity.buildIntent(UserPreviewActivity.this, null, webSite, "60");
				startActivity(i);
				}
			});
		}


//		显示用户所属企业类型

		TextView typeTV = (TextView) header.findViewById(R.id.company_type);
		// Assigned on both company-type branches, then only ever raised to true by the rows below.
		boolean hasUserInfo;

		String type = profile.getString(Profile.ProfileField.company_type);
		if(StringUtils.isEmpty(type))
		{
			View layout = header.findViewById(R.id.company_type_layout);
			layout.setVisibility(View.GONE);
			typeTV.setVisibility(View.GONE);
			hasUserInfo = false;
		}else
		{
			// The stored company type is an id, shown through its GlConfig name.
			String companyType = GlConfig.getInstance().getCompanyName(type);
			typeTV.setText(companyType);
			hasUserInfo=true;
		}
//企业地址
		String address = profile.getString(Profile.ProfileField.addr);
		TextView addressTV = (TextView) header.findViewById(R.id.profile_user_addr_name);
		if(TextUtils.isEmpty(address))
		{
			addressTV.setVisibility(View.GONE);
			View tip = header.findViewById(R.id.profile_user_addr_tip);
			tip.setVisibility(View.GONE);
		}else
		{
			String addr = profile.getString(Profile.ProfileField.addr);
			addressTV.setText(addr);
			hasUserInfo = true;
		}
//		众标国家
		TextView zbCountryTV = (TextView) header.findViewById(R.id.zb_country_name);
		if(zbCountryTV!=null)
		{
			String zb = profile.getString(Profile.ProfileField.zb_country_id);
			// The name lookup runs before the emptiness check, but the visibility of the row
			// depends on the raw id.
			String zb_name = GlConfig.getInstance().getName(zb);
			if(TextUtils.isEmpty(zb))
			{
				zbCountryTV.setVisibility(View.GONE);
				View tip = header.findViewById(R.id.zb_country_tv);
				tip.setVisibility(View.GONE);
			}else
			{
				zbCountryTV.setVisibility(View.VISIBLE);
				View tip = header.findViewById(R.id.zb_country_tv);
				tip.setVisibility(View.VISIBLE);
				zbCountryTV.setText(zb_name);
				hasUserInfo = true;
			}
		}
//		众标地址
		String zbAddress = profile.getString(Profile.ProfileField.zb_address);
		TextView zbAddressTV = (TextView) header.findViewById(R.id.zb_country_addr_name);
		if(zbAddressTV!=null)
		{
			if(TextUtils.isEmpty(zbAddress))
			{
				zbAddressTV.setVisibility(View.GONE);
				View tip = header.findViewById(R.id.zb_country_addr_tv);
				tip.setVisibility(View.GONE);
			}else
			{
				zbAddressTV.setVisibility(View.VISIBLE);
				View tip = header.findViewById(R.id.zb_country_addr_tv);
				tip.setVisibility(View.VISIBLE);
				zbAddressTV.setText(zbAddress);
				hasUserInfo = true;
			}
		}

		//           显示公司所在行业
		TextView trade = (TextView) header.findViewById(R.id.company_belong_trade);
		String companyUnder = profile.getString(Profile.ProfileField.company_under);
		// Visibility depends on the resolved name, so an id that GlConfig cannot resolve also
		// hides the industry row.
		String continent = GlConfig.getInstance().getContinentName(companyUnder);
		if(TextUtils.isEmpty(continent))
		{
			trade.setVisibility(View.GONE);
			View tip = header.findViewById(R.id.company_belong_trade_tv);
			tip.setVisibility(View.GONE);
		}else
		{
			trade.setText(continent);
			hasUserInfo = true;
		}
		//显示用户感兴趣的服务
		String likeService = profile.getString(Profile.ProfileField.like_sev);
		TextView servTV = (TextView) header.findViewById(R.id.interested_service);

		if(!TextUtils.isEmpty(likeService))
		{
			// For example, like_sev "1,23" looks up two names, and each is appended followed by a
			// space, leaving a trailing space.
			String[] list = likeService.split(",");
			if(likeService != null && list.length > 0)
			{
				String[] allServiceName = GlConfig.getInstance().getServiceNames(list);
				String serviceName = "";
				int len = allServiceName.length;
				for (int i=0;i<len;i++)
				{
					String serviceItem = allServiceName[i];
					serviceName += serviceItem+" ";
				}

				if(servTV != null)
				{
					servTV.setText(serviceName);
				}
				hasUserInfo = true;
			}
		}else
		{
			if(servTV != null)
			{
				// This is the same view as servTV, hidden when the user lists no services; its
				// caption is hidden separately.
				View tip = header.findViewById(R.id.interested_service);
				tip.setVisibility(View.GONE);
			}
			View tip = header.findViewById(R.id.interested_service_tv);
			if(tip != null)
			{
				tip.setVisibility(View.GONE);
			}
		}
//		如果以上的数据有一个不为空则显示一个分隔符

		if(hasUserInfo)
		{
			header.findViewById(R.id.divider_intro).setVisibility(View.VISIBLE);
		}else
		{
			header.findViewById(R.id.divider_intro).setVisibility(View.GONE);
		}

//		企业发布的需求列表
		attDemandLayout = findView(R.id.att_demand_layout);
		if(attDemandLayout != null)
		{
			attDemandLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserPreviewActivity.this,PublishDemandListActivity.class);
					// The list type is "inv" only when userStyle is 100, and "att" for any other
					// value.
					if(userStyle == 100)
					{
						intent.putExtra("type","inv");
					}else
					{
						intent.putExtra("type","att");
					}
					intent.putExtra("uid",profile.getUid());
					startActivity(intent);
				}
			});
		}
	}




	//登陆公司用户的Header
	public void bindCompanyHeader(View header, Profile profile, boolean hasTrade, View.OnClickListener tradeListener) {
		//公司用户

		bindCommonHeader(header,profile,hasTrade,tradeListener);
		//扫一扫
		header.findViewById(R.id.profile_header_layout_scan2).setOnClickListener(this);
		//获取更多信息
		header.findViewById(R.id.profile_header_layout_desc2).setOnClickListener(this);
//      需求管理
		View push = findView(R.id.publish_my_info);
		if(push != null)
		{
			push.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserPreviewActivity.this,MyPublishDemandListActivity.class);
					intent.putExtra("uid",uid);
					startActivity(intent);
				}
			});
		}
		//企业简介
		TextView intro = (TextView) header.findViewById(R.id.company_intro);
		// An empty intro hides both the text and its caption.
		String profile1 = profile.getString(Profile.ProfileField.user_profile);
		if(TextUtils.isEmpty(profile1))
		{
			intro.setVisibility(View.GONE);
			View tip = header.findViewById(R.id.company_intro_tv);
			tip.setVisibility(View.GONE);
		}else
		{
			intro.setText(profile1);
		}

		TextView site = (TextView) header.findViewById(R.id.detail_url);
		// Only the click target is set when a detail URL exists; the text of this view comes from
		// the layout.
		final String detailUrl = profile.getString(Profile.ProfileField.detail_url);
		if(TextUtils.isEmpty(detailUrl))
		{
			site.setVisibility(View.GONE);
		}else
		{
			site.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = WebViewActivity.buildIntent(UserPreviewActivity.this, null, detailUrl, "60");
					startActivity(i);
				}
			});
		}




//		显示公司所属的企业类型

		TextView typeTV = (TextView) header.findViewById(R.id.company_type);
		String type = profile.getString(Profile.ProfileField.company_type);
		if(StringUtils.isEmpty(type))
		{
			View layout = header.findViewById(R.id.company_type_layout);
			layout.setVisibility(View.GONE);
			typeTV.setVisibility(View.GONE);
		}else
		{
			String companyType = GlConfig.getInstance().getCompanyName(type);
			typeTV.setText(companyType);
		}
//		显示用户国家
		String country = profile.getString(Profile.ProfileField.country);
		// The country row is shown with the GlConfig name of the stored id, or hidden as a whole
		// when there is no id.
		if(TextUtils.isEmpty(country))
		{
			header.findViewById(R.id.company_country_layout).setVisibility(View.GONE);
		}else {
			header.findViewById(R.id.company_country_layout).setVisibility(View.VISIBLE);
			String countryName = GlConfig.getInstance().getName(country);
			TextView v = (TextView) header.findViewById(R.id.company_country_name);
			v.setText(countryName);
		}


//显示公司地址
		String address = profile.getString(Profile.ProfileField.addr);
		TextView addressTV = (TextView) header.findViewById(R.id.profile_user_addr_name);
		if(TextUtils.isEmpty(address))
		{
			addressTV.setVisibility(View.GONE);
			View tip = header.findViewById(R.id.profile_user_addr_tip);
			tip.setVisibility(View.GONE);
		}else
		{
			String addr = profile.getString(Profile.ProfileField.addr);
			addressTV.setText(addr);
		}

//       显示感兴趣的国家

		TextView interested = (TextView) header.findViewById(R.id.interested_country);

		// Each VIP entry's id is turned into a country name, and the names are joined with
		// trailing spaces. A null or empty list hides the row and its caption.
		List<Vip> vips = profile.getVips();

		if(vips != null && !vips.isEmpty())
		{
			String allCountry = "";
			String countryName;
			for (Vip vip :vips)
			{
				countryName = GlConfig.getInstance().getName(vip.getString(Vip.VipField.id));
				allCountry = allCountry+countryName+" ";
			}
			interested.setText(allCountry);
		}else
		{
			interested.setVisibility(View.GONE);
			View tip = header.findViewById(R.id.interested_country_tv);
			tip.setVisibility(View.GONE);
		}

//	投资需求
		ExpandableTextView projectsTV = (ExpandableTextView) header.findViewById(R.id.company_business_demand);
		// Null-checked, so a header layout without the investment demand view still binds.
		if(projectsTV!=null)
		{
			String projects = profile.getString(Profile.ProfileField.investment_demand);
			if(TextUtils.isEmpty(projects))
			{
				header.findViewById(R.id.company_business_demand_layout).setVisibility(View.GONE);
			}else {
				View layout = header.findViewById(R.id.company_business_demand_layout);
				layout.setVisibility(View.VISIBLE);
				projectsTV.setText(projects);
			}
		}


		// Both run after the header rows. bindLabels overwrites the caption texts for the current
		// userStyle.
		bindUserInfoList(profile);

		bindLabels();

	}



	//	显示商家详情的页面
	public void bindBusinessHeader(View header, Profile profile, boolean addTrade, View.OnClickListener listener) {
		bindCommonHeader(header,profile,addTrade,listener);

		View push = findView(R.id.publish_my_info);
		if(push != null)
		{
			push.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserPreviewActivity.this,MyPublishDemandListActivity.class);
					intent.putExtra("uid",uid);
					startActivity(intent);
				}
			});
		}

		//扫一扫
		header.findViewById(R.id.profile_header_layout_scan2).setOnClickListener(this);
		//获取更多信息
		header.findViewById(R.id.profile_header_layout_desc2).setOnClickListener(this);


		boolean hasUserInfo;
		//显示公司业务范围
		TextView trade = (TextView) header.findViewById(R.id.company_belong_trade);
		String country = profile.getString(Profile.ProfileField.country);
		String countryName = GlConfig.getInstance().getName(country);
		// Unlike the common binder, this row shows the country name, so an unresolvable country
		// hides it.
		if(TextUtils.isEmpty(countryName))
		{
			trade.setVisibility(View.GONE);
			View tip = header.findViewById(R.id.company_belong_trade_tv);
			tip.setVisibility(View.GONE);
		}else
		{
			trade.setVisibility(View.VISIBLE);
			View tip = header.findViewById(R.id.company_belong_trade_tv);
			tip.setVisibility(View.VISIBLE);
			trade.setText(countryName);
		}
//		显示企业简介
		TextView intro = (TextView) header.findViewById(R.id.company_intro);
		String company_profile= profile.getString(Profile.ProfileField.user_profile);
		if(TextUtils.isEmpty(company_profile))
		{
			intro.setVisibility(View.GONE);
			View tip = header.findViewById(R.id.company_intro_tv);
			tip.setVisibility(View.GONE);
			hasUserInfo = false;
		}else
		{
			intro.setText(company_profile);
			hasUserInfo = true;
		}

		TextView site = (TextView) header.findViewById(R.id.detail_url);
		final String detailUrl = profile.getString(Profile.ProfileField.detail_url);
		if(TextUtils.isEmpty(detailUrl))
		{
			site.setVisibility(View.GONE);
		}else
		{

			site.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent i = WebViewActivity.buildIntent(UserPreviewActivity.this, null, detailUrl, "60");
					startActivity(i);
				}
			});
		}

		String webSite = profile.getString(Profile.ProfileField.website);

		//有网址或有企业简介时显示分隔符
		if(!TextUtils.isEmpty(webSite) || hasUserInfo)
		{
			header.findViewById(R.id.divider_intro).setVisibility(View.VISIBLE);
		}else
		{
			header.findViewById(R.id.divider_intro).setVisibility(View.GONE);
		}

		// Builds the parent and child service rows; it reads p_service_type and service_type from
		// the profile.
		bindServiceTypes(profile,header);

		bindUserInfoList(profile);

		bindLabels();
	}
	//	政府详情的界面
	public void bindGovHeader(final View header, Profile profile, boolean addTrade, View.OnClickListener listener) {

		header.findViewById(R.id.profile_company_edit).setVisibility(View.GONE);

		//扫一扫
		header.findViewById(R.id.profile_header_layout_scan2).setOnClickListener(this);
		//获取更多信息
		header.findViewById(R.id.profile_header_layout_desc2).setOnClickListener(this);

		Government government = null;
		NetworkImageView avatar = (NetworkImageView) header.findViewById(R.id.profile_header_iv_avatar);
		try {
			View push = findView(R.id.publish_my_info);

			if(push != null)
			{
				push.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UserPreviewActivity.this,MyPublishDemandListActivity.class);
						intent.putExtra("uid",uid);
						startActivity(intent);
					}
				});
			}

			// If this lookup or cast throws, the catch below leaves government null and none of
			// the rows further down are bound.
			government = (Government) profile.getObject(Profile.ProfileField.government_detail);

			attDemandLayout = findView(R.id.att_demand_layout);
			if(attDemandLayout != null)
			{
				attDemandLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UserPreviewActivity.this,PublishDemandListActivity.class);
						if(userStyle == 100)
						{
							intent.putExtra("type","inv");
						}else
						{
							intent.putExtra("type","att");
						}
						intent.putExtra("uid",profile.getUid());
						startActivity(intent);
					}
				});
			}

		} catch (Exception e) {
		}

		if(government != null)
		{
			int state = government.getInt(Government.GovernmentField.state);
			ProfileBinder.setCheckStateIcon((TextView) header.findViewById(R.id.profile_header_tv_check_state), state);
			// R.mipmap.ic_gov_logo is passed as the fallback image for the government logo.
			ProfileBinder.loadAvatarOrDefault(avatar, government.getString(Government.GovernmentField.logo_url), R.mipmap.ic_gov_logo);
			TextView textView = (TextView) header.findViewById(R.id.profile_header_tv_name);
			textView.setText(government.getString(Government.GovernmentField.name));
			textView.setOnClickListener(this);

			String attention = profile.getString(Profile.ProfileField.attention);
			if(TextUtils.isEmpty(attention))
			{
				attention="0";
			}
			((TextView)header.findViewById(R.id.profile_attention)).setText(attention);


			String fans = profile.getString(Profile.ProfileField.fans);
			if(TextUtils.isEmpty(fans))
			{
				fans="0";
			}
			((TextView)header.findViewById(R.id.profile_fans)).setText(fans);


			//设置两个布局的背景图的高度为相同
			final ImageView logoBgImage = (ImageView) header.findViewById(R.id.profile_header_iv_bg);
			// Same one-shot height match as in bindCommonHeader, guarded by the observer still
			// being alive.
			if (header.getViewTreeObserver().isAlive()) {
				header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@TargetApi(16)
					@Override
					public void onGlobalLayout() {
						ViewGroup.LayoutParams layoutParams = logoBgImage.getLayoutParams();

						layoutParams.height = header.findViewById(R.id.profile_header_layout_with_bg).getHeight();
						logoBgImage.setLayoutParams(layoutParams);
						ViewVisibility.show(logoBgImage);
						header.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					}
				});
			}
//			显示政府网址
			TextView siteTv = (TextView) header.findViewById(R.id.company_site);
			String governmentSite = null;
			governmentSite = government.getString(Government.GovernmentField.website);
			//如果网址为空，则隐藏网址
			if(TextUtils.isEmpty(governmentSite)){
				siteTv.setVisibility(View.GONE);
				header.findViewById(R.id.company_site_tv).setVisibility(View.GONE);
			}else {
				final String webSite = governmentSite;
				siteTv.setText(webSite);
				siteTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				siteTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = WebViewActivity.buildIntent(UserPreviewActivity.this, null, webSite, "60");
						startActivity(i);
					}
				});
			}

//		显示政府类型

			TextView typeTV = (TextView) header.findViewById(R.id.company_type);
			// The ministries field is shown as it is, with no GlConfig lookup.
			String type = government.getString(Government.GovernmentField.ministries);
			if(TextUtils.isEmpty(type))
			{
				typeTV.setVisibility(View.GONE);
				header.findViewById(R.id.company_type_layout).setVisibility(View.GONE);
			}else
			{
				typeTV.setText(type);
			}

//			显示政府地址
			TextView addressTv = (TextView) header.findViewById(R.id.profile_user_addr_name);
			String address = government.getString(Government.GovernmentField.address);
			if(TextUtils.isEmpty(address))
			{

				addressTv.setVisibility(View.GONE);
				header.findViewById(R.id.profile_user_addr_tip).setVisibility(View.GONE);
			}else
			{
				addressTv.setText(address);
			}

			//		众标国家
			TextView zbCountryTV = (TextView) header.findViewById(R.id.zb_country_name);
			if(zbCountryTV!=null)
			{
				// The zb country and zb address come from the profile itself, not from the
				// government object.
				String zb = profile.getString(Profile.ProfileField.zb_country_id);
				String zb_name = GlConfig.getInstance().getName(zb);
				if(TextUtils.isEmpty(zb))
				{
					zbCountryTV.setVisibility(View.GONE);
					View tip = header.findViewById(R.id.zb_country_tv);
					tip.setVisibility(View.GONE);
				}else
				{
					zbCountryTV.setVisibility(View.VISIBLE);
					View tip = header.findViewById(R.id.zb_country_tv);
					tip.setVisibility(View.VISIBLE);
					zbCountryTV.setText(zb_name);

				}
			}
//		众标地址
			String zbAddress = profile.getString(Profile.ProfileField.zb_address);
			TextView zbAddressTV = (TextView) header.findViewById(R.id.zb_country_addr_name);

			if(TextUtils.isEmpty(zbAddress))
			{
				zbAddressTV.setVisibility(View.GONE);
				View tip = header.findViewById(R.id.zb_country_addr_tv);
				tip.setVisibility(View.GONE);
			}else
			{
				zbAddressTV.setVisibility(View.VISIBLE);
				View tip = header.findViewById(R.id.zb_country_addr_tv);
				tip.setVisibility(View.VISIBLE);
				zbAddressTV.setText(zbAddress);
			}

			//显示行政管辖范围
			TextView jurisdTV = (TextView) header.findViewById(R.id.company_belong_trade);
			// The jurisdiction text fills the view that other header kinds use for industry;
			// bindLabels gives it the jurisdiction caption when userStyle is 2.
			String juris = government.getString(Government.GovernmentField.jurisdiction);
			if(TextUtils.isEmpty(juris))
			{
				jurisdTV.setVisibility(View.GONE);
				header.findViewById(R.id.company_belong_trade_tv).setVisibility(View.GONE);
			}else
			{
				jurisdTV.setText(juris);
			}

			//           显示government_function--gov_function
			ExpandableTextView functionTV = (ExpandableTextView) header.findViewById(R.id.company_intro);
			String function = government.getString(Government.GovernmentField.gov_function);
			if(TextUtils.isEmpty(function))
			{
				functionTV.setVisibility(View.GONE);
				header.findViewById(R.id.company_intro_tv).setVisibility(View.GONE);
			}else
			{
				functionTV.setText(function);
			}


//		显示招商引资的情况，attract_investme--attract_investment
			ExpandableTextView attractTV = (ExpandableTextView) header.findViewById(R.id.company_business_demand);
			// When there is no attract_investment text, its block and the intro divider below it
			// are hidden together.
			if(attractTV != null)
			{
				String attracts = government.getString(Government.GovernmentField.attract_investment);
				if(TextUtils.isEmpty(attracts))
				{
					header.findViewById(R.id.company_business_demand_layout).setVisibility(View.GONE);
					View divider = header.findViewById(R.id.divider_company_intro);
					divider.setVisibility(View.GONE);
				}else {
					View layout = header.findViewById(R.id.company_business_demand_layout);
					layout.setVisibility(View.VISIBLE);
					attractTV.setText(attracts);
				}
			}

			//national_guideline，按语言优先取对应字段，缺失时取另一语言
			String guideline;
			String webUrl;
			if(this.isChinese) {
				guideline = government.getString(Government.GovernmentField.national_guideline);
				webUrl = government.getString(Government.GovernmentField.national_web_url);
				if(TextUtils.isEmpty(guideline)) {
					guideline = government.getString(Government.GovernmentField.national_guideline_en);
				}
				if(TextUtils.isEmpty(webUrl)) {
					webUrl = government.getString(Government.GovernmentField.national_web_url_en);
				}
			} else {
				guideline = government.getString(Government.GovernmentField.national_guideline_en);
				if(TextUtils.isEmpty(guideline)) {
					guideline = government.getString(Government.GovernmentField.national_guideline);
				}
				webUrl = government.getString(Government.GovernmentField.national_web_url_en);
				if(TextUtils.isEmpty(webUrl)) {
					webUrl = government.getString(Government.GovernmentField.national_web_url);
				}
			}
			// Only the guideline text decides visibility. The "more" link is wired with whatever
			// URL the fallback chain produced, even an empty one.
			if(TextUtils.isEmpty(guideline))
			{
				header.findViewById(R.id.country_info_layout).setVisibility(View.GONE);
			}else {
				View layout = header.findViewById(R.id.country_info_layout);
				layout.setVisibility(View.VISIBLE);
				TextView tv = (TextView) header.findViewById(R.id.country_info);
				tv.setText(guideline);
				final String moreUrl = webUrl;
				tv = (TextView) header.findViewById(R.id.country_info_more);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = WebViewActivity.buildIntent(UserPreviewActivity.this, null, moreUrl, "60");
						startActivity(i);

					}
				});
			}



			bindUserInfoList(profile);

			bindLabels();
		}
	}

	//园区详情的界面
	public void bindParkHeader(final View header, Profile profile, boolean addTrade, View.OnClickListener listener) {
//	点击扫一扫按钮
		header.findViewById(R.id.profile_header_layout_scan2).setOnClickListener(this);
		//获取更多信息
		header.findViewById(R.id.profile_header_layout_desc2).setOnClickListener(this);

		header.findViewById(R.id.profile_company_edit).setVisibility(View.GONE);

		NetworkImageView avatar = (NetworkImageView) header.findViewById(R.id.profile_header_iv_avatar);
		Park park = null;
		try {
			View push = findView(R.id.publish_my_info);

			if(push != null)
			{
				push.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UserPreviewActivity.this,MyPublishDemandListActivity.class);
						intent.putExtra("uid",uid);
						startActivity(intent);
					}
				});
			}


			// If this throws, park stays null and the header is left with only its listeners and
			// the hidden edit control.
			park = (Park) profile.getObject(Profile.ProfileField.park_detail);

			attDemandLayout = findView(R.id.att_demand_layout);

			if(attDemandLayout != null)
			{
				attDemandLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UserPreviewActivity.this,PublishDemandListActivity.class);
						if(userStyle == 100)
						{
							intent.putExtra("type","inv");
						}else
						{
							intent.putExtra("type","att");
						}
						intent.putExtra("uid",profile.getUid());
						startActivity(intent);
					}
				});
			}

		} catch (Exception e) {
		}
		if(park != null)
		{
			ProfileBinder.loadAvatarOrDefault(avatar, park.getString(Park.ParkField.logo_url), R.mipmap.ic_park_logo);

			int state = park.getInt(Park.ParkField.state);
			ProfileBinder.setCheckStateIcon((TextView) header.findViewById(R.id.profile_header_tv_check_state), state);

			((TextView) header.findViewById(R.id.profile_header_tv_name)).setText(park.getString(Park.ParkField.name));

			String attention = profile.getString(Profile.ProfileField.attention);
			if(TextUtils.isEmpty(attention))
			{
				attention="0";
			}
			((TextView)header.findViewById(R.id.profile_attention)).setText(attention);


			String fans = profile.getString(Profile.ProfileField.fans);
			if(TextUtils.isEmpty(fans))
			{
				fans="0";
			}
			((TextView)header.findViewById(R.id.profile_fans)).setText(fans);


			//设置两个布局的背景图的高度为相同
			final ImageView logoBgImage = (ImageView) header.findViewById(R.id.profile_header_iv_bg);
			if (header.getViewTreeObserver().isAlive()) {
				header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@TargetApi(16)
					@Override
					public void onGlobalLayout() {
						ViewGroup.LayoutParams layoutParams = logoBgImage.getLayoutParams();

						layoutParams.height = header.findViewById(R.id.profile_header_layout_with_bg).getHeight();
						logoBgImage.setLayoutParams(layoutParams);
						ViewVisibility.show(logoBgImage);
						header.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					}
				});
			}
//		园区网站
			TextView siteTv = (TextView) header.findViewById(R.id.company_site);
			final String webSite = park.getString(Park.ParkField.website);
			//如果网址为空，则隐藏网址
			if(TextUtils.isEmpty(webSite)){
				siteTv.setVisibility(View.GONE);
				header.findViewById(R.id.company_site_tv).setVisibility(View.GONE);
			}else {
				siteTv.setText(webSite);
				siteTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				siteTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = WebViewActivity.buildIntent(UserPreviewActivity.this, null, webSite, "60");
						startActivity(i);
					}
				});
			}

//		显示园区类型
			TextView typeTV = (TextView) header.findViewById(R.id.company_type);
			String type = park.getString(Park.ParkField.type);
			String parkType = "";
			// Scans the configured park types linearly and keeps the type text of the last id
			// equal to the park's type. With no match, parkType stays "" and the type row is
			// hidden.
			for (Cu category : (OrderedMap<?, Cu>) GlConfig.getInstance().getObject(GlConfig.Key.park_type)) {
				if(category.getString(Cu.CuField.id).equals(type)) {
					parkType = category.getString(Cu.CuField.type);
				}
			}

			// Set by the type branch and raised by the service direction and address rows; it
			// drives the intro divider below.
			boolean hasUserInfo;
			if(TextUtils.isEmpty(parkType))
			{
				typeTV.setVisibility(View.GONE);
				header.findViewById(R.id.company_type_layout).setVisibility(View.GONE);
				hasUserInfo = false;
			}else
			{
				typeTV.setText(parkType);
				hasUserInfo = true;
			}

//		显示园区所属行业--服务方向
			TextView jurisdTV = (TextView) header.findViewById(R.id.company_belong_trade);
			String juris = park.getString(Park.ParkField.service_types);
			if(TextUtils.isEmpty(juris))
			{
				jurisdTV.setVisibility(View.GONE);
				header.findViewById(R.id.company_belong_trade_tv).setVisibility(View.GONE);
			}else
			{
				jurisdTV.setText(juris);
				hasUserInfo = true;
			}
//		园区地址
			String address = park.getString(Park.ParkField.address);
			TextView addressTV = (TextView) header.findViewById(R.id.profile_user_addr_name);
			if(TextUtils.isEmpty(address))
			{
				addressTV.setVisibility(View.GONE);
				View tip = header.findViewById(R.id.profile_user_addr_tip);
				tip.setVisibility(View.GONE);
			}else
			{
				String addr = address;
				addressTV.setText(addr);
				hasUserInfo = true;
			}

			//分割线修改显示
			if(hasUserInfo) {
				header.findViewById(R.id.divider_intro).setVisibility(View.VISIBLE);
			} else {
				header.findViewById(R.id.divider_intro).setVisibility(View.GONE);
			}
			//园区简介，园区优势等

			TextView desc = (TextView) header.findViewById(R.id.park_info_tv_1);
			// Fixed captions that bindLabels later replaces with string resources, because it runs
			// at the end of this method while userStyle is 3.
			desc.setText("园区简介");
			TextView parkDesc = (TextView) header.findViewById(R.id.park_info_tv_2);
			parkDesc.setText("园区优势");

			TextView policy = (TextView) header.findViewById(R.id.park_info_tv_3);
			policy.setText("政策相关");

			TextView entry = (TextView) header.findViewById(R.id.park_info_tv_4);
			entry.setText("入驻指标");

			TextView parkIntro = (TextView) header.findViewById(R.id.park_info_1);
			// When the intro is empty, its text, its caption and its divider are hidden together.
			String intro = park.getString(Park.ParkField.intro);
			if(TextUtils.isEmpty(intro))
			{
				parkIntro.setVisibility(View.GONE);
				desc.setVisibility(View.GONE);
				header.findViewById(R.id.park_info_1_divider).setVisibility(View.GONE);
			}else
			{
				parkIntro.setVisibility(View.VISIBLE);
				desc.setVisibility(View.VISIBLE);
				parkIntro.setText(intro);
			}

			TextView site = (TextView) header.findViewById(R.id.detail_url);

			// As in the other headers, an existing detail URL only gets a click listener.
			final String detailUrl = park.getString(Park.ParkField.detail_url);
			if(TextUtils.isEmpty(detailUrl))
			{
				site.setVisibility(View.GONE);
			}else
			{
				site.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent i = WebViewActivity.buildIntent(UserPreviewActivity.this, null, detailUrl, "60");
						startActivity(i);
					}
				});
			}





//			园区优势
			ExpandableTextView parkInfo2 = (ExpandableTextView) header.findViewById(R.id.park_info_2);
			String parkAdv = park.getString(Park.ParkField.park_advantage);
			// When there is no advantage text, its caption (park_info_tv_2) and its divider are
			// hidden as well.
			if(TextUtils.isEmpty(parkAdv))
			{
				parkDesc.setVisibility(View.GONE);
				parkInfo2.setVisibility(View.GONE);
				header.findViewById(R.id.park_info_2_divider).setVisibility(View.GONE);
			}else
			{
				parkInfo2.setText(parkAdv);
			}

			//商务成本
			ExpandableTextView parkInfo3 = (ExpandableTextView) header.findViewById(R.id.park_info_3);
			String business = park.getString(Park.ParkField.business_cost);
			// When there is no business cost, caption park_info_tv_3 is hidden; bindLabels labels
			// that caption with business_cost.
			if(TextUtils.isEmpty(business))
			{
				parkInfo3.setVisibility(View.GONE);
				policy.setVisibility(View.GONE);
				header.findViewById(R.id.park_info_3_divider).setVisibility(View.GONE);
			}else
			{
				parkInfo3.setText(business);
			}

			ExpandableTextView parkInfo4 = (ExpandableTextView) header.findViewById(R.id.park_info_4);
			String policyInfo = park.getString(Park.ParkField.policy_related);
			if(TextUtils.isEmpty(policyInfo))
			{
				parkInfo4.setVisibility(View.GONE);
				entry.setVisibility(View.GONE);
				header.findViewById(R.id.park_info_4_divider).setVisibility(View.GONE);
			}else {
				parkInfo4.setText(policyInfo);
			}
			//园区企业列表
			View memberListView = header.findViewById(R.id.park_member_list);
			// The list_of_companies value is opened as a URL in the web view. Without it, the
			// whole member list row is hidden.
			final String companyList = park.getString(Park.ParkField.list_of_companies);
			if (!TextUtils.isEmpty(companyList)) {
				memberListView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = WebViewActivity.buildIntent(UserPreviewActivity.this, null, companyList, "60");
						startActivity(i);
					}
				});
			} else {
				memberListView.setVisibility(View.GONE);
			}
			TextView memberListCount = (TextView) header.findViewById(R.id.park_member_list_num);
			// The count is appended after a full-width colon, without a check for emptiness.
			memberListCount.setText(getString(R.string.companies) + "：" + park.getString(Park.ParkField.company_count));

			bindUserInfoList(profile);

			bindLabels();
		}
	}

	/**
	 * Builds one flat list for the adapter: each parent service (status 0) is followed by its
	 * children (status 1). A child belongs to a parent when it starts with the parent id and is
	 * two digits longer. For example, parents "1,12" and children "101,1203,205" give 1, 101, 12,
	 * 1203, and 205 is dropped.
	 */
	private void bindServiceTypes(Profile profile, View header)
	{
//		父服务id--p_service_type
			String pServiceType = profile.getString(Profile.ProfileField.p_service_type);

			if(TextUtils.isEmpty(pServiceType))
			{
//				没有数据的时候隐藏服务类型
				header.findViewById(R.id.company_service_type_title).setVisibility(View.GONE);
				header.findViewById(R.id.service_type_list).setVisibility(View.GONE);
			}else
			{
				String[] pidList = pServiceType.split(",");
				// Uses pservices[i] and sServices[j] by the same index as the id arrays, which
				// relies on getServiceNames returning one name per id in order.
				String[] pservices = GlConfig.getInstance().getServiceNames(pidList);
				String serviceTypeStr =profile.getString(Profile.ProfileField.service_type);
				String[] serviceIdList = serviceTypeStr.split(",");
				String[] sServices = GlConfig.getInstance().getServiceNames(serviceIdList);

				int len = pidList.length;


//			封装父服务集合
				for(int i = 0;i<len;i++)
				{
					String pId = pidList[i];
					String pService = pservices[i];
					CustomEVal pETVal = new CustomEVal();
					pETVal.put(CustomEVal.CustomEValField.id, pId);
					pETVal.put(CustomEVal.CustomEValField.data,pService);
//				状态为1则表示要让点击事件起作用
					pETVal.put(CustomEVal.CustomEValField.status,0);

					// Appended to the serviceTypeItems field, which this method does not clear, so
					// the click handler can look items up by position.
					serviceTypeItems.add(pETVal);

//				封装子服务集合：1位父id对应3位子id，2位父id对应4位子id
					int sLen = serviceIdList.length;
					for(int j = 0;j<sLen;j++)
					{
						String sId = serviceIdList[j];
						String service = sServices[j];


						// Parent ids of any length other than 1 or 2 get no children.
						if(pId.length()==1)
						{

							if(sId.length()==3 && sId.startsWith(pId))
							{
								CustomEVal sETVal = new CustomEVal();
								sETVal.put(CustomEVal.CustomEValField.id,sId);
								sETVal.put(CustomEVal.CustomEValField.data,service);
								sETVal.put(CustomEVal.CustomEValField.status,1);
								serviceTypeItems.add(sETVal);
							}
						}else if(pId.length()==2)
						{
							if(sId.length()==4 && sId.startsWith(pId))
							{
								CustomEVal sETVal = new CustomEVal();
								sETVal.put(CustomEVal.CustomEValField.id,sId);
								sETVal.put(CustomEVal.CustomEValField.data,service);
								sETVal.put(CustomEVal.CustomEValField.status,1);
								serviceTypeItems.add(sETVal);
							}
						}
					}

				}

				// Hides the title and list when no items were built.
				if(serviceTypeItems.isEmpty())
				{
					header.findViewById(R.id.company_service_type_title).setVisibility(View.GONE);
					header.findViewById(R.id.service_type_list).setVisibility(View.GONE);
				}else
				{
					header.findViewById(R.id.company_service_type_title).setVisibility(View.VISIBLE);
					header.findViewById(R.id.service_type_list).setVisibility(View.VISIBLE);
					serviceTypeList = (CustomListView) header.findViewById(R.id.service_type_list);
					ProfileServiceTypeAdapter adapter = new ProfileServiceTypeAdapter();
					adapter.setData(serviceTypeItems);
					serviceTypeList.setAdapter(adapter);
					adapter.notifyDataSetChanged();

					serviceTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The click position indexes serviceTypeItems directly, the same list
							// given to the adapter. Parent rows (status 0) ignore clicks.
							CustomEVal item = serviceTypeItems.get(position);
							int status = item.getInt(CustomEVal.CustomEValField.status);
							if(status == 1)
							{
								Intent intent = new Intent(UserPreviewActivity.this,ServiceTypeInfoActivity.class);
								// The id is read as an int and turned back into a string, so an id
								// with leading zeros would lose them.
								intent.putExtra("service_type_id",""+item.getInt(CustomEVal.CustomEValField.id));
								intent.putExtra("uid",""+UserPreviewActivity.this.profile.getUid());
								intent.putExtra("service_type_name",""+item.getString(CustomEVal.CustomEValField.data));
								intent.putExtra("country_id",UserPreviewActivity.this.profile.getCountry());
								startActivity(intent);
							}
						}
					});

				}
			}
	}


	/**
	 * Sets a resource string followed by a full-width colon. A null target is skipped, so ids
	 * missing from the current header layout are harmless.
	 */
	public void setLabel(View target, int resId) {
		if (target != null) {
			((TextView) target).setText(getString(resId) + "：");
		}
	}

	/**
	 * Same as setLabel but without the colon, for section titles.
	 */
	public void setPlainLabel(View target, int resId) {
		if (target != null) {
			((TextView) target).setText(getString(resId));
		}
	}

	/**
	 * Sets the shared captions first, then the captions for the current userStyle. A later call on
	 * the same view wins: for userStyle 1, company_belong_trade_tv goes from industry to
	 * service_area.
	 */
	public void bindLabels()
	{
		setLabel(findView(R.id.level_tv), R.string.interested_countries);
		setLabel(findView(R.id.company_type_tv), R.string.company_type);
		setLabel(findView(R.id.level_tv2), R.string.interested_countries);
		setLabel(findView(R.id.level_tv21), R.string.interested_countries);
		setLabel(findView(R.id.profile_user_addr_tip), R.string.corporate_address);
		setLabel(findView(R.id.interested_country_tv), R.string.interested_countries);
		setLabel(findView(R.id.company_belong_trade_tv), R.string.industry);
		setLabel(findView(R.id.interested_service_tv), R.string.interested_services);
		setLabel(findView(R.id.company_intro_tv), R.string.corporate_profile);
		setPlainLabel(findView(R.id.custom_field_info), R.string.custom_field_info);
		setPlainLabel(findView(R.id.company_info_tv), R.string.corporate_info);
		setLabel(findView(R.id.company_site_tv), R.string.official_website);

		// userStyle 0 is the company header used when no "user_style" extra was given.
		if(userStyle == 0)
		{
			setLabel(findView(R.id.company_business_demand_tv), R.string.company_business_demand_tv);
			setLabel(findView(R.id.company_country_tv), R.string.local_country);
		}else if(userStyle == 1)
		{
			setLabel(findView(R.id.company_belong_trade_tv), R.string.service_area);
			setLabel(findView(R.id.level_tv), R.string.corporate_info);
		}else if(userStyle == 2)
		{
			// This overrides the earlier plain corporate_info title with a colon-suffixed
			// government caption.
			setLabel(findView(R.id.company_info_tv), R.string.government_info);

			setLabel(findView(R.id.company_intro_tv), R.string.governmental_functions);

			setLabel(findView(R.id.company_belong_trade_tv), R.string.scope_of_jurisdiction);

			setLabel(findView(R.id.company_type_tv), R.string.ministries_and_commissions);

			setLabel(findView(R.id.profile_user_addr_tip), R.string.address);

			setLabel(findView(R.id.company_business_demand_tv), R.string.investment_policy);

			setLabel(findView(R.id.country_info_tv), R.string.country_info_tip);

			setPlainLabel(findView(R.id.gov_info_tv), R.string.government_info);

		}else if(userStyle == 3)
		{
			setLabel(findView(R.id.company_info_tv), R.string.park_info);

			setLabel(findView(R.id.company_type_tv), R.string.park_type);

			setLabel(findView(R.id.company_belong_trade_tv), R.string.service_direction);

			setLabel(findView(R.id.profile_user_addr_tip), R.string.park_address);

			setPlainLabel(findView(R.id.park_info_title), R.string.park_introduction);

			setLabel(findView(R.id.park_info_tv_1), R.string.park_introduction);
			setLabel(findView(R.id.park_info_tv_2), R.string.park_advantage);
			setLabel(findView(R.id.park_info_tv_3), R.string.business_cost);
			setLabel(findView(R.id.park_info_tv_4), R.string.investment_policy);



		}
	}

	/**
	 * Shows the profile's self_intro entries in a custom field list. A null or empty list hides
	 * the list, its section and both dividers.
	 */
	private void bindUserInfoList(Profile profile) {
		CustomListView listView = (CustomListView) findView(R.id.custom_user_info);

		List propertyList = profile.getList(Profile.ProfileField.self_intro);

		if(propertyList==null || propertyList.isEmpty()) {
			listView.setVisibility(View.GONE);
			findView(R.id.custom_field_layout).setVisibility(View.GONE);
			View tip = findView(R.id.custom_field_divider);
			tip.setVisibility(View.GONE);
			tip = findView(R.id.custom_field_content_divider);
			tip.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			ProfileCustomFieldAdapter adapter = new ProfileCustomFieldAdapter();
			adapter.setData(propertyList);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Holds the demand list row last found by one of the header binders; its click handler reads
	 * userStyle and the bound profile.
	 */
	View attDemandLayout;

	/**
	 * Filled by bindServiceTypes and read by its item click handler, which looks up the clicked
	 * item by list position.
	 */
	List<CustomEVal> serviceTypeItems = new ArrayList<>();
}
