package lib.ut.im.frag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import lib.ut.im.activity.ChatActivity;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The trade tab of a demand's chat, opened as a new service demand opens it: the demand from the
 * server with its state.
 */
@RunWith(RobolectricTestRunner.class)
public class DemandFragmentTest {

    private Host host;

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        host = new Host();
        Profile.getInstance().logout();
        host.signIn(100);
        GlConfig.getInstance().refresh();
        host.run(300);
    }

    private static android.widget.GridView grid(android.view.View v) {
        if (v instanceof android.widget.GridView && ((android.widget.GridView) v).getAdapter() != null
                && ((android.widget.GridView) v).getAdapter().getCount() > 0) {
            return (android.widget.GridView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.GridView g = grid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    @Test
    public void theTradeTabShowsTheDemandFromTheServer() {
        String token = Profile.getInstance().getString(Profile.ProfileField.access_token);
        Host.post("api/demand/demand_create", "access_token=" + token + "&country_id=999999&desc=Market+entry+study"
                + "&pics=http%3A%2F%2Fimg.example%2Fa.png%2Chttp%3A%2F%2Fimg.example%2Fb.png");
        List<Map<String, Object>> demands = Host.server().records("demands");
        Map<String, Object> demand = demands.get(demands.size() - 1);

        host.launch(ChatActivity.class, ChatActivity.buildIntentWithDemand(RuntimeEnvironment.getApplication(),
                "demand_" + demand.get("id"), null, 0, String.valueOf(demand.get("id"))));
        host.run(1000);
        String shown = host.describe();
        assertTrue(shown, shown.contains("Market entry study"));
        assertTrue(shown, shown.contains(RuntimeEnvironment.getApplication().getString(R.string.chat_trade)));
        // a created demand is not published yet
        assertTrue(shown, shown.contains(RuntimeEnvironment.getApplication().getString(R.string.un_publish)));
        // the pictures row holds the demand's two pictures
        android.widget.GridView pics = grid(host.top().getWindow().getDecorView());
        assertEquals(2, pics.getAdapter().getCount());
    }
}
