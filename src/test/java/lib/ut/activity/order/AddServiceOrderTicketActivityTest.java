/*
 * Checks the invoice request form for a paid service order, from the order list and when launched
 * on its own. setUp signs a user in, creates an order through api/create_order, pulls its id out
 * of the response and marks it paid on the server, so every test starts with a paid order. Each
 * test fills the form one field at a time, and submitExpecting presses submit and checks that the
 * toast names the first field still missing. The electronic test then submits for real, reads the
 * server's newest invoice record and reloads the list to see the row's new state.
 */
package lib.ut.activity.order;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import lib.ut.R;
import lib.ut.activity.UTServiceOrderListActivity;
import lib.ut.model.Profile;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Asking for the invoice of a paid order: the form's checks in order, then the server's invoice. */
@RunWith(RobolectricTestRunner.class)
public class AddServiceOrderTicketActivityTest {

    /**
     * A new Host per test, because JUnit builds a fresh instance of the class for each test
     * method.
     */
    private final Host host = new Host();
    private String orderId;

    @Before
    public void setUp() {
        Host.server();
        host.signIn(100);
        String body = Host.post("api/create_order", "access_token=" + Profile.getInstance().getAccessToken()
                + "&goods_id=7&goods_name=Audit&order_type=2&price=300");
        // The greedy patterns on both sides keep only the captured id, so {"order_id":"A1B2"}
        // becomes A1B2. The pattern must match the whole body, which means the body must be on one
        // line: without DOTALL, .* stops at a newline. If there is no match, replaceAll returns
        // the body unchanged and orderId becomes the whole body.
        orderId = body.replaceAll(".*\"order_id\":\"([A-Z0-9]+)\".*", "$1");
        // This must follow the create call, because it needs the id parsed from that call's
        // answer.
        Host.server().markOrderPaid(orderId);
    }

    /**
     * Only the latest toast is compared. If a submit shows no toast, the previous tip would still
     * be current, so consecutive expected tips must differ for each step to prove anything.
     */
    private void submitExpecting(int tip) {
        host.click("ticket_submit_tv_btn");
        assertEquals(host.top().getString(tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anElectronicInvoiceIsSentToTheEmailAndTheListShowsIt() {
        host.launch(UTServiceOrderListActivity.class);
        // Gives the list time to fetch the orders from the server before its rows are read.
        host.run(1000);
        ListView list = (ListView) host.top().findViewById(android.R.id.list);
        // Assumes the order created in setUp is the first row. That row's right-hand option opens
        // the invoice form.
        list.getChildAt(0).findViewById(R.id.service_order_opt_right).performClick();
        host.run(500);
        // The reference is kept because the form finishes later and host.top() may then no longer
        // return it.
        AddServiceOrderTicketActivity form = (AddServiceOrderTicketActivity) host.top();

        // With this type chosen, the checks run in this order: header, tax number, receiver email.
        host.click("enter_ticket_type_1");
        submitExpecting(R.string.str_enter_ticket_header);
        host.type("enter_ticket_header_et", "Acme Ltd");
        submitExpecting(R.string.str_enter_ticket_tax_no);
        host.type("enter_ticket_tax_no_et", "91110000");
        submitExpecting(R.string.str_enter_ticket_tax_receiver_email);
        host.type("enter_ticket_tax_receiver_email", "tax@acme.example");
        // A plain click, not submitExpecting, because the success toast only comes after the
        // server answers.
        host.click("ticket_submit_tv_btn");
        host.run(1000);
        assertEquals(form.getString(R.string.edit_info_success), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // The last record is the newest invoice, which belongs to the submit above.
        Map<String, Object> invoice = Host.server().records("invoices").get(Host.server().records("invoices").size() - 1);
        assertEquals(orderId, invoice.get("order_id"));
        // The server stores billing_type "2" for the type chosen at the start of this test.
        assertEquals("2", invoice.get("billing_type"));

        // Relaunching the list reloads it, so the first row shows the sent state together with the
        // email address.
        host.launch(UTServiceOrderListActivity.class);
        host.run(1000);
        TextView state = (TextView) ((ListView) host.top().findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.vip_date_deadline_tv);
        assertEquals(host.top().getString(R.string.str_ticket_already_send_email, "tax@acme.example"), state.getText().toString());
    }

    @Test
    public void aPaperInvoiceChecksItsFieldsInOrder() {
        // Launched directly with the orderId extra, which skips the order list.
        host.launch(AddServiceOrderTicketActivity.class, new Intent().putExtra("orderId", orderId));
        host.click("enter_ticket_type_2");
        host.type("enter_ticket_header_et", "Acme Ltd");
        host.type("enter_ticket_tax_no_et", "91110000");
        ((android.widget.RadioButton) host.view("id_select_paper_type_1")).setChecked(true);
        // Header and tax number are already filled, so the first missing field is the bank name.
        submitExpecting(R.string.str_enter_ticket_bank_name);
        host.type("enter_ticket_bank_name_et", "Bank");
        submitExpecting(R.string.str_enter_ticket_bank_account);
        host.type("enter_ticket_bank_account_et", "6222");
        submitExpecting(R.string.str_enter_ticket_reg_addr);
        host.type("enter_ticket_reg_addr_et", "1 Road");
        submitExpecting(R.string.str_enter_ticket_reg_telephone);
        host.type("enter_ticket_reg_telephone_et", "010");
        submitExpecting(R.string.str_enter_ticket_tax_receiver);
        host.type("enter_ticket_tax_receiver_et", "Li");
        submitExpecting(R.string.str_enter_ticket_tax_telephone);
        host.type("enter_ticket_tax_telephone_et", "139");
        submitExpecting(R.string.str_enter_ticket_tax_receive_addr);
        host.type("enter_ticket_tax_receiver_addr_et", "2 Road");
        // The test ends at this last check; no file is uploaded, so nothing reaches the server.
        submitExpecting(R.string.str_enter_ticket_tax_scan_file_upload);
    }
}
