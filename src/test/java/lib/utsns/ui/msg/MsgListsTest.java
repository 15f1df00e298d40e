/*
 * Checks the message lists under Robolectric. Another account likes and comments on a post of the
 * signed-in user through the API. The comment list is then opened from the Messages tab, and the
 * like list by its manifest action. The second test refreshes the like list against a closed port,
 * then the real server, then a root the server refuses. This shows that a failed pull-down keeps
 * the list and can be repeated.
 */
package lib.utsns.ui.msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.utsns.ui.msg.cmt.MsgCmtListActivity;
import lib.utsns.ui.msg.up.MsgUpListActivity;
import yt.co.app.Accounts;
import yt.co.app.Host;
import yt.co.app.Screens;

import static org.junit.Assert.assertTrue;

/** The like and comment messages others left on one's posts: the comments from the Messages tab, the likes by their action. */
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
        // up records the like; other[1] is the other account's token.
        Host.post("api/sns/up", "access_token=" + other[1] + "&id=" + id);
        Host.post("api/sns/comment", "access_token=" + other[1] + "&id=" + id + "&content=well+said");
        // the comments row of the Messages tab
        yt.co.app.activity.NewMainActivity main = host.launch(yt.co.app.activity.NewMainActivity.class,
                new android.content.Intent().putExtra("main_mode", 0));
        host.run(1000);
        // A dialog may show over the main screen; it is dismissed so the tab click lands.
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        android.view.ViewGroup tabs = (android.view.ViewGroup) main.findViewById(yt.co.app.R.id.main_layout_tab);
        // Child 3 of main_layout_tab is taken as the Messages tab.
        tabs.getChildAt(3).performClick();
        host.run(1000);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.click("msg_comment_list");
        host.run(1500);
        assertTrue(host.describe(), host.top() instanceof MsgCmtListActivity);
        String cmts = host.describe();
        assertTrue(cmts, cmts.contains("\"well said\""));
        // the likes list: its row on the Messages tab is hidden, its manifest action starts it
        host.launch(MsgUpListActivity.class, new android.content.Intent("yt.co.app.app.msg_up_list"));
        host.run(1500);
        String ups = host.describe();
        // The liker is matched by the username view's text beginning with other, and the liked
        // post by its quoted text.
        assertTrue(ups, ups.contains("up_item_username_tv \"other") && ups.contains("\"liked\""));
    }

    @Test
    public void aPullDownThatFailedCanBeTriedAgain() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        Accounts.signIn(host, 1);
        String token = Accounts.token();
        String[] other = Accounts.other(1);
        String id = Accounts.field(Host.post("api/sns/post", "access_token=" + token + "&content=liked"), "id");
        Host.post("api/sns/up", "access_token=" + other[1] + "&id=" + id);
        host.launch(MsgUpListActivity.class, new android.content.Intent("yt.co.app.app.msg_up_list"));
        host.run(1500);
        // This like is added after the list has loaded, so only a later refresh can show it.
        String later = Accounts.field(Host.post("api/sns/post", "access_token=" + token + "&content=liked+later"), "id");
        Host.post("api/sns/up", "access_token=" + other[1] + "&id=" + later);
        android.view.View refresh = Screens.find(host.root(), com.scwang.smartrefresh.layout.SmartRefreshLayout.class);
        String root = System.getProperty(Host.API_ROOT);
        // A closed port makes the pull-down fail to connect. The list must not gain liked later,
        // while the next pull, against the restored root, must.
        System.setProperty(Host.API_ROOT, "http://127.0.0.1:" + Screens.closedPort() + "/");
        Screens.pullDown(refresh);
        host.run(1000);
        System.setProperty(Host.API_ROOT, root);
        assertTrue(host.describe(), !host.describe().contains("\"liked later\""));
        Screens.pullDown(refresh);
        host.run(1500);
        assertTrue(host.describe(), host.describe().contains("\"liked later\""));

        // a pull-down the server refuses (a code other than 1000) shows the error, whose tap loads again
        String third = Accounts.field(Host.post("api/sns/post", "access_token=" + token + "&content=liked+third"), "id");
        Host.post("api/sns/up", "access_token=" + other[1] + "&id=" + third);
        System.setProperty(Host.API_ROOT, root + "gone/");
        Screens.pullDown(refresh);
        host.run(1000);
        System.setProperty(Host.API_ROOT, root);
        // The error image is looked up on the whole screen. Its parent takes the retry tap, whose
        // reload must bring in liked third.
        android.view.View error = host.view("loading_net_error_img");
        assertTrue(host.describe(), error.isShown());
        ((android.view.View) error.getParent()).performClick();
        host.run(1500);
        assertTrue(host.describe(), host.describe().contains("\"liked third\""));
    }
}
