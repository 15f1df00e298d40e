/*
 * Robolectric tests for video calls made by a signed-in user. The first test starts a call from a
 * one-to-one chat's more panel. The second feeds a hand-built invite into the IM manager as if the
 * peer had sent it. Each test reads what was sent back as the last message of the C2C conversation
 * with the peer. The expected live_type values are 0 for the invite, 2 for an unanswered hang-up
 * and 1 for a call that was accepted and then ended.
 */
package lib.av.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.ut.im.activity.ChatSingleActivity;
import lib.ut.im.model.Signal;
import lib.ut.im.model.chat.msg.SignalMessage;
import yt.co.app.Accounts;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls from a chat (AVActivity, with AVService sending the call signals through IM): an outgoing
 * call sends its invite and, hung up unanswered, its cancel; an incoming invite under a minute old
 * opens the call screen in the foreground, and a notification in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class AVActivityTest {

    private Host host;
    private String other;

    private void setUp() {
        Host.server();
        Host.endScreens();
        // the profile of an earlier test is still logged in
        lib.ut.model.Profile.getInstance().logout();
        host = new Host();
        Accounts.signIn(host, 100);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The peer is the first id from Accounts.other(1); both tests call and receive calls with
        // this account.
        other = Accounts.other(1)[0];
    }

    /**
     * Parses the newest C2C message with the peer back into a Signal. It only sees a signal if
     * nothing else was sent to that peer after it.
     */
    private static Signal lastSignal(String peer) throws Exception {
        TIMMessage m = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getLastMsg();
        return new SignalMessage(m).getSignal();
    }

    /**
     * Builds an invite as the peer would send it: live_type 0, the given video_type, and
     * time_interval set to the current time in seconds (millis / 1000), so it counts as fresh. The
     * peer is both the caller and other_uid, in room "5".
     */
    private Signal invite(int videoType) {
        return (Signal) new Signal().put(Signal.SignalField.live_type, 0).put(Signal.SignalField.video_type, videoType)
                .put(Signal.SignalField.time_interval, System.currentTimeMillis() / 1000)
                .put(Signal.SignalField.user_id, other).put(Signal.SignalField.user_name, "Caller")
                .put(Signal.SignalField.other_uid, other).put(Signal.SignalField.room_id, "5");
    }

    @Test
    public void aVideoCallFromAChatSendsItsInviteAndItsCancel() throws Exception {
        setUp();
        new Services().follow(host);
        ChatSingleActivity chat = host.launch(ChatSingleActivity.class, new Intent().putExtra("id", other)
                .putExtra("title", "Other").putExtra("avatar", "").putExtra("mType", TIMConversationType.C2C));
        host.run(1000);
        // Opens the more panel, finds the label equal to the video string, and clicks the icon
        // item_chat_move_iv next to it under the same parent.
        chat.findViewById(R.id.chat_iv_more).performClick();
        host.run(300);
        TextView video = Host.findText(chat.getWindow().getDecorView(), chat.getString(R.string.video)::equals);
        ((View) video.getParent()).findViewById(R.id.item_chat_move_iv).performClick();
        host.run(1000);
        assertTrue(host.describe(), host.top() instanceof AVActivity);
        Signal sent = lastSignal(other);
        assertEquals(0, sent.getInt(Signal.SignalField.live_type));
        assertEquals(1, sent.getInt(Signal.SignalField.video_type));
        AVActivity call = (AVActivity) host.top();
        // Hanging up before anyone answers must leave a cancel signal, live_type 2, as the last
        // message.
        host.click("av_btn_hangup");
        host.run(500);
        assertTrue(call.isFinishing());
        assertEquals(2, lastSignal(other).getInt(Signal.SignalField.live_type));
    }

    @Test
    public void anIncomingInviteRingsAndEndsWithItsDuration() throws Exception {
        setUp();
        Services services = new Services();
        services.follow(host);
        // the user is on a screen of the app
        host.launch(yt.co.app.activity.me.MessageActivity.class);
        host.run(500);
        services.follow(host);
        assertNotNull(services.get(lib.ut.im.service.MessageService.class));
        // Delivers the invite from the peer, with video_type 1, to this app's C2C conversation.
        TIMManager.getInstance().receive(TIMConversationType.C2C, other, other, new SignalMessage(invite(1)).getMessage());
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof AVActivity);
        AVActivity call = (AVActivity) host.top();
        assertEquals(call.getString(R.string.av_incoming_video), ((TextView) host.view("av_tv_state")).getText().toString());
        host.click("av_btn_accept");
        // The 2.5 seconds between accept and hang-up keep the recorded duration short enough to
        // begin with "00:0".
        host.run(2500);
        host.click("av_btn_hangup");
        host.run(500);
        Signal end = lastSignal(other);
        // An accepted call that is then hung up ends with live_type 1 and carries video_during.
        assertEquals(1, end.getInt(Signal.SignalField.live_type));
        assertTrue(end.getString(Signal.SignalField.video_during), end.getString(Signal.SignalField.video_during).startsWith("00:0"));

        // in the background an invite comes as a notification that opens the call screen
        Host.endScreens();
        host.run(1000);
        TIMManager.getInstance().receive(TIMConversationType.C2C, other, other, new SignalMessage(invite(0)).getMessage());
        host.run(500);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected. Its content intent must target AVActivity with
        // av_mode 3.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(AVActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("av_mode", 0));
    }
}
