/*
 * Tests the main screen the splash opens, checking its five tabs for guests, logged-in users and
 * businesses. It also covers the user data merged from the server, the upgrade logout, the update
 * check, push pages and the resume splash. setUp ends old screens, logs out and stamps a recent
 * update check. Each test then signs in as needed and opens the screen through openMain. The
 * helpers click a tab by its position in the tab bar, walk all five tabs, and find a tab's
 * fragment by class.
 */
package yt.co.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.ut.activity.WebViewActivity;
import lib.ut.activity.dialog.UpdateDialogActivity;
import lib.ut.im.prefs.SpHelper;
import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;
import lib.ut.view.PermissionHintDialog;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.user.LoginActivity;
import yt.co.app.frag.home.GuestTabFragment;
import yt.co.app.frag.home.HomeTabFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as the splash opens it: its tabs, the user's data, the update check, a push's page. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        Profile.getInstance().logout();
        // an update check just made: the two-minute rule skips it unless a test clears this
        ConfigPrefs.getInstance().put("last_check_new", System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    private NewMainActivity openMain(Intent intent) {
        // Every launch here uses main_mode 0, the mode the splash passes for a normal entry.
        return host.launch(NewMainActivity.class, intent.putExtra("main_mode", 0));
    }

    /**
     * index is the child's position in the tab layout; position i is expected to show pager page
     * i, as walkTabs checks.
     */
    private static void clickTab(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.main_layout_tab)).getChildAt(index).performClick();
    }

    /** A logged-in user opens each of the five tabs in turn, without being sent to log in. */
    private void walkTabs(NewMainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
        for (int i = 0; i < 5; i++) {
            clickTab(main, i);
            // peekNextStartedActivity does not consume the intent, so any login redirect raised by
            // the click would fail here.
            assertNull(shadowOf(main).peekNextStartedActivity());
            host.run(300);
            assertEquals(i, pager.getCurrentItem());
        }
    }

    private static <T extends Fragment> T tab(NewMainActivity main, Class<T> cls) {
        // This returns the first fragment of the class that the fragment manager holds, or null
        // when none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    @Test
    public void guestIsAskedToLogInAtOnceAndOnTabsOneToFourAndExitsOnSecondBack() {
        NewMainActivity main = openMain(new Intent());
        // getNextStartedActivity consumes the login intent from the launch, so the loop below sees
        // only the intents from the tab clicks.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tab(main, GuestTabFragment.class) != null);

        // Tab 0 stays open to a guest; tabs 1 to 4 each start the login screen.
        clickTab(main, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        for (int i = 1; i <= 4; i++) {
            clickTab(main, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }

        // The first Back only shows the press-again toast; the second one finishes the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.toast_press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedInUserGetsTheStoragePermissionHint() {
        host.signIn(100);
        NewMainActivity main = openMain(new Intent());
        host.run(500);
        assertTrue(host.dialog() instanceof PermissionHintDialog);
        assertTrue(tab(main, HomeTabFragment.class) != null);
        assertEquals(main, host.top());
        walkTabs(main);
    }

    @Test
    public void tabsShowTheirContentWhenShownAgainInAnyOrder() {
        host.signIn(100);
        NewMainActivity main = yt.co.app.frag.home.ServiceTabTest.openTab(host, 1);
        // The order revisits tabs 4 and 1 and ends on tab 1. The invest knowledge fragment must
        // still be shown after being hidden and shown again.
        for (int index : new int[]{4, 1, 3, 4, 1}) {
            clickTab(main, index);
            host.run(300);
        }
        assertTrue(yt.co.app.frag.home.ServiceTabTest.frag(main, yt.co.app.frag.InvestKnowledgeFragment.class).getView().isShown());
    }

    @Test
    public void aLanguageSwitchRelabelsTheTabBar() {
        // The language starts as English. Each pass taps the setup entry labelled in the current
        // language, confirms, then reads the first tab label in the other language. The first pass
        // switches to Chinese and the second switches back.
        ConfigPrefs.getInstance().putValue("language", (Object) "en");
        host.signIn(100);
        NewMainActivity main = yt.co.app.frag.home.ServiceTabTest.openTab(host, 1);
        for (String[] labels : new String[][]{{"Language", "首页"}, {"切换语言", "Home"}}) {
            host.launch(lib.ut.activity.SetupActivity.class);
            // Setup may open with a dialog over it, which would block the text click.
            if (host.dialog() != null) {
                host.dialog().dismiss();
            }
            host.clickText(labels[0]);
            host.click("dialog_tv_confirm");
            host.run(300);
            assertEquals(labels[1], ((android.widget.TextView) ((ViewGroup) main.findViewById(R.id.main_layout_tab)).getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void unverifiedBusinessIsSentToVerification() {
        // Signing in with user_type 200 is the unverified-business case. The main screen starts
        // the verify action with enterType 1 but still shows the guest tab.
        host.signIn(200);
        NewMainActivity main = openMain(new Intent());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("yt.co.app.app.bussiness_verify", next.getAction());
        assertEquals(1, next.getIntExtra("enterType", 0));
        assertTrue(tab(main, GuestTabFragment.class) != null);
        walkTabs(main);
    }

    @Test
    public void userDataIsMergedFromTheServerWithEvent11() {
        String mobile = host.signIn(100);
        Map<String, Object> user = null;
        // The server's record for this mobile is edited directly, so the name can only reach the
        // profile through the fetch the main screen makes.
        for (Map<String, Object> u : Host.server().records("users")) {
            if (mobile.equals(String.valueOf(u.get("mobile")))) {
                user = u;
            }
        }
        user.put("user_name", "Renamed on the web");
        final List<Integer> events = new ArrayList<>();
        // The listener records every event and removes itself at 11, so it does not stay
        // registered after the test.
        EventBus.getInstance().register(new EventBus.EventListener() {
            @Override
            public void onEvent(int event, Object data) {
                events.add(event);
                if (event == 11) {
                    EventBus.getInstance().unregister(this);
                }
            }
        });

        openMain(new Intent());
        host.run(1000);
        assertEquals("Renamed on the web", Profile.getInstance().getString(Profile.ProfileField.user_name));
        assertTrue(events.contains(11));
    }

    @Test
    public void anUpgradeLogsTheUserOut() {
        host.signIn(100);
        Context app = RuntimeEnvironment.getApplication();
        // The installed versionCode 5 is set above the cached 4. Opening the main screen then logs
        // the user out, stores 5 and asks for a login.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 5;
        ConfigPrefs.getInstance().put("version_code_cache", 4);

        NewMainActivity main = openMain(new Intent());
        assertFalse(Profile.getInstance().isLogin());
        assertEquals(5, ConfigPrefs.getInstance().getInt("version_code_cache"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRebuildsTheTabsAndFetchesTheBankCardState() {
        NewMainActivity main = openMain(new Intent());
        host.run(300);
        // The cached bank card state is removed first, so the assertion only passes if the login
        // fetched it again.
        SpHelper.getInstance().remove("bank_card");

        host.signIn(100);
        host.run(500);
        assertTrue(tab(main, HomeTabFragment.class) != null);
        // the bank card state as /api/user/get_bank answered it
        assertEquals("1", SpHelper.getInstance().getString("bank_card"));
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialogAtMostEveryTwoMinutes() {
        host.signIn(100);
        // Clearing the stamp allows the first open to check. The second open falls within two
        // minutes of that check, so no dialog is shown.
        ConfigPrefs.getInstance().put("last_check_new", 0L);
        Host.server().publishVersion(2);
        try {
            openMain(new Intent());
            host.run(1000);
            assertEquals(UpdateDialogActivity.class, host.top().getClass());
            host.top().finish();

            openMain(new Intent());
            host.run(1000);
            assertEquals(NewMainActivity.class, host.top().getClass());
        } finally {
            // Version 1 is published again even if an assertion fails, so later tests see no
            // update.
            Host.server().publishVersion(1);
        }
    }

    @Test
    public void pushMessageOfType3OpensItsPage() {
        host.signIn(100);
        String url = Host.server().url() + "article/1";
        // Type 3 opens WebViewActivity with the message's url passed as its data extra.
        openMain(new Intent().putExtra("push_message", "{\"msgType\":3,\"url\":\"" + url + "\"}"));
        host.run(500);
        assertEquals(WebViewActivity.class, host.top().getClass());
        assertEquals(url, host.top().getIntent().getStringExtra("data"));
    }

    @Test
    public void resumeSplashShowsForTwoSecondsWhenCalcModeIsSet() {
        // calcMode and activityState are static, and calcMode is reset in finally so it does not
        // carry into other tests.
        yt.co.app.App.calcMode = true;
        yt.co.app.App.activityState = 0;
        try {
            openMain(new Intent());
            host.run(700);
            // After 700 ms the resume splash is open with isNav 1 and activityState has become 1.
            // After a further 2100 ms it has finished.
            AppSplashActivity splash = host.screen(AppSplashActivity.class);
            assertEquals(1, splash.getIntent().getIntExtra("isNav", 0));
            assertEquals(1, yt.co.app.App.activityState);
            host.run(2100);
            assertTrue(splash.isFinishing());
        } finally {
            yt.co.app.App.calcMode = false;
        }
    }
}
