/*
 * Tests of the ShareBoard popup from a demand's detail screen and from a web page. Each test finds
 * the share icon by walking the view tree, clicks it, and reaches the board through the screen's
 * private sharePopup field by reflection. It then clicks share targets and closes the board. The
 * web test first makes the page ask for the share item by feeding an action URL to the
 * WebViewClient, and reads the board's private params map.
 */
package lib.ut.share;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.ut.activity.WebViewActivity;
import lib.ut.model.Profile;
import lib.ut.ui.AesUtil;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.demand.PublishDemandDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sharing a demand: the detail screen's share icon opens the board; Friend hands the web-page
 * message to the WeChat SDK (not installed here, so nothing else happens); Cancel closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareBoardTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        Profile.getInstance().logout();
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    /**
     * Depth-first search for a clickable ImageView, in which a matching view is returned before
     * its children are looked at. Children are visited from last to first, so at one level a later
     * clickable ImageView wins over an earlier one. It returns null when nothing matches, and the
     * callers then fail on performClick.
     */
    private static View shareIcon(View v) {
        if (v instanceof ImageView && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = shareIcon(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void boardOpensSendsToWeChatAndCloses() throws Exception {
        // The intent carries the demand id, its type and a title as extras.
        PublishDemandDetailActivity screen = host.launch(PublishDemandDetailActivity.class,
                new Intent().putExtra("demand_id", "1").putExtra("demandType", "1").putExtra("title", "Demand"));
        host.run(800);
        // If the screen put up a dialog while loading, it is dismissed before the share icon in
        // the nav bar is clicked.
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        shareIcon(screen.getNavBar()).performClick();
        // The board is reachable only through the private sharePopup field, so reflection is used.
        java.lang.reflect.Field f = PublishDemandDetailActivity.class.getDeclaredField("sharePopup");
        f.setAccessible(true);
        ShareBoard board = (ShareBoard) f.get(screen);
        assertTrue(board.isShowing());

        // Friend hands the message to the WeChat SDK, and the host runs so that call can finish
        // before Cancel is clicked.
        board.getContentView().findViewById(R.id.wechat).performClick();
        host.run(500);
        board.getContentView().findViewById(R.id.share_cannel).performClick();
        host.run(300);
        assertFalse(board.isShowing());
    }

    @Test
    public void pageSharesItselfToMoments() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // open starts the web screen from the application context. The started intent is taken
        // from the application shadow and launched through the host, with the port taken from
        // Host.server.
        WebViewActivity.open(app, null, "http://127.0.0.1:" + Host.server().port() + "/page.html", "60");
        WebViewActivity screen = host.launch(WebViewActivity.class,
                org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        View right = screen.getTitleBar().getLayoutRight();
        // The right title item stays hidden until the page asks for the share item.
        assertEquals(View.GONE, right.getVisibility());

        // the page asks for the share item, its parameters encrypted as the app reads them
        String params = AesUtil.encryptCbc("{\"shareTitle\":\"Our page\",\"shareContent\":\"Read it\","
                + "\"shareLink\":\"http://site.example/p\"}", "0123456789abcdef").replace("\n", "");
        android.webkit.WebView web = lib.ys.util.view.LayoutUtil.findFirst(screen.getWindow().getDecorView(), android.webkit.WebView.class);
        // The action URL goes straight to the WebViewClient's shouldOverrideUrlLoading, as a page
        // link would. The params had their line breaks removed so the whole value stays on one
        // URL.
        org.robolectric.Shadows.shadowOf(web).getWebViewClient()
                .shouldOverrideUrlLoading(web, "ytwebaction://setRightShareItem?params=" + params);
        assertEquals(View.VISIBLE, right.getVisibility());

        shareIcon(right).performClick();
        java.lang.reflect.Field f = WebViewActivity.class.getDeclaredField("sharePopup");
        f.setAccessible(true);
        ShareBoard board = (ShareBoard) f.get(screen);
        assertTrue(board.isShowing());
        java.lang.reflect.Field p = ShareBoard.class.getDeclaredField("params");
        p.setAccessible(true);
        java.util.Map<?, ?> page = (java.util.Map<?, ?>) p.get(board);
        // The page's shareTitle, shareContent and shareLink end up under title, content and url in
        // the board's params.
        assertEquals("Our page", page.get("title"));
        assertEquals("Read it", page.get("content"));
        assertEquals("http://site.example/p", page.get("url"));

        // Moments is clicked and the host run; dissmiss then closes the board at once, with no run
        // in between.
        board.getContentView().findViewById(R.id.wechat_circle).performClick();
        host.run(500);
        board.getContentView().findViewById(R.id.dissmiss).performClick();
        assertFalse(board.isShowing());
    }
}
