/*
 * Shows the verification checklist for a business account and lets the user apply for
 * certification. initData reads the profile, user type and certification state, then runs one of
 * two completeness checks depending on whether the user type is 100. The flags those checks clear
 * set each status row's value and the apply button's style. Rows open different editing screens by
 * user type, and users not of type 100 also get a service-type row. A successful apply saves state
 * 10 and closes the screen. Event 4 closes the screen and event 10 rebuilds it.
 */
package yt.co.app.activity.me;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.network.response.ApiResponse;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.activity.me.NewCredentialsActivity;
import lib.ut.activity.me.NewMyProfileActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.ui.FormatUtil;
import lib.ut.ui.PermissionUtils;
import lib.ut.item.base.FormItem;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.view.PermissionHintDialog;
import lib.ys.form.FormItemEx.FormField;
import lib.ys.inst.PagerTitle;
import lib.ys.util.ToastUtil;
import lib.ys.util.StringUtils;

import yt.co.app.R;
import yt.co.app.filter.EntryRouter;

public class BusinessVerifyInfoActivity extends BaseFormActivity {
    FormItem companyInfoItem;
    FormItem profileItem;
    FormItem credentialsItem;
    FormItem serviceTypeItem;
    FormItem applyItem;
    TextView applyButtonText;
    int certState;
    /**
     * Read from profile.getUserType(). Type 100 selects checkCompletenessForNewFlow and the
     * CoBusinessInformationActivity credentials screen, and type 200 selects the Biz company info
     * screen.
     */
    int userType;
    private Profile profile;
    private boolean sessionValid;
    /**
     * These flags start true and are only ever set false by the check methods. A recreated
     * instance starts over at true.
     */
    private boolean companyInfoComplete = true;
    private boolean profileComplete = true;
    private boolean credentialsComplete = true;

    /**
     * Static, so it is shared by every instance. It is set true in initData, set false in
     * onDestroy, and read through isActive.
     */
    private static boolean active = false;
    /**
     * Taken from the enterType extra. A value of -1 shows the back bar, and 1 makes the back key
     * do nothing.
     */
    int enterType = -1;
    private PermissionHintDialog permissionDialog = null;

    @Override
    public void initNavBar() {
        getNavBar().setTitle(R.string.corporate_verify_info);
        if (enterType == -1) {
            initBackBar();
        }
    }

    @Override
    protected void initItems() {
    }

    @Override
    public void initData() {
        super.initData();
        if (profile == null)
            profile = Profile.getInstance();
        enterType = getIntent().getIntExtra("enterType", -1);
        userType = profile.getUserType();
        certState = profile.getInt(Profile.ProfileField.state);
        sessionValid = ConfigPrefs.getInstance().isChinese();

        // User type 100 uses checkCompletenessForNewFlow, and every other type uses
        // checkCompleteness.
        if (userType == 100) {
            checkCompletenessForNewFlow();
        } else {
            checkCompleteness();
        }
        active = true;
    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
        addFormItems();
        // The permission hint appears only when PermissionUtils.needRequest returns true.
        requestPermissions();
    }

    private void addFormItems() {

        FormItem ci = createItem(72).nameRes(R.string.tip).text(R.string.verify_step_info).enable(false);

        findItem(ci);

        Intent intent = new Intent(this, NewCoBusinessInformationActivity.class);
        // intent1 defaults to the Co business screen and is replaced for user type 200, so any
        // other type keeps the Co screen.
        Intent intent1 = intent;
        if (userType == 200) {
            intent1 = new Intent(this, NewBizBusinessInformationActivity.class);
        }
        companyInfoItem = findItem(createItem(21).nameRes(R.string.corporate_info).value(companyInfoComplete ? 2 : 1).intent(intent1).enable(true));
        Intent profileIntent = new Intent(this, NewMyProfileActivity.class);
        profileIntent.putExtra("isReg", false);
        profileItem = findItem(createItem(21).nameRes(R.string.title_profile).value(profileComplete ? 2 : 1).intent(profileIntent).enable(true));

        Intent b1;

        // Type 100 edits credentials in CoBusinessInformationActivity and gets no service-type
        // row. Other types edit credentials in NewCredentialsActivity with edit_flag 1 and get a
        // service-type row placed before the credentials row.
        if (profile.getUserType() == 100) {
            b1 = new Intent(this, CoBusinessInformationActivity.class);
        } else {
            b1 = new Intent(this, NewCredentialsActivity.class);
            b1.putExtra("edit_flag", 1);

            Intent intent2 = new Intent(this, BizServiceScopeEditActivity.class);

            // BizServiceScopeEditActivity reports a successful save through event 10, which
            // recreates this screen with the new codes.
            intent2.putExtra("sTypeStr", profile.getString(Profile.ProfileField.service_type));
            intent2.putExtra("mProfile", profile);

            // This row's value follows credentialsComplete, so it always shows the same status as
            // the credentials row.
            serviceTypeItem = findItem(createItem(21).nameRes(R.string.service_type)
                    .value(credentialsComplete ? 2 : 1).intent(intent2).enable(true));

        }

        credentialsItem = findItem(createItem(21).nameRes(R.string.certification_information).intent(b1).value(credentialsComplete ? 2 : 1).enable(true));

        // related 0 marks the apply button
        applyItem = findItem(createItem(71).text(R.string.apply_for_certification).enable(true).related(0));


        // The button view is kept so onNetworkSuccess can change its text and background later.
        applyButtonText = (TextView) ((FormItemHolder2) applyItem.getHolder()).getView(R.id.button_text);

        // State 1 shows the success text and state 10 the certificating text, both with the button
        // disabled. States 0 and 2 keep the apply text and switch to the btn_selector_duck
        // background with white text when any section is incomplete. Any other state leaves the
        // button unchanged.
        if (certState == 1) {
            applyButtonText.setText(R.string.authentication_success);
            applyButtonText.setEnabled(false);
        } else if (certState == 0) {
            applyButtonText.setText(R.string.apply_for_certification);

            if (!companyInfoComplete || !credentialsComplete || !profileComplete) {
                applyButtonText.setBackgroundResource(R.drawable.btn_selector_duck);
                applyButtonText.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (certState == 10) {
            applyButtonText.setText(R.string.certificating);
            applyButtonText.setEnabled(false);
        } else if (certState == 2) {
            applyButtonText.setText(R.string.apply_for_certification);

            if (!companyInfoComplete || !credentialsComplete || !profileComplete) {
                applyButtonText.setBackgroundResource(R.drawable.btn_selector_duck);
                applyButtonText.setTextColor(getResources().getColor(R.color.white));
            }
        }

    }

    @Override
    public void onBackPressed() {
        if (enterType == 1) {
            // back is disabled for this entry type
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onEvent(int what, Object arg) {
        switch (what) {
            // Event 4 closes this screen outright.
            case 4:

                finish();
                break;
            // profile changed
            case 10:
                recreate();

                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // The apply row is found by its related value, not its position, because the service-type
        // row exists only for users not of type 100 and shifts the positions.
        FormItem item = (FormItem) getItem(position);

        int related = (int) item.getObject(FormField.related);

        if (related == 0) {
            // If the user is already certified or in review, or any section is incomplete, the
            // click does nothing and shows no message.
            if (certState != 1 && certState != 10 && companyInfoComplete && credentialsComplete && profileComplete) {
                // Request id 101 ties this call to the CustomEVal parsing in onNetworkResponse and
                // the matching branch in onNetworkSuccess.
                executeRequest(101, ApiRequests.applyForCertification(profile.getUid()));
            }
        }
    }

    @Override
    public void onNetworkSuccess(int requestId, Object result) {
        super.onNetworkSuccess(requestId, result);
        stopRefresh();
        // This cast relies on the reply having been parsed into an ApiResult, as onNetworkResponse
        // does for request 101.
        ApiResult apiResult = (ApiResult) result;

        if (requestId == 101) {
            if (apiResult.isSuccess()) {
                if (applyButtonText != null) {
                    applyButtonText.setText(R.string.certificating);
                    ToastUtil.show(R.string.apply_authentication_success);
                    applyButtonText.setBackgroundResource(R.drawable.btn_selector_yellow);
                }
                // State 10 is written to the profile and saved before finish(), so the new state
                // is stored before the screen closes. The button changes above show only until
                // then.
                profile.put(Profile.ProfileField.state, 10);

                profile.save();

                finish();
            } else {
                // On failure the server's message is shown, and the state and screen are left as
                // they were.
                ToastUtil.show(apiResult.getMessage());
            }
        }
    }

    @Override
    public Object onNetworkResponse(int requestId, ApiResponse response) throws Exception {
        if (requestId == 101) {
            return ApiParser.parseItem(response.getText(), CustomEVal.class);
        }

        return super.onNetworkResponse(requestId, response);
    }

    /**
     * Profile needs a header image, a user name and an account. Company info needs a logo, a
     * display name, a company type, a country id, service languages, profile text, parent service
     * codes, a currency, a telephone and a company email. Credentials need reg_url_json. Each
     * empty field clears its section's flag.
     */
    public void checkCompleteness() {

        String header = profile.getString(Profile.ProfileField.header_url);

        if (StringUtils.isEmpty(header)) {
            profileComplete = false;
        }

        String userName2 = profile.getString(Profile.ProfileField.user_name);

        if (StringUtils.isEmpty(userName2)) {
            profileComplete = false;
        }

        String uid = profile.getString(Profile.ProfileField.account);

        if (StringUtils.isEmpty(uid)) {
            profileComplete = false;
        }

        String url = profile.getString(Profile.ProfileField.logo_url);

        if (StringUtils.isEmpty(url)) {
            companyInfoComplete = false;
        }

        String company = FormatUtil.getDisplayName(profile);
        if (TextUtils.isEmpty(company)) {
            companyInfoComplete = false;
        }

        String companyType = profile.getString(Profile.ProfileField.company_type);
        if (StringUtils.isEmpty(companyType)) {
            companyInfoComplete = false;
        }

        String countryId = profile.getString(Profile.ProfileField.country);
        if (StringUtils.isEmpty(countryId)) {
            companyInfoComplete = false;
        }

        String serviceLanguages = profile.getString(Profile.ProfileField.service_language);
        if (StringUtils.isEmpty(serviceLanguages)) {
            companyInfoComplete = false;
        }

        String profileString = profile.getString(Profile.ProfileField.user_profile);

        if (StringUtils.isEmpty(profileString)) {
            companyInfoComplete = false;
        }

        // p_service_type holds the parent codes that BizServiceScopeEditActivity writes, so saving
        // service types there can make this check pass.
        String serviceTypes = profile.getString(Profile.ProfileField.p_service_type);
        if (StringUtils.isEmpty(serviceTypes)) {
            companyInfoComplete = false;
        }


        String currency = profile.getString(Profile.ProfileField.currency);

        if (StringUtils.isEmpty(currency)) {
            companyInfoComplete = false;
        }

        String phone = profile.getString(Profile.ProfileField.telephone);
        if (StringUtils.isEmpty(phone)) {
            companyInfoComplete = false;
        }
        String companyEmail = profile.getString(Profile.ProfileField.company_email);
        if (StringUtils.isEmpty(companyEmail)) {
            companyInfoComplete = false;
        }

        String phone1 = profile.getString(Profile.ProfileField.telephone);
        if (StringUtils.isEmpty(phone1)) {
            companyInfoComplete = false;
        }


        // For user type 100, the company section also needs company_under, like_sev and a usable
        // first pager title, and credentials also need registcode.
        if (userType == 100) {
            String smTag = profile.getString(Profile.ProfileField.company_under);

            String gateway = profile.getString(Profile.ProfileField.like_sev);

            if (StringUtils.isEmpty(smTag)) {
                companyInfoComplete = false;
            }

            if (StringUtils.isEmpty(gateway)) {
                companyInfoComplete = false;
            }

            // Pager titles are copied into Child entries, and only the first id is tested. An
            // empty list, or a first id that EntryRouter.isLargeAmount accepts, marks company info
            // incomplete.
            List<PagerTitle> titles = Profile.getInstance().getVipPagerTitles();

            ArrayList<Child> gateways = new ArrayList<>();

            for (PagerTitle title : titles) {
                Child child = new Child();
                child.put(Child.ChildField.id, (Object) title.getString(PagerTitle.PagerTitleField.id));
                child.put(Child.ChildField.name, (Object) title.getString(PagerTitle.PagerTitleField.name));
                gateways.add(child);
            }

            if (gateways.isEmpty()) {
                companyInfoComplete = false;
            } else if (EntryRouter.isLargeAmount(gateways.get(0).getInt(Child.ChildField.id))) {
                companyInfoComplete = false;
            }

            String regJson = profile.getString(Profile.ProfileField.reg_url_json);

            if (StringUtils.isEmpty(regJson)) {
                credentialsComplete = false;
            }

            String regCode = profile.getString(Profile.ProfileField.registcode);

            if (StringUtils.isEmpty(regCode)) {
                credentialsComplete = false;
            }
        } else {
            String regJson = profile.getString(Profile.ProfileField.reg_url_json);

            if (StringUtils.isEmpty(regJson)) {
                credentialsComplete = false;
            }
            // Here the country must also resolve to a name through GlConfig, so an id the config
            // does not know counts as missing.
            String countryStr = GlConfig.getInstance().getName(countryId);

            if (StringUtils.isEmpty(countryStr)) {
                companyInfoComplete = false;
            }
        }
    }

    /**
     * Company info needs a display name, a logo, profile text, a currency, a company type, a
     * telephone and a company email, plus the checks below that depend on user type. The profile
     * section needs a header image, a user name and an account. Unlike checkCompleteness, this
     * method does not look at service languages or parent service codes.
     */
    public void checkCompletenessForNewFlow() {
        String company = FormatUtil.getDisplayName(profile);
        if (TextUtils.isEmpty(company))
            companyInfoComplete = false;
        String url = profile.getString(Profile.ProfileField.logo_url);
        if (StringUtils.isEmpty(url))
            companyInfoComplete = false;
        String profileString = profile.getString(Profile.ProfileField.user_profile);
        if (StringUtils.isEmpty(profileString))
            companyInfoComplete = false;
        String currency = profile.getString(Profile.ProfileField.currency);
        if (StringUtils.isEmpty(currency))
            companyInfoComplete = false;

        String companyType = profile.getString(Profile.ProfileField.company_type);
        if (StringUtils.isEmpty(companyType))
            companyInfoComplete = false;
        String phone1 = profile.getString(Profile.ProfileField.telephone);
        if (StringUtils.isEmpty(phone1))
            companyInfoComplete = false;
        String companyEmail = profile.getString(Profile.ProfileField.company_email);
        if (StringUtils.isEmpty(companyEmail))
            companyInfoComplete = false;

        // Type 100 adds the company_under, like_sev and pager-title checks and requires registcode
        // for credentials. Other types require reg_url_json and a country name that GlConfig can
        // resolve.
        if (userType == 100) {
            String smTag = profile.getString(Profile.ProfileField.company_under);
            String gateway = profile.getString(Profile.ProfileField.like_sev);

            if (StringUtils.isEmpty(smTag))
                companyInfoComplete = false;
            if (StringUtils.isEmpty(gateway))
                companyInfoComplete = false;

            List<PagerTitle> titles = Profile.getInstance().getVipPagerTitles();

            ArrayList<Child> gateways = new ArrayList<>();

            for (PagerTitle title : titles) {
                Child child = new Child();
                child.put(Child.ChildField.id, (Object) title.getString(PagerTitle.PagerTitleField.id));
                child.put(Child.ChildField.name, (Object) title.getString(PagerTitle.PagerTitleField.name));
                gateways.add(child);
            }

            if (gateways.isEmpty()) {
                companyInfoComplete = false;
            } else if (EntryRouter.isLargeAmount(gateways.get(0).getInt(Child.ChildField.id))) {
                companyInfoComplete = false;
            }
            String regJson = profile.getString(Profile.ProfileField.reg_url_json);
            if (StringUtils.isEmpty(regJson))
                credentialsComplete = false;
            String regCode = profile.getString(Profile.ProfileField.registcode);
            if (StringUtils.isEmpty(regCode))
                credentialsComplete = false;
        } else {
            String regJson = profile.getString(Profile.ProfileField.reg_url_json);
            if (StringUtils.isEmpty(regJson))
                credentialsComplete = false;
            String country = profile.getString(Profile.ProfileField.country);
            String countryStr = GlConfig.getInstance().getName(country);
            if (StringUtils.isEmpty(countryStr))
                companyInfoComplete = false;
        }
        String header = profile.getString(Profile.ProfileField.header_url);
        if (StringUtils.isEmpty(header))
            profileComplete = false;
        String userName2 = profile.getString(Profile.ProfileField.user_name);
        if (StringUtils.isEmpty(userName2))
            profileComplete = false;
        String uid = profile.getString(Profile.ProfileField.account);
        if (StringUtils.isEmpty(uid))
            profileComplete = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here so isActive reports false once this instance is destroyed.
        active = false;
    }

    public static boolean isActive() {
        return active;
    }

    private void requestPermissions() {

        final ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);


        // The list is camera plus external storage read and write. A false result from needRequest
        // skips the dialog entirely.
        final boolean hasPermission = PermissionUtils.needRequest(this, permissions);

        if (hasPermission) {
            showPermissionDialog(permissions);
        }

    }

    private void showPermissionDialog(final ArrayList<String> permissions) {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        permissionDialog = new PermissionHintDialog(this);
        // With setCancelable(false), the dialog closes only through its cancel or confirm buttons,
        // and both of them clear permissionDialog.
        permissionDialog.setCancelable(false);
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        permissionDialog.showDetailedHint(getString(R.string.remind), getString(R.string.profile_request_permission_hint), getString(R.string.cancel), getString(R.string.confirm), new PermissionHintDialog.PermissionHintListener() {
            @Override
            public void onCancel() {
                permissionDialog.dismiss();
                permissionDialog = null;
            }

            @Override
            public void onConfirm() {
                permissionDialog.dismiss();
                permissionDialog = null;
                // Confirm closes the hint first, then passes the same permission list to
                // PermissionUtils.request. Cancel requests nothing.
                PermissionUtils.request(BusinessVerifyInfoActivity.this, permissions);
            }
        });
        permissionDialog.show();
    }


}
