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
        Host.server();
        Host.endScreens();
        Host host = new Host();
        Accounts.signIn(host, 100);
        new Services().follow(host);
        String[] other = Accounts.other(1);
        host.launch(ChatSingleActivity.class, new Intent().putExtra("id", other[0]).putExtra("title", "Other")
                .putExtra("avatar", "").putExtra("mType", TIMConversationType.C2C));
        host.run(1000);
        host.click("tv_cancel");
        EditText input = (EditText) host.view("chat_et");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(host.top().getString(R.string.toast_chat_please_input), ShadowToast.getTextOfLatestToast());
        host.type("chat_et", "hello there");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        host.run(1000);
        yt.co.app.Screens.layOutLists(host.top().getWindow().getDecorView());
        String screen = host.describe();
        assertTrue(screen, screen.contains("hello there"));
        assertEquals("", input.getText().toString());
    }
}
