/*
 * Runs the second registration step for a provider: avatar, company type, target country, address
 * and service scope. Each picker opens with its own request code, and onActivityResult stores the
 * chosen id and updates the label. The submit path checks the fields in a fixed order, uploads the
 * avatar if one was picked, and sends step 2 through RegisterStepUpdater. A successful response is
 * merged into the profile and the user goes to the main screen. The skip button instead marks step
 * 2 as ignored, and event 5 closes the screen.
 */
package yt.co.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.activity.ContactUsActivity;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Profile;
import lib.ut.model.config.CityConfig;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.item.base.FormItem;
import lib.ut.prefs.UserPrefs;
import lib.ut.ui.PicUploader;
import lib.ys.form.FormItemEx;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;
import yt.co.app.activity.NewMainActivity;
import yt.co.app.activity.me.CoServiceScopeEditActivity;
import yt.co.app.activity.me.EditCompanyTypeDialogActivity;

public class NewProviderRegister2Activity extends BaseFormActivity {
    /**
     * These request codes are distinct so that onActivityResult can tell which picker returned.
     */
    private static final int requestCompanyType = 102;
    private static final int requestCountry = 103;
    private static final int requestProvince = 104;
    private static final int requestServiceType = 105;
    private TextView companyTypeView;
    private TextView countryView;//用来展示国家的
    private TextView serviceTypeView;
    private TextView companyNameView;
    private EditText addressEdit;
    /**
     * "0" means no company type has been chosen yet. The submit check rejects it, and it still
     * parses as an Integer for the type dialog.
     */
    private String companyTypeId = "0";
    private String countryId;
    private String serviceTypeIds;
    private int userType = 100;
    private String address;

    @Override
    public void initViews() {

    }

    @Override
    public View createHeaderView() {
        return inflateLayout(R.layout.layout_reg_common_header);
    }

    @Override
    protected View createContentView() {
        return inflateLayout(R.layout.layout_register_step_two_provider);
    }

    @Override
    public void findViews() {
        super.findViews();

        companyTypeView = (TextView) findView(R.id.project_company_type_id);
        countryView = (TextView) findView(R.id.project_country_id);
        companyNameView = (TextView) findView(R.id.register_company_name);
        serviceTypeView = (TextView) findView(R.id.project_service_id);
        addressEdit = (EditText) findView(R.id.reg_company_address);
    }

    @Override
    public void setViews() {
        super.setViews();

        // The "userType" extra defaults to 100 and is sent as a string on submit.
        userType = getIntent().getIntExtra("userType", 100);

        companyNameView.setText(getIntent().getStringExtra("real_name"));

        if (userType == 100) {
        }

        bindClick(R.id.edit_footer_skip_tv);
        bindClick(R.id.aic_content_footer_tv);
        bindClick(R.id.btn_footer_tv);
        bindClick(R.id.reg_company_type);
        bindClick(R.id.reg_tv_btn_contact_us);
        bindClick(R.id.reg_province_info);
        bindClick(R.id.reg_country_info);
        bindClick(R.id.reg_service_type);
        bindClick(R.id.reg_next_tv_btn);
    }

    @Override
    protected void initItems() {
        // The avatar is a single picture item with related id 9. The submit path finds it again by
        // that id to read the chosen files.
        addItem(createItem(74).setTitle(R.string.avatar)
                .setIcon(R.mipmap.ic_take_pic_def_new).setId(Integer.valueOf(9)).mode(1));
    }

    /**
     * Request type 0 sends step 2 with every collected field. imagePath is an empty string when no
     * avatar was picked.
     */
    private void submitRegister(String imagePath, String address, String countryId, String userType, String companyTypeId, String serviceTypeIds) {
        executeRequest(0, ApiRequests.RegisterStepUpdater.builder()
                .setHeaderUrl(imagePath)
                .setAddr(address)
                .setCountry(countryId)
                .setUserType(userType)
                .setServiceTypeIds(serviceTypeIds)
                .setCompanyType(companyTypeId)
                .setStep(2).build());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The current type id is sent so that the dialog can preselect it. The request code is
        // sent both as an extra and as the result code.
        if (id == R.id.reg_company_type) {
            Intent intent = new Intent(this, EditCompanyTypeDialogActivity.class);
            intent.putExtra("startActivityForResult", requestCompanyType);
            intent.putExtra("cuId", Integer.valueOf(companyTypeId));
            startActivityForResult(intent, requestCompanyType);

        } else if (id == R.id.reg_tv_btn_contact_us) {
        } else if (id == R.id.reg_province_info) {
            //开启省份列表
            Intent intent = SelectableListActivity.createIntent(CityConfig.getInstance().getCities(), 0, R.string.title_city_select);
            startActivityForResult(intent, requestProvince);

        } else if (id == R.id.reg_country_info) {
            openCountrySelector();

        } else if (id == R.id.reg_service_type) {
            Intent intent = new Intent(this, CoServiceScopeEditActivity.class);
            intent.putExtra("editType", 1);
            intent.putExtra("sTypeStr", serviceTypeIds);
            startActivityForResult(intent, requestServiceType);

        } else if (id == R.id.aic_content_footer_tv) {
            startActivity(ContactUsActivity.class);
        } else if (id == R.id.edit_footer_skip_tv) {
            // The skip goes to step 3 only if step 3 has already been marked ignored, and
            // otherwise to the main screen. Step 2 is then marked ignored in both cases.
            if (UserPrefs.getInstance().isStep3Ignored()) {
                startActivity(Register3Activity.class);
            } else {
                startActivity(NewMainActivity.class);
            }
            UserPrefs.getInstance().setStepIgnored(2);
        } else {

            if (StringUtils.isEmpty(companyTypeId) || "0".equals(companyTypeId)) {
                ToastUtil.show(R.string.empty_company_type_content);
                return;
            }

            if (StringUtils.isEmpty(countryId)) {
                ToastUtil.show(R.string.empty_country_content_provider);
                return;
            }

            address = addressEdit.getText().toString();
            if (StringUtils.isEmpty(address)) {
                ToastUtil.show(R.string.empty_address_content);
                return;
            }

            if (StringUtils.isEmpty(serviceTypeIds)) {
                ToastUtil.show(R.string.empty_service_scope_content);
                return;
            }
            showLoading(0);

            // The avatar item's data list holds the picked pictures. When it has entries they are
            // uploaded first and pics[0] becomes the header URL; an upload error is reported
            // through onError with request type 0.
            ArrayList list = (ArrayList) ((FormItem) getItemByRelated(Integer.valueOf(9))).get(FormItemEx.FormField.data);

            if (null != list && list.size() > 0) {
                bindItems(list, new PicUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String[] pics, String uploadType) {
                        submitRegister(pics[0], address, countryId, "" + userType, companyTypeId, serviceTypeIds);
                    }

                    @Override
                    public void onError(String description) {
                        NewProviderRegister2Activity.this.onError(0, new ApiError(description));
                    }
                });
            } else {
                // No picture means the step is submitted straight away, with an empty avatar URL.
                submitRegister("", address, countryId, "" + userType, companyTypeId, serviceTypeIds);
            }
        }
    }

    @Override
    public Object parseResponse(int requestType, ApiResponse response) throws Exception {
        // Every response is parsed as a profile result, since only request type 0 is ever sent.
        return ApiParser.parseProfile(response.getBody());
    }

    @Override
    public void onNetworkSuccess(int requestType, Object rs) {

        ApiResult result = (ApiResult) rs;

        if (result.isSuccess()) {
            hideLoading();

            Profile profile = Profile.getInstance();
            // The returned profile is merged into the singleton before the main screen starts.
            // "KStepIgnore_2" is reset so step 2 no longer counts as skipped.
            profile.mergeFrom((Profile) result.getData());

            startActivity(NewMainActivity.class);
            UserPrefs.getInstance().put("KStepIgnore_2", false);
            finish();
        } else {
            onError(requestType, new ApiError(result.getMessage()));
        }
    }

    @Override
    public void onEvent(int eventType, Object data) {
        if (eventType == 5) {
            finish();
        }
    }

    private void openCountrySelector() {
        // clone() gives the selector a new ArrayList holding the same continent entries. Mode 0, a
        // right-side control and the target-area title are passed along.
        ArrayList data = (ArrayList) GlConfig.getInstance().getContinents().clone();
        Intent intent = new Intent(this, SelectableListActivity.class).putExtra("data", data)
                .putExtra("mode", 0).putExtra("isShowRight", true).putExtra("title_id", R.string.target_area);

        intent.putExtra("optType", 1);

        startActivityForResult(intent, requestCountry);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only for RESULT_OK, so a cancelled picker leaves the previous
        // selection in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestCompanyType:
                    Cu category = (Cu) data.getSerializableExtra("mType");
                    // A null category leaves both the id and the label unchanged.
                    if (category != null) {
                        companyTypeId = category.getString(Cu.CuField.id);
                        companyTypeView.setText(category.getString(Cu.CuField.name));
                    }
                    break;
                case requestCountry:
                    Child continent = (Child) data.getSerializableExtra("selector_result");
                    String continentStr = continent.getString(Child.ChildField.name);
                    countryId = continent.getString(Child.ChildField.id);
                    countryView.setText(continentStr);
                    break;

                case requestServiceType:
                    // The returned ids are comma-separated, and the label shows how many there
                    // are. For example, "3,7,12" splits into 3 parts, so "3" is shown, and an
                    // empty or null value shows "0".
                    serviceTypeIds = data.getStringExtra("serviceTypeIds");
                    int len = 0;
                    if (!StringUtils.isEmpty(serviceTypeIds)) {
                        len = serviceTypeIds.split(",").length;
                    }
                    serviceTypeView.setText("" + len);
                    break;
            }
        }

    }
}
