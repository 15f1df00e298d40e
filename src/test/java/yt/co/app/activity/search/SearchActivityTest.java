/*
 * Exercises SearchActivity under Robolectric against the Host's server: keywords entered in the
 * text field, the result tabs, the history and hot keyword lists, and the search button of a
 * logged-out Service tab. Tests seed the server through register, launch the screen, drive it with
 * enter and tapRow, and read the result list back as text with rows. Each acting helper lets the
 * host run before returning, so the assertions after it see the server's answer. Names carry a
 * nanoTime suffix, so the rows found belong to this run's accounts.
 */
package yt.co.app.activity.search;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen of the Home, Service and Overseas headers: a keyword typed and entered, or a
 * history or hot entry tapped, searched in six tabs on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
    }

    private void enter(String text) {
        EditText et = (EditText) host.view("atv_search_text");
        // the user taps the field: it takes the focus, then the text and the Enter key
        et.requestFocus();
        // requestFocus alone leaves the Robolectric activity's current focus unset; setting it too
        // lets code that asks the activity for its focused view find this field.
        shadowOf(host.top()).setCurrentFocus(et);
        et.setText(text);
        // Both the down and the up event are sent, as a real key press does, so a listener acting
        // on either action sees the Enter.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.run(1000);
    }

    private String rows(String listId) {
        // Each item's toString ends with a newline; callers test with contains, so a match
        // anywhere in any row passes, and an empty adapter gives an empty string.
        ListAdapter a = ((AbsListView) host.view(listId)).getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            b.append(a.getItem(i)).append('\n');
        }
        return b.toString();
    }

    private static int registered;

    /** Registers an account of this type under this name, as another client would. */
    private static void register(String name, int userType) {
        // The static counter runs on across every test of the class in the JVM; worked example:
        // the first call with nanoTime % 10000 at 4321 posts mobile 13710004321, while a remainder
        // of 7 gives the shorter 13710007.
        Host.post("api/user/register", "mobile_country_id=86&mobile=137" + ++registered + "000" + System.nanoTime() % 10000
                + "&password=" + Host.PASSWORD + "&user_name=" + name + "&real_name=" + name + "&user_type=" + userType + "&skip_check_code=1");
    }

    private void tapRow(String listId, int position) {
        AbsListView list = (AbsListView) host.view(listId);
        // performItemClick runs the list's item click listener as a tap would; the row view comes
        // fresh from the adapter with no convertView, and the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        host.run(1000);
    }

    @Test
    public void searchFindsWhatTheServerHoldsInEachTab() {
        host.signIn(100);
        String name = "Quokkaconsult" + System.nanoTime() % 100000;
        // The name exists only as a type-200 account, so the default tab finds nothing for it
        // (ll_no_data shows) until the provider tab is chosen; its first row then opens
        // UserPreviewWebViewActivity, checked by simple name.
        register(name, 200);
        host.launch(SearchActivity.class);
        host.run(1000);

        enter("Vietnam");
        assertEquals(View.VISIBLE, host.view("ll_search_result").getVisibility());
        assertTrue(rows("lst_search_result").contains("Vietnam"));

        enter(name);
        assertEquals(View.VISIBLE, host.view("ll_no_data").getVisibility());
        host.click("ll_tag_provider");
        assertTrue(rows("lst_search_result").contains(name));
        assertEquals(View.GONE, host.view("ll_no_data").getVisibility());
        tapRow("lst_search_result", 0);
        assertEquals("UserPreviewWebViewActivity", host.top().getClass().getSimpleName());
    }

    @Test
    public void aTabTappedBeforeTheLastAnsweredShowsOnlyItsOwnRows() {
        host.signIn(100);
        String name = "Quollconsult" + System.nanoTime() % 100000;
        // The same name is registered as type 200 and as type 600, so the park and the provider
        // tab each have one match; a count of one then means the list holds only the provider
        // tab's row.
        register(name, 200);
        register(name, 600);
        host.launch(SearchActivity.class);
        host.run(1000);
        enter(name);
        // two tabs tapped quickly: the park tab's answer arrives after the provider tab was chosen
        host.view("ll_tag_park").performClick();
        host.view("ll_tag_provider").performClick();
        host.run(1000);
        assertEquals(1, ((AbsListView) host.view("lst_search_result")).getAdapter().getCount());
    }

    @Test
    public void historyAndHotKeywordsStartASearch() {
        host.signIn(100);
        host.launch(SearchActivity.class);
        host.run(1000);
        // History is cleared first, so the count asserted below depends only on this test's
        // searches; a blank keyword is refused with the search_tip toast.
        host.click("iv_clear_history_search");
        enter("  ");
        assertEquals(host.top().getString(R.string.search_tip), ShadowToast.getTextOfLatestToast());

        tapRow("gv_hot_keyword", 1);
        String hot = ((EditText) host.view("atv_search_text")).getText().toString();
        assertTrue(rows("lst_search_result").contains(hot));
        enter("park");
        enter(hot);
        host.click("tv_cancel");
        assertEquals(View.VISIBLE, host.view("ll_search_previous").getVisibility());
        // After searches for the hot keyword, park and the hot keyword again, two history entries
        // are expected, with park in row 1.
        assertEquals(2, ((AbsListView) host.view("lst_search_history")).getAdapter().getCount());

        tapRow("lst_search_history", 1);
        assertEquals("park", ((EditText) host.view("atv_search_text")).getText().toString());
        host.click("iv_clear_history_search");
        assertEquals(0, ((AbsListView) host.view("lst_search_history")).getAdapter().getCount());
    }

    @Test
    public void aLoggedOutUserIsSentToLogin() {
        Profile.getInstance().logout();
        yt.co.app.frag.home.ServiceTabFragment tab = new yt.co.app.frag.home.ServiceTabFragment();
        host.launch(tab);
        host.run(500);
        // The search button is found from the root view rather than from the fragment's view;
        // tapping it with no login is expected to bring LoginActivity to the top.
        tab.getView().getRootView().findViewById(R.id.home_search).performClick();
        host.run(300);
        assertEquals(LoginActivity.class, host.top().getClass());
    }
}
