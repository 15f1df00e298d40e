/*
 * Tests two timeline lists under Robolectric: the profile screen's list of one user's posts and
 * TimeLineFragment's list of all posts. Posts are made through the API, the screen is read through
 * describe, and rows are found by their text. The tests check where a row, a link, a picture, the
 * avatar or a source card leads. They also check how paging by 20 reacts to pull-ups and
 * pull-downs, including one the server refuses and one that fails to connect. Each failure is made
 * by switching the API root for one pull and restoring it.
 */
package lib.utsns.ui.tl;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import lib.ut.activity.ZoomPhotoViewActivity;
import lib.utsns.ui.detail.DtlActivity;
import yt.co.app.Accounts;
import yt.co.app.Host;
import yt.co.app.Screens;
import yt.co.app.activity.user.UserPreviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A user's timeline as the profile screen shows it (TimeLineOtherLayout in UserPreviewActivity,
 * started by its action), and the timeline list TimeLineFragment as a pager shows its page.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLineTest {

    /**
     * Recreated per test.
     */
    private Host host;
    /**
     * Signed-in account's token, used to post as that account.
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

    /** Opens the profile of this user, started by its action, and waits for this post to show. */
    private void openProfile(String uid, String post) {
        // Started by its action with a uid extra, not by class.
        host.launch(UserPreviewActivity.class, new Intent("yt.co.app.app.user_preview").putExtra("uid", uid));
        shows(post);
    }

    /** Waits (the server answers on other threads) until the screen shows this text. */
    private void shows(final String part) {
        assertTrue(host.describe(), host.awaitText(part, 8000));
    }

    /** The row of the shown list whose post text contains this part. */
    private View row(String part) {
        // Climbs from the matching text to the view directly under an AdapterView or RecyclerView,
        // which is the row.
        View text = Host.findText(host.root(), t -> t.contains(part));
        assertTrue(host.describe(), text != null);
        View row = text;
        while (!(row.getParent() instanceof android.widget.AdapterView) && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private View in(View row, String idName) {
        // The id is resolved by name and searched only within the row, so the same id in other
        // rows is not matched.
        int id = row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName());
        return row.findViewById(id);
    }

    @Test
    public void profileListsTheUsersPostsAndARowOpensItsDetail() {
        String[] other = Accounts.other(1);
        Host.post("api/sns/post", "access_token=" + other[1] + "&content=first+of+mine");
        Host.post("api/sns/post", "access_token=" + other[1] + "&content=second+of+mine");
        // A post by the signed-in account, which the other user's profile must not list.
        Host.post("api/sns/post", "access_token=" + token + "&content=not+theirs");
        openProfile(other[0], "first of mine");
        String screen = host.describe();
        assertTrue(screen, screen.contains("first of mine") && screen.contains("second of mine"));
        assertTrue(screen, !screen.contains("not theirs"));
        row("second of mine").performClick();
        host.run(300);
        assertTrue(host.top() instanceof DtlActivity);
        shows("\"second of mine\"");
    }

    @Test
    public void aLinkIsCopiedPicturesZoomAndTheAvatarOpensTheProfilePage() {
        String[] other = Accounts.other(1);
        // The picture URL is form-encoded so pics arrives as one value.
        Host.post("api/sns/post", "access_token=" + other[1] + "&content=see+http://example.com/x+now"
                + "&pics=http%3A%2F%2Fimg.example%2Fa.png");
        openProfile(other[0], "see http://example.com/x now");
        View row = row("see http://example.com/x now");
        TextView content = (TextView) in(row, "tl_item_poster_content_tv");
        // Exactly one clickable span, the link. Tapping it copies its URL and toasts Copied.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(content);
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) content.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://example.com/x", clip.getPrimaryClip().getItemAt(0).getText().toString());

        ((ViewGroup) in(row, "tl_item_nine_gride")).getChildAt(0).performClick();
        host.run(500);
        assertTrue(host.top() instanceof ZoomPhotoViewActivity);
        assertEquals("http://img.example/a.png", host.top().getIntent().getStringArrayListExtra("urls").get(0));
        // The zoom view is finished so the avatar tap starts from the profile.
        host.top().finish();

        in(row, "tl_item_img").performClick();
        host.run(500);
        // The avatar opens the web preview for that uid.
        assertEquals(other[0], host.top().getIntent().getStringExtra("uid"));
        assertTrue(host.top() instanceof lib.ut.activity.web.UserPreviewWebViewActivity);
        assertTrue(host.top().getIntent().getStringExtra("data").endsWith("/shop.html?uid=" + other[0]));
    }

    @Test
    public void theSourceCardOpensTheSourcePostOrTheDemand() {
        String[] other = Accounts.other(1);
        String src = Accounts.field(Host.post("api/sns/post", "access_token=" + other[1] + "&content=the+original"), "id");
        // A repost carries repost_id. Its source card must open DtlActivity with the source id.
        Host.post("api/sns/post", "access_token=" + other[1] + "&repost_id=" + src + "&content=passing+it+on");
        Host.post("api/demand/demand_create", "access_token=" + other[1] + "&country_id=999999&desc=Need+a+lawyer");
        List<Map<String, Object>> demands = Host.server().records("demands");
        // The demand's id comes from the server's last demand record rather than from the create
        // reply.
        String demand = String.valueOf(demands.get(demands.size() - 1).get("id"));
        Host.post("api/sns/post", "access_token=" + other[1] + "&demand_id=" + demand + "&content=my+demand");
        openProfile(other[0], "my demand");
        // Kept because the demand tap is checked through this activity's next started intent.
        android.app.Activity profile = host.top();
        in(row("passing it on"), "tl_item_rpst_content_layout").performClick();
        host.run(300);
        assertTrue(host.top() instanceof DtlActivity);
        assertEquals(src, host.top().getIntent().getStringExtra(""));
        shows("\"the original\"");
        host.top().finish();
        in(row("my demand"), "tl_item_rpst_content_layout").performClick();
        // The intent is peeked before host.run lets the demand screen start.
        Intent next = org.robolectric.Shadows.shadowOf(profile).peekNextStartedActivity();
        assertEquals("yt.co.app.app.publish_demand_detail", next.getAction());
        assertEquals(demand, next.getStringExtra("demand_id"));
        assertEquals(other[0], next.getStringExtra("uid"));
        host.run(1000);
        assertTrue(host.top() instanceof yt.co.app.activity.demand.PublishDemandDetailActivity);
    }

    @Test
    public void theTimelinePageListsAllPostsNewestFirst() {
        String[] other = Accounts.other(1);
        Host.post("api/sns/post", "access_token=" + other[1] + "&content=older+post");
        Host.post("api/sns/post", "access_token=" + token + "&content=newer+post");
        TimeLineFragment page = TimeLineFragment.newInstance();
        host.launch(page);
        page.setUserVisibleHint(true);
        shows("older post");
        String screen = host.describe();
        // Newest first: newer post, by the signed-in account, must come before older post, by the
        // other account, so the page lists posts from both authors.
        assertTrue(screen, screen.indexOf("newer post") >= 0 && screen.indexOf("newer post") < screen.indexOf("older post"));
        row("older post").performClick();
        host.run(300);
        assertTrue(host.top() instanceof DtlActivity);
        shows("\"older post\"");
    }

    @Test
    public void theTimelinePagesBy20AndLoadsTheNextPageOnAPullUp() {
        // 21 posts, one more than a page of 20, so page post 1 waits for the second page.
        for (int i = 1; i <= 21; i++) {
            Host.post("api/sns/post", "access_token=" + token + "&content=page+post+" + i + "+");
        }
        TimeLineFragment page = TimeLineFragment.newInstance();
        host.launch(page);
        page.setUserVisibleHint(true);
        shows("page post 21 ");
        // tlRecyclerView and tlRefreshLayout are read straight from the fragment.
        assertEquals(20, page.tlRecyclerView.getAdapter().getItemCount());
        assertTrue(!host.describe().contains("page post 1 "));
        android.support.v7.widget.RecyclerView list = page.tlRecyclerView;
        // Scrolls to the 20th row and lays out, so the pull up starts at the loaded end.
        list.scrollToPosition(19);
        Screens.layOutLists(host.top().getWindow().getDecorView());
        Screens.pullUp(page.tlRefreshLayout);
        host.await(() -> page.tlRecyclerView.getAdapter().getItemCount() > 20, 8000);
        assertTrue(String.valueOf(list.getAdapter().getItemCount()), list.getAdapter().getItemCount() > 20);
        list.scrollToPosition(20);
        shows("page post 1 ");
    }

    @Test
    public void aPullUpThatFailedCanBeTriedAgain() {
        for (int i = 1; i <= 21; i++) {
            Host.post("api/sns/post", "access_token=" + token + "&content=page+post+" + i + "+");
        }
        TimeLineFragment page = TimeLineFragment.newInstance();
        host.launch(page);
        page.setUserVisibleHint(true);
        shows("page post 21 ");
        page.tlRecyclerView.scrollToPosition(19);
        Screens.layOutLists(host.top().getWindow().getDecorView());
        String root = System.getProperty(Host.API_ROOT);
        // one the server refuses (a code other than 1000) shows the error, whose tap loads the first page again
        System.setProperty(Host.API_ROOT, root + "gone/");
        Screens.pullUp(page.tlRefreshLayout);
        host.run(1000);
        System.setProperty(Host.API_ROOT, root);
        // The refused pull shows the error. Its parent's tap reloads, after which the error must
        // hide.
        View error = host.view("loading_net_error_img");
        assertTrue(host.describe(), error.isShown());
        ((View) error.getParent()).performClick();
        assertTrue(host.describe(), host.await(() -> !error.isShown(), 8000));
        // one that fails on the way keeps the rows
        page.tlRecyclerView.scrollToPosition(19);
        Screens.layOutLists(host.top().getWindow().getDecorView());
        // The closed port makes this pull fail to connect; the count must stay at 20.
        System.setProperty(Host.API_ROOT, "http://127.0.0.1:" + Screens.closedPort() + "/");
        Screens.pullUp(page.tlRefreshLayout);
        host.run(1000);
        System.setProperty(Host.API_ROOT, root);
        assertEquals(20, page.tlRecyclerView.getAdapter().getItemCount());
        page.tlRecyclerView.scrollToPosition(19);
        Screens.layOutLists(host.top().getWindow().getDecorView());
        // The same pull against the restored root must load past 20.
        Screens.pullUp(page.tlRefreshLayout);
        host.await(() -> page.tlRecyclerView.getAdapter().getItemCount() > 20, 8000);
        assertTrue(String.valueOf(page.tlRecyclerView.getAdapter().getItemCount()), page.tlRecyclerView.getAdapter().getItemCount() > 20);
    }

    @Test
    public void aPullDownAfterTheLastPageLetsLaterPagesLoad() {
        Host.post("api/sns/post", "access_token=" + token + "&content=early+post+");
        TimeLineFragment page = TimeLineFragment.newInstance();
        host.launch(page);
        page.setUserVisibleHint(true);
        shows("early post ");
        android.support.v7.widget.RecyclerView list = page.tlRecyclerView;
        // pulls up until a short page has ended the list
        for (int shown = 0; shown != list.getAdapter().getItemCount(); ) {
            shown = list.getAdapter().getItemCount();
            list.scrollToPosition(shown - 1);
            Screens.layOutLists(host.top().getWindow().getDecorView());
            Screens.pullUp(page.tlRefreshLayout);
            host.run(1500);
        }
        // 20 posts added after the list has ended.
        for (int i = 1; i <= 20; i++) {
            Host.post("api/sns/post", "access_token=" + token + "&content=later+post+" + i + "+");
        }
        list.scrollToPosition(0);
        Screens.layOutLists(host.top().getWindow().getDecorView());
        // The pull-down reloads page one, now the 20 later posts.
        Screens.pullDown(page.tlRefreshLayout);
        shows("later post 20 ");
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        Screens.layOutLists(host.top().getWindow().getDecorView());
        Screens.pullUp(page.tlRefreshLayout);
        // A pull up must load more, so the end reached earlier no longer blocks paging.
        host.await(() -> list.getAdapter().getItemCount() > 20, 8000);
        assertTrue(String.valueOf(list.getAdapter().getItemCount()), list.getAdapter().getItemCount() > 20);
    }

    @Test
    public void onlyTheWholeLinkIsCopied() {
        String[] other = Accounts.other(1);
        Host.post("api/sns/post", "access_token=" + other[1] + "&content=best%3A+http%3A%2F%2Fexample.com%2Fa%3Fx%3D1%26y%3D2+now");
        openProfile(other[0], "best: http://example.com/a?x=1&y=2 now");
        TextView content = (TextView) in(row("best: http"), "tl_item_poster_content_tv");
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(content);
        ClipboardManager clip = (ClipboardManager) content.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy is the full URL with its query, without the neighbouring words.
        assertEquals("http://example.com/a?x=1&y=2", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
