/*
 * Publishes a post through EdtDynmcActivity with the timeline page open behind it. An empty submit
 * is refused with a toast, a typed post is sent, and the server's user timeline must then hold it.
 * The timeline page must then show it as well. The page is launched and made visible before the
 * editor, so it is present to reload when the editor reports the new post.
 */
package lib.utsns.ui.edit.dnmc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yt.co.app.Accounts;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Publishing a post, as a detail tab's title-right button opens the editor (EdtDynmcActivity.start). */
@RunWith(RobolectricTestRunner.class)
public class EdtDynmcActivityTest {

    @Test
    public void emptyTextIsRefusedThenThePostIsPublished() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        String uid = Accounts.signIn(host, 1);
        // the timeline page is open behind the editor (its title-right button starts the editor)
        final lib.utsns.ui.tl.TimeLineFragment page = lib.utsns.ui.tl.TimeLineFragment.newInstance();
        host.launch(page);
        page.setUserVisibleHint(true);
        host.run(1000);
        host.launch(EdtDynmcActivity.class);
        // app_titlebar_r_tv is the send button; with no text it toasts.
        host.click("app_titlebar_r_tv");
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        host.type("edit_dynmc_content_edit", "my first post");
        host.click("app_titlebar_r_tv");
        // The success toast is read from the app's send_publish string, so the check follows
        // whatever that text is.
        final String sent = org.robolectric.RuntimeEnvironment.getApplication().getString(lib.utsns.R.string.send_publish);
        host.await(() -> sent.equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertEquals(sent, ShadowToast.getTextOfLatestToast());
        String list = Host.post("api/sns/user_timeline", "access_token=" + Accounts.token() + "&uid=" + uid + "&page=1&size=20");
        assertTrue(list, list.contains("my first post"));
        // event 1 reloads the timeline page, where the new post shows
        host.run(300);
        host.await(() -> {
            // Lists are laid out on every poll so newly bound rows appear in describe.
            yt.co.app.Screens.layOutLists(page.getView());
            return host.describe().contains("\"my first post\"");
        }, 8000);
        assertTrue(host.describe(), host.describe().contains("\"my first post\""));
    }
}
