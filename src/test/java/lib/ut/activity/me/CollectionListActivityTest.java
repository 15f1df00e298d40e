package lib.ut.activity.me;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import lib.ut.model.Profile;
import yt.co.app.Host;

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
}
