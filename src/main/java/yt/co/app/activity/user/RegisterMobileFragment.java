/*
 * Mobile registration form that hands account type 0 to the shared base form, with no layout
 * override. When the user moves on, it posts event 16 and loads the profile's uid and user_sig
 * into the IM user. It then registers the IM user and starts the IM login service. User type 100
 * then closes the host activity after 2 s; any other type opens business verification with the
 * company name and type. Event 4 and each time the page becomes visible reload the captcha.
 */
package yt.co.app.activity.user;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import lib.analytics.Analytics;
import lib.ut.api.ApiConfig;
import lib.ut.fragment.form.BaseFragment;
import lib.ut.im.IMManager;
import lib.ut.im.model.IMUser;
import lib.ut.model.Profile;

import yt.co.app.App;
import yt.co.app.R;
import yt.co.app.activity.me.BusinessVerifyInfoActivity;

/**
 * @description 手机注册表单
 */
public class RegisterMobileFragment extends BaseFragment {
    @Override
    public void initData() {
        super.initData();
        if (App.isDebug()) {
        }
        // The button must be a TextView in the base layout, because this form has no layout of its
        // own.
        TextView v = (TextView) findView(R.id.user_edit_tv_btn);
        v.setText(R.string.confirm);

        // Account type 0 here; the email form passes 1.
        setAccountType(0);
    }

    @Override
    protected void onNext() {
        final Profile profile = Profile.getInstance();
        Analytics.trackEvent("cu_click_nextstep", String.valueOf(profile.getUserType()),
                "customId", String.valueOf(profile.getUserType()), false);

        // Event 16 is posted before the IM user is registered, so listeners run before the login
        // service starts.
        postEvent(16);

        IMUser.getInstance().setField(IMUser.IMUserField.id, profile.getString(Profile.ProfileField.uid));
        IMUser.getInstance().setField(IMUser.IMUserField.user_sig, profile.getString(Profile.ProfileField.user_sig));
        IMUser.getInstance().register();
        IMManager.getInstance().startLoginService();

        // For type 100 the finish is delayed 2000 ms, and the catch covers a null activity once
        // the fragment is detached.
        if (getUserType() == 100) {
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        getActivity().finish();
                    } catch (Exception e) {
                    }
                }
            }, 2000);
        } else {
            // The extras tell BusinessVerifyInfoActivity that it was reached from registration,
            // with enterType 1.
            Intent intent = new Intent(getActivity(), BusinessVerifyInfoActivity.class);
            intent.putExtra("real_name", profile.getString(Profile.ProfileField.real_name));
            intent.putExtra("userType", getUserType());
            intent.putExtra("isReg", true);
            intent.putExtra("enterType", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {
        if (eventId == 4) {
            // Unlike the email form, any exception thrown while refreshing the captcha is
            // swallowed here.
            try {
                refreshCaptcha();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("tmq", "setUserVisibleHint Register1MobileFrag hidden " + isVisibleToUser);
        // The captcha image is reloaded each time this page becomes visible, after the runnable
        // is delayed 1000 ms.
        if (isVisibleToUser) {
            post(new Runnable() {
                @Override
                public void run() {
                    String url = ApiConfig.buildCaptchaPicUrl();
                    presenter.loadImage(url).refresh();
                }
            }, 1000);
        }
    }
}
