/*
 * Drives the one-to-one chat screen under Robolectric against the server from Host.server(). Each
 * test signs an account in, has Services follow the host, and launches ChatSingleActivity with the
 * peer id, title, avatar and C2C type extras. The helpers open, send, scrollToTop and fragment
 * share one way in. Text enters through chat_et and the IME send action. A history load starts
 * when the list's scroll listener is told it came to rest. Server history is seeded before the
 * chat opens by posting to im/callback_after_send, and checks search the text host.describe()
 * returns.
 */
package lib.ut.im.activity;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.imsdk.TIMConversationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lib.ut.R;
import yt.co.app.Accounts;
import yt.co.app.Host;
import yt.co.app.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A one-to-one chat, opened with the extras of ChatSingleActivity.start, after the IM login. */
@RunWith(RobolectricTestRunner.class)
public class ChatSingleActivityTest {

    @Test
    public void emptyInputIsRefusedThenTheTextShowsAsSent() {
        // The same setup that signedIn returns, written out in line: Host.server() and
        // Host.endScreens() come before the Host is built, as in every test here that builds one.
        Host.server();
        Host.endScreens();
        Host host = new Host();
        Accounts.signIn(host, 100);
        new Services().follow(host);
        // Accounts.other(1) returns an array whose first element is the peer's id, used that way
        // in each test of this class.
        String[] other = Accounts.other(1);
        // These are the extras open also passes: the avatar is the empty string and mType is C2C.
        host.launch(ChatSingleActivity.class, new Intent().putExtra("id", other[0]).putExtra("title", "Other")
                .putExtra("avatar", "").putExtra("mType", TIMConversationType.C2C));
        // Unlike open, this test clicks tv_cancel without checking for a dialog, so it expects the
        // permission notice to be up after a second.
        host.run(1000);
        host.click("tv_cancel");
        EditText input = (EditText) host.view("chat_et");
        // With the field empty the send action must not send anything; the latest toast is
        // compared with toast_chat_please_input from the top activity.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(host.top().getString(R.string.toast_chat_please_input), ShadowToast.getTextOfLatestToast());
        // The same EditText is reused, so after typing, the second send action goes through with
        // the text.
        host.type("chat_et", "hello there");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        host.run(1000);
        // As after every send in this class, the decor view goes through Screens.layOutLists
        // before describe() is read for the new row.
        yt.co.app.Screens.layOutLists(host.top().getWindow().getDecorView());
        String screen = host.describe();
        assertTrue(screen, screen.contains("hello there"));
        // A sent text leaves the input field empty.
        assertEquals("", input.getText().toString());
    }

    /**
     * Returns a Host with the account from Accounts.signIn(host, 100) signed in and Services
     * following it; most tests start from it.
     */
    private static Host signedIn() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        Accounts.signIn(host, 100);
        new Services().follow(host);
        return host;
    }

    /** Opens the chat with this peer as ChatSingleActivity.start does; the permission hint is declined. */
    private static ChatSingleActivity open(Host host, Intent extras, String peer) {
        // The caller's Intent is filled in place, so extras such as info and demand_id can be put
        // on it before the call.
        ChatSingleActivity chat = host.launch(ChatSingleActivity.class, extras.putExtra("id", peer).putExtra("title", "Other")
                .putExtra("avatar", "").putExtra("mType", TIMConversationType.C2C));
        host.run(1000);
        // The permission notice is clicked away only when a dialog is shown, so open works whether
        // it appears or not.
        if (host.dialog() != null) {
            host.click("tv_cancel");
        }
        return chat;
    }

    /** The list scrolled up to its top and come to rest, as the user leaves it. */
    private static void scrollToTop(ChatSingleActivity chat) {
        // The list is looked up by android.R.id.list inside the chat fragment's view rather than
        // the activity's.
        android.widget.ListView list = (android.widget.ListView) fragment(chat).getView().findViewById(android.R.id.list);
        // The registered scroll listener is called by hand with SCROLL_STATE_IDLE; no real scroll
        // happens, and the listener's own code decides whether to load history.
        org.robolectric.Shadows.shadowOf(list).getOnScrollListener().onScrollStateChanged(list,
                android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Returns the first attached fragment that is a BaseChatFragment, and fails the test with "no
     * chat page" when none is attached.
     */
    private static lib.ut.im.frag.chat.BaseChatFragment fragment(ChatSingleActivity chat) {
        for (android.support.v4.app.Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof lib.ut.im.frag.chat.BaseChatFragment) {
                return (lib.ut.im.frag.chat.BaseChatFragment) f;
            }
        }
        throw new AssertionError("no chat page");
    }

    /**
     * Types the text, sends it with IME_ACTION_SEND, waits a second and lays out the lists; the
     * caller checks what shows.
     */
    private static void send(Host host, String text) {
        host.type("chat_et", text);
        ((EditText) host.view("chat_et")).onEditorAction(EditorInfo.IME_ACTION_SEND);
        host.run(1000);
        yt.co.app.Screens.layOutLists(host.top().getWindow().getDecorView());
    }

    /** A message that fails to send (IM logged out) shows the error mark; a tap on it resends it. */
    @Test
    public void aFailedMessageShowsTheErrorMarkAndATapResendsIt() {
        Host host = signedIn();
        // The own uid is read before the IM logout so that the later IM login can use it.
        final String me = lib.ut.model.Profile.getInstance().getUid();
        open(host, new Intent(), Accounts.other(1)[0]);
        // Logging out of IM before the send makes it fail; the callback ignores both outcomes, so
        // only host.run(200) waits for the logout.
        com.tencent.imsdk.TIMManager.getInstance().logout(callback());
        host.run(200);
        send(host, "are you there");
        // With one failed message on screen, the error mark host.view finds is that message's.
        android.view.View error = host.view("item_chat_iv_error");
        assertEquals(host.describe(), android.view.View.VISIBLE, error.getVisibility());
        // The same uid logs back in to IM with the signature string given here, so the resend can
        // go through.
        com.tencent.imsdk.TIMManager.getInstance().login(me, "sig", callback());
        host.run(200);
        // A tap on the error mark resends; after a second the text must still show and no
        // item_chat_iv_error appear in the description.
        error.performClick();
        host.run(1000);
        yt.co.app.Screens.layOutLists(host.top().getWindow().getDecorView());
        String screen = host.describe();
        assertTrue(screen, screen.contains("are you there"));
        assertTrue(screen, !screen.contains("item_chat_iv_error"));
    }

    /**
     * A TIMCallBack that does nothing on error or success, for IM calls whose result the tests
     * only wait out with host.run.
     */
    private static com.tencent.imsdk.TIMCallBack callback() {
        return new com.tencent.imsdk.TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        };
    }

    /**
     * Voice: with RECORD_AUDIO denied a press asks for it and the refusal is told, and a grant
     * records nothing until the next press; granted, a press shorter than a second is refused as
     * too short. Image: an empty pick is told.
     */
    @Test
    public void voiceAndImageChecks() {
        Host host = signedIn();
        ChatSingleActivity chat = open(host, new Intent(), Accounts.other(1)[0]);
        // The voice button switches the input to the press-to-talk panel, which then takes raw
        // touch events.
        host.click("chat_iv_voice");
        android.view.View panel = host.view("chat_tv_voice_panel");
        // Down and then up at once with RECORD_AUDIO not granted; per the test's doc, this press
        // asks for the permission.
        panel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        panel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        // The permission result is handed to the chat fragment by hand with request code 2; a
        // denial must raise the toast asking for the record permission.
        fragment(chat).onRequestPermissionsResult(2, new String[]{android.Manifest.permission.RECORD_AUDIO},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(chat.getString(R.string.toast_please_granted_record_audio_permission), ShadowToast.getTextOfLatestToast());
        // granted in the dialog, when the press has ended: nothing records until the next press
        fragment(chat).onRequestPermissionsResult(2, new String[]{android.Manifest.permission.RECORD_AUDIO},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // A grant that arrives after the press has ended must leave chat_layout_voice_sending
        // hidden.
        assertTrue(host.describe(), !host.view("chat_layout_voice_sending").isShown());

        // Granting on the shadow application lets the next press record without a prompt;
        // WRITE_EXTERNAL_STORAGE is granted along with it.
        org.robolectric.Shadows.shadowOf(chat.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        panel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Down and up 300 ms apart make a press shorter than a second, which is refused with
        // chat_audio_too_short.
        host.run(300);
        panel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(chat.getString(R.string.chat_audio_too_short), ShadowToast.getTextOfLatestToast());

        // The more button shows chat_layout_service, whose children each hold an item_chat_move_tv
        // name and an item_chat_move_iv icon.
        host.click("chat_iv_more");
        android.view.View pic = null;
        android.view.ViewGroup items = (android.view.ViewGroup) host.view("chat_layout_service");
        // Keeps the icon of the child whose name equals the pic string; if several match, the last
        // one wins.
        for (int i = 0; i < items.getChildCount(); i++) {
            android.widget.TextView name = (android.widget.TextView) items.getChildAt(i).findViewById(R.id.item_chat_move_tv);
            if (chat.getString(R.string.pic).equals(name.getText().toString())) {
                pic = items.getChildAt(i).findViewById(R.id.item_chat_move_iv);
            }
        }
        pic.performClick();
        host.run(500);
        // The pic icon must bring PhotoSourcePickActivity to the top.
        assertTrue(host.describe(), host.top() instanceof lib.ut.activity.photo.PhotoSourcePickActivity);
        // Replying to the chat with an empty Intent is an empty pick, which is told by
        // toast_pick_photo_failed.
        host.reply(chat, new Intent());
        assertEquals(chat.getString(R.string.toast_pick_photo_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Scrolled to the top past the IM history, the chat shows the server's history (kept from the
     * IM server's callbacks), with a time header where more than 300 s lie between two messages.
     */
    @Test
    public void scrollingUpShowsTheServersHistoryWithTimeHeaders() {
        Host host = signedIn();
        String me = lib.ut.model.Profile.getInstance().getUid();
        String other = Accounts.other(1)[0];
        // msgtimestamp takes seconds since the epoch, so the current time is divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        // The three seeded messages are the peer's at now-4000, the own reply at now-3950 and the
        // peer's at now-1000.
        Host.post("im/callback_after_send", "from_account=" + other + "&to_account=" + me + "&text=first+question&msgtimestamp=" + (now - 4000));
        Host.post("im/callback_after_send", "from_account=" + me + "&to_account=" + other + "&text=quick+answer&msgtimestamp=" + (now - 3950));
        Host.post("im/callback_after_send", "from_account=" + other + "&to_account=" + me + "&text=much+later&msgtimestamp=" + (now - 1000));
        // The chat opens only after the history is posted, so the records are on the server by the
        // first scroll.
        ChatSingleActivity chat = open(host, new Intent(), other);
        // One scroll to the top must go past the IM history to the server's; awaitText allows up
        // to 10 s for the newest seeded text.
        scrollToTop(chat);
        host.awaitText("much later", 10000);
        yt.co.app.Screens.layOutLists(chat.getWindow().getDecorView());
        String screen = host.describe();
        assertTrue(screen, screen.contains("first question"));
        assertTrue(screen, screen.contains("quick answer"));
        assertTrue(screen, screen.contains("much later"));
        // one header: between "quick answer" and "much later" lie 2950 s, between the first two 50 s
        assertEquals(screen, 1, screen.split("#item_chat_tv_time").length - 1);
        // The single header lies after "quick answer" and before "much later", so it heads the
        // message that follows the long gap.
        assertTrue(screen, screen.indexOf("#item_chat_tv_time") < screen.indexOf("much later")
                && screen.indexOf("#item_chat_tv_time") > screen.indexOf("quick answer"));

        // with both histories read, a further scroll finds nothing, and a text sent then still shows
        scrollToTop(chat);
        // A text sent after the second scroll must still show, which waits two seconds before the
        // lists are laid out.
        host.run(1000);
        host.type("chat_et", "hello there");
        ((EditText) host.view("chat_et")).onEditorAction(EditorInfo.IME_ACTION_SEND);
        host.run(2000);
        yt.co.app.Screens.layOutLists(chat.getWindow().getDecorView());
        assertTrue(host.describe(), host.describe().contains("hello there"));
    }

    /** The server's history comes in pages of the chat's size: twelve records show at one scroll. */
    @Test
    public void theServersHistoryComesInPagesOfTheChatsSize() {
        Host host = signedIn();
        String me = lib.ut.model.Profile.getInstance().getUid();
        String other = Accounts.other(1)[0];
        long now = System.currentTimeMillis() / 1000;
        // Twelve records one second apart: "oldest note" at now-1000, then "note 1" up to "note
        // 11", with + read as a space.
        for (int i = 0; i < 12; i++) {
            Host.post("im/callback_after_send", "from_account=" + other + "&to_account=" + me + "&text="
                    + (i == 0 ? "oldest+note" : "note+" + i) + "&msgtimestamp=" + (now - 1000 + i));
        }
        ChatSingleActivity chat = open(host, new Intent(), other);
        // A single scroll must bring the oldest of the twelve, so one page holds at least twelve
        // records.
        scrollToTop(chat);
        assertTrue(host.describe(), host.awaitText("oldest note", 10000));
    }

    /** A server history load that failed is asked for again at the next scroll to the top. */
    @Test
    public void aFailedHistoryLoadIsAskedForAgain() {
        Host host = signedIn();
        String me = lib.ut.model.Profile.getInstance().getUid();
        String other = Accounts.other(1)[0];
        // The one server record is 100 s old.
        Host.post("im/callback_after_send", "from_account=" + other + "&to_account=" + me + "&text=kept+question&msgtimestamp="
                + (System.currentTimeMillis() / 1000 - 100));
        ChatSingleActivity chat = open(host, new Intent(), other);
        host.type("chat_et", "hello there");
        ((EditText) host.view("chat_et")).onEditorAction(EditorInfo.IME_ACTION_SEND);
        host.run(1000);
        // The API root is kept from the system property, then pointed at a closed local port so
        // the first history request fails.
        String root = System.getProperty(Host.API_ROOT);
        System.setProperty(Host.API_ROOT, "http://127.0.0.1:" + yt.co.app.Screens.closedPort() + "/");
        scrollToTop(chat);
        host.run(1000);
        // The root is put back before the second scroll; "kept question" showing then proves the
        // failed page was asked for again.
        System.setProperty(Host.API_ROOT, root);
        scrollToTop(chat);
        assertTrue(host.describe(), host.awaitText("kept question", 10000));
    }

    /** With an "info" extra the demand's info is sent first, once per demand (/api/message/im_status). */
    @Test
    public void theInfoExtraIsSentOncePerDemand() {
        Host host = signedIn();
        String other = Accounts.other(1)[0];
        // A text message stamped an hour ago goes into the C2C conversation with the peer before
        // the chat opens.
        com.tencent.imsdk.TIMMessage earlier = new com.tencent.imsdk.TIMMessage();
        com.tencent.imsdk.TIMTextElem question = new com.tencent.imsdk.TIMTextElem();
        question.setText("an hour ago");
        earlier.addElement(question);
        earlier.setTimestamp(System.currentTimeMillis() / 1000 - 3600);
        com.tencent.imsdk.TIMManager.getInstance().receive(TIMConversationType.C2C, other, other, earlier);
        // The info and demand_id extras are put on the Intent before open adds the peer's extras.
        open(host, new Intent().putExtra("info", "About demand 12").putExtra("demand_id", "12"), other);
        host.awaitText("About demand 12", 10000);
        String screen = host.describe();
        assertTrue(screen, screen.contains("About demand 12"));
        // an hour after the earlier message, the info has its own time header: sent just now
        assertTrue(screen, screen.contains("item_chat_tv_time \""
                + lib.ut.ui.UiUtil.formatRelativeTime(System.currentTimeMillis() / 1000) + "\""));
        // The chat is finished and opened again with the same demand_id; this time the info must
        // not be sent a second time.
        host.top().finish();
        open(host, new Intent().putExtra("info", "About demand 12").putExtra("demand_id", "12"), other);
        host.run(1000);
        yt.co.app.Screens.layOutLists(host.top().getWindow().getDecorView());
        screen = host.describe();
        // The first and last positions of the info text agree, so it does not appear twice on
        // screen.
        assertEquals(screen, screen.indexOf("About demand 12"), screen.lastIndexOf("About demand 12"));
    }

    /** A message one user sends reaches the other's conversations, unread, once that user logs in. */
    @Test
    public void aSentMessageReachesTheOthersConversations() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        // host.signIn returns the mobile, kept so this account can log in again later; its uid
        // becomes the peer.
        String otherMobile = host.signIn(100);
        String other = lib.ut.model.Profile.getInstance().getUid();
        // The profile is logged out so that Accounts.signIn can sign the sender in on the same
        // Host.
        lib.ut.model.Profile.getInstance().logout();
        Accounts.signIn(host, 100);
        Services services = new Services();
        services.follow(host);
        open(host, new Intent(), other);
        send(host, "hello other side");
        host.top().finish();
        // The receiver logs in again by mobile and Services follow the host once more before the
        // IM conversation list is awaited for up to five seconds.
        host.logIn(otherMobile);
        services.follow(host);
        host.await(new java.util.function.BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !com.tencent.imsdk.TIMManager.getInstance().getConversationList().isEmpty();
            }
        }, 5000);
        // MessageActivity lists conversations: the row's content must be the sent text and its
        // badge must read 1 unread.
        host.launch(yt.co.app.activity.me.MessageActivity.class);
        host.awaitText("hello other side", 10000);
        String screen = host.describe();
        assertTrue(screen, screen.contains("chat_con_tv_content \"hello other side\""));
        assertTrue(screen, screen.contains("layout_badge \"1\""));
    }
}
