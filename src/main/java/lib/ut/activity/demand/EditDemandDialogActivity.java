/*
 * Dialog-style screen that edits a contract's amount and its start and end dates, then returns the
 * new values to the caller. initData reads string extras for the id, amount, currency and the
 * start and end times in seconds, and seeds two calendars from them. The two date pickers replace
 * those calendars, and agreeing sends editContract with request code 1 only if the start is before
 * the end. On a successful status the new times, in seconds, and the amount go back with
 * RESULT_OK.
 */
package lib.ut.activity.demand;

import android.support.annotation.LayoutRes;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.R;
import lib.ut.activity.base.BaseDialogActivity;
import lib.ut.activity.dialog.DateTimePickerDialog;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ys.util.DateUtil;
import lib.ys.util.ToastUtil;

public class EditDemandDialogActivity extends BaseDialogActivity {
	private EditText amountEt;
	private TextView unitTv;
	private TextView startTimeTv;
	private TextView endTimeTv;

	/**
	 * Contract id sent by editContract; onClick declares a local id for the view id, so the
	 * request reads this field as this.id.
	 */
	private String id;
	private String amount;
	private String startTime;
	private String endTime;
	private String currency;

	/**
	 * Both calendars are overwritten in initData and replaced wholesale by the pickers' calendars
	 * on dismiss.
	 */
	private Calendar startCalendar = Calendar.getInstance();
	private Calendar endCalendar = Calendar.getInstance();

	@Override
	public void initData() {
		amount = getIntent().getStringExtra("amount");
		endTime = getIntent().getStringExtra("end_time");
		startTime = getIntent().getStringExtra("start_time");
		id = getIntent().getStringExtra("id");
		currency = getIntent().getStringExtra("currency");
		// start_time and end_time must be present as numeric seconds, since Long.parseLong throws
		// NumberFormatException on null or non-numeric text. Seconds are scaled to milliseconds,
		// e.g. 1700000000 becomes 1700000000000.
		startCalendar.setTimeInMillis(Long.parseLong(startTime) * 1000);
		endCalendar.setTimeInMillis(Long.parseLong(endTime) * 1000);
	}

	@LayoutRes
	@Override
	public int getContentViewId() {
		return R.layout.activity_dialog_edit_demand;
	}

	@Override
	public void findViews() {
		amountEt = (EditText) findView(R.id.dialog_edit_demand_et_amount);
		unitTv = (TextView) findView(R.id.dialog_edit_demand_tv_unit);
		startTimeTv = (TextView) findView(R.id.dialog_edit_demand_tv_start_time);
		endTimeTv = (TextView) findView(R.id.dialog_edit_demand_tv_end_time);
	}

	@Override
	public void setViews() {
		bindClick(R.id.dialog_iv_close);
		bindClick(R.id.dialog_edit_demand_layout_start_time);
		bindClick(R.id.dialog_edit_demand_layout_end_time);
		bindClick(R.id.dialog_invite_tip_cancel);
		bindClick(R.id.dialog_invite_tip_agree);
		// The labels are formatted from the extras rather than the calendars, though both hold the
		// same instant at this point.
		startTimeTv.setText(formatDate(Long.parseLong(startTime) * 1000));
		endTimeTv.setText(formatDate(Long.parseLong(endTime) * 1000));
		amountEt.setText(amount);
		unitTv.setText(currency);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dialog_iv_close) {
			finish();
		} else if (id == R.id.dialog_invite_tip_cancel) {
			finish();
		} else if (id == R.id.dialog_invite_tip_agree) {
			// The start must be strictly before the end, so equal instants are rejected too.
			if (startCalendar.getTimeInMillis() >= endCalendar.getTimeInMillis()) {
				ToastUtil.show(R.string.end_time_error);
			} else {
				// Times are sent as whole seconds truncated from milliseconds, and the amount is
				// sent as typed.
				executeRequest(1, ApiRequests.editContract(this.id, amountEt.getText().toString(),
						String.valueOf(startCalendar.getTimeInMillis() / 1000),
						String.valueOf(endCalendar.getTimeInMillis() / 1000)));
			}
		} else if (id == R.id.dialog_edit_demand_layout_start_time) {
			// The picker hides the time, so only the date is chosen; the label is refreshed on
			// dismiss.
			final DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(this, startCalendar);
			dateTimePickerDialog.setCalendar(startCalendar);
			dateTimePickerDialog.setDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					startCalendar = dateTimePickerDialog.getCalendar();
					startTimeTv.setText(formatDate(dateTimePickerDialog.getCalendar().getTimeInMillis()));
				}
			});
			dateTimePickerDialog.setTimeVisible(false);
			dateTimePickerDialog.show();
		} else if (id == R.id.dialog_edit_demand_layout_end_time) {
			final DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(this, endCalendar);
			dateTimePickerDialog.setCalendar(endCalendar);
			dateTimePickerDialog.setDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					endCalendar = dateTimePickerDialog.getCalendar();
					endTimeTv.setText(formatDate(dateTimePickerDialog.getCalendar().getTimeInMillis()));
				}
			});
			dateTimePickerDialog.setTimeVisible(false);
			dateTimePickerDialog.show();
		}
	}

	private String formatDate(long date) {
		return DateUtil.format(date, "yyyy-MM-dd");
	}

	@Override
	public Object parseResponse(int requestCode, ApiResponse response) throws Exception {
		ApiResult<?> result = new ApiResult<>();
		ApiParser.parseStatus(response.getBody(), result);
		return result;
	}

	@Override
	public void onNetworkSuccess(int requestCode, Object response) {
		ApiResult<?> result = (ApiResult<?>) response;
		if (result.isSuccess()) {
			// Returns the same values that were sent: both times as second strings taken from the
			// calendars, plus the amount text.
			Intent intent = new Intent();
			intent.putExtra("start_time", String.valueOf(startCalendar.getTimeInMillis() / 1000));
			intent.putExtra("end_time", String.valueOf(endCalendar.getTimeInMillis() / 1000));
			intent.putExtra("amount", String.valueOf(amountEt.getText().toString()));
			setResult(Activity.RESULT_OK, intent);
			this.finish();
		} else {
			// A failed status goes to onError along with the server's message.
			onError(requestCode, new ApiError(result.getMessage()));
		}
	}
}
