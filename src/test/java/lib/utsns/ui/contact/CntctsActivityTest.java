package lib.utsns.ui.contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yt.co.app.Accounts;
import yt.co.app.Host;

import static org.junit.Assert.assertTrue;

/** One's contacts, as the Me tab's follow counter opens them (CntctsActivity.start(context, "")). */
@RunWith(RobolectricTestRunner.class)
public class CntctsActivityTest {

    @Test
    public void followsAndFansTabsListThePeople() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        Accounts.signIn(host, 1);
        String[] other = Accounts.other(1);
        Host.post("api/user/customer_favorites_add", "access_token=" + Accounts.token() + "&uid_provider=" + other[0]);
        host.launch(CntctsActivity.class, new android.content.Intent().putExtra("Uid", ""));
        host.run(1500);
        host.click("cntcts_tab_care_layout");
        host.run(1500);
        yt.co.app.Screens.layOutLists(host.top().getWindow().getDecorView());
        String screen = host.describe();
        assertTrue(screen, screen.contains("cntcts_item_title_tv \"other"));
    }
}
