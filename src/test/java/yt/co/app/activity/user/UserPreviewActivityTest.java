package yt.co.app.activity.user;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A provider's profile pages: the provider loaded from the server, followed and unfollowed. */
@RunWith(RobolectricTestRunner.class)
public class UserPreviewActivityTest {

    private Host host;

    private String providerUid;

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        host = new Host();
        Profile.getInstance().logout();
        host.signIn(200);
        // the store's sign-in leaves the profile step's permission notice up
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        providerUid = Profile.getInstance().getUid();
        // the services the store offers: a parent type and one of its services
        Host.post("api/user/updateuser", "access_token=" + Profile.getInstance().getAccessToken()
                + "&p_service_type=11&service_type=1101");
        Profile.getInstance().logout();
        host.signIn(100);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void theProviderPageLoadsTheProviderAndFollowsIt() {
        // the names of the services, as the app's start loads them
        lib.ut.model.config.GlConfig.getInstance().refresh();
        host.run(300);
        host.launch(UserPreviewActivity_Biz.class, new Intent().putExtra("id", providerUid));
        host.run(1500);
        // a store's page lists the services it offers: the parent type, then its service
        android.widget.ListView services = (android.widget.ListView) host.view("service_type_list");
        assertEquals(host.describe(), 2, services.getCount());
        assertEquals("1101", ((lib.ut.model.CustomEVal) services.getAdapter().getItem(1))
                .getString(lib.ut.model.CustomEVal.CustomEValField.id));
        yt.co.app.Screens.layOutLists(host.top().getWindow().getDecorView());
        assertTrue(host.describe(), host.describe().contains("Legal services") && host.describe().contains("Company registration"));

        int before = Host.server().records("favorites").size();
        host.click("profile_footer_layout_trade");
        assertTrue(host.await(() -> text(R.string.success_favorite).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(before + 1, Host.server().records("favorites").size());
        host.click("profile_footer_layout_trade");
        assertTrue(host.await(() -> text(R.string.success_un_favorite).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(before, Host.server().records("favorites").size());

        // the chat footer: the running IM services open the one-to-one chat with the provider
        new yt.co.app.Services().follow(host);
        host.clickText(text(R.string.chat));
        assertTrue(host.describe(), host.top() instanceof lib.ut.im.activity.ChatSingleActivity);
        assertEquals(providerUid, host.top().getIntent().getStringExtra("id"));
    }

    @Test
    public void aBidsProviderOpensByThePreviewAction() {
        // what BidsActivity starts for a tapped bid
        Intent intent = new Intent("yt.co.app.app.user_preview").putExtra("id", providerUid).putExtra("userType", 1);
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(UserPreviewActivity.class.getName(), target.activityInfo.name);
        host.launch(UserPreviewActivity.class, intent);
        host.run(1000);
        assertTrue(host.describe(), host.top() instanceof UserPreviewActivity);
        // the screen asks the server for the provider it names and shows it in its header
        assertTrue(host.describe(), host.await(() -> host.describe().contains(providerName()), 5000));
        // named by id alone (no uid), the page offers no chat or follow
        assertTrue(!host.view("profile_display_layout_footer").isShown());
    }

    @Test
    public void aStoreBindsTheStoreHeader() {
        host.launch(UserPreviewActivity.class, new Intent("yt.co.app.app.user_preview")
                .putExtra("uid", providerUid).putExtra("user_style", 1));
        assertTrue(host.describe(), host.await(() -> host.describe().contains(providerName()), 5000));
        // the store's header lists the services it offers: the parent type, then its service
        android.view.View header = ((UserPreviewActivity) host.top()).getHeaderView();
        android.widget.ListView services = (android.widget.ListView) header.findViewById(R.id.service_type_list);
        assertEquals(host.describe(), 2, services.getCount());
        assertTrue(host.view("profile_display_layout_footer").isShown());
        // its chat footer: the running IM services open the one-to-one chat with the store
        new yt.co.app.Services().follow(host);
        host.clickText(text(R.string.chat));
        assertTrue(host.describe(), host.top() instanceof lib.ut.im.activity.ChatSingleActivity);
        assertEquals(providerUid, host.top().getIntent().getStringExtra("id"));
    }

    @Test
    public void followingAStoreLeavesTheOwnFansAlone() {
        String fans = Profile.getInstance().getString(Profile.ProfileField.fans);
        host.launch(UserPreviewActivity.class, new Intent("yt.co.app.app.user_preview")
                .putExtra("uid", providerUid).putExtra("user_style", 1));
        assertTrue(host.describe(), host.await(() -> host.describe().contains(providerName()), 5000));
        host.click("profile_footer_layout_trade");
        assertTrue(host.await(() -> text(R.string.success_favorite).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // the store's fans went up, not the signed-in user's
        assertEquals(fans, Profile.getInstance().getString(Profile.ProfileField.fans));
    }

    @Test
    public void chatBeforeTheProfileHasLoadedStaysOnThePage() {
        // no such user: the profile never loads
        host.launch(UserPreviewActivity.class, new Intent("yt.co.app.app.user_preview")
                .putExtra("uid", "99999999").putExtra("user_style", 1));
        host.run(1500);
        host.view("profile_footer_layout_chat").performClick();
        assertTrue(host.describe(), host.top() instanceof UserPreviewActivity);
    }

    @Test
    public void aCompanyPageShowsItsInvestmentDemand() {
        for (java.util.Map<String, Object> u : Host.server().records("users")) {
            if (providerUid.equals(String.valueOf(u.get("uid")))) {
                u.put("investment_demand", "Solar farm");
            }
        }
        host.launch(UserPreviewActivity.class, new Intent("yt.co.app.app.user_preview").putExtra("uid", providerUid));
        assertTrue(host.describe(), host.await(() -> host.describe().contains(providerName()), 5000));
        android.view.View header = ((UserPreviewActivity) host.top()).getHeaderView();
        assertEquals(android.view.View.VISIBLE, header.findViewById(R.id.company_business_demand_layout).getVisibility());
    }

    @Test
    public void storeChatBeforeTheProfileHasLoadedStaysOnThePage() {
        new yt.co.app.Services().follow(host);
        // no such store: the profile never loads
        host.launch(UserPreviewActivity_Biz.class, new Intent().putExtra("id", "99999999"));
        host.run(1500);
        host.view("profile_footer_layout_chat").performClick();
        host.run(300);
        assertTrue(host.describe(), host.top() instanceof UserPreviewActivity_Biz);
    }

    private String providerName() {
        for (java.util.Map<String, Object> u : Host.server().records("users")) {
            if (providerUid.equals(String.valueOf(u.get("uid")))) {
                return String.valueOf(u.get("user_name"));
            }
        }
        return null;
    }

    @Test
    public void theOtherProfilePagesShowTheProviderFromTheServer() {
        // what the splash loads at the app's start: the global config
        lib.ut.model.config.GlConfig.getInstance().refresh();
        host.run(800);
        String name = providerName();
        host.launch(lib.ut.activity.NewProfileActivity.class, new Intent().putExtra("id", providerUid));
        host.run(1500);
        // a store: its name, and its advantage tags by type
        assertEquals(host.describe(), name, ((android.widget.TextView) host.view("name")).getText().toString());
        assertTrue(host.describe(), host.describe().contains("Manufacturing"));
        host.top().finish();

        host.launch(lib.ut.activity.ProfileActivity.class, new Intent().putExtra("id", providerUid));
        host.run(1500);
        assertEquals(host.describe(), name, ((android.widget.TextView) host.view("profile_header_tv_name")).getText().toString());
    }

    @Test
    public void aCompanysPageNamesItsCity() {
        lib.ut.model.config.GlConfig.getInstance().refresh();
        new lib.ut.model.config.loader.CityConfig().parseConfig();
        new lib.ut.model.config.loader.CityForeignConfig().parseConfig();
        host.run(800);
        java.util.Map<String, Object> provider = null;
        for (java.util.Map<String, Object> u : Host.server().records("users")) {
            if (providerUid.equals(String.valueOf(u.get("uid")))) {
                provider = u;
            }
        }
        // a company in China: its city from the cities of China
        provider.put("country", "86");
        provider.put("city", "101");
        host.launch(lib.ut.activity.NewProfileActivity.class, new Intent().putExtra("id", providerUid));
        host.run(1500);
        String cn = lib.ut.model.config.CityConfig.getInstance().getName("101");
        assertTrue(host.describe(), ((android.widget.TextView) host.view("user_profile_city")).getText().toString().endsWith(" " + cn));
        host.top().finish();
        // a company abroad: its city from the foreign cities
        provider.put("country", "44");
        provider.put("city", "4401");
        host.launch(lib.ut.activity.NewProfileActivity.class, new Intent().putExtra("id", providerUid));
        host.run(1500);
        String uk = lib.ut.model.config.CountryConfig.getInstance().getName("4401");
        assertTrue(host.describe(), ((android.widget.TextView) host.view("user_profile_city")).getText().toString().endsWith(" " + uk));
    }
}
