/*
 * Tests the account screen's editors against the test server. It covers the one-field editor
 * opened from a row, that editor's input checks for each key, and the avatar picked through the
 * photo screens and kept across a restart. It also covers the industry and address rows, which a
 * sub-account sees disabled. Chains of screens are finished by handing each one's result back to
 * the screen below through Host. A restart is imitated by ending the screens, forgetting the
 * stores and logging in again, and setUp and tearDown both end all screens.
 */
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
import static org.junit.Assert.assertFalse;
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
        // The same three permissions that grantPhotoPermissions grants, set before the account
        // screen starts.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        host.signIn(100);
        host.launch(NewMyProfileActivity.class, new Intent().putExtra("isReg", false));
        // Tapping the row opens the one-field editor.
        host.clickText("Account name");
        assertTrue(host.top() instanceof UserInfoEditActivity);
        host.type("edit_content_edit", "New Name");
        host.clickText("Save");
        host.run(1000);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("New Name", Profile.getInstance().getString(Profile.ProfileField.user_name));
        // The name must be kept both in the local Profile and on the server.
        assertTrue(Host.post("api/user/getuser", "access_token=" + Profile.getInstance().getAccessToken()).contains("New Name"));
    }

    private UserInfoEditActivity editor(String key) {
        // editKey picks which checks the editor runs; the title is arbitrary.
        return host.launch(UserInfoEditActivity.class, new Intent().putExtra("title", "t").putExtra("editKey", key));
    }

    @Test
    public void inputChecksInOrder() {
        host.signIn(100);
        editor("email");
        // With the email key, empty content is reported first.
        host.clickText("Save");
        assertEquals("Please enter the content", ShadowToast.getTextOfLatestToast());
        // Without an @ the address fails the format check.
        host.type("edit_content_edit", "nobody.example.com");
        host.clickText("Save");
        assertEquals("The content entered is not valid", ShadowToast.getTextOfLatestToast());

        editor("mobile");
        // A two-digit mobile gets the prompt to enter a number, not a separate length message.
        host.type("edit_content_edit", "12");
        host.clickText("Save");
        assertEquals("Please enter the mobile number", ShadowToast.getTextOfLatestToast());

        StringBuilder b = new StringBuilder();
        // 201 characters, one over this editor's limit of 200.
        for (int i = 0; i < 201; i++) {
            b.append('x');
        }
        host.type("edit_content_edit", b.toString());
        assertEquals("Out of range", ShadowToast.getTextOfLatestToast());
        assertEquals(200, ((EditText) host.view("edit_content_edit")).getText().length());
    }

    private static void grantPhotoPermissions() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** From the source dialog on top: the album "Camera" of the media store, its first picture, Done. */
    private void pickPicture(android.app.Activity screen) {
        // The photo source dialog is expected on top when this is called.
        lib.ut.activity.photo.PhotoSourcePickActivity source = (lib.ut.activity.photo.PhotoSourcePickActivity) host.top();
        host.click("pic_source_tv_photo");
        android.app.Activity albums = host.top();
        host.clickText("Camera");
        android.app.Activity picker = host.top();
        android.widget.GridView grid = (android.widget.GridView) host.view("gvPhoto");
        // Picks the first picture in the grid, the one added to the Camera album.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.clickText("Done");
        // Results go back from the top down: the picker's to the albums screen, that one's to the
        // source dialog, and the source dialog's to the account screen, each in turn.
        host.returnLastResult(albums, picker);
        host.returnLastResult(source, albums);
        host.returnLastResult(screen, source);
    }

    @Test
    public void avatarIsUploadedAndStillShownAfterARestart() {
        grantPhotoPermissions();
        String mobile = host.signIn(100);
        yt.co.app.MediaImages.setUp();
        // Puts one picture in a Camera album so the picker has something to choose.
        yt.co.app.MediaImages.add("Camera", "me.jpg");
        NewMyProfileActivity screen = host.launch(NewMyProfileActivity.class, new Intent().putExtra("isReg", false));
        host.clickText("Avatar");
        pickPicture(screen);
        host.run(2000);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        String url = Profile.getInstance().getString(Profile.ProfileField.header_url);
        // The uploaded avatar's address must contain /files/.
        assertTrue(url, url.contains("/files/"));

        // the app started anew: its stores read back, the account logged in again
        Host.endScreens();
        // Forgetting the stores makes the new login read the avatar back rather than find it still
        // in memory.
        Host.forgetStores();
        host.logIn(mobile);
        assertEquals(url, Profile.getInstance().getString(Profile.ProfileField.header_url));
        screen = host.launch(NewMyProfileActivity.class, new Intent().putExtra("isReg", false));
        // The avatar is the form's first item, and it must hold the same address after the
        // restart.
        assertEquals(url, screen.getItem(0).getString(lib.ys.form.FormItemEx.FormField.data));
    }

    /** The row of the form whose name shows this text. */
    private android.view.View row(String name) {
        // Breadth-first search of the screen's view tree for a TextView whose text equals name.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(host.top().getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof android.widget.TextView && name.equals(((android.widget.TextView) v).getText().toString())) {
                // Climbs from the label to the nearest ancestor with a click listener, which is
                // the row whose enabled state is checked.
                while (!v.hasOnClickListeners()) {
                    v = (android.view.View) v.getParent();
                }
                return v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        // Lists the screen's text when no label matches, to show what was there.
        throw new AssertionError("no row " + name + " on " + host.describe());
    }

    @Test
    public void industryAndAddressAreEditedAndLockedForASubAccount() {
        grantPhotoPermissions();
        // the global config (industries) as the app's start loads it
        lib.ut.model.config.GlConfig.getInstance().refresh();
        // Lets the config load before sign-in, so the industry list has entries to pick.
        host.run(1000);
        String mobile = host.signIn(100);
        NewMyProfileActivity screen = host.launch(NewMyProfileActivity.class, new Intent().putExtra("isReg", false));
        // The first child of the first industry group is the one selected below.
        lib.ut.model.group.Group group = lib.ut.model.config.GlConfig.getInstance().getIndustryConfigs().get(0);
        lib.ut.model.group.Child industry = (lib.ut.model.group.Child) group.getList(lib.ut.model.group.Group.GroupField.children).get(0);
        host.clickText("Industry");
        android.app.Activity list = host.top();
        assertTrue(list instanceof lib.ut.activity.SelectableListActivity);
        host.clickText(group.getString(lib.ut.model.group.Group.GroupField.name));
        host.clickText(industry.getString(lib.ut.model.group.Child.ChildField.name));
        // Hands the list's result back to the account screen, which then saves the choice.
        host.returnResult(screen, list);
        host.run(1000);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        String id = industry.getString(lib.ut.model.group.Child.ChildField.id);
        assertEquals(id, Profile.getInstance().getString(Profile.ProfileField.company_under));
        // The server must hold the child's id as a quoted string under company_under.
        assertTrue(Host.post("api/user/getuser", "access_token=" + Profile.getInstance().getAccessToken()).contains("\"company_under\":\"" + id + "\""));

        screen = host.launch(NewMyProfileActivity.class, new Intent().putExtra("isReg", false));
        host.clickText("Company address");
        assertTrue(host.top() instanceof AddressEditActivity);
        // The address editor opens with type 2.
        assertEquals(2, host.top().getIntent().getIntExtra("type", 0));

        // made a sub-account of a main account (main_id "2"): company, industry and address locked
        Host.post("api/user/updateuser", "access_token=" + Profile.getInstance().getAccessToken() + "&main_id=2");
        // Logging in again reloads the Profile with main_id set.
        host.logIn(mobile);
        host.launch(NewMyProfileActivity.class, new Intent().putExtra("isReg", false));
        // Account name stays editable, while Company, Industry and Company address must be
        // disabled.
        assertTrue(row("Account name").isEnabled());
        for (String name : new String[]{"Company", "Industry", "Company address"}) {
            assertFalse(name, row(name).isEnabled());
        }
    }
}
