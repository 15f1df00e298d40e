/*
 * Lets the user change the account password. Each of the three password fields has an eye icon
 * that flips its own flag and reapplies all three masks through refreshPasswordVisibility. The
 * confirm button reads the fields, stops at the first failed check with a toast, and otherwise
 * encrypts the old and new passwords with AesUtil and sends both in one request. A successful
 * reply closes the page, and any other reply shows the server's message.
 */
package lib.ut.activity.me;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import lib.network.response.ApiResponse;
import lib.ut.R;
import lib.ut.activity.base.BaseActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.model.Profile;
import lib.ut.ui.AesUtil;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;

/**
 * 密码重置
 */

public class PasswordResetActivity extends BaseActivity {


    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    private ImageView oldEyeIcon;
    private ImageView newEyeIcon;
    private ImageView confirmEyeIcon;

    private TextView confirmButton;

    private Profile profile;

    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    /**
     * All three flags start false, so every field starts masked.
     */
    private boolean oldPasswordVisible = false;
    private boolean newPasswordVisible = false;
    private boolean confirmPasswordVisible = false;
    @Override
    public int getContentViewId() {
        return R.layout.activity_password_reset;
    }

    @Override
    public void initData() {
        // Uses the Profile passed in the "Profile" extra, falling back to the shared instance when
        // none is given.
        profile = (Profile) getIntent().getSerializableExtra("Profile");
        if (profile == null){
            profile = Profile.getInstance();
        }
    }

    @Override
    public void initNavBar() {
        initBackBar();
        getNavBar().setTitle(getString(R.string.account_password_reset));
    }

    @Override
    public void findViews() {
        oldPasswordInput = (EditText) findView(R.id.edit_password);
        newPasswordInput = (EditText) findView(R.id.edit_new_password);
        confirmPasswordInput = (EditText) findView(R.id.edit_new_password_confirm);

        oldEyeIcon = (ImageView) findView(R.id.iv_pass_eye1);
        newEyeIcon = (ImageView) findView(R.id.iv_pass_eye2);
        confirmEyeIcon = (ImageView) findView(R.id.iv_pass_eye3);

        confirmButton = (TextView) findView(R.id.btn_confirm);

        // This runs before any icon is tapped, so the fields start masked and show the closed-eye
        // icon.
        refreshPasswordVisibility();

        oldEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldPasswordVisible = !oldPasswordVisible;
                refreshPasswordVisibility();
            }
        });

        newEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newPasswordVisible = !newPasswordVisible;
                refreshPasswordVisibility();
            }
        });

        confirmEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmPasswordVisible = !confirmPasswordVisible;
                refreshPasswordVisibility();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order and only the first failure is shown: old empty,
                // old length, new empty, new length, confirm empty, confirm length, new equals
                // confirm, new differs from old. The length limit is 6 to 16 characters inclusive,
                // so 5 characters fail and 16 pass.
                oldPassword =oldPasswordInput.getEditableText().toString();
                newPassword =newPasswordInput.getEditableText().toString();
                confirmPassword =confirmPasswordInput.getEditableText().toString();
                if (StringUtils.isEmpty(oldPassword)){
                    ToastUtil.show(R.string.input_old_pwd);
                }else if (oldPassword.length()<6||oldPassword.length()>16){
                    ToastUtil.show(R.string.toast_pwd_len_err_info);
                }else if (StringUtils.isEmpty(newPassword)){
                    ToastUtil.show(R.string.input_new_pwd);
                }else if (newPassword.length()<6||newPassword.length()>16){
                    ToastUtil.show(R.string.toast_pwd_len_err_info);
                }else if (StringUtils.isEmpty(confirmPassword)){
                    ToastUtil.show(R.string.input_new_pwd_two);
                }else if (confirmPassword.length()<6||confirmPassword.length()>16){
                    ToastUtil.show(R.string.toast_pwd_len_err_info);
                }else if (!(newPassword.equals(confirmPassword))){
                    ToastUtil.show(R.string.input_new_pwd_error);
                }else if (oldPassword.equals(newPassword)){
                    ToastUtil.show(R.string.input_new_old_pwd_error);
                }else {
                    // If encryption throws, the value stays an empty string and the request is
                    // still sent with it.
                    String oldPwd = "";
                    try {
                        oldPwd = AesUtil.encrypt(oldPassword, "AES_KEY_16_CHARS");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String newPwd = "";
                    try {
                        newPwd = AesUtil.encrypt(newPassword, "AES_KEY_16_CHARS");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    showLoading(0);

                    // Request code 0 has no special handling, because onNetworkSuccess treats
                    // every reply the same way.
                    executeRequest(0, ApiRequests.enterpriseResetPwd(oldPwd, newPwd));
                }
            }
        });
    }

    @Override
    public void setViews() {

    }

    @Override
    public Object onNetworkResponse(int requestCode, ApiResponse apiResponse) throws Exception {
        // The reply is parsed as a profile result so that onNetworkSuccess can cast it to
        // ApiResult.
        return ApiParser.parseProfile(apiResponse.getText());
    }

    @Override
    public void onNetworkSuccess(int requestCode, Object response) {
        super.onNetworkSuccess(requestCode, response);
        hideLoading();

        ApiResult apiResult = (ApiResult)response;
        if (apiResult.isSuccess()) {
            ToastUtil.show(R.string.account_password_reset_ok);
            finish();
        } else {
            ToastUtil.show(apiResult.getMessage());
        }
    }

    /**
     * A visible field uses HideReturnsTransformationMethod and the pressed-eye icon. A hidden
     * field uses PasswordTransformationMethod and the plain icon. All three fields are set on
     * every call.
     */
    public void refreshPasswordVisibility(){
        if (oldPasswordVisible){
            oldEyeIcon.setImageResource(R.drawable.eyes_close_press);
            oldPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            oldEyeIcon.setImageResource(R.drawable.eyes_close);
            oldPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (newPasswordVisible){
            newEyeIcon.setImageResource(R.drawable.eyes_close_press);
            newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            newEyeIcon.setImageResource(R.drawable.eyes_close);
            newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (confirmPasswordVisible){
            confirmEyeIcon.setImageResource(R.drawable.eyes_close_press);
            confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            confirmEyeIcon.setImageResource(R.drawable.eyes_close);
            confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
