/*
 * Adjusts the shared registration form by setting its title and the confirm button text, and
 * handles a successful registration. On success it logs an analytics event and posts event 16. It
 * then puts the profile's uid and user_sig into the IM user, registers it and starts the IM login
 * service. Finally it opens the step-two screen for the register type and closes itself. Event 4
 * also closes the screen.
 */
package yt.co.app.activity.user;

import android.content.Intent;
import android.widget.TextView;

import lib.analytics.Analytics;
import lib.ut.activity.base.user.BaseRegisterActivity;
import lib.ut.im.IMManager;
import lib.ut.im.model.IMUser;
import lib.ut.model.Profile;

import yt.co.app.App;
import yt.co.app.R;

public class Register1Activity extends BaseRegisterActivity {


    @Override
    public void setViews() {
        super.setViews();
        if (App.isAgreementShown()) {
        }
        TextView submitBtn = (TextView) findView(R.id.user_edit_tv_btn);
        submitBtn.setText(R.string.confirm);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTitleText("注册");
    }

    @Override
    protected void onRegisterSuccess() {
        Profile profile = Profile.getInstance();
        Analytics.trackEvent("cu_click_nextstep", String.valueOf(profile.getUserType()), "customId", String.valueOf(profile
                .getUserType()), false);
        postEvent(16);
        // The IM user is filled from the profile before register() is called and before the login
        // service starts.
        IMUser.getInstance().put(IMUser.IMUserField.id, (Object) profile.getString(Profile.ProfileField.uid));
        IMUser.getInstance().put(IMUser.IMUserField.user_sig, (Object) profile.getString(Profile.ProfileField.user_sig));
        IMUser.getInstance().register();
        IMManager.getInstance().startLoginService();//启动登录

        Intent intent;
        // Type 100 goes to NewRegister2Activity, which also falls back to 100 when no type is
        // given. Any other type goes to NewProviderRegister2Activity.
        if (getRegisterType() == 100) {
            intent = new Intent(this, NewRegister2Activity.class);
        } else {
            intent = new Intent(this, NewProviderRegister2Activity.class);
        }
        // NewRegister2Activity reads real_name for its company name text and userType for its
        // request.
        intent.putExtra("real_name", profile.getString(Profile.ProfileField.real_name));
        intent.putExtra("userType", getRegisterType());
        intent.putExtra("isReg", true);
        startActivity(intent);

        // Finishing means Back from step two does not return to this form.
        finish();
    }

    @Override
    public void onEvent(int eventId, Object data) {
        switch (eventId) {
            case 4:
                finish();
                break;
        }
    }
}
