/*
 * Drives the published-projects list and its detail screen under Robolectric against the test
 * server that Host provides. Each test first publishes projects through publishAs as one signed-in
 * user. It then signs in a different viewer, opens the list through openList or the detail screen
 * directly, and checks the rendered text, the toasts and the server's stored records. The filter
 * helper chains a tap on a header filter, a pick in the picker screen and the return of its
 * result, and hands back what the list shows afterwards.
 */
package yt.co.app.activity.demand;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Browsing published projects as the Overseas tab's headers open them: the list of one type, the
 * VIP gate on a row, the detail, and collecting one.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishedDemandListActivityTest {

    /**
     * A new Host is made in setUp for every test, after the server call and after the leftover
     * screens are closed.
     */
    private Host host;

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        host = new Host();
        // Every test starts signed out, and each one signs in its own users with host.signIn.
        Profile.getInstance().logout();
    }

    /** A project that another user published (as the publish form sends it); returns its id. */
    static String publishAs(Host host, String name, String money) {
        // Leaves the publisher signed in when it returns. Callers that need another viewer log out
        // and sign in again, and callers that post more projects reuse this session's token.
        host.signIn(100);
        String token = Profile.getInstance().getString(Profile.ProfileField.access_token);
        // The body is form-encoded by hand, with spaces written as '+'. type=att pairs with the
        // demandType "att" extra that the list and detail screens are opened with.
        Host.post("api/attract/att_add", "access_token=" + token + "&att_name=" + name
                + "&inv_type=1&country_id=7&att_addr=Harbour+Road&inv_money=" + money + "&ef_time=2031-01-01"
                + "&att_content=Sea+and+sun&money_id=1&industry=1&type=att");
        // The id is taken from the last record in the attracts table, which is the one just added.
        // It is turned into a String because it travels as an intent extra.
        Map<String, Object> att = Host.server().records("attracts").get(Host.server().records("attracts").size() - 1);
        return String.valueOf(att.get("id"));
    }

    private PublishedDemandListActivity openList() {
        // The global config is refreshed, and 300 ms are run so that it loads before the list
        // screen opens.
        GlConfig.getInstance().refresh();
        host.run(300);
        // the Overseas tab's first header
        PublishedDemandListActivity list = host.launch(PublishedDemandListActivity.class,
                new Intent().putExtra("demandType", "att").putExtra("new_type", 1));
        // 800 ms lets the first page's request finish and the rows appear.
        host.run(800);
        return list;
    }

    @Test
    public void aVipOpensAProjectFromTheList() {
        publishAs(host, "Wind Park", "800");
        // The publisher logs out and a different user signs in as the viewer. Level 0 then marks
        // that viewer as not VIP in the local profile.
        Profile.getInstance().logout();
        host.signIn(100);
        Profile.getInstance().put(Profile.ProfileField.level, 0);
        PublishedDemandListActivity list = openList();
        // The header names type 1, which matches the new_type 1 extra.
        assertTrue(host.describe().contains(list.getString(R.string.att_demand_type_1)));

        host.clickText("Wind Park");
        // At level 0, tapping the row shows the not-VIP tip instead of opening the detail. The
        // dialog is dismissed so that the next tap reaches the row.
        assertTrue(host.describe().contains(list.getString(R.string.str_not_vip_tip_content)));
        host.dialog().dismiss();

        // Only the local profile's level changes, and the same row then opens the detail. So the
        // gate reads the level at the moment of the tap.
        Profile.getInstance().put(Profile.ProfileField.level, 1);
        host.clickText("Wind Park");
        host.run(800);
        assertTrue(host.top() instanceof PublishDemandDetailActivity);
        String shown = host.describe();
        assertTrue(shown, shown.contains("Sea and sun"));
        assertTrue(shown, shown.contains("800"));
        // The detail shows the content, the money (800) and the state_doing text for a project
        // that is still running.
        assertTrue(shown, shown.contains(list.getString(R.string.state_doing)));
    }

    /** Taps the header's filter showing this text, picks the child in its picker; returns what the list then shows. */
    private String filter(PublishedDemandListActivity list, String shown, String childId) {
        // The filter is found by the words it currently shows. The picker is whatever screen is on
        // top after the tap.
        host.clickText(shown);
        android.app.Activity picker = host.top();
        yt.co.app.activity.FourInvestTest.pick((android.widget.ExpandableListView)
                yt.co.app.frag.home.ServiceTabTest.list(picker.getWindow().getDecorView()), childId);
        // The picker's result is handed back to the list. After 800 ms of running, layOutLists
        // measures the rows so that describe includes them.
        host.returnResult(list, picker);
        host.run(800);
        yt.co.app.Screens.layOutLists(list.getWindow().getDecorView());
        return host.describe();
    }

    @Test
    public void countryAndIndustryFiltersNarrowTheListAndAllShowsAllAgain() {
        // Wind Park is in country 7 and industry 1. Solar Farm is posted with the same publisher's
        // token, in country 49 and industry 201.
        publishAs(host, "Wind Park", "800");
        Host.post("api/attract/att_add", "access_token=" + Profile.getInstance().getString(Profile.ProfileField.access_token)
                + "&att_name=Solar+Farm&inv_type=1&country_id=49&att_addr=Ring+Road&inv_money=500&ef_time=2031-01-01"
                + "&att_content=Sun&money_id=1&industry=201&type=att");
        PublishedDemandListActivity list = openList();
        // The list is laid out first so that describe sees its rows.
        yt.co.app.Screens.layOutLists(list.getWindow().getDecorView());
        assertTrue(host.describe(), host.describe().contains("Wind Park") && host.describe().contains("Solar Farm"));

        // each filter is tapped by the words it shows
        String shown = filter(list, list.getString(R.string.all_country), "7");
        assertTrue(shown, shown.contains("\"Russia\"") && shown.contains("Wind Park") && !shown.contains("Solar Farm"));
        // both filters apply together: no row, and the filters stay shown above the empty view
        shown = filter(list, list.getString(R.string.all_industry), "201");
        assertTrue(shown, !shown.contains("Wind Park") && !shown.contains("Solar Farm")
                && shown.contains(list.getString(R.string.empty_tip_no_information)));
        // and widen the list again
        shown = filter(list, "Russia", "-1");
        assertTrue(shown, !shown.contains("Wind Park") && shown.contains("Solar Farm"));
        // The industry header reads "New energy" for 201. Picking -1 clears it, so both projects
        // show again.
        shown = filter(list, "New energy", "-1");
        assertTrue(shown, shown.contains("Wind Park") && shown.contains("Solar Farm"));
    }

    @Test
    public void aFilteredListPagesOnFromItsFirstPage() {
        // Eleven projects end up in country 7: Farm 0 here, then Farm 1 to Farm 10 from the loop.
        publishAs(host, "Farm 0", "100");
        String token = Profile.getInstance().getString(Profile.ProfileField.access_token);
        for (int i = 1; i < 11; i++) {
            Host.post("api/attract/att_add", "access_token=" + token + "&att_name=Farm+" + i
                    + "&inv_type=1&country_id=7&att_addr=Road&inv_money=100&ef_time=2031-01-01"
                    + "&att_content=Sun&money_id=1&industry=1&type=att");
        }
        PublishedDemandListActivity list = openList();
        filter(list, list.getString(R.string.all_country), "7");
        // the filtered first page is full, so the next one follows it
        list.onLoadMore();
        host.run(800);
        assertEquals(11, list.getCount());
    }

    @Test
    public void aProjectIsCollectedAndUncollected() {
        // The owner's uid is read next, before the logout, because the detail needs it as the uid
        // extra.
        String id = publishAs(host, "Tea Estate", "-1");
        String owner = Profile.getInstance().getUid();
        Profile.getInstance().logout();
        host.signIn(100);
        GlConfig.getInstance().refresh();
        host.run(300);
        PublishDemandDetailActivity detail = host.launch(PublishDemandDetailActivity.class, new Intent()
                .putExtra("demandType", "att").putExtra("demand_id", id).putExtra("uid", owner));
        host.run(800);
        // The detail is launched directly with demandType, demand_id and the owner's uid, without
        // passing through the list.
        assertTrue(host.describe().contains(detail.getString(R.string.publish_att_demand_amount)));

        // The same footer block toggles the collect state. The first tap leaves exactly one
        // collects record for this att_id, and the second tap removes it.
        host.click("demand_footer_layout_collect_block");
        host.run(500);
        assertEquals(detail.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Host.server().records("collects").stream()
                .filter(c -> String.valueOf(c.get("att_id")).equals(id)).count());

        host.click("demand_footer_layout_collect_block");
        host.run(500);
        assertEquals(detail.getString(R.string.cancel_collect_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Host.server().records("collects").stream()
                .filter(c -> String.valueOf(c.get("att_id")).equals(id)).count());
    }

    @Test
    public void aRemovedProjectIsToldInADialogAndAnEndedSessionClosesTheDetail() {
        // The owner's uid and token are kept, so that the owner can still act on the project after
        // another user has signed in.
        String id = publishAs(host, "Salt Works", "300");
        String owner = Profile.getInstance().getUid();
        String ownerToken = Profile.getInstance().getString(Profile.ProfileField.access_token);
        Profile.getInstance().logout();
        host.signIn(100);
        Intent open = new Intent().putExtra("demandType", "att").putExtra("demand_id", id).putExtra("uid", owner);

        // the owner deletes it: the server's message in a dialog, which closes the screen
        Host.post("api/business/att_action", "access_token=" + ownerToken + "&id=" + id + "&action=2&type=att");
        PublishDemandDetailActivity detail = host.launch(PublishDemandDetailActivity.class, open);
        host.run(800);
        assertTrue(host.describe(), host.describe().contains("This project has been removed"));
        // The removal dialog keeps the screen open until confirm is tapped.
        assertTrue(!detail.isFinishing());
        host.clickText(detail.getString(R.string.confirm));
        assertTrue(detail.isFinishing());

        // a session that has ended (code 60000) closes it at once
        String other = publishAs(host, "Olive Grove", "300");
        Host.post("api/user/logout", "access_token=" + Profile.getInstance().getString(Profile.ProfileField.access_token));
        // new Intent(open) copies the extras and replaces only demand_id, so uid still names the
        // first owner.
        detail = host.launch(PublishDemandDetailActivity.class, new Intent(open).putExtra("demand_id", other));
        host.run(800);
        assertTrue(detail.isFinishing());
    }
}
