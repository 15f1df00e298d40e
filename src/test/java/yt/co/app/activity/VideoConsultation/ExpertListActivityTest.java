package yt.co.app.activity.VideoConsultation;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import lib.ut.activity.dialog.AppointmentVideoRemindDialog;
import lib.ut.activity.dialog.MeetingDescDialog;
import lib.ut.dialog.ConfirmDialog2;
import lib.ut.model.Profile;
import yt.co.app.Accounts;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The experts list (the online channel's ExpertListActivity) and the booking from an expert's page
 * (VideoWebViewActivity, opened from a row): the page's appointment link passes the gates of
 * login, user type and VIP level, asks what the meeting is about and books it on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertListActivityTest {

    private static final String APPOINT = "ytwebaction://actionAppointExpert?uid=";

    @Test
    public void listsTheServersExperts() {
        Host.server();
        Host.endScreens();
        // the profile of an earlier test is still logged in
        lib.ut.model.Profile.getInstance().logout();
        Host host = new Host();
        Accounts.signIn(host, 100);
        host.launch(ExpertListActivity.class);
        host.run(1500);
        String screen = host.describe();
        assertTrue(screen, screen.contains("Wang Ming"));
        assertTrue(screen, screen.contains("International tax adviser"));
    }

    /** A customer of VIP level 3 opens an expert from the list, books through the page's link and goes to the bookings. */
    @Test
    public void aMemberBooksTheExpertFromThePage() {
        Host.server();
        Host.endScreens();
        // the profile of an earlier test is still logged in
        lib.ut.model.Profile.getInstance().logout();
        Host host = new Host();
        logIn(host, register(100, 3));
        host.launch(ExpertListActivity.class);
        host.run(1500);
        host.clickText("Wang Ming");
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof VideoWebViewActivity);
        tapAppoint(host, "3001");
        assertTrue(host.describe(), host.dialog() instanceof MeetingDescDialog);
        host.type("video_dialog_et", "Tax questions on a Hong Kong company");
        host.click("video_dialog_tv_confirm");
        host.run(1000);
        assertTrue(host.describe(), host.dialog() instanceof AppointmentVideoRemindDialog);
        String list = Host.post("api/meeting/getMeetingList", "access_token=" + Accounts.token() + "&page=1&pageSize=20");
        assertTrue(list, list.contains("Tax questions on a Hong Kong company") && list.contains("\"toId\":3001"));
        host.click("video_dialog_tv_confirm");
        host.run(1500);
        assertTrue(host.describe(), host.top() instanceof BookingListActivity);
    }

    /** The gates in order: logged out nothing; not a customer the VIP tip; level 2 the upgrade; an empty description nothing; a failure the server's message. */
    @Test
    public void theLinksGatesAndTheServersRefusal() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        Profile.getInstance().logout();
        VideoWebViewActivity page = openPage(host);
        tapAppoint(host, "3001");
        assertNull(host.dialog());

        logIn(host, register(1, 3));
        page = openPage(host);
        tapAppoint(host, "3001");
        assertTrue(host.describe(), host.dialog() instanceof ConfirmDialog2);
        assertTrue(host.describe(), host.describe().contains(page.getString(R.string.video_appointment_vip_tip)));
        host.dialog().dismiss();

        logIn(host, register(100, 2));
        page = openPage(host);
        tapAppoint(host, "3001");
        assertTrue(host.describe(), host.dialog() instanceof AppointmentVideoRemindDialog);
        assertTrue(host.describe(), host.describe().contains(page.getString(R.string.video_level_low)));
        host.dialog().dismiss();

        logIn(host, register(100, 3));
        openPage(host);
        int before = Host.server().records("meetings").size();
        tapAppoint(host, "3001");
        host.click("video_dialog_tv_confirm");
        host.run(500);
        assertEquals(before, Host.server().records("meetings").size());
        assertNull(host.dialog());

        tapAppoint(host, "999999");
        host.type("video_dialog_et", "Tax questions");
        host.click("video_dialog_tv_confirm");
        host.run(1000);
        assertEquals("No such expert", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Host.server().records("meetings").size());
    }

    /** The page's links on a booking: status 3 waits for the expert, status 8 shows its link, cancel cancels it. */
    @Test
    public void thePagesBookingLinks() {
        Host.server();
        Host.endScreens();
        // the profile of an earlier test is still logged in
        lib.ut.model.Profile.getInstance().logout();
        Host host = new Host();
        String me = Accounts.signIn(host, 100);
        String[] expert = Accounts.other(1);
        String id = Accounts.field(Host.post("api/meeting/createMeeting", "access_token=" + Accounts.token() + "&toId="
                + expert[0] + "&meetingDesc=tax"), "id");
        VideoWebViewActivity page = openPage(host);
        String operate = "ytwebaction://actionAppointOperate?meetingId=" + id + "&fromId=" + me + "&toId=" + expert[0];
        tap(host, operate + "&meetingStatus=3");
        assertEquals(page.getString(R.string.expert_not_enter_video), ShadowToast.getTextOfLatestToast());
        // the page encodes the whole link (the link reader takes letters, digits and % only)
        tap(host, operate + "&meetingStatus=8&extra=https%3A%2F%2Fmeet%2Eexample%2Fj%2F42");
        assertTrue(host.describe(), host.describe().contains("https://meet.example/j/42"));
        host.dialog().dismiss();
        tap(host, "ytwebaction://actionAppointCancel?meetingId=" + id);
        host.run(1000);
        assertEquals(page.getString(R.string.cancel_video_ok), ShadowToast.getTextOfLatestToast());
        String list = Host.post("api/meeting/getMeetingList", "access_token=" + Accounts.token() + "&page=1&pageSize=20");
        assertTrue(list, list.contains("\"meetingStatus\":8"));
    }

    /** Logs the account in through the login screen, waiting longer for a slow login. */
    private static void logIn(Host host, String mobile) {
        try {
            host.logIn(mobile);
        } catch (AssertionError e) {
            if (!host.await(() -> Profile.getInstance().isLogin(), 10000)) {
                throw e;
            }
            host.run(500);
        }
    }

    /** Registers an account of this type and VIP level on the server; returns its mobile number. */
    private static String register(int userType, int level) {
        String mobile = "1370000" + (System.nanoTime() % 10000000);
        String json = Host.post("api/user/register", "mobile_country_id=86&mobile=" + mobile + "&password="
                + Host.PASSWORD + "&user_name=member&user_type=" + userType + "&skip_check_code=1");
        String uid = Accounts.field(json, "uid");
        for (Map<String, Object> u : Host.server().records("users")) {
            if (uid.equals(String.valueOf(u.get("uid")))) {
                u.put("level", level);
            }
        }
        return mobile;
    }

    private static VideoWebViewActivity openPage(Host host) {
        VideoWebViewActivity page = host.launch(VideoWebViewActivity.class, VideoWebViewActivity.newIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), "Wang Ming",
                Host.server().url() + "expert.html?id=3001", "60"));
        host.run(300);
        return page;
    }

    /** The page's appointment link, as the page's web view hands it to the screen. */
    private static void tapAppoint(Host host, String uid) {
        tap(host, APPOINT + uid);
    }

    /** A link of the page, as the page's web view hands it to the screen. */
    private static void tap(Host host, String link) {
        WebView web = lib.ys.util.view.LayoutUtil.findFirst(host.top().getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        host.run(300);
    }
}
