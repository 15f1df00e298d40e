/*
 * A shared base screen for user-data entry forms. It binds the mobile, code, password, name and
 * manager-id fields and the buttons of one layout, and it sets the region to id "86" by default.
 * Subclasses call one of the three code-request methods, which show a loading state and send
 * request type 101 or 103. onNetworkResponse parses both types into an ApiResult of Captcha.
 * onNetworkSuccess then starts the countdown via onCaptchaSent, or handles a failure by its server
 * code. A region picked in a selector replaces selectedChild, which getChildId and
 * checkCountrySelected read.
 */
package lib.ut.activity.base.user;

import android.support.annotation.Nullable;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.AppUT;
import lib.ut.R;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Captcha;
import lib.ut.model.group.Child;
import lib.ut.ui.UiUtil;
import lib.ys.LogUtil;
import lib.ys.decor.DecorViewEx;
import lib.ys.network.image.NetworkImageView;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;
import lib.ys.util.view.ViewVisibility;
import lib.ys.view.CaptchaView;

/**
 * 用户信息输入页面的通用基类
 */
public abstract class BaseEditActivity extends BaseActivity {

    protected EditText mobileEdit;
    protected EditText captchaEdit;
    protected EditText passwordEdit;
    protected EditText userNameEdit;
    protected EditText managerIdEdit;
    protected TextView submitButton;
    protected TextView purpleButton;
    protected TextView contactUsButton;
    protected CheckBox agreeCheckBox;
    protected View agreeLayout;
    protected TextView countryView;
    protected CaptchaView captchaView;
    /**
     * Current region: initData puts id "86" here, and onActivityResult replaces it with the Child
     * returned by the selector; getChildId reads its id for every code and register request.
     */
    protected Child selectedChild;
    protected TextView cannotReceiveCaptchaText;
    protected View cannotReceiveCaptchaLayout;
    protected CheckBox cannotReceiveCaptchaCheckBox;
    protected NetworkImageView picCaptchaImage;
    protected EditText picCaptchaEdit;
    /** 默认显示返回按钮 */
    public boolean showCloseIcon = true;
    /**
     * 短信验证码的发送状态, 0: 未发送, 1:已发送
     */
    protected int captchaState = 0;

    /**
     * The layout must contain every view id looked up in findViews, because each field is cast and
     * used without a null check.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_user_edit;
    }

    @Override
    public void initData() {
        // Only the id is set here, so countryView keeps its layout text until a selection fills it
        // from the code field.
        selectedChild = new Child();
        selectedChild.put(Child.ChildField.id, (Object) "86");
    }

    @Override
    public void initTitleBar() {
        // Read once, when the title bar is set up, so a subclass must change showCloseIcon before
        // that point for it to take effect.
        if (showCloseIcon) {
            UiUtil.setLightBackAction(getTitleBar(), this);
        }
        // Colour 0 is fully transparent, so the title bar, which is drawn above the content, shows
        // the layout's own background.
        getTitleBar().setBackgroundColor(0);
        getTitleBar().setDividerColor(0);
    }

    @Override
    protected DecorViewEx.TitleBarState getTitleBarState() {
        return DecorViewEx.TitleBarState.above;
    }

    @Override
    public void findViews() {
        mobileEdit = (EditText) findView(R.id.user_edit_et_mobile);
        captchaEdit = (EditText) findView(R.id.user_edit_et_captcha);
        passwordEdit = (EditText) findView(R.id.user_edit_et_pwd);
        userNameEdit = (EditText) findView(R.id.user_edit_et_user_name);
        managerIdEdit = (EditText) findView(R.id.user_edit_et_mgr_id);
        submitButton = (TextView) findView(R.id.user_edit_tv_btn);
        purpleButton = (TextView) findView(R.id.user_edit_tv_btn_purple);
        contactUsButton = (TextView) findView(R.id.user_edit_tv_btn_contact_us);
        agreeCheckBox = (CheckBox) findView(R.id.user_edit_cb_agree);
        agreeLayout = findView(R.id.user_edit_layout_agree);
        countryView = (TextView) findView(R.id.user_edit_tv_select_country);
        captchaView = (CaptchaView) findView(R.id.user_edit_tv_send_captcha);
        cannotReceiveCaptchaText = (TextView) findView(R.id.user_edit_tv_can_not_receive_captcha_co);
        cannotReceiveCaptchaLayout = findView(R.id.user_edit_layout_can_not_receive_captcha_biz);
        cannotReceiveCaptchaCheckBox = (CheckBox) findView(R.id.user_edit_cb_can_not_receive_captcha);
        picCaptchaEdit = (EditText) findView(R.id.user_edit_et_pic_captcha);
        picCaptchaImage = (NetworkImageView) findView(R.id.user_edit_iv_pic_captcha);
    }

    @Override
    public void setViews() {
        // The submit, send-code, agreement, privacy, region, cannot-receive link, contact and
        // picture-captcha views all click into the activity; the subclass onClick decides what
        // each id does.
        setOnClickListener((View) submitButton);
        setOnClickListener(R.id.user_edit_tv_send_captcha);
        setOnClickListener(R.id.user_edit_tv_agree);
        setOnClickListener(R.id.tv_private_agreement);
        setOnClickListener((View) countryView);
        setOnClickListener((View) cannotReceiveCaptchaText);
        setOnClickListener((View) contactUsButton);
        setOnClickListener(picCaptchaImage);
        // 为 "无法收到短信验证码?"添加下滑线
        cannotReceiveCaptchaText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        captchaView.setResendText(R.string.resend);
        goneView(cannotReceiveCaptchaText);// 初始隐藏
        // 限制输入框的长度
        ViewVisibility.setMaxLength(mobileEdit, 20);
        ViewVisibility.setMaxLength(passwordEdit, 20);
        ViewVisibility.setMaxLength(managerIdEdit, 20);
    }

    /**
     * 请求短信验证码
     * 
     * @param childId
     *            国家/地区的 id
     * @param mobile
     *            手机号
     */
    protected void requestCaptcha(String childId, String mobile, Integer appType, String picCode) {
        refresh(0);
        exeNetworkReq(101, ApiRequests.getSmsCaptcha(childId, mobile, picCode, appType));
    }

    /**
     * 请求短信验证码
     */
    protected void requestTypedCaptcha(String childId, String mobile, @Nullable String appType, String picCode) {
        refresh(0);
        exeNetworkReq(101, ApiRequests.sendSms(childId, mobile, appType, picCode));
    }

    /**
     * 请求短信验证码
     * 
     * @param childId
     *            国家id
     * @param mobile
     *            手机号
     * @param picCode
     *            图片验证码
     */
    protected void requestSecondaryCaptcha(String childId, String mobile, @Nullable String appType, String picCode) {
        refresh(0);
        exeNetworkReq(103, ApiRequests.sendEmail(childId, mobile, appType, picCode));
    }

    @Override
    public Object onNetworkResponse(int apiType, ApiResponse response) throws Exception {
        Object object;
        ApiResult result = null;
        // Every response body is logged at error level before parsing, including the types handled
        // by super.
        LogUtil.logErrorTag(TAG, "onNetworkResponse() text = " + response.getText());
        switch (apiType) {
            case 101:
            case 103:
                // Both code types become an ApiResult wrapping Captcha. Any other type goes to
                // super, so a subclass that calls this method through super still gets its own
                // types parsed by the base class.
                result = ApiParser.parseItem(response.getText(), Captcha.class);
                object = result;
                break;
            default:
                object = super.onNetworkResponse(apiType, response);
                break;
        }
        return object;
    }

    @Override
    public void onNetworkSuccess(int apiType, Object content) {
        // Only types 101 and 103 are handled; a subclass that calls super first handles its own
        // types after this switch.
        switch (apiType) {
            case 101:
            case 103:
                // This unchecked cast depends on onNetworkResponse having built an ApiResult of
                // Captcha for these two types.
                ApiResult<Captcha> result = (ApiResult<Captcha>) content;
                if (result.isSuccess()) {
                    captchaState = 1;// 切换状态
                    stopRefresh();
                    // The server's duration becomes the view's maximum count before onCaptchaSent
                    // runs, so a reply with duration 60 sets the limit to 60 before the subclass
                    // starts the view.
                    final int duration = result.getData().getInt(Captcha.CaptchaField.duration);
                    captchaView.setMaxCount(duration);
                    onCaptchaSent();
                } else {
                    captchaState = 0;
                    final int code = result.getCode();
                    // For code 80001, the server message is shown, a new picture captcha is
                    // loaded, and after 2000 ms an activity is opened by an implicit action. The
                    // "provider" channel picks the first action; every other channel picks the
                    // second.
                    if (code == 80001) {
                        stopRefresh();
                        ToastUtil.show("" + result.getMessage(), Toast.LENGTH_LONG);

                        picCaptchaImage.url(ApiConfig.buildCaptchaPicUrl()).load();
                        // 延时2s后打开登录页面
                        picCaptchaImage.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                if (AppUT.getChannel().equals("provider")) {
                                    intent.setAction("ut.biz.app.login_action");
                                } else {
                                    intent.setAction("yt.co.app.app.login_action");
                                }
                                startActivity(intent);
                            }
                        }, 2000);
                    } else if (code == 600123) {
                        stopRefresh();
                        ToastUtil.show("" + result.getMessage(), Toast.LENGTH_LONG);

                        // 延时1s后刷新图片验证码
                        picCaptchaImage.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                picCaptchaImage.url(ApiConfig.buildCaptchaPicUrl()).load();
                            }
                        }, 1000);
                    } else {
                        // 刷新图片验证码
                        picCaptchaImage.url(ApiConfig.buildCaptchaPicUrl()).load();

                        onNetworkError(apiType, new ApiError(result.getMessage()));
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK result is read as a region pick, whatever the request code; data must
        // carry a Child under "selector_result".
        switch (resultCode) {
            case RESULT_OK:
                // 选择子项目
                selectedChild = (Child) data.getSerializableExtra("selector_result");
                // The display uses the selected Child's code field prefixed with "+", while
                // requests use its id field through getChildId.
                String name = "+" + selectedChild.getString(Child.ChildField.code);
                countryView.setText(name);
                break;
        }
    }

    /**
     * Called only after a successful send, once captchaState is 1 and the view's maximum count is
     * set from the server duration.
     */
    protected abstract void onCaptchaSent();

    /**
     * Returns "" when no Child is held, and otherwise its id, which is "86" by default.
     */
    protected String getChildId() {
        return selectedChild == null ? "" : selectedChild.getString(Child.ChildField.id);
    }

    /**
     * check country is selected
     * 
     * @return
     */
    protected boolean checkCountrySelected() {
        if (StringUtils.isEmpty(getChildId())) {
            showToast(new int[] {
                    R.string.hint_select_country
            });
            return false;
        }
        return true;
    }

    /**
     * 读取输入框的文本
     * 
     * @param edit
     * @return
     */
    protected String readText(EditText edit) {
        // Returns the raw text without trimming, so leading or trailing spaces reach the
        // validators.
        return edit.getText().toString();
    }

    protected void hideCountrySelector() {
        goneView(countryView);
    }

    protected boolean enableEvent() {
        return true;
    }

}
