/*
 * Shows a detail screen in a view pager with one SrDetailFrag and a title bar with a back button
 * and a call action. The profile to contact arrives through event 25. The call action does nothing
 * until that event has set the profile. A user who is not logged in gets event 20; a logged-in
 * user is tracked in analytics and event 19 is posted with the profile.
 */
package yt.co.app.activity.user;

import android.support.v4.app.Fragment;
import android.view.View;

import lib.analytics.Analytics;
import lib.ut.activity.base.BaseVPActivity;
import lib.ut.model.Profile;

import yt.co.app.R;
import yt.co.app.frag.SrDetailFrag;

public class BizSrDetailActivity extends BaseVPActivity {
    @Override
    public void initData() {
        addFragment((Fragment) new SrDetailFrag());
    }

    @Override
    public void initViews() {
        findTextView(R.string.title_ao_detail);

        initBackBar();

        setClickListener(R.string.call_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile is null until event 25 arrives, so early taps are ignored.
                if (profile != null) {
                    Profile loginInfo = Profile.getInstance();
                    if (!loginInfo.isLogin()) {
                        postEvent(20);
                    } else {
                        // The analytics event records the current user's type and the uid of the
                        // profile being contacted.
                        Analytics.onEvent("cu_click_tradinghall", String.valueOf(loginInfo.getUserType()), "uid", String.valueOf(profile.getUid()), false);

                        postEvent(19, profile);
                    }
                }
            }
        });
    }

    private Profile profile;

    @Override
    public void onEvent(int eventType, Object data) {
        super.onEvent(eventType, data);

        if (eventType == 25) {
            // The data is cast to Profile with no type check, so event 25 must always carry a
            // Profile.
            profile = (Profile) data;
        }
    }
}
