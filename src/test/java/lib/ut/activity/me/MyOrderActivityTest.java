/*
 * Creates two orders on the test server for a signed-in type-100 user, marks only one paid, and
 * checks the order list, that order's detail and the trade screen. The list is opened with order
 * types 4 and 3, and under those the paid order must show while the unpaid one must not.
 */
package lib.ut.activity.me;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.ut.activity.CostOrderDetailActivity;
import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.activity.me.MyTradeActivity;

import static org.junit.Assert.assertTrue;

/** My orders (Me, my_order), an order's detail and my trades: the server's orders of the user. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        host.signIn(100);
    }

    private static String newOrder(String name) {
        String body = Host.post("api/create_order", "access_token=" + Profile.getInstance().getAccessToken()
                + "&goods_id=7&goods_name=" + name + "&order_type=2&price=420");
        // Keeps only the quoted order_id value of capitals and digits, so {"order_id":"A1B2"}
        // gives A1B2.
        return body.replaceAll(".*\"order_id\":\"([A-Z0-9]+)\".*", "$1");
    }

    @Test
    public void theUsersOrdersAreListedAndShownInDetail() {
        String orderId = newOrder("Site visit");
        newOrder("Unpaid visit");
        // Only this order is paid, which is what separates the two in the list.
        Host.server().markOrderPaid(orderId);
        host.launch(MyOrderActivity.class, new Intent().putExtra("vp_item", 0).putExtra("order_types", new int[]{4, 3}));
        host.run(1500);
        assertTrue(host.describe(), host.describe().contains("Site visit"));
        assertTrue(host.describe(), !host.describe().contains("Unpaid visit"));

        host.launch(CostOrderDetailActivity.class, new Intent().putExtra("order_id", orderId));
        host.run(1000);
        // The detail shows the price of 420 sent at creation.
        assertTrue(host.describe(), host.describe().contains("420"));

        host.launch(MyTradeActivity.class, new Intent().putExtra("status", 2).putExtra("vp_item", 0));
        host.run(1500);
        // Checks only that the trade screen stays on top after loading.
        assertTrue(host.describe(), host.top() instanceof MyTradeActivity);
    }
}
