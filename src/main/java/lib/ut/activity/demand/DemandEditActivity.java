/*
 * Screen for writing a demand (description, translation, pictures and end date) and either
 * creating it or updating an existing one, optionally followed by adding service 11 to it.
 * initData picks one of four modes from the launch extras, and that mode decides the footer
 * layout, whether setViews prefills the text, whether submit sends an update or a create request,
 * and how onPublished finishes. A footer click uploads any chosen pictures first, then submit
 * sends the demand with request code 0. The demand response may open ServDialogActivity, whose
 * result comes back through onActivityResult and triggers a service request keyed by the service
 * id. demand, mode, demandServ and lastResult are shared across these callbacks, so their order
 * matters.
 */
package lib.ut.activity.demand;

import android.support.annotation.LayoutRes;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lib.analytics.Analytics;
import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.AppUT;
import lib.ut.R;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.activity.dialog.DateTimePickerDialog;
import lib.ut.activity.dialog.ServDialogActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.item.base.FormItem;
import lib.ut.model.Demand;
import lib.ut.model.DemandServ;
import lib.ut.model.Profile;
import lib.ut.ui.PicUploader;
import lib.ut.ui.UiUtil;
import lib.ys.config.SplashConfig;
import lib.ys.dimen.DimenUtil;
import lib.ys.form.FormItemEx;
import lib.ys.util.DateUtil;
import lib.ys.util.IntentUtil;
import lib.ys.util.ToastUtil;

import org.json.JSONException;

/**
 * 发布服务页面
 */
public class DemandEditActivity extends BaseFormActivity {
	/**
	 * Modes are fixed once in initData: the two new modes apply when no demand extra is passed and
	 * the two update modes when one is, split by whether service 11 is requested or already
	 * active.
	 */
	private static final int MODE_NEW = 0; // 新发布
	private static final int MODE_SERV_11 = 1; // 新发布，二级服务id为11
	private static final int MODE_UPDATE1 = 2; // 修改已有demand
	private static final int MODE_UPDATE2 = 3; // 修改已有demand，且已有服务11

	/** 请求创建服务的起始码，加上二级服务id即为请求码 */
	private static final int REQUEST_CODE_SERV_BASE = 1000;
	/**
	 * Request code of the create or update demand call; parseResponse and onNetworkSuccess treat
	 * every other code as a service request, whose code is the second-level service id itself.
	 */
	private static final int REQUEST_CODE_DEMAND = 0;

	/**
	 * Null in the new modes until the demand response replaces it with the server's copy; in the
	 * update modes it starts as the passed demand. showServDialogIfNeeded and requestServ read it,
	 * so it must be non-null when they run.
	 */
	private Demand demand;

	/**
	 * Taken from the demand in the update modes or from the country_id extra otherwise; it gates
	 * the approval check in onClick and is posted with event 1 after a new demand is published.
	 */
	protected String countryId;
	/**
	 * Sent as the category on create; in the new modes a value of 11 selects MODE_SERV_11, and it
	 * defaults to 0 when the extra is missing.
	 */
	private int demandCategoryId;
	private TextView footerTv;
	private EditText descEt;

	private CheckBox callUmCb;
	private EditText translateEt;
	private TextView endTimeTv;
	/**
	 * Holds the chosen end date; it is replaced by the picker's calendar on dismiss and sent in
	 * seconds by submit.
	 */
	private Calendar calendar = Calendar.getInstance();

	private PicUploader imageUploader;

	private int mode = MODE_NEW;
	/**
	 * Stays -1 until the first demand or service response or error arrives. After that, once the
	 * demand exists, a footer click no longer submits; it only reopens the service picker.
	 */
	private int lastResult = -1;
	/**
	 * Built in onActivityResult from the picker's result; requestServ reads its start time and
	 * duration for service 11.
	 */
	private DemandServ demandServ;

	/**
	 * Passing a non-null demand opens the screen in one of the update modes, and the updated
	 * demand comes back with RESULT_OK under requestCode.
	 */
	public static void start(Object from, Demand demand, int requestCode) {
		Intent intent = new Intent(AppUT.getContext(), DemandEditActivity.class);
		intent.putExtra("demand", demand);

		IntentUtil.start(from, intent, requestCode);
	}

	/**
	 * 通过二级服务id发布服务
	 */
	public static void startServ(Object from, int demandServId2nd, Bundle... optionses) {
		Intent intent = new Intent(AppUT.getContext(), DemandEditActivity.class);
		intent.putExtra("demand_serv_id_2nd", demandServId2nd);

		IntentUtil.start(from, intent, optionses);
	}

	/**
	 * Like startServ, but also supplies the country id that create sends and onClick checks.
	 */
	public static void startWithCountry(Object from, String countryId, int demandServId2nd) {
		Intent intent = new Intent(AppUT.getContext(), DemandEditActivity.class);
		intent.putExtra("country_id", countryId);
		intent.putExtra("demand_serv_id_2nd", demandServId2nd);

		IntentUtil.start(from, intent);
	}

	@Override
	public int getContentViewId() {
		return R.layout.fragment_demand_edit;
	}

	@LayoutRes
	@Override
	public int getContentFooterViewId() {
		// Reads mode, so it returns the second footer for MODE_SERV_11 and MODE_UPDATE2 only when
		// called after initData has set the mode.
		return (mode == MODE_NEW || mode == MODE_UPDATE1) ? R.layout.layout_deman_edit_footer
				: R.layout.layout_deman_edit_footer_2nd;
	}

	@Override
	public void initData() {
		super.initData();

		demand = (Demand) getIntent().getSerializableExtra("demand");
		if (demand != null) {
			// An active service with id 11 already on the demand selects MODE_UPDATE2, and in that
			// mode showServDialogIfNeeded never opens the picker.
			if (UiUtil.findActiveService(demand.getList(Demand.DemandField.services), 11) != null) {
				mode = MODE_UPDATE2;
			} else {
				mode = MODE_UPDATE1;
			}
			countryId = demand.getString(Demand.DemandField.country_id);
			demandCategoryId = demand.getInt(Demand.DemandField.demand_category_id);
		} else {
			countryId = getIntent().getStringExtra("country_id");
			demandCategoryId = getIntent().getIntExtra("demand_serv_id_2nd", 0);
			if (demandCategoryId == 11) {
				mode = MODE_SERV_11;
			} else {
				mode = MODE_NEW;
			}
		}
		imageUploader = new PicUploader();

		// end_time is stored in seconds and scaled to milliseconds, e.g. 1700000000 becomes
		// 1700000000000. The default offset is computed in int arithmetic: 24 * 3600 * 1000 * 10 =
		// 864,000,000 ms, which stays below Integer.MAX_VALUE.
		if (demand != null) {
			calendar.setTimeInMillis(demand.getLong(Demand.DemandField.end_time) * 1000);
		} else {
			// 默认结束时间为10天后
			calendar.setTimeInMillis(System.currentTimeMillis() + 24 * 3600 * 1000 * 10);
		}
	}

	@Override
	public void initTitle() {
		findTextView(R.string.title_demand_edit);
		initBackBar();
	}

	@Override
	protected void initItems() {
		// Tag 4 marks the picture item. onClick reads the chosen picture URLs back through
		// getItemByRelated(4) (tag() sets the related key).
		FormItem item = findItem(createItem(51).mode(1).tag(4)
				.host(this).limit(9));

		if (demand != null) {
			// Existing pictures are turned into URLs and stored as the item's data, which is the
			// same list onClick later uploads.
			List pics = demand.getList(Demand.DemandField.pics);

			if (pics != null && !pics.isEmpty()) {
				item.put(FormItemEx.FormField.data, UiUtil.getPicUrls(pics));

				refreshItem(item);
			}
		}

		// Adds a trailing item whose height is the gap_vertical dimension in pixels.
		findItem(createItem(10).height(
				DimenUtil.getDimenPx(R.dimen.gap_vertical)));
	}

	@Override
	public void findViews() {
		super.findViews();
		footerTv = (TextView) findView(R.id.btn_footer_tv);
		descEt = (EditText) findView(R.id.demand_edit_header_et_desc);
		callUmCb = (CheckBox) findView(R.id.demand_edit_cb_call_um);
		translateEt = (EditText) findView(R.id.demand_edit_header_et_translate);
		endTimeTv = (TextView) findView(R.id.dialog_edit_demand_tv_end_time);
	}

	@Override
	public void setViews() {
		super.setViews();
		footerTv.setText(R.string.confirm);
		footerTv.setOnClickListener(this);
		// Tapping the whole call-UM row toggles the checkbox in onClick; its checked state later
		// decides whether the service picker opens.
		bindClick(R.id.demand_edit_layout_call_um);

		// Only the update modes prefill the text; demand is non-null in those modes, so the
		// getString calls have a source.
		if (mode == MODE_UPDATE1 || mode == MODE_UPDATE2) {
			descEt.setText(demand.getString(Demand.DemandField.desc));
			translateEt.setText(demand.getString(Demand.DemandField.desc_translate));
		}

		bindClick(R.id.dialog_edit_demand_layout_start_time);
		endTimeTv.setText(formatDate(calendar.getTimeInMillis()));
		// When the translation field gains focus, the layout root is scrolled to a fixed 176dp
		// vertical offset.
		translateEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getLayoutRoot().scrollTo(0, dpToPx(176));
				}
			}
		});
	}

	/**
	 * Only the description is required; an empty one shows a toast and blocks submission, while
	 * the translation and pictures may be empty.
	 */
	protected boolean validate() {
		if (descEt.length() == 0) {
			showResToast(R.string.toast_please_input_demand_desc);
			return false;
		}

		return true;
	}

	@Override
	public View getHeaderView() {
		return inflate(R.layout.layout_demand_edit_header);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_footer_tv) {
			Log.e("DemandEdit", "demand edit activity footer click");
			// Unless countryId equals the literal "999999", an unapproved profile only gets a
			// toast and nothing is sent.
			if (!"999999".equals(countryId) && !Profile.getInstance().isApproved()) {
				ToastUtil.show(R.string.demand_check_state_tip);
			} else if (lastResult == -1 || demand == null) {
				if (validate()) {
					showLoading(0);

					// Picture URLs are the data of the tag-4 item; when any are present they are
					// uploaded first and submit receives the uploaded ids, otherwise submit gets
					// null picIds.
					ArrayList<String> picUrls = (ArrayList<String>) ((FormItem) getItemByRelated(4)).getObject(FormItemEx.FormField.data);
					if (picUrls != null && !picUrls.isEmpty()) {
						imageUploader.uploadImages(picUrls, new PicUploader.UploadCallback() {
							@Override
							public void onSuccess(String[] pics, String picIds) {
								submit(picIds);
							}

							@Override
							public void onError(String msg) {
								// An upload failure is reported under request code 0, so
								// lastResult becomes 0 just as after a failed demand request.
								DemandEditActivity.this.onError(0, new ApiError(msg));
							}
						});
					} else {
						submit((String) null);
					}
				}
			} else {
				showServDialogIfNeeded();
			}
		} else if (id == R.id.dialog_edit_demand_layout_start_time) {
			// The picker hides the time part, so only the date changes; on dismiss the whole
			// calendar is replaced by the dialog's and the label is reformatted.
			final DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(this, calendar);
			dateTimePickerDialog.setCalendar(calendar);
			dateTimePickerDialog.setDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					calendar = dateTimePickerDialog.getCalendar();
					endTimeTv.setText(formatDate(dateTimePickerDialog.getCalendar().getTimeInMillis()));
				}
			});
			dateTimePickerDialog.setTimeVisible(false);
			dateTimePickerDialog.show();
		} else if (id == R.id.demand_edit_layout_call_um) {
			callUmCb.setChecked(!callUmCb.isChecked());
		}
	}

	/**
	 * Times are sent as seconds: the calendar's milliseconds are divided by 1000 and truncated,
	 * e.g. 1700000000999 becomes "1700000000". Update modes send the demand id; new modes send the
	 * country, category and uid extra, which is null when the launch intent has none.
	 */
	private void submit(String picIds) {
		String desc = descEt.getText().toString();
		String translate = translateEt.getText().toString();
		if (mode == MODE_UPDATE1 || mode == MODE_UPDATE2) {
			executeRequest(REQUEST_CODE_DEMAND, ApiRequests.demandUpdateWithEndTime(demand.getInt(Demand.DemandField.id), desc, picIds,
					translate, String.valueOf(calendar.getTimeInMillis() / 1000)));
		} else {
			final String uid = getIntent().getStringExtra("uid");
			executeRequest(REQUEST_CODE_DEMAND, ApiRequests.demandCreateWithEndTime(countryId, demandCategoryId, desc, picIds, translate,
					uid, String.valueOf(calendar.getTimeInMillis() / 1000)));
		}
	}

	/**
	 * The request code is the second-level service id, so the response comes back under that code.
	 * For 11 the start time and duration come from demandServ as filled in onActivityResult; other
	 * ids send only the demand id and the type.
	 */
	private void requestServ(int requestCode) {
		if (requestCode == 11) {
			executeRequest(requestCode, ApiRequests.serviceCreateWithTime(demand.getInt(Demand.DemandField.id), requestCode,
					demandServ.getInt(DemandServ.DemandServField.start_time),
					demandServ.getInt(DemandServ.DemandServField.duration)));
		} else {
			executeRequest(requestCode, ApiRequests.serviceCreate(demand.getInt(Demand.DemandField.id), requestCode));
		}
	}

	@Override
	public Object parseResponse(int requestCode, ApiResponse response) throws JSONException {
		// Code 0 parses a Demand and any other code a DemandServ; onNetworkSuccess casts using the
		// same split.
		if (requestCode == REQUEST_CODE_DEMAND) {
			return ApiParser.parseItem(response.getBody(), Demand.class);
		} else {
			return ApiParser.parseItem(response.getBody(), DemandServ.class);
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, Object response) {
		if (requestCode == REQUEST_CODE_DEMAND) {
			ApiResult<Demand> result = (ApiResult<Demand>) response;
			if (result.isSuccess()) {
				hideLoading();
				// The server's demand replaces the local one, so its id and country are what the
				// service picker and requestServ use from here on.
				this.demand = result.getData();

				Analytics.track("cu_click_memberconfirm",
						String.valueOf(Profile.getInstance().getUserType()), "serviceId",
						String.valueOf(demand.getInt(Demand.DemandField.id)), false);

				// If the service picker opens, publishing waits for the service response;
				// otherwise the demand is published at once.
				if (!showServDialogIfNeeded()) {
					onPublished(result.getData());
				}
			} else {
				onError(requestCode, new ApiError(result.getMessage()));
			}
		} else {
			ApiResult<DemandServ> result = (ApiResult<DemandServ>) response;
			if (result.isSuccess()) {
				hideLoading();
				// The new service is appended to the demand's services, creating the list when the
				// demand has none, before the updated demand is published.
				if (demand.getList(Demand.DemandField.services) == null) {
					ArrayList<DemandServ> servs = new ArrayList<>();
					servs.add(result.getData());
					demand.put(Demand.DemandField.services, servs);
				} else {
					demand.getList(Demand.DemandField.services).add(result.getData());
				}

				onPublished(demand);
			} else {
				onError(requestCode, new ApiError(result.getMessage()));
			}
		}
		// Set after both success and failure, so once a demand exists the next footer click stops
		// submitting.
		lastResult = requestCode;
	}

	@Override
	public void onError(int requestCode, ApiError error) {
		super.onError(requestCode, error);
		lastResult = requestCode;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only picker results with codes from 1000 up and RESULT_OK continue, e.g. code 1011 gives
		// service id 11; a cancelled picker sends no service request.
		if (requestCode >= REQUEST_CODE_SERV_BASE && resultCode == Activity.RESULT_OK) {
			showLoading(0);
			int demandServId2nd = requestCode - REQUEST_CODE_SERV_BASE;
			demandServ = new DemandServ();
			demandServ.put(DemandServ.DemandServField.service_type_id, demandServId2nd);
			if (data != null) {
				// ym_time and ym_interval default to 0 when the result lacks them; with null data
				// neither field is set.
				demandServ.put(DemandServ.DemandServField.start_time, data.getLongExtra("ym_time", 0)).put(
						DemandServ.DemandServField.duration, data.getLongExtra("ym_interval", 0));
			}

			requestServ(demandServId2nd);
		}
	}

	private void onPublished(final Demand demand) {
		// Update modes hand the demand back to the caller with RESULT_OK and finish. New modes
		// post event 1 with the country id and then show a confirmation whose confirm and dismiss
		// handlers each call openChat and finish.
		if (mode == MODE_UPDATE1 || mode == MODE_UPDATE2) {
			Intent intent = new Intent();
			intent.putExtra("demand", demand);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			postEvent(1, countryId);

			ConfirmDialog2 dialog = new ConfirmDialog2(this);
			dialog.setMessage(R.string.demand_release_successful);
			dialog.setPositiveText(R.string.confirm);
			dialog.setTitle(R.string.demand_publish);
			dialog.setCallback(new SplashConfig.ConfirmCallback() {

				@Override
				public void onConfirm(Object... objects) {
					openChat(demand);
					finish();
				}
			});
			dialog.setDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					openChat(demand);
					finish();
				}
			});
			dialog.show();
		}
	}

	protected void openChat(Demand demand) {
		new Intent("ut.im.app.char_activity").putExtra("id", demand.getString(Demand.DemandField.im_id));
	}

	/**
	 * Returns true only when it has started ServDialogActivity for service 11 under request code
	 * 1011 (1000 + 11). It reads the country id from demand, so demand must be non-null when this
	 * runs.
	 */
	private boolean showServDialogIfNeeded() {
		boolean result = false;

		// 未有服务11时，发布服务11或勾选了call UM，则打开服务选择
		if (mode != MODE_UPDATE2 && (mode == MODE_SERV_11 || (callUmCb != null && callUmCb.isChecked()))) {
			Intent intent = new Intent(this, ServDialogActivity.class);
			intent.putExtra("id", 11);
			intent.putExtra("country_id", demand.getString(Demand.DemandField.country_id));
			startActivityForResult(intent, REQUEST_CODE_SERV_BASE + 11);

			result = true;
		}

		return result;
	}

	/**
	 * Formats an epoch-millisecond value as a date only, matching the pickers, which hide the
	 * time.
	 */
	private String formatDate(long date) {
		return DateUtil.format(date, "yyyy-MM-dd");
	}
}
