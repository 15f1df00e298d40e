/*
 * Tests the verification screens for signed-in accounts against the test server.
 * BusinessVerifyInfoActivity and BizBusinessVerifyInfoActivity apply only once the account's
 * stored fields are complete. The credentials screen picks, uploads and shows pictures, and the
 * company info screen saves a licence. Completeness is arranged by posting updateuser directly and
 * then calling logIn again, so that the screens read the new fields. Results are read from the
 * toast, from Profile's state (0 before applying, 10 after) and from the count of certification
 * records the server holds for the user.
 */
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
        // signIn returns the mobile number, which is kept so that logIn can reload this same
        // account later.
        String mobile = host.signIn(200);
        host.launch(BusinessVerifyInfoActivity.class);
        host.run(800);
        // The screen may open with a dialog. Dismissing it lets the taps reach the screen.
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        // Applying with the fields still empty leaves the state at 0.
        host.clickText("Apply for certification");
        host.run(800);
        assertEquals(0, Profile.getInstance().getInt(Profile.ProfileField.state));

        // what the account's editors saved (company info, profile, credentials)
        Host.post("api/user/updateuser", "access_token=" + Profile.getInstance().getAccessToken()
                + "&header_url=http://x/h.png&logo_url=http://x/l.png&name=Store&name_en=Store&company_type=1"
                + "&country=86&service_language=zh,en,&user_profile=We sell&p_service_type=1&service_type=1"
                + "&currency=1&telephone=010-1234&company_email=s@example.com&reg_url_json=[\"http://x/r.png\"]");
        // Logging in again with the same mobile reloads the profile, which now carries the fields
        // just posted.
        host.logIn(mobile);
        host.launch(BusinessVerifyInfoActivity.class);
        host.run(800);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.clickText("Apply for certification");
        host.run(1000);
        assertEquals("Certification application submitted", ShadowToast.getTextOfLatestToast());
        // A state of 10 follows the application. The button then reads "Certifying", as the next
        // block relies on.
        assertEquals(10, Profile.getInstance().getInt(Profile.ProfileField.state));

        // opened again while in review: tapping "Certifying" sends no second application
        host.launch(BusinessVerifyInfoActivity.class);
        host.run(800);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.clickText("Certifying");
        host.run(1000);
        // Still exactly one record, so the tap while in review sent no second application.
        assertEquals(1, certifications());
    }

    /** The applications the server holds for the signed-in user. */
    private static long certifications() {
        String uid = Profile.getInstance().getUid();
        // Both sides are compared as Strings, because the stored uid goes through String.valueOf
        // whatever its type.
        return Host.server().records("certifications").stream()
                .filter(c -> uid.equals(String.valueOf(c.get("uid")))).count();
    }

    @Test
    public void credentialsArePickedUploadedAndShownAgain() throws Exception {
        host.signIn(200);
        android.app.Activity verify = host.launch(BusinessVerifyInfoActivity.class);
        host.run(800);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.clickText("Certification");
        android.app.Activity credentials = host.top();
        assertTrue(credentials instanceof lib.ut.activity.me.NewCredentialsActivity);

        // required: nothing picked sends nothing
        host.clickText("Save");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please fill in"));

        // the add tile asks the picker for up to 9 pictures
        android.widget.GridView grid = (android.widget.GridView) host.view("layout_pics_gv");
        yt.co.app.Screens.layOutLists(grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.run(300);
        assertTrue(host.top() instanceof lib.ut.activity.photo.PhotoSourcePickActivity);
        assertEquals(9, host.top().getIntent().getIntExtra("pic_count", 0));
        java.util.ArrayList<String> images = new java.util.ArrayList<>();
        images.add(png());
        images.add(png());
        // The picker's reply carries two temporary PNG paths back to the credentials screen.
        host.reply(credentials, new android.content.Intent().putStringArrayListExtra("images", images));
        host.clickText("Save");
        // The upload and save are waited on for up to 8000 ms, ending when the screen finishes.
        host.await(() -> credentials.isFinishing(), 8000);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        String user = Host.post("api/user/getuser", "access_token=" + Profile.getInstance().getAccessToken());
        // reg_url must hold a URL starting with "http", which shows that the pictures were
        // uploaded and stored.
        assertTrue(user, user.contains("\"reg_url\":\"http"));

        // the next visit shows the two pictures (and the add tile)
        host.clickText("Certification");
        grid = (android.widget.GridView) host.view("layout_pics_gv");
        // Three items: the two saved pictures and the add tile.
        assertEquals(3, grid.getAdapter().getCount());
    }

    /**
     * Writes an 8x8 ARGB image as a PNG to a new temporary file on each call and returns its
     * absolute path.
     */
    private static String png() throws Exception {
        java.io.File f = java.io.File.createTempFile("licence", ".png");
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.FileOutputStream out = new java.io.FileOutputStream(f);
        bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getAbsolutePath();
    }

    @Test
    public void companyCredentialsAreItsLicence() {
        // Unlike the 200 accounts above, this account's Certification row opens
        // CoBusinessInformationActivity rather than NewCredentialsActivity.
        host.signIn(100);
        host.launch(BusinessVerifyInfoActivity.class);
        host.run(800);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.clickText("Certification");
        android.app.Activity info = host.top();
        assertTrue(info instanceof CoBusinessInformationActivity);
        host.clickText("Business license");
        assertTrue(host.top() instanceof lib.ut.activity.me.UserInfoEditActivity);
        host.type("edit_content_edit", "91110000TEST");
        host.clickText("Save");
        host.run(1000);
        // The saved licence reaches the local Profile's registcode field.
        assertEquals("91110000TEST", Profile.getInstance().getString(Profile.ProfileField.registcode));
        // the screen is rebuilt with the saved licence
        assertTrue(host.describe(), host.describe().contains("91110000TEST"));
    }

    @Test
    public void storeVerificationScreenAppliesOnlyWhenComplete() {
        String mobile = host.signIn(200);
        host.launch(BizBusinessVerifyInfoActivity.class);
        host.run(800);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.clickText("Apply for certification");
        // The state is checked without running the looper, right after the tap on an incomplete
        // account.
        assertEquals(0, Profile.getInstance().getInt(Profile.ProfileField.state));

        // This screen is completed by a different set of fields from the first test's. It includes
        // email but has no service languages, service types or credentials.
        Host.post("api/user/updateuser", "access_token=" + Profile.getInstance().getAccessToken()
                + "&header_url=http://x/h.png&logo_url=http://x/l.png&name=Store&name_en=Store&company_type=1"
                + "&country=86&user_profile=We sell&currency=1&telephone=010-1234&company_email=s@example.com"
                + "&email=owner@example.com");
        host.logIn(mobile);
        host.launch(BizBusinessVerifyInfoActivity.class);
        host.run(800);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.clickText("Apply for certification");
        host.run(1000);
        assertEquals("Certification application submitted", ShadowToast.getTextOfLatestToast());
        assertEquals(10, Profile.getInstance().getInt(Profile.ProfileField.state));
        // The button's text changes to "Certifying" once the application is in review.
        assertTrue(host.describe().contains("Certifying"));

        // a second tap while in review sends nothing
        host.clickText("Certifying");
        host.run(1000);
        assertEquals(1, certifications());
    }
}
