/*
 * Drives the contacts screen under Robolectric against the test server. Each test signs in, builds
 * follow relations through direct API posts, and opens CntctsActivity either from the Me tab or
 * with a Uid extra. It then reads the names on the page that is showing. shownPage does the
 * reading: it lets the host run, lays out each visible fragment's lists and collects the title
 * text views in tree order. The pull-down test points the API root at a closed port for a single
 * refresh and then restores it, so the order of setting the root, pulling, running and restoring
 * matters.
 */
package lib.utsns.ui.contact;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yt.co.app.Accounts;
import yt.co.app.Host;
import yt.co.app.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Contacts: one's own, as the Me tab's relationship row opens them (CntctsActivity.start(context,
 * "")), and another user's, as the counters of that user's profile open them (with the Uid).
 */
@RunWith(RobolectricTestRunner.class)
public class CntctsActivityTest {

    /**
     * Recreated in setUp for each test. shownPage and pullDown cast its top activity to
     * CntctsActivity, so a contacts screen must be on top when they are called.
     */
    private Host host;

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        host = new Host();
    }

    /** Another account, renamed to this name; returns {uid, token}. */
    private static String[] named(String name) {
        // Accounts.other(1) yields {uid, token}, as the indexing in callers shows. The rename
        // gives each account a title the assertions can match.
        String[] u = Accounts.other(1);
        Host.post("api/user/updateuser", "access_token=" + u[1] + "&user_name=" + name + "&real_name=" + name);
        return u;
    }

    private static void follow(String token, String uid) {
        // Makes the token's owner follow uid. Follows in both directions make a Friend; one
        // direction makes a Followed or a Fan entry, as the tab assertions below expect.
        Host.post("api/user/customer_favorites_add", "access_token=" + token + "&uid_provider=" + uid);
    }

    /** The names listed on the page the contacts screen shows now. */
    private String shownPage() {
        // Runs pending work first so the page's load can arrive. Only fragments with the
        // user-visible hint set and a view are read, which picks the selected tab's page out of
        // every page the manager holds.
        host.run(1000);
        StringBuilder b = new StringBuilder();
        for (Fragment f : ((CntctsActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                // Lists are laid out before the walk so their rows exist as child views.
                yt.co.app.Screens.layOutLists(f.getView());
                names(f.getView(), b);
            }
        }
        // Names come out as [a][b] in view-tree order; for example, the care tab gives
        // [Followed][Friend].
        return b.toString();
    }

    /**
     * Depth-first walk over the tree. A TextView whose id, resolved by name at runtime, is
     * cntcts_item_title_tv adds its text in brackets, and every ViewGroup's children are visited
     * in index order.
     */
    private static void names(View v, StringBuilder b) {
        if (v instanceof TextView && v.getId() == v.getResources().getIdentifier("cntcts_item_title_tv", "id", v.getContext().getPackageName())) {
            b.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                names(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    @Test
    public void theMeTabOpensOnesContactsInFourTabsAndAPersonsPage() {
        // the relationship row is wired on the Me tab of an organisation (government, park, embassy)
        String me = Accounts.signIn(host, 500);
        String token = Accounts.token();
        String[] friend = named("Friend");
        String[] followed = named("Followed");
        String[] fan = named("Fan");
        String[] visitor = named("Visitor");
        // Friend follows both ways, Followed is followed only by me, Fan only follows me, and
        // Visitor only views me. The tabs therefore expect: Friend; Followed and Friend; Fan and
        // Friend; Visitor.
        follow(token, friend[0]);
        follow(friend[1], me);
        follow(token, followed[0]);
        follow(fan[1], me);
        // A getuser call made with the visitor's token for my uid is what puts Visitor on the
        // visitor tab.
        Host.post("api/user/getuser", "access_token=" + visitor[1] + "&uid=" + me);

        yt.co.app.activity.NewMainActivity main = host.launch(yt.co.app.activity.NewMainActivity.class,
                new Intent().putExtra("main_mode", 0));
        host.run(1000);
        // A dialog may show after launch; it is dismissed so the tab click reaches the activity.
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        ViewGroup tabs = (ViewGroup) main.findViewById(yt.co.app.R.id.main_layout_tab);
        // The last child of main_layout_tab is taken as the Me tab.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        host.run(1000);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.click("rl_relationship_manage");
        assertTrue(host.describe(), host.top() instanceof CntctsActivity);
        assertEquals("[Friend]", shownPage());
        host.click("cntcts_tab_care_layout");
        assertEquals("[Followed][Friend]", shownPage());
        host.click("cntcts_tab_fans_layout");
        assertEquals("[Fan][Friend]", shownPage());
        host.click("cntcts_tab_visitor_layout");
        assertEquals("[Visitor]", shownPage());

        // Tapping a visitor opens the web preview, whose data URL ends with shop.html and that
        // visitor's uid.
        host.clickText("Visitor");
        host.run(500);
        assertTrue(host.top() instanceof lib.ut.activity.web.UserPreviewWebViewActivity);
        assertTrue(host.top().getIntent().getStringExtra("data").endsWith("shop.html?uid=" + visitor[0]));
    }

    @Test
    public void anotherUsersContactsAreListedForTheirUid() {
        Accounts.signIn(host, 1);
        String[] other = named("Owner");
        String[] followed = named("Idol");
        follow(other[1], followed[0]);
        // as the counters of that user's profile start it (UserPreviewActivity: CntctsActivity.start(this, uid))
        host.launch(CntctsActivity.class, new Intent().putExtra("Uid", other[0]));
        host.run(1500);
        // Owner follows only Idol, so the care tab must list exactly Idol.
        host.click("cntcts_tab_care_layout");
        assertEquals("[Idol]", shownPage());
    }

    /** Drags the shown page's list down by 300px, as a finger pulling down at its top. */
    private void pullDown() {
        // If several visible fragments hold a refresh layout, the last one found is pulled; if
        // none does, null is passed on.
        View refresh = null;
        for (Fragment f : ((CntctsActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                refresh = Screens.find(f.getView(), com.scwang.smartrefresh.layout.SmartRefreshLayout.class);
            }
        }
        Screens.pullDown(refresh);
    }

    @Test
    public void aPullDownThatFailedCanBeTriedAgain() {
        String me = Accounts.signIn(host, 1);
        String token = Accounts.token();
        String[] friend = named("Friend");
        follow(token, friend[0]);
        follow(friend[1], me);
        // An empty Uid opens one's own contacts, as the Me tab does.
        host.launch(CntctsActivity.class, new Intent().putExtra("Uid", ""));
        host.run(1500);
        assertEquals("[Friend]", shownPage());
        String[] later = named("Later");
        follow(token, later[0]);
        follow(later[1], me);
        String root = System.getProperty(Host.API_ROOT);
        // With the root at a closed port the first pull fails to connect, and the list must still
        // show only Friend. The root is restored after the run, so the second pull reaches the
        // server and must bring in Later.
        System.setProperty(Host.API_ROOT, "http://127.0.0.1:" + Screens.closedPort() + "/");
        pullDown();
        host.run(1000);
        System.setProperty(Host.API_ROOT, root);
        assertEquals("[Friend]", shownPage());
        pullDown();
        // Only that Later is present is checked, not its order against Friend.
        assertTrue(shownPage(), shownPage().contains("[Later]"));
    }
}
