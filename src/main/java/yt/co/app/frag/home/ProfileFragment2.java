/*
 * Shows the signed-in user's own profile page as a list header whose layout and content depend on
 * the user type cached at setup (100, 200, 500, 600 or 700). initParams registers with
 * TrafficMonitor and ObserverHub and caches the Profile singleton, the user type and the language
 * flag, and onDestroyView removes both registrations. bindProfile is the single entry for filling
 * the header: it wires shared links, sets the verification icon and hands off to a per-type
 * binder, some of which finish with bindSelfIntro and setLabels. Data flows from the Profile
 * singleton: loadProfile requests the user from the server, onNetworkSuccess merges the reply into
 * the singleton and rebinds, and onResume and incoming events rebind or reload. Header clicks go
 * through onClick by view id to other screens, some chosen by user type, VIP level or the expert
 * flag.
 */
package yt.co.app.frag.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.SetupActivity;
import lib.ut.activity.UTArticleListActivity;
import lib.ut.activity.UTServiceOrderListActivity;
import lib.ut.activity.UTSubscribeSetActivity;
import lib.ut.activity.WebViewActivity;
import lib.ut.activity.demand.ServiceTypeInfoActivity;
import lib.ut.activity.me.MyOrderActivity;
import lib.ut.activity.me.NewMyProfileActivity;
import lib.ut.activity.me.UserCustomFieldListActivity;
import lib.ut.adapter.ProfileServiceTypeAdapter;
import lib.ut.adapter.ProfileCustomFieldAdapter;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.dialog.RegSuccessDialog;
import lib.ut.profile.ProfileRefreshFragment;
import lib.ut.im.model.event.EventListener;
import lib.ut.im.model.event.ObserverHub;
import lib.ut.model.CustomEVal;
import lib.ut.model.Government;
import lib.ut.model.Park;
import lib.ut.model.Profile;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ut.model.config.loader.SubscribeTagConfig;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.TrafficMonitor;
import lib.ut.ui.FormatUtil;
import lib.ut.ui.Navigator;
import lib.ut.ui.ProfileBinder;
import lib.ut.view.CustomListView;
import lib.utsns.ui.contact.CntctsActivity;
import lib.ys.config.SplashConfig;
import lib.ys.collection.OrderedMap;
import lib.ys.network.image.NetworkImageView;
import lib.ys.util.res.ResUtil;
import lib.ys.util.view.ViewVisibility;
import lib.ys.view.ExpandableTextView;

import yt.co.app.R;
import yt.co.app.activity.VideoConsultation.BookingExpertListActivity;
import yt.co.app.activity.VideoConsultation.BookingListActivity;
import yt.co.app.activity.VideoConsultation.BookingListTabActivity;
import yt.co.app.activity.demand.MyPublishDemandListActivity;
import yt.co.app.activity.demand.PublishDemandListActivity;
import yt.co.app.activity.me.BizServiceScopeEditActivity;
import yt.co.app.activity.me.BusinessVerifyInfoActivity;
import yt.co.app.activity.me.FeedbackActivity;
import yt.co.app.activity.me.NewBizBankCardAddActivity;
import yt.co.app.activity.me.NewBizBusinessInformationActivity;
import yt.co.app.activity.me.NewCoBankCardAddActivity;
import yt.co.app.activity.me.NewCoBusinessInformationActivity;
import yt.co.app.activity.me.NewGovBusinessInformationActivity;
import yt.co.app.activity.me.NewParkBusinessInformationActivity;
import yt.co.app.activity.me.ServiceHallActivity;

/**
 * The superclass provides getHeaderView, findView, executeRequest, stopRefresh, showView, goneView
 * and the id-based setOnClickListener that this class calls without defining them.
 */
public class ProfileFragment2 extends ProfileRefreshFragment implements TrafficMonitor.Listener, EventListener {
	/**
	 * Tags the user-detail request so onNetworkResponse and onNetworkSuccess act only on replies
	 * to ApiRequests.getUser and ignore other request codes.
	 */
	private static final int PROFILE_REQUEST_CODE = 1000;
	/**
	 * Set to true in onResume when the registration dialog is for a level above 0 with is_config
	 * other than 1; the dismiss icon and the confirm callback read it, and nothing sets it back to
	 * false, so it stays true for the fragment's lifetime.
	 */
	boolean vipRegSuccess = false;

	@Override
	public void initParams() {
		// Base setup runs first so the superclass is ready before listeners are registered and
		// values cached.
		super.initParams();
		// Both registrations made here are removed in onDestroyView.
		TrafficMonitor.getInstance().addListener(this);
		ObserverHub.getInstance().register(this);
		// The profile, its user type and the language flag are cached once; createHeaderView,
		// bindProfile's dispatch, onClick routing and setLabels all branch on these cached values,
		// so a later change of user type does not switch the header layout.
		profile = Profile.getInstance();
		userType = profile.getUserType();
		chineseLanguage = ConfigPrefs.getInstance().isChinese();
	}

	@Override
	public void onDestroyView() {
		// Unregisters before the base teardown, mirroring the two registrations made in
		// initParams.
		TrafficMonitor.getInstance().removeListener(this);
		ObserverHub.getInstance().unregister(this);
		super.onDestroyView();
	}

	@Override
	public View createHeaderView() {
		// Picks the header layout from the cached user type: 100 gets the company layout, 200 the
		// store layout, and 500, 600 and 700 share one layout; any other value leaves the view
		// null, so there is no header for bindProfile to fill.
		View view = null;
		switch (userType) {
			case 100: // company
				view = inflate(R.layout.layout_profile_me_co_new);
				break;
			case 200: // store
				view = inflate(R.layout.layout_profile_me_biz_new);
				break;
			case 500: // government
			case 600: // park
			case 700: // embassy
				view = inflate(R.layout.layout_profile_me_other_new);
				break;
		}
		return view;
	}

	protected void onContentLoaded() {

	}

	@Override
	public void setViews() {
		// The scan option is switched off before the base setup runs.
		setShowScan(false);
		super.setViews();
		// Ties the title bar alpha to a distance of two 44dp units converted to pixels; together
		// with initTitleBar starting the bar at alpha 0, the bar begins fully transparent.
		bindTitleBarAlpha(dpToPx(44.0F) * 2, getTitleBar(), 1);
		// The header is only bound here when a logged-in profile is cached; otherwise it keeps its
		// inflated state until a later bind from onResume or a network reply.
		if (profile != null && profile.isLogin()) {
			bindProfile(getHeaderView(), profile, false, this);
		}
	}

	@Override
	public void initTitleBar() {
		setTitleText(R.string.main_tab_mine);
		// The settings icon on the right opens the setup screen.
		getTitleBar().addRightIcon(R.drawable.title_setting_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(SetupActivity.class);
			}
		});
		// Starts fully transparent, matching the alpha binding set up in setViews.
		getTitleBar().setAlpha(0.0F);
	}

	@Override
	protected void onItemClicked(int position) {

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Everything below, including the rebind, is skipped while the cached profile is missing
		// or not logged in.
		if (profile != null && profile.isLogin()) {
			// The first_show_state flag is written before any condition is checked, so the
			// registration dialog gets exactly one chance: if the profile does not qualify on this
			// first logged-in resume, it is never shown on later resumes either.
			if (!ConfigPrefs.getInstance().getBoolean("first_show_state")) {
				ConfigPrefs.getInstance().putValue("first_show_state", true);
				int tipString = R.string.vip_reg_success;
				int title = R.string.vip_reg_title;
				boolean extra = false;
				// A level above 0 with is_config other than 1 switches to the VIP message and
				// marks the dialog as VIP; e.g. level 2 with is_config 0 gives vip_reg_success_2,
				// extra = true and vipRegSuccess = true, while level 0 keeps vip_reg_success.
				if ((profile.getInt(Profile.ProfileField.level) > 0) && profile.getInt(Profile.ProfileField.is_config) != 1) {
					tipString = R.string.vip_reg_success_2;
					extra = true;
					vipRegSuccess = true;
				}
				int state = profile.getInt(Profile.ProfileField.state);
				// The dialog is built only for state 0 or the VIP case above; e.g. state 1 with
				// level 0 skips it entirely.
				if (state == 0 || extra) {
					final RegSuccessDialog regDialog = new RegSuccessDialog(getContext());
					// This local userType hides the cached field and is re-read from the profile;
					// for 200, 500 and 700, and for 600, text and title are replaced, including
					// any VIP text chosen above, while 100 keeps the text from the level check.
					int userType = profile.getUserType();
					if (userType == 200) {
						tipString = R.string.store_reg_success;
						title = R.string.store_reg_title;
					} else if (userType == 500 || userType == 700) {
						tipString = R.string.gov_reg_success;
						title = R.string.gov_reg_title;
					} else if (userType == 600) {
						tipString = R.string.park_reg_success;
						title = R.string.park_reg_title;
					}
					// Only the VIP case reveals the dismiss icon and wires it to close the dialog.
					if (vipRegSuccess) {
						regDialog.findView(R.id.ic_reg_success_dismiss).setVisibility(View.VISIBLE);
						regDialog.findView(R.id.ic_reg_success_dismiss).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								regDialog.dismiss();
							}
						});
					}
					regDialog.setContent(tipString);
					regDialog.setTitleText(title);
					regDialog.setButtonText(R.string.confirm);
					regDialog.setCallback(new SplashConfig.ConfirmCallback() {

						@Override
						public void onConfirm(Object... args) {
							// The dialog reports the pressed button in args[0]; only button 1 in
							// the VIP case opens the subscription settings, every other press does
							// nothing here.
							int which = (Integer) args[0];
							if (which == 1 && vipRegSuccess) {
								startActivity(UTSubscribeSetActivity.class);
							}
						}
					});
					// Type 100 sees the dialog only in the VIP case, type 200 never sees it even
					// though its text and title were set above, and every other type sees it
					// whenever this block is reached.
					if (userType == 100) {
						if (vipRegSuccess) {
							regDialog.show();
						}
					} else if (userType != 200) {
						regDialog.show();
					}
				}
			}
			// Rebinds from the cached singleton on each resume without a server request, and
			// reparses the subscribe tag config each time.
			bindProfile(getHeaderView(), profile, false, this);
			new SubscribeTagConfig().parseConfig();
		}
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first, then the view id decides the destination.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_service_agreement:    //服务协议
				Navigator.openUserAgreement(0);
				break;
			case R.id.tv_private_agreement:    //隐私协议
				Navigator.openPrivacyPolicy();
				break;
			// The header area and the account management entry open the same profile editor with
			// isReg false.
			case R.id.profile_header_layout_with_bg:
				Intent intent = new Intent(getContext(), NewMyProfileActivity.class);
				intent.putExtra("isReg", false);
				startActivity(intent);
				break;
			// Both counter areas in the header open the contacts screen with an empty argument.
			case R.id.profile_header_layout_scan2:
				CntctsActivity.start(getActivity(), "");
				break;
			case R.id.profile_header_layout_desc2:
				CntctsActivity.start(getActivity(), "");
				break;
			case R.id.publish_my_info:
				Intent intentPublish = new Intent(getContext(), MyPublishDemandListActivity.class);
				intentPublish.putExtra("uid", profile.getUid());
				startActivity(intentPublish);
				break;
			case R.id.user_company_edit_layout:
				// The default target is the company editor with no userType extra, which is where
				// type 700 ends up from this entry; 500 and 600 get their own editors, also
				// without the extra.
				Intent companyIntent = new Intent(getContext(), NewCoBusinessInformationActivity.class);
				if (userType == 100) {
					companyIntent = new Intent(getContext(), NewCoBusinessInformationActivity.class);
					companyIntent.putExtra("userType", 100);
				} else if (userType == 200) {
					companyIntent = new Intent(getContext(), NewBizBusinessInformationActivity.class);
					companyIntent.putExtra("userType", 200);
				} else if (userType == 500) {
					companyIntent = new Intent(getContext(), NewGovBusinessInformationActivity.class);
				} else if (userType == 600) {
					companyIntent = new Intent(getContext(), NewParkBusinessInformationActivity.class);
				}
				startActivity(companyIntent);
				break;
			case R.id.profile_company_edit:
				// Same routing as user_company_edit_layout except that type 700 goes to the
				// government editor together with 500.
				Intent companyEditIntent = new Intent(getContext(), NewCoBusinessInformationActivity.class);
				if (userType == 100) {
					companyEditIntent = new Intent(getContext(), NewCoBusinessInformationActivity.class);
					companyEditIntent.putExtra("userType", 100);
				} else if (userType == 200) {
					companyEditIntent = new Intent(getContext(), NewBizBusinessInformationActivity.class);
					companyEditIntent.putExtra("userType", 200);
				} else if (userType == 500 || userType == 700) {
					companyEditIntent = new Intent(getContext(), NewGovBusinessInformationActivity.class);
				} else if (userType == 600) {
					companyEditIntent = new Intent(getContext(), NewParkBusinessInformationActivity.class);
				}
				startActivity(companyEditIntent);
				break;
			case R.id.profile_custom_edit:
				Intent customIntent = new Intent(getContext(), UserCustomFieldListActivity.class);
				startActivity(customIntent);
				break;
			case R.id.profile_service_edit:
				Intent serviceIntent = new Intent(getContext(), BizServiceScopeEditActivity.class);
				// Passes the raw service_type id string and the profile object to the scope
				// editor.
				serviceIntent.putExtra("sTypeStr", profile.getString(Profile.ProfileField.service_type));
				serviceIntent.putExtra("mProfile", profile);
				startActivity(serviceIntent);
				break;
			case R.id.publish_my_verify:
				startActivity(BusinessVerifyInfoActivity.class);
				break;
			case R.id.rl_video_booking:
				Intent videoConsultation;
				// Company users go to a booking list whose kind depends on isExpert being exactly
				// "1": the tabbed list for experts, the plain list otherwise; every other user
				// type goes to the expert list.
				if (userType == 100) {
					if ("1".equals(profile.getString(Profile.ProfileField.isExpert))) {
						videoConsultation = new Intent(getContext(), BookingListTabActivity.class);
					} else {
						videoConsultation = new Intent(getContext(), BookingListActivity.class);
					}
				} else {
					videoConsultation = new Intent(getContext(), BookingExpertListActivity.class);
				}
				startActivity(videoConsultation);
				break;
			case R.id.publish_my_bank:
				// Only types 100 and 200 have a bank card screen; for any other type this entry
				// does nothing.
				if (userType == 100) {
					startActivity(NewCoBankCardAddActivity.class);
				} else if (userType == 200) {
					startActivity(NewBizBankCardAddActivity.class);
				}
				break;
			case R.id.rl_member_benefits:
				// The VIP purchase page gets the current level as a query parameter on the site
				// URL, e.g. level 2 gives buyvip.html?user_level=2, while sharing uses a separate
				// URL with share=true.
				Intent vipIntent = WebViewActivity.buildIntent(getContext(), null, ApiConfig.getSiteUrl() + "buyvip.html?user_level=" + Profile.getInstance().getInt(Profile.ProfileField.level), "60");
				vipIntent.putExtra("isCanShare", true);
				vipIntent.putExtra("share_url", ApiConfig.getSiteUrl() + "buyvip.html?share=true");
				startActivity(vipIntent);
				break;
			case R.id.rl_article_manage:
				Intent articleIntent = new Intent(getContext(), UTArticleListActivity.class);
				articleIntent.putExtra("uid", profile.getUid());
				// The article list is opened for this user's uid with from set to 1.
				articleIntent.putExtra("from", 1);
				startActivity(articleIntent);
				break;
			case R.id.rl_feedback:
				startActivity(FeedbackActivity.class);
				break;
			case R.id.publish_my_customer_service:
				openCustomerService();
				break;
			case R.id.rl_card_activate:
				Navigator.openActivationPage();
				break;
			case R.id.rl_account_management:
				Intent accountIntent = new Intent(getContext(), NewMyProfileActivity.class);
				accountIntent.putExtra("isReg", false);
				startActivity(accountIntent);
				break;
			case R.id.rl_subscription_set:
				openSubscribeSet();
				break;
			case R.id.rl_service_order:
				startActivity(UTServiceOrderListActivity.class);
				break;
			case R.id.rl_relationship_manage:
				CntctsActivity.start(getActivity(), "");
				break;
			default:
				break;
		}
	}

	/**
	 * Types 10, 11 and 14 redraw the header from the cached singleton without a request; type 32
	 * fetches fresh data from the server; any other type is ignored.
	 */
	public void onMessageReceived(int type, Object arg) {
		switch (type) {
			case 10:
			case 11:
			case 14:
				bindProfile(getHeaderView(), Profile.getInstance(), false, this);
				break;
			case 32:
				loadProfile();
				break;
			default:
				break;
		}
	}

	@Override
	public void onChanged(TrafficMonitor.Channel2 c) {

	}

	@Override
	public void onEvent2(int type, Object args) {
		// Every event reloads from the server, whatever its type or arguments.
		loadProfile();
	}

	/**
	 * Cached from the profile in initParams and read by createHeaderView, bindProfile's dispatch,
	 * onClick routing, bindOrgHeader and setLabels; package-private.
	 */
	int userType;
	/**
	 * These edit buttons are looked up and stored by bindParkHeader, bindGovernmentHeader and
	 * bindEmbassyHeader.
	 */
	private TextView companyEditButton;
	private TextView customEditButton;
	private TextView serviceEditButton;
	/**
	 * Stored by bindServiceTypes when it has items to show.
	 */
	private CustomListView serviceTypeList;
	/**
	 * The Profile singleton cached in initParams; click handlers, bindOrgHeader and
	 * bindServiceTypes read the uid, user type and detail fields from it.
	 */
	private Profile profile;
	/**
	 * Read once in initParams; decides whether the Chinese or the English guideline fields are
	 * tried first in the government and embassy binders.
	 */
	private boolean chineseLanguage;
	private final static int[] DEFAULT_ORDER_TYPES = {4, 3};
	/**
	 * Passed as the order_types extra by the my_order buttons in the company and store headers.
	 */
	private final static int[] ORDER_TYPES = {1, 3};

	/**
	 * The per-type binders are handed Profile.getInstance(), not the profile argument, so the
	 * singleton must already hold the data to show; that is why onNetworkSuccess merges the reply
	 * into the singleton before calling this.
	 */
	public void bindProfile(View root, Profile profile, boolean coview, View.OnClickListener listener) {
		// A null root, as for a user type without a header layout, makes the whole call a no-op.
		if (root != null) {
			// Any exception thrown while binding is printed and ends the binding at that point,
			// leaving the rest of the header as it was.
			try {
				// The listener set here opens the user's published demands, reading the uid from
				// the cached profile at click time rather than at bind time.
				View att_demand_layout = findView(R.id.publish_my_info);
				if (att_demand_layout != null) {
					att_demand_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intentPublish = new Intent(getContext(), MyPublishDemandListActivity.class);
							intentPublish.putExtra("uid", ProfileFragment2.this.profile.getUid());
							startActivity(intentPublish);
						}
					});
				}
				att_demand_layout = findView(R.id.att_demand_layout);
				if (att_demand_layout != null) {
					att_demand_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(), PublishDemandListActivity.class);
							// Company users open the demand list with type inv, everyone else with
							// att.
							if (userType == 100) {
								intent.putExtra("type", "inv");
							} else {
								intent.putExtra("type", "att");
							}
							startActivity(intent);
						}
					});
				}
				Profile current = Profile.getInstance();
				// The verification icon follows the singleton's state field: 1 shows verified,
				// anything else unverified, as decided in setVerifyIcon.
				int state = current.getInt(Profile.ProfileField.state);
				TextView verifyStateView = (TextView) findView(R.id.profile_header_tv_check_state);
				setVerifyIcon(verifyStateView, state);
				// Type 700 returns right after its binder, so the two agreement links below are
				// wired only for types 100, 200, 500 and 600.
				switch (userType) {
					case 100:
						bindCompanyHeader(root, current, coview, listener);
						break;
					case 200:
						bindBizHeader(root, current, coview, listener);
						break;
					case 500:
						bindOrgHeader(root, current, coview, listener);
						break;
					case 600:
						bindOrgHeader(root, current, coview, listener);
						break;
					case 700:
						bindOrgHeader(root, current, coview, listener);
						return;
				}
				setOnClickListener(R.id.tv_service_agreement);
				setOnClickListener(R.id.tv_private_agreement);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void bindCompanyHeader(View root, Profile p, boolean coview, View.OnClickListener listener) {
		// Order views are hidden first, as in every header binder.
		hideOrderViews();
		// These ids are routed by onClick once registered.
		setOnClickListener(R.id.rl_card_activate);
		setOnClickListener(R.id.user_company_edit_layout);
		setOnClickListener(R.id.rl_account_management);
		setOnClickListener(R.id.rl_subscription_set);
		setOnClickListener(R.id.publish_my_verify);
		setOnClickListener(R.id.publish_my_info);
		setOnClickListener(R.id.publish_my_bank);
		setOnClickListener(R.id.publish_my_customer_service);
		setOnClickListener(R.id.rl_article_manage);
		setOnClickListener(R.id.rl_member_benefits);
		setOnClickListener(R.id.rl_service_order);
		setOnClickListener(R.id.profile_header_layout_with_bg);
		setOnClickListener(R.id.rl_feedback);
		setOnClickListener(R.id.rl_video_booking);
		ImageView bgView = (ImageView) root.findViewById(R.id.profile_header_iv_bg);
		// The background image can only match the header area's height after layout, when
		// getHeight returns the real size; the listener runs on the next global layout, copies
		// that height, shows the image and removes itself, so each call of this binder adds one
		// listener that fires once.
		if (root.getViewTreeObserver().isAlive()) {
			root.getViewTreeObserver().addOnGlobalLayoutListener(new
					ViewTreeObserver.OnGlobalLayoutListener() {
						// removeOnGlobalLayoutListener exists from API 16, hence the JELLY_BEAN
						// target.
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public void onGlobalLayout() {
							ViewGroup.LayoutParams para = bgView.getLayoutParams();
							para.height = root.findViewById(R.id.profile_header_layout_with_bg).getHeight();
							bgView.setLayoutParams(para);
							ViewVisibility.show(bgView);
							root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					});
		}
		int level = p.getInt(Profile.ProfileField.level);
		ImageView levelIcon = (ImageView) findView(R.id.profile_header_user_level_ic);
		TextView levelName = (TextView) findView(R.id.profile_header_user_level_name);
		TextView levelDate = (TextView) findView(R.id.vip_end_date_tv);
		// A level below 1 shows the free badge and hides the end date; levels 1, 2 and 3 each show
		// their badge and the end date formatted from vip_end_time; a level above 3 matches no
		// branch and leaves the three views as they were.
		if (level < 1) {
			levelIcon.setBackgroundResource(R.drawable.ic_vip_level_free);
			levelName.setText(R.string.str_vip_free);
			levelDate.setVisibility(View.GONE);
		} else if (level == 1) {
			levelIcon.setBackgroundResource(R.drawable.ic_vip_level_one);
			levelName.setText(R.string.str_vip_one);
			levelDate.setVisibility(View.VISIBLE);
			levelDate.setText(getString(R.string.str_order_date_limit, p.getString(Profile.ProfileField.vip_end_time)));
		} else if (level == 2) {
			levelIcon.setBackgroundResource(R.drawable.ic_vip_level_two);
			levelName.setText(R.string.str_vip_two);
			levelDate.setVisibility(View.VISIBLE);
			levelDate.setText(getString(R.string.str_order_date_limit, p.getString(Profile.ProfileField.vip_end_time)));
		} else if (level == 3) {
			levelIcon.setBackgroundResource(R.drawable.ic_vip_level_three);
			levelName.setText(R.string.str_vip_three);
			levelDate.setVisibility(View.VISIBLE);
			levelDate.setText(getString(R.string.str_order_date_limit, p.getString(Profile.ProfileField.vip_end_time)));
		}
		showView(findView(R.id.profile_header_user_level_rl));
		// The order button opens the order screen on its first page (vp_item 0) with ORDER_TYPES.
		findView(R.id.my_order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), MyOrderActivity.class);
				intent.putExtra("vp_item", 0);
				intent.putExtra("order_types", ORDER_TYPES);
				startActivity(intent);
			}
		});
		findView(R.id.my_trade).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ServiceHallActivity.class);
				startActivity(intent);
			}
		});
		// The company avatar comes from header_url, while the store and organization headers use
		// logo_url.
		ProfileBinder.loadAvatarRounded((NetworkImageView) root.findViewById(R.id.profile_header_iv_avatar), p.getString(Profile.ProfileField.header_url));
		TextView avatarView = (TextView) root.findViewById(R.id.profile_header_tv_name);
		avatarView.setText(p.getString(Profile.ProfileField.user_name));
		TextView userName = (TextView) findView(R.id.profile_header_tv_role);
		// The role line shows the corporate-name label, a full-width colon and the display name
		// from FormatUtil, while the name line above shows user_name.
		userName.setText(getString(R.string.corporate_name) + "：" + FormatUtil.getDisplayName(p));
		String roleName = p.getString(Profile.ProfileField.attention);
		// Empty attention and fans values are shown as 0 rather than as blank text.
		if (TextUtils.isEmpty(roleName)) {
			roleName = "0";
		}
		TextView roleTypeView = (TextView) root.findViewById(R.id.profile_attention);
		roleTypeView.setText(roleName);
		// The two counter areas route to onClick, which opens the contacts screen for both.
		View scan = root.findViewById(R.id.profile_header_layout_scan2);
		scan.setOnClickListener(this);
		View warn = root.findViewById(R.id.profile_header_layout_desc2);
		warn.setOnClickListener(this);
		String fans = p.getString(Profile.ProfileField.fans);
		if (TextUtils.isEmpty(fans)) {
			fans = "0";
		}
		TextView fansView = (TextView) root.findViewById(R.id.profile_fans);
		fansView.setText(fans);
	}

	public void bindBizHeader(View root, Profile p, boolean coview, View.OnClickListener listener) {
		// Store header: the same steps as the company header but without the VIP badge, with a
		// fixed store role tag, the video booking entry depending on isExpert, and the service
		// type list at the end.
		hideOrderViews();
		setOnClickListener(R.id.profile_service_edit);
		setOnClickListener(R.id.user_company_edit_layout);
		setOnClickListener(R.id.publish_my_verify);
		setOnClickListener(R.id.publish_my_info);
		setOnClickListener(R.id.publish_my_bank);
		setOnClickListener(R.id.publish_my_customer_service);
		setOnClickListener(R.id.rl_article_manage);
		setOnClickListener(R.id.rl_service_order);
		setOnClickListener(R.id.profile_header_layout_with_bg);
		setOnClickListener(R.id.rl_feedback);
		// Video booking is shown and clickable only when isExpert is exactly "1"; otherwise the
		// entry is removed from layout.
		if ("1".equals(p.getString(Profile.ProfileField.isExpert))) {
			showView(findView(R.id.rl_video_booking));
			setOnClickListener(R.id.rl_video_booking);
		} else {
			goneView(findView(R.id.rl_video_booking));
		}
		TextView storyTag = (TextView) findView(R.id.profile_header_tv_role);
		storyTag.setText(R.string.preview_store);
		ImageView bgView = (ImageView) root.findViewById(R.id.profile_header_iv_bg);
		// Same one-shot height match for the background as in bindCompanyHeader.
		if (root.getViewTreeObserver().isAlive()) {
			root.getViewTreeObserver().addOnGlobalLayoutListener(new
					ViewTreeObserver.OnGlobalLayoutListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public void onGlobalLayout() {
							ViewGroup.LayoutParams para = bgView.getLayoutParams();
							para.height = root.findViewById(R.id.profile_header_layout_with_bg).getHeight();
							bgView.setLayoutParams(para);
							ViewVisibility.show(bgView);
							root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					});
		}
		findView(R.id.my_order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), MyOrderActivity.class);
				intent.putExtra("vp_item", 0);
				intent.putExtra("order_types", ORDER_TYPES);
				startActivity(intent);
			}
		});
		findView(R.id.my_trade).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ServiceHallActivity.class);
				startActivity(intent);
			}
		});
		// Avatar from logo_url and name from the profile's display name.
		ProfileBinder.loadAvatarRounded((NetworkImageView) root.findViewById(R.id.profile_header_iv_avatar), p.getString(Profile.ProfileField.logo_url));
		TextView avatarView = (TextView) root.findViewById(R.id.profile_header_tv_name);
		avatarView.setText(FormatUtil.getDisplayName(p));
		String roleName = p.getString(Profile.ProfileField.attention);
		if (TextUtils.isEmpty(roleName)) {
			roleName = "0";
		}
		TextView roleTypeView = (TextView) root.findViewById(R.id.profile_attention);
		roleTypeView.setText(roleName);
		root.findViewById(R.id.profile_header_layout_scan2).setOnClickListener(this);
		root.findViewById(R.id.profile_header_layout_desc2).setOnClickListener(this);
		String fans = p.getString(Profile.ProfileField.fans);
		if (TextUtils.isEmpty(fans)) {
			fans = "0";
		}
		TextView fansView = (TextView) root.findViewById(R.id.profile_fans);
		fansView.setText(fans);
		// Service types are built from the profile field cached in initParams rather than from p.
		bindServiceTypes(profile, root);
	}

	public void bindOrgHeader(View root, Profile p, boolean coview, View.OnClickListener listener) {
		// Shared binder for types 500, 600 and 700, filling the role tag, warning line, avatar,
		// detail-based name and counters.
		hideOrderViews();
		setOnClickListener(R.id.profile_service_edit);
		setOnClickListener(R.id.user_company_edit_layout);
		setOnClickListener(R.id.publish_my_verify);
		setOnClickListener(R.id.publish_my_info);
		setOnClickListener(R.id.publish_my_bank);
		setOnClickListener(R.id.publish_my_customer_service);
		setOnClickListener(R.id.rl_article_manage);
		setOnClickListener(R.id.rl_service_order);
		setOnClickListener(R.id.profile_header_layout_with_bg);
		setOnClickListener(R.id.rl_feedback);
		// Same isExpert rule for video booking as in the store header.
		if ("1".equals(p.getString(Profile.ProfileField.isExpert))) {
			showView(findView(R.id.rl_video_booking));
			setOnClickListener(R.id.rl_video_booking);
		} else {
			goneView(findView(R.id.rl_video_booking));
		}
		// Only this binder wires the relationship management entry, which opens the contacts
		// screen.
		setOnClickListener(R.id.rl_relationship_manage);
		TextView storyTag = (TextView) findView(R.id.profile_header_tv_role);
		TextView warnInfo = (TextView) findView(R.id.warn_info_tv);
		// Role tag and warning line follow p's own user type, and each warning inserts the
		// matching role word into str_warn_info; any other type leaves both texts unchanged.
		if (p.getUserType() == 700) {
			storyTag.setText(R.string.preview_embassy);
			warnInfo.setText(getString(R.string.str_warn_info, getString(R.string.preview_embassy)));
		} else if (p.getUserType() == 600) {
			storyTag.setText(R.string.preview_park);
			warnInfo.setText(getString(R.string.str_warn_info, getString(R.string.preview_park)));
		} else if (p.getUserType() == 500) {
			storyTag.setText(R.string.preview_gov);
			warnInfo.setText(getString(R.string.str_warn_info, getString(R.string.preview_gov)));
		}
		ImageView bgView = (ImageView) root.findViewById(R.id.profile_header_iv_bg);
		if (root.getViewTreeObserver().isAlive()) {
			root.getViewTreeObserver().addOnGlobalLayoutListener(new
					ViewTreeObserver.OnGlobalLayoutListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public void onGlobalLayout() {
							ViewGroup.LayoutParams para = bgView.getLayoutParams();
							para.height = root.findViewById(R.id.profile_header_layout_with_bg).getHeight();
							bgView.setLayoutParams(para);
							ViewVisibility.show(bgView);
							root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					});
		}
		// Avatar from logo_url, as in the store header.
		ProfileBinder.loadAvatarRounded((NetworkImageView) root.findViewById(R.id.profile_header_iv_avatar), p.getString(Profile.ProfileField.logo_url));
		TextView avatarView = (TextView) root.findViewById(R.id.profile_header_tv_name);
		// The display name comes from the detail object that matches the cached user type:
		// government_detail for 500, park_detail for 600 and ds_detail read as a Government for
		// 700; any other type falls back to the profile's own display name.
		avatarView.setText(userType == 500 ? FormatUtil.getDisplayName((Government) profile.getObject(Profile.ProfileField.government_detail))
				: userType == 600 ? FormatUtil.getDisplayName((Park) profile.getObject(Profile.ProfileField.park_detail))
				: userType == 700 ? FormatUtil.getDisplayName((Government) profile.getObject(Profile.ProfileField.ds_detail))
				: FormatUtil.getDisplayName(p));
		String roleName = p.getString(Profile.ProfileField.attention);
		if (TextUtils.isEmpty(roleName)) {
			roleName = "0";
		}
		TextView roleTypeView = (TextView) root.findViewById(R.id.profile_attention);
		roleTypeView.setText(roleName);
		root.findViewById(R.id.profile_header_layout_scan2).setOnClickListener(this);
		root.findViewById(R.id.profile_header_layout_desc2).setOnClickListener(this);
		String fans = p.getString(Profile.ProfileField.fans);
		if (TextUtils.isEmpty(fans)) {
			fans = "0";
		}
		TextView fansView = (TextView) root.findViewById(R.id.profile_fans);
		fansView.setText(fans);
	}

	public void bindParkHeader(View root, Profile p, boolean coview, View.OnClickListener listener) {
		// Builds a detailed park header from park_detail: logo, check state, name, counters,
		// background, website link, park type, industry, address, four introduction sections,
		// member list link and company count, then the self introduction and labels.
		hideOrderViews();
		companyEditButton = (TextView) root.findViewById(R.id.profile_company_edit);
		customEditButton = (TextView) root.findViewById(R.id.profile_custom_edit);
		companyEditButton.setVisibility(View.VISIBLE);
		customEditButton.setVisibility(View.VISIBLE);
		companyEditButton.setOnClickListener(this);
		customEditButton.setOnClickListener(this);
		NetworkImageView logo = (NetworkImageView) root.findViewById(R.id.profile_header_iv_avatar);
		Park park = null;
		try {
			park = (Park) p.getObject(Profile.ProfileField.park_detail);
			// Without park detail the method returns right after the edit buttons are set up.
			if (park == null) {
				return;
			}
		} catch (Exception e) {
		}
		// A missing logo falls back to the default park image.
		ProfileBinder.loadAvatarOrDefault(logo, park.getString(Park.ParkField.logo_url), R.mipmap.ic_park_logo);
		int state = park.getInt(Park.ParkField.state);
		TextView verifyStateView = (TextView) root.findViewById(R.id.profile_header_tv_check_state);
		// Check state here comes from the park detail, through ProfileBinder, not from the
		// profile's own state.
		ProfileBinder.setCheckStateIcon(verifyStateView, state);
		TextView userName = (TextView) root.findViewById(R.id.profile_header_tv_name);
		userName.setText(FormatUtil.getDisplayName(park));
		String roleName = p.getString(Profile.ProfileField.attention);
		if (TextUtils.isEmpty(roleName)) {
			roleName = "0";
		}
		TextView roleTypeView = (TextView) root.findViewById(R.id.profile_attention);
		roleTypeView.setText(roleName);
		View scan = root.findViewById(R.id.profile_header_layout_scan2);
		scan.setOnClickListener(this);
		View warn = root.findViewById(R.id.profile_header_layout_desc2);
		warn.setOnClickListener(this);
		String fans = p.getString(Profile.ProfileField.fans);
		if (TextUtils.isEmpty(fans)) {
			fans = "0";
		}
		TextView fansView = (TextView) root.findViewById(R.id.profile_fans);
		fansView.setText(fans);
		ImageView bgView = (ImageView) root.findViewById(R.id.profile_header_iv_bg);
		if (root.getViewTreeObserver().isAlive()) {
			root.getViewTreeObserver().addOnGlobalLayoutListener(new
					ViewTreeObserver.OnGlobalLayoutListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public void onGlobalLayout() {
							ViewGroup.LayoutParams para = bgView.getLayoutParams();
							para.height = root.findViewById(R.id.profile_header_layout_with_bg).getHeight();
							bgView.setLayoutParams(para);
							ViewVisibility.show(bgView);
							root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					});
		}
		TextView website = (TextView) root.findViewById(R.id.company_site);
		final String siteUrl = park.getString(Park.ParkField.website);
		// An empty website hides the value and its label; otherwise the URL is shown underlined
		// and opens in the web view.
		if (TextUtils.isEmpty(siteUrl)) {
			website.setVisibility(View.GONE);
			root.findViewById(R.id.company_site_tv).setVisibility(View.GONE);
		} else {
			website.setText(siteUrl);
			// setFlags replaces the paint's flags with the underline flag alone.
			website.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			website.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = WebViewActivity.buildIntent(getContext(), null, siteUrl, "60");
					startActivity(intent);
				}
			});
		}
		TextView parkType = (TextView) root.findViewById(R.id.company_type);
		// Becomes true when any of park type, industry or address is shown, and then decides
		// whether divider_intro is visible.
		boolean parkTypeExist = false;
		String pkType = park.getString(Park.ParkField.type);
		String pkTypeString = "";
		// Looks the park's type id up in the park_type config: every entry is visited and the type
		// name of the last entry whose id equals the park's value wins, leaving an empty string
		// when none matches; e.g. park type "2" against entries with ids "1" and "2" shows the
		// second entry's type.
		OrderedMap<?, Cu> pkTypes = (OrderedMap<?, Cu>) GlConfig.getInstance().get(GlConfig.Key.park_type);
		for (Cu c : pkTypes) {
			pkTypeString = c.getString(Cu.CuField.id).equals(pkType) ? c.getString(Cu.CuField.type) : pkTypeString;
		}
		if (TextUtils.isEmpty(pkTypeString)) {
			parkType.setVisibility(View.GONE);
			root.findViewById(R.id.company_type_layout).setVisibility(View.GONE);
		} else {
			parkType.setVisibility(View.VISIBLE);
			root.findViewById(R.id.company_type_layout).setVisibility(View.VISIBLE);
			parkTypeExist = true;
			parkType.setText(pkTypeString);
		}
		TextView company_belong_trade = (TextView) root.findViewById(R.id.company_belong_trade);
		// The same variable is reused for the service_types string, which is shown as stored.
		pkType = park.getString(Park.ParkField.service_types);
		if (TextUtils.isEmpty(pkType)) {
			company_belong_trade.setVisibility(View.GONE);
			root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.GONE);
		} else {
			company_belong_trade.setVisibility(View.VISIBLE);
			root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.VISIBLE);
			parkTypeExist = true;
			company_belong_trade.setText(pkType);
		}
		TextView tvAddress = (TextView) root.findViewById(R.id.profile_user_addr_name);
		String address = park.getString(Park.ParkField.address);
		if (TextUtils.isEmpty(address)) {
			tvAddress.setVisibility(View.GONE);
			root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.GONE);
		} else {
			tvAddress.setVisibility(View.VISIBLE);
			root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.VISIBLE);
			parkTypeExist = true;
			tvAddress.setText(address);
		}
		// The divider stays only when at least one of the three rows above is visible.
		if (parkTypeExist) {
			root.findViewById(R.id.divider_intro).setVisibility(View.VISIBLE);
		} else {
			root.findViewById(R.id.divider_intro).setVisibility(View.GONE);
		}
		// Section titles are set here, and each title is hidden together with its content when
		// that content is empty.
		TextView intro1Tag = (TextView) root.findViewById(R.id.park_info_tv_1);
		intro1Tag.setText(R.string.park_introduction);
		TextView intro2Tag = (TextView) root.findViewById(R.id.park_info_tv_2);
		intro2Tag.setText(R.string.park_advantage);
		TextView intro3Tag = (TextView) root.findViewById(R.id.park_info_tv_3);
		intro3Tag.setText(R.string.business_cost);
		TextView intro4Tag = (TextView) root.findViewById(R.id.park_info_tv_4);
		intro4Tag.setText(R.string.investment_policy);
		TextView parkInfo = (TextView) root.findViewById(R.id.park_info_1);
		String pkInfo = park.getString(Park.ParkField.intro);
		if (TextUtils.isEmpty(pkInfo)) {
			parkInfo.setVisibility(View.GONE);
			intro1Tag.setVisibility(View.GONE);
		} else {
			parkInfo.setVisibility(View.VISIBLE);
			intro1Tag.setVisibility(View.VISIBLE);
			parkInfo.setText(pkInfo);
		}
		TextView detailUrlView = (TextView) root.findViewById(R.id.detail_url);
		final String detailUrl = park.getString(Park.ParkField.detail_url);
		// An empty detail URL hides the link; a non-empty one only gets a click handler and keeps
		// its current visibility.
		if (TextUtils.isEmpty(detailUrl)) {
			detailUrlView.setVisibility(View.GONE);
		} else {
			detailUrlView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = WebViewActivity.buildIntent(getContext(), null, detailUrl, "60");
					startActivity(intent);
				}
			});
		}
		ExpandableTextView parkInfo2 = (ExpandableTextView) root.findViewById(R.id.park_info_2);
		pkInfo = park.getString(Park.ParkField.park_advantage);
		if (TextUtils.isEmpty(pkInfo)) {
			intro2Tag.setVisibility(View.GONE);
			parkInfo2.setVisibility(View.GONE);
		} else {
			intro2Tag.setVisibility(View.VISIBLE);
			parkInfo2.setVisibility(View.VISIBLE);
			parkInfo2.setText(pkInfo);
		}
		ExpandableTextView parkInfo3 = (ExpandableTextView) root.findViewById(R.id.park_info_3);
		pkInfo = park.getString(Park.ParkField.business_cost);
		if (TextUtils.isEmpty(pkInfo)) {
			parkInfo3.setVisibility(View.GONE);
			intro3Tag.setVisibility(View.GONE);
		} else {
			parkInfo3.setVisibility(View.VISIBLE);
			intro3Tag.setVisibility(View.VISIBLE);
			parkInfo3.setText(pkInfo);
		}
		ExpandableTextView parkInfo4 = (ExpandableTextView) root.findViewById(R.id.park_info_4);
		pkInfo = park.getString(Park.ParkField.policy_related);
		if (TextUtils.isEmpty(pkInfo)) {
			intro4Tag.setVisibility(View.GONE);
			parkInfo4.setVisibility(View.GONE);
		} else {
			intro4Tag.setVisibility(View.VISIBLE);
			parkInfo4.setVisibility(View.VISIBLE);
			parkInfo4.setText(pkInfo);
		}
		View companySearch = root.findViewById(R.id.park_member_list);
		final String parkMemberList = park.getString(Park.ParkField.list_of_companies);
		// The member list link is shown and clickable only when list_of_companies holds a URL.
		if (!TextUtils.isEmpty(parkMemberList)) {
			companySearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = WebViewActivity.buildIntent(getContext(), null, parkMemberList, "60");
					startActivity(intent);
				}
			});
			companySearch.setVisibility(View.VISIBLE);
		} else {
			companySearch.setVisibility(View.GONE);
		}
		TextView companyNum = (TextView) root.findViewById(R.id.park_member_list_num);
		// The company count line is written with its label and a full-width colon even when the
		// count is empty.
		companyNum.setText(getString(R.string.companies) + "：" + park.getString(Park.ParkField.company_count));
		// Self introduction and labels are filled last, after all park fields.
		bindSelfIntro(p);
		setLabels();
	}

	public void bindGovernmentHeader(View root, Profile p, boolean coview, View.OnClickListener listener) {
		// Government header from government_detail; when that detail is null, only the edit
		// buttons are set up and nothing else changes.
		hideOrderViews();
		companyEditButton = (TextView) root.findViewById(R.id.profile_company_edit);
		customEditButton = (TextView) root.findViewById(R.id.profile_custom_edit);
		serviceEditButton = (TextView) root.findViewById(R.id.profile_service_edit);
		companyEditButton.setVisibility(View.VISIBLE);
		customEditButton.setVisibility(View.VISIBLE);
		companyEditButton.setOnClickListener(this);
		customEditButton.setOnClickListener(this);

		Government government = (Government) p.getObject(Profile.ProfileField.government_detail);
		if (government != null) {
			NetworkImageView logo = (NetworkImageView) root.findViewById(R.id.profile_header_iv_avatar);
			ProfileBinder.loadAvatarOrDefault(logo, government.getString(Government.GovernmentField.logo_url), R.mipmap.ic_gov_logo);
			int state = government.getInt(Government.GovernmentField.state);
			TextView verifyStateView = (TextView) root.findViewById(R.id.profile_header_tv_check_state);
			// The check state comes from the government detail, through ProfileBinder.
			ProfileBinder.setCheckStateIcon(verifyStateView, state);

			TextView userName = (TextView) root.findViewById(R.id.profile_header_tv_name);
			userName.setText(FormatUtil.getDisplayName(government));

			String roleName = p.getString(Profile.ProfileField.attention);
			if (TextUtils.isEmpty(roleName)) {
				roleName = "0";
			}
			TextView roleTypeView = (TextView) root.findViewById(R.id.profile_attention);
			roleTypeView.setText(roleName);
			View scan = root.findViewById(R.id.profile_header_layout_scan2);
			scan.setOnClickListener(this);
			View warn = root.findViewById(R.id.profile_header_layout_desc2);
			warn.setOnClickListener(this);
			String fans = p.getString(Profile.ProfileField.fans);
			if (TextUtils.isEmpty(fans)) {
				fans = "0";
			}
			TextView fansView = (TextView) root.findViewById(R.id.profile_fans);
			fansView.setText(fans);

			TextView tvMinistries = (TextView) root.findViewById(R.id.company_type);
			String ministries = government.getString(Government.GovernmentField.ministries);
			// Ministries fill the company type row, which is hidden along with its layout when
			// empty.
			if (TextUtils.isEmpty(ministries)) {
				tvMinistries.setVisibility(View.GONE);
				root.findViewById(R.id.company_type_layout).setVisibility(View.GONE);
			} else {
				tvMinistries.setVisibility(View.VISIBLE);
				root.findViewById(R.id.company_type_layout).setVisibility(View.VISIBLE);
				tvMinistries.setText(ministries);
			}
			// An exception from the country lookup is discarded so the rest of this binder still
			// runs.
			try {
				String value = government.getString(Government.GovernmentField.country_id);
				if (TextUtils.isEmpty(value)) {
					root.findViewById(R.id.company_country_id_tv).setVisibility(View.GONE);
					root.findViewById(R.id.company_country_id).setVisibility(View.GONE);
				} else {
					root.findViewById(R.id.company_country_id_tv).setVisibility(View.VISIBLE);
					root.findViewById(R.id.company_country_id).setVisibility(View.VISIBLE);
					String name = GlConfig.getInstance().getName(value);
					tvMinistries = (TextView) root.findViewById(R.id.company_country_id);
					tvMinistries.setText(name);
				}
			} catch (Exception e) {

			}
			TextView tvAddress = (TextView) root.findViewById(R.id.profile_user_addr_name);
			String address = government.getString(Government.GovernmentField.address);
			if (TextUtils.isEmpty(address)) {
				tvAddress.setVisibility(View.GONE);
				root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.GONE);
			} else {
				tvAddress.setVisibility(View.VISIBLE);
				root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.VISIBLE);
				tvAddress.setText(address);
			}

			// The null check lets layouts without this row skip it; the name is looked up before
			// the empty check, but visibility follows the raw zb_country_id: empty hides both
			// views, otherwise the looked-up name is shown.
			TextView companyCountry = (TextView) root.findViewById(R.id.zb_country_name);
			if (companyCountry != null) {
				address = government.getString(Government.GovernmentField.zb_country_id);
				String zb_country_id = GlConfig.getInstance().getName(address);
				if (TextUtils.isEmpty(address)) {
					companyCountry.setVisibility(View.GONE);
					root.findViewById(R.id.zb_country_tv).setVisibility(View.GONE);
				} else {
					companyCountry.setVisibility(View.VISIBLE);
					root.findViewById(R.id.zb_country_tv).setVisibility(View.VISIBLE);
					companyCountry.setText(zb_country_id);
				}
			}
			address = government.getString(Government.GovernmentField.zb_address);
			tvAddress = (TextView) root.findViewById(R.id.zb_country_addr_name);
			if (TextUtils.isEmpty(address)) {
				tvAddress.setVisibility(View.GONE);
				root.findViewById(R.id.zb_country_addr_tv).setVisibility(View.GONE);
			} else {
				tvAddress.setVisibility(View.VISIBLE);
				root.findViewById(R.id.zb_country_addr_tv).setVisibility(View.VISIBLE);
				tvAddress.setText(address);
			}
			TextView turnover = (TextView) root.findViewById(R.id.company_belong_trade);
			// The jurisdiction text fills the trade row, hidden with its label when empty.
			address = government.getString(Government.GovernmentField.jurisdiction);
			if (TextUtils.isEmpty(address)) {
				turnover.setVisibility(View.GONE);
				root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.GONE);
			} else {
				turnover.setVisibility(View.VISIBLE);
				root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.VISIBLE);
				turnover.setText(address);
			}
			ExpandableTextView site = (ExpandableTextView) root.findViewById(R.id.company_intro);
			// The government function text fills the intro row, hidden with its label when empty.
			address = government.getString(Government.GovernmentField.gov_function);
			if (TextUtils.isEmpty(address)) {
				site.setVisibility(View.GONE);
				root.findViewById(R.id.company_intro_tv).setVisibility(View.GONE);
			} else {
				site.setVisibility(View.VISIBLE);
				root.findViewById(R.id.company_intro_tv).setVisibility(View.VISIBLE);
				site.setText(address);
			}

			ImageView bgView = (ImageView) root.findViewById(R.id.profile_header_iv_bg);
			// Same one-shot height match for the background as in the other binders.
			if (root.getViewTreeObserver().isAlive()) {
				root.getViewTreeObserver().addOnGlobalLayoutListener(new
						ViewTreeObserver.OnGlobalLayoutListener() {
							@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
							@Override
							public void onGlobalLayout() {
								ViewGroup.LayoutParams para = bgView.getLayoutParams();
								para.height = root.findViewById(R.id.profile_header_layout_with_bg).getHeight();
								bgView.setLayoutParams(para);
								ViewVisibility.show(bgView);
								root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							}
						});
			}

			final TextView website = (TextView) root.findViewById(R.id.company_site);
			if (website != null) {
				// The website comes from the profile's own website field, not from the government
				// detail.
				final String value = p.getString(Profile.ProfileField.website);
				if (TextUtils.isEmpty(value)) {
					website.setVisibility(View.GONE);
					root.findViewById(R.id.company_site_tv).setVisibility(View.GONE);
				} else {
					website.setVisibility(View.VISIBLE);
					root.findViewById(R.id.company_site_tv).setVisibility(View.VISIBLE);
					website.setText(value);
					website.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					website.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = WebViewActivity.buildIntent(getContext(), null, value, "60");
							startActivity(intent);
						}
					});
				}
			}

			// Guideline text and its URL are each taken from the preferred language first and the
			// other language when that is empty; e.g. with chineseLanguage true, an empty
			// national_guideline and a filled national_guideline_en, the English text is shown.
			// The two fallbacks are independent, so text and URL can come from different
			// languages.
			String guideline, info, guidUrl;
			if (chineseLanguage) {
				guideline = government.getString(Government.GovernmentField.national_guideline);
				info = government.getString(Government.GovernmentField.national_web_url);
				if (TextUtils.isEmpty(guideline)) {
					guideline = government.getString(Government.GovernmentField.national_guideline_en);
				}
				if (TextUtils.isEmpty(info)) {
					info = government.getString(Government.GovernmentField.national_web_url_en);
				}
			} else {
				guideline = government.getString(Government.GovernmentField.national_guideline_en);
				if (TextUtils.isEmpty(guideline)) {
					guideline = government.getString(Government.GovernmentField.national_guideline);
				}
				info = government.getString(Government.GovernmentField.national_web_url_en);
				if (TextUtils.isEmpty(info)) {
					info = government.getString(Government.GovernmentField.national_web_url);
				}
			}

			// The country info block is shown only when a guideline text exists; its more link
			// opens the URL chosen above in the web view.
			if (TextUtils.isEmpty(guideline)) {
				root.findViewById(R.id.country_info_layout).setVisibility(View.GONE);
			} else {
				root.findViewById(R.id.country_info_layout).setVisibility(View.VISIBLE);
				((TextView) root.findViewById(R.id.country_info)).setText(guideline);
				// guidUrl is assigned exactly once, in this branch, so it stays effectively final
				// and the anonymous listener can capture it.
				guidUrl = info;
				((TextView) root.findViewById(R.id.country_info_more)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = WebViewActivity.buildIntent(getContext(), null, guidUrl, "60");
						startActivity(intent);
					}
				});
			}

			ExpandableTextView companyBusinessDemand = (ExpandableTextView) root.findViewById(R.id.company_business_demand);
			if (companyBusinessDemand != null) {
				final String value = government.getString(Government.GovernmentField.attract_investment);
				// The layout and the divider follow whether attract_investment is empty.
				if (TextUtils.isEmpty(value)) {
					root.findViewById(R.id.company_business_demand_layout).setVisibility(View.GONE);
					root.findViewById(R.id.divider_company_intro).setVisibility(View.GONE);
				} else {
					root.findViewById(R.id.company_business_demand_layout).setVisibility(View.VISIBLE);
					root.findViewById(R.id.divider_company_intro).setVisibility(View.VISIBLE);
					companyBusinessDemand.setText(value);
				}
			}
			// Self introduction and labels run only when the government detail exists.
			bindSelfIntro(p);
			setLabels();
		}
	}

	public void bindEmbassyHeader(View root, Profile p, boolean coview, View.OnClickListener listener) {
		// Embassy header: the same steps as bindGovernmentHeader but reading ds_detail, and with
		// the company edit button hidden while still getting a click listener; when ds_detail is
		// null nothing past the edit buttons changes.
		hideOrderViews();
		companyEditButton = (TextView) root.findViewById(R.id.profile_company_edit);
		customEditButton = (TextView) root.findViewById(R.id.profile_custom_edit);
		serviceEditButton = (TextView) root.findViewById(R.id.profile_service_edit);
		companyEditButton.setVisibility(View.GONE);
		customEditButton.setVisibility(View.VISIBLE);
		companyEditButton.setOnClickListener(this);
		customEditButton.setOnClickListener(this);

		Government government = (Government) p.getObject(Profile.ProfileField.ds_detail);
		if (government != null) {
			NetworkImageView logo = (NetworkImageView) root.findViewById(R.id.profile_header_iv_avatar);
			ProfileBinder.loadAvatarOrDefault(logo, government.getString(Government.GovernmentField.logo_url), R.mipmap.ic_gov_logo);
			int state = government.getInt(Government.GovernmentField.state);
			TextView verifyStateView = (TextView) root.findViewById(R.id.profile_header_tv_check_state);
			ProfileBinder.setCheckStateIcon(verifyStateView, state);
			TextView userName = (TextView) root.findViewById(R.id.profile_header_tv_name);
			userName.setText(FormatUtil.getDisplayName(government));
			String roleName = p.getString(Profile.ProfileField.attention);
			if (TextUtils.isEmpty(roleName)) {
				roleName = "0";
			}
			TextView roleTypeView = (TextView) root.findViewById(R.id.profile_attention);
			roleTypeView.setText(roleName);
			View scan = root.findViewById(R.id.profile_header_layout_scan2);
			scan.setOnClickListener(this);
			View warn = root.findViewById(R.id.profile_header_layout_desc2);
			warn.setOnClickListener(this);
			String fans = p.getString(Profile.ProfileField.fans);
			if (TextUtils.isEmpty(fans)) {
				fans = "0";
			}
			TextView fansView = (TextView) root.findViewById(R.id.profile_fans);
			fansView.setText(fans);
			TextView tvMinistries = (TextView) root.findViewById(R.id.company_type);
			String ministries = government.getString(Government.GovernmentField.ministries);
			if (TextUtils.isEmpty(ministries)) {
				tvMinistries.setVisibility(View.GONE);
				root.findViewById(R.id.company_type_layout).setVisibility(View.GONE);
			} else {
				tvMinistries.setVisibility(View.VISIBLE);
				root.findViewById(R.id.company_type_layout).setVisibility(View.VISIBLE);
				tvMinistries.setText(ministries);
			}
			// As in the government binder, a failed country lookup is discarded and binding goes
			// on.
			try {
				String value = government.getString(Government.GovernmentField.country_id);
				if (TextUtils.isEmpty(value)) {
					root.findViewById(R.id.company_country_id_tv).setVisibility(View.GONE);
					root.findViewById(R.id.company_country_id).setVisibility(View.GONE);
				} else {
					root.findViewById(R.id.company_country_id_tv).setVisibility(View.VISIBLE);
					root.findViewById(R.id.company_country_id).setVisibility(View.VISIBLE);
					String name = GlConfig.getInstance().getName(value);
					tvMinistries = (TextView) root.findViewById(R.id.company_country_id);
					tvMinistries.setText(name);
				}
			} catch (Exception e) {

			}
			TextView tvAddress = (TextView) root.findViewById(R.id.profile_user_addr_name);
			String address = government.getString(Government.GovernmentField.address);
			if (TextUtils.isEmpty(address)) {
				tvAddress.setVisibility(View.GONE);
				root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.GONE);
			} else {
				tvAddress.setVisibility(View.VISIBLE);
				root.findViewById(R.id.profile_user_addr_tip).setVisibility(View.VISIBLE);
				tvAddress.setText(address);
			}

			// Visibility follows the raw zb_country_id, while the shown text is its looked-up
			// name.
			TextView companyCountry = (TextView) root.findViewById(R.id.zb_country_name);
			if (companyCountry != null) {
				address = government.getString(Government.GovernmentField.zb_country_id);
				String zb_country_id = GlConfig.getInstance().getName(address);
				if (TextUtils.isEmpty(address)) {
					companyCountry.setVisibility(View.GONE);
					root.findViewById(R.id.zb_country_tv).setVisibility(View.GONE);
				} else {
					companyCountry.setVisibility(View.VISIBLE);
					root.findViewById(R.id.zb_country_tv).setVisibility(View.VISIBLE);
					companyCountry.setText(zb_country_id);
				}
			}
			address = government.getString(Government.GovernmentField.zb_address);
			tvAddress = (TextView) root.findViewById(R.id.zb_country_addr_name);
			if (TextUtils.isEmpty(address)) {
				tvAddress.setVisibility(View.GONE);
				root.findViewById(R.id.zb_country_addr_tv).setVisibility(View.GONE);
			} else {
				tvAddress.setVisibility(View.VISIBLE);
				root.findViewById(R.id.zb_country_addr_tv).setVisibility(View.VISIBLE);
				tvAddress.setText(address);
			}
			TextView turnover = (TextView) root.findViewById(R.id.company_belong_trade);
			address = government.getString(Government.GovernmentField.jurisdiction);
			if (TextUtils.isEmpty(address)) {
				turnover.setVisibility(View.GONE);
				root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.GONE);
			} else {
				turnover.setVisibility(View.VISIBLE);
				root.findViewById(R.id.company_belong_trade_tv).setVisibility(View.VISIBLE);
				turnover.setText(address);
			}
			ExpandableTextView site = (ExpandableTextView) root.findViewById(R.id.company_intro);
			address = government.getString(Government.GovernmentField.gov_function);
			if (TextUtils.isEmpty(address)) {
				site.setVisibility(View.GONE);
				root.findViewById(R.id.company_intro_tv).setVisibility(View.GONE);
			} else {
				site.setVisibility(View.VISIBLE);
				root.findViewById(R.id.company_intro_tv).setVisibility(View.VISIBLE);
				site.setText(address);
			}
			ImageView bgView = (ImageView) root.findViewById(R.id.profile_header_iv_bg);
			if (root.getViewTreeObserver().isAlive()) {
				root.getViewTreeObserver().addOnGlobalLayoutListener(new
						ViewTreeObserver.OnGlobalLayoutListener() {
							@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
							@Override
							public void onGlobalLayout() {
								ViewGroup.LayoutParams para = bgView.getLayoutParams();
								para.height = root.findViewById(R.id.profile_header_layout_with_bg).getHeight();
								bgView.setLayoutParams(para);
								ViewVisibility.show(bgView);
								root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							}
						});
			}
			final TextView website = (TextView) root.findViewById(R.id.company_site);
			if (website != null) {
				// The website again comes from the profile, not from the embassy detail.
				final String value = p.getString(Profile.ProfileField.website);
				if (TextUtils.isEmpty(value)) {
					website.setVisibility(View.GONE);
					root.findViewById(R.id.company_site_tv).setVisibility(View.GONE);
				} else {
					website.setVisibility(View.VISIBLE);
					root.findViewById(R.id.company_site_tv).setVisibility(View.VISIBLE);
					website.setText(value);
					website.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					website.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = WebViewActivity.buildIntent(getContext(), null, value, "60");
							startActivity(intent);
						}
					});
				}
			}
			// Same independent language fallback for guideline text and URL as in
			// bindGovernmentHeader.
			String guideline, info, guidUrl;
			if (chineseLanguage) {
				guideline = government.getString(Government.GovernmentField.national_guideline);
				info = government.getString(Government.GovernmentField.national_web_url);
				if (TextUtils.isEmpty(guideline)) {
					guideline = government.getString(Government.GovernmentField.national_guideline_en);
				}
				if (TextUtils.isEmpty(info)) {
					info = government.getString(Government.GovernmentField.national_web_url_en);
				}
			} else {
				guideline = government.getString(Government.GovernmentField.national_guideline_en);
				if (TextUtils.isEmpty(guideline)) {
					guideline = government.getString(Government.GovernmentField.national_guideline);
				}
				info = government.getString(Government.GovernmentField.national_web_url_en);
				if (TextUtils.isEmpty(info)) {
					info = government.getString(Government.GovernmentField.national_web_url);
				}
			}
			if (TextUtils.isEmpty(guideline)) {
				root.findViewById(R.id.country_info_layout).setVisibility(View.GONE);
			} else {
				root.findViewById(R.id.country_info_layout).setVisibility(View.VISIBLE);
				((TextView) root.findViewById(R.id.country_info)).setText(guideline);
				guidUrl = info;
				((TextView) root.findViewById(R.id.country_info_more)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = WebViewActivity.buildIntent(getContext(), null, guidUrl, "60");
						startActivity(intent);
					}
				});
			}
			ExpandableTextView companyBusinessDemand = (ExpandableTextView) root.findViewById(R.id.company_business_demand);
			if (companyBusinessDemand != null) {
				final String value = government.getString(Government.GovernmentField.attract_investment);
				if (TextUtils.isEmpty(value)) {
					root.findViewById(R.id.company_business_demand_layout).setVisibility(View.GONE);
					root.findViewById(R.id.divider_company_intro).setVisibility(View.GONE);
				} else {
					root.findViewById(R.id.company_business_demand_layout).setVisibility(View.VISIBLE);
					root.findViewById(R.id.divider_company_intro).setVisibility(View.VISIBLE);
					companyBusinessDemand.setText(value);
				}
			}
			bindSelfIntro(p);
			setLabels();
		}
	}

	/**
	 * Flattens the profile's service types into a two-level list: each parent id from
	 * p_service_type becomes a header item with status 0, followed by the ids from service_type
	 * that extend it by exactly two characters, as status 1 items. Names come from GlConfig by
	 * position, so pNames and sNames line up with their id arrays.
	 */
	private void bindServiceTypes(Profile p, View root) {
		// The item click handler reads entries from this list by position, so it is cleared and
		// refilled before a new adapter is set with it.
		serviceTypeItems.clear();
		String pServiceType = p.getString(Profile.ProfileField.p_service_type);
		if (TextUtils.isEmpty(pServiceType)) {
			root.findViewById(R.id.service_type_list).setVisibility(View.GONE);
		} else {
			root.findViewById(R.id.service_type_list).setVisibility(View.VISIBLE);
			// split drops trailing empty strings, so a value made only of commas, e.g. ",", yields
			// no ids and leaves the list empty, which the isEmpty check below then hides.
			String[] pIds = pServiceType.split(",");
			String[] pNames = GlConfig.getInstance().getServiceNames(pIds);
			String sId = p.getString(Profile.ProfileField.service_type);
			String[] sIds = sId.split(",");
			String[] sNames = GlConfig.getInstance().getServiceNames(sIds);
			CustomEVal item = null;
			for (int i = 0, j = pIds.length; i < j; ++i) {
				String pId = pIds[i];
				String pName = pNames[i];
				item = new CustomEVal();
				item.put(CustomEVal.CustomEValField.id, pId);
				item.put(CustomEVal.CustomEValField.data, pName);
				item.put(CustomEVal.CustomEValField.status, 0);
				serviceTypeItems.add(item);
				for (int k = 0, l = sIds.length; k < l; ++k) {
					String sSnId = sIds[k];
					String sSubName = sNames[k];
					// Trace: p_service_type "1,12" with service_type "101,105,1203" gives 1 (0),
					// 101 (1), 105 (1), 12 (0), 1203 (1); 1203 is skipped under parent 1 because
					// it has four characters. Parent ids of any other length get no children.
					if (pId.length() == 1) {
						if (sSnId.length() == 3 && sSnId.startsWith(pId)) {
							item = new CustomEVal();
							item.put(CustomEVal.CustomEValField.id, sSnId);
							item.put(CustomEVal.CustomEValField.data, sSubName);
							item.put(CustomEVal.CustomEValField.status, 1);
							serviceTypeItems.add(item);
						}
					} else if (pId.length() == 2) {
						if (sSnId.length() == 4 && sSnId.startsWith(pId)) {
							item = new CustomEVal();
							item.put(CustomEVal.CustomEValField.id, sSnId);
							item.put(CustomEVal.CustomEValField.data, sSubName);
							item.put(CustomEVal.CustomEValField.status, 1);
							serviceTypeItems.add(item);
						}
					}
				}
			}
			// With no items the list is hidden; otherwise the title and list are shown and a new
			// adapter is set.
			if (serviceTypeItems.isEmpty()) {
				root.findViewById(R.id.service_type_list).setVisibility(View.GONE);
			} else {
				root.findViewById(R.id.company_service_type_title).setVisibility(View.VISIBLE);
				root.findViewById(R.id.service_type_list).setVisibility(View.VISIBLE);
				serviceTypeList = (CustomListView) root.findViewById(R.id.service_type_list);
				ProfileServiceTypeAdapter adapter = new ProfileServiceTypeAdapter();
				adapter.setData(serviceTypeItems);
				serviceTypeList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				serviceTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						CustomEVal cus = serviceTypeItems.get(position);
						// Only child items (status 1) open the service type detail; taps on parent
						// headers are ignored. The id is read as an int and sent on as a string
						// together with the uid, name and user type.
						if (cus.getInt(CustomEVal.CustomEValField.status) == 1) {
							Intent intent = new Intent(getContext(), ServiceTypeInfoActivity.class);
							intent.putExtra("service_type_id", cus.getInt(CustomEVal.CustomEValField.id) + "");
							intent.putExtra("uid", profile.getUid() + "");
							intent.putExtra("service_type_name", cus.getString(CustomEVal.CustomEValField.data) + "");
							intent.putExtra("user_type", profile.getUserType());
							startActivity(intent);
						}
					}
				});
			}
		}
	}

	/**
	 * Rebuilt in place by each bindServiceTypes call and read by position by its item click
	 * handler.
	 */
	List<CustomEVal> serviceTypeItems = new ArrayList<>();

	/**
	 * A null or empty self_intro list hides the custom field list and both dividers; otherwise a
	 * new adapter is set with the list, and the dividers keep their current visibility.
	 */
	private void bindSelfIntro(Profile profile) {
		CustomListView lv = (CustomListView) findView(R.id.custom_user_info);
		List list = profile.getList(Profile.ProfileField.self_intro);
		if (list == null || list.isEmpty()) {
			lv.setVisibility(View.GONE);
			findView(R.id.custom_field_content_divider).setVisibility(View.GONE);
			findView(R.id.custom_field_content_divider2).setVisibility(View.GONE);
		} else {
			lv.setVisibility(View.VISIBLE);
			ProfileCustomFieldAdapter adapter = new ProfileCustomFieldAdapter();
			adapter.setData(list);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only state 1 gets the verified icon; 0, 10 and every other value get the unverified one. A
	 * null text view is ignored.
	 */
	public static void setVerifyIcon(TextView tv, int state) {
		if (tv != null) {
			Drawable leftDrawable = null;
			switch (state) {
				case 0:
				case 10:
					leftDrawable = ResUtil.getDrawable(R.drawable.me_ic_unverified);
					break;
				case 1:
					leftDrawable = ResUtil.getDrawable(R.drawable.me_ic_verified);
					break;
				default:
					leftDrawable = ResUtil.getDrawable(R.drawable.me_ic_unverified);
					break;
			}
			// setCompoundDrawables draws with the drawable's existing bounds, so they are set to
			// its minimum size first; without this the icon would have empty bounds and not
			// appear.
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
			tv.setCompoundDrawables(leftDrawable, null, null, null);
		}
	}

	/**
	 * Removes the order block, its dividers and both order buttons from layout; each of the six
	 * header binders calls this first.
	 */
	public void hideOrderViews() {
		goneView(findView(R.id.user_order_layout));
		goneView(findView(R.id.user_order_divider));
		goneView(findView(R.id.order_divider));
		goneView(findView(R.id.my_trade));
		goneView(findView(R.id.my_order));
	}

	/**
	 * Generic labels are written first and then overwritten for the cached user type, so the later
	 * type-specific calls win; e.g. for 600, company_type_tv first reads company_type and then
	 * park_type. Views missing from the current layout are skipped by the helpers.
	 */
	public void setLabels() {
		setColonLabel(findView(R.id.company_type_tv), R.string.company_type);
		setColonLabel(findView(R.id.profile_user_addr_tip), R.string.corporate_address);
		setColonLabel(findView(R.id.interested_country_tv), R.string.interested_countries);
		setColonLabel(findView(R.id.company_belong_trade_tv), R.string.industry);
		setColonLabel(findView(R.id.interested_service_tv), R.string.interested_services);
		setColonLabel(findView(R.id.company_intro_tv), R.string.corporate_profile);
		setPlainLabel(findView(R.id.custom_field_info), R.string.custom_field_info);
		setPlainLabel(findView(R.id.company_info_tv), R.string.corporate_info);
		setColonLabel(findView(R.id.company_site_tv), R.string.official_website);

		// Type 100 adds labels for business demand and local country.
		if (userType == 100) {//企业
			setColonLabel(findView(R.id.company_business_demand_tv), R.string.company_business_demand_tv);
			setColonLabel(findView(R.id.company_country_tv), R.string.local_country);
		} else if (userType == 200) {//商家
			setColonLabel(findView(R.id.company_belong_trade_tv), R.string.service_area);
		} else if (userType == 500 || userType == 700) {//政府
			setColonLabel(findView(R.id.company_info_tv), R.string.government_info);
			setColonLabel(findView(R.id.company_intro_tv), R.string.governmental_functions);
			setColonLabel(findView(R.id.company_belong_trade_tv), R.string.scope_of_jurisdiction);
			setColonLabel(findView(R.id.company_type_tv), R.string.ministries_and_commissions);
			setColonLabel(findView(R.id.profile_user_addr_tip), R.string.gov_address);
			setColonLabel(findView(R.id.company_business_demand_tv), R.string.investment_policy);
			setPlainLabel(findView(R.id.gov_info_tv), R.string.government_info);
			setColonLabel(findView(R.id.country_info_tv), R.string.country_info_tip);
			setColonLabel(findView(R.id.zb_country_addr_tv), R.string.zb_company_address);
			setColonLabel(findView(R.id.zb_country_tv), R.string.zb_company_country);
		} else if (userType == 600) {//园区
			setColonLabel(findView(R.id.company_info_tv), R.string.park_info);
			setColonLabel(findView(R.id.company_type_tv), R.string.park_type);
			setColonLabel(findView(R.id.company_belong_trade_tv), R.string.service_direction);
			setPlainLabel(findView(R.id.park_info_title), R.string.park_introduction);
			setColonLabel(findView(R.id.park_info_tv_1), R.string.park_introduction);
			setColonLabel(findView(R.id.park_info_tv_2), R.string.park_advantage);
			setColonLabel(findView(R.id.park_info_tv_3), R.string.business_cost);
			setColonLabel(findView(R.id.park_info_tv_4), R.string.investment_policy);
			setColonLabel(findView(R.id.profile_user_addr_tip), R.string.park_address);
		}
		// The three level labels get the interested countries text for every user type.
		setColonLabel(findView(R.id.level_tv), R.string.interested_countries);
		setColonLabel(findView(R.id.level_tv2), R.string.interested_countries);
		setColonLabel(findView(R.id.level_tv21), R.string.interested_countries);
	}


	/**
	 * Appends a full-width colon, so a label with text "Industry" becomes "Industry：". Null views
	 * are ignored; non-null ones must be TextViews.
	 */
	public void setColonLabel(View view, int labelId) {
		if (view != null) {
			TextView textView = (TextView) view;
			textView.setText(getString(labelId) + "：");
		}
	}

	/**
	 * Same as setColonLabel but without the colon.
	 */
	public void setPlainLabel(View view, int labelId) {
		if (view != null) {
			TextView textView = (TextView) view;
			textView.setText(getString(labelId));
		}
	}

	@Override
	public void loadData() {
		// The base class's data load goes straight to the server profile request.
		loadProfile();
	}

	public void loadProfile() {
		// Does nothing unless the fragment is added.
		if (isAdded()) {
			Profile profile = Profile.getInstance();
			String uid = profile.getUid();
			// The request is skipped when the uid is empty or "0", but the subscribe tag config
			// below is parsed in either case.
			if (!TextUtils.isEmpty(uid) && !"0".equals(uid)) {
				executeRequest(PROFILE_REQUEST_CODE, ApiRequests.getUser(uid));
			}
			new SubscribeTagConfig().parseConfig();
		}
	}

	@Override
	public Object onNetworkResponse(int requestCode, ApiResponse resp) throws Exception {
		// Only the user request is parsed, from the reply text; other request codes give null.
		if (requestCode == PROFILE_REQUEST_CODE) {
			return ApiParser.parseProfile(resp.getText());
		}
		return null;
	}

	@Override
	public void onNetworkSuccess(int requestCode, Object userData) {
		switch (requestCode) {
			case PROFILE_REQUEST_CODE:
				ApiResult result = (ApiResult) userData;
				// A successful reply is merged into the singleton before binding because the
				// binders read Profile.getInstance(); a failed one goes to onNetworkError carrying
				// the server message.
				if (result.isSuccess()) {
					Profile profile = (Profile) result.getData();
					Profile.getInstance().mergeFrom(profile);
					bindProfile(getHeaderView(), profile, false, this);
				} else {
					onNetworkError(requestCode, new ApiError(result.getMessage()));
				}
				// stopRefresh runs after both success and failure, so a refresh always ends on a
				// user reply.
				stopRefresh();
				break;
		}
	}

	/**
	 * Builds the customer service URL from the singleton's uid, name and logo_url and opens it in
	 * the web view.
	 */
	private void openCustomerService() {
		Profile profile = Profile.getInstance();
		String uid = profile.getString(Profile.ProfileField.uid);
		String username = profile.getString(Profile.ProfileField.name);
		String headUrl = profile.getString(Profile.ProfileField.logo_url);
		String url = ApiConfig.buildCustomerServiceUrl(uid, username, headUrl);
		Intent intent = WebViewActivity.buildIntent(getContext(), null, url, "60");
		startActivity(intent);
	}

	/**
	 * Any level of 1 or more opens the subscription settings whatever is_config is, since the
	 * first branch covers is_config above 0 and the last covers 0 or less; a level below 1 shows a
	 * dialog instead. E.g. level 2 with is_config 0 skips the first two branches and opens the
	 * settings through the last one.
	 */
	private void openSubscribeSet() {
		Profile profile = Profile.getInstance();
		int level = profile.getInt(Profile.ProfileField.level);
		int isConfig = profile.getInt(Profile.ProfileField.is_config);
		if (level > 0 && isConfig > 0) {
			startActivity(UTSubscribeSetActivity.class);
		} else if (level < 1) {
			final ConfirmDialog2 dialog = new ConfirmDialog2(getContext());
			dialog.setContent(R.string.str_subscribe_vip_tip);
			dialog.setConfirmText(R.string.str_article_tip_ok);
			dialog.setTitleText(R.string.str_article_tip);
			// The confirm callback ignores its arguments and always opens the VIP purchase page
			// with the current level, plus the share URL.
			dialog.setCallback(new SplashConfig.ConfirmCallback() {
				@Override
				public void onConfirm(Object... args) {
					Intent intent = WebViewActivity.buildIntent(getContext(), null, ApiConfig.getSiteUrl() + "buyvip.html?user_level=" + Profile.getInstance().getInt(Profile.ProfileField.level), "60");
					intent.putExtra("isCanShare", true);
					intent.putExtra("share_url", ApiConfig.getSiteUrl() + "buyvip.html?share=true");
					startActivity(intent);
				}
			});
			dialog.show();
		} else if (isConfig <= 0) {
			startActivity(UTSubscribeSetActivity.class);
		}
	}
}
