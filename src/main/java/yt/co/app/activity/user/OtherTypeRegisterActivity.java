/*
 * Lets a government or park organisation apply by entering a name, a contact user name, a phone,
 * an email and a country picked from the continent list. The mType extra chooses the heading and
 * is sent as customId. The submit button validates the fields and sends a companyApply request
 * with flag 102. The response is parsed into a CustomEVal result. onNetworkSuccess logs an
 * analytics event and shows a toast, and closes the screen only on success. setAgreementText
 * builds the agreement line with two tappable, coloured parts.
 */
package yt.co.app.activity.user;

import android.support.annotation.LayoutRes;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import lib.analytics.Analytics;
import lib.network.response.ApiResponse;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.base.BaseActivity;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.ui.Navigator;
import lib.ut.ui.UiUtil;
import lib.ut.ui.Validator;
import lib.ys.decor.DecorViewEx;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

import yt.co.app.R;

/**
 * 注册 政府/园区
 */
public class OtherTypeRegisterActivity extends BaseActivity {

    private TextView submitButton;

    /**
     * Taken from mType with a default of 500. It picks the heading and is passed to the request as
     * customId.
     */
    private int customType;
    private EditText realNameEdit;
    protected EditText userNameEdit;
    protected EditText phoneEdit;
    private EditText emailEdit;
    private EditText countryEdit;
    private TextView applyRoleTitle;

    /**
     * Set only from the picker result. The submit check requires countryId to be non-empty.
     */
    private Child selectedCountry;
    private String countryId;
    private CheckBox agreementCheck;
    private TextView agreementText;

    @Override
    public void initData() {
        // When the extra is missing, 500 is used, which shows the government heading.
        customType = getIntent().getIntExtra("mType", 500);

    }

    @LayoutRes
    @Override
    public int getContentViewId() {
        return R.layout.activity_other_user_edit;
    }

    @Override
    public void initTitleBar() {
        UiUtil.setLightBackAction(getTitleBar(), (Activity) this);
        getTitleBar().setBackgroundColor(0);
        getTitleBar().setDividerColor(0);
    }

    @Override
    public void findViews() {
        submitButton = (TextView) findView(R.id.user_edit_tv_btn);
        realNameEdit = (EditText) findView(R.id.user_edit_et_name);
        userNameEdit = (EditText) findView(R.id.user_edit_et_user_name);
        phoneEdit = (EditText) findView(R.id.user_edit_et_phone);
        emailEdit = (EditText) findView(R.id.user_edit_et_mail);
        countryEdit = (EditText) findView(R.id.country_selected);
        // Only the country row is wired here. The submit button gets its listener in setViews.
        findView(R.id.country_selected_layout).setOnClickListener(this);
        applyRoleTitle = (TextView) findView(R.id.apply_role_title);
        agreementCheck = (CheckBox) findView(R.id.cbx_agreement);
        agreementText = (TextView) findView(R.id.tv_check_text);

    }

    @Override
    public void setViews() {
        // A value of 500 shows apply_gov, and any other value shows apply_park.
        if (customType == 500) {
            applyRoleTitle.setText(R.string.apply_gov);
        } else {
            applyRoleTitle.setText(R.string.apply_park);
        }
        submitButton.setOnClickListener(this);
        setAgreementText();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_edit_tv_btn:
                String name = realNameEdit.getText().toString();
                String userName = userNameEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                String mail = emailEdit.getText().toString();
                // The checks run in order: email present, email format, then Validator.checkPhone.
                // Name, user name and country are checked only after the phone passes. A failing
                // phone check produces no toast from this method.
                if (StringUtils.isEmpty(mail)) {
                    ToastUtil.show(R.string.enter_content_null);
                } else if (!StringUtils.isEmail(mail)) {
                    ToastUtil.show(R.string.email_error);
                } else if (Validator.checkPhone(phone, false)) {
                    if (StringUtils.isEmpty(name) || StringUtils.isEmpty(userName)
                            || StringUtils.isEmpty(countryId)) {
                        ToastUtil.show(R.string.enter_content_null);
                    } else {
                        submitCustom(name, countryId, phone, mail, userName, customType);
                    }
                }
                break;
            case R.id.country_selected_layout:
                // Mode 0 gives a single pick with request code 0. This is the only picker on the
                // screen, so onActivityResult does not look at the request code.
                Intent targetIntent = SelectableListActivity.createIntent(GlConfig.getInstance()
                        .getContinents(), 0, R.string.title_country_select);
                startActivityForResult(targetIntent, 0);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is taken to be the country choice, and its name and id are read from
        // selector_result.
        if (resultCode == Activity.RESULT_OK) {
            selectedCountry = (Child) data.getSerializableExtra("selector_result");
            countryEdit.setText(selectedCountry.getString(Child.ChildField.name));
            countryId = selectedCountry.getString(Child.ChildField.id);
        }
    }

    /**
     * 注册政府园区
     */
    private void submitCustom(String name, String country, String phone, String mail, String
            contact, int customId) {
        // Loading is stopped in onNetworkSuccess before either branch runs.
        showLoading(0);
        executeRequest(102, ApiRequests.companyApply(name, country, phone, mail, contact, customId));
    }

    @Override
    public void onNetworkSuccess(int flag, Object result) {
        super.onNetworkSuccess(flag, result);
        stopLoading();
        ApiResult apiResult = (ApiResult) result;
        if (apiResult.isSuccess()) {
            //注册成功
            Analytics.trackEvent("cu_click_zsubmit", String.valueOf(Profile.getInstance().getUserType()), "customId", String.valueOf(customType), false);
            ToastUtil.show("登记成功");
            finish();
        } else {
            Analytics.trackEvent("cu_click_zsubmit", String.valueOf(Profile.getInstance().getUserType()), "customId", String.valueOf("reg field"), false);
            //注册失败
            ToastUtil.show("登记失败");
        }
    }

    @Override
    public Object onNetworkResponse(int flag, ApiResponse response) throws Exception {
        return ApiParser.parseItem(response.getText(), CustomEVal.class);
    }

    @Override
    protected DecorViewEx.TitleBarState getTitleBarState() {
        return DecorViewEx.TitleBarState.above;
    }

    /**
     * Builds the agreement text from four strings and uses the lengths of the preceding parts as
     * span offsets. For example, with a 6-character prefix, a 4-character service agreement, a
     * 1-character join and a 4-character privacy policy, the first link covers [6,10) and the
     * second covers [11,15).
     */
    private void setAgreementText() {
        String agreementUtou = getString(R.string.agreement_utou);
        String serviceAgreement = getString(R.string.service_agreement);
        String andSign = getString(R.string.and_sign);
        String privacyPolicy = getString(R.string.privacy_policy);
        String str = agreementUtou + serviceAgreement + andSign + privacyPolicy;
        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        ssb1.append(str);

        int startIndex = agreementUtou.length();
        int endIndex = agreementUtou.length() + serviceAgreement.length();
        ClickableSpan clickableSpan_terms = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Navigator.openUserAgreement(0);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        ssb1.setSpan(clickableSpan_terms, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#f3bc2f"));
        ssb1.setSpan(colorSpan1, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int startIndex2 = (agreementUtou + serviceAgreement + andSign).length();
        int endIndex2 = (agreementUtou + serviceAgreement + andSign + privacyPolicy).length();
        ClickableSpan clickableSpan_privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Navigator.openPrivacyPolicy();
            }
        };
        ssb1.setSpan(clickableSpan_privacy, startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(ssb1);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#f3bc2f"));
        ssb1.setSpan(colorSpan2, startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan only receives taps when LinkMovementMethod is installed. The text is set
        // again after the last colour span is added so the view shows the finished builder, and
        // the transparent highlight avoids a tinted background on tap.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(ssb1);
        agreementText.setHighlightColor(getResources().getColor(R.color.transparent));
    }
}
