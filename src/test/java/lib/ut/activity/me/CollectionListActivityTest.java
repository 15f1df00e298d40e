package lib.ut.activity.me;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import lib.ut.model.Profile;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Favourites: a provider that a customer followed shows in the customer's saved companies, and
 * the customer in the provider's followers.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest {

    private Host host;

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        host = new Host();
        Profile.getInstance().logout();
    }

    private static String name(String uid) {
        for (Map<String, Object> u : Host.server().records("users")) {
            if (uid.equals(String.valueOf(u.get("uid")))) {
                return String.valueOf(u.get("user_name"));
            }
        }
        return null;
    }

    @Test
    public void aFollowedProviderIsListedBothWays() {
        host.signIn(200);
        // the sign-in leaves the profile step's permission notice up: out of the way
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        String provider = Profile.getInstance().getUid();
        Profile.getInstance().logout();
        host.signIn(100);
        String customer = Profile.getInstance().getUid();
        // the follow that the provider's page sends
        Host.post("api/user/customer_favorites_add", "access_token="
                + Profile.getInstance().getString(Profile.ProfileField.access_token) + "&uid_provider=" + provider);

        host.launch(CollectionListActivity.class, new Intent().putExtra("uid", customer).putExtra("mType", 0));
        host.run(800);
        assertTrue(host.describe(), host.describe().contains(name(provider)));

        host.launch(CollectionListActivity.class, new Intent().putExtra("uid", provider).putExtra("mType", 1));
        host.run(800);
        assertTrue(host.describe(), host.describe().contains(name(customer)));
    }

    @Test
    public void companyListsShowTheProvidersOnTheServer() {
        host.signIn(200);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        String provider = Profile.getInstance().getUid();
        // the provider's company name and advantage tags, as its Me screens save them
        String token = "access_token=" + Profile.getInstance().getAccessToken();
        Host.post("api/user/updateuser", token + "&company_name=Acme Trading");
        Host.post("api/user/adv_tag_add", token + "&adv_tag_ids=101,201&pid=1");
        Profile.getInstance().logout();
        host.signIn(100);
        lib.ut.model.config.GlConfig.getInstance().refresh();
        host.run(800);

        // the recommended companies: the provider's card, its name and its tags by type
        host.launch(yt.co.app.activity.me.CompanyProfileListActivity.class, new Intent().putExtra("demand_serv_id_2nd", 1101));
        assertTrue(host.await(() -> host.dialog() == null && ((android.support.v7.widget.RecyclerView) host.view("gallery")).getAdapter().getItemCount() > 0, 5000));
        android.support.v7.widget.RecyclerView cards = (android.support.v7.widget.RecyclerView) host.view("gallery");
        int count = cards.getAdapter().getItemCount();
        assertEquals(providers(), count);
        cards.scrollToPosition(count - 1);
        host.run(300);
        String shown = host.describe();
        assertTrue(shown, shown.contains("Acme Trading") && shown.contains("Manufacturing") && shown.contains("Automobile"));

        // the service providers' list (BizListFrag), all countries; a row opens the provider's shop page
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("mType", 200);
        yt.co.app.frag.BizListFrag frag = new yt.co.app.frag.BizListFrag();
        frag.setArguments(args);
        host.launch(frag);
        assertTrue(host.await(() -> host.describe().contains("Acme Trading"), 5000));
        android.widget.ListView list = (android.widget.ListView) yt.co.app.frag.home.ServiceTabTest.list(host.top().getWindow().getDecorView());
        int rows = list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertEquals(host.describe(), providers(), rows);
        yt.co.app.frag.home.ServiceTabTest.tapRow(list, rows - 1);
        Intent shop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(lib.ut.activity.web.UserPreviewWebViewActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(provider, shop.getStringExtra("uid"));

        // contact us: the server's contact entry of the global config
        host.launch(lib.ut.activity.ContactActivity.class);
        host.run(300);
        shown = host.describe();
        assertTrue(shown, shown.contains("+86 10 0000 0000") && shown.contains("service@app-host.example"));

        // the evaluations list holds its ten local entries
        EvaluationsActivity evaluations = host.launch(EvaluationsActivity.class);
        host.run(300);
        assertEquals(10, yt.co.app.frag.home.ServiceTabTest.list(evaluations.getWindow().getDecorView()).getCount());
    }

    /** The service providers (user type 200) that the server holds. */
    public static int providers() {
        int n = 0;
        for (Map<String, Object> u : Host.server().records("users")) {
            if ("200".equals(String.valueOf(u.get("user_type")))) {
                n++;
            }
        }
        return n;
    }
}
