/*
 * Checks the Home tab's popular-topics feed, whose rows carry a shop_type; the tests use article,
 * opportunity and user rows. feed opens the Home tab and returns the IndexNewsFrag after its load,
 * and first finds the index of the first row of a given shop_type. publish creates opportunities
 * through the server API as the signed-in user, so the feed has one to tap. Tests cover what a tap
 * opens for a guest, an account of type 200, a type-100 account below and at VIP level 1, loading
 * the next page on scroll, and the tip of an empty feed.
 */
package yt.co.app.frag;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.ut.activity.WebViewActivity;
import lib.ut.activity.web.UserPreviewWebViewActivity;
import lib.ut.frag.base.BaseTabFragment;
import lib.ut.model.IndexNewsModel;
import lib.ut.model.IndexNewsModel.IndexNewsModelField;
import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.demand.PublishDemandDetailActivity;
import yt.co.app.activity.user.LoginActivity;
import yt.co.app.frag.home.HomeTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The popular-topics feed of the Home tab: the server's rows, each opened by its shop_type. */
@RunWith(RobolectricTestRunner.class)
public class IndexNewsFragTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Profile.getInstance().logout();
    }

    private IndexNewsFrag feed() {
        BaseTabFragment home = HomeTab.open(host);
        IndexNewsFrag feed = HomeTab.page(home, IndexNewsFrag.class);
        host.run(500);
        return feed;
    }

    /** Publishes opportunities as the signed-in user, as another member's projects reach the feed. */
    private static void publish(int count) {
        for (int i = 0; i < count; i++) {
            // Each pass adds one opportunity named Solar park i, where + encodes a space; the
            // access token makes it the signed-in user's.
            Host.post("api/attract/att_add", "access_token=" + Profile.getInstance().getAccessToken()
                    + "&att_name=Solar+park+" + i + "&country_id=1&money_id=1&inv_money=500&type=att");
        }
    }

    private int first(IndexNewsFrag feed, String shopType) {
        for (int i = 0; i < feed.getData().size(); i++) {
            if (shopType.equals(feed.getItem(i).getString(IndexNewsModelField.shop_type))) {
                return i;
            }
        }
        // Failing here means the feed held no row of that type, not that a tap went wrong.
        throw new AssertionError("no " + shopType + " row");
    }

    @Test
    public void guestReadsAnArticleAndIsSentToLoginForAnOpportunity() {
        // A type-200 user publishes and then logs out, so the feed is read as a guest.
        host.signIn(200);
        publish(1);
        Profile.getInstance().logout();
        IndexNewsFrag feed = feed();
        int article = first(feed, "article");
        IndexNewsModel item = feed.getItem(article);
        HomeTab.tapRow(feed.getListView(), article);
        host.run(300);
        assertEquals(WebViewActivity.class, host.top().getClass());
        assertEquals(item.getString(IndexNewsModelField.url), host.top().getIntent().getStringExtra("data"));
        host.top().finish();

        // A guest tapping an opportunity is sent to LoginActivity instead of the detail.
        HomeTab.tapRow(feed.getListView(), first(feed, "opportunity"));
        host.run(300);
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void opportunityNeedsACompanyAccountOfVipLevelOne() {
        host.signIn(200);
        publish(1);
        IndexNewsFrag feed = feed();
        HomeTab.tapRow(feed.getListView(), first(feed, "opportunity"));
        // For user type 200 the tap shows the not-company tip in a dialog, which is dismissed
        // before the next row is tapped.
        assertTrue(host.describe(), host.describe().contains(feed.getString(R.string.str_not_co_tip_content)));
        host.dialog().dismiss();

        int user = first(feed, "user");
        HomeTab.tapRow(feed.getListView(), user);
        host.run(300);
        assertEquals(UserPreviewWebViewActivity.class, host.top().getClass());
        // A user row opens that member's preview page, passing the row's uid.
        assertEquals(feed.getItem(user).getString(IndexNewsModelField.uid), host.top().getIntent().getStringExtra("uid"));
    }

    @Test
    public void vipCompanyOpensTheOpportunity() {
        host.signIn(100);
        publish(1);
        IndexNewsFrag feed = feed();
        int opp = first(feed, "opportunity");
        HomeTab.tapRow(feed.getListView(), opp);
        // A type-100 account at level 0 gets the not-VIP tip instead.
        assertTrue(host.describe().contains(feed.getString(R.string.str_not_vip_tip_content)));
        host.dialog().dismiss();

        // Raising only the local Profile level to 1 is enough for the same row to open
        // PublishDemandDetailActivity, with the row's id as demand_id.
        Profile.getInstance().put(Profile.ProfileField.level, 1);
        HomeTab.tapRow(feed.getListView(), opp);
        host.run(300);
        assertEquals(PublishDemandDetailActivity.class, host.top().getClass());
        Intent i = host.top().getIntent();
        assertEquals(feed.getItem(opp).getString(IndexNewsModelField.id), i.getStringExtra("demand_id"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        host.signIn(200);
        publish(25);
        IndexNewsFrag feed = feed();
        // With 25 published, the first page holds 20 rows and the newest opportunity, Solar park
        // 24, is at row 1.
        assertEquals(20, feed.getData().size());
        assertEquals("Solar park 24", feed.getItem(1).getString(IndexNewsModelField.att_name));

        android.widget.ListView list = feed.getListView();
        // the list reports the last row scrolled into view, as it does when the user reaches it
        shadowOf(list).getOnScrollListener().onScroll(list, 15, 5, 20);
        host.run(500);
        assertTrue(feed.getData().size() > 20);
        assertEquals(2, feed.getPageNo());
    }

    @Test
    public void emptyFeedShowsTheNoInformationTip() {
        // All three sources are withdrawn here and restored in finally, index by index, so later
        // tests keep their data.
        String[] kinds = {"articles", "attracts", "users"};
        java.util.List<java.util.List<java.util.Map<String, Object>>> held = new java.util.ArrayList<>();
        for (String kind : kinds) {
            held.add(Host.server().withdraw(kind));
        }
        try {
            IndexNewsFrag feed = feed();
            assertEquals(0, feed.getData().size());
            android.widget.TextView tip = (android.widget.TextView) feed.getView().findViewById(R.id.empty_tv);
            assertEquals(feed.getString(R.string.empty_tip_no_information), tip.getText().toString());
            // isShown requires the tip and all its parents to be visible, not only its text to
            // match.
            assertTrue(tip.isShown());
        } finally {
            for (int i = 0; i < kinds.length; i++) {
                Host.server().restore(kinds[i], held.get(i));
            }
        }
    }
}
