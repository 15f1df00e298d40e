/*
 * Opens the risk news list against the test server and checks that the first row's title is shown.
 * It then checks that tapping row 0 opens WebViewActivity with that row's url in the "data" extra.
 */
package yt.co.app.activity.home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.ut.activity.WebViewActivity;
import lib.ut.model.Profile;
import lib.ut.model.RiskNewsModel;
import yt.co.app.Host;
import yt.co.app.frag.home.HomeTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The risk news (a manifest screen): the server's list, each row opening its page. */
@RunWith(RobolectricTestRunner.class)
public class RiskListActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Profile.getInstance().logout();
    }

    @Test
    public void riskNewsOpenTheirPages() {
        // The 1000 ms run lets the list load. getItem(0) then reads the loaded model, so the
        // assertions follow whatever the server returns.
        RiskListActivity risks = host.launch(RiskListActivity.class);
        host.run(1000);
        RiskNewsModel first = risks.getItem(0);
        assertTrue(host.describe().contains(first.getString(RiskNewsModel.RiskNewsModelField.title)));

        HomeTab.tapRow(HomeTab.findList(risks.getWindow().getDecorView()), 0);
        host.run(300);
        assertEquals(WebViewActivity.class, host.top().getClass());
        assertEquals(first.getString(RiskNewsModel.RiskNewsModelField.url), host.top().getIntent().getStringExtra("data"));
    }
}
