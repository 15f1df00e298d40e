/*
 * Launches the knowledge store fragment against Host's server with no user logged in, runs the
 * host, clicks the intro view by name, then checks the top screen's class and its "title" extra.
 */
package lib.ut.knowledge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.ut.activity.UTKnowledgeListActivity;
import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;

/** The knowledge store: its home from the server, a channel opening its list. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeStoreFragmentTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        // Logging out before each test keeps the store in its logged-out state whatever an earlier
        // test left in Profile.
        Profile.getInstance().logout();
    }

    @Test
    public void channelOpensItsList() {
        KnowledgeStoreFragment store = new KnowledgeStoreFragment();
        host.launch(store);
        // The host runs before the click so that the store's content is in place when the view is
        // looked up.
        host.run(1000);
        host.click("layout_park_intro");
        assertEquals(UTKnowledgeListActivity.class, host.top().getClass());
        assertEquals(store.getString(R.string.str_park_intro), host.top().getIntent().getStringExtra("title"));
    }
}
