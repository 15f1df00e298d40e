/*
 * Launches the headlines screen while logged out and checks that the first headline's title
 * appears on screen. Tapping the first row must open a WebViewActivity whose data extra is that
 * headline's url and whose title extra is the title_web_detail string.
 */
package yt.co.app.activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.ut.activity.WebViewActivity;
import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.frag.home.HomeTab;
import yt.co.app.model.Headline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The headlines (a manifest screen): the server's news, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class UTHeadlineActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        // Logging out gives each test a signed-out profile whatever an earlier test left behind.
        Profile.getInstance().logout();
    }

    @Test
    public void headlinesOpenTheirPages() {
        UTHeadlineActivity headlines = host.launch(UTHeadlineActivity.class);
        host.run(1000);
        // The adapter's first item is read after the one-second run, and it is the same row tapped
        // below, so its url can be compared with the opened page.
        Headline first = headlines.getItem(0);
        assertTrue(host.describe().contains(first.getString(Headline.HeadlineField.title)));

        HomeTab.tapRow(HomeTab.findList(headlines.getWindow().getDecorView()), 0);
        host.run(300);
        assertEquals(WebViewActivity.class, host.top().getClass());
        assertEquals(first.getString(Headline.HeadlineField.url), host.top().getIntent().getStringExtra("data"));
        assertEquals(headlines.getString(R.string.title_web_detail), host.top().getIntent().getStringExtra("title"));
    }
}
