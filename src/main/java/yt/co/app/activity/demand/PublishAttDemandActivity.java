/*
 * Collects an investment demand and publishes it. Each field row opens an editor screen for a
 * result, and onActivityResult stores the returned ids and texts in inherited fields and shows
 * them. The end date is picked in a date-only dialog. The footer button checks that nine values
 * are all filled, checks that the end date is not in the past, then uploads any attached images
 * and publishes with their joined paths, or with null when there are none.
 */
package yt.co.app.activity.demand;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import lib.network.error.ApiError;
import lib.ut.activity.DemandAddressEditActivity;
import lib.ut.activity.DemandAmountEditActivity;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.dialog.DateTimePickerDialog;
import lib.ut.activity.me.UserInfoEditActivity;
import lib.ut.item.base.FormItem;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.ui.PicUploader;
import lib.ys.form.FormItemEx;
import lib.ys.util.ToastUtil;

import yt.co.app.R;
import yt.co.app.activity.me.UserInvestTypeEditActivity;

//发布投资需求
public class PublishAttDemandActivity extends PublishDemandActivity {
	/**
	 * The request codes are distinct so that onActivityResult can tell which editor has returned.
	 */
	private static final int REQUEST_PROJECT_NAME = 100;
	private static final int REQUEST_INVEST_TYPE = 101;
	private static final int REQUEST_INDUSTRY = 102;
	private static final int REQUEST_ADDRESS = 103;
	private static final int REQUEST_AMOUNT = 104;

	@Override
	public View createHeaderView() {
		return inflate(R.layout.layout_publish_demand_header);
	}

	@Override
	public void initViews() {
		setNavTitle(R.string.title_demand_edit);
		initDemandData();
	}

	@Override
	public void findViews() {
		// super.findViews runs first. addressView, amountView, footerButton, endTimeView and
		// descEdit are not looked up here, yet they are used below.
		super.findViews();

		projectNameView = (TextView) findView(R.id.project_name_id);
		investTypeView = (TextView) findView(R.id.project_invest_type_id);
		industryView = (TextView) findView(R.id.project_industry_id);

		bindClick(projectNameView);
		bindClick(investTypeView);
		bindClick(industryView);
		bindClick(addressView);
		bindClick(amountView);
		bindClick(footerButton);
		bindClick(R.id.dialog_edit_demand_layout_start_time);
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
			case R.id.btn_footer_tv:
				// The project name is read back from the view text, where REQUEST_PROJECT_NAME put
				// it. The other values come from fields set in onActivityResult.
				projectName = projectNameView.getText().toString();
				endTime = endTimeView.getText().toString();
				description = descEdit.getText().toString();

				// For example, choosing an industry but never an amount leaves amount empty, so
				// the toast enter_content_null is shown and nothing is sent.
				if (!TextUtils.isEmpty(industryId) && !TextUtils.isEmpty(projectName)
						&& !TextUtils.isEmpty(investType) && !TextUtils.isEmpty(endTime)
						&& !TextUtils.isEmpty(description) && !TextUtils.isEmpty(countryId)
						&& !TextUtils.isEmpty(address) && !TextUtils.isEmpty(amount)
						&& !TextUtils.isEmpty(currencyId)) {
					// Publishing goes on only while lastRequestCode is -1; any other value makes
					// the tap do nothing.
					if (lastRequestCode != -1) return;

					// validateInput runs before showLoading, so a past end date shows its toast
					// without a loading state.
					if (validateInput()) {
						showLoading(0);
						// Images come from the data of form item 4. With null or an empty list,
						// the upload step is skipped.
						ArrayList images = (ArrayList) ((FormItem) getRelatedItem(4))
								.getObject(FormItemEx.FormField.data);
						if (images == null || images.isEmpty()) {
							publish((String) null);
						} else {
							// publish runs only in the upload's success callback, after the
							// returned paths have been joined into one string.
							dataLoader.uploadImages(images, new PicUploader.UploadCallback() {
								@Override
								public void onSuccess(String[] paths, String xml) {
									String img = join(paths);
									publish(img);
								}

								@Override
								public void onError(String msg) {
									// Upload failures go to onRequestError under code 2000, the
									// same path as a failed network request.
									onRequestError(2000, new ApiError(msg));
								}
							});
						}
					}
				} else {
					ToastUtil.show(R.string.enter_content_null);
				}
				break;
			case R.id.project_name_id:
				intent = new Intent(PublishAttDemandActivity.this, UserInfoEditActivity.class);
				intent.putExtra("title",
						this.getString(R.string.me_setting) + this.getString(R.string.project_name));
				intent.putExtra("tipContent",
						this.getString(R.string.project_name));
				intent.putExtra("optType", 1);
				startActivityForResult(intent, REQUEST_PROJECT_NAME);// 项目名称
				break;
			case R.id.project_industry_id:
				intent = new Intent(PublishAttDemandActivity.this, SelectableListActivity.class)
						.putExtra("data", GlConfig.getInstance().getIndustryConfigs())
						.putExtra("mode", 0)
						.putExtra("title_id", R.string.industry);
				intent.putExtra("optType", 1);
				startActivityForResult(intent, REQUEST_INDUSTRY);
				break;
			case R.id.project_invest_type_id:
				intent = new Intent(PublishAttDemandActivity.this, UserInvestTypeEditActivity.class);
				intent.putExtra("optType", 1);
				startActivityForResult(intent, REQUEST_INVEST_TYPE);// 投资类型
				break;
			case R.id.project_address_id:
				intent = new Intent(PublishAttDemandActivity.this, DemandAddressEditActivity.class);
				intent.putExtra("title",
						this.getString(R.string.me_setting) + this.getString(R.string.project_address));
				startActivityForResult(intent, REQUEST_ADDRESS);// 地址信息
				break;
			case R.id.project_amount_id:// 投资金额
				intent = new Intent(PublishAttDemandActivity.this, DemandAmountEditActivity.class);
				intent.putExtra("title",
						this.getString(R.string.me_setting) + this.getString(R.string.project_amount));
				startActivityForResult(intent, REQUEST_AMOUNT);
				break;
			case R.id.dialog_edit_demand_layout_start_time:
				// The dialog starts at the current endCalendar, and its time part is hidden, so
				// only a date is picked.
				final DateTimePickerDialog dialog = new DateTimePickerDialog(this, endCalendar);
				dialog.setCalendar(endCalendar);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// Any dismissal copies the dialog's calendar back into endCalendar and
						// reformats the end-time text.
						endCalendar = dialog.getCalendar();
						endTimeView.setText(formatDate(dialog.getCalendar().getTimeInMillis()));
					}
				});
				dialog.setTimeVisible(false);
				dialog.show();
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK leave every stored value unchanged.
		if (resultCode == Activity.RESULT_OK) {
			Child child;
			String stringExtra;
			switch (requestCode) {
				case REQUEST_PROJECT_NAME:// 项目名称
					stringExtra = data.getStringExtra("content");
					projectNameView.setText(stringExtra);
					break;
				case REQUEST_INVEST_TYPE:// 投资类型
					stringExtra = data.getStringExtra("invest_type_name");
					investType = data.getStringExtra("invest_type");// id

					this.investTypeView.setText(stringExtra);
					break;
				case REQUEST_INDUSTRY:// 选择行业
					// The picked Child gives a name for display and an id, and only the id counts
					// toward the publish check.
					child = (Child) data.getSerializableExtra("selector_result");
					stringExtra = child.getString(Child.ChildField.name);
					industryId = child.getString(Child.ChildField.id);

					industryView.setText(stringExtra);
					break;
				case REQUEST_ADDRESS:// 选择地址
					address = data.getStringExtra("content"); // 已保存的地址
					countryId = data.getStringExtra("countryId");
					countryText = data.getStringExtra("countryText");
					// The address text itself is not shown; the row shows "already input" only
					// when the returned address is not empty.
					if (!TextUtils.isEmpty(address))
						addressView.setText(R.string.already_input);// 已填写
					break;
				case REQUEST_AMOUNT:// 投资金额
					amount = data.getStringExtra("content");
					currencyId = data.getStringExtra("currencyId");
					currencyText = data.getStringExtra("currencyText");
					
					if(!TextUtils.isEmpty(amount)){
						// For example, amount "500" and currencyText "USD" are shown as "500 USD";
						// an empty amount leaves the row as it was.
						amountView.setText(amount+" " + currencyText);
					}
					break;
			}
		}
	}

	/**
	 * The form starts with the default end date (ten days on) shown, and publishes as type "att"
	 * unless the caller gave a demandType.
	 */
	private void initDemandData() {
		// A demandType that is already set is kept, and only an empty one becomes "att".
		if (TextUtils.isEmpty(demandType)) {
			demandType = "att";
		}
		endTimeView.setText(formatDate(endCalendar.getTimeInMillis()));
	}

	/**
	 * The end date must not be in the past.
	 */
	private boolean validateInput() {
		// The end date is compared in milliseconds with the current moment, so an end date of
		// yesterday fails and shows end_time_error.
		if (endCalendar.getTimeInMillis() < System.currentTimeMillis()) {
			ToastUtil.show(R.string.end_time_error);
			return false;
		}
		return true;
	}
}
