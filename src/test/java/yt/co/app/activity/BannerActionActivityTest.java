/*
 * Fetches the server's banner list through the same parser the app uses and opens single banners
 * from it. The action banner is started in BannerActionActivity, and its first column's first row
 * is tapped to reach a WebViewActivity carrying that row's title. A banner forced to the h5 type
 * is started in BannerWebActivity, and its WebView must have loaded the banner's url. Each test
 * starts the test server and logs the profile out first.
 */
package yt.co.app.activity;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import lib.ut.activity.WebViewActivity;
import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.frag.BannerActionFrag;
import yt.co.app.frag.home.HomeTab;
import yt.co.app.model.Banner;
import yt.co.app.parser.ModelParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A banner the server sends, opened as the banner adapter opens it: its columns' services, or its page. */
@RunWith(RobolectricTestRunner.class)
public class BannerActionActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Profile.getInstance().logout();
    }

    /**
     * Which banner is which depends on the order the server returns them in: index 1 must have
     * columns, and index 0 must have a url.
     */
    private Banner banner(int index) throws Exception {
        List<Banner> banners = ModelParser.parseBanners(Host.post("api/index/banner", "language=en")).getList();
        return banners.get(index);
    }

    @Test
    public void actionBannerListsItsColumnsServices() throws Exception {
        // A bare Activity serves only as the context that start launches from.
        Activity from = host.launch(Activity.class);
        BannerActionActivity.start(from, banner(1));
        host.run(1000);
        BannerActionActivity screen = host.screen(BannerActionActivity.class);
        assertTrue(host.describe().contains("Memberships"));

        // The first fragment is taken to be the column; its list must hold at least one row for
        // the tap below.
        BannerActionFrag column = (BannerActionFrag) screen.getSupportFragmentManager().getFragments().get(0);
        assertTrue(column.getData().size() > 0);
        // The title is read before the tap so it can be matched against the "title" extra of the
        // opened page.
        String title = column.getItem(0).getString(yt.co.app.model.BannerAction.BannerActionField.title);
        HomeTab.tapRow(column.getListView(), 0);
        host.run(300);
        assertEquals(WebViewActivity.class, host.top().getClass());
        assertEquals(title, host.top().getIntent().getStringExtra("title"));
    }

    @Test
    public void webBannerShowsItsPage() throws Exception {
        Banner page = banner(0);
        // Setting the type here keeps the test from depending on the type the server sent for
        // banner 0.
        page.put(Banner.BannerField.type, "h5");
        Activity from = host.launch(Activity.class);
        BannerWebActivity.start(from, page);
        host.run(500);
        BannerWebActivity web = host.screen(BannerWebActivity.class);
        WebView view = (WebView) web.findViewById(yt.co.app.R.id.web_view_ex_wv);
        // Robolectric's shadow records the last url passed to the WebView, so no page has to
        // actually load.
        assertEquals(page.getString(Banner.BannerField.url), shadowOf(view).getLastLoadedUrl());
    }
}
