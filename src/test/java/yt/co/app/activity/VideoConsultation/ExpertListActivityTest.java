package yt.co.app.activity.VideoConsultation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yt.co.app.Accounts;
import yt.co.app.Host;

import static org.junit.Assert.assertTrue;

/** The experts list (the online channel's ExpertListActivity): the server's experts, one row each. */
@RunWith(RobolectricTestRunner.class)
public class ExpertListActivityTest {

    @Test
    public void listsTheServersExperts() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        Accounts.signIn(host, 100);
        host.launch(ExpertListActivity.class);
        host.run(1500);
        String screen = host.describe();
        assertTrue(screen, screen.contains("Wang Ming"));
        assertTrue(screen, screen.contains("International tax adviser"));
    }
}
