/*
 * A single Robolectric test of logging out. It signs in, opens the main screen and checks that no
 * guest tab is shown and that the cookies hold the token. It then taps the Settings footer button
 * and waits up to 10 s for a GuestTabFragment to appear. After that it checks that the profile is
 * logged out, that the server no longer accepts the old token, and that the cookies have lost it.
 */
package lib.ut.activity;

import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.ut.model.Profile;
import lib.ut.ui.CookieUtil;
import yt.co.app.Host;
import yt.co.app.activity.NewMainActivity;
import yt.co.app.frag.home.GuestTabFragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logging out from Settings: event 4 turns the main screen to the guest tabs, /api/user/logout
 * ends the session on the server and the cookies lose the user's token.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private Host host;

    @Before
    public void setUp() {
        Host.server();
        Profile.getInstance().logout();
        host = new Host();
    }

    /**
     * True if any fragment held by the main screen's support fragment manager is a guest tab.
     */
    private static boolean showsGuestTab(NewMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuestTabFragment) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loggingOutEndsTheSessionAndShowsTheGuestState() {
        host.signIn(100);
        host.run(1500);
        // The token is kept before logging out, for the server and cookie checks at the end.
        String token = Profile.getInstance().getAccessToken();
        NewMainActivity main = host.launch(NewMainActivity.class);
        host.run(1000);
        assertFalse(showsGuestTab(main));
        assertTrue(CookieUtil.getCookies().contains(token));

        host.launch(SetupActivity.class);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.click("btn_footer_tv");
        host.await(() -> showsGuestTab(main), 10000);
        host.run(500);

        assertTrue(showsGuestTab(main));
        assertFalse(Profile.getInstance().isLogin());
        // The old token is sent straight to api/user/getuser; once the session has ended, the
        // reply is expected to contain 60000.
        assertTrue(Host.post("api/user/getuser", "access_token=" + token).contains("60000"));
        assertFalse(CookieUtil.getCookies().contains(token));
    }
}
