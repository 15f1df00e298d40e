/*
 * Drives the trade tab of a demand's chat under Robolectric against the test server. Demands,
 * services, bids and contracts are made by posting to api/demand endpoints, as the signed-in
 * customer or as a provider registered on the spot. ChatActivity is then opened with
 * buildIntentWithDemand and the tab's buttons are clicked. Switching between customer and provider
 * goes through logIn on the same Host. Child screens hand their results back with
 * host.returnResult. State is checked on screen through host.describe() and in the server's
 * records read with last, with shows and host.await polling while the app runs.
 */
package lib.ut.im.frag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import lib.ut.im.activity.ChatActivity;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The trade tab of a demand's chat, opened as a new service demand opens it: the demand from the
 * server with its state.
 */
@RunWith(RobolectricTestRunner.class)
public class DemandFragmentTest {

    /**
     * The Host built in setUp.
     */
    private Host host;
    /**
     * The mobile that host.signIn returned for the customer, used to log the customer back in.
     */
    private String customer;

    /**
     * Runs before each test: Host.server() and endScreens, a new Host, any earlier profile logged
     * out, the customer signed in, and GlConfig refreshed with 300 ms to load.
     */
    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        host = new Host();
        Profile.getInstance().logout();
        customer = host.signIn(100);
        GlConfig.getInstance().refresh();
        host.run(300);
    }

    /**
     * Depth-first search for the first GridView whose adapter holds at least one item; grids with
     * no adapter or an empty one are passed over.
     */
    private static android.widget.GridView grid(android.view.View v) {
        if (v instanceof android.widget.GridView && ((android.widget.GridView) v).getAdapter() != null
                && ((android.widget.GridView) v).getAdapter().getCount() > 0) {
            return (android.widget.GridView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.GridView g = grid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    @Test
    public void theTradeTabShowsTheDemandFromTheServer() {
        String token = Profile.getInstance().getString(Profile.ProfileField.access_token);
        // The demand has country_id 999999 and two picture URLs, joined by a comma and
        // URL-encoded.
        Host.post("api/demand/demand_create", "access_token=" + token + "&country_id=999999&desc=Market+entry+study"
                + "&pics=http%3A%2F%2Fimg.example%2Fa.png%2Chttp%3A%2F%2Fimg.example%2Fb.png");
        List<Map<String, Object>> demands = Host.server().records("demands");
        // The newest demand record is the one just created.
        Map<String, Object> demand = demands.get(demands.size() - 1);

        // The chat id is "demand_" followed by the demand id.
        host.launch(ChatActivity.class, ChatActivity.buildIntentWithDemand(RuntimeEnvironment.getApplication(),
                "demand_" + demand.get("id"), null, 0, String.valueOf(demand.get("id"))));
        host.run(1000);
        String shown = host.describe();
        assertTrue(shown, shown.contains("Market entry study"));
        assertTrue(shown, shown.contains(RuntimeEnvironment.getApplication().getString(R.string.chat_trade)));
        // a created demand is not published yet
        assertTrue(shown, shown.contains(RuntimeEnvironment.getApplication().getString(R.string.un_publish)));
        // the pictures row holds the demand's two pictures
        android.widget.GridView pics = grid(host.top().getWindow().getDecorView());
        // Two pictures were posted, so the grid found must hold two items.
        assertEquals(2, pics.getAdapter().getCount());
    }

    private static String token() {
        return Profile.getInstance().getString(Profile.ProfileField.access_token);
    }

    /**
     * Returns the newest record of the given kind; an empty list makes get(-1) throw.
     */
    private static Map<String, Object> last(String kind) {
        List<Map<String, Object>> all = Host.server().records(kind);
        return all.get(all.size() - 1);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A provider registered by another client: {mobile, token}. */
    private static String[] provider() {
        // The mobile's suffix comes from System.nanoTime() % 10000000, so each call tries a
        // different number.
        String mobile = "1370000" + (System.nanoTime() % 10000000);
        String json = Host.post("api/user/register", "mobile_country_id=86&mobile=" + mobile + "&password="
                + Host.PASSWORD + "&user_name=provider&user_type=200&skip_check_code=1");
        return new String[]{mobile, yt.co.app.Accounts.field(json, "access_token")};
    }

    /** The signed-in customer's demand with one service, on which the provider has bid: {demand, service}. */
    private static String[] demandWithBid(String providerToken) {
        // Posts a demand, then a service of type 1 on it, then the provider's bid of 5000; each id
        // is read from the last record of its kind right after its post.
        Host.post("api/demand/demand_create", "access_token=" + token() + "&country_id=999999&desc=Trademark+filing");
        String demand = String.valueOf(last("demands").get("id"));
        Host.post("api/demand/service_create", "access_token=" + token() + "&demand_id=" + demand + "&service_type=1");
        String service = String.valueOf(last("services").get("id"));
        Host.post("api/demand/bid_create", "access_token=" + providerToken + "&demand_id=" + demand
                + "&service_id=" + service + "&amount=5000");
        return new String[]{demand, service};
    }

    /** Waits (while the app runs) until the screen or its dialog shows this text or view id. */
    private boolean shows(final String text) {
        return host.await(() -> host.describe().contains(text), 8000);
    }

    /** Logs the account in again through the login screen, waiting longer on a busy machine. */
    private void logIn(String mobile) {
        // If host.logIn's own check fails, the login gets 10 s more before the error is thrown
        // again; on success the app runs 300 ms more.
        try {
            host.logIn(mobile);
        } catch (AssertionError e) {
            if (!host.await(() -> Profile.getInstance().isLogin(), 10000)) {
                throw e;
            }
            host.run(300);
        }
    }

    /** A demand whose provider was chosen and has submitted the contract: {demand, service}. */
    private static String[] submittedContract(String providerToken) {
        // Builds on demandWithBid: the customer selects the newest bid, then the provider gets the
        // contract and submits the newest contract record.
        String[] ids = demandWithBid(providerToken);
        String bid = String.valueOf(last("bids").get("id"));
        Host.post("api/demand/bid_selected", "access_token=" + token() + "&demand_id=" + ids[0]
                + "&service_id=" + ids[1] + "&bid_id=" + bid);
        Host.post("api/demand/get_contract", "access_token=" + providerToken + "&demand_id=" + ids[0]
                + "&service_id=" + ids[1] + "&bid_id=" + bid);
        Host.post("api/demand/submit_contract", "access_token=" + providerToken + "&id=" + last("contracts").get("id"));
        return ids;
    }

    private ChatActivity openTab(String demand) {
        ChatActivity chat = host.launch(ChatActivity.class, ChatActivity.buildIntentWithDemand(
                RuntimeEnvironment.getApplication(), "demand_" + demand, null, 0, demand));
        // Waits for the form to show, then runs 300 ms more before checking for a dialog.
        shows("#form_item_layout_whole");
        host.run(300);
        if (host.dialog() != null) {
            host.click("tv_cancel"); // the chat's permission notice
        }
        return chat;
    }

    /** Opens the start date picker of the contract form and picks today plus this many years. */
    private void pickStart(int years) {
        // the row takes the tap on the date it shows
        host.clickText(((android.widget.TextView) host.view("dialog_edit_demand_tv_start_time")).getText().toString());
        // The DatePicker is found in the dialog's window and set to today's month and day in
        // today's year plus years; the confirm text then closes it.
        android.widget.DatePicker picker = lib.ys.util.view.LayoutUtil.findFirst(host.dialog().getWindow().getDecorView(), android.widget.DatePicker.class);
        java.util.Calendar c = java.util.Calendar.getInstance();
        picker.updateDate(c.get(java.util.Calendar.YEAR) + years, c.get(java.util.Calendar.MONTH),
                c.get(java.util.Calendar.DAY_OF_MONTH));
        host.clickText(str(R.string.confirm));
    }

    /** Ten bids, all the server has, show once each when the list is scrolled to its end. */
    @Test
    public void tenBidsShowOnceEach() {
        // The first bid comes from demandWithBid and nine more from new providers with amounts
        // 5001 to 5009, ten in all.
        String[] ids = demandWithBid(provider()[1]);
        for (int i = 1; i < 10; i++) {
            Host.post("api/demand/bid_create", "access_token=" + provider()[1] + "&demand_id=" + ids[0]
                    + "&service_id=" + ids[1] + "&amount=" + (5000 + i));
        }
        openTab(ids[0]);
        // select_biz opens the bids list.
        host.clickText(str(R.string.select_biz));
        shows("#item_bid_tv_select");
        android.widget.ListView list = lib.ys.util.view.LayoutUtil.findFirst(host.top().getWindow().getDecorView(),
                android.widget.ListView.class);
        // onScroll with first 0, visible 10 and total 10 tells the list it sits at its end; with
        // all ten loaded the count must stay 10, with no row repeated.
        org.robolectric.Shadows.shadowOf(list).getOnScrollListener().onScroll(list, 0, 10, 10);
        host.run(1000);
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void theCustomerChoosesABidAndTheProviderWritesAndSubmitsTheContract() {
        String[] provider = provider();
        String[] ids = demandWithBid(provider[1]);
        ChatActivity chat = openTab(ids[0]);
        host.clickText(str(R.string.select_biz));
        host.run(500);
        // select_biz brings BidsActivity to the top.
        lib.ut.activity.BidsActivity bids = (lib.ut.activity.BidsActivity) host.top();
        shows("#item_bid_tv_select");
        // The one bid is selected and confirmed, which finishes BidsActivity; its result is then
        // handed to the chat.
        host.click("item_bid_tv_select");
        host.clickText(str(R.string.confirm));
        assertTrue(host.await(() -> bids.isFinishing(), 5000));
        host.returnResult(chat, bids);
        // the customer waits for the chosen provider's contract
        assertTrue(shows(str(R.string.wait_sign_a_contract)));
        // The chosen bid's status on the server becomes 1.
        assertEquals(1, ((Number) last("bids").get("status")).intValue());

        // The provider logs in on the same Host and opens the same demand's tab.
        logIn(provider[0]);
        final ChatActivity tab = openTab(ids[0]);
        shows(str(R.string.sign_a_contract));
        host.clickText(str(R.string.sign_a_contract));
        shows("contract_web_view_layout_bottom_edit");
        // The contract page is kept so that the edit dialog's result can be handed back to it.
        final lib.ut.activity.demand.ContractWebViewActivity page = (lib.ut.activity.demand.ContractWebViewActivity) host.top();
        host.click("contract_web_view_layout_bottom_edit");
        final android.app.Activity edit = host.top();
        assertTrue(edit instanceof lib.ut.activity.demand.EditDemandDialogActivity);

        // a start after the end is refused; a start before it goes to the server with the new amount
        pickStart(1);
        // A start a year from today lies after the end, so agree gives end_time_error; a start of
        // today then passes.
        host.clickText(str(R.string.agree));
        assertEquals(str(R.string.end_time_error), ShadowToast.getTextOfLatestToast());
        pickStart(0);
        // The amount is changed to 6000 before agreeing, and the newest contract on the server
        // must carry it.
        host.type("dialog_edit_demand_et_amount", "6000");
        host.clickText(str(R.string.agree));
        assertTrue(host.await(() -> edit.isFinishing(), 5000));
        host.returnResult(page, edit);
        Map<String, Object> contract = last("contracts");
        assertEquals("6000", String.valueOf(contract.get("amount")));

        // Submit finishes the contract page, and its result goes to the tab, which then shows
        // wait_confirm_a_contract.
        host.click("contract_web_view_layout_bottom_submit");
        assertTrue(host.await(() -> page.isFinishing(), 5000));
        host.returnResult(tab, page);
        assertTrue(shows(str(R.string.wait_confirm_a_contract)));
        assertEquals(1, ((Number) contract.get("state")).intValue());
    }

    @Test
    public void theCustomerSignsPaysOfflineAndRejectsTheDeliveredService() {
        String[] provider = provider();
        String[] ids = submittedContract(provider[1]);

        // the customer agrees to the submitted contract: the service waits for its payment
        final ChatActivity chat = openTab(ids[0]);
        // As the customer, sign_a_contract opens the page with agree and refuse buttons.
        host.clickText(str(R.string.sign_a_contract));
        shows("co_contract_web_view_layout_bottom_agree");
        final android.app.Activity page = host.top();
        // Agree shows the contract_confirm_content notice, and its confirm finishes the page.
        host.click("co_contract_web_view_layout_bottom_agree");
        assertTrue(host.describe().contains(str(R.string.contract_confirm_content)));
        host.clickText(str(R.string.confirm));
        assertTrue(host.await(() -> page.isFinishing(), 5000));
        host.returnResult(chat, page);
        assertTrue(shows("#form_item_tv_text \"" + str(R.string.pay) + "\""));
        // The service's service_status_id becomes 2 once the contract is agreed.
        assertEquals(2, ((Number) last("services").get("service_status_id")).intValue());

        // paying is offline: the bank details the app shows
        host.clickText(str(R.string.pay));
        // Pay opens BankInfoDialogAct, which shows the bank details; bank_info_tv_close dismisses
        // it.
        assertTrue(shows("App Host Ltd."));
        assertTrue(host.top() instanceof lib.ut.activity.dialog.BankInfoDialogAct);
        host.click("bank_info_tv_close");

        // once paid, the provider delivers
        Host.server().markOrderPaid(String.valueOf(last("contracts").get("order_id")));
        // The order is marked paid directly on the server, then the provider logs in and opens the
        // tab.
        logIn(provider[0]);
        openTab(ids[0]);
        assertTrue(shows(str(R.string.delivery)));
        host.clickText(str(R.string.delivery));
        assertTrue(shows(str(R.string.un_check)));
        // After delivery the tab shows un_check and service_status_id reads 4.
        assertEquals(4, ((Number) last("services").get("service_status_id")).intValue());

        // the customer checks it and, confirming the notice, rejects it
        logIn(customer);
        // Back as the customer, checked_no_pass raises the demand_server_reject notice, and
        // confirming it rejects the service.
        openTab(ids[0]);
        assertTrue(shows(str(R.string.checked_no_pass)));
        host.clickText(str(R.string.checked_no_pass));
        assertTrue(host.describe().contains(str(R.string.demand_server_reject)));
        host.clickText(str(R.string.confirm));
        assertTrue(shows("#form_item_tv_text \"" + str(R.string.checked_no_pass)));
        // A rejected service has service_status_id 5 and pass 2.
        assertEquals(5, ((Number) last("services").get("service_status_id")).intValue());
        assertEquals(2, ((Number) last("services").get("pass")).intValue());
    }

    @Test
    public void aRefusedContractGoesBackToTheProvider() {
        String[] ids = submittedContract(provider()[1]);
        final ChatActivity chat = openTab(ids[0]);
        host.clickText(str(R.string.sign_a_contract));
        shows("co_contract_web_view_layout_bottom_refuse");
        final android.app.Activity page = host.top();
        // A tap on refuse leaves the page open; the test waits for its result code to become
        // RESULT_OK.
        host.click("co_contract_web_view_layout_bottom_refuse");
        // the page stays, its result set for the tab
        assertTrue(host.await(() -> org.robolectric.Shadows.shadowOf(page).getResultCode() == android.app.Activity.RESULT_OK, 5000));
        // Both the contract's state and the service's contract_state read 3 after the refusal.
        assertEquals(3, ((Number) last("contracts").get("state")).intValue());
        assertEquals(3, ((Number) last("services").get("contract_state")).intValue());

        // back in the tab the customer waits for the provider's new contract
        page.finish();
        // The page is finished by hand and its result handed to the tab.
        host.returnResult(chat, page);
        assertTrue(host.describe(), shows(str(R.string.wait_sign_a_contract)));
    }

    @Test
    public void aTapOnAContractThatDidNotLoadDoesNothing() {
        // a demand the server does not know: the contract request fails, the screen shows its error
        android.app.Activity page = host.launch(lib.ut.activity.demand.ContractWebViewActivity.class,
                new android.content.Intent().putExtra("demand_id", "0"));
        host.run(500);
        // Taps on edit and submit must open nothing, leaving the contract page on top.
        host.click("contract_web_view_layout_bottom_edit");
        host.click("contract_web_view_layout_bottom_submit");
        assertTrue(host.describe(), host.top() == page);
    }
}
