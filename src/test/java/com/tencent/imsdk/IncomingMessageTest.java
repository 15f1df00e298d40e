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
 * The conversations (MessageActivity's MessageFragment, the list of the Messages tab): messages
 * arrive through the IM stand-in (TIMManager.receive, as the IM server pushes them) and show with
 * their text; each row opens its screen (one-to-one chat, system and notice lists, a demand's group
 * chat, or a "new" park group after joining it), and the park group's chat list, detail and the
 * contacts page run from there.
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
        // its row opens the one-to-one chat with the sender
        host.clickText("are you there?");
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof lib.ut.im.activity.ChatSingleActivity);
        org.junit.Assert.assertEquals(other[0], host.top().getIntent().getStringExtra("id"));
    }

    /** The row of a demand's group (not a "new" one) opens the demand's group chat (ChatActivity). */
    @Test
    public void aGroupRowOpensTheGroupChat() {
        Host host = signedIn();
        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("the contract is ready");
        msg.addElement(text);
        TIMManager.getInstance().receive(TIMConversationType.Group, "demand_9", Accounts.other(200)[0], msg);
        host.run(500);
        openRow(host, 0);
        assertTrue(host.describe(), host.top() instanceof lib.ut.im.activity.ChatActivity);
        org.junit.Assert.assertEquals("demand_9", host.top().getIntent().getStringExtra("id"));
    }

    /**
     * A system notice (a custom message from the system id) opens the system list from its row; a
     * tap on the notice marks it read and opens its page.
     */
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
        // a tap marks it read and opens the page it names
        host.clickText("Welcome");
        host.run(500);
        assertTrue(msg.isRead());
        assertTrue(host.describe(), host.top() instanceof lib.ut.activity.WebViewActivity);
    }

    private static Host signedIn() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        Accounts.signIn(host, 100);
        new Services().follow(host);
        return host;
    }

    /** Opens the Messages list and taps the conversation row at this position. */
    private static void openRow(Host host, int position) {
        host.launch(MessageActivity.class);
        host.run(1500);
        Screens.layOutLists(host.top().getWindow().getDecorView());
        android.widget.ListView list = (android.widget.ListView) host.top().findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(position), position, 0);
        host.run(1000);
        Screens.layOutLists(host.top().getWindow().getDecorView());
    }

    /** The last tappable view under v (a title bar's right icon). */
    private static android.view.View lastButton(android.view.View v) {
        android.view.View found = v.hasOnClickListeners() ? v : null;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = lastButton(((android.view.ViewGroup) v).getChildAt(i));
                found = f != null ? f : found;
            }
        }
        return found;
    }

    private static TIMMessage custom(String json) throws Exception {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem custom = new TIMCustomElem();
        custom.setData(json.getBytes("UTF-8"));
        msg.addElement(custom);
        msg.setTimestamp(System.currentTimeMillis() / 1000);
        return msg;
    }

    /**
     * A service notice (from the service id) opens the notice list from its row; a tap on the
     * notice marks it read and opens the group chat of the demand it names.
     */
    @Test
    public void aServiceNoticeIsMarkedReadAndOpensItsDemandsGroupChat() throws Exception {
        Host host = signedIn();
        TIMMessage msg = custom("{\"im_msg_type\":4,\"title\":\"New bid\",\"content\":\"A provider bid on your demand\","
                + "\"im_id\":\"demand_7\",\"demand_id\":7}");
        TIMManager.getInstance().receive(TIMConversationType.C2C, "service_im_identifier", "service_im_identifier", msg);
        host.run(500);
        openRow(host, 0);
        String screen = host.describe();
        assertTrue(screen, host.top() instanceof lib.ut.im.activity.custom.ChatNotifyActivity);
        assertTrue(screen, screen.contains("chat_system_tv_title \"New bid\""));
        host.clickText("New bid");
        host.run(1000);
        assertTrue(msg.isRead());
        assertTrue(host.describe(), host.top() instanceof lib.ut.im.activity.ChatActivity);
        org.junit.Assert.assertEquals("demand_7", host.top().getIntent().getStringExtra("id"));
    }

    /**
     * A row of a "new" group (a park's group) joins the group on the server first: joined, the park
     * group chat opens; its detail lists the members and quits the group. A group that the server
     * does not know is refused with group_join_fail.
     */
    @Test
    public void aNewGroupRowJoinsTheGroupThenItsDetailQuitsIt() throws Exception {
        final Host host = signedIn();
        lib.ut.model.config.GlConfig.getInstance().refresh(); // the services the app loads at its start
        host.run(300);
        String park = Accounts.other(100)[0];
        TIMMessage unknown = new TIMMessage();
        TIMTextElem t0 = new TIMTextElem();
        t0.setText("hello from nowhere");
        unknown.addElement(t0);
        TIMManager.getInstance().receive(TIMConversationType.Group, "new_park_0", park, unknown);
        host.run(500);
        openRow(host, 0);
        final String joinFail = host.top().getString(yt.co.app.R.string.group_join_fail);
        host.await(() -> joinFail.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000);
        org.junit.Assert.assertEquals(host.top().getString(yt.co.app.R.string.group_join_fail),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("welcome to the park");
        msg.addElement(text);
        msg.setTimestamp(System.currentTimeMillis() / 1000 + 5);
        TIMManager.getInstance().receive(TIMConversationType.Group, "new_park_" + park, park, msg);
        host.run(500);
        openRow(host, 0);
        host.await(() -> host.top() instanceof yt.co.app.activity.demand.DemandGroupChatActivity, 10000);
        host.awaitText("welcome to the park", 5000);
        String screen = host.describe();
        assertTrue(screen, host.top() instanceof yt.co.app.activity.demand.DemandGroupChatActivity);
        assertTrue(screen, screen.contains("welcome to the park"));
        // a park's group has no demand: a service picked from its bar is refused
        android.app.Activity group = host.top();
        host.click("chat_iv_more");
        ((android.view.ViewGroup) host.view("chat_layout_service")).getChildAt(0).findViewById(yt.co.app.R.id.item_chat_move_iv).performClick();
        host.run(500);
        android.app.Activity services = host.top();
        host.clickText("Company registration");
        android.app.Activity confirm = host.top();
        host.click("serv_dialog_tv_confirm");
        host.returnResult(services, confirm);
        host.returnResult(group, services);
        org.junit.Assert.assertEquals("error", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        lastButton(((lib.ys.activity.ActivityEx) host.top()).getTitleBar()).performClick();
        host.awaitText("group_member_num \"2\"", 10000);
        screen = host.describe();
        assertTrue(screen, host.top() instanceof yt.co.app.activity.demand.DemandGroupDetailActivity);
        assertTrue(screen, screen.contains("group_member_num \"2\""));
        android.app.Activity detail = host.top();
        host.clickText(host.top().getString(yt.co.app.R.string.apply_quit_group));
        host.await(() -> detail.isFinishing(), 10000);
        assertTrue(host.describe(), detail.isFinishing());
        // no longer in the group: a second quit is refused
        host.launch(yt.co.app.activity.demand.DemandGroupDetailActivity.class,
                new android.content.Intent().putExtra("id", "new_park_" + park));
        host.awaitText("group_member_num", 10000);
        host.clickText(host.top().getString(yt.co.app.R.string.apply_quit_group));
        final String quitError = host.top().getString(yt.co.app.R.string.apply_quit_group_error);
        host.await(() -> quitError.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000);
        org.junit.Assert.assertEquals(host.top().getString(yt.co.app.R.string.apply_quit_group_error),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * A park's chat list (DemandChatListActivity, with the extras a park's profile passes): the
     * leader's row opens the one-to-one chat with the leader, the customer service row its web
     * page; the group row stays hidden.
     */
    @Test
    public void aParksChatListOpensTheLeadersChatAndCustomerService() {
        Host host = signedIn();
        String park = Accounts.other(100)[0];
        host.launch(yt.co.app.activity.demand.DemandChatListActivity.class, new android.content.Intent()
                .putExtra("groupId", "new_park_" + park).putExtra("chatLeaderId", park).putExtra("groupName", "Park One")
                .putExtra("chatLeaderName", "Leader").putExtra("groupLogo", "").putExtra("chatLeaderLogo", ""));
        host.run(500);
        String screen = host.describe();
        assertTrue(screen, screen.contains("Leader's chat"));
        assertTrue(screen, !screen.contains("title_group_chat"));
        android.app.Activity list = host.top();
        host.click("single_layout");
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof lib.ut.im.activity.ChatSingleActivity);
        org.junit.Assert.assertEquals(park, host.top().getIntent().getStringExtra("id"));
        if (host.dialog() != null) {
            host.click("tv_cancel");
        }
        host.top().finish();
        host.run(300);
        org.junit.Assert.assertSame(list, host.top());
        host.click("kefu_layout");
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof lib.ut.activity.WebViewActivity);
    }

    /** The contacts page (ContactsFrag) holds the user's four contact tabs. */
    @Test
    public void theContactsPageHoldsItsFourTabs() {
        Host host = signedIn();
        host.launch(new yt.co.app.frag.ContactsFrag());
        host.run(1000);
        String screen = host.describe();
        for (String tab : new String[]{"Friends", "Following", "Followers", "Visitors"}) {
            assertTrue(screen, screen.contains("\"" + tab + "\""));
        }
    }

    /** A room signal (live_type 102) ahead of a text in one batch does not drop the text. */
    @Test
    public void aTextAfterARoomSignalInOneBatchIsStillHandled() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        Accounts.signIn(host, 100);
        Services services = new Services();
        services.follow(host);
        services.follow(host);
        String other = Accounts.other(1)[0];
        TIMConversation c = TIMManager.getInstance().getConversation(TIMConversationType.C2C, other);
        lib.ut.im.model.Signal s = new lib.ut.im.model.Signal();
        s.put(lib.ut.im.model.Signal.SignalField.live_type, 102);
        TIMMessage signal = new lib.ut.im.model.chat.msg.SignalMessage(s).getMessage();
        TIMMessage text = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText("after the signal");
        text.addElement(elem);
        signal.attach(c, other, false);
        text.attach(c, other, false);
        final java.util.List<Object> got = new java.util.ArrayList<>();
        lib.ut.im.model.event.EventListener l = (event, data) -> {
            if (event == 2) {
                got.add(data);
            }
        };
        lib.ut.im.model.event.ObserverHub.getInstance().register(l);
        ((lib.ut.im.service.MessageService) services.get(lib.ut.im.service.MessageService.class))
                .onNewMessages(new java.util.ArrayList<>(java.util.Arrays.asList(signal, text)));
        lib.ut.im.model.event.ObserverHub.getInstance().unregister(l);
        assertTrue(got.contains(text));
    }
}
