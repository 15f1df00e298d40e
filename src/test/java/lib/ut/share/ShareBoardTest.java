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

import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.demand.PublishDemandDetailActivity;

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
        PublishDemandDetailActivity screen = host.launch(PublishDemandDetailActivity.class,
                new Intent().putExtra("demand_id", "1").putExtra("demandType", "1").putExtra("title", "Demand"));
        host.run(800);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        shareIcon(screen.getNavBar()).performClick();
        java.lang.reflect.Field f = PublishDemandDetailActivity.class.getDeclaredField("sharePopup");
        f.setAccessible(true);
        ShareBoard board = (ShareBoard) f.get(screen);
        assertTrue(board.isShowing());

        board.getContentView().findViewById(R.id.wechat).performClick();
        host.run(500);
        board.getContentView().findViewById(R.id.share_cannel).performClick();
        host.run(300);
        assertFalse(board.isShowing());
    }
}
