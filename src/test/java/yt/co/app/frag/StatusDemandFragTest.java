/*
 * Checks the My Trades screen, which splits the customer's demands over two list tabs by status.
 * Setup signs in a customer of type 100 and loads the global config; the demand and complete
 * helpers then drive the server API directly, mostly as that customer and, for the bid, contract
 * and delivery steps, as a second account of type 200. The test creates an unpublished, a
 * published and a completed demand, waits for both tabs to load, compares the text of each list
 * and then opens the ended demand's chat.
 */
package yt.co.app.frag;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.ut.im.activity.ChatActivity;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import yt.co.app.Accounts;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.me.MyTradeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Me → my trades: the customer's demands by status, published ones under "in progress" and those
 * whose services are all done under "ended"; a row opens the demand's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusDemandFragTest {

    private Host host;

    @Before
    public void setUp() {
        // Ending old screens and logging out before signIn gives each test a fresh session and no
        // leftover activities.
        Host.server();
        Host.endScreens();
        host = new Host();
        Profile.getInstance().logout();
        host.signIn(100);
        GlConfig.getInstance().refresh();
        host.run(300);
    }

    /**
     * Returns the newest record of a kind, which is how the helpers learn the id the server just
     * assigned.
     */
    private static Map<String, Object> last(String kind) {
        List<Map<String, Object>> all = Host.server().records(kind);
        return all.get(all.size() - 1);
    }

    /** A demand of the signed-in customer, as the demand form creates it; returns its id. */
    private static String demand(String desc) {
        // desc is form-encoded, so + becomes a space in the stored text, which is why the lists
        // are searched for Warehouse lease and Import licence.
        Host.post("api/demand/demand_create", "access_token=" + Accounts.token() + "&country_id=999999&desc=" + desc);
        return String.valueOf(last("demands").get("id"));
    }

    /** Publishes the demand and takes its one service through bid, contract, payment, delivery and check. */
    private static void complete(String demand) {
        // me is the customer's request prefix and them the provider's; each step reads an id
        // created by the step before, so the order cannot change.
        String me = "access_token=" + Accounts.token() + "&demand_id=" + demand;
        Host.post("api/demand/demand_verify", me);
        Host.post("api/demand/service_create", me + "&service_type=1");
        String service = String.valueOf(last("services").get("id"));
        // The second entry of the returned pair is used as the provider's access token.
        String[] provider = Accounts.other(200);
        String them = "access_token=" + provider[1] + "&demand_id=" + demand + "&service_id=" + service;
        Host.post("api/demand/bid_create", them + "&amount=900");
        String bid = String.valueOf(last("bids").get("id"));
        Host.post("api/demand/bid_selected", me + "&service_id=" + service + "&bid_id=" + bid);
        Host.post("api/demand/get_contract", them + "&bid_id=" + bid);
        String contract = String.valueOf(last("contracts").get("id"));
        Host.post("api/demand/submit_contract", "access_token=" + provider[1] + "&id=" + contract);
        Host.post("api/demand/agree_contract", "access_token=" + Accounts.token() + "&id=" + contract + "&agree=1");
        // Payment is marked directly on the server for the order the contract refers to.
        Host.server().markOrderPaid(String.valueOf(last("contracts").get("order_id")));
        Host.post("api/demand/service_operate", them + "&action=submit");
        // The provider submits the work and the customer verifies it with pass=1, after which the
        // test expects demand_status_id 3.
        Host.post("api/demand/service_operate", me + "&service_id=" + service + "&action=verify&pass=1");
    }

    /**
     * Collects every ListView under v depth first; it does not look inside a ListView, so a nested
     * list is not counted.
     */
    private static List<ListView> lists(View v, List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Joins the text of every TextView under v, one per line in child order; for a ListView that
     * means only its currently built rows.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    @Test
    public void myTradesListTheDemandsByStatus() {
        demand("Unpublished+idea");
        String published = demand("Warehouse+lease");
        Host.post("api/demand/demand_verify", "access_token=" + Accounts.token() + "&demand_id=" + published);
        String done = demand("Import+licence");
        complete(done);
        // The completed demand, the last one created, has reached demand_status_id 3.
        assertEquals(3, ((Number) last("demands").get("demand_status_id")).intValue());

        // as the Me tab's "my trades" row opens it: a tab a status
        MyTradeActivity trades = host.launch(MyTradeActivity.class, new Intent().putExtra("status", 2).putExtra("vp_item", 0));
        // Waits up to 5000 until both tab lists exist and the second already shows the ended
        // demand, since the lists fill only after the server replies.
        host.await(() -> lists(trades.getWindow().getDecorView(), new ArrayList<>()).size() == 2
                && texts(lists(trades.getWindow().getDecorView(), new ArrayList<>()).get(1)).contains("Import licence"), 5000);
        List<ListView> tabs = lists(trades.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(2, tabs.size());
        String progressing = texts(tabs.get(0));
        String ended = texts(tabs.get(1));
        assertTrue(progressing, progressing.contains("Warehouse lease"));
        // Neither the completed nor the unpublished demand may appear under in progress.
        assertFalse(progressing, progressing.contains("Import licence") || progressing.contains("Unpublished idea"));
        assertTrue(ended, ended.contains("Import licence"));
        assertFalse(ended, ended.contains("Warehouse lease"));

        // Switching to the ended tab first puts the Import licence row on screen for clickText.
        host.clickText(trades.getString(R.string.title_end));
        host.clickText("Import licence");
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof ChatActivity);
        // The demand id may arrive as a string or an int extra; either form is compared with the
        // created id as text.
        assertEquals(done, host.top().getIntent().getStringExtra("demand_id") != null
                ? host.top().getIntent().getStringExtra("demand_id")
                : String.valueOf(host.top().getIntent().getIntExtra("demand_id", 0)));
    }
}
