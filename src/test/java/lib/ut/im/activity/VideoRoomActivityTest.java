package lib.ut.im.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yt.co.app.Accounts;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The video room, started by the action lib.ut.im.video_room with uid, room_id, from_id and to_id
 * (as the expert's signal 101 leads there): the room asks the server for the meeting and stays
 * only while the meeting is on.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRoomActivityTest {

    private Host host;
    private String expert;
    private String[] customer;

    private String book() {
        String json = Host.post("api/meeting/createMeeting", "access_token=" + customer[1] + "&toId=" + expert
                + "&meetingDesc=tax+questions");
        return Accounts.field(json, "id");
    }

    private VideoRoomActivity enter(String meetingId) {
        Intent i = new Intent("lib.ut.im.video_room").putExtra("uid", expert)
                .putExtra("room_id", Integer.parseInt(meetingId)).putExtra("from_id", customer[0]).putExtra("to_id", expert);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        VideoRoomActivity room = host.launch(VideoRoomActivity.class, i);
        host.run(1500);
        return room;
    }

    private void setUp() {
        Host.server();
        Host.endScreens();
        host = new Host();
        expert = Accounts.signIn(host, 1);
        customer = Accounts.other(100);
    }

    @Test
    public void theExpertStaysInTheRoomOfAMeetingThatIsOn() {
        setUp();
        String id = book();
        Host.post("api/meeting/updateMeetingTime", "access_token=" + Accounts.token() + "&id=" + id
                + "&startTime=" + (System.currentTimeMillis() - 1000));
        VideoRoomActivity room = enter(id);
        assertFalse(host.describe() + " toast " + ShadowToast.getTextOfLatestToast(), room.isFinishing());
    }

    @Test
    public void aMeetingThatIsNotOnEndsTheVisit() {
        setUp();
        VideoRoomActivity room = enter(book());
        assertEquals("会议已结束！", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());
    }
}
