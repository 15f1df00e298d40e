/*
 * Tests the video consultation room under Robolectric against the test server. Meetings are booked
 * with api/meeting/createMeeting and put on by moving their start with updateMeetingTime. The room
 * is launched with the lib.ut.im.video_room action, or reached through the expert's bookings or
 * the customer's main screen. The fields host, expert and customer are filled by setUp (expert
 * signed in) or customerSignedIn (customer signed in), and one must run before book(), which reads
 * customer[1] as the token. Server state is read through Host.server().records, and signal 101 is
 * sent with api/im/sendIM and, where a push is needed, delivered by TIMManager.receive.
 */
package lib.ut.im.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import lib.ut.activity.dialog.VideoCountdownDialog;
import lib.ut.im.model.Signal;
import lib.ut.im.model.chat.msg.SignalMessage;
import yt.co.app.Accounts;
import yt.co.app.Host;
import yt.co.app.Screens;
import yt.co.app.Services;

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

    /**
     * The Host of the current test, set by setUp or customerSignedIn.
     */
    private Host host;
    /**
     * The expert's uid in each test.
     */
    private String expert;
    /**
     * The customer as {uid, token}.
     */
    private String[] customer;

    /**
     * Books a meeting from the customer to the expert with the customer's token and returns the
     * new meeting's id read from the JSON reply; tests that need it on set the start time
     * afterwards.
     */
    private String book() {
        String json = Host.post("api/meeting/createMeeting", "access_token=" + customer[1] + "&toId=" + expert
                + "&meetingDesc=tax+questions");
        return Accounts.field(json, "id");
    }

    private VideoRoomActivity enter(String meetingId) {
        // room_id is an int extra, so the meeting id string is parsed; uid is the expert's, so the
        // room is entered as the expert.
        Intent i = new Intent("lib.ut.im.video_room").putExtra("uid", expert)
                .putExtra("room_id", Integer.parseInt(meetingId)).putExtra("from_id", customer[0]).putExtra("to_id", expert);
        // Camera and microphone are granted before launch, so the room does not stop to ask.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        VideoRoomActivity room = host.launch(VideoRoomActivity.class, i);
        // A second and a half lets the room ask the server for the meeting and decide whether to
        // stay.
        host.run(1500);
        return room;
    }

    /** The customer signs in; the expert, another account, is returned as {uid, token}. */
    private String[] customerSignedIn() {
        Host.server();
        Host.endScreens();
        // the profile of an earlier test is still logged in
        lib.ut.model.Profile.getInstance().logout();
        host = new Host();
        // customer[0] is the uid that signIn returns and customer[1] the token that
        // Accounts.token() gives after that sign-in.
        customer = new String[]{Accounts.signIn(host, 100), Accounts.token()};
        String[] other = Accounts.other(1);
        // other holds the expert's {uid, token} and is returned for tests that post as the expert.
        expert = other[0];
        return other;
    }

    private void setUp() {
        Host.server();
        Host.endScreens();
        // the profile of an earlier test is still logged in
        lib.ut.model.Profile.getInstance().logout();
        host = new Host();
        expert = Accounts.signIn(host, 1);
        customer = Accounts.other(100);
    }

    @Test
    public void theExpertStaysInTheRoomOfAMeetingThatIsOn() {
        setUp();
        String id = book();
        // Starting one second ago puts the meeting on; startTime is given in milliseconds.
        Host.post("api/meeting/updateMeetingTime", "access_token=" + Accounts.token() + "&id=" + id
                + "&startTime=" + (System.currentTimeMillis() - 1000));
        VideoRoomActivity room = enter(id);
        // The latest toast is added to the failure message to show why the room finished, if it
        // did.
        assertFalse(host.describe() + " toast " + ShadowToast.getTextOfLatestToast(), room.isFinishing());
        // the customer's camera video arrives: their view is drawn at full strength, not as muted
        room.onUserVideoAvailable(customer[0], true);
        lib.ut.view.trtcwidget.videolayout.TRTCVideoLayoutManager layout = (lib.ut.view.trtcwidget.videolayout.TRTCVideoLayoutManager)
                room.findViewById(yt.co.app.R.id.trtc_video_view_layout);
        // The customer's big-stream view must have alpha exactly 1, with zero tolerance.
        assertEquals(1f, layout.findVideoView(customer[0], com.tencent.trtc.TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG).getAlpha(), 0f);
    }

    @Test
    public void aMeetingThatIsNotOnEndsTheVisit() {
        setUp();
        // No start time is set, so the booked meeting is not on; the room must show its ended
        // toast and finish.
        VideoRoomActivity room = enter(book());
        assertEquals("会议已结束！", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());
    }

    /**
     * Grants camera, microphone and storage to the application, for flows that pass through other
     * screens before the room.
     */
    private static void grant() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Moves a meeting's start as the account of the given token; startTime is in milliseconds.
     */
    private static void setTime(String token, String meetingId, long startTime) {
        Host.post("api/meeting/updateMeetingTime", "access_token=" + token + "&id=" + meetingId + "&startTime=" + startTime);
    }

    /**
     * Returns the meeting record whose id, as a string, equals the given one, or null if none
     * matches; the last-minute test writes endTime into the map it returns.
     */
    private static Map<String, Object> meeting(String meetingId) {
        for (Map<String, Object> m : Host.server().records("meetings")) {
            if (meetingId.equals(String.valueOf(m.get("id")))) {
                return m;
            }
        }
        return null;
    }

    /** The expert enters from the bookings: signal 101 goes to the customer and the meeting is on; hanging up ends it. */
    @Test
    public void theExpertEntersFromTheBookingsAndHangsUp() {
        setUp();
        String id = book();
        setTime(Accounts.token(), id, System.currentTimeMillis() - 1000);
        grant();
        // BookingExpertListActivity lists the expert's bookings, and the button showing
        // video_btn_status_expert_3 is the one that enters the room.
        host.launch(yt.co.app.activity.VideoConsultation.BookingExpertListActivity.class);
        host.run(1500);
        Screens.layOutLists(host.top().getWindow().getDecorView());
        host.clickShown("item_video_booking_btn", host.top().getString(yt.co.app.R.string.video_btn_status_expert_3));
        host.run(1500);
        assertTrue(host.describe(), host.top() instanceof VideoRoomActivity);
        // The last stored message is the signal the entry sent: msgType 101 to the customer's uid.
        Map<String, Object> signal = Host.server().records("messages").get(Host.server().records("messages").size() - 1);
        assertEquals(101, ((Number) signal.get("msgType")).intValue());
        assertEquals(customer[0], signal.get("to_account"));
        // meetingStatus must read 4 once the expert is in, and the hangup below must move it to 7.
        assertEquals(4, ((Number) meeting(id).get("meetingStatus")).intValue());
        VideoRoomActivity room = (VideoRoomActivity) host.top();
        // The front camera flag of TRTCCloud is read before switch_cam and must be flipped after
        // it.
        boolean front = com.tencent.trtc.TRTCCloud.sharedInstance(room).isFrontCamera();
        host.click("switch_cam");
        assertEquals(!front, com.tencent.trtc.TRTCCloud.sharedInstance(room).isFrontCamera());
        host.click("hangup");
        host.run(1000);
        assertTrue(room.isFinishing());
        assertEquals(7, ((Number) meeting(id).get("meetingStatus")).intValue());
    }

    /** The customer on the main screen gets the expert's signal 101: the live dialog leads into the room. */
    @Test
    public void theCustomerIsCalledInByTheExpertsSignal() throws Exception {
        // Here the customer is the one signed in; other holds the expert's uid and token.
        String[] other = customerSignedIn();
        String id = book();
        grant();
        // main_mode 0 opens the main screen, and Services then follow the host as after each
        // sign-in here.
        host.launch(yt.co.app.activity.NewMainActivity.class, new Intent().putExtra("main_mode", 0));
        new Services().follow(host);
        host.run(1000);
        // The expert's token puts the meeting on.
        setTime(other[1], id, System.currentTimeMillis() - 1000);
        // The signal content is JSON holding the room id, sent to sendIM URL-encoded in UTF-8.
        String content = "{\"roomId\":" + id + "}";
        Host.post("api/im/sendIM", "access_token=" + other[1] + "&msgType=101&msgContent="
                + java.net.URLEncoder.encode(content, "UTF-8"));
        // the IM server pushes the signal to the customer
        Signal s = new Signal();
        s.put(Signal.SignalField.live_type, 101);
        s.put(Signal.SignalField.content, content);
        TIMManager.getInstance().receive(TIMConversationType.C2C, expert, expert, new SignalMessage(s).getMessage());
        host.run(500);
        // The live-tip dialog's text must be on screen, and its confirm button leads into the
        // room.
        assertTrue(host.describe(), host.describe().contains(host.top().getString(yt.co.app.R.string.str_video_tip_content_living)));
        host.click("dialog_tv_confirm");
        host.run(1500);
        assertTrue(host.describe(), host.top() instanceof VideoRoomActivity);
        // room_id is read as an int and compared as a string with the booked id.
        assertEquals(id, String.valueOf(host.top().getIntent().getIntExtra("room_id", 0)));
    }

    /** A meeting the expert has opened when the customer starts the app: the main screen's prompt enters its room. */
    @Test
    public void theMainScreensPromptEntersAMeetingThatIsOn() throws Exception {
        String[] other = customerSignedIn();
        String id = book();
        grant();
        setTime(other[1], id, System.currentTimeMillis() - 1000);
        // Signal 101 goes out, with the JSON already encoded, before the main screen starts; no
        // receive call follows, so the prompt comes from the main screen's own start.
        Host.post("api/im/sendIM", "access_token=" + other[1] + "&msgType=101&msgContent=%7B%22roomId%22%3A" + id + "%7D");
        host.launch(yt.co.app.activity.NewMainActivity.class, new Intent().putExtra("main_mode", 0));
        new Services().follow(host);
        assertTrue(host.describe(), host.awaitText(host.top().getString(yt.co.app.R.string.str_video_tip_content_living), 5000));
        host.click("dialog_tv_confirm");
        host.run(1500);
        assertTrue(host.describe(), host.top() instanceof VideoRoomActivity);
        // The room entered is the expert's meeting: to_id carries the expert's uid.
        assertEquals(expert, host.top().getIntent().getStringExtra("to_id"));
    }

    /** The last minute: one_minute_hint, then the countdown dialog; at the end the customer goes to the evaluation. */
    @Test
    public void theLastMinuteCountsDownAndTheCustomerEvaluates() {
        String[] other = customerSignedIn();
        String id = book();
        setTime(other[1], id, System.currentTimeMillis() - 1000);
        Host.post("api/im/sendIM", "access_token=" + other[1] + "&msgType=101&msgContent=%7B%22roomId%22%3A" + id + "%7D");
        // endTime is written three seconds ahead, in milliseconds, into the meeting record, which
        // leaves under a minute of the meeting.
        final long end = System.currentTimeMillis() + 3000;
        meeting(id).put("endTime", end);
        // uid is the customer's here, so the room is entered as the customer.
        Intent i = new Intent("lib.ut.im.video_room").putExtra("uid", customer[0])
                .putExtra("room_id", Integer.parseInt(id)).putExtra("from_id", customer[0]).putExtra("to_id", expert);
        grant();
        VideoRoomActivity room = host.launch(VideoRoomActivity.class, i);
        // Waits up to 3 s for the countdown dialog, whose arrival comes after the one_minute_hint
        // toast.
        host.await(() -> host.dialog() instanceof VideoCountdownDialog, 3000);
        assertEquals(room.getString(yt.co.app.R.string.one_minute_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(host.describe(), host.dialog() instanceof VideoCountdownDialog);
        // Waits up to 8 s for the room to finish once the end has passed.
        host.await(() -> room.isFinishing(), 8000);
        assertTrue(room.isFinishing());
        host.run(1000);
        assertTrue(host.describe(), host.top() instanceof yt.co.app.activity.EvaluateActivity);
        // EvaluateActivity's targetId must be the meeting id as a long.
        assertEquals(Long.parseLong(id), host.top().getIntent().getLongExtra("targetId", 0));
    }
}
