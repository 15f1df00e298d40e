/*
 * Opens WebViewActivity through buildIntent with a title and an address, and checks the shown
 * title and the loaded address. follow then feeds links straight to the page's WebViewClient to
 * drive its ytwebaction actions: share item, closing, business list, buying a product, login, and
 * links within the site or to another site. started takes the next started intent and requires
 * that the manifest resolves it, so an action string with no screen behind it fails the test.
 * Further tests send a pdf address to the copy tip screen and check that the slow-load prompt
 * appears, but not after the page is closed.
 */
package lib.ut.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lib.ut.api.ApiConfig;
import lib.ut.model.Profile;
import lib.ut.ui.AesUtil;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page: its title and address, and the ytwebaction:// links its page sends (driven here as
 * the page would send them, since no page renders under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Profile.getInstance().logout();
    }

    private WebViewActivity open(String title, String url) {
        Activity from = host.launch(Activity.class);
        // Each page is launched from a plain Activity, which buildIntent takes as its context.
        return host.launch(WebViewActivity.class, WebViewActivity.buildIntent(from, title, url, "60"));
    }

    /** The page asks for a link, as its script would. */
    private void follow(WebViewActivity page, String link) {
        WebView web = lib.ys.util.view.LayoutUtil.findFirst(page.getWindow().getDecorView(), WebView.class);
        // Calls the client the page installed, then idles the main looper so any screen it started
        // or view it changed is in place before the asserts.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The next screen the page asked for, as Android resolves it from the manifest. */
    private static Intent started(Activity page) {
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertNotNull("no screen for " + next.getAction(),
                page.getPackageManager().resolveActivity(next, 0));
        return next;
    }

    @Test
    public void pageShowsTitleLoadsUrlTakesShareItemAndCloses() throws Exception {
        String url = ApiConfig.getSiteUrl() + "article.html?id=1";
        WebViewActivity page = open("Solar guide", url);
        assertTrue(host.describe().contains("Solar guide"));
        assertEquals(url, shadowOf(lib.ys.util.view.LayoutUtil.findFirst(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // The share params are JSON encrypted with CBC and the given key, with newlines removed;
        // the page decrypts them, shows the right title-bar item and keeps shareLink as shareUrl.
        String share = AesUtil.encryptCbc("{\"shareTitle\":\"Read this\",\"shareLink\":\"http://x/s\"}",
                "0123456789abcdef").replace("\n", "");
        follow(page, "ytwebaction://setRightShareItem?params=" + share);
        assertEquals(View.VISIBLE, page.getTitleBar().getLayoutRight().getVisibility());
        assertEquals("http://x/s", page.shareUrl);

        follow(page, "ytwebaction://actionPopWebVC");
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageLinksOpenTheAppsScreens() throws Exception {
        WebViewActivity page = open(null, ApiConfig.getSiteUrl() + "service.html");
        follow(page, "ytwebaction://toBusinessList"); // an action link without its value: ignored
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        follow(page, "ytwebaction://toBusinessList?uid=7");
        Intent list = started(page);
        assertEquals("yt.co.app.app.my_publish_demand_detail", list.getAction());
        assertEquals("7", list.getStringExtra("uid"));

        // Buy params use the ECB helper, which takes no key here; goods id 3 and name Visa reach
        // the buy order screen as extras.
        String buy = AesUtil.encryptEcb("{\"goods_id\":3,\"price\":120,\"goods_name\":\"Visa\"}").replace("\n", "");
        follow(page, "ytwebaction://actionBuyServiceProduct?params=" + buy);
        Intent order = started(page);
        assertEquals("yt.co.app.app.buy_service_order", order.getAction());
        assertEquals(3, order.getIntExtra("goods_id", 0));
        assertEquals("Visa", order.getStringExtra("goods_name"));

        // The site's login page is not loaded in place: it starts the login screen and finishes
        // this page, so a second page is opened for the rest of the test.
        follow(page, ApiConfig.getSiteUrl() + "user/login.html");
        assertEquals("yt.co.app.app.login_action", started(page).getAction());
        assertTrue(page.isFinishing());

        WebViewActivity other = open(null, ApiConfig.getSiteUrl() + "service.html");
        follow(other, "ytwebaction://actionNeedLogin");
        assertEquals("yt.co.app.app.login_action", started(other).getAction());

        // a page of the site loads in place; another site's page opens in the browser
        WebView web = lib.ys.util.view.LayoutUtil.findFirst(other.getWindow().getDecorView(), WebView.class);
        follow(other, ApiConfig.getSiteUrl() + "article.html?id=2");
        assertEquals(ApiConfig.getSiteUrl() + "article.html?id=2", shadowOf(web).getLastLoadedUrl());
        follow(other, "http://elsewhere.example/offer.html");
        Intent browser = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://elsewhere.example/offer.html", browser.getDataString());
        // The other site's link did not load in the page, which still holds the site page as its
        // last address.
        assertEquals(ApiConfig.getSiteUrl() + "article.html?id=2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pdfAddressShowsTheCopyTip() {
        Activity from = host.launch(Activity.class);
        String pdf = ApiConfig.getSiteUrl() + "files/report.pdf";
        WebViewActivity.open(from, null, pdf, "60");
        host.run(300);
        assertEquals(ContentsTipActivity.class, host.top().getClass());
        host.click("tv_commend");
        assertEquals(from.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) from.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pdf, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aSlowPageOffersToWait() {
        WebViewActivity page = open(null, ApiConfig.getSiteUrl() + "service.html");
        // 11500 ms of simulated time pass without the page finishing its load, long enough for the
        // wait tip to show.
        host.run(11500);
        assertTrue(host.describe(), host.describe().contains(page.getString(R.string.webview_load_tip)));
    }

    @Test
    public void aClosedPageShowsNoWaitPrompt() {
        open(null, ApiConfig.getSiteUrl() + "service.html");
        host.run(2000);
        // Every screen is closed 2000 ms in; the further 11000 ms must bring up no prompt, so
        // either no dialog was made or the latest one is not showing.
        Host.endScreens();
        host.run(11000);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == null || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
