/*
 * Shows and edits a government account's profile as a form of rows, most of which open
 * UserInfoEditActivity, AddressEditActivity or NewCredentialsActivity with the current value
 * passed in the intent. initData picks the Profile, populateForm builds the rows and the
 * certification button from its government_detail, and setViewsValue then asks for camera and
 * storage permissions. Logo, company type and company under values come back through
 * onActivityResult and are sent by submitField as single-field updates. A successful update is
 * merged into the shared Profile, and event 10 makes onEvent recreate the page. The shared
 * editable flag, cleared by resolveStatus when a checked value is empty, decides whether the
 * certification request can be sent.
 */
package yt.co.app.activity.me;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.param.NameValuePair;
import lib.network.response.ApiResponse;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.activity.me.NewCredentialsActivity;
import lib.ut.activity.me.UserInfoEditActivity;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.item.base.FormItem;
import lib.ut.model.CustomEVal;
import lib.ut.model.Government;
import lib.ut.model.Profile;
import lib.ut.model.config.Cu;
import lib.ut.model.config.CityConfig;
import lib.ut.model.config.CountryConfig;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;
import lib.ut.ui.FormatUtil;
import lib.ut.ui.PermissionUtils;
import lib.ut.ui.PicUploader;
import lib.ut.view.PermissionHintDialog;
import lib.ys.form.FormItemEx;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

// 政府信息 详细信息 页面
public class NewGovBusinessInformationActivity extends BaseFormActivity {

    FormItem logoItem;
    FormItem companyItem;
    FormItem companyTypeItem;
    FormItem companyUnderItem;
    FormItem govAddressItem; // 地址
    FormItem telephoneItem;
    FormItem certificationItem;
    TextView applyButtonText;
    private Profile profile;
    private String logoPath;
    private PicUploader uploader;
    /**
     * True when ConfigPrefs reports Chinese; the company name editor then writes the name key,
     * otherwise name_en.
     */
    private boolean useDefaultNameKeys;
    /**
     * Starts true and is only ever set to false, by resolveStatus on an empty value; it is not
     * reset within one activity instance, so one empty checked field blocks the certification
     * request until the page is recreated.
     */
    private boolean editable = true;
    /**
     * Held so an earlier hint can be dismissed before a new one is shown, and so the button
     * callbacks can dismiss it.
     */
    private PermissionHintDialog permissionDialog = null;
    /**
     * logoRequestCode is used only as the network id of the logo update; the other two also match
     * activity request codes in onActivityResult. All three are 100 or more, so they stay apart
     * from the form item codes below 100 and from id 101, which is used for certification.
     */
    private int logoRequestCode = 100;
    private int companyTypeRequestCode = 103;
    private int companyUnderRequestCode = 102;

    @Override
    public void initNavBar() {
        getNavBar().setTitle(R.string.government_info);
        initBackBar();
    }

    @Override
    protected void initItems() {
    }

    @Override
    public void initData() {
        super.initData();

        // A Profile passed in the intent takes priority; onEvent removes that extra before
        // recreating, so the rebuilt page reads the shared instance that holds the merged updates.
        profile = (Profile) getIntent().getSerializableExtra("Profile");
        if (profile == null) {
            profile = Profile.getInstance();
        }
        useDefaultNameKeys = ConfigPrefs.getInstance().isChinese();
        uploader = new PicUploader();
    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
        populateForm();
        // Runs on every setViewsValue, so after each recreate the hint is shown again while
        // shouldRequest still returns true.
        requestPermissions();
    }

    private void populateForm() {

        // Rows are added in a fixed order. That order matters because onItemClick finds the
        // certification button by its index and onActivityResult resolves item codes with getItem.
        Government gov = (Government) profile.getObject(Profile.ProfileField.government_detail);

        // 基本信息
        companyItem = findItem(createItem(72).nameRes(R.string.tip).text(R.string.verify_step_info).enable(false));

        findItem(createItem(21).nameRes(R.string.utou_role).text(R.string.role_gov));

        // 变量命名规则：item的显示名+用来处理的intent
        findItem(createItem(10));
        String company_name = FormatUtil.getDisplayName(gov);
        Intent companyIntent = new Intent(this, UserInfoEditActivity.class);
        companyIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.company_institution));
        companyIntent.putExtra("tipContent", getString(R.string.company_institution));
        companyIntent.putExtra("editKey", useDefaultNameKeys ? "name" : "name_en");
        companyIntent.putExtra("mContent", company_name);
        // resolveStatus gives this row state 2 when the name is present and 1 when it is empty; an
        // empty name also clears editable.
        companyItem = findItem(createItem(21).nameRes(R.string.company_institution).state(resolveStatus(company_name)).intent(companyIntent).enable(true));

        // 机构logo
        String logoUrl = gov.getString(Government.GovernmentField.logo_url);
        // The returned state is discarded, because the logo row uses a fixed state of 2; the call
        // still clears editable when the logo URL is empty.
        resolveStatus(logoUrl);

        logoItem = findItem(createItem(0).nameRes(R.string.institution_logo).val(logoUrl).state(2).extra(9).limit(1).enable(true));

        String governmental_functions = gov.getString(Government.GovernmentField.gov_function);
        Intent governmentalIntent = new Intent(this, UserInfoEditActivity.class);
        governmentalIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.governmental_functions));
        governmentalIntent.putExtra("tipContent", getString(R.string.governmental_functions));
        governmentalIntent.putExtra("editKey", "gov_function");
        // lines is passed only for the longer text fields: governmental functions, investment
        // policy and website.
        governmentalIntent.putExtra("lines", true);
        governmentalIntent.putExtra("mContent", governmental_functions);
        findItem(createItem(21).nameRes(R.string.governmental_functions).intent(governmentalIntent).state(resolveStatus(governmental_functions)).enable(true));


        String ministries = gov.getString(Government.GovernmentField.ministries);
        Intent ministriesIntent = new Intent(this, UserInfoEditActivity.class);
        ministriesIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.ministries_and_commissions_from));
        ministriesIntent.putExtra("tipContent", getString(R.string.ministries_and_commissions_from));
        ministriesIntent.putExtra("editKey", "ministries");
        ministriesIntent.putExtra("mContent", ministries);

        findItem(createItem(21).nameRes(R.string.ministries_and_commissions_from).intent(ministriesIntent).state(resolveStatus(ministries)).enable(true));

        String jurisdiction = gov.getString(Government.GovernmentField.jurisdiction);
        Intent jurisdictionIntent = new Intent(this, UserInfoEditActivity.class);
        jurisdictionIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.scope_of_jurisdiction));
        jurisdictionIntent.putExtra("tipContent", getString(R.string.scope_of_jurisdiction));
        jurisdictionIntent.putExtra("editKey", "jurisdiction");
        jurisdictionIntent.putExtra("mContent", jurisdiction);

        findItem(createItem(21).nameRes(R.string.scope_of_jurisdiction).intent(jurisdictionIntent).state(resolveStatus(jurisdiction)).enable(true));

        String attractInvestmentPolicy = gov.getString(Government.GovernmentField.attract_investment);
        Intent attractInvestmentPolicyIntent = new Intent(this, UserInfoEditActivity.class);
        attractInvestmentPolicyIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.investment_policy));
        attractInvestmentPolicyIntent.putExtra("tipContent", getString(R.string.investment_policy));
        attractInvestmentPolicyIntent.putExtra("editKey", "attract_investment");
        attractInvestmentPolicyIntent.putExtra("lines", true);
        attractInvestmentPolicyIntent.putExtra("mContent", attractInvestmentPolicy);

        findItem(createItem(21).nameRes(R.string.investment_policy).intent(attractInvestmentPolicyIntent).state(resolveStatus(attractInvestmentPolicy)).enable(true));

        // 认证信息
        findItem(createItem(10));
        Intent credentialsIntent = new Intent(this, NewCredentialsActivity.class);
        // The state of this row comes from the profile's reg_url_json, not from the government
        // object.
        credentialsIntent.putExtra("edit_flag", 1);
        String reg_url_json = profile.getString(Profile.ProfileField.reg_url_json);
        findItem(createItem(21).nameRes(R.string.certification_information).state(resolveStatus(reg_url_json)).intent(credentialsIntent).enable(true));

        // 地址
        Intent govIntent = new Intent(this, AddressEditActivity.class);
        govIntent.putExtra("type", 2);
        govIntent.putExtra("showFreeCountry", false);
        String gov_country_id = gov.getString(Government.GovernmentField.country_id);
        String gov_country_name = GlConfig.getInstance().getName(gov_country_id);
        String gov_city_id = gov.getString(Government.GovernmentField.city_id);
        // Country id 86 looks the city name up in CityConfig; any other country id uses
        // CountryConfig with the same city id.
        String gov_city_name = "86".equals(gov_country_id) ? CityConfig.getInstance().getName(gov_city_id) : CountryConfig.getInstance().getName(gov_city_id);
        // Location extras are set only when a country id exists; otherwise the editor receives
        // just the type, the showFreeCountry flag and the address.
        if (!StringUtils.isEmpty(gov_country_id)) {
            govIntent.putExtra("countryId", gov_country_id);
            govIntent.putExtra("cityId", gov_city_id);
            govIntent.putExtra("countryName", gov_country_name);
            govIntent.putExtra("cityName", gov_city_name);
        }
        govIntent.putExtra("address", gov.getString(Government.GovernmentField.address));
        // This row's state depends on the city id, while the headquarters row below depends on its
        // country id.
        govAddressItem = findItem(createItem(21).nameRes(R.string.gov_address).state(resolveStatus(gov_city_id)).intent(govIntent).enable(true));

        Intent zbIntent = new Intent(this, AddressEditActivity.class);
        // type 3 marks the second address editor, whose values come from the Profile's zb fields
        // rather than from the government object.
        zbIntent.putExtra("type", 3);
        govIntent.putExtra("showFreeCountry", false);
        String zb_country_id = profile.getString(Profile.ProfileField.zb_country_id);
        String zb_country_name = GlConfig.getInstance().getName(zb_country_id);
        String zb_city_id = profile.getString(Profile.ProfileField.zb_city_id);
        String zb_city_name = "86".equals(zb_country_id) ? CityConfig.getInstance().getName(zb_city_id) : CountryConfig.getInstance().getName(zb_city_id);
        if (!StringUtils.isEmpty(zb_country_id)) {
            zbIntent.putExtra("countryId", zb_country_id);
            zbIntent.putExtra("cityId", zb_city_id);
            zbIntent.putExtra("countryName", zb_country_name);
            zbIntent.putExtra("cityName", zb_city_name);
        }
        zbIntent.putExtra("address", profile.getString(Profile.ProfileField.zb_address));

        findItem(createItem(21).nameRes(R.string.zb_company_address).state(resolveStatus(zb_country_id)).intent(zbIntent).enable(true));

        // email

        String email = gov.getString(Government.GovernmentField.email);
        Intent emailIntent = new Intent(this, UserInfoEditActivity.class);
        emailIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.email));
        emailIntent.putExtra("tipContent", getString(R.string.email));
        emailIntent.putExtra("editKey", "email");
        emailIntent.putExtra("mContent", email);

        findItem(createItem(21).nameRes(R.string.gov_email).intent(emailIntent).state(resolveStatus(email)).enable(true));

        // 政府电话
        String telephone = gov.getString(Government.GovernmentField.telephone);
        // As with the logo, the state is not used; the row shows the number as text, and the call
        // only clears editable when the number is empty.
        resolveStatus(telephone);
        Intent telephoneIntent = new Intent(this, UserInfoEditActivity.class);
        telephoneIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.phone));
        telephoneIntent.putExtra("tipContent", getString(R.string.phone));
        telephoneIntent.putExtra("editKey", "telephone");
        telephoneIntent.putExtra("mContent", telephone);
        telephoneItem = findItem(createItem(21).nameRes(R.string.gov_tel).intent(telephoneIntent).enable(true).text(telephone));

        findItem(createItem(10));

        // 其他信息
        String website = gov.getString(Government.GovernmentField.website);
        Intent websiteIntent = new Intent(this, UserInfoEditActivity.class);
        websiteIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.official_website));
        websiteIntent.putExtra("tipContent", getString(R.string.official_website));
        websiteIntent.putExtra("editKey", "website");
        websiteIntent.putExtra("lines", true);
        websiteIntent.putExtra("mContent", website);

        findItem(createItem(21).nameRes(R.string.official_website).intent(websiteIntent).state(resolveStatus(website)).enable(true));

        certificationItem = findItem(createItem(71).text(R.string.apply_for_certification).enable(true));
        // The button label is reached through the item's FormItemHolder2 view, and the code below
        // changes that view directly instead of going through the form item.
        applyButtonText = (TextView) ((FormItemHolder2) certificationItem.getHolder()).findView(R.id.button_text);
        // With state 1 the label shows the success text and with 10 the certificating text, both
        // disabled; 0 keeps the apply text and adds btn_selector_bg when editable is false. Any
        // other value leaves the button as created. This must come after every resolveStatus call
        // so that editable is final.
        int state = gov.getInt(Government.GovernmentField.state);
        if (state == 1) {
            applyButtonText.setText(R.string.authentication_success);
            applyButtonText.setEnabled(false);
        } else if (state == 0) {
            applyButtonText.setText(R.string.apply_for_certification);
            if (!editable) {
                applyButtonText.setBackgroundResource(R.drawable.btn_selector_bg);
            }
        } else if (state == 10) {
            applyButtonText.setText(R.string.certificating);
            applyButtonText.setEnabled(false);
        }
    }

    @Override
    public void onEvent(int what, Object arg) {
        switch (what) {
            // 资料修改成功后重新加载页面
            case 10:
                // Removing the extra makes the recreated activity's initData fall back to
                // Profile.getInstance(), which onNetworkSuccess has just updated with mergeFrom;
                // without it the old intent copy would be shown again.
                getIntent().removeExtra("Profile");
                recreate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent is ignored.
        if (data == null) {
            return;
        }

        // Codes under 100 are form item indexes resolved with getItem; only the logo item, the
        // fifth row added in populateForm, is handled here.
        if (requestCode < 100) {
            FormItem item = getItem(requestCode);
            if (item.equals(logoItem)) {
                ArrayList<String> paths = data.getStringArrayListExtra("images");
                if (paths.isEmpty() || paths.size() <= 0) {
                    showToast(new int[]{R.string.toast_pick_photo_failed});
                } else {
                    // Only the first picked image is uploaded.
                    logoPath = paths.get(0);
                    showLoading(0);
                    uploader.uploadImage(logoPath, new PicUploader.UploadCallback() {
                        @Override
                        public void onSuccess(String[] fileUrls, String guid) {
                            dismissLoadingDialog();
                            // The first uploaded URL is saved as logo_url through submitField,
                            // whose reply is merged into the shared Profile.
                            submitField(fileUrls[0], logoRequestCode);
                        }

                        @Override
                        public void onError(String message) {
                            // Upload failures go through the same error path as a failed logo_url
                            // request, using logoRequestCode as the id.
                            onNetworkError(logoRequestCode, new ApiError(message));
                            dismissLoadingDialog();
                        }
                    });
                }
            }
        } else {
            if (requestCode == companyUnderRequestCode) {
                Child child = (Child) data.getSerializableExtra("selector_result");
                // The chosen id is stored as the item's value and redrawn before the server
                // update, so the row shows the choice even if the update then fails.
                companyUnderItem.put(FormItemEx.FormField.val, "" + child.getString(Child.ChildField.id));
                refreshItems(new FormItem[]{companyUnderItem});
                submitField(child.getString(Child.ChildField.id), companyUnderRequestCode);
            } else if (requestCode == companyTypeRequestCode) {
                Cu mCategory = (Cu) data.getSerializableExtra("mType");
                // A missing mType result leaves the item and the server untouched.
                if (mCategory != null) {
                    companyTypeItem.put(FormItemEx.FormField.val, "" + mCategory.getString(Cu.CuField.id));
                    refreshItems(new FormItem[]{companyTypeItem});
                    submitField(mCategory.getString(Cu.CuField.id), companyTypeRequestCode);
                }
            }
        }
    }

    /**
     * The flag picks the profile key: logo_url, company_type or company_under. setViewState(0)
     * here is paired with the setViewState(0) in onNetworkSuccess.
     */
    private void submitField(String value, int flag) {
        setViewState(0);
        NameValuePair op = new NameValuePair();
        // The flag is also passed as the request id, so these replies reach onNetworkResponse with
        // id 100, 102 or 103 and are parsed as a profile.
        if (flag == logoRequestCode) {
            op.setKey("logo_url");
        } else if (flag == companyTypeRequestCode) {
            op.setKey("company_type");
        } else if (flag == companyUnderRequestCode) {
            op.setKey("company_under");
        }
        op.setValue(value);
        List<NameValuePair> opList = new ArrayList<>();
        opList.add(op);
        executeRequest(flag, ApiRequests.updateUserFields(opList));
    }

    @Override
    public void onNetworkSuccess(int reqId, Object result) {
        super.onNetworkSuccess(reqId, result);
        setViewState(0);
        // Id 101 is the certification application; every other id is a field update sent by
        // submitField.
        if (reqId == 101) {
            ApiResult apiResult = (ApiResult) result;
            if (apiResult.isSuccess()) {
                applyButtonText.setText(R.string.certificating);
                ToastUtil.show(R.string.apply_authentication_success);
                applyButtonText.setBackgroundResource(R.drawable.btn_selector_yellow);
                // The state is written to this page's profile, not to the government object that
                // populateForm reads for the button.
                profile.put(Profile.ProfileField.state, 10);
            } else {
                ToastUtil.show(apiResult.getMessage());
            }
        } else {
            ApiResult r = (ApiResult) result;
            if (r.isSuccess()) {
                Profile newProfile = (Profile) r.getData();
                // The reply is merged into the shared Profile, and event 10 is then posted;
                // onEvent handles it by recreating this page from that shared instance.
                Profile.getInstance().mergeFrom(newProfile);
                EventBus.getInstance().post(10);

                ToastUtil.show(R.string.edit_info_success);
            } else {
                ToastUtil.show(r.getMessage());
            }
        }
    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse response) throws Exception {
        // Certification replies are parsed as a CustomEVal item and all other ids as a profile;
        // onNetworkSuccess casts both results to ApiResult.
        if (requestCode == 101) {
            return ApiParser.parseItem(response.getText(), CustomEVal.class);
        }
        return ApiParser.parseProfile(response.getText());
    }

    /**
     * Returns 2 for a non-empty value and 1 for null or empty, and in the empty case also clears
     * editable for the rest of this activity's life. For example, "" gives 1 and sets editable to
     * false, while "abc" gives 2 and leaves editable as it was.
     */
    public int resolveStatus(String str) {
        int mStatus = 2;
        if (TextUtils.isEmpty(str)) {
            mStatus = 1;
            editable = false;
        }
        return mStatus;
    }

    @Override
    public void onItemClick(View v, int clickId) {
        Log.e("devlog", "onFormViewClick position 16 " + clickId);
        // The certification button is the eighteenth item created in populateForm, index 17
        // counting from zero, so adding or removing earlier rows moves it away from this check.
        // The request is sent only while editable is true, that is, when no checked value was
        // empty.
        if (clickId == 17 && editable) {
            executeRequest(101, ApiRequests.applyForCertification(profile.getUid()));
        }
    }

    private void requestPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The hint dialog appears only when PermissionUtils.shouldRequest returns true for these
        // three permissions.
        if (PermissionUtils.shouldRequest(this, permissions)) {
            showPermissionDialog(permissions);
        }
    }

    private void showPermissionDialog(final ArrayList<String> permissions) {
        // A hint still open from an earlier call is dismissed, so only one is shown at a time.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }

        permissionDialog = new PermissionHintDialog(this);
        // The dialog cannot be cancelled, so it closes only through its cancel or confirm buttons,
        // and each of them also clears the field.
        permissionDialog.setCancelable(false);
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        permissionDialog.showDetailedHint(
                getString(R.string.remind),
                getString(R.string.profile_request_permission_hint),
                getString(R.string.cancel),
                getString(R.string.confirm),
                new PermissionHintDialog.PermissionHintListener() {
                    @Override
                    public void onCancel() {
                        permissionDialog.dismiss();
                        permissionDialog = null;
                    }

                    @Override
                    public void onConfirm() {
                        permissionDialog.dismiss();
                        permissionDialog = null;
                        // Only confirm goes on to the system permission request; cancel just
                        // closes the hint.
                        PermissionUtils.request(NewGovBusinessInformationActivity.this, permissions);
                    }
                });
        permissionDialog.show();
    }
}
