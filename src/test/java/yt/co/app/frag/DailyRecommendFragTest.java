/*
 * Drives the knowledge-push page of the Home tab through the app and the test server. openPush
 * signs in a user of type 100, and showPush switches the Home tab to that page and returns its
 * DailyRecommendFrag so tests can read the loaded cards. The tests tap a card and its first news
 * row into WebViewActivity and walk the three choices of the news feedback dialog. A further test
 * withdraws the server's daily pushes to see the empty page, which offers the VIP purchase at
 * level 0 and a retry at level 1.
 */
package yt.co.app.frag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import android.widget.TextView;

import lib.ut.activity.UTSubscribeSetActivity;
import lib.ut.activity.WebViewActivity;
import lib.ut.frag.base.BaseTabFragment;
import lib.ut.model.DailyRecommend;
import lib.ut.model.DailyRecommend.DailyRecommendField;
import lib.ut.model.Profile;
import lib.ut.view.NewsFeedbackDialog;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.me.NewsFeedbackActivity;
import yt.co.app.frag.home.HomeTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The knowledge push sub-tab of the Home tab: the daily cards, their news rows and the feedback. */
@RunWith(RobolectricTestRunner.class)
public class DailyRecommendFragTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        // Every test starts logged out; openPush and the empty-page test sign in themselves.
        Profile.getInstance().logout();
    }

    private DailyRecommendFrag openPush() {
        host.signIn(100);
        return showPush();
    }

    private DailyRecommendFrag showPush() {
        BaseTabFragment home = HomeTab.open(host);
        // The page is reached by tapping its tab title and given time to load before the fragment
        // is looked up.
        host.clickText(home.getString(R.string.str_knowledge_push));
        host.run(500);
        return HomeTab.page(home, DailyRecommendFrag.class);
    }

    @Test
    public void cardAndNewsRowOpenTheirPages() {
        DailyRecommendFrag push = openPush();
        DailyRecommend card = push.getItem(0);
        assertTrue(host.describe().contains(card.getString(DailyRecommendField.title)));

        host.click("rl_top");
        assertEquals(WebViewActivity.class, host.top().getClass());
        // The card's url is passed unchanged as the data extra.
        assertEquals(card.getString(DailyRecommendField.url), host.top().getIntent().getStringExtra("data"));
        // Finishing returns to the Home tab so the next click finds the news row.
        host.top().finish();

        host.click("ll_recommend_item1");
        assertEquals(WebViewActivity.class, host.top().getClass());
        assertTrue(host.top().getIntent().getStringExtra("data").startsWith("http"));
    }

    @Test
    public void feedbackChoicesSendOrOpenTheirScreens() {
        DailyRecommendFrag push = openPush();
        // Opens the feedback dialog for the first news row; it is opened again before each of the
        // three choices.
        host.click("iv_backup1");
        host.run(300);
        assertTrue(host.dialog() instanceof NewsFeedbackDialog);
        host.clickText(push.getString(R.string.news_feedback_type2));
        host.run(300);
        assertEquals(push.getString(R.string.news_feedback_ok), ShadowToast.getTextOfLatestToast());
        // The type2 choice is stored as type 2 in the server's first news_feedback record, whose
        // news_id is checked against the subscribe screen below.
        Map<String, Object> sent = Host.server().records("news_feedback").get(0);
        assertEquals("2", String.valueOf(sent.get("type")));

        host.click("iv_backup1");
        host.run(300);
        host.clickText(push.getString(R.string.str_subscribe_setting));
        assertEquals(UTSubscribeSetActivity.class, host.top().getClass());
        // news_id travels as a long extra, so both sides are compared as strings.
        assertEquals(String.valueOf(sent.get("news_id")),
                String.valueOf(host.top().getIntent().getLongExtra("news_id", 0)));
        host.top().finish();

        host.click("iv_backup1");
        host.run(300);
        host.clickText(push.getString(R.string.feedback));
        assertEquals(NewsFeedbackActivity.class, host.top().getClass());
        // Submitting with no text only shows the input prompt; after typing, the text reaches the
        // server's news_feedback records.
        host.click("tv_submit");
        assertEquals(push.getString(R.string.input_feedback_content), ShadowToast.getTextOfLatestToast());
        host.type("feedback_content", "Not about my industry");
        host.click("tv_submit");
        host.run(500);
        assertEquals(push.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Host.server().records("news_feedback").toString().contains("Not about my industry"));
    }

    @Test
    public void emptyPushOffersTheUpgradeBelowLevelOneElseARetry() {
        // The daily pushes are withdrawn for this test and put back in finally, so a failed
        // assertion does not leave later tests with an empty server.
        List<Map<String, Object>> pushes = Host.server().withdraw("daily_push");
        try {
            host.signIn(100);
            DailyRecommendFrag push = showPush();
            String tab = push.getString(R.string.str_knowledge_push);
            String nothing = push.getString(R.string.empty_tip_no_content);
            // At level 0 the empty page shows the remind button, which opens buyvip.html with
            // user_level=0.
            assertEquals(android.view.View.VISIBLE, host.view("tv_recommend_remind_btn").getVisibility());
            host.click("tv_recommend_remind_btn");
            assertEquals(WebViewActivity.class, host.top().getClass());
            assertTrue(host.top().getIntent().getStringExtra("data").endsWith("buyvip.html?user_level=0"));
            host.top().finish();

            // A second Host opens the Home tab again after the level change, so the page is loaded
            // under level 1.
            Host fresh = new Host();
            // the member has become VIP level 1 on the server
            for (Map<String, Object> u : Host.server().records("users")) {
                if (String.valueOf(u.get("uid")).equals(Profile.getInstance().getUid())) {
                    u.put("level", 1);
                }
            }
            Profile.getInstance().put(Profile.ProfileField.level, 1);
            BaseTabFragment home = HomeTab.open(fresh);
            fresh.clickText(tab);
            fresh.run(500);
            android.view.View page = HomeTab.page(home, DailyRecommendFrag.class).getView();
            assertEquals(nothing, ((TextView) page.findViewById(R.id.empty_tv)).getText().toString());
            assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.empty_tv_retry).getVisibility());
            assertEquals(android.view.View.GONE, page.findViewById(R.id.tv_recommend_remind_btn).getVisibility());
            // Restoring the pushes before the retry lets it load them; pushes is then replaced by
            // an empty list so the finally block adds nothing more.
            Host.server().restore("daily_push", pushes);
            int count = pushes.size();
            pushes = java.util.Collections.emptyList();
            final DailyRecommendFrag again = HomeTab.page(home, DailyRecommendFrag.class);
            page.findViewById(R.id.empty_tv_retry).performClick();
            // Waits up to 3000 for the retry to bring data, then expects exactly the number of
            // restored pushes.
            fresh.await(() -> again.getData().size() > 0, 3000);
            assertEquals(count, again.getData().size());
        } finally {
            Host.server().restore("daily_push", pushes);
        }
    }
}
