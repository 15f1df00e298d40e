/*
 * Checks that My trades lists a company's demands and that a row opens the demand's group chat. A
 * demand is first created on the server for the signed-in account. The test then goes from the
 * main screen's last tab through the my_trade row to ServiceHallActivity. Tapping the first data
 * row must open ChatActivity with the demand's group id, the group conversation type and the
 * demand id. host.describe() is the message of the key assertions, so a failure reports the screen
 * state.
 */
package yt.co.app.activity.me;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import lib.ut.im.activity.ChatActivity;
import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.NewMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My trades (Me, my_trade): the company's demands, a row opening the demand's group chat. */
@RunWith(RobolectricTestRunner.class)
public class ServiceHallActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        Profile.getInstance().logout();
        ConfigPrefs.getInstance().put("last_check_new", System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    @Test
    public void myTradesListTheDemandsAndOpenTheirGroupChat() {
        host.signIn(100);
        Host.post("api/demand/demand_create", "access_token=" + Profile.getInstance().getAccessToken()
                + "&country_id=999999&desc=Register a company");
        List<Map<String, Object>> demands = Host.server().records("demands");
        // The newest record is last in the server's demands list; its group_id and id are what the
        // chat intent must carry.
        Map<String, Object> demand = demands.get(demands.size() - 1);

        NewMainActivity main = host.launch(NewMainActivity.class, new Intent().putExtra("main_mode", 0));
        host.run(1000);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_layout_tab);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        host.run(1000);
        host.click("my_trade");
        host.run(1000);
        assertTrue(host.describe(), host.top() instanceof ServiceHallActivity);
        // the title's country selector shows "all" for a member without a country
        assertEquals(main.getString(R.string.title_all_city),
                ((TextView) host.view("title_country_selector_tv_name")).getText().toString());

        ListView list = (ListView) yt.co.app.frag.home.ServiceTabTest.list(host.top().getWindow().getDecorView());
        // A ListView's adapter positions count the header views first, so the first data row is at
        // getHeaderViewsCount(); the count check ensures that at least one data row exists.
        int first = list.getHeaderViewsCount();
        assertTrue(host.describe(), list.getAdapter().getCount() > first);
        // No row view is passed; the item click listener still gets the position, which is all
        // that opening the chat needs here.
        list.performItemClick(null, first, 0);
        host.run(500);
        assertTrue(host.describe(), host.top() instanceof ChatActivity);
        Intent chat = host.top().getIntent();
        assertEquals(demand.get("group_id"), chat.getStringExtra("id"));
        assertEquals(TIMConversationType.Group, chat.getSerializableExtra("mType"));
        // The server record may hold the id as any Number, so it is compared as an int; the
        // default of 0 stands for a missing extra.
        assertEquals(((Number) demand.get("id")).intValue(), chat.getIntExtra("demand_id", 0));
    }
}
