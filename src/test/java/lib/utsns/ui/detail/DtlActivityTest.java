/*
 * Exercises the post detail screen under Robolectric against the test server. setUp signs in and
 * keeps the token, and helpers publish posts and read back detail and comments through the API.
 * Each test opens DtlActivity with a post id, acts through taps and typing, then checks both the
 * toasts and the server's records. Waits go through awaitText and await with an 8-second limit,
 * since answers arrive on other threads. Several tests switch the API root for one action and
 * restore it, so a failed or refused load can be checked before the normal path.
 */
package lib.utsns.ui.detail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lib.utsns.ui.edit.cmt.EdtCmtActivity;
import lib.utsns.ui.edit.rply.EdtRplyActivity;
import lib.utsns.ui.edit.rpst.EdtRpstDynmcActivity;
import lib.utsns.ui.report.ReportActivity;
import yt.co.app.Accounts;
import yt.co.app.Host;
import yt.co.app.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A post's detail, as a post's row or source card opens it (DtlActivity.startById), and what is
 * done on it: comment, reply, repost, like, report, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class DtlActivityTest {

    /**
     * Recreated per test; screens are launched and read through it.
     */
    private Host host;
    /**
     * Token of the signed-in account. It is the author for publish and comment calls, and the
     * reader for detail and comments.
     */
    private String token;

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        host = new Host();
        Accounts.signIn(host, 1);
        token = Accounts.token();
    }

    private String publish(String text) {
        // The id is pulled from the raw JSON reply by regex. The lazy (?s).*? skips to the first
        // "id":"digits", and the whole reply is replaced by those digits; for example, a reply
        // holding {"id":"42",...} gives 42. If nothing matches, the reply comes back unchanged.
        return Host.post("api/sns/post", "access_token=" + token + "&content=" + text)
                .replaceAll("(?s).*?\"id\":\"(\\d+)\".*", "$1");
    }

    private String comments(String id) {
        // First page, up to 20 comments, used to check that replies arrive and deletions take
        // effect.
        return Host.post("api/sns/comments", "access_token=" + token + "&id=" + id + "&page=1&pagesize=20");
    }

    private String detail(String id) {
        return Host.post("api/sns/detail", "access_token=" + token + "&id=" + id);
    }

    /** Opens the detail and waits for the post's text to show (the view is there before it loads). */
    private DtlActivity open(String postId) {
        // The post id goes under the extra key shown here; the timeline tests read the same key
        // back from a started DtlActivity.
        DtlActivity a = host.launch(DtlActivity.class, new Intent().putExtra("", postId));
        // The wait matches the content view's id followed by an opening quote. Per the note above,
        // the view exists before the post loads, so the wait is on its text rather than on the
        // view.
        shows("#tl_item_poster_content_tv \"");
        return a;
    }

    /** Waits (the server answers on other threads) until the screen shows this text. */
    private void shows(final String part) {
        assertTrue(host.describe(), host.awaitText(part, 8000));
    }

    private void toasted(final String text) {
        // Polls until the latest toast equals the text, then asserts, so a timeout fails showing
        // the toast that actually appeared.
        host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * 1005 characters, five past the 1000 that the count views show as 1000/1000 once the input is
     * cut.
     */
    private static String longText() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 1005; i++) {
            b.append('a');
        }
        return b.toString();
    }

    /** Taps the row at this index of the comment menu (ListPopDialog) that is showing. */
    private void menuRow(int rows, int index) {
        // The menu list is reached from sns_pop_item_content two parents up. Its row count tells
        // which menu showed: 3 for another's comment or one's own comment, and 2 for one's own
        // reply.
        ViewGroup list = (ViewGroup) host.view("sns_pop_item_content").getParent().getParent();
        // the menu depends on whose comment it is: the signed-in profile decides
        assertEquals("signed in " + lib.ut.model.Profile.getInstance().isLogin() + " as " + lib.ut.model.Profile.getInstance().getUid()
                + "\n" + host.describe(), rows, list.getChildCount());
        // index picks the action in menu order. In a 3-row menu, 0 is reply; 1 is report for
        // another's comment and delete for one's own. In the 2-row menu, 0 is delete.
        list.getChildAt(index).performClick();
        host.run(500);
    }

    /** Taps the tab, the comment row or the reply line that shows this text. */
    private void tap(String part) {
        // Climbs from the matching text to its nearest clickable ancestor, since the text view
        // itself may not take the click.
        View v = Host.findText(host.root(), t -> t.contains(part));
        assertTrue(host.describe(), v != null);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.run(300);
    }

    @Test
    public void detailShowsThePostAndItsComments() {
        String id = publish("hello");
        Host.post("api/sns/comment", "access_token=" + token + "&id=" + id + "&content=first+comment");
        open(id);
        // The Comments tab is matched by its label prefix; the count follows the space.
        tap("Comments ");
        shows("first comment");
        String screen = host.describe();
        // The post's quoted text and a count of 1, for the single comment added through the API,
        // must be on screen.
        assertTrue(screen, screen.contains("\"hello\""));
        assertTrue(screen, screen.contains("Comments 1"));
    }

    @Test
    public void commentChecksThenSends() {
        String id = publish("to+comment");
        open(id);
        host.clickText("Comment");
        host.run(500);
        assertTrue(host.top() instanceof EdtCmtActivity);
        // the editor loads nothing: no "Loading…" while the user writes
        assertTrue(host.describe(), !host.describe().contains("Loading"));
        host.clickText("Send");
        // Send with nothing typed is refused with a toast.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        host.type("edit_dynmc_content_edit", longText());
        // Typing past the limit toasts at once, before any Send.
        assertEquals("已超过字数限制", ShadowToast.getTextOfLatestToast());
        host.type("edit_dynmc_content_edit", "nice post");
        host.clickText("Send");
        toasted("发送评论成功");
        // The server must count one comment before the return to the detail screen is checked.
        assertTrue(detail(id), detail(id).contains("\"comments\":1"));
        host.run(300);
        assertTrue(host.top() instanceof DtlActivity);
        shows("\"nice post\"");
        shows("Comments 1");
    }

    @Test
    public void likeCountsOnce() {
        String id = publish("to+like");
        // a post that did not load offers no Like to tap
        String root = System.getProperty(Host.API_ROOT);
        // With the root at a closed port the detail load fails, and the bottom bar holding Like
        // must stay hidden. The root is restored before the normal open.
        System.setProperty(Host.API_ROOT, "http://127.0.0.1:" + yt.co.app.Screens.closedPort() + "/");
        host.launch(DtlActivity.class, new Intent().putExtra("", id));
        host.run(1000);
        System.setProperty(Host.API_ROOT, root);
        assertTrue(host.describe(), !host.view("dtl_bottom_layout").isShown());
        open(id);
        host.clickText("Like");
        shows("Likes 1");
        host.clickText("Like");
        host.run(1000);
        // The server still counts one like after the second tap.
        assertTrue(detail(id), detail(id).contains("\"likes\":1"));
        // the second tap sends nothing (is_likes is 1): no refusal from the server
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(toast, !toast.contains("already"));
    }

    @Test
    public void reportNeedsAReason() {
        String[] other = Accounts.other(1);
        // The post belongs to another account, so tl_item_report_tv opens ReportActivity; on one's
        // own post the same view asks to confirm a delete, as the delete test shows.
        String id = Accounts.field(Host.post("api/sns/post", "access_token=" + other[1] + "&content=rude"), "id");
        open(id);
        host.click("tl_item_report_tv");
        host.run(500);
        assertTrue(host.top() instanceof ReportActivity);
        // The count before submitting locates the one new record at index before.
        int before = Host.server().records("reports").size();
        android.widget.GridView grid = (android.widget.GridView) host.view("repost_grid");
        // After tapping item 0, report_btn is still refused with a toast. After item 1, the report
        // goes through and is stored with type 1.
        grid.performItemClick(null, 0, 0);
        host.click("report_btn");
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 1, 1);
        host.click("report_btn");
        toasted("举报成功");
        assertEquals(before + 1, Host.server().records("reports").size());
        // A post report is stored with type "1"; the comment report test expects "2".
        assertEquals("1", String.valueOf(Host.server().records("reports").get(before).get("type")));
    }

    @Test
    public void ownPostIsDeletedAfterConfirming() {
        String id = publish("mine");
        open(id);
        host.click("tl_item_report_tv");
        host.click("dialog_tv_confirm");
        // The delete is seen through the API: the detail reply stops carrying code 1000 once the
        // post is gone.
        host.await(() -> !detail(id).contains("\"code\":1000"), 8000);
        assertTrue(detail(id), !detail(id).contains("\"code\":1000"));
    }

    @Test
    public void repostChecksThenSends() {
        String id = publish("to+repost");
        open(id);
        host.clickText("Repost");
        assertTrue(host.top() instanceof EdtRpstDynmcActivity);
        host.clickText("Post");
        assertEquals("请输入转发内容", ShadowToast.getTextOfLatestToast());
        host.type("edt_rpst_dynmc_content_edit", longText());
        assertEquals("已超过字数限制", ShadowToast.getTextOfLatestToast());
        // The counter stops at 1000/1000 after the 1005-character text.
        assertEquals("1000/1000", ((TextView) host.view("edt_rpst_dynmc_count_tv")).getText().toString());
        host.type("edt_rpst_dynmc_content_edit", "worth sharing");
        host.clickText("Post");
        toasted("转发成功");
        // The source post's forwarded count must be 1 before the screen is checked.
        assertTrue(detail(id), detail(id).contains("\"forwarded\":1"));
        host.run(300);
        assertTrue(host.top() instanceof DtlActivity);
        shows("worth sharing");
        shows("Reposts 1");
    }

    @Test
    public void replyFromTheCommentMenuChecksThenSends() {
        // The comment is by another account, so its menu has three rows.
        String id = publish("to+discuss");
        String[] other = Accounts.other(1);
        Host.post("api/sns/comment", "access_token=" + other[1] + "&id=" + id + "&content=a+question");
        open(id);
        tap("Comments ");
        shows("a question");
        tap("a question");
        // another's comment: reply, report, cancel
        menuRow(3, 0);
        assertTrue(host.top() instanceof EdtRplyActivity);
        host.clickText("Send");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        host.type("edit_dynmc_content_edit", longText());
        assertEquals("已超过字数限制", ShadowToast.getTextOfLatestToast());
        assertEquals("1000/1000", ((TextView) host.view("edit_dynmc_count_tv")).getText().toString());
        host.type("edit_dynmc_content_edit", "an answer");
        host.clickText("Send");
        toasted("回复评论成功");
        assertTrue(comments(id), comments(id).contains("an answer"));
        host.run(300);
        assertTrue(host.top() instanceof DtlActivity);
        // A reply shows under its comment as a line after a colon.
        shows(": an answer");
    }

    @Test
    public void ownReplyThenOwnCommentAreDeletedAfterConfirming() {
        final String id = publish("to+tidy");
        // The comment's id is taken from the reply so the next post can answer it through
        // reply_id.
        String cmt = Accounts.field(Host.post("api/sns/comment", "access_token=" + token + "&id=" + id + "&content=my+comment"), "id");
        Host.post("api/sns/comment", "access_token=" + token + "&id=" + id + "&reply_id=" + cmt + "&content=my+reply");
        open(id);
        tap("Comments ");
        shows(": my reply");
        tap(": my reply");
        // one's own reply: delete, cancel
        menuRow(2, 0);
        assertTrue(host.describe(), host.describe().contains("Delete this reply?"));
        host.click("dialog_tv_confirm");
        // Each deletion is awaited through the API, so the comment row is tapped only after the
        // reply has left the list.
        host.await(() -> !comments(id).contains("my reply"), 8000);
        assertTrue(comments(id), comments(id).contains("my comment") && !comments(id).contains("my reply"));
        shows("\"my comment\"");
        tap("my comment");
        // one's own comment: reply, delete, cancel
        menuRow(3, 1);
        assertTrue(host.describe(), host.describe().contains("Delete this comment?"));
        host.click("dialog_tv_confirm");
        host.await(() -> !comments(id).contains("my comment"), 8000);
        assertTrue(comments(id), !comments(id).contains("my comment"));
    }

    @Test
    public void othersCommentIsReported() {
        String id = publish("to+guard");
        String[] other = Accounts.other(1);
        Host.post("api/sns/comment", "access_token=" + other[1] + "&id=" + id + "&content=spam+here");
        open(id);
        tap("Comments ");
        shows("spam here");
        tap("spam here");
        menuRow(3, 1);
        assertTrue(host.top() instanceof ReportActivity);
        int before = Host.server().records("reports").size();
        ((android.widget.GridView) host.view("repost_grid")).performItemClick(null, 1, 1);
        host.click("report_btn");
        toasted("举报成功");
        assertEquals(before + 1, Host.server().records("reports").size());
        // A comment report is stored with type "2", against "1" for a post.
        assertEquals("2", String.valueOf(Host.server().records("reports").get(before).get("type")));
    }

    @Test
    public void aPageOfCommentsTheServerRefusedIsAskedForAgain() {
        String id = publish("much+discussed");
        // 21 comments are one more than a page of 20. Comment 21 shows first, so comment 1 sits on
        // the second page.
        for (int i = 1; i <= 21; i++) {
            Host.post("api/sns/comment", "access_token=" + token + "&id=" + id + "&content=comment+" + i + "+");
        }
        open(id);
        tap("Comments ");
        shows("comment 21 ");
        // The refresh layout is found by climbing from a visible comment.
        View refresh = Host.findText(host.root(), t -> t.contains("comment 21 "));
        while (!(refresh instanceof com.scwang.smartrefresh.layout.SmartRefreshLayout)) {
            refresh = (View) refresh.getParent();
        }
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) Screens.find(refresh, android.support.v7.widget.RecyclerView.class);
        // Scrolls to row 19, the last of the first page, and lays out, so the pull up starts at
        // the loaded end.
        list.scrollToPosition(19);
        Screens.layOutLists(host.top().getWindow().getDecorView());
        String root = System.getProperty(Host.API_ROOT);
        // The gone/ suffix makes the server refuse the page rather than the connection fail. The
        // root is restored before the error is checked.
        System.setProperty(Host.API_ROOT, root + "gone/");
        Screens.pullUp(refresh);
        host.run(1000);
        System.setProperty(Host.API_ROOT, root);
        // the refused page shows the error, whose tap loads the comments again; then a pull up loads the next page
        View error = ((View) refresh.getParent()).findViewById(host.top().getResources().getIdentifier("loading_net_error_img", "id", host.top().getPackageName()));
        assertTrue(host.describe(), error != null && error.isShown());
        ((View) error.getParent()).performClick();
        assertTrue(host.describe(), host.await(() -> !error.isShown(), 8000));
        list.scrollToPosition(19);
        Screens.layOutLists(host.top().getWindow().getDecorView());
        Screens.pullUp(refresh);
        // More than 20 items means the second page arrived; scrolling to the last item brings
        // comment 1 into view.
        host.await(() -> list.getAdapter().getItemCount() > 20, 8000);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shows("comment 1 ");
    }
}
