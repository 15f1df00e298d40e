/*
 * Builds a verification checklist for a business account and lets the user apply for
 * certification. initData reads the cached profile and its certification state, then
 * checkCompleteness clears a completeness flag for each required field that is empty.
 * setViewsValue turns those flags into status rows and sets the apply button's text and style.
 * Tapping the apply row sends one certification request, and a successful reply moves the cached
 * state to 10, so a second tap sends nothing. Event 10 recreates the screen, which reruns the
 * checks with every flag reset to true.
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

import lib.network.response.ApiResponse;
import lib.ut.adapter.holder.FormItemHolder2;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.activity.me.NewCredentialsActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.ui.FormatUtil;
import lib.ut.ui.PermissionUtils;
import lib.ut.item.base.FormItem;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ut.model.Profile.ProfileField;
import lib.ut.model.config.GlConfig;
import lib.ut.view.PermissionHintDialog;
import lib.ys.util.ToastUtil;
import lib.ys.util.StringUtils;

import yt.co.app.R;

/**
 * Shows whether the company info, profile and credentials sections are complete, and lets the user
 * apply for certification only when all three are complete and the state is neither 1 nor 10.
 */
public class BizBusinessVerifyInfoActivity extends BaseFormActivity {
    FormItem companyInfoItem;
    FormItem profileItem;
    FormItem credentialsItem;
    FormItem applyItem;
    TextView applyButtonText;
    /**
     * Certification state cached in initData. onItemClick compares it against 1 and 10, and a
     * successful apply sets it to 10.
     */
    int certState;
    private Profile profile;
    private boolean sessionValid;
    /**
     * The three flags start true, and the check method only ever sets them false. A field once
     * found empty keeps its section incomplete until a new instance is built, for example by
     * recreate().
     */
    private boolean companyInfoComplete = true;
    private boolean profileComplete = true;
    private boolean credentialsComplete = true;

    /**
     * Only one hint dialog is held at a time. showPermissionDialog dismisses any earlier one, and
     * both dialog buttons clear this reference.
     */
    private PermissionHintDialog permissionDialog = null;

    @Override
    public void initNavBar() {
        getNavBar().setTitle(R.string.corporate_verify_info);
        initBackBar();
    }

    @Override
    protected void initItems() {
    }

    @Override
    public void initData() {
        super.initData();
        // checkCompleteness, called just below, reads this field, so it has to be set first.
        if (profile == null)
            profile = Profile.getInstance();
        certState = profile.getInt(ProfileField.state);
        sessionValid = ConfigPrefs.getInstance().isChinese();
        // addFormItems and onItemClick read the flags set here. If they ran before this call, they
        // would see the default true for every section.
        checkCompleteness();
    }

    @Override
    public void setViewsValue() {
        super.setViewsValue();
        addFormItems();

        // The permission hint is offered after the form is built, and only when
        // PermissionUtils.needRequest returns true.
        requestPermissions();
    }

    private void addFormItems() {


        // Rows are added in a fixed order that onItemClick relies on: tip, company info, profile,
        // credentials, and then the apply row as the fifth item.
        findItem(createItem(72).nameRes(R.string.tip).text(R.string.verify_step_info).enable(false));

        // Each status row gets value 2 while its flag is still true and 1 otherwise. For example,
        // an empty logo_url makes companyInfoComplete false, so this row gets 1.
        companyInfoItem = findItem(createItem(21).nameRes(R.string.corporate_info).value(companyInfoComplete ? 2 : 1).enable(true));
        profileItem = findItem(createItem(21).nameRes(R.string.title_profile).value(profileComplete ? 2 : 1).enable(true));

        // In this class only the credentials row carries an intent. It opens
        // NewCredentialsActivity with edit_flag set to 1.
        Intent intent = new Intent(this, NewCredentialsActivity.class);
        intent.putExtra("edit_flag", 1);

        credentialsItem = findItem(createItem(21).nameRes(R.string.certification_information).intent(intent).value(credentialsComplete ? 2 : 1).enable(true));

        applyItem = findItem(createItem(71).text(R.string.apply_for_certification).enable(true));

        // The holder's button_text view is kept so onNetworkSuccess can change the apply button's
        // text and background without rebuilding the row.
        applyButtonText = (TextView) ((FormItemHolder2) applyItem.getHolder()).getView(R.id.button_text);

        // State 1 shows the success text and state 10 the certificating text, and both disable the
        // button. States 0 and 2 keep the apply text and switch to the btn_selector_duck
        // background with white text when any section is incomplete. Any other state leaves the
        // button as created.
        int state = profile.getInt(ProfileField.state);

        if (state == 1) {
            applyButtonText.setText(R.string.authentication_success);
            applyButtonText.setEnabled(false);
        } else if (state == 0) {
            applyButtonText.setText(R.string.apply_for_certification);

            if (!companyInfoComplete || !credentialsComplete || !profileComplete) {
                applyButtonText.setBackgroundResource(R.drawable.btn_selector_duck);
                applyButtonText.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (state == 10) {
            applyButtonText.setText(R.string.certificating);
            applyButtonText.setEnabled(false);
        } else if (state == 2) {
            applyButtonText.setText(R.string.apply_for_certification);

            if (!companyInfoComplete || !credentialsComplete || !profileComplete) {
                applyButtonText.setBackgroundResource(R.drawable.btn_selector_duck);
                applyButtonText.setTextColor(getResources().getColor(R.color.white));
            }
        }


    }


    @Override
    public void onEvent(int what, Object arg) {
        // BizServiceScopeEditActivity posts event 10 after saving service types. recreate() builds
        // a fresh instance, so the flags restart at true and are recomputed from the changed
        // profile.
        switch (what) {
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

        Log.e("dev", "onFormViewClick position 4 " + position);
        // position 4 is the apply button
        if (position == 4) {

            // If the user is already certified or in review, or any section is incomplete, the
            // click does nothing and shows no message.
            if (certState != 1 && certState != 10 && companyInfoComplete && credentialsComplete && profileComplete) {
                // Request id 101 routes the reply through the CustomEVal parsing in
                // onNetworkResponse and then to the matching branch in onNetworkSuccess.
                executeRequest(101, ApiRequests.applyForCertification(profile.getUid()));
            }
        }
    }

    @Override
    public void onNetworkSuccess(int requestId, Object result) {
        super.onNetworkSuccess(requestId, result);
        // stopRefresh runs for every request id, before the result is inspected.
        stopRefresh();
        // This cast relies on the reply having been parsed into an ApiResult, as onNetworkResponse
        // does for request 101.
        ApiResult apiResult = (ApiResult) result;

        if (requestId == 101) {
            if (apiResult.isSuccess()) {
                // applyButtonText is checked for null because it is only assigned in addFormItems.
                if (applyButtonText != null) {
                    applyButtonText.setText(R.string.certificating);
                    ToastUtil.show(R.string.apply_authentication_success);
                    applyButtonText.setBackgroundResource(R.drawable.btn_selector_yellow);
                }
                // Both the cached profile and certState move to 10, so another tap on apply fails
                // the guard in onItemClick and sends no second request.
                profile.put(ProfileField.state, 10);
                certState = 10;
            } else {
                // On failure the server's message is shown and the state is left unchanged, so the
                // user can tap apply again.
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
     * Company info needs a display name, a logo, profile text, a currency, a company type and a
     * country that GlConfig can name, a company email and a telephone. The profile section needs a
     * header image, an account, a display name, a user name, a mobile and an email. Nothing here
     * sets credentialsComplete, so in this class it stays true.
     */
    public void checkCompleteness() {

        // Some fields are read through Profile.getInstance() and others through the profile field
        // set in initData.
        Profile currProfile = Profile.getInstance();


        String company = FormatUtil.getDisplayName(profile);
        if (TextUtils.isEmpty(company)) {
            companyInfoComplete = false;
        }

        String url = currProfile.getString(ProfileField.logo_url);

        if (StringUtils.isEmpty(url)) {
            companyInfoComplete = false;
        }

        String profileString = currProfile.getString(ProfileField.user_profile);

        if (StringUtils.isEmpty(profileString)) {
            companyInfoComplete = false;
        }

        String currency = currProfile.getString(ProfileField.currency);

        if (StringUtils.isEmpty(currency)) {
            companyInfoComplete = false;
        }

        String companyType = profile.getString(ProfileField.company_type);
        // company_type and country are stored as ids. The check passes only when GlConfig maps the
        // id to a non-empty name, so an id the config does not know counts as missing.
        String companyTypeStr = GlConfig.getInstance().getCompanyName(companyType);
        if (StringUtils.isEmpty(companyTypeStr)) {
            companyInfoComplete = false;
        }

        String countryId = profile.getString(ProfileField.country);
        String country = GlConfig.getInstance().getName(countryId);

        if (StringUtils.isEmpty(country)) {
            companyInfoComplete = false;
        }

        String companyEmail = currProfile.getString(ProfileField.company_email);
        if (StringUtils.isEmpty(companyEmail)) {
            companyInfoComplete = false;
        }

        String phone = currProfile.getString(ProfileField.telephone);
        if (StringUtils.isEmpty(phone)) {
            companyInfoComplete = false;
        }

        String header = profile.getString(ProfileField.header_url);
        if (StringUtils.isEmpty(header)) {
            profileComplete = false;
        }

        String uid = profile.getString(ProfileField.account);

        if (StringUtils.isEmpty(uid)) {
            profileComplete = false;
        }

        String userName = FormatUtil.getDisplayName(profile);

        if (StringUtils.isEmpty(userName)) {
            profileComplete = false;
        }

        String userName2 = profile.getString(ProfileField.user_name);

        if (StringUtils.isEmpty(userName2)) {
            profileComplete = false;
        }


        String mobile = profile.getString(ProfileField.mobile);
        if (StringUtils.isEmpty(mobile)) {
            profileComplete = false;
        }

        String email = profile.getString(ProfileField.email);
        if (StringUtils.isEmpty(email)) {
            profileComplete = false;
        }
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
        // With setCancelable(false), the dialog closes only through its cancel or confirm buttons.
        permissionDialog.setCancelable(false);
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        permissionDialog.showDetailedHint(getString(R.string.remind), getString(R.string.profile_request_permission_hint), getString(R.string.cancel), getString(R.string.confirm), new PermissionHintDialog.PermissionHintListener() {
            @Override
            public void onCancel() {
                // Cancel only closes the hint and requests no permissions.
                permissionDialog.dismiss();
                permissionDialog = null;
            }

            @Override
            public void onConfirm() {
                // Confirm closes the hint first, then passes the same permission list to
                // PermissionUtils.request.
                permissionDialog.dismiss();
                permissionDialog = null;
                PermissionUtils.request(BizBusinessVerifyInfoActivity.this, permissions);
            }
        });
        permissionDialog.show();
    }
}
