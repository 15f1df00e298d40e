/*
 * Checks the search history popup of SearchListActivity and the knowledge search of
 * KnowLedgeSearchListActivity against the Host's server, signed in as a type-100 user before each
 * test. The first test seeds the server with a registered name and a search for it, so that name
 * heads the popup; it then picks the entry and clears the history, counting the server's
 * search_history records for this uid. The second registers a name and finds it through the
 * knowledge search field.
 */
package yt.co.app.activity.search;

import android.view.View;
import android.widget.AbsListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The tabbed search screen: the server's search history in its popup, an entry picked searching
 * the tabs, and the history cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        host.signIn(100);
    }

    @Test
    public void aHistoryEntrySearchesTheTabsAndClearEmptiesIt() {
        String uid = Profile.getInstance().getUid();
        String name = "Wombatworks" + System.nanoTime() % 100000;
        Host.post("api/user/register", "mobile_country_id=86&mobile=1360000" + System.nanoTime() % 10000
                + "&password=" + Host.PASSWORD + "&user_name=" + name + "&real_name=" + name + "&user_type=100&skip_check_code=1");
        // Posting a search under this user's token puts the name into the server's history for
        // this uid before the screen opens.
        Host.post("api/app_search/index", "access_token=" + Profile.getInstance().getAccessToken() + "&c=article&w=" + name);
        host.launch(SearchListActivity.class);
        host.run(1000);
        // The popup is not part of the activity's view tree, so it is fetched as the application's
        // latest popup window through the Robolectric shadow.
        PopupWindow popup = ((ShadowApplication) org.robolectric.shadow.api.Shadow.extract(org.robolectric.RuntimeEnvironment.getApplication())).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        AbsListView list = (AbsListView) popup.getContentView().findViewById(R.id.recycle_view);
        // An item that is not a SearchModel yields an empty string, so the assertion fails rather
        // than a cast.
        assertEquals(name, list.getAdapter().getItem(0) instanceof lib.ut.model.SearchModel
                ? ((lib.ut.model.SearchModel) list.getAdapter().getItem(0)).getString(lib.ut.model.SearchModel.SearchModelField.keyword) : "");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        host.run(1000);
        assertTrue(!popup.isShowing());
        assertTrue(host.describe(), host.describe().contains(name));

        host.launch(SearchListActivity.class);
        host.run(1000);
        // A fresh launch shows the popup again, and the latest popup is fetched anew for its clear
        // button.
        popup = ((ShadowApplication) org.robolectric.shadow.api.Shadow.extract(org.robolectric.RuntimeEnvironment.getApplication())).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.clear_history).performClick();
        host.run(1000);
        int left = 0;
        for (java.util.Map<String, Object> h : Host.server().records("search_history")) {
            // String.valueOf compares the record's uid whatever type the server stores it as.
            if (uid.equals(String.valueOf(h.get("uid")))) {
                left++;
            }
        }
        assertEquals(0, left);
    }

    @Test
    public void theKnowledgeSearchListsTheCompaniesFound() {
        String name = "Numbatgroup" + System.nanoTime() % 100000;
        Host.post("api/user/register", "mobile_country_id=86&mobile=1350000" + System.nanoTime() % 10000
                + "&password=" + Host.PASSWORD + "&user_name=" + name + "&real_name=" + name + "&user_type=100&skip_check_code=1");
        host.launch(lib.ut.activity.search.KnowLedgeSearchListActivity.class);
        host.run(1000);
        host.type("home_search", name);
        host.click("home_reg");
        host.run(1000);
        assertTrue(host.describe(), host.describe().contains(name));
    }
}
