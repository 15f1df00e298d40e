/*
 * Shows an expert's details page with its own back button in place of the title bar. The submit
 * row checks the logged-in profile. It opens a meeting description dialog for a logged-in user of
 * type 100 with a level above 0, and a reminder dialog otherwise. Responses for REQUEST_ORDER are
 * parsed as Order; other request codes go to the base parser.
 */
package yt.co.app.activity.VideoConsultation;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseActivity;
import lib.ut.activity.dialog.AppointmentVideoRemindDialog;
import lib.ut.activity.dialog.MeetingDescDialog;
import lib.ut.api.ApiParser;
import lib.ut.model.Profile;
import lib.ut.model.order.Order;
import lib.ys.AppEx;
import lib.ys.config.SplashConfig;
import lib.ys.util.StringUtils;
import lib.ys.network.image.NetworkImageView;

import yt.co.app.R;

/**
 * Expert Details
 * 
 */
public class ExpertDetailsActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleView;
	private NetworkImageView avatarView;
	private TextView nameView;
	private TextView typeView;
	private TextView companyView;
	private LinearLayout appointmentLayout;
	private TextView appointmentTimeView;
	private TextView appointmentStatusView;
	private View appointmentDivider;
	private LinearLayout businessLayout;
	private TextView businessView;
	private View detailsDivider;
	private LinearLayout detailsLayout;
	private TextView detailsView;
	private LinearLayout submitLayout;
	private TextView submitView;

	/**
	 * At most one of each dialog is kept, so a new one replaces the last.
	 */
	private AppointmentVideoRemindDialog statusDialog;
	private MeetingDescDialog confirmDialog;

	private static final int REQUEST_ORDER = 601;

	@Override
	public void initData() {

	}

	@LayoutRes
	@Override
	public int getContentViewId() {
		return R.layout.activity_expert_details;
	}

	@Override
	public void initTitle() {
		// The layout supplies its own back button and title, so the shared title bar is hidden.
		getTitleBar().setVisibility(View.GONE);
	}

	@Override
	public void findViews() {
		backButton = (ImageView)findView(R.id.iv_backup);
		titleView = (TextView)findView(R.id.tv_title);
		avatarView = (NetworkImageView)findView(R.id.iv_avatar);
		nameView = (TextView)findView(R.id.tv_name);
		typeView = (TextView)findView(R.id.tv_expert_type);
		companyView = (TextView)findView(R.id.tv_company);
		appointmentLayout = (LinearLayout)findView(R.id.ll_appointment_details);
		appointmentTimeView = (TextView)findView(R.id.tv_appointment_time);
		appointmentStatusView = (TextView)findView(R.id.tv_appointment_status);
		appointmentDivider = findView(R.id.view_appointment_divider);
		businessLayout = (LinearLayout)findView(R.id.ll_good_business);
		businessView = (TextView)findView(R.id.tv_business);
		detailsDivider = findView(R.id.view_details_divider);
		detailsLayout = (LinearLayout)findView(R.id.ll_details);
		detailsView = (TextView)findView(R.id.tv_details);
		submitLayout = (LinearLayout)findView(R.id.ll_submit);
		submitView = (TextView)findView(R.id.tv_submit);


	}

	@Override
	public void initViews() {
		// The back button is bound by reference, while the submit row is registered by id; onClick
		// tells them apart by view id.
		bindClick(backButton);

		registerClick(R.id.ll_submit);
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.iv_backup) {
			finish();
		} else if (i == R.id.ll_submit) {
			Profile profile = Profile.getInstance();
			int level = profile.getInt(Profile.ProfileField.level);
			// All three conditions must hold. A profile that is not logged in, a user type other
			// than 100, or a level of 0 or below falls through to the reminder dialog with index
			// 2.
			if (profile.isLogin() && Profile.getInstance().getUserType() == 100 && level > 0) {
				showConfirmDialog();
			} else {
				showStatusDialog(2);
			}
		}
	}

	@Override
	public Object parseResponse(int requestCode, ApiResponse resp) throws Exception {
		return (requestCode == REQUEST_ORDER) ? ApiParser.parseItem(resp.getBody(), Order.class) : super.parseResponse(requestCode, resp);
	}

	@Override
	public void onResult(int requestCode, Object resp) {

	}


	private void showConfirmDialog() {
		// Any dialog still showing is dismissed before a new one is made, so dialogs do not stack
		// on repeated taps.
		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}
		// The dialog is built on the application context from AppEx, not on this activity.
		confirmDialog = new MeetingDescDialog(AppEx.getContext());
		confirmDialog.setCallback(new SplashConfig.ConfirmCallback() {
			@Override
			public void onConfirm(Object... params) {
				if (StringUtils.isEmpty((String)params[0])) {
					
				}
			}
		});
		confirmDialog.show();
	}


	private void showStatusDialog(int index) {
		if (statusDialog != null) {
			statusDialog.dismiss();
		}
		statusDialog = new AppointmentVideoRemindDialog(AppEx.getContext(), index);
		statusDialog.setCallback(new SplashConfig.ConfirmCallback() {
			@Override
			public void onConfirm(Object... params) {
				// The callback's first parameter must be an Integer; a value of 1 also closes this
				// page.
				if ((int)params[0] == 1) {
					finish();
				}
			}
		});
		statusDialog.show();

	}
	
}
