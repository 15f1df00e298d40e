/*
 * A registration screen built on the shared edit base. An intent extra "mType", 100 by default,
 * sets registerType, which picks the screen variant. A send-code click checks the region and
 * phone, then requests an SMS code of type "1". It also queues a handler message 120 s later that
 * reveals the cannot-receive layout. The submit button and the cannot-receive link both validate
 * the fields and the agreement, then open an AgreementDialog. Confirming sends register request
 * 102; on success the profile is stored, onRegisterSuccess runs, and the screen finishes.
 */
package lib.ut.activity.base.user;

import android.support.annotation.Nullable;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.analytics.Analytics;
import lib.ut.AppUT;
import lib.ut.R;
import lib.ut.activity.ContactUsActivity;
import lib.ut.activity.SelectableListActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.ui.Navigator;
import lib.ut.ui.Validator;
import lib.ut.view.AgreementDialog;
import lib.ys.util.TimeUtil;
import lib.ys.util.ToastUtil;

/**
 * 注册 <br>
 * 用户提交注册信息 <br>
 * 用户点击用户协议查看协议<br>
 * <br>
 */
public abstract class BaseRegisterActivity extends BaseEditActivity {
    /**
     * Runs on the main looper; every message, whatever its code, shows cannotReceiveCaptchaLayout
     * if that view is bound.
     */
    private Handler handler;
    private EditText companyNameEdit;
    private AgreementDialog confirmDialog = null;

    private int registerType;// 注册类型

    @Override
    public void initData() {
        super.initData();

        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (cannotReceiveCaptchaLayout != null) {
                    showView(cannotReceiveCaptchaLayout);
                }
            }
        };

        Intent intent = getIntent();
        // registerType falls back to 100 when the intent has no "mType" extra.
        this.registerType = intent.getIntExtra("mType", 100);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_user_reg;
    }

    @Override
    public void findViews() {
        super.findViews();
        companyNameEdit = (EditText) findView(R.id.user_edit_et_company_name);
    }

    @Override
    public void setViews() {
        super.setViews();
        initViewsByChannel(AppUT.getChannel());
    }

    /**
     * 根据注册类型设置界面
     */
    private void initViewsByChannel(String channel) {
        // Type 100 shows the manager-id field and labels the button "next step". Other types hide
        // that field and use the register label. The purple button is hidden in both cases.
        if (registerType == 100) {
            showView(managerIdEdit);
            goneView(purpleButton);
            submitButton.setText(R.string.next_step);
        } else {// 隐藏管家账号输入框和紫色按钮, 显示注册按钮
            goneView(managerIdEdit);
            goneView(purpleButton);
            submitButton.setText(R.string.register_biz);
            setOnClickListener((View) purpleButton);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The mobile number is read on every click, even for ids that never use it.
        String mobile = readText(mobileEdit);

        if (id == R.id.user_edit_tv_send_captcha) {// 发送验证码
            if (checkCountrySelected() && Validator.checkPhone(mobile, false)) {
                // Each valid send queues one more message for 120000 ms later; earlier messages
                // stay queued, so several can arrive.
                handler.sendEmptyMessageDelayed(1, TimeUtil.secondsToMillis(120));

                // The code is requested with app type "1" and an empty picture code.
                requestTypedCaptcha(getChildId(), mobile, "1", "");
            }
        } else if (id == R.id.user_edit_tv_select_country) {// 选择国家
            startActivityForResult(
                    SelectableListActivity.createIntent(GlConfig.getInstance().getContinents(),
                            0,
                            R.string.title_country_select),
                    0);
        } else if (id == R.id.user_edit_tv_agree) {// 协议
            // The agreement opens with this screen's registerType, whereas the login screen passes
            // 0.
            Navigator.openUserAgreement(registerType);
        } else if (id == R.id.tv_private_agreement) {// 隐私协议
            Navigator.openPrivacyPolicy();
        } else if (id == R.id.user_edit_tv_can_not_receive_captcha_co) { // 点击"无法收到验证码?"
            // The cannot-receive link skips the code check, requires the agreement before checking
            // the company name, and always passes "1" as cannotReceiveCaptcha.
            if (checkCountrySelected() && Validator.checkPhone(mobile, false)) {
                String captcha = readText(captchaEdit);
                String pwd = readText(passwordEdit);
                if (Validator.checkPassword(pwd)) {
                    String username = readText(userNameEdit);
                    if (Validator.checkUserName(username)) {
                        if (!agreeCheckBox.isChecked()) {
                            showToast(new int[] {
                                    R.string.toast_agree_ut_agreement
                            });
                            return;
                        }

                        String companyName = readText(companyNameEdit);
                        if (Validator.checkCompanyName(companyName)) {
                            showAgreementDialog(
                                    mobile, captcha, pwd, username,
                                    readText(managerIdEdit), registerType, "1", companyName);
                        }
                    }
                }
            }
        } else if (id ==  R.id.user_edit_tv_btn_contact_us) {
            Analytics.onEvent(
                    "cu_click_zcontact",
                    String.valueOf(0),
                    "customId",
                    String.valueOf(0),
                    false);
            startActivity(new Intent(this, ContactUsActivity.class));
        } else {// 提交注册信息
            if (checkCountrySelected() && Validator.checkPhone(mobile, false)) {
                String captcha = readText(captchaEdit);
                // When the cannot-receive box is ticked, the code check is skipped and "1" is
                // sent; otherwise null is sent.
                if (cannotReceiveCaptchaCheckBox.isChecked()
                        || Validator.checkCaptcha(captcha)) {
                    String pwd = readText(passwordEdit);
                    if (Validator.checkPassword(pwd)) {
                        String username = readText(userNameEdit);
                        if (Validator.checkUserName(username)) {
                            String companyName = readText(companyNameEdit);
                            if (Validator.checkCompanyName(companyName)) {
                                if (!agreeCheckBox.isChecked()) {
                                    showToast(new int[] {
                                            R.string.toast_agree_ut_agreement
                                    });
                                    return;
                                }

                                String cannotReceiveCaptcha = cannotReceiveCaptchaCheckBox.isChecked() ? "1"
                                        : null;
                                showAgreementDialog(
                                        mobile, captcha, pwd, username,
                                        readText(managerIdEdit), registerType, cannotReceiveCaptcha,
                                        companyName);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 发起注册请求 <br/>
     * 
     * @param mobile
     * @param captcha
     * @param pwd
     * @param username
     * @param managerId
     * @param registerType
     *            注册类型
     * @param cannotReceiveCaptcha
     *            无法收到验证码时为 "1"
     * @param companyname
     */
    private void requestRegister(String mobile, String captcha, String pwd,
            String username, @Nullable String managerId, int registerType, String cannotReceiveCaptcha, String companyname) {
        refresh(0);
        exeNetworkReq(102, ApiRequests.registerByAccountType(getChildId(), mobile, captcha, pwd, username,
                managerId,
                registerType, cannotReceiveCaptcha, companyname, 1));
    }

    @Override
    public Object onNetworkResponse(int api, ApiResponse response) throws Exception {
        Object object;
        switch (api) {
            case 102:
                // Type 102 is parsed as a Profile; the code types go to the base class parser.
                object = ApiParser.parseProfile(response.getText());
                break;
            default:
                object = super.onNetworkResponse(api, response);
                break;
        }
        return object;
    }

    @Override
    public void onNetworkSuccess(int api, Object content) {
        // The base class handles types 101 and 103 first and ignores 102, which is handled only
        // here.
        super.onNetworkSuccess(api, content);
        switch (api) {
            case 102:
                ApiResult<Profile> result = (ApiResult<Profile>) content;

                if (result.isSuccess()) {
                    stopRefresh();
                    // The profile is cleared before the merge, so no field from an earlier profile
                    // remains.
                    Profile.getInstance().clear();
                    Profile.getInstance().mergeFrom(result.getData());
                    ToastUtil.show(getString(R.string.register_success), Toast.LENGTH_SHORT);
                    // onRegisterSuccess runs before finish, on the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            onRegisterSuccess();
                            finish();
                        }
                    });
                } else {
                    onNetworkError(api, new ApiError(result.getMessage()));
                }
                break;
        }
    }

    protected int getRegisterType() {
        return registerType;
    }

    @Override
    protected void onCaptchaSent() {
        // The base class sets the maximum count from the server duration before calling here, so
        // the countdown starts from that value.
        captchaView.start();
        showToast(new int[] {
                R.string.toast_send_success
        });
    }

    private void showAgreementDialog(final String mobile, final String captcha, final String pwd,
            final String username, @Nullable final String managerId, final int registerType,
            final String cannotReceiveCaptcha, final String companyname) {
        // Any earlier dialog is dismissed, so only one is shown at a time.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        confirmDialog = new AgreementDialog(this);
        // The dialog cannot be cancelled by the user, so it closes only through the confirm or
        // cancel callbacks below.
        confirmDialog.setCancelable(false);
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        confirmDialog.setListener(new AgreementDialog.AgreementListener() {

            @Override
            public void onConfirm() {
                // The field is cleared before the request is sent, so a later click builds a fresh
                // dialog; cancel clears it the same way and stops the loading state.
                confirmDialog.dismiss();
                confirmDialog = null;
                requestRegister(
                        mobile, captcha, pwd, username, managerId, registerType,
                        cannotReceiveCaptcha, companyname);
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
                confirmDialog = null;
                stopRefresh();
            }
        });
        confirmDialog.show();
    }

    protected abstract void onRegisterSuccess();
}
