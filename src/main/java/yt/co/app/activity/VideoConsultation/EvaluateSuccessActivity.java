/*
 * Confirms that an evaluation was submitted, shows the contact telephone number, and closes itself
 * after a five-second countdown shown on the close button. The countdown is a Runnable that
 * re-posts itself on a Handler once a second. Tapping the number opens the dialer after a
 * permission check, and the permission result callback repeats that dial.
 */
package yt.co.app.activity.VideoConsultation;

import android.support.annotation.LayoutRes;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import lib.ut.activity.ContactUsActivity;
import lib.ut.activity.base.BaseActivity;
import lib.ut.model.ContactUs;
import lib.ut.model.config.GlConfig;

import yt.co.app.R;

/**
 * 評價成功
 * 
 */
public class EvaluateSuccessActivity extends BaseActivity {

	private TextView contactView;
	private TextView closeButton;
	/**
	 * Seconds left on the button; countdownTask counts it down to 0.
	 */
	private long countdown = 5;
	private Handler handler;
	private String telephone;

	private static final int REQUEST_CALL_PERMISSION = 1001;

	@Override
	public void initData() {
		handler = new Handler();
		// The first tick runs one second after initData.
		handler.postDelayed(countdownTask, 1000);
	}

	@LayoutRes
	@Override
	public int getContentViewId() {
		return R.layout.activity_evaluate_success;
	}

	@Override
	public void initTitle() {
		initBackBar();
		getTitleBar().setTitle(R.string.video_service_evaluate_ok);
	}

	@Override
	public void findViews() {
		contactView = (TextView) findView(R.id.tv_contact);
		closeButton = (TextView) findView(R.id.tv_btn);
	}

	@Override
	public void initViews() {
		// The number comes from the contact_us entry of GlConfig and is kept for both dial paths.
		telephone = ((ContactUs)(GlConfig.getInstance().get(GlConfig.Key.contact_us))).getString(ContactUs.ContactUsField.telephone);
		contactView.setText(getString(R.string.contact_colon_data, telephone));
		registerClick(R.id.tv_contact);
		registerClick(R.id.tv_btn);
	}

	// Counts down once a second on the button, then closes the page
	Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			try {
				// Worked trace with countdown 5: the button shows 5, 4, 3, 2, 1 at seconds 1 to 5,
				// and the tick at second 6 finishes the page. If anything here throws, the catch
				// ends the loop, because no further post is made.
				if (countdown > 0) {
					closeButton.setText(getString(R.string.video_service_evaluate_btn2, countdown+""));
					countdown--;
					handler.postDelayed(this, 1000);
				} else {
					finish();
				}
			} catch (Exception e) {

			}
		}
	};

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.tv_contact) {
			// The dial happens here only when checkPermission returns true; otherwise
			// onPermissionResult carries it out.
			if (checkPermission(REQUEST_CALL_PERMISSION, new String[]{Manifest.permission.READ_PHONE_STATE})) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
				try {
					startActivity(intent);
				} catch (Exception e) {
					Log.e(ContactUsActivity.class.getSimpleName(), "拨打电话报错：" + e.getMessage());
					showResToast(R.string.toast_please_granted_phone_permission);
				}
			}
		} else if (i == R.id.tv_btn) {
			finish();
		}
	}

	@Override
	public void onPermissionResult(int requestCode, int resultCode) {
		if (requestCode == REQUEST_CALL_PERMISSION) {
			switch (resultCode) {
				// A result code of 0 dials the same number; any other code only shows the
				// permission toast.
				case 0: {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
					try {
						startActivity(intent);
					} catch (Exception e) {
						Log.e(ContactUsActivity.class.getSimpleName(), "拨打电话报错：" + e.getMessage());
						showResToast(R.string.toast_please_granted_phone_permission);
					}
					break;
				}
				default:
					showResToast(R.string.toast_please_granted_phone_permission);
					break;
			}
		}
	}
}
