package yt.co.app.activity.me;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying for verification from the Me tab's verify row: only a complete account is sent. */
@RunWith(RobolectricTestRunner.class)
public class BusinessVerifyInfoActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        Profile.getInstance().logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // the countries of the global config, as the splash loads it
        GlConfig.getInstance().refresh();
        host.run(1000);
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    @Test
    public void incompleteAccountSendsNothingCompleteOneIsApplied() {
        String mobile = host.signIn(200);
        host.launch(BusinessVerifyInfoActivity.class);
        host.run(800);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.clickText("Apply for certification");
        host.run(800);
        assertEquals(0, Profile.getInstance().getInt(Profile.ProfileField.state));

        // what the account's editors saved (company info, profile, credentials)
        Host.post("api/user/updateuser", "access_token=" + Profile.getInstance().getAccessToken()
                + "&header_url=http://x/h.png&logo_url=http://x/l.png&name=Store&name_en=Store&company_type=1"
                + "&country=86&service_language=zh,en,&user_profile=We sell&p_service_type=1&service_type=1"
                + "&currency=1&telephone=010-1234&company_email=s@example.com&reg_url_json=[\"http://x/r.png\"]");
        host.logIn(mobile);
        host.launch(BusinessVerifyInfoActivity.class);
        host.run(800);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.clickText("Apply for certification");
        host.run(1000);
        assertEquals("Certification application submitted", ShadowToast.getTextOfLatestToast());
        assertEquals(10, Profile.getInstance().getInt(Profile.ProfileField.state));
    }
}
