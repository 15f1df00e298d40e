/*
 * Exercises the demand form that a provider's trade footer opens, together with the two
 * second-level lists that lead into it. setUp logs out, then signs in a fresh user with user_type
 * 100, refreshes the global config and keeps the mobile number for later. open launches the form
 * by its action with a country and second-level service 1101. approve marks the user approved both
 * on the server and in the profile. last returns the newest server record of a kind. Each test
 * types a description, confirms, and compares the toast or screen text with what the server
 * stored.
 */
package yt.co.app.activity;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import lib.ut.activity.dialog.ServDialogActivity;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Ordering a service from a provider's trade footer: the service demand form, its checks, the
 * demand created on the server, and with "call UM" the service picked and created too.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCODemandEditActivityTest {

    private Host host;
    private String mobile;

    @Before
    public void setUp() {
        Host.server();
        // Screens left from an earlier test are ended before the new Host is made.
        Host.endScreens();
        host = new Host();
        Profile.getInstance().logout();
        // signIn returns the mobile it registered. The member test needs it to log in again after
        // buying membership.
        mobile = host.signIn(100);
        GlConfig.getInstance().refresh();
        host.run(300);
    }

    /**
     * countryId may be null; the refused-demand test relies on that to make the server turn the
     * demand down.
     */
    private NewCODemandEditActivity open(String countryId) {
        // as the provider's trade footer opens it
        return host.launch(NewCODemandEditActivity.class, new Intent("yt.co.app.app.co_new_demand_edit")
                .putExtra("country_id", countryId).putExtra("demand_serv_id_2nd", 1101));
    }

    /**
     * The approval is written in two places: the user record on the server and the profile's state
     * field, set to 1.
     */
    private void approve() {
        Host.server().approveUser(Profile.getInstance().getUid());
        Profile.getInstance().put(Profile.ProfileField.state, 1);
    }

    /**
     * On an empty list, get(-1) throws IndexOutOfBoundsException, so callers only use this after a
     * record of that kind has been created.
     */
    private Map<String, Object> last(String kind) {
        List<Map<String, Object>> all = Host.server().records(kind);
        return all.get(all.size() - 1);
    }

    @Test
    public void aDescribedDemandIsCreatedAndAnnounced() {
        approve();
        NewCODemandEditActivity form = open("7");
        host.type("demand_edit_header_et_desc", "Register a company in Singapore");
        host.click("btn_footer_tv");
        // The 500 ms run lets the request and its answer complete before the screen and the
        // records are checked.
        host.run(500);

        // host.describe() is also passed as the failure message, so a failed check prints what the
        // screen showed.
        assertTrue(host.describe(), host.describe().contains(form.getString(R.string.demand_release_successful)));
        Map<String, Object> d = last("demands");
        assertEquals("Register a company in Singapore", d.get("desc"));
        // String.valueOf makes the check pass whether the record holds the country id as a number
        // or as text.
        assertEquals("7", String.valueOf(d.get("country_id")));
        assertEquals(Profile.getInstance().getUid(), String.valueOf(d.get("uid")));
    }

    @Test
    public void approvalOutsideTheFreeCountryAndADescriptionAreRequired() {
        // The user is not approved here and country 7 is outside the free country, so the first
        // confirm stops at the approval tip.
        NewCODemandEditActivity form = open("7");
        int before = Host.server().records("demands").size();
        host.type("demand_edit_header_et_desc", "Audit");
        host.click("btn_footer_tv");
        assertEquals(form.getString(R.string.demand_check_state_tip), ShadowToast.getTextOfLatestToast());

        approve();
        // After approval, an empty description is refused with its own toast. The unchanged count
        // proves that neither attempt reached the server.
        host.type("demand_edit_header_et_desc", "");
        host.click("btn_footer_tv");
        assertEquals(form.getString(R.string.toast_please_input_demand_desc), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Host.server().records("demands").size());
    }

    @Test
    public void callingUmPicksTheServiceAndCreatesIt() {
        approve();
        NewCODemandEditActivity form = open("7");
        host.type("demand_edit_header_et_desc", "Contract review");
        ((CheckBox) host.view("demand_edit_cb_call_um")).setChecked(true);
        host.click("btn_footer_tv");
        host.run(500);

        assertTrue(host.top() instanceof ServDialogActivity);
        int before = Host.server().records("services").size();
        // The picker's result is fed back into the form. Its time is one hour ahead, in epoch
        // seconds, and the interval is given as a long.
        host.reply(form, new Intent().putExtra("ym_time", System.currentTimeMillis() / 1000 + 3600)
                .putExtra("ym_interval", 30L));
        host.run(500);
        assertEquals(before + 1, Host.server().records("services").size());
        // The new service must point to the demand just created, so both ids are compared as text.
        assertEquals(String.valueOf(last("demands").get("id")), String.valueOf(last("services").get("demand_id")));
        assertTrue(host.describe(), host.describe().contains(form.getString(R.string.demand_release_successful)));
    }

    @Test
    public void theMembersFormShowsItsCountryAndCreatesTheDemandThere() {
        // a member of country 7 (paid), started by its manifest entry
        Host.post("api/member/buy_vip", "access_token=" + Profile.getInstance().getString(Profile.ProfileField.access_token)
                + "&country_id=7");
        Host.server().markOrderPaid(String.valueOf(last("orders").get("order_id")));
        host.logIn(mobile);
        approve();
        host.launch(CODemandEditActivity.class);
        host.run(300);
        // The describe text lists views as #id "text". The country selector must show the name
        // that the config gives for id 7.
        assertTrue(host.describe(), host.describe().contains("#title_country_selector_tv_name \""
                + GlConfig.getInstance().getName("7") + "\""));
        host.type("demand_edit_header_et_desc", "Find a distributor");
        host.click("btn_footer_tv");
        host.run(500);
        assertEquals("Find a distributor", last("demands").get("desc"));
        assertEquals("7", String.valueOf(last("demands").get("country_id")));
    }

    @Test
    public void theTwelveServicesListAsksForACountryBeforeOpeningTheForm() {
        // as the home tab's service cell opens it, with a first-level service of the config
        lib.ys.collection.OrderedMap<?, lib.ut.model.config.Cu> all = (lib.ys.collection.OrderedMap<?, lib.ut.model.config.Cu>)
                GlConfig.getInstance().getObject(GlConfig.Key.demand);
        // The id of the first first-level service in the config's ordered demand map.
        String first = all.iterator().next().getString(lib.ut.model.config.Cu.CuField.id);
        android.app.Activity home = host.launch(android.support.v4.app.FragmentActivity.class);
        CODemandL2Activity.startCountryDemand(home, first, null, Profile.getInstance().getCurrentVipId(), null);
        host.run(300);
        CODemandL2Activity l2 = (CODemandL2Activity) host.top();
        host.run(300);
        // Before any country is chosen, the selector shows the generic country label.
        assertTrue(host.describe(), host.describe().contains("#title_country_selector_tv_name \"" + l2.getString(R.string.country)));

        host.clickText("Company registration");
        // Tapping a service before choosing a country only shows a toast, and the form does not
        // open.
        assertEquals(l2.getString(R.string.hint_select_country_first), ShadowToast.getTextOfLatestToast());

        host.clickText(l2.getString(R.string.country));
        assertTrue(host.describe(), host.top() instanceof lib.ut.activity.SelectableListActivity);
        lib.ut.model.group.Child russia = new lib.ut.model.group.Child();
        russia.put(lib.ut.model.group.Child.ChildField.id, "7");
        russia.put(lib.ut.model.group.Child.ChildField.name, "Russia");
        // The reply carries a Child under selector_result, the same extra the selectable list
        // returns in PickersTest.
        host.reply(l2, new Intent().putExtra("selector_result", russia));
        assertTrue(host.describe(), host.describe().contains("#title_country_selector_tv_name \"Russia\""));
        host.clickText("Company registration");
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof NewCODemandEditActivity);
        assertEquals("7", host.top().getIntent().getStringExtra("country_id"));
        assertEquals(1101, host.top().getIntent().getIntExtra("demand_serv_id_2nd", 0));
    }

    @Test
    public void aRefusedDemandCanBeSentAgain() {
        approve();
        // The first confirm sends the demand, which the server refuses because no country is set.
        NewCODemandEditActivity form = open(null); // no country: the server refuses the demand
        host.type("demand_edit_header_et_desc", "Contract review");
        ((CheckBox) host.view("demand_edit_cb_call_um")).setChecked(true);
        host.click("btn_footer_tv");
        host.run(500);
        // Toasts from the first attempt are cleared, so the assertion below sees only the second
        // send.
        ShadowToast.reset();
        host.click("btn_footer_tv");
        host.run(500);
        assertEquals("Please choose a country", ShadowToast.getTextOfLatestToast());
        // After the refusal the form is still on top, and its button sends again.
        assertTrue(host.top() == form);
    }

    @Test
    public void theBaseSecondLevelListSendsTheTappedService() {
        approve();
        lib.ys.collection.OrderedMap<?, lib.ut.model.config.Cu> all = (lib.ys.collection.OrderedMap<?, lib.ut.model.config.Cu>)
                GlConfig.getInstance().getObject(GlConfig.Key.demand);
        String first = all.iterator().next().getString(lib.ut.model.config.Cu.CuField.id);
        android.app.Activity home = host.launch(android.support.v4.app.FragmentActivity.class);
        // Unlike the twelve-services list, this base list gets country 7 directly, so tapping a
        // service opens the form without a country prompt.
        lib.ut.activity.demand.DemandL2Activity.start(home, first, null, "7", null);
        host.run(500);
        host.clickText("Company registration");
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof NewCODemandEditActivity);
        assertEquals(1101, host.top().getIntent().getIntExtra("demand_serv_id_2nd", 0));
    }
}
