/*
 * Takes one custom field, Hobby, through its life on the test server as a signed-in user. It is
 * added from the list's Add button, edited by tapping its row, and deleted from its editor, with
 * each server call judged by its toast. Every step works on the same field, so each depends on the
 * one before.
 */
package lib.ut.activity.me;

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

/** Custom fields: added, edited and deleted on the server from the list and its editor. */
@RunWith(RobolectricTestRunner.class)
public class UserCustomFieldListActivityTest {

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
    public void fieldIsAddedEditedAndDeleted() {
        host.signIn(100);
        host.launch(UserCustomFieldListActivity.class);
        host.run(1000);
        host.clickText("Add");
        assertTrue(host.top() instanceof UserCustomFieldEditActivity);
        host.clickText("Save");
        // The name is checked before the content.
        assertEquals("Please enter the name", ShadowToast.getTextOfLatestToast());
        host.type("tv_custom_key", "Hobby");
        host.clickText("Save");
        assertEquals("Please enter the content", ShadowToast.getTextOfLatestToast());
        StringBuilder tooLong = new StringBuilder();
        // 2001 characters, one over the limit.
        for (int i = 0; i < 2001; i++) {
            tooLong.append('x');
        }
        host.type("tv_custom_value", tooLong.toString());
        // Typing past the limit shows the toast at once, without a save.
        assertEquals("Out of range", ShadowToast.getTextOfLatestToast());
        // The field keeps the first 2000 characters.
        assertEquals(2000, ((android.widget.EditText) host.view("tv_custom_value")).getText().length());
        host.type("tv_custom_value", "Chess");
        host.clickText("Save");
        // Lets the server's answer arrive before its toast is read.
        host.run(1000);
        assertEquals("Added successfully", ShadowToast.getTextOfLatestToast());

        host.launch(UserCustomFieldListActivity.class);
        host.run(1000);
        // Tapping the row opens the editor for the saved field.
        host.clickText("Hobby");
        host.type("tv_custom_value", "Go");
        host.clickText("Save");
        host.run(1000);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        host.launch(UserCustomFieldListActivity.class);
        host.run(1000);
        host.clickText("Hobby");
        // Deleting is done from the field's editor.
        host.click("delete");
        host.run(1000);
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
    }
}
