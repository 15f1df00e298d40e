package yt.co.app.activity.me;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lib.ut.activity.me.UserInfoEditActivity;
import lib.ut.model.Profile;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A company's information from the Me tab's company row: a row's editor saves to the server. */
@RunWith(RobolectricTestRunner.class)
public class NewCoBusinessInformationActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        Profile.getInstance().logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    @Test
    public void companyProfileIsSavedAndShown() {
        host.signIn(100);
        host.launch(NewCoBusinessInformationActivity.class, new Intent().putExtra("userType", 100));
        host.run(500);
        host.clickText("Company profile");
        assertTrue(host.top() instanceof UserInfoEditActivity);
        host.type("edit_content_edit", "We build bridges.");
        host.clickText("Save");
        host.run(1000);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("We build bridges.", Profile.getInstance().getString(Profile.ProfileField.user_profile));
        assertTrue(Host.post("api/user/getuser", "access_token=" + Profile.getInstance().getAccessToken())
                .contains("We build bridges."));
    }
}
