/*
 * Wires the sign-up screen's views to two requests that share one flow. findViews binds views that
 * may be missing from the layout, initData sets the default country, and setViews hooks up the
 * clicks and loads the first picture code. onClick sends the tap to sendCaptcha, submit, the
 * country picker or the agreement pages. Both requests validate the fields in order, show the
 * loading view, and send with their own request id. That id later picks the parser in
 * onNetworkResponse and the handler in onNetworkSuccess. selectedChild and accountType are shared
 * by both requests.
 */
package lib.ut.fragment.form;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.R;
import lib.ut.activity.SelectableListActivity;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.frag.base.BaseFrag;
import lib.ut.model.Captcha;
import lib.ut.model.group.Child;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.stats.EventBus;
import lib.ut.ui.Navigator;
import lib.ut.ui.Validator;
import lib.ys.network.image.NetworkImageView;
import lib.ys.view.CaptchaView;

/**
 * 注册表单: the sign-up form of one account kind (setAccountType: 0 by mobile, 1 by e-mail) for
 * the user type that the host screen was opened for ("mType", 100 by default). The user types the
 * mobile number (with its country) or the e-mail, the picture code, asks for the code (sent by SMS
 * or e-mail), and fills in the code, a password and a user name, and agrees to the user agreement.
 * The form is checked in that order; then /api/user/register (mobile) or
 * /api/user/register_email registers the account, its profile becomes the user's, and onNext
 * says what comes after.
 */
public abstract class BaseFragment extends BaseFrag {

    /**
     * These ids route each network answer in onNetworkResponse and onNetworkSuccess;
     * REQUEST_COUNTRY matches only the picker's result in onActivityResult, which is a separate
     * channel.
     */
    private static final int REQUEST_CAPTCHA = 101;
    private static final int REQUEST_REGISTER = 102;
    private static final int REQUEST_COUNTRY = 0;

    /**
     * The form's picture code.
     */
    protected final CaptchaPresenter presenter = new CaptchaPresenter();

    /**
     * Bound to the main looper, so runnables given to either post method run on the UI thread
     * whichever thread calls them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Chooses both the validator in checkAccount and the request sent by sendCaptcha and submit;
     * it stays 0 (mobile) until a subclass calls setAccountType.
     */
    private int accountType;

    private EditText accountEdit;
    private EditText picCaptchaEdit;
    private NetworkImageView picCaptchaImage;
    private EditText captchaEdit;
    private CaptchaView captchaView;
    private EditText passwordEdit;
    private EditText userNameEdit;
    private CheckBox agreeCheckBox;
    private TextView countryView;
    private TextView submitButton;

    private Child selectedChild;

    @Override
    public int getContentViewId() {
        return R.layout.activity_user_mobile_reg;
    }

    @Override
    public void findViews() {
        // The layout may hold either the mobile field or the mail field, so the mail id is tried
        // when the mobile id is not found.
        accountEdit = findView(R.id.user_edit_et_mobile);
        if (accountEdit == null) {
            accountEdit = findView(R.id.user_edit_et_mail);
        }
        picCaptchaEdit = findView(R.id.user_edit_et_pic_captcha);
        picCaptchaImage = findView(R.id.user_edit_iv_pic_captcha);
        captchaEdit = findView(R.id.user_edit_et_captcha);
        captchaView = findView(R.id.user_edit_tv_send_captcha);
        passwordEdit = findView(R.id.user_edit_et_pwd);
        userNameEdit = findView(R.id.user_edit_et_user_name);
        agreeCheckBox = findView(R.id.user_edit_cb_agree);
        countryView = findView(R.id.user_edit_tv_select_country);
        submitButton = findView(R.id.user_edit_tv_btn);
    }

    @Override
    public void initData() {
        // The starting country until the picker returns one; both id and code are set because the
        // requests send the id and the country view shows the code.
        selectedChild = new Child();
        selectedChild.put(Child.ChildField.id, (Object) "86");
        selectedChild.put(Child.ChildField.code, (Object) "86");
    }

    @Override
    public void setViews() {
        setOnClickListener(submitButton);
        setOnClickListener(captchaView);
        setOnClickListener(picCaptchaImage);
        setOnClickListener(countryView);
        setOnClickListener(R.id.user_edit_tv_agree);
        setOnClickListener(R.id.tv_private_agreement);
        if (countryView != null) {
            // Shows the code with a plus sign, so the default reads "+86".
            countryView.setText("+" + selectedChild.getString(Child.ChildField.code));
        }
        if (captchaView != null) {
            captchaView.setResendText(R.string.resend);
        }
        // Runs after the views are bound, because the presenter can only load into picCaptchaImage
        // once it has been found.
        refreshCaptcha();
    }

    /**
     * 0: the account is a mobile number; 1: an e-mail address.
     */
    protected void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    protected int getAccountType() {
        return accountType;
    }

    /**
     * The kind of user registering (100 member, 200 store...), as the host screen was opened.
     */
    protected int getUserType() {
        // Read from the host activity's intent; 100 is used when the extra is absent.
        return getIntent().getIntExtra("mType", 100);
    }

    /**
     * The account is registered and its profile is the user's: what comes next.
     */
    protected abstract void onNext();

    /**
     * Loads a new picture code.
     */
    protected void refreshCaptcha() {
        // Sets the presenter's URL and loads it at once; nothing loads when the layout has no
        // picture view.
        presenter.loadImage(ApiConfig.buildCaptchaPicUrl()).refresh();
    }

    protected void postEvent(int eventId) {
        EventBus.getInstance().post(eventId);
    }

    protected void post(Runnable r) {
        handler.post(r);
    }

    protected void post(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    @Override
    public void onClick(View v) {
        // Ids not matched below fall through with no action.
        int id = v.getId();
        if (id == R.id.user_edit_tv_send_captcha) {
            sendCaptcha();
        } else if (id == R.id.user_edit_iv_pic_captcha) {
            refreshCaptcha();
        } else if (id == R.id.user_edit_tv_select_country) {
            // The chosen country comes back through onActivityResult under REQUEST_COUNTRY.
            startActivityForResult(SelectableListActivity.createIntent(GlConfig.getInstance().getContinents(),
                    0, R.string.title_country_select), REQUEST_COUNTRY);
        } else if (id == R.id.user_edit_tv_agree) {
            Navigator.openUserAgreement(getUserType());
        } else if (id == R.id.tv_private_agreement) {
            Navigator.openPrivacyPolicy();
        } else if (id == R.id.user_edit_tv_btn) {
            submit();
        }
    }

    private boolean checkAccount(String account) {
        // accountType 0 validates a phone number and any other value validates an e-mail address,
        // so 1 takes the e-mail check.
        return accountType == 0 ? Validator.checkPhone(account, false) : Validator.checkEmail(account);
    }

    private void sendCaptcha() {
        // Checks run in order and stop at the first one that fails, so the picture code is not
        // read for a bad account.
        String account = readText(accountEdit);
        if (!checkAccount(account)) {
            return;
        }
        String picCode = readText(picCaptchaEdit);
        if (!Validator.checkPicCaptcha(picCode)) {
            return;
        }
        // Taken from the picker's choice, or from the default set in initData.
        String countryId = selectedChild.getString(Child.ChildField.id);
        // Paired with hideLoading, which both onNetworkSuccess and onNetworkError call.
        showLoading();
        executeRequest(REQUEST_CAPTCHA, accountType == 0
                ? ApiRequests.sendSms(countryId, account, "1", picCode)
                : ApiRequests.sendEmail(countryId, account, "1", picCode));
    }

    /**
     * The order is account, code, password, user name, then agreement; the picture code is not
     * checked here because it was already used to send the code.
     */
    private void submit() {
        String account = readText(accountEdit);
        if (!checkAccount(account)) {
            return;
        }
        String captcha = readText(captchaEdit);
        if (!Validator.checkCaptcha(captcha)) {
            return;
        }
        String pwd = readText(passwordEdit);
        if (!Validator.checkPassword(pwd)) {
            return;
        }
        String userName = readText(userNameEdit);
        if (!Validator.checkUserName(userName)) {
            return;
        }
        // A layout without the checkbox counts as agreed.
        if (agreeCheckBox != null && !agreeCheckBox.isChecked()) {
            showToast(R.string.toast_agree_ut_agreement);
            return;
        }
        String countryId = selectedChild.getString(Child.ChildField.id);
        showLoading();
        executeRequest(REQUEST_REGISTER, accountType == 0
                ? ApiRequests.register(countryId, account, captcha, pwd, userName, null, getUserType(), null)
                : ApiRequests.registerByEmail(countryId, account, captcha, pwd, userName, null, getUserType(), null, null));
    }

    private String readText(EditText edit) {
        return edit == null ? "" : edit.getText().toString().trim();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data keeps the country chosen before.
        if (requestCode == REQUEST_COUNTRY && resultCode == android.app.Activity.RESULT_OK && data != null) {
            selectedChild = (Child) data.getSerializableExtra("selector_result");
            if (countryView != null) {
                countryView.setText("+" + selectedChild.getString(Child.ChildField.code));
            }
        }
    }

    @Override
    public Object onNetworkResponse(int id, ApiResponse response) throws Exception {
        // Chooses the parser by request id; any other id goes to the base class.
        if (id == REQUEST_CAPTCHA) {
            return ApiParser.parseItem(response.getText(), Captcha.class);
        } else if (id == REQUEST_REGISTER) {
            return ApiParser.parseProfile(response.getText());
        }
        return super.onNetworkResponse(id, response);
    }

    @Override
    public void onNetworkSuccess(int id, Object result) {
        // Called first so the loading view closes for both requests, whatever the outcome.
        hideLoading();
        if (id == REQUEST_CAPTCHA) {
            ApiResult<Captcha> r = (ApiResult<Captcha>) result;
            if (r.isSuccess()) {
                // The answer can set the countdown length, for example 60 gives setMaxCount(60); 0
                // or no data keeps the view's own count.
                int duration = r.getData() == null ? 0 : r.getData().getInt(Captcha.CaptchaField.duration);
                if (duration > 0) {
                    captchaView.setMaxCount(duration);
                }
                captchaView.start();
                showToast(R.string.toast_send_success);
            } else {
                // After a failed send a new picture code loads, and the message goes through
                // onNetworkError, which calls hideLoading again before the base class shows it.
                refreshCaptcha();
                onNetworkError(id, new ApiError(r.getMessage()));
            }
        } else if (id == REQUEST_REGISTER) {
            ApiResult<Profile> r = (ApiResult<Profile>) result;
            if (r.isSuccess()) {
                // Cleared before merging so that no field left from an earlier profile survives
                // into the new one.
                Profile.getInstance().clear();
                Profile.getInstance().mergeFrom(r.getData());
                showToast(R.string.register_success);
                onNext();
            } else {
                onNetworkError(id, new ApiError(r.getMessage()));
            }
        }
    }

    @Override
    public void onNetworkError(int id, ApiError error) {
        hideLoading();
        super.onNetworkError(id, error);
    }

    /**
     * The form's picture code: loadImage names the picture, refresh shows it.
     */
    protected class CaptchaPresenter {

        /**
         * Null until loadImage is called; refresh loads nothing before then.
         */
        private String url;

        public CaptchaPresenter loadImage(String url) {
            this.url = url;
            return this;
        }

        public void refresh() {
            if (picCaptchaImage != null && url != null) {
                picCaptchaImage.url(url).load();
            }
        }
    }
}
