/*
 * Signs in, opens the subscribed knowledge list directly and allows 1000 ms of simulated time for
 * the server's rows. It then checks that a seeded article title is shown and that tapping the
 * first row opens WebViewActivity with an http address.
 */
package lib.ut.activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.frag.home.HomeTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The subscribed knowledge list (a manifest screen): the server's rows, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class UTSubscribeListActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Profile.getInstance().logout();
    }

    @Test
    public void subscribedArticlesOpenTheirPages() {
        host.signIn(100);
        UTSubscribeListActivity list = host.launch(UTSubscribeListActivity.class);
        host.run(1000);
        // The screen description is the failure message, so a failing run prints what the screen
        // actually showed.
        assertTrue(host.describe(), host.describe().contains("South Africa opens its power market"));

        HomeTab.tapRow(HomeTab.findList(list.getWindow().getDecorView()), 0);
        host.run(300);
        assertEquals(WebViewActivity.class, host.top().getClass());
        assertTrue(host.top().getIntent().getStringExtra("data").startsWith("http"));
    }
}
