package lib.utsns.ui.msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.utsns.ui.msg.cmt.MsgCmtListActivity;
import lib.utsns.ui.msg.up.MsgUpListActivity;
import yt.co.app.Accounts;
import yt.co.app.Host;

import static org.junit.Assert.assertTrue;

/** The like and comment messages, started from their manifest entries. */
@RunWith(RobolectricTestRunner.class)
public class MsgListsTest {

    @Test
    public void likesAndCommentsOfOthersAreListed() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        Accounts.signIn(host, 1);
        String id = Accounts.field(Host.post("api/sns/post", "access_token=" + Accounts.token() + "&content=liked"), "id");
        String[] other = Accounts.other(1);
        Host.post("api/sns/up", "access_token=" + other[1] + "&id=" + id);
        Host.post("api/sns/comment", "access_token=" + other[1] + "&id=" + id + "&content=well+said");
        host.launch(MsgUpListActivity.class);
        host.run(1500);
        String ups = host.describe();
        assertTrue(ups, ups.contains("up_item_username_tv \"other") && ups.contains("\"liked\""));
        host.launch(MsgCmtListActivity.class);
        host.run(1500);
        String cmts = host.describe();
        assertTrue(cmts, cmts.contains("\"well said\""));
    }
}
