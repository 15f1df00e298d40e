/*
 * Robolectric tests drive the VIP payment screens against Host's fake server. setUp signs in as
 * user 100 and refreshes the global config, so country names resolve. country builds the rows a
 * selection hands to VipCostActivity. The bank-transfer test checks the bank rows, submits, and
 * reads the unpaid order back through its detail screen. The other tests check the free-country
 * path and the member benefits screen's two states.
 */
package yt.co.app.activity.vip;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Map;

import lib.ut.activity.MemberBenefitsActivity;
import lib.ut.activity.VipOrderDetailActivity;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.NewMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying for VIP countries by bank transfer: the price and the company's bank rows, and the
 * submit that leaves an unpaid order; the member benefits and a VIP order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCostActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        host.signIn(100);
        GlConfig.getInstance().refresh();
        host.run(500);
    }

    /** Lets the server answer without following the screens a screen starts. */
    private static void idle(long ms) {
        // The deadline is wall-clock time, so idle(1500) makes about 75 passes of a 20 ms sleep
        // each.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main thread, which delivers the server's replies, but
            // does not step into any activity started meanwhile.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop still runs until the deadline.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static Child country(String id) {
        Child c = new Child();
        // The casts to Object select the put overload that takes a value object.
        c.put(Child.ChildField.id, (Object) id);
        // The name comes from the refreshed global config, so the later checks compare against the
        // name the screens show.
        c.put(Child.ChildField.name, (Object) GlConfig.getInstance().getName(id));
        return c;
    }

    /** The profile is a singleton of the JVM: the next test starts logged out. */
    @After
    public void tearDown() {
        Profile.getInstance().logout();
    }

    @Test
    public void bankTransferShowsTheBankRowsAndLeavesTheOrderUnpaid() {
        ArrayList<Child> picked = new ArrayList<>();
        picked.add(country("44"));
        picked.add(country("84"));
        VipCostActivity cost = host.launch(VipCostActivity.class, new Intent().putExtra("data", picked));
        host.run(1000);
        // Both bank rows are expected on screen after the server answers.
        assertTrue(host.describe(), host.describe().contains("6222 0000 0000 0000"));
        assertTrue(host.describe(), host.describe().contains("App Host Ltd."));
        // a second visit in the same run takes the cached bank rows, and shows them and OK again
        cost = host.launch(VipCostActivity.class, new Intent().putExtra("data", picked));
        host.run(1000);
        assertTrue(host.describe(), host.describe().contains("6222 0000 0000 0000")
                && host.describe().contains(cost.getString(R.string.confirm)));

        Profile.getInstance().put(Profile.ProfileField.vips, new ArrayList<>());
        // Submits the payment and then idles instead of calling host.run, so the main screen the
        // submit starts is only recorded, and getNextStartedActivity reads it from the shadow.
        host.view("btn_footer_tv").performClick();
        idle(1500);
        assertEquals(NewMainActivity.class.getName(), shadowOf(cost).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> order = Host.server().records("orders").get(Host.server().records("orders").size() - 1);
        assertEquals("vip", order.get("order_type"));
        // A bank transfer leaves pay_status at 0, and reading it through Number accepts any
        // numeric type stored in the record.
        assertEquals(0, ((Number) order.get("pay_status")).intValue());

        host.launch(VipOrderDetailActivity.class, new Intent().putExtra("order_id", String.valueOf(order.get("order_id"))));
        host.run(1000);
        assertTrue(host.describe(), ((TextView) host.view("vip_display_tv_amount")).getText().toString().contains("1998"));
        // The tip is built from the count of two countries, the total 1998, and the CNY symbol and
        // currency name, in that order.
        assertEquals(host.top().getString(R.string.bank_pay_total_cost, 2, "1998", host.top().getString(R.string.coin_symbol_cny),
                host.top().getString(R.string.currency_cny)), ((TextView) host.view("vip_display_tv_tip")).getText().toString());
        assertTrue(host.describe(), host.describe().contains(picked.get(0).getString(Child.ChildField.name)));
        assertTrue(host.describe(), host.describe().contains(picked.get(1).getString(Child.ChildField.name)));
    }

    @Test
    public void theFreeCountryOpensTheFreeScreen() {
        host.launch(VipSelectableActivity.class, VipSelectableActivity.createIntent(1, R.string.title_country_select, true));
        host.run(300);
        ExpandableListView list = lib.ys.util.view.LayoutUtil.findFirst(host.top().getWindow().getDecorView(), ExpandableListView.class);
        list.expandGroup(0);
        host.run(100);
        // A child position is packed and converted to its flat list position, and the adapter's
        // own child view is clicked at that position.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), flat, 0);
        host.run(500);
        // The first country of the first group opens the free screen, whose tip shows one country
        // at a total of 0.
        assertEquals(VipFreeActivity.class, host.top().getClass());
        String tip = ((TextView) host.view("vip_display_tv_tip")).getText().toString();
        assertTrue(tip, tip.contains(host.top().getString(R.string.bank_pay_total_cost, 1, "0",
                host.top().getString(R.string.coin_symbol_cny), host.top().getString(R.string.currency_cny))));
    }

    @Test
    public void memberBenefitsShowTheCheckState() {
        // With state 1 the benefits label reads checked; with state 0 a tap on it opens the
        // business verification screen.
        Profile.getInstance().put(Profile.ProfileField.state, 1);
        host.launch(MemberBenefitsActivity.class);
        assertEquals(host.top().getString(R.string.str_has_check_success),
                ((TextView) host.view("tv_member_benefits")).getText().toString());
        Profile.getInstance().put(Profile.ProfileField.state, 0);
        host.launch(MemberBenefitsActivity.class);
        host.click("tv_member_benefits");
        assertEquals(yt.co.app.activity.me.BusinessVerifyInfoActivity.class, host.top().getClass());
    }
}
