/*
 * Signs in before each test, makes orders on the server through the create_order call the buy
 * screen uses, and checks what each row of the order list shows and where its button leads.
 * newOrder returns the new order's id taken from the reply, and rowView reads one view of a row
 * through the list adapter, skipping the header views. The list puts the newest order first, so
 * rows 0, 1 and 2 are the online, offline and paid orders, made in the reverse order.
 */
package lib.ut.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.WXPayStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lib.ut.R;
import lib.ut.activity.order.AddServiceOrderTicketActivity;
import lib.ut.activity.order.OrderPayInfoActivity;
import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.activity.order.BuyProductOnlineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My service orders (Me, rl_service_order): each row's state and its button, which pays an unpaid
 * order again (offline with a proof, online through the billing service) or asks for an invoice.
 */
@RunWith(RobolectricTestRunner.class)
public class UTServiceOrderListActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        host.signIn(100);
    }

    /** An order of the logged-in user, made on the server as the buy screen makes it. */
    static String newOrder(String name, int orderType) {
        String body = Host.post("api/create_order", "access_token=" + Profile.getInstance().getAccessToken()
                + "&goods_id=7&goods_name=" + name + "&order_type=" + orderType + "&price=300");
        // Keeps only the run of upper-case letters and digits after "order_id"; if the reply has
        // no such field, the whole body comes back unchanged.
        return body.replaceAll(".*\"order_id\":\"([A-Z0-9]+)\".*", "$1");
    }

    private TextView rowView(int position, String idName) {
        ListView list = (ListView) host.top().findViewById(android.R.id.list);
        // Header views take the first adapter positions, so they are added to reach the order's
        // own row.
        int at = position + list.getHeaderViewsCount();
        android.view.View row = list.getAdapter().getView(at, null, list);
        // The row's ids are looked up by name in the yt.co.app package, because its layout ids are
        // not in lib.ut's R.
        return (TextView) row.findViewById(row.getResources().getIdentifier(idName, "id", "yt.co.app"));
    }

    @Test
    public void eachRowShowsItsStateAndItsButtonLeadsOn() {
        newOrder("Paid study", 2);
        // The last record in the orders table is the order just made; marking it paid gives its
        // row the invoice button.
        String paid = Host.server().records("orders").get(Host.server().records("orders").size() - 1).get("order_id").toString();
        Host.server().markOrderPaid(paid);
        newOrder("Offline study", 1);
        newOrder("Online study", 2);
        host.launch(UTServiceOrderListActivity.class);
        host.run(1000);

        assertEquals("Online study", rowView(0, "vip_level_name_tv").getText().toString());
        assertEquals(host.top().getString(R.string.str_order_state_pay), rowView(0, "service_order_opt_right").getText().toString());
        // The newest order is unpaid and online, so its row offers to pay and shows no invoice
        // yet.
        assertEquals(host.top().getString(R.string.str_ticket_already_none), rowView(0, "vip_date_deadline_tv").getText().toString());

        rowView(0, "service_order_opt_right").performClick();
        host.run(500);
        assertEquals(BuyProductOnlineActivity.class, host.top().getClass());
        host.click("buy_service_by_wx");
        host.run(500);
        assertEquals(BuyProductOnlineActivity.class, host.top().getClass());
        host.top().finish();

        rowView(1, "service_order_opt_right").performClick();
        host.run(500);
        assertEquals(OrderPayInfoActivity.class, host.top().getClass());
        // The offline pay screen refuses to submit without payment details and says so in a toast.
        host.click("ticket_submit_tv_btn");
        assertEquals(host.top().getString(R.string.str_not_pay_info), ShadowToast.getTextOfLatestToast());
        host.top().finish();

        assertEquals(host.top().getString(R.string.str_ticket_info_add), rowView(2, "service_order_opt_right").getText().toString());
        rowView(2, "service_order_opt_right").performClick();
        host.run(500);
        assertEquals(AddServiceOrderTicketActivity.class, host.top().getClass());
        // The invoice screen receives the paid order's id as its orderId extra.
        assertEquals(paid, host.top().getIntent().getStringExtra("orderId"));
    }
}
