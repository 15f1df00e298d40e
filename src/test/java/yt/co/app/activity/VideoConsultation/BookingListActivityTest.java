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
        Host host = new Host();
        Accounts.signIn(host, 100);
        String[] expert = Accounts.other(1);
        Host.post("api/meeting/createMeeting", "access_token=" + Accounts.token() + "&toId=" + expert[0]
                + "&meetingDesc=tax+questions");
        host.launch(BookingListActivity.class);
        host.run(1500);
        yt.co.app.Screens.layOutLists(host.top().getWindow().getDecorView());
        String screen = host.describe();
        assertFalse(screen, screen.contains("Nothing here yet"));
        assertTrue(screen, screen.contains("Waiting for the expert"));
        host.click("item_refuse_btn");
        host.run(1000);
        assertEquals(host.top().getString(yt.co.app.R.string.cancel_video_ok), ShadowToast.getTextOfLatestToast());
        String list = Host.post("api/meeting/getMeetingList", "access_token=" + Accounts.token() + "&page=1&pageSize=20");
        assertFalse(list, list.contains("\"meetingStatus\":1"));
    }
}
