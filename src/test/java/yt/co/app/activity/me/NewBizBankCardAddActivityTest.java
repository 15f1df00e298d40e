/*
 * Checks that the store bank card form refuses to save until each of its eight fields is filled,
 * then binds the card and shows it again when reopened. Each loop pass clicks Save while the next
 * field is still empty, checks that the toast starts with that field's label, and then fills the
 * field. After the last field, Save needs the dialog's confirm button before the card is sent.
 * Reopening the screen and reading back the SWIFT code shows that the bound card is loaded again.
 */
package yt.co.app.activity.me;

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

/** A store's bank card: every field is required; the bound card comes back on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class NewBizBankCardAddActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        Profile.getInstance().logout();
        // Granted before each test, so the screen starts with camera and storage access already
        // held.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    @Test
    public void everyFieldIsRequiredThenTheCardIsBound() {
        host.signIn(200);
        NewBizBankCardAddActivity screen = host.launch(NewBizBankCardAddActivity.class);
        host.run(1000);
        // A dialog may be showing on launch; it is dismissed so the clicks that follow reach the
        // form.
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        // The rows are in the order the screen checks the fields: after each Save, the toast must
        // start with the label of the first field still empty, so reordering this array breaks the
        // test.
        String[][] fields = {{"Contact person", "Wang Fang"}, {"Contact number", "13800001111"},
                {"Contact email", "wf@example.com"}, {"Bank name", "Bank of Tests"},
                {"Account holder", "Store Ltd"}, {"Card number", "6222000033334444"},
                {"SWIFT code", "TESTCNBJ"}, {"Bank address", "1 Test Road"}};
        for (String[] f : fields) {
            host.clickText("Save");
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(f[0]));
            host.formField(f[0]).setText(f[1]);
        }
        host.clickText("Save");
        host.click("dialog_tv_confirm");
        host.run(1000);
        assertEquals("Bank card bound", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        host.launch(NewBizBankCardAddActivity.class);
        host.run(1000);
        assertEquals("TESTCNBJ", host.formField("SWIFT code").getText().toString());
    }
}
