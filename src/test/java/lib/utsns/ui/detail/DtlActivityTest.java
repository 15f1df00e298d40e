package lib.utsns.ui.detail;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lib.utsns.ui.edit.cmt.EdtCmtActivity;
import lib.utsns.ui.report.ReportActivity;
import yt.co.app.Accounts;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post's detail, as a post's source card opens it (DtlActivity.startById), and what is done on it. */
@RunWith(RobolectricTestRunner.class)
public class DtlActivityTest {

    private Host host;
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
        return Host.post("api/sns/post", "access_token=" + token + "&content=" + text)
                .replaceAll("(?s).*?\"id\":\"(\\d+)\".*", "$1");
    }

    private DtlActivity open(String postId) {
        DtlActivity a = host.launch(DtlActivity.class, new Intent().putExtra("", postId));
        host.run(1500);
        return a;
    }

    @Test
    public void detailShowsThePostAndItsComments() {
        String id = publish("hello");
        Host.post("api/sns/comment", "access_token=" + token + "&id=" + id + "&content=first+comment");
        open(id);
        host.click("dlt_tab_cmt_layout");
        host.run(1500);
        yt.co.app.Screens.layOutLists(host.top().getWindow().getDecorView());
        String screen = host.describe();
        assertTrue(screen, screen.contains("\"hello\""));
        assertTrue(screen, screen.contains("Comments 1"));
        assertTrue(screen, screen.contains("first comment"));
    }

    @Test
    public void commentChecksThenSends() {
        String id = publish("to+comment");
        open(id);
        host.click("tl_item_cmt_layout");
        host.run(500);
        assertTrue(host.top() instanceof EdtCmtActivity);
        host.click("app_titlebar_r_tv");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 1005; i++) {
            longText.append('a');
        }
        host.type("edit_dynmc_content_edit", longText.toString());
        assertEquals("已超过字数限制", ShadowToast.getTextOfLatestToast());
        host.type("edit_dynmc_content_edit", "nice post");
        host.click("app_titlebar_r_tv");
        host.run(1500);
        assertEquals("发送评论成功", ShadowToast.getTextOfLatestToast());
        String detail = Host.post("api/sns/detail", "access_token=" + token + "&id=" + id);
        assertTrue(detail, detail.contains("\"comments\":1"));
    }

    @Test
    public void likeCountsOnce() {
        String id = publish("to+like");
        open(id);
        host.click("tl_item_up_layout");
        host.run(1000);
        host.click("tl_item_up_layout");
        host.run(1000);
        String detail = Host.post("api/sns/detail", "access_token=" + token + "&id=" + id);
        assertTrue(detail, detail.contains("\"likes\":1"));
    }

    @Test
    public void reportNeedsAReason() {
        String[] other = Accounts.other(1);
        String id = Accounts.field(Host.post("api/sns/post", "access_token=" + other[1] + "&content=rude"), "id");
        open(id);
        host.click("tl_item_report_tv");
        host.run(500);
        assertTrue(host.top() instanceof ReportActivity);
        android.widget.GridView grid = (android.widget.GridView) host.view("repost_grid");
        grid.performItemClick(null, 0, 0);
        host.click("report_btn");
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 1, 1);
        host.click("report_btn");
        host.run(1000);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Host.server().records("reports").size());
    }

    @Test
    public void ownPostIsDeletedAfterConfirming() {
        String id = publish("mine");
        open(id);
        host.click("tl_item_report_tv");
        host.click("dialog_tv_confirm");
        host.run(1000);
        String detail = Host.post("api/sns/detail", "access_token=" + token + "&id=" + id);
        assertTrue(detail, !detail.contains("\"code\":1000"));
    }
}
