/*
 * Settings screen built from form rows plus a logout footer. Row taps in onItemClick open other
 * screens, switch the UI language, start a version check or begin account deletion. Every network
 * call goes through exeNetworkReq with its own request id and comes back through onNetworkResponse
 * and onNetworkSuccess. Account deletion runs in steps: choose a channel if both mobile and email
 * exist, request a code, then confirm it; a confirmed code ends the session the same way the
 * logout button does. checkingVersion and the two dialog fields are the state these callbacks
 * share.
 */
package lib.ut.activity;

import lib.ut.R;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Locale;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.AppUT;
import lib.ut.activity.base.BaseFormActivity;
import lib.ut.activity.dialog.UpdateDialogActivity;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.item.base.FormItem;
import lib.ut.model.Apk;
import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;
import lib.ut.ui.CookieUtil;
import lib.ut.ui.FormatUtil;
import lib.ut.ui.Navigator;
import lib.ut.ui.PermissionUtils;
import lib.ut.view.AuthCodeDialog;
import lib.ut.view.PopUpDialog;
import lib.ys.AppEx;
import lib.ys.config.SplashConfig;
import lib.ys.inst.InstManager;
import lib.ys.util.MemoryUtil;
import lib.ys.util.ToastUtil;

import org.json.JSONObject;

/**
 * <p>
 * 公共设置页面
 */
public class SetupActivity extends BaseFormActivity {
    /**
     * Consecutive request ids let onNetworkSuccess tell the five calls apart; the values only need
     * to differ from one another.
     */
    private static int REQUEST_CHECK_VERSION = 0x259;
    private static int REQUEST_LOGOUT = REQUEST_CHECK_VERSION + 1;
    private static int REQUEST_SEND_MOBILE_CODE = REQUEST_LOGOUT + 1;
    private static int REQUEST_SEND_EMAIL_CODE = REQUEST_SEND_MOBILE_CODE + 1;
    private static int REQUEST_VERIFY_CODE = REQUEST_SEND_EMAIL_CODE + 1;

    private TextView logoutView;
    /**
     * Set while a version request is in flight and cleared on its success or on any network error,
     * so repeated taps do not start another check.
     */
    private boolean checkingVersion;

    @Override
    public void initNavBar() {
        // 初始化返回
        initBackBar();
        getNavBar().setTitle(R.string.title_setting);
        getNavBar().getLayoutMid().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 快速双击标题切换测试/正式版本
                if (AppUT.logEnabled) {
                    // Works only when AppUT.logEnabled is set. Two taps less than 500 ms apart
                    // flip the flag: for taps at 0 ms and 300 ms the second one switches. Because
                    // lastClickTime is updated on every tap, a third tap at 600 ms switches again.
                    if (System.currentTimeMillis() - lastClickTime < 500) {
                        isTestVersion = !isTestVersion;
                        ApiConfig.setProduction(isTestVersion);
                        ToastUtil.show("当前版本已经切换为 " + (isTestVersion ? "测试版本" : "正式版本"));
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
    }

    @Override
    protected void initItems() {
        // 初始化表单Item
        addItem(createItem(21).text(getString(R.string.setup_change_language)).related(51).clickable(true));
        // Each clickable row carries a related id that onItemClick looks up with getRelatedItem;
        // the items created in between take no id and are never matched there.
        addItem(createItem(5));
        addItem(createItem(21).text(getString(R.string.permission_set)).related(16).clickable(true));
        addItem(createItem(5));
        addItem(createItem(21).text(getString(R.string.view_privacy_policy)).related(17).clickable(true));
        addItem(createItem(5));
        addItem(createItem(21).text(getString(R.string.contact_us)).related(12).clickable(true));
        addItem(createItem(5));
        addItem(createItem(21).text(getString(R.string.about_us)).related(11).clickable(true));
        addItem(createItem(5));
        addItem(createItem(21).text(getString(R.string.check_new_version)).related(13).clickable(true));
        addItem(createItem(5));
        addItem(createItem(21).text(getString(R.string.account_del)).related(18).clickable(true));
        addItem(createItem(5).height(-1));
    }

    @Override
    public void findViews() {
        super.findViews();
        logoutView = (TextView) findView(R.id.btn_footer_tv);
    }

    @Override
    public void setViews() {
        super.setViews();
        // The footer button routes its clicks to this activity's onClick, which performs the
        // logout.
        bindClick(logoutView);
        logoutView.setText(R.string.logout);
    }

    @Override
    public void onItemClick(View view, int position) {
        // 点击表单
        FormItem item = getItem(position);
        // Rows are identified by comparing them with the items registered under each related id in
        // initItems.
        if (item.equals(getRelatedItem(11))) {
            startActivity(AboutActivity.class);
        } else if (item.equals(getRelatedItem(12))) {
            startActivity(ContactUsActivity.class);
        } else if (item.equals(getRelatedItem(13))) {
            // The toast appears on every tap, but a new request starts only when no check is
            // running.
            showToast(R.string.new_version_checking);
            if (!checkingVersion) {
                checkVersion();
            }
        } else if (item.equals(getRelatedItem(51))) {//切换语言
            ConfirmDialog2 dialog = new ConfirmDialog2(this);
            dialog.setMessage(R.string.setup_change_language_confirm);
            dialog.setTitle(R.string.setup_change_language);
            dialog.setConfirmText(R.string.confirm);
            // The language switches only after the user confirms the dialog.
            dialog.setConfirmCallback(new SplashConfig.ConfirmCallback() {
                @Override
                public void onConfirm(Object... params) {
                    changeLanguage("");
                }
            });
            dialog.showDialog();

        } else if (item.equals(getRelatedItem(16))) {//权限
            PermissionUtils.openSettings();
        } else if (item.equals(getRelatedItem(17))) {//隐私协议
            Navigator.openPrivacyPolicy();
        } else if (item.equals(getRelatedItem(18))) { //账号注销
            // Chooses the verification channel from the filled-in contacts: mobile only gives type
            // 1, email only gives type 2, and both open a chooser. With neither contact, or with
            // no profile, nothing happens.
            Profile profile = Profile.getInstance();
            if (profile != null) {
                final String mobile = profile.getString(Profile.ProfileField.mobile);
                final String email = profile.getString(Profile.ProfileField.email);
                if (!FormatUtil.isBlank(mobile) && FormatUtil.isBlank(email)) {
                    showVerifyDialog(1);
                } else if (FormatUtil.isBlank(mobile) && !FormatUtil.isBlank(email)) {
                    showVerifyDialog(2);
                } else if (!FormatUtil.isBlank(mobile) && !FormatUtil.isBlank(email)) {
                    showDelTypeDialog();
                }
            }
        }
    }

    /**
     * Starts equal to AppUT.logEnabled and is flipped by the title double-tap.
     */
    private boolean isTestVersion = AppUT.logEnabled;
    private long lastClickTime = 0;


    /**
     * Footer logout: the request's result is ignored, cookies for the API host are synced, event
     * 21 with main is posted, and the screen closes right after sending without waiting for the
     * response.
     */
    @Override
    public void onClick(View view) {
        // 退出登录操作
        postEvent(4);
        exeNetworkReq(REQUEST_LOGOUT, ApiRequests.logout());
        /**清cookie**/
        CookieUtil.syncCookies(AppEx.getContext(), ApiConfig.getHostPath());
        // 切换到首页页面
        EventBus.getInstance().post(21, "main");
        finish();
    }

    @Override
    public View createFooterView() {
        return inflate(R.layout.layout_btn_footer);
    }


    private void checkVersion() {
        // The flag is set before sending, so onItemClick cannot start a second check while this
        // one runs.
        checkingVersion = true;
        exeNetworkReq(REQUEST_CHECK_VERSION, ApiRequests.getVersion());
    }

    @Override
    public Object onNetworkResponse(int requestId, ApiResponse response) throws Exception {
        // Every request id is parsed the same way: as an Apk taken from the top-level data field
        // when present, otherwise from the whole body. The code and logoff handlers read only the
        // success flag and the message of the result.
        if (new JSONObject(response.getText()).has("data")) {
            return ApiParser.parseItemAt(response.getText(), Apk.class, "data");
        }
        return ApiParser.parseItem(response.getText(), Apk.class);
    }

    @Override
    public void onNetworkSuccess(int requestId, Object data) {
        if (requestId == REQUEST_CHECK_VERSION) {
            ApiResult apiResult = (ApiResult) data;
            // A failed or empty reply goes through onNetworkError, which also clears
            // checkingVersion before the return.
            if (!apiResult.isSuccess() || apiResult.getData() == null) {
                onNetworkError(requestId, new ApiError(apiResult.getMessage()));
                return;
            }
            // An update is offered only when the server version is strictly higher. Server 42
            // against installed 41 opens UpdateDialogActivity; 41 against 41 shows the up-to-date
            // toast.
            if (((Apk) apiResult.getData()).getInt(Apk.ApkField.version) > MemoryUtil.getVersionCode()) {
                //弹出升级提示
                startActivity(new Intent(this, UpdateDialogActivity.class)
                        .putExtra("data", (Serializable) apiResult.getData()));
            } else {
                showToast(R.string.toast_app_is_newest);
            }
            checkingVersion = false;
        } else if (requestId == REQUEST_LOGOUT) {
            // 退出登录无需处理结果
        } else if (requestId == REQUEST_SEND_MOBILE_CODE) {//获取手机验证码
            ApiResult r = (ApiResult) data;
            if (r.isSuccess()) {
                // The dialog may have been cancelled or replaced while the request ran, so it is
                // checked before use.
                if (verifyDialog != null && verifyDialog.isShowing()) {
                    verifyDialog.bindBackgroundDismiss();
                }
            } else {
                onNetworkError(requestId, new ApiError(r.getMessage()));
            }
        } else if (requestId == REQUEST_SEND_EMAIL_CODE) {//获取邮箱验证码
            ApiResult r = (ApiResult) data;
            if (r.isSuccess()) {
                if (verifyDialog != null && verifyDialog.isShowing()) {
                    verifyDialog.bindBackgroundDismiss();
                }
            } else {
                onNetworkError(requestId, new ApiError(r.getMessage()));
            }
        } else if (requestId == REQUEST_VERIFY_CODE) {//验证码匹配
            ApiResult r = (ApiResult) data;
            // A matched code closes the dialog, then ends the session with the same steps as the
            // footer logout.
            if (r.isSuccess()) {
                if (verifyDialog != null && verifyDialog.isShowing()) {
                    verifyDialog.dismiss();
                    verifyDialog = null;
                }
                // 退出登录操作
                postEvent(4);
                exeNetworkReq(REQUEST_LOGOUT, ApiRequests.logout());
                /**清cookie**/
                CookieUtil.syncCookies(AppEx.getContext(), ApiConfig.getHostPath());
                // 切换到首页页面
                EventBus.getInstance().post(21, "main");
                finish();
            } else {
                onNetworkError(requestId, new ApiError(r.getMessage()));
            }
        }
    }

    @Override
    public void onNetworkError(int requestId, ApiError error) {
        super.onNetworkError(requestId, error);
        // Cleared for every request id, because the flag is not tracked per request and a failed
        // check must allow a retry.
        checkingVersion = false;
    }

    @Override
    public void onEvent(int eventCode, Object event) {
        // Events 12 and 13 are handled the same way: the screen closes only when the received Apk
        // is marked as a forced update.
        switch (eventCode) {
            case 12: {
                Apk apk = (Apk) event;
                if (apk.getBoolean(Apk.ApkField.is_force_update)) {
                    finish();
                }
                break;
            }
            case 13: {
                Apk apk = (Apk) event;
                if (apk.getBoolean(Apk.ApkField.is_force_update)) {
                    finish();
                }
                break;
            }
        }


    }


    /**
     * 切换语言
     */
    protected void changeLanguage(String language) {
        // Toggles between the two languages based on the stored value. A stored en gives zh-cn
        // with SIMPLIFIED_CHINESE; any other value, or none, gives en with ENGLISH.
        String str = ConfigPrefs.getInstance().getString("language");
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if ("en".equals(str)) {
            language = "zh-cn";
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            language = "en";
            config.locale = Locale.ENGLISH;
        }

        // Resources are updated before the new value is saved; InstManager is then reset and event
        // 24 posted before this screen closes.
        resources.updateConfiguration(config, dm); //语言更换生效的代码!
        ConfigPrefs.getInstance().putValue("language", (Object) language);
        InstManager.getInstance().reset();
        postEvent(24);
        finish();
    }

    private PopUpDialog delTypeDialog = null;

    private void showDelTypeDialog() {
        // Any earlier chooser is dismissed first, so only one is on screen.
        if (delTypeDialog != null) {
            delTypeDialog.dismiss();
        }
        delTypeDialog = new PopUpDialog(this);
        LinearLayout vLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.user_del_type_block, null);
        vLayout.findViewById(R.id.btn_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button closes the chooser before acting: mobile opens verification type 1,
                // and email opens type 2.
                if (delTypeDialog != null) {
                    delTypeDialog.dismiss();
                }
                showVerifyDialog(1);
            }
        });
        vLayout.findViewById(R.id.btn_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delTypeDialog != null) {
                    delTypeDialog.dismiss();
                }
                showVerifyDialog(2);
            }
        });
        vLayout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delTypeDialog != null) {
                    delTypeDialog.dismiss();
                }
            }
        });


        delTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        delTypeDialog.setContent(vLayout);
        delTypeDialog.show();
    }

    private AuthCodeDialog verifyDialog = null;

    private void showVerifyDialog(int type) {
        // Replaces any dialog still open from an earlier attempt.
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        verifyDialog = new AuthCodeDialog(this);
        verifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // type selects the channel shown by AuthCodeDialog and is handed back to the callbacks,
        // which act on their own type argument.
        verifyDialog.show2(type, new AuthCodeDialog.AuthCodeListener() {
            @Override
            public void onRequestAuthCode(int type, String code) {
                Profile profile = Profile.getInstance();
                if (profile != null) {
                    // Type 2 sends the code to the profile email; any other type sends an SMS
                    // using the stored country id and mobile. Both calls pass the same fixed value
                    // 10 along with the code from the dialog.
                    if (type == 2) {
                        String email = profile.getString(Profile.ProfileField.email);
                        exeNetworkReq(REQUEST_SEND_EMAIL_CODE, ApiRequests.sendEmail("", email,
                                "10", code));
                    } else {
                        String code_id = profile.getString(Profile.ProfileField.mobile_country_id);
                        String mobile = profile.getString(Profile.ProfileField.mobile);
                        exeNetworkReq(REQUEST_SEND_MOBILE_CODE, ApiRequests.sendSms(code_id, mobile,
                                "10", code));
                    }
                }
            }

            @Override
            public void onCancel() {
                // Clearing the field makes the later null checks in onNetworkSuccess skip this
                // dialog.
                verifyDialog.dismiss();
                verifyDialog = null;
            }

            @Override
            public void onConfirm(int type, String code) {
                Profile profile = Profile.getInstance();
                if (profile != null) {
                    //匹配验证码
                    String username = type == 2 ?
                            profile.getString(Profile.ProfileField.email) : profile.getString(Profile.ProfileField.mobile);
                    exeNetworkReq(REQUEST_VERIFY_CODE, ApiRequests.logoff(username,
                            code, "10"));
                }
            }
        });
        verifyDialog.show();
    }
}
