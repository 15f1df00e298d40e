/*
 * Drives the four-invest and trade guide screens after a sign-in and a refresh of the global
 * config, as the splash does. pick finds a child by id anywhere in a picker's expandable list and
 * clicks its row, and returnResult passes the picker's result code and data back to the calling
 * screen through Robolectric's shadow. rows counts list rows without headers and footers, and each
 * filter check compares that count with the unfiltered count. The tests cover a web page action
 * resolving to NewFourInvestActivity and its country filter, the guide and trade lists, and a VIP
 * member's country selector that offers only the country bought.
 */
package yt.co.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.ut.activity.SelectableListActivity;
import lib.ut.activity.WebViewActivity;
import lib.ut.model.group.Child;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yt.co.app.frag.home.ServiceTabTest.list;
import static yt.co.app.frag.home.ServiceTabTest.tapRow;

/** The four-invest guides, opened by the page action, filtered by country; and the trade guides. */
@RunWith(RobolectricTestRunner.class)
public class FourInvestTest {

    private Host host;

    /**
     * Kept so vipMemberPicksOneOfHisCountries can log in again with the same number.
     */
    private String mobile;

    @Before
    public void signIn() {
        Host.server();
        host = new Host();
        mobile = host.signIn(100);
        // what the splash does at the app's start: the global config (countries, currencies)
        lib.ut.model.config.GlConfig.getInstance().refresh();
        host.run(1000);
    }

    /** Picks the child with this id in a picker list, the way a tap on its row does. */
    public static void pick(ExpandableListView list, String childId) {
        // seen gathers every child id in walk order for the failure message.
        ExpandableListAdapter a = list.getExpandableListAdapter();
        StringBuilder seen = new StringBuilder();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                seen.append(((Child) a.getChild(g, c)).getString(Child.ChildField.id)).append(' ');
                if (childId.equals(((Child) a.getChild(g, c)).getString(Child.ChildField.id))) {
                    // The group is expanded first so its children have rows in the flat list that
                    // can be clicked.
                    list.expandGroup(g);
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // The click goes by flat position alone, with no row view and id 0.
                    list.performItemClick(null, flat, 0);
                    return;
                }
            }
        }
        // For example, asking for id 7 in a list of two groups holding 1, 2 and -1 fails with "no
        // child 7 in 2 groups: 1 2 -1 ".
        throw new AssertionError("no child " + childId + " in " + a.getGroupCount() + " groups: " + seen);
    }

    /** Hands a finished picker's result back to the screen that asked for it. */
    public static void returnResult(Activity picker, Activity caller) {
        // The picker's own intent is the request, which lets the caller's shadow find the
        // startActivityForResult call the result answers.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /**
     * Counts only data rows, and the cast assumes a ListView. For example, 12 items with one
     * header and one footer give 10.
     */
    private static int rows(Activity a) {
        AbsListView l = list(a.getWindow().getDecorView());
        return l.getCount() - ((android.widget.ListView) l).getHeaderViewsCount() - ((android.widget.ListView) l).getFooterViewsCount();
    }

    /** What the guides' country row shows, to tap as a user does. */
    private String countryWords() {
        // After a pick the row no longer shows the all-countries text, so later taps use whatever
        // text it shows now.
        return ((android.widget.TextView) host.view("four_invest_header_tv_country")).getText().toString();
    }

    @Test
    public void pageActionOpensGuidesFilteredByCountry() {
        WebViewActivity page = host.launch(WebViewActivity.class,
                WebViewActivity.buildIntent(org.robolectric.RuntimeEnvironment.getApplication(), null, "http://127.0.0.1/", "60"));
        // The requested activity is only recorded by the shadow, so it is read back and launched
        // by the test itself.
        page.onActionRequested(2, "");
        Intent action = shadowOf(page).getNextStartedActivity();
        assertEquals("yt.co.app.app.four_invest", action.getAction());
        // Resolving checks that the manifest sends the four_invest action to
        // NewFourInvestActivity.
        android.content.pm.ResolveInfo target = page.getPackageManager().resolveActivity(action, 0);
        assertEquals(NewFourInvestActivity.class.getName(), target.activityInfo.name);
        NewFourInvestActivity guides = host.launch(NewFourInvestActivity.class, action);
        host.run(1500);
        // The unfiltered count is the baseline the filtered counts are compared with.
        int all = rows(guides);
        assertTrue(all > 0);

        host.clickText(guides.getString(R.string.all_country));
        Activity picker = host.top();
        assertTrue(picker instanceof SelectableListActivity);
        pick((ExpandableListView) list(picker.getWindow().getDecorView()), "1");
        returnResult(picker, guides);
        host.run(1500);
        int us = rows(guides);
        // Country 1 must narrow the list without emptying it.
        assertTrue(us > 0 && us < all);

        host.clickText(countryWords());
        picker = host.top();
        // Id -1 removes the filter: the full count and the all-countries label come back.
        pick((ExpandableListView) list(picker.getWindow().getDecorView()), "-1");
        returnResult(picker, guides);
        host.run(1500);
        assertEquals(all, rows(guides));
        assertEquals(guides.getString(R.string.all_country),
                ((android.widget.TextView) host.view("four_invest_header_tv_country")).getText().toString());

        // the free countries (999999) are no country filter either
        host.clickText(countryWords());
        picker = host.top();
        pick((ExpandableListView) list(picker.getWindow().getDecorView()), "999999");
        returnResult(picker, guides);
        host.run(1500);
        assertEquals(all, rows(guides));

        tapRow(list(guides.getWindow().getDecorView()), 0);
        host.run(500);
        assertTrue(host.top() instanceof WebViewActivity);
    }

    @Test
    public void fourInvestAndTradePagesListGuides() {
        final FourInvestActivity four = host.launch(FourInvestActivity.class);
        // The lists load on their own, so the test waits up to 5000 ms for rows and reports the
        // screen's description if none come.
        assertTrue(host.describe(), host.await(() -> rows(four) > 0, 5000));
        final TradeIntroActivity trade = host.launch(TradeIntroActivity.class);
        assertTrue(host.describe(), host.await(() -> rows(trade) > 0, 5000));
        tapRow(list(trade.getWindow().getDecorView()), 0);
        host.run(500);
        assertTrue(host.top() instanceof WebViewActivity);
    }

    @Test
    public void vipMemberPicksOneOfHisCountries() {
        // The reply is kept only as the failure message for the country count below.
        String order = Host.post("api/member/buy_vip", "access_token="
                + lib.ut.model.Profile.getInstance().getAccessToken() + "&country_id=1");
        java.util.List<java.util.Map<String, Object>> orders = Host.server().records("orders");
        // The last recorded order is taken as this purchase and marked paid before logging in
        // again.
        Host.server().markOrderPaid(String.valueOf(orders.get(orders.size() - 1).get("order_id")));
        host.logIn(mobile);
        final FourInvestActivity four = host.launch(FourInvestActivity.class, new Intent().putExtra("main_mode", 0));
        assertTrue(host.describe(), host.await(() -> rows(four) > 0, 5000));
        int all = rows(four);
        android.widget.TextView name = (android.widget.TextView) host.view("title_country_selector_tv_name");
        assertTrue("the country selector is shown", name.isShown());
        assertEquals(four.getString(R.string.title_all_city), name.getText().toString());

        ((android.view.View) name.getParent()).performClick();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        android.widget.ListView countries = (android.widget.ListView) popup.getContentView().findViewById(R.id.list);
        // Country 1 was the only one bought, so the popup must list exactly one.
        assertEquals(order, 1, countries.getCount());
        countries.performItemClick(null, 0, 0);
        host.run(1500);
        assertTrue(!popup.isShowing());
        // the title shows the picked country
        assertEquals(lib.ut.model.config.GlConfig.getInstance().getName("1"), name.getText().toString());
        // After the pick the list must shrink but not empty, within 5000 ms.
        assertTrue(host.describe(), host.await(() -> rows(four) > 0 && rows(four) < all, 5000));
    }
}
