/*
 * Robolectric tests that drive the main screen's third tab (child index 2 of its tab bar) and the
 * screens reached from it: the partners' list and its pickers, a partner's web page, special
 * services and offline products, and popular business. Before each test, openOverseasTab signs in,
 * refreshes the global config and opens the tab through ServiceTabTest.openTab. The tests then
 * find fragments with ServiceTabTest.frag and tap views or rows. After each step they run the
 * looper with host.run and check host.top(), the latest toast, or the records the server stored. A
 * web page's links are played by pageLink, which hands a ytwebaction URL straight to the page's
 * WebViewClient.
 */
package yt.co.app.frag.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lib.ut.activity.GuestBookActivity;
import lib.ut.activity.UserListActivity;
import lib.ut.activity.web.ProductWebViewActivity;
import lib.ut.activity.web.UserPreviewWebViewActivity;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.NewMainActivity;
import yt.co.app.frag.OverseasResourcesFragment;
import yt.co.app.frag.RecommendOverseasFragment;
import yt.co.app.frag.SpecialServiceFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yt.co.app.frag.home.ServiceTabTest.frag;
import static yt.co.app.frag.home.ServiceTabTest.openTab;
import static yt.co.app.frag.home.ServiceTabTest.tapRow;

/** The Overseas tab: partners and their pages, special services and offline products, popular business. */
@RunWith(RobolectricTestRunner.class)
public class OverseasTabTest {

    /**
     * A fresh Host for each test, signed in during setup; every step below runs the looper and
     * reads the top screen through it.
     */
    private Host host;
    /**
     * The main activity that openTab returned; tests look up the tab's fragments in it, nested
     * ones included.
     */
    private NewMainActivity main;

    @Before
    public void openOverseasTab() {
        // The server is reached before the Host is built and signed in, as in ServiceTabTest's
        // setup; tests later read its stored records through the same Host.server() call.
        Host.server();
        host = new Host();
        host.signIn(100);
        // what the splash does at the app's start: the global config (countries, industries)
        lib.ut.model.config.GlConfig.getInstance().refresh();
        main = openTab(host, 2);
    }

    /** What a link of the shown page does: the web view hands its ytwebaction URL to the screen. */
    static void pageLink(Activity a, String url) {
        // The first WebView found depth-first under the decor view is taken as the page's content.
        WebView w = lib.ys.util.view.LayoutUtil.findFirst(a.getWindow().getDecorView(), WebView.class);
        // Calling shouldOverrideUrlLoading on the shadow's client runs the page's handling of the
        // URL at once, with no page load and no waiting on the looper.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
    }

    /** Waits for the server's answer to show this toast. */
    private void toast(final String expected) {
        // Polls for up to 5000 ms until the latest toast equals the expected text; if the wait
        // ends without a match, the assertEquals that follows fails and shows both texts.
        host.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void partnersListByTypeAndOpenAPartnersPage() {
        // The parks entry of the resources fragment opens UserListActivity with its mType extra
        // set to 3.
        frag(main, OverseasResourcesFragment.class).getView().findViewById(R.id.ut_platform_park).performClick();
        host.run(1500);
        Activity list = host.top();
        assertTrue(list instanceof UserListActivity);
        assertEquals(3, list.getIntent().getIntExtra("mType", 0));
        // The screen's text, taken before any filter, serves as the failure message for the next
        // check.
        String shown = host.describe();
        AbsListView parks = ServiceTabTest.list(list.getWindow().getDecorView());
        // The total includes the list's header rows; later counts are compared with this same
        // total, so the headers cancel out.
        int all = parks.getCount();
        // More items than header rows means at least one park row is shown.
        assertTrue(shown, all > ((android.widget.ListView) parks).getHeaderViewsCount());

        // a country narrows the list; the country list's All (-1) and the industries' All (-1) do not
        host.clickText(list.getString(R.string.all_country));
        Activity picker = host.top();
        // The picker's expandable list is searched for the entry keyed "66", and returnResult
        // hands the picker's result back to the list screen, as finishing the picker would.
        yt.co.app.activity.FourInvestTest.pick((android.widget.ExpandableListView) ServiceTabTest.list(picker.getWindow().getDecorView()), "66");
        yt.co.app.activity.FourInvestTest.returnResult(picker, list);
        host.run(1500);
        assertTrue(parks.getCount() < all);
        // After the filter, the country button shows the picked name instead of All, so it is
        // found by that name.
        host.clickText(lib.ut.model.config.GlConfig.getInstance().getName("66"));
        picker = host.top();
        yt.co.app.activity.FourInvestTest.pick((android.widget.ExpandableListView) ServiceTabTest.list(picker.getWindow().getDecorView()), "-1");
        yt.co.app.activity.FourInvestTest.returnResult(picker, list);
        host.run(1500);
        // The count is back to the unfiltered total: the country picker's -1 entry clears the
        // filter.
        assertEquals(all, parks.getCount());
        host.clickText(list.getString(R.string.all_industry));
        picker = host.top();
        yt.co.app.activity.FourInvestTest.pick((android.widget.ExpandableListView) ServiceTabTest.list(picker.getWindow().getDecorView()), "-1");
        yt.co.app.activity.FourInvestTest.returnResult(picker, list);
        host.run(1500);
        // Choosing the industry picker's -1 entry leaves the total unchanged.
        assertEquals(all, parks.getCount());

        // the title's region, tapped by its words: a country of the continents, shown in the title; its All (0) is no filter
        host.clickText(list.getString(R.string.all));
        picker = host.top();
        yt.co.app.activity.FourInvestTest.pick((android.widget.ExpandableListView) ServiceTabTest.list(picker.getWindow().getDecorView()), "66");
        yt.co.app.activity.FourInvestTest.returnResult(picker, list);
        host.run(1500);
        assertTrue(parks.getCount() < all);
        // The title's name view shows the chosen country's name from GlConfig.
        assertEquals(lib.ut.model.config.GlConfig.getInstance().getName("66"),
                ((android.widget.TextView) host.view("title_country_selector_tv_name")).getText().toString());
        host.clickText(lib.ut.model.config.GlConfig.getInstance().getName("66"));
        picker = host.top();
        yt.co.app.activity.FourInvestTest.pick((android.widget.ExpandableListView) ServiceTabTest.list(picker.getWindow().getDecorView()), "0");
        yt.co.app.activity.FourInvestTest.returnResult(picker, list);
        host.run(1500);
        // The title picker's 0 entry clears the filter, so the total returns.
        assertEquals(all, parks.getCount());

        // Row 0 is the first park after the headers; tapping it opens the partner's preview page.
        tapRow(parks, 0);
        host.run(1500);
        assertTrue(host.top() instanceof UserPreviewWebViewActivity);
    }

    @Test
    public void partnersPageFollowsAndTakesAMessage() {
        // The recommended parks list sits on the resources fragment itself, so it is tapped
        // without opening the full list.
        View parks = frag(main, OverseasResourcesFragment.class).getView().findViewById(R.id.recommend_park_list);
        tapRow((AbsListView) parks, 0);
        host.run(300);
        // The row asks for the preview page from the application context, so followApp launches
        // that screen before it is checked.
        ServiceTabTest.followApp(host);
        Activity page = host.top();
        assertTrue(host.describe(), page instanceof UserPreviewWebViewActivity);
        // The left footer button toggles favouring: the first tap favours and the second
        // unfavours, and each result is confirmed by its toast from the server's answer.
        host.click("web_view_footer_layout_left");
        toast(page.getString(R.string.success_favorite));
        host.click("web_view_footer_layout_left");
        toast(page.getString(R.string.success_un_favorite));

        // chat: the profile has loaded, so the one-to-one chat opens
        host.click("web_view_footer_layout_right");
        host.run(1000);
        // The class is compared by simple name, since ChatActivity is not imported here.
        assertEquals("ChatActivity", host.top().getClass().getSimpleName());
        // Any dialog the chat screen shows is dismissed before that screen is finished, so the
        // preview page is on top again.
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.top().finish();
        host.run(300);

        // the page's leave-a-message link
        pageLink(page, "ytwebaction://actionShopFeedback?data={\"type\":3,\"resources_id\":\"1\",\"resources\":\"park\"}");
        host.run(1000);
        Activity book = host.top();
        assertTrue(host.describe(), book instanceof GuestBookActivity);
        // Fields and their hints are paired by index: field k is the one whose hint a submit shows
        // while fields k to 3 are still empty.
        String[] fields = {"edt_linkman", "edt_company", "edt_phone", "edt_content"};
        int[] hints = {R.string.guest_book_linkman_hint, R.string.guest_book_company_hint,
                R.string.guest_book_phone_hint, R.string.guest_book_desc_hint};
        // Each pass first submits with field k empty, checks that its hint is toasted, then fills
        // it. For k = 0, every field is empty and the linkman hint shows; once linkman is filled,
        // the next submit shows the company hint. The phone field (k == 2) gets digits, the others
        // get "text k".
        for (int k = 0; k < fields.length; k++) {
            host.click("tv_submit");
            assertEquals(book.getString(hints[k]), ShadowToast.getTextOfLatestToast());
            host.type(fields[k], k == 2 ? "13800000000" : "text " + k);
        }
        // With all four fields filled, the submit goes to the server, and the book screen finishes
        // once it answers.
        host.click("tv_submit");
        host.await(() -> book.isFinishing(), 5000);
        assertEquals(book.getString(R.string.guest_book_success), ShadowToast.getTextOfLatestToast());
        // The last stored message holds the content field's text, "text 3" from pass k = 3.
        java.util.List<java.util.Map<String, Object>> sent = Host.server().records("role_messages");
        assertEquals("text 3", sent.get(sent.size() - 1).get("question"));
    }

    @Test
    public void offlineProductsArePurchasedUnpaid() {
        // The special services list has rows before the sub-tab changes.
        View special = frag(main, SpecialServiceFragment.class).getView();
        AbsListView list = ServiceTabTest.list(special);
        assertTrue(list.getCount() > 0);
        OverseasTabFragment tab = frag(main, OverseasTabFragment.class);
        // The second sub-tab of the Overseas tab holds the offline products entry, so it is
        // selected before that entry is tapped by its text.
        tab.setCurrentTab(1);
        host.run(300);
        host.clickText(tab.getString(R.string.offline_products));
        host.run(1000);
        Activity page = host.top();
        assertTrue(page instanceof ProductWebViewActivity);
        // Buying product 4003 through the page's link stores an order on the server.
        pageLink(page, "ytwebaction://actionToPurchase?id=4003");
        toast(page.getString(R.string.str_success_purchase));
        // The newest order is the last record of the orders collection.
        java.util.Map<String, Object> order = Host.server().records("orders").get(Host.server().records("orders").size() - 1);
        assertEquals("4003", String.valueOf(order.get("goods_id")));
        // A pay_status of "0" shows that the purchase was recorded as unpaid.
        assertEquals("0", String.valueOf(order.get("pay_status")));

        // an unknown product: the server's message
        pageLink(page, "ytwebaction://actionToPurchase?id=999");
        toast("No such product");

        // a guest is sent to log in
        lib.ut.model.Profile.getInstance().logout();
        pageLink(page, "ytwebaction://actionToPurchase?id=4003");
        assertEquals("yt.co.app.app.login_action", shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void popularBusinessOpensDemandsForVipsOnly() {
        // The signed-in user's token lets the server add the entry on this user's behalf.
        String token = lib.ut.model.Profile.getInstance().getString(lib.ut.model.Profile.ProfileField.access_token);
        // An entry of type att named "Solar farm" is added straight through the API, so the
        // popular business list has a known row.
        Host.post("api/attract/att_add", "access_token=" + token + "&att_name=Solar+farm&type=att&inv_type=1");
        RecommendOverseasFragment popular = frag(main, RecommendOverseasFragment.class);
        // onRefresh reloads the fragment's list from the server, which now holds the added entry.
        popular.onRefresh();
        host.run(1500);
        AbsListView att = (AbsListView) popular.getView().findViewById(R.id.recommend_overseas_att_list);
        assertTrue(host.describe(), host.describe().contains("Solar farm"));

        // a member below VIP level 1 is told to become one
        tapRow(att, 0);
        host.run(300);
        assertTrue(host.dialog() != null);
        host.dialog().dismiss();
        // Raising the stored profile's level to 1 lets the same row open the demand's detail
        // screen instead of the prompt.
        lib.ut.model.Profile.getInstance().put(lib.ut.model.Profile.ProfileField.level, 1);
        tapRow(att, 0);
        host.run(1500);
        assertEquals("PublishDemandDetailActivity", host.top().getClass().getSimpleName());
        host.top().finish();
        host.run(300);

        // The first demand type's entry opens the published demands list with its demandType extra
        // set to "att", the type posted above.
        host.clickText(popular.getString(R.string.att_demand_type_1));
        host.run(1000);
        assertEquals("PublishedDemandListActivity", host.top().getClass().getSimpleName());
        assertEquals("att", host.top().getIntent().getStringExtra("demandType"));
    }

    /** Opens a partner's page the way a row of the partners' list does. */
    private Activity openPartner(String uid, int style) {
        lib.ut.model.UTouUser user = new lib.ut.model.UTouUser();
        user.put(lib.ut.model.UTouUser.UTouUserField.uid, uid);
        user.put(lib.ut.model.UTouUser.UTouUserField.user_style, style);
        user.put(lib.ut.model.UTouUser.UTouUserField.url, "http://127.0.0.1/");
        // Navigator starts the preview screen from the application context, so followApp launches
        // it; the 3 matches the mType the partners' list uses.
        lib.ut.ui.Navigator.openUserPreview(main, 3, user);
        host.run(300);
        ServiceTabTest.followApp(host);
        host.run(1000);
        assertTrue(host.describe(), host.top() instanceof UserPreviewWebViewActivity);
        return host.top();
    }

    @Test
    public void partnersChatNeedsTheLoadedProfileAndALogin() {
        // a partner the server does not know: its profile never loads
        Activity page = openPartner("99999999", 1);
        // A partner the server doesn't know never has its profile loaded, so the chat button only
        // toasts that the profile is loading and no screen opens.
        host.click("web_view_footer_layout_right");
        assertEquals(page.getString(R.string.user_info_loading), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == page);

        // a park (style 3): its group chat with the park as the leader
        String park = yt.co.app.Accounts.other(600)[0];
        page = openPartner(park, 3);
        // The next started activity is read from the page's shadow, so the chat's intent is
        // checked without the chat screen being launched.
        host.view("web_view_footer_layout_right").performClick();
        Intent group = shadowOf(page).getNextStartedActivity();
        assertEquals("yt.co.app.app.demand_chat_list_act", group.getAction());
        assertEquals(park, group.getStringExtra("chatLeaderId"));

        // logged out: the login screen instead
        lib.ut.model.Profile.getInstance().logout();
        host.view("web_view_footer_layout_right").performClick();
        assertEquals("yt.co.app.app.login_action", shadowOf(page).getNextStartedActivity().getAction());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aChosenIndustryStaysWhenTheCountryChanges() {
        // Opens the full parks list, as the first test does.
        frag(main, OverseasResourcesFragment.class).getView().findViewById(R.id.ut_platform_park).performClick();
        host.run(1500);
        Activity list = host.top();
        android.widget.ListView parks = (android.widget.ListView) ServiceTabTest.list(list.getWindow().getDecorView());
        // an industry no park is in, then the country of a park: still no park
        host.click("header_layout_industry_");
        Activity picker = host.top();
        // The industry picker's entry keyed "101" is chosen first and sent back to the list
        // screen.
        yt.co.app.activity.FourInvestTest.pick((android.widget.ExpandableListView) ServiceTabTest.list(picker.getWindow().getDecorView()), "101");
        yt.co.app.activity.FourInvestTest.returnResult(picker, list);
        host.run(1500);
        host.click("header_layout_country_");
        picker = host.top();
        // The country keyed "66" is then chosen; the list keeps the industry filter as well.
        yt.co.app.activity.FourInvestTest.pick((android.widget.ExpandableListView) ServiceTabTest.list(picker.getWindow().getDecorView()), "66");
        yt.co.app.activity.FourInvestTest.returnResult(picker, list);
        host.run(1500);
        // Rows are counted without header and footer views; none remain, because the industry
        // chosen earlier still applies.
        assertEquals(host.describe(), 0, parks.getCount() - parks.getHeaderViewsCount() - parks.getFooterViewsCount());
    }
}
