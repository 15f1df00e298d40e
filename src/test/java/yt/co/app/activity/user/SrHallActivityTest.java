/*
 * Robolectric tests drive a store's offer on a customer's demand, with every request going to the
 * fake server behind Host. customerDemand signs in as user 100, creates a demand with one service
 * through the API, then logs out. openDetailAsStore signs in as user 200, opens the hall by its
 * intent action and taps the first listed demand into its detail. The tests switch the local
 * profile's state field between 0 and 1 to reach the unapproved and approved paths, and check the
 * toasts and dialogs against the server's records. setUp calls Host.server and Host.endScreens,
 * makes a new Host and logs out, so each test starts logged out.
 */
package yt.co.app.activity.user;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A store makes an offer from the trade hall (Messages, store_demand_hall): the customer's service
 * demand in the list, its detail, the checks of the offer, and the bid the customer then sees.
 */
@RunWith(RobolectricTestRunner.class)
public class SrHallActivityTest {

    /**
     * Rebuilt in setUp, so screens launched by one test are not driven by the next.
     */
    private Host host;

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        host = new Host();
        // The profile is one shared instance, so a sign-in left by an earlier test would carry
        // over without this logout.
        Profile.getInstance().logout();
    }

    private static String text(int res) {
        // Resolved through the Robolectric application, so assertions compare with the same text
        // the app shows.
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** A customer's demand with one service to offer on, as the service demand form creates them. */
    private String[] customerDemand(String desc) {
        host.signIn(100);
        // Read after the sign-in, because every API call below needs the customer's token.
        String token = Profile.getInstance().getString(Profile.ProfileField.access_token);
        Host.post("api/demand/demand_create", "access_token=" + token + "&country_id=999999&desc=" + desc);
        List<Map<String, Object>> demands = Host.server().records("demands");
        // The new demand's id comes from the last record, which relies on the server appending
        // demands in creation order.
        String demandId = String.valueOf(demands.get(demands.size() - 1).get("id"));
        Host.post("api/demand/service_create", "access_token=" + token + "&demand_id=" + demandId + "&service_type=1101");
        // The customer logs out so the store can sign in next, but the returned token is still
        // used later to read the customer's bid list.
        Profile.getInstance().logout();
        return new String[]{demandId, token};
    }

    private void openDetailAsStore(String desc) {
        host.signIn(200);
        // the sign-in leaves the profile step's permission notice up: out of the way
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        // The global config is refreshed and given 300 ms to load before the hall opens.
        GlConfig.getInstance().refresh();
        host.run(300);
        // Messages -> store_demand_hall starts the hall by its action
        host.launch(SrHallActivity.class, new Intent("yt.co.app.app.sr_hall"));
        // 1300 ms lets the hall's list request answer before the rows are read.
        host.run(1300);
        // the hall lists the newest first: a tap on the first row
        android.widget.ListView list = lib.ys.util.view.LayoutUtil.findFirst(host.top().getWindow().getDecorView(), android.widget.ListView.class);
        // Header views come before data rows, so the first demand sits at index
        // getHeaderViewsCount, and a count above the header count means at least one demand is
        // listed.
        assertTrue(list.getAdapter().getCount() > list.getHeaderViewsCount());
        // Checks that the first data row is the demand just created, so the tap opens that demand
        // and not an older one.
        assertEquals(desc, ((lib.ut.model.BizOrder) list.getAdapter().getItem(list.getHeaderViewsCount()))
                .getString(lib.ut.model.BizOrder.BizOrderField.desc));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        host.run(800);
        // host.describe() is the failure message, so a failed check prints what is on screen.
        assertTrue(host.describe(), host.top() instanceof BizSrDetailActivity);
    }

    @Test
    public void anApprovedStoreOffersAndTheCustomerSeesTheBid() {
        String[] demand = customerDemand("Open a bank account");
        openDetailAsStore("Open a bank account");
        // The store is approved both on the server and in the local profile; the next test shows
        // that the offer check reads the local state.
        Host.server().approveUser(Profile.getInstance().getUid());
        Profile.getInstance().put(Profile.ProfileField.state, 1);

        host.type("sr_detail_tv_offer", "1200");
        host.click("btn_footer_tv");
        host.run(500);
        assertEquals(text(R.string.toast_offer_success), ShadowToast.getTextOfLatestToast());

        List<Map<String, Object>> bids = Host.server().records("bids");
        // The last bid record is the one this offer made.
        Map<String, Object> bid = bids.get(bids.size() - 1);
        assertEquals("1200", bid.get("amount"));
        // String.valueOf makes the comparison hold whether the record keeps the id as a number or
        // as text.
        assertEquals(demand[0], String.valueOf(bid.get("demand_id")));
        // the customer's bid list holds it
        String list = Host.post("api/demand/bid_list", "access_token=" + demand[1]
                + "&service_id=" + bid.get("demand_service_id"));
        // The customer's token and the bid's service id ask the server for the bids the customer
        // would see; the raw response only needs to contain the amount.
        assertTrue(list, list.contains("1200"));
    }

    @Test
    public void anOfferNeedsACompleteProfileAndANonZeroAmount() {
        customerDemand("Translate a contract");
        openDetailAsStore("Translate a contract");
        // The bid count is taken first so the final check proves that none of the rejected offers
        // reached the server.
        int before = Host.server().records("bids").size();

        // With state 0 the offer stops at the incomplete-profile dialog, before the amount is
        // checked.
        Profile.getInstance().put(Profile.ProfileField.state, 0);
        host.click("btn_footer_tv");
        assertTrue(host.describe(), host.describe().contains(text(R.string.user_info_not_whole_bid)));
        host.dialog().dismiss();

        Profile.getInstance().put(Profile.ProfileField.state, 1);
        // An empty amount is rejected with the input prompt, and "0" is rejected with the non-zero
        // prompt, each by a toast.
        host.type("sr_detail_tv_offer", "");
        host.click("btn_footer_tv");
        assertEquals(text(R.string.toast_please_input_offer), ShadowToast.getTextOfLatestToast());
        host.type("sr_detail_tv_offer", "0");
        host.click("btn_footer_tv");
        assertEquals(text(R.string.toast_please_offer_not_zero), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Host.server().records("bids").size());
    }

    /** "Complete info" on the offer's prompt closes the detail onto the main screen's Me tab. */
    @Test
    public void completingTheProfileFromAnOfferOpensTheMeTab() {
        customerDemand("Audit the books");
        // The main screen is launched first so it lies under the detail, and its pager can be read
        // after the detail closes.
        yt.co.app.activity.NewMainActivity main = host.launch(yt.co.app.activity.NewMainActivity.class,
                new Intent().putExtra("main_mode", 0));
        host.run(1000);
        openDetailAsStore("Audit the books");
        Profile.getInstance().put(Profile.ProfileField.state, 0);
        host.click("btn_footer_tv");
        host.clickText(text(R.string.to_complete_info));
        host.run(500);
        android.support.v4.view.ViewPager tabs = lib.ys.util.view.LayoutUtil.findFirst(main.getWindow().getDecorView(),
                android.support.v4.view.ViewPager.class);
        // Index 4 is the pager page that the Me tab shows.
        assertEquals(4, tabs.getCurrentItem());
    }

    @Test
    public void theMemberFilterNeedsAnApprovedStore() throws Exception {
        customerDemand("Find a warehouse"); // a demand in the free countries (999999)
        host.signIn(200);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        SrHallActivity hall = host.launch(SrHallActivity.class, new Intent("yt.co.app.app.sr_hall"));
        host.run(1300);
        assertTrue(host.describe(), host.describe().contains("Find a warehouse"));
        // The hall's first fragment is the order list, and its filter button is reached by
        // reflection; setAccessible lifts the access check.
        yt.co.app.frag.BizOrderFrag orders = (yt.co.app.frag.BizOrderFrag) hall.getSupportFragmentManager().getFragments().get(0);
        java.lang.reflect.Field f = yt.co.app.frag.BizOrderFrag.class.getDeclaredField("filterButton");
        f.setAccessible(true);
        android.view.View filter = (android.view.View) f.get(orders);

        // an unapproved store may not filter by member countries
        Profile.getInstance().put(Profile.ProfileField.state, 0);
        filter.performClick();
        host.run(300);
        // The filter opens a popup window; the shadow application hands back the latest one so its
        // member item can be tapped.
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        app.getLatestPopupWindow().getContentView().findViewById(R.id.popup_main_member).performClick();
        host.run(300);
        assertTrue(host.describe(), host.describe().contains(text(R.string.user_state_not_allow_content)));
        host.dialog().dismiss();
        // After the refusal the list is unchanged and still shows the demand.
        assertTrue(host.describe().contains("Find a warehouse"));

        // an approved one gets the member countries' demands only
        Profile.getInstance().put(Profile.ProfileField.state, 1);
        filter.performClick();
        host.run(300);
        app.getLatestPopupWindow().getContentView().findViewById(R.id.popup_main_member).performClick();
        // With state 1 the member filter reloads the list, and the demand in country 999999 drops
        // out of it.
        host.run(1300);
        assertTrue(host.describe(), !host.describe().contains("Find a warehouse"));
    }
}
