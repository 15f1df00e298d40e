/*
 * Shows the signed-in account's profile as a form of rows built from the shared Profile singleton:
 * avatar, a user name for some account types, account, bound mobile and email, password reset, a
 * main-account note, company name, industry and address. initItems reads every value once, and
 * each editable row carries an Intent to another screen. Industry and avatar results come back
 * through onActivityResult, and each is sent as a one-field update by submitProfileField.
 * onNetworkSuccess merges the returned Profile into the singleton and sends event 10, the same
 * number onEvent answers by recreating the page, which rebuilds the rows from the merged data.
 * Camera and storage permissions are checked at the end of initItems.
 */
package lib.ut.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.network.model.NetworkRequest;
import lib.network.param.NameValuePair;
import lib.ut.R;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.item.base.FormItem;
import lib.ut.model.Government;
import lib.ut.model.Park;
import lib.ut.model.Profile;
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

/**
 * 补充个人资料
 */

public class NewMyProfileActivity extends BaseFormActivity {

    FormItem qrCodeItem;

    //账号
    FormItem accountItem;
    
    //手机
    FormItem mobileItem;
    
    //邮箱
    FormItem emailItem;
    
    //公司名称
    FormItem companyItem;

    FormItem nicknameItem;
  
    //所属行业
    FormItem industryItem;
    
    //地址
    FormItem addressItem;

    //头像
    FormItem avatarItem;

    /**
     * Cleared by getCityState whenever it is given an empty name, and nothing in this class sets
     * it back to true.
     */
    private boolean hasCity = true;
    /**
     * Read from the "isReg" extra in initData, which defaults to true when the extra is missing.
     */
    private boolean isRegistration = false;
    /**
     * Set in initItems when the account string equals the bound email, and reset to false before
     * that check each time the rows are built.
     */
    private boolean accountIncomplete = false;
    private String placeholderText;
    private Profile profile;

    /**
     * Used for avatar uploads in onActivityResult, so it must exist before a picker result
     * arrives.
     */
    private PicUploader imageProcessor;
    private String pickedImagePath;
    /**
     * Picks the edit key for the company row: "name" when true, "name_en" otherwise.
     */
    private boolean useChineseName;
    private FormItem userNameItem;

    /**
     * These codes tell the network callbacks apart. headerRequestCode and industryRequestCode also
     * choose the field key in submitProfileField, and industryRequestCode is the code the industry
     * picker answers with.
     */
    private int headerRequestCode = 100;
    private int submitRequestCode = 102;
    private int industryRequestCode = 103;


    @Override
    public void initData() {
        super.initData();
        isRegistration = getIntent().getBooleanExtra("isReg", true);
        useChineseName = ConfigPrefs.getInstance().isChinese();
    }

    @Override
    public void initNavBar() {
        findTextView(R.string.title_my_info);
        addBackIcon();

        imageProcessor = new PicUploader();
    }

    @Override
    protected void initItems() {
        // Every row below is filled from this snapshot, so later changes show only after the page
        // is rebuilt.
        profile = Profile.getInstance();

        String avatarUrl = profile.getString(Profile.ProfileField.header_url);
        if (isRegistration) {
            avatarUrl = profile.getString(Profile.ProfileField.header_url);
        }
        int accountType = profile.getUserType();
        // The name defaults to the profile's own display name and is replaced by a detail object's
        // name for types 500, 600 and 700. For example, type 600 casts park_detail to Park and
        // shows its name.
        String companyName = FormatUtil.getDisplayName(profile);

        if (accountType == 500) {  //机构类
            Government government = (Government) profile.getObject(Profile.ProfileField.government_detail);
            companyName = FormatUtil.getDisplayName(government);
        } else if (accountType == 600) { //园区类
            Park park = (Park) profile.getObject(Profile.ProfileField.park_detail);
            companyName = FormatUtil.getDisplayName(park);
        } else if (accountType == 700) {
            Government government = (Government) profile.getObject(Profile.ProfileField.ds_detail);
            companyName = FormatUtil.getDisplayName(government);
        }
        avatarItem = findItem(createItem(0).name(getString(R.string.account_logo)).data((Object) avatarUrl).related(9).limit(1).enable(true));

        // Only account types 100, 200 and 300 get a user-name row, and that row is editable.
        switch (accountType) {
            case 100:
            case 200:
            case 300:
                addUserNameItem(0, true);
                break;
            default:
                break;
        }

        //账号
        accountItem = findItem(createItem(21).name(getString(R.string.utou_account)).enable(false).related(59).text((CharSequence) profile.getString(Profile.ProfileField.account)));
        accountIncomplete = false;
        // accountIncomplete becomes true only when FormatUtil.isEqual reports that the account and
        // email strings match.
        if (FormatUtil.isEqual(profile.getString(Profile.ProfileField.account), profile.getString(Profile.ProfileField.email))) {
            accountIncomplete = true;
        }

        //手机
        String mobile = profile.getString(Profile.ProfileField.mobile);
        boolean nullMobileFlag = true; //存储手机状态标示符
        // A blank mobile is shown as empty text and the row stays enabled so a number can be
        // bound. Once a number exists the row is disabled, so a bound mobile cannot be changed
        // from here.
        if (FormatUtil.isBlank(mobile)) {
            mobile = "";
        } else {
            nullMobileFlag = false;
        }
        // UserInfoEditActivity reads the screen title, the field label, the profile field to edit
        // ("editKey") and the current value ("mContent") from these extras.
        Intent mobileIntent = new Intent(this, UserInfoEditActivity.class);
        mobileIntent.putExtra("title", getString(R.string.bind_phone));
        mobileIntent.putExtra("tipContent", getString(R.string.mobile));
        mobileIntent.putExtra("editKey", "mobile");
        mobileIntent.putExtra("mContent", mobile);
        mobileItem = findItem(createItem(21).name(getString(R.string.account_bind_mobile)).enable(nullMobileFlag).hint(getString(R.string.unbound)).intent(mobileIntent).related(55).text((CharSequence) mobile));

        //邮箱
        String email = profile.getString(Profile.ProfileField.email);
        boolean nullEmailFlag = true; //存储邮箱状态
        // This follows the same rule as mobile: the row is editable only while no email is bound.
        if (FormatUtil.isBlank(email)) {
            email = "";
        } else {
            nullEmailFlag = false;
        }
        Intent emailIntent = new Intent(this, UserInfoEditActivity.class);
        emailIntent.putExtra("title", getString(R.string.me_setting) + getString(R.string.email));
        emailIntent.putExtra("tipContent", getString(R.string.email));
        emailIntent.putExtra("editKey", "email");
        emailIntent.putExtra("mContent", email);
        emailItem = findItem(createItem(21).name(getString(R.string.account_bind_email)).enable(nullEmailFlag).intent(emailIntent).hint(getString(R.string.unbound)).related(53).text((CharSequence) email));

        //账户密码
        Intent passwordIntent = new Intent(this, PasswordResetActivity.class);
        // The password row only navigates, so it has an empty value text.
        emailItem = findItem(createItem(21).name(getString(R.string.account_password_reset)).enable(true).intent(passwordIntent).related(62).text((CharSequence) ""));

        //主账号信息
        String mainMobile = profile.getString(Profile.ProfileField.main_mobile);
        // The main account is shown only when main_mobile is set, masked by
        // FormatUtil.maskAccount, in a disabled row with the app background color.
        if (!FormatUtil.isBlank(mainMobile)) {
            String mainMobileStr = FormatUtil.maskAccount(mainMobile);
            String mainAccount = getString(R.string.main_account_editable, mainMobileStr);
            findItem(createItem(122).name(mainAccount).enable(false).bgColor(getResources().getColor(R.color.app_bg)).text((CharSequence) ""));
        }
        String main_id = profile.getString(Profile.ProfileField.main_id);
        // The value is true only when main_id is exactly "2", and blank or any other value gives
        // false. When it is true, the company, industry and address rows are disabled.
        boolean isMainId = FormatUtil.isBlank(main_id) ? false : main_id.equals("2") ? true : false;

        //名称
        Intent companyIntent = new Intent(this, UserInfoEditActivity.class);
        companyIntent.putExtra("title", getString(R.string.account_company));
        companyIntent.putExtra("tipContent", getString(R.string.name));
        companyIntent.putExtra("editKey", useChineseName ? "name" : "name_en");
        companyIntent.putExtra("mContent", companyName);
        companyItem = findItem(createItem(21).name(getString(R.string.account_company)).enable(!isMainId).intent(companyIntent).related(56).text((CharSequence) companyName));

        //所属行业
        Intent industryIntent = new Intent(this, SelectableListActivity.class).putExtra("data", GlConfig.getInstance().getIndustryConfigs())
                .putExtra("mode", 0).putExtra("startActivityForResult", industryRequestCode).putExtra("title_id", R.string.company_industry);
        // The picker receives the industry configs, mode 0, the request code and a title resource,
        // and its selection returns to onActivityResult under industryRequestCode.
        String underID = profile.getString(Profile.ProfileField.company_under);
        // The displayed name is looked up from the stored company_under id. A null name shows as
        // empty text and gets state 1 from getCityState, while a found name gets state 2.
        String industryStr = GlConfig.getInstance().getIndustryName(underID); //文字显示
        industryItem = findItem(createItem(21).name(getString(R.string.company_industry)).intent(industryIntent).state(getCityState(industryStr)).text(industryStr == null ? "" : (CharSequence) industryStr).enable(!isMainId));

        //公司地址
        Intent addressIntent = new Intent(this, AddressEditActivity.class);
        addressIntent.putExtra("type", 2);
        addressIntent.putExtra("showFreeCountry", false);

        //默认境内地址
        String addressStr = "";
        // The country id is fixed here, so the branch below always takes the city name from
        // CityConfig.
        String defaultCountryId = "86";
        String defaultCountryName = GlConfig.getInstance().getName(defaultCountryId);

        String cityName;
        String cityId;
        cityId = profile.getString(Profile.ProfileField.city);
        if (defaultCountryId.equals("86")) {
            cityName = CityConfig.getInstance().getName(cityId);
        } else {
            cityName = CountryConfig.getInstance().getName(cityId);
        }

        // AddressEditActivity gets the current country and city ids and names, so it opens on the
        // saved values.
        if (!StringUtils.isEmpty(defaultCountryId)) {
            addressIntent.putExtra("countryId", defaultCountryId);
            addressIntent.putExtra("cityId", cityId);
            addressIntent.putExtra("countryName", defaultCountryName);
            addressIntent.putExtra("cityName", cityName);
        }

        // The display text joins the country and city with "--" only when both are present. For
        // example, country "A" and city "B" give "A--B", while a blank country with city "B" gives
        // "B".
        if (!FormatUtil.isBlank(defaultCountryName)) {
            addressStr += defaultCountryName;
        }
        if (!FormatUtil.isBlank(defaultCountryName) && !FormatUtil.isBlank(cityName)) {
            addressStr += "--";
        }
        if (!FormatUtil.isBlank(cityName)) {
            addressStr += cityName;
        }

        addressIntent.putExtra("address", profile.getString(Profile.ProfileField.addr));
        addressIntent.putExtra("countryEnable", false);

        addressItem = findItem(createItem(21).name(getString(R.string.company_addr)).state(getCityState(cityName)).text((CharSequence) addressStr)
                .intent(addressIntent).enable(isMainId ? false : true));

        // This runs each time the rows are built, so the permission hint can appear again whenever
        // initItems is called.
        checkPermissions();
    }

    /**
     * Builds the user-name row, whose Intent passes the current user_name plus a hint and an
     * example text to UserInfoEditActivity. The editable argument sets whether the row can be
     * tapped.
     */
    private void addUserNameItem(final int accountType, boolean editable) {
        Intent userNameIntent = new Intent(this, UserInfoEditActivity.class);
        userNameIntent.putExtra("title", getString(R.string.edit_user_name));
        userNameIntent.putExtra("tipContent", getString(R.string.user_name));
        userNameIntent.putExtra("contentHint", getString(R.string.enter_content));
        userNameIntent.putExtra("contentExample", getString(R.string.edit_user_name_example));
        userNameIntent.putExtra("mContent", profile.getString(Profile.ProfileField.user_name));
        userNameIntent.putExtra("editKey", "user_name");

        String userName = profile.getString(Profile.ProfileField.user_name);
        userNameItem = findItem(createItem(21).nameRes(R.string.account_name).text((CharSequence) userName).related(57).intent(userNameIntent).enable(editable));
    }

    @Override
    public void onEvent(int baseEvent, Object objects) {
        switch (baseEvent) {
            case 4:
                finish();
                break;
            case 10:
                this.recreate();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the data held by the form item at index 1 through CompanyProfileUpdater under
     * submitRequestCode. The reply goes through the same onNetworkSuccess handling as the other
     * updates.
     */
    public void uploadImage() {
        showLoading(0);

        NetworkRequest request = ApiRequests.CompanyProfileUpdater.builder().data(getItem(1).getProperty(FormItemEx.FormField.data)).build();

        executeRequest(submitRequestCode, request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null result data is ignored, so a picker closed without a result changes nothing.
        if (data != null) {
            //行业
            if (requestCode == industryRequestCode) {
                // The chosen industry id is stored as the row's value and the row is redrawn. The
                // same id is then sent as company_under.
                Child selectChild = (Child) data.getSerializableExtra("selector_result");
                industryItem.put(FormItemEx.FormField.val, (Object) (selectChild.getString(Child.ChildField.id) + ""));
                refreshItems(new FormItem[]{industryItem});
                submitProfileField(selectChild.getString(Child.ChildField.id), industryRequestCode);
            } else if (qrCodeItem != null && findItemByRequestCode(requestCode).equals(qrCodeItem)) {
                uploadImage();
                //相册选择
            } else if (avatarItem != null && findItemByRequestCode(requestCode).equals(avatarItem)) {
                // Only the first picked path is used, and an empty list shows a failure toast
                // instead of uploading.
                ArrayList<String> path = data.getStringArrayListExtra("images");
                if (!path.isEmpty() && path.size() > 0) {
                    pickedImagePath = path.get(0);
                    showLoading(0);
                    // The upload runs asynchronously. On success the first returned URL is sent as
                    // header_url; on failure the error is reported through onNetworkError under
                    // headerRequestCode so it is handled like a failed request.
                    imageProcessor.uploadImage(pickedImagePath, new PicUploader.UploadCallback() {
                        @Override
                        public void onSuccess(String[] url, String log) {
                            hideLoading();
                            submitProfileField(url[0], headerRequestCode);
                        }

                        @Override
                        public void onError(String log) {
                            onNetworkError(headerRequestCode, new ApiError(log));
                            hideLoading();
                        }
                    });
                } else {
                    showToast(R.string.toast_pick_photo_failed);
                }
            }
        }
    }

    /**
     * Sends a one-pair field update. Callers pass only headerRequestCode or industryRequestCode,
     * which select "header_url" or "company_under" as the key, and the same code is used for the
     * request.
     */
    private void submitProfileField(String data, int requestCode) {
        showLoading(0);

        NameValuePair item = new NameValuePair();
        if (requestCode == headerRequestCode) {
            item.setKey("header_url");
        } else if (requestCode == industryRequestCode) {
            item.setKey("company_under");
        }
        item.setValue(data);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(item);
        executeRequest(requestCode, ApiRequests.updateUserFields(list));
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object response) {
        super.onNetworkSuccess(requestCode, response);
        hideLoading();
        ApiResult apiResult = (ApiResult) response;
        if (apiResult.isSuccess()) {
            Profile p = Profile.getInstance();
            p.mergeFrom((Profile) apiResult.getData());
            EventBus.getInstance().send(10);
            ToastUtil.show(R.string.edit_info_success);
        } else {
            ToastUtil.show(apiResult.getMessage());
        }

    }

    @Override
    public Object onNetworkResponse(int i, ApiResponse apiResponse) throws Exception {
        return ApiParser.parseProfile(apiResponse.getText());
    }

    protected void onItemViewClick(View view, int position, Object object) {

    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * Returns 1 for a null or empty name, which also clears hasCity, and returns 2 otherwise. It
     * is used for both the industry row and the address row.
     */
    public int getCityState(String city) {
        if (TextUtils.isEmpty(city)) {
            hasCity = false;
            return 1;
        }
        return 2;
    }

    //权限拦截处理
    private PermissionHintDialog permissionDialog = null;

    /**
     * The hint dialog appears only when PermissionUtils reports that at least one of camera,
     * read-storage or write-storage still needs to be requested.
     */
    private void checkPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("android.permission.CAMERA");
        permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        if (PermissionUtils.needRequest(this, permissions)) {
            //请求权限
            showPermissionDialog(permissions);
        }
    }

    /**
     * Any open hint is dismissed first so only one is shown. The dialog cannot be cancelled by
     * back or outside taps, so the user must press one of its two buttons. Both buttons clear the
     * field, and only confirm goes on to request the permissions.
     */
    private void showPermissionDialog(final ArrayList<String> permissions) {
        if (null != permissionDialog) {
            permissionDialog.dismiss();
        }
        permissionDialog = new PermissionHintDialog(this);
        permissionDialog.setCancelable(false);
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        permissionDialog.showDetailedHint(getString(R.string.remind), getString(R.string.profile_request_permission_hint),
                getString(R.string.cancel), getString(R.string.confirm), new PermissionHintDialog.PermissionHintListener() {
                    @Override
                    public void onCancel() {
                        permissionDialog.dismiss();
                        permissionDialog = null;
                    }

                    @Override
                    public void onConfirm() {
                        permissionDialog.dismiss();
                        permissionDialog = null;
                        //申请权限
                        PermissionUtils.requestPermissions(NewMyProfileActivity.this, permissions);
                    }
                });
        permissionDialog.show();
    }
}
