package com.tencent.imsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yt.co.app.Accounts;
import yt.co.app.Host;
import yt.co.app.Screens;
import yt.co.app.Services;
import yt.co.app.activity.me.MessageActivity;

import static org.junit.Assert.assertTrue;

/**
 * A message that another user sends arrives through the IM stand-in (TIMManager.receive, as the IM
 * server pushes it) and shows in the conversations (MessageActivity's MessageFragment, the list of
 * the Messages tab) with its text.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingMessageTest {

    @Test
    public void anIncomingMessageShowsInTheConversations() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        Accounts.signIn(host, 100);
        new Services().follow(host);
        String[] other = Accounts.other(1);
        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("are you there?");
        msg.addElement(text);
        msg.setTimestamp(System.currentTimeMillis() / 1000);
        TIMManager.getInstance().receive(TIMConversationType.C2C, other[0], other[0], msg);
        host.run(500);
        host.launch(MessageActivity.class);
        host.run(1500);
        Screens.layOutLists(host.top().getWindow().getDecorView());
        String screen = host.describe();
        assertTrue(screen, screen.contains("chat_con_tv_content \"are you there?\""));
        assertTrue(screen, screen.contains("layout_badge \"1\""));
    }

    /** A system notice (a custom message from the system id) opens the system list from its row. */
    @Test
    public void aSystemNoticeIsListedInTheSystemMessages() throws Exception {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        Accounts.signIn(host, 100);
        new Services().follow(host);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem custom = new TIMCustomElem();
        custom.setData(("{\"im_msg_type\":3,\"title\":\"Welcome\",\"content\":\"Your demand is approved\","
                + "\"url\":\"http://site.example/notice\"}").getBytes("UTF-8"));
        msg.addElement(custom);
        msg.setTimestamp(System.currentTimeMillis() / 1000);
        TIMManager.getInstance().receive(TIMConversationType.C2C, "system_im_identifier", "system_im_identifier", msg);
        host.run(500);
        host.launch(MessageActivity.class);
        host.run(1500);
        Screens.layOutLists(host.top().getWindow().getDecorView());
        android.widget.ListView list = (android.widget.ListView) host.top().findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.run(1000);
        Screens.layOutLists(host.top().getWindow().getDecorView());
        String screen = host.describe();
        assertTrue(screen, host.top() instanceof lib.ut.im.activity.custom.ChatSystemActivity);
        assertTrue(screen, screen.contains("chat_system_tv_title \"Welcome\""));
        assertTrue(screen, screen.contains("Your demand is approved"));
    }
}
