/*
 * Shows a company profile as a form, where each row opens an editor screen and an empty value
 * marks the row and blocks certification. initData picks the profile and settings, and
 * initFormItems then builds the rows from that profile. Values from the logo, currency, industry
 * and company-type pickers come back through onActivityResult and are sent to the server one field
 * at a time by saveField. A successful save merges the reply into the shared Profile and posts
 * event 10, which onEvent handles by rebuilding the screen from that shared profile. Position 23
 * sends the certification request only if every checked field was filled.
 */
package yt.co.app.activity.me;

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
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.activity.me.UserInfoEditActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.item.base.FormItem;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ut.model.config.CityConfig;
import lib.ut.model.config.CountryConfig;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.model.group.Group;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;
import lib.ut.ui.FormatUtil;
import lib.ut.ui.PermissionUtils;
import lib.ut.ui.PicUploader;
import lib.ut.view.PermissionHintDialog;
import lib.ys.form.FormItemEx;
import lib.ys.inst.PagerTitle;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;
import yt.co.app.activity.CurrencyActivity;
import yt.co.app.activity.vip.VipDisplayActivity;

public class NewCoBusinessInformationActivity extends BaseFormActivity {
    /**
     * The profile the form reads from: the one passed in the "Profile" extra, or the shared
     * Profile instance when that extra is missing.
     */
    private Profile profile;

    FormItem nameItem, addressItem, phoneItem, demandItem, logoItem, companyTypeItem, industryItem, spareItem, websiteItem, currencyItem;
    int userType = 100;
    /**
     * Set from ConfigPrefs.isChinese(); when true the company-name editor uses key "name",
     * otherwise "name_en".
     */
    private boolean useEnglishKeys;
    private PicUploader uploader;
    private String imagePath;

    //资料是否填写完整，申请认证前需要
    private boolean profileEditable = true;
    /**
     * Kept so a second showPermissionDialog call can dismiss the previous dialog first; it is
     * cleared when either button is pressed.
     */
    private PermissionHintDialog permissionDialog = null;

    /**
     * These codes are also the selectors in saveField and onActivityResult: 100 logo, 102
     * industry, 103 company type and 104 currency. 101 is used directly for certification and must
     * stay distinct from them.
     */
    private int logoRequestCode = 100;
    private int industryRequestCode = 102;
    private int companyTypeRequestCode = 103;
    private int currencyRequestCode = 104;
    /**
     * Filled by loadIndustries before the interested-countries row is built, and sent to
     * VipDisplayActivity as extras.
     */
    private ArrayList<Child> children;
    private ArrayList<Group> groups;
    TextView authButton;

    @Override
    public void initViews() {
        getTitleBar().setTitle(R.string.corporate_info);
        initBackBar();
    }


    @Override
    protected void initItems() {

    }

    @Override
    public void initData() {
        super.initData();
        // After a successful save, onEvent removes this extra before recreating, so the rebuilt
        // screen falls back to the merged shared Profile and does not show the stale copy it was
        // given.
        profile = (Profile) getIntent().getSerializableExtra("Profile");
        if (profile == null) {
            profile = Profile.getInstance();
        }
        useEnglishKeys = ConfigPrefs.getInstance().isChinese();
        uploader = new PicUploader();
        // Read with a default of 100 when the caller passes no "userType".
        userType = getIntent().getIntExtra("userType", 100);
    }


    @Override
    public void setViewsValue() {
        super.setViewsValue();
        initFormItems();
        // Asking for camera and storage access comes after the form is built, so the hint dialog
        // opens over the filled-in screen.
        requestPermissions();
    }

    private void initFormItems() {
        // This first assignment to nameItem is replaced by the company-name row below, so only the
        // later row is used by the field.
        nameItem = addItem(createItem(72).nameRes(R.string.tip).text(R.string.verify_step_info).enable(false));

        addItem(createItem(21).nameRes(R.string.utou_role).text(R.string.role_vip));
        addItem(createItem(10));

        // The same value seeds the editor's "mContent" and decides the row's state, so an empty
        // name both marks the row and clears profileEditable.
        String nameValue = FormatUtil.getDisplayName(profile);
        //企业名称
        Intent nameIntent = new Intent(this, UserInfoEditActivity.class);
        nameIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.corporate_name));
        nameIntent.putExtra("tipContent", getString(R.string.corporate_name));
        nameIntent.putExtra("editKey", useEnglishKeys ? "name" : "name_en");
        nameIntent.putExtra("mContent", nameValue);

        nameItem = addItem(createItem(21)
                .nameRes(R.string.corporate_name)
                .state(getFieldStatus(nameValue))
                .intent(nameIntent)
                .enable(true));

        //企业logo
        String picUrl = profile.getString(Profile.ProfileField.logo_url);
        // The result is discarded: the call only clears profileEditable when the logo URL is
        // empty, because the logo row shows the URL as text and not as a state.
        getFieldStatus(picUrl);
        logoItem = addItem(createItem(0)
                .nameRes(R.string.corporate_logo)
                .text((CharSequence) picUrl)
                .data(9)
                .limit(1)
                .enable(true));

        //企业简介
        String company_desc = profile.getString(Profile.ProfileField.user_profile);
        Intent companyIntent = new Intent(this, UserInfoEditActivity.class);
        companyIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.corporate_profile));
        companyIntent.putExtra("tipContent", getString(R.string.corporate_profile));
        companyIntent.putExtra("editKey", "user_profile");
        companyIntent.putExtra("lines", true);
        companyIntent.putExtra("mContent", company_desc);
        addItem(createItem(21)
                .nameRes(R.string.corporate_profile)
                .intent(companyIntent)
                .state(getFieldStatus(company_desc))
                .enable(true));

        //投资方式
        String investType = profile.getString(Profile.ProfileField.investtype);
        Intent investTypeIntent = new Intent(this, UserInvestTypeEditActivity.class);
        investTypeIntent.putExtra("data", investType);
        addItem(createItem(21)
                .nameRes(R.string.investment_type)
                .state(getFieldStatus(investType))
                .intent(investTypeIntent)
                .enable(true));

        //币种
        String currencyCode = profile.getString(Profile.ProfileField.currency);
        // The row shows the name looked up from the profile's currency code, but the picker is
        // seeded with the shared Profile's getCurrency(), which can differ when a separate Profile
        // was passed in.
        String currencyName = GlConfig.getInstance().getCurrencyCode(currencyCode);
        // Called only to clear profileEditable when no currency is set; the currency row gets no
        // state.
        getFieldStatus(currencyCode);
        currencyItem = addItem(createItem(31)
                .nameRes(R.string.coin_type)
                .data(8)
                .enable(true)
                .value(currencyName)
                .intent(new Intent(this, CurrencyActivity.class).putExtra("data", Profile.getInstance().getCurrency())));


        addItem(createItem(10));

        //企业类型
        Intent typeIntent = new Intent(this, EditCompanyTypeDialogActivity.class);
        // The request code goes in as an extra, and the picked type comes back in onActivityResult
        // under companyTypeRequestCode.
        typeIntent.putExtra("startActivityForResult", companyTypeRequestCode);
        // The state is checked on the looked-up name and not the raw id, so an id with no matching
        // name also counts as empty.
        String company_type = GlConfig.getInstance().getCompanyName(profile.getString(Profile.ProfileField.company_type));
        companyTypeItem = addItem(createItem(21).nameRes(R.string.company_type)
                .enable(true)
                .intent(typeIntent)
                .state(getFieldStatus(company_type))
                .data(7));

        //所属行业
        Intent industryIntent = new Intent(this, SelectableListActivity.class).putExtra("data", GlConfig.getInstance().getIndustryConfigs())
                .putExtra("mode", 0).putExtra("startActivityForResult", industryRequestCode)
                .putExtra("title_id", R.string.industry);
        String companyUnder = profile.getString(Profile.ProfileField.company_under);
        // The same rule holds here: an industry id that GlConfig cannot name marks the row as
        // incomplete.
        String indutryName = GlConfig.getInstance().getIndustryName(companyUnder);
        industryItem = addItem(createItem(21).nameRes(R.string.industry)
                .intent(industryIntent)
                .state(getFieldStatus(indutryName))
                .enable(true));

        //公司地址
        Intent addreIntent = new Intent(this, AddressEditActivity.class);
        addreIntent.putExtra("type", 2);
        addreIntent.putExtra("showFreeCountry", false);
        String countryId = profile.getString(Profile.ProfileField.country);
        String countryName = GlConfig.getInstance().getName(countryId);
        String cityId = profile.getString(Profile.ProfileField.city);
        String cityName;
        // Country id "86" uses the CityConfig table for city names, and every other country uses
        // CountryConfig.
        if ("86".equals(countryId)) {
            cityName = CityConfig.getInstance().getCityName(cityId);
        } else {
            cityName = CountryConfig.getInstance().getCityName(cityId);
        }
        // Country and city extras are added only when a country is set, so an empty profile opens
        // the address editor with no preselection, while "address" is always passed.
        if (!StringUtils.isEmpty(countryId)) {
            addreIntent.putExtra("countryId", countryId);
            addreIntent.putExtra("cityId", cityId);
            addreIntent.putExtra("countryName", countryName);
            addreIntent.putExtra("cityName", cityName);
        }
        addreIntent.putExtra("address", profile.getString(Profile.ProfileField.addr));
        addressItem = addItem(createItem(21).nameRes(R.string.corporate_address)
                .state(getFieldStatus(countryId))
                .intent(addreIntent)
                .enable(true));

        //企业邮箱
        String email = profile.getString(Profile.ProfileField.company_email);
        Intent emailIntent = new Intent(this, UserInfoEditActivity.class);
        emailIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.email));
        emailIntent.putExtra("tipContent", getString(R.string.email));
        emailIntent.putExtra("editKey", "company_email");
        emailIntent.putExtra("mContent", email);
        addItem(createItem(21)
                .nameRes(R.string.corporate_email)
                .intent(emailIntent)
                .state(getFieldStatus(email))
                .enable(true));

//        联系电话
        String phone = profile.getString(Profile.ProfileField.telephone);
        // The phone row shows the number as its value with no state, so this call only clears
        // profileEditable when the phone is empty.
        getFieldStatus(phone);
        Intent phoneIntent = new Intent(this, UserInfoEditActivity.class);
        phoneIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.phone));
        phoneIntent.putExtra("tipContent", getString(R.string.phone));
        phoneIntent.putExtra("editKey", "telephone");
        phoneIntent.putExtra("mContent", phone);
        phoneItem = addItem(createItem(21).nameRes(R.string.contact_phone)
                .intent(phoneIntent)
                .enable(true).value(phone));

        addItem(createItem(10));
//        融资要求
        String financeDemandValue = profile.getString(Profile.ProfileField.investment_demand);
        Intent demandIntent = new Intent(this, UserInfoEditActivity.class);
        demandIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.company_business_demand_tv));
        demandIntent.putExtra("tipContent", getString(R.string.company_business_demand_tv));
        demandIntent.putExtra("editKey", "investment_demand");
        demandIntent.putExtra("lines", true);
        demandIntent.putExtra("mContent", financeDemandValue);
        demandItem = addItem(createItem(21).nameRes(R.string.company_business_demand_tv)
                .intent(demandIntent)
                .enable(true)
                .state(getFieldStatus(financeDemandValue)));

//        感兴趣的服务
        String serviceValue = profile.getString(Profile.ProfileField.like_sev);
        Intent serviceIntent = new Intent(this, CoServiceScopeEditActivity.class);
        serviceIntent.putExtra("sTypeStr", serviceValue);
        serviceIntent.putExtra("mProfile", profile);
        addItem(createItem(21).nameRes(R.string.interested_services)
                .state(getFieldStatus(serviceValue))
                .intent(serviceIntent)
                .enable(true));

//        感兴趣的领域
        loadIndustries();

        Intent countryIntent = new Intent(this, VipDisplayActivity.class);
        countryIntent.putExtra("data", (ArrayList<Child>) children);
        countryIntent.putExtra("selectable_selected", (ArrayList<Group>) groups);
        addItem(createItem(21)
                .nameRes(R.string.interested_countries)
                .state(2)
                .intent(countryIntent)
                .enable(true));

        addItem(createItem(10));

//        公司网站
        String website = profile.getString(Profile.ProfileField.website);
        Intent webIntent = new Intent(this, UserInfoEditActivity.class);
        webIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.official_website));
        webIntent.putExtra("tipContent", getString(R.string.official_website));
        webIntent.putExtra("editKey", "website");
        webIntent.putExtra("lines", true);
        webIntent.putExtra("mContent", website);
        websiteItem = addItem(createItem(21).nameRes(R.string.official_website)
                .intent(webIntent)
                .state(getFieldStatus(website))
                .enable(true));

        // Both the tip row at the top and this closing row are built with enable(false).
        addItem(createItem(73).text(R.string.verify_step_tip).enable(false));
    }

    /**
     * Each VIP pager title becomes one Child with its id and name, plus one Group with the same id
     * and name that holds only that Child. For example, titles A and B give children [A, B] and
     * groups [A:[A], B:[B]]. Both lists are rebuilt on every call, and an empty title list leaves
     * both empty.
     */
    private void loadIndustries() {
        List<PagerTitle> list = Profile.getInstance().getVipPagerTitles();
        children = new ArrayList<>();
        groups = new ArrayList<>();
        for (PagerTitle pagerTitle : list) {
            Child child = new Child();
            child.put(Child.ChildField.id, (Object) pagerTitle.getString(PagerTitle.PagerTitleField.id));
            child.put(Child.ChildField.name, (Object) pagerTitle.getString(PagerTitle.PagerTitleField.name));
            children.add(child);

            Group group = new Group();
            group.put(Group.GroupField.id, (Object) pagerTitle.getString(PagerTitle.PagerTitleField.id));
            group.put(Group.GroupField.name, (Object) pagerTitle.getString(PagerTitle.PagerTitleField.name));
            ArrayList<Child> subChildren = new ArrayList<Child>();
            subChildren.add(child);
            group.put(Group.GroupField.children, subChildren);
            groups.add(group);
        }
    }


    @Override
    public void onEvent(int msg, Object obj) {
        switch (msg) {
            // Event 4 closes the screen.
            case 4:
                finish();
                break;
            case 10:
                // Events 10 and 14 drop the passed-in profile and rebuild the activity, which runs
                // initData and initFormItems again with the shared Profile. That also resets
                // profileEditable to true before the fields are checked again.
                getIntent().removeExtra("Profile");
                recreate();
                break;
            case 14:
                getIntent().removeExtra("Profile");
                recreate();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, such as a picker closed without a choice, is ignored.
        if (data != null) {
            // Codes below 100 are treated as form item positions and looked up with getItem; codes
            // from 100 up are this class's own request codes.
            if (requestCode < 100) {// 表单项发起的请求
                FormItem item = getItem(requestCode);
                if (item.equals(logoItem)) {//企业logo

                    ArrayList<String> result = data.getStringArrayListExtra("images");
                    // Only the first returned path is uploaded. An empty list shows a toast and
                    // saves nothing.
                    if (result.isEmpty() || result.size() <= 0) {
                        showToast(new int[]{R.string.toast_pick_photo_failed});
                        return;
                    } else {
                        imagePath = result.get(0);
                        showLoading(0);
                        uploader.uploadImage(imagePath, new PicUploader.UploadCallback() {
                            @Override
                            public void onSuccess(String[] imageUrls, String imageId) {
                                hideLoading();
                                saveField(imageUrls[0], logoRequestCode);
                            }

                            @Override
                            public void onError(String error) {
                                // The upload error message is wrapped in an ApiError and reported
                                // under logoRequestCode, the same code a failed save of the logo
                                // field would use.
                                onRequestError(logoRequestCode, new ApiError(error));
                                hideLoading();
                            }
                        });
                    }
                } else if (item.equals(currencyItem)) {
                    saveField(data.getStringExtra("data"), currencyRequestCode);
                }
            } else {
                if (requestCode == industryRequestCode) {
                    Child child = (Child) data.getSerializableExtra("selector_result");
                    // The row's value is updated and refreshed at once from the picked id, before
                    // the server confirms the save.
                    industryItem.put(FormItemEx.FormField.val, (Object) (child.getString(Child.ChildField.id) + ""));

                    refreshItems(new FormItem[]{industryItem});
                    saveField(child.getString(Child.ChildField.id), industryRequestCode);
                } else if (requestCode == companyTypeRequestCode) {

                    Cu mType = (Cu) data.getSerializableExtra("mType");
                    // A result without "mType" leaves the row and profile untouched.
                    if (mType != null) {
                        companyTypeItem.put(FormItemEx.FormField.val, (Object) (mType.getString(Cu.CuField.id) + ""));
                        refreshItems(new FormItem[]{companyTypeItem});
                        saveField(mType.getString(Cu.CuField.id), companyTypeRequestCode);
                    }
                }
            }
        }

    }


    /**
     * Despite the parameter name, the value goes into whichever field the request code selects. A
     * code outside the four known ones leaves the key unset and still sends the request. The same
     * code is passed to sendRequest, so onRequestSuccess and parseResponse can tell which request
     * replied.
     */
    private void saveField(String logo, int requestCode) {
        showLoading(0);
        NameValuePair field = new NameValuePair();
        if (requestCode == logoRequestCode) {
            field.setKey("logo_url");
        } else if (requestCode == companyTypeRequestCode) {
            field.setKey("company_type");
        } else if (requestCode == industryRequestCode) {
            field.setKey("company_under");
        } else if (requestCode == currencyRequestCode) {
            field.setKey("currency");
        }
        field.setValue(logo);
        List<NameValuePair> fields = new ArrayList<NameValuePair>();
        fields.add(field);
        sendRequest(requestCode, ApiRequests.updateUserFields(fields));
    }

    @Override
    public void onRequestSuccess(int requestCode, Object obj) {
        super.onRequestSuccess(requestCode, obj);
        // Every reply, certification or field update, ends the loading shown by saveField or the
        // upload.
        stopLoading();
        ApiResult result = (ApiResult) obj;
        if (requestCode == 101) {//申请认证
            if (result.isSuccess()) {
                // The button text and background change only when authButton is set, but the local
                // profile's state is set to 10 either way.
                if (authButton != null) {
                    authButton.setText(R.string.certificating);
                    ToastUtil.show(R.string.apply_authentication_success);
                    authButton.setBackgroundResource(R.drawable.btn_selector_yellow);
                }
                profile.put(Profile.ProfileField.state, Integer.valueOf(10));
            } else {
                ToastUtil.show(result.getMessage());
            }
        } else {
            if (result.isSuccess()) {
                // The server's reply is merged into the shared Profile, and event 10 then makes
                // onEvent rebuild the form from it. This is the path that refreshes every row
                // after a single-field edit.
                Profile.getInstance().mergeFrom((Profile) result.getData());
                EventBus.getInstance().post(10);
                ToastUtil.show(R.string.edit_info_success);
            } else {
                ToastUtil.show(result.getMessage());
            }
        }
    }

    @Override
    public Object parseResponse(int requestCode, ApiResponse response) throws Exception {
        Object object;
        // Certification replies are parsed as a CustomEVal item and all other codes as a Profile;
        // onRequestSuccess relies on the same split when it casts the data for codes other than
        // 101.
        if (requestCode == 101) {
            object = ApiParser.parseItem(response.getText(), CustomEVal.class);
        } else {
            object = ApiParser.parseProfile(response.getText());
        }
        return object;
    }

    // 字段为空时返回1并记为资料不完整，否则返回2
    public int getFieldStatus(String value) {
        int status = 2;
        // An empty value or null returns 1 and clears profileEditable; any other value returns 2.
        // Nothing in this class sets the flag back to true, so one empty field blocks
        // certification until the activity is recreated.
        if (TextUtils.isEmpty(value)) {
            profileEditable = false;
            status = 1;
        }
        return status;
    }

    @Override
    public void onItemClick(View v, int position) {
        Log.e("CoBusinessInfo", "onFormViewClick position 23 " + position);
        // Only position 23 starts certification, and it does so only when every field checked
        // during the build was filled; otherwise the tap is ignored.
        if (23 == position) {
            if (!profileEditable) {
                return;
            }
            sendRequest(101, ApiRequests.applyForCertification(profile.getUid()));
        }
    }


    private void requestPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(android.Manifest.permission.CAMERA);
        permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The hint dialog appears only when PermissionUtils reports that some of these three
        // permissions still need to be requested.
        if (PermissionUtils.shouldRequest(this, permissions)) {
            showPermissionDialog(permissions);
        }
    }

    private void showPermissionDialog(final ArrayList<String> permissions) {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }

        permissionDialog = new PermissionHintDialog(this);
        // Made non-cancelable so that back or an outside tap cannot close it; the dialog only goes
        // away through the cancel or confirm button.
        permissionDialog.setCancelable(false);
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        permissionDialog.showDetailedHint(this.getString(R.string.remind), getString(R.string.profile_request_permission_hint), getString(R.string.cancel), getString(R.string.confirm), new PermissionHintDialog.PermissionHintListener() {
            @Override
            public void onCancel() {
                permissionDialog.dismiss();
                permissionDialog = null;
            }

            @Override
            public void onConfirm() {
                permissionDialog.dismiss();
                permissionDialog = null;
                // The system request is sent only after the user confirms; cancel just closes the
                // hint and asks for nothing.
                PermissionUtils.request(NewCoBusinessInformationActivity.this, permissions);
            }
        });
        permissionDialog.show();
    }

}
