package lib.ut.activity.me;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lib.ut.model.Profile;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account info: a row of the account screen opens the one-field editor, which saves to the server. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        Profile.getInstance().logout();
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    @Test
    public void userNameEditedFromTheAccountScreenIsKept() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        host.signIn(100);
        host.launch(NewMyProfileActivity.class, new Intent().putExtra("isReg", false));
        host.clickText("Account name");
        assertTrue(host.top() instanceof UserInfoEditActivity);
        host.type("edit_content_edit", "New Name");
        host.clickText("Save");
        host.run(1000);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("New Name", Profile.getInstance().getString(Profile.ProfileField.user_name));
        assertTrue(Host.post("api/user/getuser", "access_token=" + Profile.getInstance().getAccessToken()).contains("New Name"));
    }

    private UserInfoEditActivity editor(String key) {
        return host.launch(UserInfoEditActivity.class, new Intent().putExtra("title", "t").putExtra("editKey", key));
    }

    @Test
    public void inputChecksInOrder() {
        host.signIn(100);
        editor("email");
        host.clickText("Save");
        assertEquals("Please enter the content", ShadowToast.getTextOfLatestToast());
        host.type("edit_content_edit", "nobody.example.com");
        host.clickText("Save");
        assertEquals("The content entered is not valid", ShadowToast.getTextOfLatestToast());

        editor("mobile");
        host.type("edit_content_edit", "12");
        host.clickText("Save");
        assertEquals("Please enter the mobile number", ShadowToast.getTextOfLatestToast());

        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 201; i++) {
            b.append('x');
        }
        host.type("edit_content_edit", b.toString());
        assertEquals("Out of range", ShadowToast.getTextOfLatestToast());
        assertEquals(200, ((EditText) host.view("edit_content_edit")).getText().length());
    }
}
