/*
 * Adds app-specific steps to the base login screen: the app name, what registration opens and what
 * follows a successful login. After login it gives the user's uid and signature to the IM user and
 * registers it, starts the IM login service, binds push to the uid and resets a preference flag.
 * It then posts event 16, syncs cookies and may open business verification. Pressing back posts
 * event 21 with "main" before closing.
 */
package yt.co.app.activity.user;

import android.content.Intent;
import android.util.Log;

import lib.ut.activity.base.user.BaseLoginActivity;
import lib.ut.im.IMManager;
import lib.ut.im.model.IMUser;
import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;
import lib.ut.ui.CookieUtil;

import yt.co.app.App;
import yt.co.app.R;
import yt.co.app.activity.me.BusinessVerifyInfoActivity;
import yt.co.app.push.PushManager;

public class LoginActivity extends BaseLoginActivity {

    @Override
    public void setViews() {
        super.setViews();

        if (App.isDebugBuild()) {
        }
    }

    @Override
    protected String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    protected void onRegisterClick() {
        // Registration starts with choosing a user type, and the login screen is closed.
        startActivity(UserTypeSelectedActivity.class);
        finish();
    }

    @Override
    protected void onLoginSuccess() {
        Profile profile = Profile.getInstance();
        String uid = profile.getString(Profile.ProfileField.uid);

        Log.e("login", "loginSuccess uid " + uid);
        // The IM id and signature are set before register() and startLoginService(), which come
        // after them.
        IMUser.getInstance().setField(IMUser.IMUserField.id, (Object) uid);
        IMUser.getInstance().setField(IMUser.IMUserField.user_sig, (Object) profile.getString(Profile.ProfileField.user_sig));

        IMUser.getInstance().register();
        IMManager.getInstance().startLoginService();

        PushManager.getInstance().bindUser(uid);

        ConfigPrefs.getInstance().put("refresh_video_consult_list", false);

        Profile.getInstance().setCurrentVipId(profile.getCountry());

        // Event 16 is posted after the profile-derived settings above are applied.
        postEvent(16);

        // The login cookies are synced only when the profile reports a logged-in state; otherwise
        // the plain cookies are synced.
        if (Profile.getInstance().isLogin()) {
            CookieUtil.syncLoginCookies();
        } else {
            CookieUtil.syncCookies();
        }

        // Only a user of type 200 whose state is 0 is sent to business verification, with
        // "enterType" 1. The isActive check stops a second copy opening when one is already
        // running.
        if (profile.getUserType() == 200 && profile.getInt(Profile.ProfileField.state) == 0) {
            if (!BusinessVerifyInfoActivity.isActive()){
                Intent intent = new Intent(this, BusinessVerifyInfoActivity.class);
                intent.putExtra("enterType",1);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted after the base back handling, and finish then closes this screen.
        EventBus.getInstance().post(21, "main");
        finish();
    }
}
