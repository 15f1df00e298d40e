package yt.co.app.activity.vip;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import lib.ut.model.group.Group;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ys.util.view.LayoutUtil;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * VIP countries: shown from the profile (company info, interested countries), chosen on the
 * selection list and saved on the server as an unpaid order that only a payment makes active.
 */
@RunWith(RobolectricTestRunner.class)
public class VipSelectableActivityTest {

    private final Host host = new Host();

    private String mobile;

    @Before
    public void setUp() {
        Host.server();
        mobile = host.signIn(100);
        // the global config (continents, prices) as the app's start loads it
        GlConfig.getInstance().refresh();
        host.run(500);
    }

    /** Taps a country (a child row) of the selection list, as the list hands the tap on. */
    private void tapCountry(int group, int child) {
        ExpandableListView list = LayoutUtil.findFirst(host.top().getWindow().getDecorView(), ExpandableListView.class);
        list.expandGroup(group);
        host.run(100);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getExpandableListAdapter().getChildView(group, child, false, null, list), flat, 0);
        host.run(300);
    }

    /** VipDisplayActivity as the company info screen's interested-countries row opens it. */
    private void openDisplay() {
        host.launch(VipDisplayActivity.class, new Intent().putExtra("data", new ArrayList<>())
                .putExtra("selectable_selected", new ArrayList<Group>()));
        host.run(300);
    }

    /** The profile is a singleton of the JVM: the next test starts logged out. */
    @After
    public void tearDown() {
        Profile.getInstance().logout();
    }

    @Test
    public void chosenCountriesAreSavedAsAnUnpaidOrderAndShownUntilPaid() {
        openDisplay();
        host.click("btn_footer_tv");
        assertEquals(VipSelectableActivity.class, host.top().getClass());
        assertEquals(1, host.top().getIntent().getIntExtra("mode", 0));

        host.clickText(host.top().getString(R.string.save_info));
        assertEquals(host.top().getString(R.string.hint_select) + host.top().getString(R.string.country),
                ShadowToast.getTextOfLatestToast());

        tapCountry(0, 0);
        host.clickText(host.top().getString(R.string.save_info));
        host.run(1500);
        assertEquals(host.top().getString(R.string.toast_choose_vip_area2), ShadowToast.getTextOfLatestToast());
        assertEquals(VipDisplayActivity.class, host.top().getClass());
        assertEquals("0", ((TextView) host.view("vip_item_group_tv_time")).getText().toString());
        String name = GlConfig.getInstance().getContinents().get(0).getChild(0).getString(lib.ut.model.group.Child.ChildField.name);
        // the group opened, as a tap on it opens it
        LayoutUtil.findFirst(host.top().getWindow().getDecorView(), ExpandableListView.class).expandGroup(0);
        host.run(100);
        assertTrue(host.describe(), host.describe().contains(name));

        Map<String, Object> order = Host.server().records("orders").get(Host.server().records("orders").size() - 1);
        assertEquals("vip", order.get("order_type"));
        assertEquals(0, ((Number) order.get("pay_status")).intValue());

        Host.server().markOrderPaid(String.valueOf(order.get("order_id")));
        host.launch(yt.co.app.activity.user.LoginActivity.class);
        host.type("login_et_mobile", mobile);
        host.type("login_et_pwd", Host.PASSWORD);
        ((android.widget.CheckBox) host.view("cbx_agreement")).setChecked(true);
        host.click("login_tv_login");
        host.run(1000);
        openDisplay();
        assertNotEquals("0", ((TextView) host.view("vip_item_group_tv_time")).getText().toString());
    }
}
