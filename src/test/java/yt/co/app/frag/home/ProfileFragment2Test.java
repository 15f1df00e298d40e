package yt.co.app.frag.home;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.ut.activity.SetupActivity;
import lib.ut.activity.me.NewMyProfileActivity;
import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.NewMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Me tab of the main screen: the header the server's user fills, refresh, and its rows. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragment2Test {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        Profile.getInstance().logout();
        ConfigPrefs.getInstance().put("last_check_new", System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    private NewMainActivity openMeTab() {
        NewMainActivity main = host.launch(NewMainActivity.class, new Intent().putExtra("main_mode", 0));
        host.run(1000);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_layout_tab);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        host.run(1000);
        return main;
    }

    private static ProfileFragment2 meTab(NewMainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment2) {
                return (ProfileFragment2) f;
            }
        }
        throw new AssertionError("no Me tab");
    }

    @Test
    public void meTabShowsTheUserAndRefreshesFromTheServer() {
        host.signIn(100);
        NewMainActivity main = openMeTab();
        String name = Profile.getInstance().getString(Profile.ProfileField.user_name);
        assertEquals(name, ((TextView) host.view("profile_header_tv_name")).getText().toString());

        // the name changed elsewhere (another device); pulling the tab down fetches it
        Host.post("api/user/updateuser", "access_token=" + Profile.getInstance().getAccessToken() + "&user_name=Renamed");
        meTab(main).loadData();
        host.run(1500);
        assertEquals("Renamed", ((TextView) host.view("profile_header_tv_name")).getText().toString());
        assertEquals("Renamed", Profile.getInstance().getString(Profile.ProfileField.user_name));
    }

    @Test
    public void rowsOpenTheirScreens() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        host.signIn(100);
        NewMainActivity main = openMeTab();
        android.view.View tab = meTab(main).getView();
        Object[][] rows = {
                {R.id.rl_account_management, NewMyProfileActivity.class},
                {R.id.profile_header_layout_with_bg, NewMyProfileActivity.class},
                {R.id.user_company_edit_layout, yt.co.app.activity.me.NewCoBusinessInformationActivity.class},
                {R.id.publish_my_verify, yt.co.app.activity.me.BusinessVerifyInfoActivity.class},
                {R.id.publish_my_bank, yt.co.app.activity.me.NewCoBankCardAddActivity.class},
                {R.id.rl_feedback, yt.co.app.activity.me.FeedbackActivity.class},
        };
        for (Object[] row : rows) {
            tab.findViewById((Integer) row[0]).performClick();
            host.run(500);
            assertEquals(row[1], host.top().getClass());
            host.top().finish();
            host.run(300);
        }
        // the gear of the title bar
        clickable(meTab(main).getTitleBar()).performClick();
        host.run(500);
        assertEquals(SetupActivity.class, host.top().getClass());
    }

    private static android.view.View clickable(android.view.View v) {
        if (v instanceof android.widget.ImageView && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.view.View f = clickable(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
