/*
 * Collects the fields of a new demand on a form screen and publishes them to the server. Clicking
 * a summary row starts an editor activity for a result, and onActivityResult copies the returned
 * values into fields and row text; the end date comes from a date picker dialog. The footer button
 * reads the text rows and checks the required values. It then uploads any images attached to the
 * related form item, joins their URLs and sends one publish request under REQUEST_PUBLISH. A
 * successful parsed result closes the screen, while upload failures and rejected results both go
 * through onNetworkError.
 */
package yt.co.app.activity.demand;

import android.support.annotation.LayoutRes;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.DemandAddressEditActivity;
import lib.ut.activity.DemandAmountEditActivity;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.activity.dialog.DateTimePickerDialog;
import lib.ut.activity.me.UserInfoEditActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.item.base.FormItem;
import lib.ut.model.PublishDemand;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.ui.PicUploader;
import lib.ys.dimen.DimenUtil;
import lib.ys.form.FormItemEx;
import lib.ys.util.DateUtil;
import lib.ys.util.ToastUtil;

import org.json.JSONException;

import yt.co.app.R;
import yt.co.app.activity.me.UserInvestTypeEditActivity;

public class PublishDemandActivity extends BaseFormActivity {
    /**
     * Request codes for the editor activities, which onActivityResult switches on to know which
     * fields to fill; REQUEST_PUBLISH tags both the publish request and image upload errors.
     */
    protected static final int REQUEST_PROJECT_NAME = 100;
    protected static final int REQUEST_INVEST_TYPE = 101;
    protected static final int REQUEST_INDUSTRY = 102;
    protected static final int REQUEST_ADDRESS = 103;
    protected static final int REQUEST_AMOUNT = 104;
    protected static final int REQUEST_PUBLISH = 2000;
    protected TextView footerButton;
    protected EditText descEdit;
    protected TextView projectNameView;
    protected TextView investTypeView;
    protected TextView industryView;
    protected TextView addressView;
    protected TextView amountView;
    protected TextView endTimeView;
    protected String projectName;
    protected String investType;
    protected String amount;
    protected String endTime;
    protected String currencyId;
    protected String currencyText;
    protected String description;
    protected PublishDemand publishedDemand;
    protected PicUploader dataLoader;
    protected String industryId;
    protected String demandType;
    protected String countryId;
    protected String countryText;
    protected String address;
    protected String unit;
    /**
     * Starting value for the date picker; initData moves it ten days ahead, and each accepted pick
     * replaces it.
     */
    protected Calendar endCalendar = Calendar.getInstance();
    /**
     * Holds the request code of the latest success or error callback.
     */
    protected int lastRequestCode = -1;

    public PublishDemandActivity() {
        // Starts empty, so the required-field check refuses to publish until an invest type comes
        // back from its editor.
        investType = "";
    }

    @Override
    public void initData() {
        super.initData();
        dataLoader = new PicUploader();
        // 1000 ms × 60 × 60 × 24 × 10 = 864,000,000 ms, so the default end is ten days from now.
        long endTime = System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 10;
        endCalendar.setTimeInMillis(endTime);
        // The caller's demand type, sent unchanged as the last publish argument.
        demandType = getIntent().getStringExtra("demandType");
    }

    @Override
    public View createHeaderView() {
        return inflateView(R.layout.layout_publish_demand_header);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_demand_edit;
    }

    @LayoutRes
    @Override
    public int getContentFooterViewId() {
        return R.layout.layout_deman_edit_footer;
    }

    @Override
    public void initNavBar() {
        setNavTitle(R.string.demand_information);
        initBackBar();
    }

    @Override
    protected void initItems() {
        // Image item registered under related key 4; the footer click fetches it by that same key
        // to read its image list.
        addItem(createItem(51).mode(1).related(Integer.valueOf(4)).host(this).limit(9));
        // Spacer whose height is the gap_vertical dimension in pixels.
        addItem(createItem(10).height(DimenUtil.getDimenPx(R.dimen.gap_vertical)));
    }

    @Override
    public void findViews() {
        super.findViews();
        footerButton = (TextView) findView(R.id.btn_footer_tv);
        descEdit = (EditText) findView(R.id.demand_edit_header_et_desc);
        projectNameView = (TextView) findView(R.id.project_name_id);
        investTypeView = (TextView) findView(R.id.project_invest_type_id);
        industryView = (TextView) findView(R.id.project_industry_id);
        addressView = (TextView) findView(R.id.project_address_id);
        amountView = (TextView) findView(R.id.project_amount_id);
        endTimeView = (TextView) findView(R.id.dialog_edit_demand_tv_end_time);
        // Every summary row, the footer and the end-time layout send their clicks to onClick
        // below.
        setOnClickListener((View) projectNameView);
        setOnClickListener((View) investTypeView);
        setOnClickListener((View) industryView);
        setOnClickListener((View) addressView);
        setOnClickListener((View) amountView);
        setOnClickListener((View) footerButton);
        setOnClickListenerById(R.id.dialog_edit_demand_layout_start_time);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_footer_tv:
                //点击底部按钮
                projectName = projectNameView.getText().toString();
                endTime = endTimeView.getText().toString();
                description = descEdit.getText().toString();
                // Any empty required value shows a toast and sends nothing; industry, country and
                // address are filled only by editor results.
                if (TextUtils.isEmpty(industryId) || TextUtils.isEmpty(projectName) || TextUtils.isEmpty(investType) ||
                        TextUtils.isEmpty(description) || TextUtils.isEmpty(countryId) || TextUtils.isEmpty(address)) {
                    ToastUtil.show(R.string.enter_content_null);
                } else {
                    // Loading is stopped in onNetworkSuccess when publishing succeeds; every other
                    // outcome goes to onNetworkError.
                    showLoading(0);
                    FormItem item = (FormItem) getRelatedItem(Integer.valueOf(4));
                    ArrayList imageList = (ArrayList) item.getObject(FormItemEx.FormField.data);
                    // With no images the demand is published at once with an empty picture string.
                    if (imageList == null || imageList.isEmpty()) {
                        publish("");
                    } else {
                        PicUploader.UploadCallback uploadCallback = new PicUploader.UploadCallback() {
                            @Override
                            public void onSuccess(String[] urls, String urlStrBySplit) {
                                // The uploaded URLs are joined with commas, e.g. {u1, u2} becomes
                                // "u1,u2", and sent as the picture list.
                                String ugcPics = join(urls);
                                publish(ugcPics);
                            }

                            @Override
                            public void onError(String err) {
                                // An upload failure is reported under REQUEST_PUBLISH, so it takes
                                // the same error path as a failed publish request.
                                onNetworkError(REQUEST_PUBLISH, new ApiError(err));
                            }
                        };
                        dataLoader.uploadImages(imageList, uploadCallback);
                    }
                }
                break;
            case R.id.dialog_edit_demand_layout_start_time:
                // The dialog starts from the current end date, and its calendar is copied into
                // endCalendar on dismiss only if it is not in the past.
                final DateTimePickerDialog dialog = new DateTimePickerDialog(this, endCalendar);
                dialog.setCalendar(endCalendar);
                dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog1) {
                        long endTime = dialog.getCalendar().getTimeInMillis();

                        // A past moment shows an error toast and keeps the previous endCalendar
                        // and text.
                        if (System.currentTimeMillis() > endTime) {
                            ToastUtil.show(R.string.end_time_error);
                        } else {
                            endCalendar = dialog.getCalendar();
                            // Shown as yyyy-MM-dd; this text is what the footer click sends as the
                            // end time.
                            endTimeView.setText(formatDate(dialog.getCalendar().getTimeInMillis()));
                        }
                    }
                });
                // Only the date is picked, not the time of day.
                dialog.setTimeVisible(false);
                dialog.show();
                break;
            case R.id.project_amount_id:
                Intent amountIntent = new Intent(this, DemandAmountEditActivity.class);
                amountIntent.putExtra("title", getString(R.string.me_setting) + " " + getString(R.string.amount));
                startActivityForResult(amountIntent, REQUEST_AMOUNT);
                break;
            case R.id.project_name_id:
                // The current name goes in as "mContent" so the editor opens prefilled; the edited
                // text returns as "content" under REQUEST_PROJECT_NAME.
                String name = "";
                if (projectNameView != null) {
                    name = String.valueOf(projectNameView.getText());
                }
                Intent nameIntent = new Intent(this, UserInfoEditActivity.class);
                nameIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.project_name));
                nameIntent.putExtra("tipContent", getString(R.string.project_name));
                nameIntent.putExtra("optType", 1);
                nameIntent.putExtra("mContent", name);
                startActivityForResult(nameIntent, REQUEST_PROJECT_NAME);
                break;
            case R.id.project_invest_type_id:
                Intent investTypeIntent = new Intent(this, UserInvestTypeEditActivity.class);
                investTypeIntent.putExtra("optType", 1);
                startActivityForResult(investTypeIntent, REQUEST_INVEST_TYPE);
                break;
            case R.id.project_industry_id:
                // Options are the industry configs from the global config, with mode 0; the pick
                // comes back as a Child under "selector_result".
                Intent industryIntent = new Intent(this, SelectableListActivity.class)
                        .putExtra("data", GlConfig.getInstance().getIndustryConfigs())
                        .putExtra("mode", 0).putExtra("title_id", R.string.industry);
                industryIntent.putExtra("optType", 1);
                startActivityForResult(industryIntent, REQUEST_INDUSTRY);
                break;
            case R.id.project_address_id:
                Intent addressIntent = new Intent(this, DemandAddressEditActivity.class);
                addressIntent.putExtra("title", getString(R.string.me_setting) + " " + getString(R.string.project_address));
                // The editor is prefilled only when an address was already entered.
                if (!TextUtils.isEmpty(address)) {
                    addressIntent.putExtra("mDetailAddress", address);
                }
                startActivityForResult(addressIntent, REQUEST_ADDRESS);
                break;
        }
    }

    protected void publish(String ugcPics) {
        // All values come from fields set earlier; an empty string fills the argument between
        // industryId and demandType.
        exeNetworkReq(REQUEST_PUBLISH, ApiRequests.attractAdd(projectName, investType, countryId, address, amount,
                endTime, description, ugcPics, currencyId, industryId, "", demandType));
    }

    /*********网络数据加载回调*********/
    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse apiResponse) throws JSONException {
        // Every response is parsed as a single PublishDemand item, and onNetworkSuccess receives
        // that result cast to ApiResult.
        return ApiParser.parseItem(apiResponse.getText(), PublishDemand.class);
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object result) {
        if (requestCode == REQUEST_PUBLISH) {
            ApiResult apiResult = (ApiResult) result;
            // A response flagged unsuccessful turns its server message into an ApiError, so the
            // user sees it through the error path.
            if (apiResult.isSuccess()) {
                stopLoading();
                publishedDemand = (PublishDemand) apiResult.getData();
                ToastUtil.show(R.string.toast_demand_publish_succeed);
                finish();
            } else {
                onNetworkError(requestCode, new ApiError(apiResult.getMessage()));
            }
        }
        // Set after either branch, including after finish() has been called.
        lastRequestCode = requestCode;
    }

    @Override
    public void onNetworkError(int requestCode, ApiError apiError) {
        super.onNetworkError(requestCode, apiError);
        // Base error handling runs first, then the code is recorded.
        lastRequestCode = requestCode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves all fields and row text unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PROJECT_NAME:
                    String string = data.getStringExtra("content");
                    projectNameView.setText(string);
                    break;
                case REQUEST_INVEST_TYPE:
                    String investTypeName = data.getStringExtra("invest_type_name");
                    // The id is stored in investType for the request, while the row shows only the
                    // display name.
                    investType = data.getStringExtra("invest_type");
                    investTypeView.setText(investTypeName);
                    break;
                case REQUEST_INDUSTRY:
                    Child child = (Child) data.getSerializableExtra("selector_result");
                    String name = child.getString(Child.ChildField.name);
                    // The id is sent with the request; the name is shown in the row.
                    industryId = child.getString(Child.ChildField.id);
                    industryView.setText(name);
                    break;
                case REQUEST_ADDRESS:
                    // The fields are overwritten even with empty values; the row switches to the
                    // already-input label only for a non-empty address and never shows the address
                    // itself.
                    address = data.getStringExtra("content");
                    countryId = data.getStringExtra("countryId");
                    countryText = data.getStringExtra("countryText");
                    if (!TextUtils.isEmpty(address)) {
                        addressView.setText(R.string.already_input);
                    }
                    break;
                case REQUEST_AMOUNT:
                    amount = data.getStringExtra("content");
                    currencyId = data.getStringExtra("currencyId");
                    currencyText = data.getStringExtra("currencyText");
                    unit = data.getStringExtra("unit");
                    if (!TextUtils.isEmpty(amount)) {
                        // Shown as amount, space, unit; e.g. amount "500" with unit "USD" shows
                        // "500 USD".
                        amountView.setText(amount + " " + unit);
                    }
                    break;
            }
        }
    }

    protected String formatDate(long timestamp) {
        return DateUtil.format(timestamp, "yyyy-MM-dd");
    }

    /**
     * Joins the elements with commas; "null" for a null array.
     */
    public static String join(Object[] array) {
        // Each element goes through String.valueOf, so {"a", null, "c"} gives "a,null,c", and an
        // empty array gives "".
        if (array == null) return "null";
        int end = array.length - 1;
        if (end == -1) return "";

        StringBuilder builder = new StringBuilder();
        // The loop has no condition and exits by returning at the last index, so commas go only
        // between elements.
        for (int i = 0; ; i++) {
            builder.append(String.valueOf(array[i]));
            if (i == end) return builder.toString();
            builder.append(",");
        }
    }
}
