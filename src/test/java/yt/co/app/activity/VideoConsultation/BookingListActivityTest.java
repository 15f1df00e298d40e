/*
 * Drives the customer's and the expert's video booking lists against the test server. Meetings are
 * created or changed through Host.post, or by editing the server's "meetings" records directly.
 * The list screen is then launched, laid out and tapped. The book helper creates a meeting and
 * returns its id, and status reads that meeting's meetingStatus back from the records. Each test
 * logs out first, then signs in as account 100 or account 1 and takes the other side from
 * Accounts.other.
 */
package yt.co.app.activity.VideoConsultation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yt.co.app.Accounts;
import yt.co.app.Host;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A customer's video bookings (Me → video bookings → BookingListActivity): the server's meetings. */
@RunWith(RobolectricTestRunner.class)
public class BookingListActivityTest {

    @Test
    public void listsTheBookedMeetingAndCancelsIt() {
        Host.server();
        Host.endScreens();
        // the profile of an earlier test is still logged in
        lib.ut.model.Profile.getInstance().logout();
        Host host = new Host();
        Accounts.signIn(host, 100);
        // Only expert[0], the id sent as toId, is needed here; other tests also use expert[1] as
        // that account's access token.
        String[] expert = Accounts.other(1);
        // The meeting is created straight on the server, not through the UI, so the list has a row
        // to show when it opens.
        Host.post("api/meeting/createMeeting", "access_token=" + Accounts.token() + "&toId=" + expert[0]
                + "&meetingDesc=tax+questions");
        host.launch(BookingListActivity.class);
        host.run(1500);
        // The lists are laid out before describe is read, so their rows appear in the description
        // that the assertions search.
        yt.co.app.Screens.layOutLists(host.top().getWindow().getDecorView());
        String screen = host.describe();
        assertFalse(screen, screen.contains("Nothing here yet"));
        assertTrue(screen, screen.contains("Waiting for the expert"));
        host.click("item_refuse_btn");
        host.run(1000);
        // The cancel toast is checked first; the second run gives the list time to reload and show
        // the new status.
        assertEquals(host.top().getString(yt.co.app.R.string.cancel_video_ok), ShadowToast.getTextOfLatestToast());
        host.run(1000);
        yt.co.app.Screens.layOutLists(host.top().getWindow().getDecorView());
        screen = host.describe();
        // After cancelling, the row's status text is video_status_user_6 and its booking button
        // shows video_btn_status_user_5; the quotes and the #id prefix tie each string to a view
        // in the description.
        assertTrue(screen, screen.contains("\"" + host.top().getString(yt.co.app.R.string.video_status_user_6) + "\""));
        assertTrue(screen, screen.contains("#item_video_booking_btn \"" + host.top().getString(yt.co.app.R.string.video_btn_status_user_5) + "\""));
    }

    /** The expert's list (BookingExpertListActivity): a refusal needs a remark; setting the time starts the meeting's wait. */
    @Test
    public void theExpertRefusesWithARemarkAndSetsTheTime() {
        Host.server();
        Host.endScreens();
        // the profile of an earlier test is still logged in
        lib.ut.model.Profile.getInstance().logout();
        Host host = new Host();
        // signIn's return value serves as this expert's id for toId, while customer[1] is the
        // customer's token used to book both meetings.
        String expert = Accounts.signIn(host, 1);
        String[] customer = Accounts.other(100);
        String first = book(customer[1], expert, "first");
        String second = book(customer[1], expert, "second");
        host.launch(BookingExpertListActivity.class);
        host.run(1500);
        yt.co.app.Screens.layOutLists(host.top().getWindow().getDecorView());
        host.clickShown("item_refuse_btn", null);
        // Confirming with an empty remark must leave status(second) at 1, its value right after
        // booking, so no refusal was sent.
        assertTrue(host.describe(), host.dialog() instanceof lib.ut.activity.dialog.RefuseVideoExtraDialog);
        host.click("video_dialog_tv_confirm");
        host.run(500);
        assertEquals(1, status(second));
        host.clickShown("item_refuse_btn", null);
        host.type("video_dialog_et", "Not my field");
        host.click("video_dialog_tv_confirm");
        final String refused = host.top().getString(yt.co.app.R.string.refuse_video_ok);
        // The refusal goes to the server, so the test waits up to 5000 ms for its toast; the
        // assertion after it repeats the check so a timeout fails with the actual toast text.
        host.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // A refusal with a remark moves the meeting to status 8.
        assertEquals(8, status(second));
        host.run(1500);
        yt.co.app.Screens.layOutLists(host.top().getWindow().getDecorView());
        // The button is chosen by its label video_btn_status_expert_1, which the meeting still
        // waiting for a time shows.
        host.clickShown("item_video_booking_btn", host.top().getString(yt.co.app.R.string.video_btn_status_expert_1));
        assertTrue(host.describe(), host.dialog() instanceof lib.ut.activity.dialog.SetDateTimeDialog);
        // tomorrow at 10:00
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Adding one day keeps the chosen 10:00 in the future whatever the current hour; Calendar
        // rolls month and year over, e.g. 31 December becomes 1 January.
        day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        // The date picker is expected as the extra layout's first child and the time picker as its
        // second.
        android.view.ViewGroup extra = (android.view.ViewGroup) host.view("video_dialog_layout_extra");
        ((android.widget.DatePicker) extra.getChildAt(0)).updateDate(day.get(java.util.Calendar.YEAR),
                day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        ((android.widget.TimePicker) extra.getChildAt(1)).setCurrentHour(10);
        ((android.widget.TimePicker) extra.getChildAt(1)).setCurrentMinute(0);
        host.click("video_dialog_tv_confirm");
        final String ok = host.top().getString(yt.co.app.R.string.set_service_time_ok);
        host.await(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(ok, ShadowToast.getTextOfLatestToast());
        // Setting the time moves the first meeting to status 2.
        assertEquals(2, status(first));
    }

    /** The customer's list: a meeting on whose expert is not in yet is not entered; one held outside the app shows its link. */
    @Test
    public void aStartedMeetingWaitsForTheExpertAndAnOutsideOneShowsItsLink() {
        Host.server();
        Host.endScreens();
        // the profile of an earlier test is still logged in
        lib.ut.model.Profile.getInstance().logout();
        Host host = new Host();
        Accounts.signIn(host, 100);
        String[] expert = Accounts.other(1);
        String on = book(Accounts.token(), expert[0], "on now");
        // The start time is set with the expert's token expert[1] to one second in the past, so
        // the meeting is already due when the list opens.
        Host.post("api/meeting/updateMeetingTime", "access_token=" + expert[1] + "&id=" + on
                + "&startTime=" + (System.currentTimeMillis() - 1000));
        host.launch(BookingListActivity.class);
        host.run(1500);
        yt.co.app.Screens.layOutLists(host.top().getWindow().getDecorView());
        host.clickShown("item_video_booking_btn", null);
        // The expert has not entered, so the tap shows only the expert_not_enter_video toast and
        // the list stays on top.
        assertEquals(host.top().getString(yt.co.app.R.string.expert_not_enter_video), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof BookingListActivity);

        String outside = book(Accounts.token(), expert[0], "outside");
        // Status and link are written straight into the server records; the link is stored
        // URL-encoded and must appear decoded on screen.
        for (java.util.Map<String, Object> m : Host.server().records("meetings")) {
            if (outside.equals(String.valueOf(m.get("id")))) {
                // the consultation was moved to another service, with its link
                m.put("meetingStatus", 8);
                m.put("videoUrl", "https%3A%2F%2Fmeet.example%2Fj%2F42");
            }
        }
        // A fresh launch reloads the list, so the edited record is shown.
        host.launch(BookingListActivity.class);
        host.run(1500);
        yt.co.app.Screens.layOutLists(host.top().getWindow().getDecorView());
        host.clickShown("item_video_booking_btn", null);
        assertTrue(host.describe(), host.describe().contains("https://meet.example/j/42"));
    }

    /** The main screen's reminder (NewMainActivity on resume): a meeting whose time is set leads to the bookings. */
    @Test
    public void theMainScreenRemindsOfAWaitingMeeting() {
        Host.server();
        Host.endScreens();
        // the profile of an earlier test is still logged in
        lib.ut.model.Profile.getInstance().logout();
        Host host = new Host();
        Accounts.signIn(host, 100);
        String[] expert = Accounts.other(1);
        String id = book(Accounts.token(), expert[0], "tomorrow");
        // A start time one day ahead gives a meeting whose time is set but not yet due.
        Host.post("api/meeting/updateMeetingTime", "access_token=" + expert[1] + "&id=" + id
                + "&startTime=" + (System.currentTimeMillis() + 24L * 3600 * 1000));
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        yt.co.app.activity.NewMainActivity main = host.launch(yt.co.app.activity.NewMainActivity.class,
                new android.content.Intent().putExtra("main_mode", 0));
        host.run(1500);
        assertTrue(host.describe(), host.describe().contains(main.getString(yt.co.app.R.string.str_video_tip_content_waiting)));
        // Confirming the reminder dialog must lead to BookingListActivity.
        host.click("dialog_tv_confirm");
        host.run(1000);
        assertTrue(host.describe(), host.top() instanceof BookingListActivity);
    }

    /**
     * Creates a meeting for the token's account with the given expert and returns the id field of
     * the JSON reply. Spaces in desc become + as in a form-encoded body, e.g. "on now" is sent as
     * on+now; no other character is encoded.
     */
    private static String book(String token, String expert, String desc) {
        return Accounts.field(Host.post("api/meeting/createMeeting", "access_token=" + token + "&toId=" + expert
                + "&meetingDesc=" + desc.replace(' ', '+')), "id");
    }

    private static int status(String meetingId) {
        // Scans the meetings in order and compares ids as strings, so a numeric id in the record
        // still matches the String id; returns -1 when no meeting matches.
        for (java.util.Map<String, Object> m : Host.server().records("meetings")) {
            if (meetingId.equals(String.valueOf(m.get("id")))) {
                // Reading through Number accepts either an Integer or a Long stored as the status.
                return ((Number) m.get("meetingStatus")).intValue();
            }
        }
        return -1;
    }
}
