package lib.ut.im.activity;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.imsdk.TIMConversationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import lib.ut.R;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import yt.co.app.Accounts;
import yt.co.app.Host;
import yt.co.app.Screens;
import yt.co.app.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The group chat about a demand (ChatActivity, as the demand lists start it: the demand's IM group
 * and its id), its conversation tab (ChatFrag), and the group's member list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** Signs a customer in, makes a demand on the server and opens its group chat on the conversation tab. */
    private static String[] openDemandChat(Host host) {
        Host.server();
        Host.endScreens();
        Accounts.signIn(host, 100);
        new Services().follow(host);
        GlConfig.getInstance().refresh();
        host.run(300);
        Host.post("api/demand/demand_create", "access_token=" + Accounts.token() + "&country_id=999999&desc=Company+setup");
        List<Map<String, Object>> demands = Host.server().records("demands");
        String demand = String.valueOf(demands.get(demands.size() - 1).get("id"));
        String group = "demand_" + demand;
        host.launch(ChatActivity.class, ChatActivity.buildIntent(RuntimeEnvironment.getApplication(), group,
                TIMConversationType.Group, 0, Integer.parseInt(demand)));
        host.run(1000);
        if (host.dialog() != null) {
            host.click("tv_cancel");
        }
        host.clickText(host.top().getString(R.string.chat_conversation));
        host.run(500);
        return new String[]{demand, group};
    }

    /** A text sent on the conversation tab shows in the group chat; "@" offers the group's members. */
    @Test
    public void theConversationTabSendsAndMentionsAMember() {
        Host host = new Host();
        openDemandChat(host);
        EditText input = (EditText) host.view("chat_et");
        input.setText("hello group");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        host.run(1000);
        Screens.layOutLists(host.top().getWindow().getDecorView());
        String screen = host.describe();
        assertTrue(screen, screen.contains("hello group"));

        input.setText("@");
        host.run(300);
        String me = Profile.getInstance().getString(Profile.ProfileField.user_name);
        assertTrue(host.describe(), host.dialog() instanceof lib.ut.view.customedit.MemberSelectDialog);
        Screens.layOutLists(host.root());
        android.widget.ListView names = (android.widget.ListView) yt.co.app.frag.home.ServiceTabTest.list(host.root());
        names.performItemClick(names.getChildAt(0), 0, 0);
        host.run(300);
        // the demand's owner (the signed-in user) is the group's one member
        assertEquals("@" + me, input.getText().toString());
    }

    /** An "@" typed before the text already in the input offers the members too. */
    @Test
    public void anAtTypedBeforeTextOffersTheMembers() {
        Host host = new Host();
        openDemandChat(host);
        EditText input = (EditText) host.view("chat_et");
        input.setText("hello");
        input.getText().insert(0, "@");
        host.run(300);
        assertTrue(host.describe(), host.dialog() instanceof lib.ut.view.customedit.MemberSelectDialog);
    }

    /**
     * The service bar orders a service for the demand: a service with a second level opens its list
     * (ChatDemandL2Activity); the second-level service it hands back is created for the chat's
     * demand on the server (/api/demand/service_create).
     */
    @Test
    public void theServiceBarCreatesAServiceForTheDemand() {
        Host host = new Host();
        String[] ids = openDemandChat(host);
        android.app.Activity chat = host.top();
        host.click("chat_iv_more");
        ViewGroup items = (ViewGroup) host.view("chat_layout_service");
        items.getChildAt(0).findViewById(R.id.item_chat_move_iv).performClick();
        host.run(500);
        android.app.Activity list = host.top();
        assertTrue(host.describe(), list instanceof lib.ut.activity.demand.ChatDemandL2Activity);
        // a second-level service, confirmed in ServDialogActivity, goes back through the list to the chat
        host.clickText("Company registration");
        android.app.Activity dialog = host.top();
        assertTrue(host.describe(), dialog instanceof lib.ut.activity.dialog.ServDialogActivity);
        host.click("serv_dialog_tv_confirm");
        host.returnResult(list, dialog);
        host.returnResult(chat, list);
        host.await(new java.util.function.BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> services = Host.server().records("services");
        Map<String, Object> last = services.get(services.size() - 1);
        assertEquals(ids[0], String.valueOf(last.get("demand_id")));
        assertEquals("1101", String.valueOf(last.get("service_type_id")));
    }

    /** The group's member list (ChatMemberActivity, from its manifest entry) shows the demand's owner. */
    @Test
    public void theMemberListShowsTheGroupsMembers() {
        Host host = new Host();
        String[] ids = openDemandChat(host);
        host.launch(ChatMemberActivity.class, new android.content.Intent().putExtra("id", ids[1]));
        host.awaitText(Profile.getInstance().getString(Profile.ProfileField.user_name), 10000);
        String screen = host.describe();
        assertTrue(screen, screen.contains(Profile.getInstance().getString(Profile.ProfileField.user_name)));
    }
}
