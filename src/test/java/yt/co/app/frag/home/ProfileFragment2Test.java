/*
 * Robolectric tests for the Me tab of the main screen, the older MeActivity with its
 * ProfileFragment, and the scan screens. Setup closes all screens, logs out and stamps
 * last_check_new with the current time. Each test then signs in with an account type and opens a
 * screen. The tests tap header rows and title-bar icons and check which screen each one starts.
 * This is checked in one of two ways: by letting the screen open and reading host.top(), or by
 * opens(), which reads the intent recorded on the activity's shadow without launching it. pull
 * fires the tab's refresh listener by reflection. icons and clickable walk the view tree for
 * ImageViews that take taps.
 */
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
import yt.co.app.Screens;
import yt.co.app.activity.NewMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Me tab of the main screen (header, pull to refresh, rows per user type), the older Me screen, the scan pages. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragment2Test {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        // Screens left open by an earlier test are closed before this one starts.
        Host.endScreens();
        Profile.getInstance().logout();
        // Stores the current time as last_check_new before any screen opens.
        ConfigPrefs.getInstance().put("last_check_new", System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        // Closes every screen the test opened, so the next test starts with none.
        Host.endScreens();
    }

    /**
     * Opens the main screen in mode 0, dismisses any dialog it shows first, and taps the last tab,
     * the Me tab, whatever the number of tabs.
     */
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

    /**
     * Searches only the activity's top-level fragments, where the Me tab lives; it fails if the
     * tab is not among them.
     */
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
        // The fragment is looked up again for each pull, so the current instance's view is used.
        pull(meTab(main).getView());
        host.run(1500);
        assertEquals("Renamed", ((TextView) host.view("profile_header_tv_name")).getText().toString());
        assertEquals("Renamed", Profile.getInstance().getString(Profile.ProfileField.user_name));
        assertTrue(host.view("profile_header_tv_name").isShown());

        // a refresh that can't reach the server shows the error view; its retry loads the profile
        String root = System.getProperty(Host.API_ROOT);
        System.setProperty(Host.API_ROOT, "http://127.0.0.1:" + Screens.closedPort() + "/");
        pull(meTab(main).getView());
        host.run(1500);
        // On the failed refresh, the error layout's retry view is shown and the header name is
        // hidden.
        android.view.View retry = meTab(main).getView().findViewById(R.id.net_error_layout_retry);
        assertTrue(retry.isShown());
        assertTrue(!host.view("profile_header_tv_name").isShown());
        // The root is restored before the retry, and the name is changed once more, so "Again"
        // proves that the retry fetched the profile anew.
        System.setProperty(Host.API_ROOT, root);
        Host.post("api/user/updateuser", "access_token=" + Profile.getInstance().getAccessToken() + "&user_name=Again");
        retry.performClick();
        host.run(1500);
        assertEquals("Again", ((TextView) host.view("profile_header_tv_name")).getText().toString());
        assertTrue(host.view("profile_header_tv_name").isShown());
    }

    @Test
    public void rowsOpenTheirScreens() {
        // Camera and storage permissions are granted to the application before the tab opens.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        host.signIn(100);
        NewMainActivity main = openMeTab();
        android.view.View tab = meTab(main).getView();
        // Each row pairs a view id of the tab with the activity class its tap should bring to the
        // top.
        Object[][] rows = {
                {R.id.rl_account_management, NewMyProfileActivity.class},
                {R.id.profile_header_layout_with_bg, NewMyProfileActivity.class},
                {R.id.user_company_edit_layout, yt.co.app.activity.me.NewCoBusinessInformationActivity.class},
                {R.id.publish_my_verify, yt.co.app.activity.me.BusinessVerifyInfoActivity.class},
                {R.id.publish_my_bank, yt.co.app.activity.me.NewCoBankCardAddActivity.class},
                {R.id.rl_feedback, yt.co.app.activity.me.FeedbackActivity.class},
        };
        // Each tap is run until its screen is on top; that screen is then finished and the looper
        // run, so the main screen is on top for the next row.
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

    /** Pulls the tab's refresh layout down: the layout hands the pull to its refresh listener. */
    private static void pull(android.view.View tab) {
        android.support.v4.widget.SwipeRefreshLayout srl = (android.support.v4.widget.SwipeRefreshLayout)
                tab.findViewById(R.id.sr_scroll_layout);
        try {
            java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view and returns the class name of the screen it asked for (null for none). */
    private static String opens(android.app.Activity host, android.view.View v) {
        v.performClick();
        Intent next = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Maps a null class to null, so a table entry of null expects opens() to report no screen.
     */
    private static String name(Class<?> cls) {
        return cls == null ? null : cls.getName();
    }

    @Test
    public void rowsOfEachUserTypeOpenTheirScreens() {
        // Each row gives an account type, the screen its company row opens, and the screen its
        // bank row opens, or null when that row should start nothing.
        Object[][] types = {
                {200, yt.co.app.activity.me.NewBizBusinessInformationActivity.class, yt.co.app.activity.me.NewBizBankCardAddActivity.class},
                {500, yt.co.app.activity.me.NewGovBusinessInformationActivity.class, null},
                {600, yt.co.app.activity.me.NewParkBusinessInformationActivity.class, null},
                {700, yt.co.app.activity.me.NewCoBusinessInformationActivity.class, null},
        };
        for (Object[] type : types) {
            // Before each sign-in, the screens, any dialog and the previous login are cleared, so
            // the tab is built for the new account type.
            Host.endScreens();
            if (host.dialog() != null) {
                host.dialog().dismiss();
            }
            Profile.getInstance().logout();
            host.signIn((Integer) type[0]);
            ConfigPrefs.getInstance().putValue("first_show_state", true);
            NewMainActivity main = openMeTab();
            android.view.View tab = meTab(main).getView();
            Object[][] rows = {
                    {R.id.user_company_edit_layout, type[1]},
                    {R.id.profile_header_layout_with_bg, NewMyProfileActivity.class},
                    {R.id.rl_feedback, yt.co.app.activity.me.FeedbackActivity.class},
                    {R.id.publish_my_verify, yt.co.app.activity.me.BusinessVerifyInfoActivity.class},
                    {R.id.publish_my_bank, type[2]},
            };
            for (Object[] row : rows) {
                // The failure message names the type and the view's resource entry, for example
                // "500 publish_my_bank".
                assertEquals(type[0] + " " + tab.getResources().getResourceEntryName((Integer) row[0]),
                        name((Class<?>) row[1]), opens(main, tab.findViewById((Integer) row[0])));
            }
        }
    }

    /** The icons of a title bar that take a tap, left to right. */
    private static java.util.List<android.view.View> icons(android.view.View v, java.util.List<android.view.View> out) {
        if (v instanceof android.widget.ImageView && v.hasOnClickListeners() && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                icons(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void olderMeScreenOpensItsRows() {
        host.signIn(100);
        ConfigPrefs.getInstance().putValue("first_show_state", true);
        yt.co.app.activity.me.MeActivity me = host.launch(yt.co.app.activity.me.MeActivity.class);
        host.run(1000);
        ProfileFragment tab = null;
        // Keeps the last ProfileFragment among the screen's fragments.
        for (android.support.v4.app.Fragment f : me.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) {
                tab = (ProfileFragment) f;
            }
        }
        android.view.View root = tab.getView();
        assertEquals(name(yt.co.app.activity.me.NewCoBusinessInformationActivity.class), opens(me, root.findViewById(R.id.profile_company_edit)));
        assertEquals(name(lib.ut.activity.me.UserCustomFieldListActivity.class), opens(me, root.findViewById(R.id.profile_custom_edit)));
        java.util.List<android.view.View> bar = icons(tab.getTitleBar(), new java.util.ArrayList<android.view.View>());
        // The first icon of the title bar opens the settings screen, and the last one opens the
        // profile screen.
        assertEquals(name(SetupActivity.class), opens(me, bar.get(0)));
        assertEquals(name(NewMyProfileActivity.class), opens(me, bar.get(bar.size() - 1)));
        java.util.List<android.view.View> light = icons(root.findViewById(R.id.profile_display_title_bar_light), new java.util.ArrayList<android.view.View>());
        // In the light variant of the title bar, the last icon opens the older account screen.
        assertEquals(name(lib.ut.activity.me.MyProfileActivity.class), opens(me, light.get(light.size() - 1)));

        // the older account screen shows the account's name and mobile
        host.launch(lib.ut.activity.me.MyProfileActivity.class);
        String shown = host.describe();
        // host.describe() quotes each shown text, so the quotes make the check match the whole
        // name and the whole mobile number.
        assertTrue(shown, shown.contains("\"" + Profile.getInstance().getString(Profile.ProfileField.user_name) + "\""));
        assertTrue(shown, shown.contains("\"" + Profile.getInstance().getString(Profile.ProfileField.mobile) + "\""));
    }

    @Test
    public void scanPagesShowWhatTheirCodeShows() {
        lib.ut.activity.scanLife.ScanLifeActivity scan = host.launch(lib.ut.activity.scanLife.ScanLifeActivity.class);
        java.util.List<android.view.View> bar = icons(scan.getWindow().getDecorView(), new java.util.ArrayList<android.view.View>());
        // The first tappable shown icon on the scan screen finishes it.
        bar.get(0).performClick();
        assertTrue(scan.isFinishing());

        lib.ut.activity.scanLife.ScanFinishActivity done = host.launch(lib.ut.activity.scanLife.ScanFinishActivity.class);
        // The finish screen shows the quoted text "Scan complete", and its footer button finishes
        // it.
        assertTrue(host.describe().contains("\"Scan complete\""));
        host.click("btn_footer_tv");
        assertTrue(done.isFinishing());
    }

    /**
     * Returns the first ImageView with a click listener in depth-first order, whether or not it is
     * shown; it returns null when there is none.
     */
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
