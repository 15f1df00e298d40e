/*
 * A login screen. It validates the account as a phone number or an email, depending on a toggled
 * loginType, and requires the agreement box to be ticked. It then encrypts the password and sends
 * request 101 with the region id. The reply is parsed from its "userinfo" node into a Profile. On
 * success the Profile singleton is updated, cookies are written, onLoginSuccess runs, and the
 * screen closes one second later. The chosen login type is also stored in ConfigPrefs under
 * "login_type" as "0" or "1".
 */
package lib.ut.activity.base.user;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.R;
import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Apk;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.stats.EventBus;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.ui.AesUtil;
import lib.ut.ui.CookieUtil;
import lib.ut.ui.Navigator;
import lib.ut.ui.Validator;
import lib.ys.AppEx;
import lib.ys.LogUtil;
import lib.ys.decor.DecorViewEx;

/**
 * 登录<br>
 * <br>
 * 用户进入找回密码页面<br>
 * 用户进入注册页面<br>
 * 用户登录<br>
 * <br>
 */
public abstract class BaseLoginActivity extends BaseActivity {

    /**
     * This is the only request type sent and handled here; it is shared by login() and
     * onNetworkSuccess.
     */
    private static final int REQ_LOGIN = 101;
    private EditText mobileInput;// 手机号或邮箱
    private EditText passwordInput;
    private TextView countryCodeView;
    /** 当前选择的国家 */
    protected Child country;
    private TextView appNameView;
    private TextView switchLoginTypeView;// 切换登录方式
    private ImageView emailIconView;
    /** 登录方式, 0 手机号登录, 1 邮箱登录 */
    private int loginType = 0;
    private CheckBox agreementCheckBox;
    private TextView agreementTextView;

    @Override
    public Object onNetworkResponse(int api, ApiResponse response) throws Exception {
        // Every response is parsed as a login profile, whatever its api type.
        return parseLogin(api, response);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_user_login;
    }

    @Override
    public void initData() {
        country = new Child();
        country.put(Child.ChildField.id, (Object) "86");
    }

    @Override
    public void initTitleBar() {
        getTitleBar().addIcon(R.mipmap.title_ic_close, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Before closing, event 21 with "main" is sent, so listeners learn the screen was
                // dismissed with the close icon.
                EventBus.getInstance().send(21, "main");
                finish();
            }
        });
        getTitleBar().setBackgroundAlpha(0);
    }

    @Override
    protected DecorViewEx.TitleBarState getTitleBarState() {
        return DecorViewEx.TitleBarState.above;
    }

    @Override
    public void findViews() {
        mobileInput = (EditText) findView(R.id.login_et_mobile);
        passwordInput = (EditText) findView(R.id.login_et_pwd);
        countryCodeView = (TextView) findView(R.id.login_tv_select_country);
        emailIconView = (ImageView) findView(R.id.login_tv_email);
        switchLoginTypeView = (TextView) findView(R.id.login_type_swipe);
        appNameView = (TextView) findView(R.id.login_tv_app_name);
        agreementCheckBox = (CheckBox) findView(R.id.cbx_agreement);
        agreementTextView = (TextView) findView(R.id.tv_check_text);
    }

    @Override
    public void setViews() {
        setOnClickListener(R.id.login_tv_login);
        setOnClickListener(R.id.login_tv_register);
        setOnClickListener(R.id.login_tv_find_pwd);
        setOnClickListener(R.id.login_type_swipe);
        setOnClickListener(R.id.tv_service_agreement);
        setOnClickListener(R.id.tv_private_agreement);

        setOnClickListener((View) countryCodeView);

        // The first display uses the default id ("+ 86"), while later selections show the code
        // field from onActivityResult.
        countryCodeView.setText("+ " + country.getString(Child.ChildField.id));
        appNameView.setText(getAppName());
        // 协议显示
        setupAgreementText();

        // Pressing the keyboard's Go key runs the same login() path as the button; returning true
        // only for Go leaves other editor actions to their default handling.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                boolean result = false;
                if (arg1 == EditorInfo.IME_ACTION_GO) {
                    // 当按了go键时, 进行登录
                    login();
                    result = true;
                }
                return result;
            }
        });
        // The stored login type is reset to "0" each time the views are set, which matches
        // loginType's starting value of 0.
        ConfigPrefs.getInstance().putValue("login_type", (Object) "0");
    }

    private String getAccount() {
        return mobileInput.getText().toString();
    }

    private String getPassword() {
        return passwordInput.getText().toString();
    }

    /**
     * If a validator returns false, nothing is sent. An unticked agreement box shows a toast and
     * stops before encryption.
     */
    private void login() {
        String account = getAccount();
        // When loginType is 1 the account is checked as an email; in every other case it is
        // checked as a phone number with the flag true.
        boolean valid = loginType == 1 ? Validator.checkEmail(account) : Validator.checkPhone(
                account, true);

        if (valid) {
            String userPassword = getPassword();
            if (Validator.checkPassword(userPassword)) {
                if (!agreementCheckBox.isChecked()) {
                    showToast(new int[] {
                            R.string.please_agreement_agreement
                    });
                    return;
                }
                // If encryption throws, the stack trace is printed and userPassword keeps the text
                // as typed, which is then sent.
                try {
                    userPassword = AesUtil.encrypt(userPassword,
                            "AES_KEY_16_BYTES");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The loading state started here is stopped in onNetworkSuccess only when the
                // profile merge succeeds.
                refresh(0);
                exeNetworkReq(REQ_LOGIN, ApiRequests.login(account,
                        userPassword,
                        country.getString(Child.ChildField.id)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        /** 各个模块跳转 */
        if (id == R.id.login_tv_login) {
            login();
        } else if (id == R.id.login_tv_register) {
            onRegisterClick();
        } else if (id == R.id.login_tv_find_pwd) {
            startActivity(FindPwdActivity.class);
        } else if (id == R.id.login_tv_select_country) {
            // Request code 0 is not checked on return; onActivityResult treats any RESULT_OK
            // result as a region pick.
            startActivityForResult(
                    SelectableListActivity.createIntent(GlConfig.getInstance().getContinents(),
                            0,
                            R.string.title_country_select),
                    0);
        } else if (id == R.id.login_type_swipe) {// 登录方式切换
            // The field is cleared on each switch, so text typed for one mode is not validated
            // under the other.
            mobileInput.setText("");
            if (loginType == 0) {// 手机登录
                // Phone mode switches to email: the email icon shows, the region code is hidden,
                // the input accepts free text, the link offers phone login, and "1" is stored. The
                // other branch reverses each of these steps.
                loginType = 1;
                emailIconView.setVisibility(View.VISIBLE);
                countryCodeView.setVisibility(View.GONE);
                mobileInput.setHint(R.string.et_hint_input_email);
                mobileInput.setInputType(InputType.TYPE_CLASS_TEXT);
                switchLoginTypeView.setText(R.string.login_by_mobile);
                ConfigPrefs.getInstance().putValue("login_type", (Object) "1");
            } else if (loginType == 1) {
                loginType = 0;
                emailIconView.setVisibility(View.GONE);
                countryCodeView.setVisibility(View.VISIBLE);
                mobileInput.setHint(R.string.hint_phone);
                mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                switchLoginTypeView.setText(R.string.login_by_email);
                ConfigPrefs.getInstance().putValue("login_type", (Object) "0");
            }
        } else if(id == R.id.tv_service_agreement){//用户协议
            Navigator.openUserAgreement(0);
        } else if (id == R.id.tv_private_agreement) {//隐私协议
            Navigator.openPrivacyPolicy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request code, RESULT_OK data must carry a Child under "selector_result".
        switch (resultCode) {
            case RESULT_OK:
                // 选择子项目
                country = (Child) data.getSerializableExtra("selector_result");
                String code = country.getString(Child.ChildField.code);
                countryCodeView.setText("+ " + code);
                break;
        }
    }

    /**
     * 解析登录返回结果
     * 
     * @param api
     * @param response
     * @return
     * @throws Exception
     */
    public ApiResult<Profile> parseLogin(int api, ApiResponse response) throws Exception {
        // The profile is read from the "userinfo" node of the response text.
        return ApiParser.parseProfileAt(response.getText(),
                "userinfo");
    }

    @Override
    public void onNetworkSuccess(int api, Object data) {
        switch (api) {
            case REQ_LOGIN:
                ApiResult<Profile> result = (ApiResult<Profile>) data;
                if (result.isSuccess()) {
                    // When mergeFrom returns false, none of the steps below run: there is no
                    // stopRefresh, no toast and no finish.
                    boolean loginResult = Profile.getInstance().mergeFrom(result.getData());
                    if (loginResult) {
                        // Cookies for the API host are written after the merge and before
                        // onLoginSuccess runs.
                        CookieUtil.setCookies(
                                AppEx.getContext(),
                                ApiConfig.getHostPath(),
                                CookieUtil.getUserParams());
                        onLoginSuccess();

                        stopRefresh();
                        // finish is posted 1000 ms ahead, and the success toast is shown right
                        // after posting, so the toast appears before the screen closes.
                        getLayoutRoot().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000L);

                        showToast(new int[] {
                                R.string.toast_login_success
                        });
                    }
                } else {
                    onNetworkError(api, new ApiError(result.getMessage()));
                }
                break;
        }
    }

    protected abstract String getAppName();

    protected abstract void onRegisterClick();

    protected abstract void onLoginSuccess();

    /**
     * 填充登录参数(只有开启Log的版本才可以填充)
     * 
     * @param number
     *            填充的号码
     * @param password
     *            填充的密码
     */
    protected void fillCredentials(CharSequence number, CharSequence password) {
        // This does nothing unless logging is enabled.
        if (!LogUtil.isEnabled()) {
            return;
        }
        mobileInput.setText(number);
        passwordInput.setText(password);
    }

    protected boolean enableEvent() {
        return true;
    }

    @Override
    public void onEvent(int eventType, Object content) {
        // Event 5 always closes the screen. Events 12 and 13 close it only when their content,
        // which must be an Apk, has is_force_update set.
        switch (eventType) {
            case 5:
                finish();
                break;

            case 12:
                if (((Apk) content).getBoolean(Apk.ApkField.is_force_update)) {
                    finish();
                }
                break;
            case 13:
                if (((Apk) content).getBoolean(Apk.ApkField.is_force_update)) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void startInAnim() {
        // 设置新activity进入方式 (从底部进入)
        overrideAnim(R.anim.push_bottom_in, R.anim.hold);
    }

    @Override
    protected void startOutAnim() {
        // 设置当前activity销毁时退出的方式 (从底部退出)
        overrideAnim(R.anim.hold, R.anim.push_bottom_out);
    }

    /**
     * Only the field is changed here; the hint, icons, input type and stored "login_type" are
     * updated by the switch in onClick instead.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * 登录协议，点击后可以进入用户协议或隐私协议
     */
    private void setupAgreementText() {
        //电子用户协议
        String tv_utou = getString(R.string.agreement_utou);
        String tv_service_agreement = getString(R.string.service_agreement);
        // 和
        String tv_and = getString(R.string.and_sign);
        // 隐私协议
        String tv_private = getString(R.string.privacy_policy);

        String tv_all = tv_utou +
                tv_service_agreement +
                tv_and +
                tv_private;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(tv_all);

        int serviceStart = tv_utou.length();
        int serviceEnd = serviceStart + tv_service_agreement.length();
        spannableStringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                // 点击用户协议
                Navigator.openUserAgreement(0);
            }
        }, serviceStart, serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both link ranges get the same colour span.
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#f3bc2f"));
        spannableStringBuilder.setSpan(greenSpan, serviceStart, serviceEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int privateStart = (tv_utou + tv_service_agreement + tv_and).length();
        int privateEnd = privateStart + tv_private.length();
        spannableStringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                // 点击隐私协议
                Navigator.openPrivacyPolicy();
            }
        }, privateStart, privateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The final setText at the end of the method applies the builder with both colour spans in
        // place.
        agreementTextView.setText(spannableStringBuilder);
        ForegroundColorSpan greenSpan2 = new ForegroundColorSpan(Color.parseColor("#f3bc2f"));
        spannableStringBuilder.setSpan(greenSpan2, privateStart, privateEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for taps on the ClickableSpans to be delivered; the
        // transparent highlight removes the pressed-link background.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.setText(spannableStringBuilder);
        agreementTextView.setHighlightColor(getResources().getColor(
                R.color.transparent));
    }

}
