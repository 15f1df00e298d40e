/*
 * Shows a pop-up where the current profile's mobile number or email is displayed, a picture
 * captcha is entered, an auth code is requested and then confirmed, with every user action
 * forwarded to an AuthCodeListener. The constructors inflate and look up the views once through
 * initViews. show2 must come after that: it fills in the account, wires the buttons to the given
 * listener and loads the captcha picture. bindBackgroundDismiss starts a 120-second countdown that
 * CountdownTask ticks once per second on the shared Handler, and each tick calls initWindow to
 * redraw the request button from countdownState, countdownEnd and requested.
 */
package lib.ut.view;

import lib.ut.R;
import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lib.ut.api.ApiConfig;
import lib.ut.model.Profile;
import lib.ut.ui.FormatUtil;
import lib.ys.m.ThreadUtil;
import lib.ys.network.image.NetworkImageView;

public class AuthCodeDialog extends PopDialog {

    private View dialogView = null;
    private TextView accountText = null;
    private EditText authCodeInput = null;

    private EditText picCaptchaInput = null;
    public NetworkImageView captchaImage = null;

    private TextView requestAuthCodeButton = null;
    private TextView closeButton = null;
    private Button confirmButton = null;

    private String countryCode = null;
    private String mobile = null;
    private String email = null;
    private String account = null;

    /**
     * Only bindBackgroundDismiss moves this to 1, and only CountdownTask moves it back to 0 once
     * the remaining time reaches zero seconds.
     */
    private int countdownState = 0; // 0: idle, 1: counting
    private long countdownEnd = 0; // startTime+120s
    private static final int COUNTDOWN_SECONDS = 120;
    /**
     * A value of 2 makes the account the profile email; any other value makes it the mobile
     * number. The value is handed back unchanged in both listener callbacks.
     */
    private int type = 1;

    /**
     * Created in the constructor, so it posts to the Looper of the thread that built the dialog,
     * and CountdownTask's initWindow calls run on that thread.
     */
    private Handler handler = null;
    private CountdownTask countdownTask = new CountdownTask();

    private Activity activity;
    /**
     * Set to 1 by bindBackgroundDismiss; once the countdown is idle, initWindow then shows the
     * auth_code_request2 label instead of request_auth_code.
     */
    int requested;

    public AuthCodeDialog(Activity activity) {
        super(activity, R.style.LePopDialog);
        this.activity = activity;
        handler = new Handler();
        initViews();
    }

    public AuthCodeDialog(Activity context, int style) {
        super(context, R.style.LePopDialog);
        this.activity = context;
        handler = new Handler();
        initViews();
    }

    /**
     * Call this each time the dialog is to be shown, because the listener only reaches the buttons
     * through the click handlers registered here.
     */
    public void show2(int type, final AuthCodeListener listener) {

        this.type = type;
        Profile user = Profile.getInstance();
        if (null != user) {
            this.countryCode = user.getString(Profile.ProfileField.mobile_country_id);
            this.mobile = user.getString(Profile.ProfileField.mobile);
            this.email = user.getString(Profile.ProfileField.email);
            if (this.type == 2) {
                this.account = this.email;
            } else {
                // Example: country code "1" and mobile "5550100" give "1-5550100"; a blank country
                // code leaves just "5550100".
                this.account = !FormatUtil.isBlank(countryCode) ? (countryCode + "-" + mobile) : mobile;
            }
            accountText.setText(account);
        }

        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reloads the captcha picture from ApiConfig.buildCaptchaPicUrl on a
                // ThreadUtil worker rather than in the click callback itself.
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        captchaImage.url(ApiConfig.buildCaptchaPicUrl()).load();
                    }
                });
            }
        });

        requestAuthCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pCode = picCaptchaInput.getText().toString();
                // A blank picture captcha stops the request with a toast, and the listener is not
                // called.
                if(FormatUtil.isBlank(pCode)){
                    Toast.makeText(activity, activity.getText(R.string.str_et_hint_input_pic_code), Toast.LENGTH_SHORT).show();
                    return ;
                }
                // Tapping does not start the countdown by itself. The caller starts it through
                // bindBackgroundDismiss.
                listener.onRequestAuthCode(AuthCodeDialog.this.type, pCode);
            }
        });

        authCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isConfirmEnabled always returns true, so typing leaves the confirm button
                // enabled.
                confirmButton.setEnabled(isConfirmEnabled());
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {listener.onCancel();}
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = authCodeInput.getText().toString();
                // A blank auth code shows a toast, and onConfirm is not called.
                if(FormatUtil.isBlank(code)){
                    Toast.makeText(activity, activity.getText(R.string.register_input_ver), Toast.LENGTH_SHORT).show();
                    return ;
                }
                listener.onConfirm(AuthCodeDialog.this.type, code);
            }
        });

        confirmButton.setEnabled(isConfirmEnabled());
        captchaImage.url(ApiConfig.buildCaptchaPicUrl()).load();
        // The views from initViews are placed into the pop dialog only here, after the listeners
        // and the first captcha load are in place.
        setContent(dialogView);
    }

    private void initViews() {
        ViewGroup p = (ViewGroup) findViewById(R.id.pop_dialog_container);
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.user_del_dialog, p, false);
        accountText = (TextView) dialogView.findViewById(R.id.tv_account);
        authCodeInput = (EditText) dialogView.findViewById(R.id.et_auth_code);
        picCaptchaInput = (EditText)dialogView.findViewById(R.id.user_edit_et_pic_captcha);
        captchaImage = (NetworkImageView)dialogView.findViewById(R.id.user_edit_iv_pic_captcha);
        requestAuthCodeButton = (TextView) dialogView.findViewById(R.id.tv_auth_code_request);
        closeButton = (TextView) dialogView.findViewById(R.id.tv_close);
        confirmButton = (Button) dialogView.findViewById(R.id.btn_confirm);
    }

    /**
     * Refreshes the request button from the countdown state. While counting, it shows the whole
     * seconds left and is disabled. When time is up or counting is idle, it is enabled with the
     * retry label if a code has already been requested.
     */
    public void initWindow() {
        confirmButton.setEnabled(isConfirmEnabled());
        if (countdownState == 1) {
            // The cast applies to the millisecond difference before dividing, so 119500 ms left
            // shows 119 and 500 ms left gives 0, which re-enables the button.
            int sds = (int) (this.countdownEnd - System.currentTimeMillis()) / 1000;
            if (sds > 0) {
                requestAuthCodeButton.setText(activity.getString(R.string.auth_code_request, String.valueOf(sds)));
                requestAuthCodeButton.setEnabled(false);
            } else {
                requestAuthCodeButton.setText(activity.getResources().getString(R.string.auth_code_request2));
                requestAuthCodeButton.setEnabled(true);
            }
        } else {
            if(requested == 1){
                requestAuthCodeButton.setText(activity.getResources().getString(R.string.auth_code_request2));
            }else{
                requestAuthCodeButton.setText(activity.getString(R.string.request_auth_code));
            }
            requestAuthCodeButton.setEnabled(true);

            confirmButton.setEnabled(isConfirmEnabled());
        }
    }

    private boolean isConfirmEnabled() {
        return true;
    }

    public void bindBackgroundDismiss(){
        // Each call resets the end to now plus 120000 ms. The task is posted only when idle, so a
        // repeated request extends the running countdown instead of starting a second ticking
        // loop.
        this.countdownEnd = System.currentTimeMillis() + COUNTDOWN_SECONDS * 1000;
        if (this.countdownState == 0) {
            this.countdownState = 1;
            handler.post(countdownTask);
        }
        requested = 1;
    }

    /**
     * Runs only while counting. While whole seconds remain, it reposts itself every 1000 ms; when
     * none remain, it marks the state idle. Either way it calls initWindow, so the last tick
     * re-enables the button.
     */
    private class CountdownTask implements Runnable {
        @Override
        public void run() {
            if (countdownState == 1) {
                // Example: 1500 ms left gives 1 and another tick is scheduled; 900 ms left gives 0
                // and the countdown stops.
                int ns = (int) ((countdownEnd - System.currentTimeMillis()) / 1000);
                if (ns > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    countdownState = 0;
                }
                initWindow();
            }
        }
    }

    public interface AuthCodeListener {
        void onCancel();
        void onRequestAuthCode(int type, String picCaptcha);
        void onConfirm(int type, String authCode);
    }
}
