/*
 * Checks the company pages that a profile page opens against the records held by the test server.
 * Core team, honours and success cases are written with Host.post using the signed-in account's
 * token. Each list screen is then opened for that account's uid and its text is searched. The
 * business information screen gets a freshly logged-in Profile, and the certificate screen saves a
 * generated picture. setUp signs in a type-100 user before every test, so the token and the
 * Profile's uid belong to one account, and endScreens runs both before and after each test.
 */
package lib.ut.activity.me;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.Screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A company's pages as its profile page opens them: core team, honours and success cases (the
 * "uid" extra; each list shows what the server holds after adds, edits and deletes made there by
 * the provider's own app), business information and the qualification certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyPagesTest {

    private final Host host = new Host();
    /**
     * Built once in setUp as a ready query prefix; it belongs to the account signed in there.
     */
    private String token;

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        Profile.getInstance().logout();
        host.signIn(100);
        token = "access_token=" + Profile.getInstance().getAccessToken();
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    /** The list screen as the profile page starts it, laid out, as text. */
    private String open(Class<? extends Activity> cls) {
        // Passes the signed-in user's own uid, so the list shows what this account has just
        // written.
        host.launch(cls, new Intent().putExtra("uid", Profile.getInstance().getUid()));
        host.run(1000);
        // Lists are laid out after the first run has let their data load, and a short run follows
        // before the text is read.
        Screens.layOutLists(host.top().getWindow().getDecorView());
        host.run(100);
        return host.describe();
    }

    private static String id(String answer) {
        // Replaces the whole answer with the digits after "id":, with or without a quote;
        // {"data":{"id":"17"}} gives 17. The greedy lead means the last such key wins, and a key
        // like "order_id" does not match because the quote must come right before id.
        return answer.replaceAll("(?s).*\"id\":\"?(\\d+).*", "$1");
    }

    @Test
    public void coreTeamListsAddedMembersAndDropsADeletedOne() {
        String ada = Host.post("api/user/core_team_add", token + "&name=Ada Lin&job=CTO&intro=Builds the platform");
        Host.post("api/user/core_team_add", token + "&name=Bo Chen&job=CFO&intro=Keeps the books");
        String shown = open(CoreTeamActivity.class);
        assertTrue(shown, shown.contains("Ada Lin") && shown.contains("Bo Chen") && shown.contains("Builds the platform"));

        // Deletes only the first member; Bo Chen must still be listed.
        Host.post("api/user/core_team_del", token + "&id=" + id(ada));
        shown = open(CoreTeamActivity.class);
        assertTrue(shown, shown.contains("Bo Chen"));
        assertFalse(shown, shown.contains("Ada Lin"));
    }

    @Test
    public void honoursAreListedByYearAndDeletedByYear() {
        // Two honours in one year go in one JSON array.
        Host.post("api/user/glory_add_app", token + "&year=2023&content_json=[{\"content\":\"Best exporter\"},{\"content\":\"Green award\"}]");
        String shown = open(GloryListActivity.class);
        assertTrue(shown, shown.contains("2023") && shown.contains("Best exporter") && shown.contains("Green award"));

        // Deleting by year removes every honour of 2023 in one call.
        Host.post("api/user/glory_del_app", token + "&year=2023");
        shown = open(GloryListActivity.class);
        assertFalse(shown, shown.contains("Best exporter"));
    }

    @Test
    public void successCasesAreAddedEditedAndDeleted() {
        String added = Host.post("api/user/suc_case_add", token + "&uid=" + Profile.getInstance().getUid()
                + "&sev_id=1102&country_id=86&detail=Reviewed a joint venture");
        String shown = open(SuccessCaseListActivity.class);
        // The list shows service 1102 by its name, Contract review, not by its id.
        assertTrue(shown, shown.contains("Contract review") && shown.contains("Reviewed a joint venture"));

        // The edit keeps the id from the add, so the same case is changed rather than a second one
        // added.
        Host.post("api/user/suc_case_edit", token + "&id=" + id(added) + "&sev_id=1102&country_id=86&detail=Closed the deal");
        shown = open(SuccessCaseListActivity.class);
        assertTrue(shown, shown.contains("Closed the deal"));
        assertFalse(shown, shown.contains("Reviewed a joint venture"));

        Host.post("api/user/suc_case_del", token + "&id=" + id(added));
        shown = open(SuccessCaseListActivity.class);
        assertFalse(shown, shown.contains("Closed the deal"));
    }

    @Test
    public void businessInformationShowsTheSavedCompany() {
        Host.post("api/user/updateuser", token + "&company_name=Hengda Trading&ename=Hengda Trading Ltd"
                + "&corporation=Li Wei&company_email=info@hengda.example&addr=8 Harbour Road");
        // Logs in again so that the Profile passed to the screen holds the company fields just
        // saved.
        host.logIn(Profile.getInstance().getString(Profile.ProfileField.mobile));
        host.launch(BusinessInformationActivity.class, new Intent().putExtra("Profile", Profile.getInstance()));
        String shown = host.describe();
        assertTrue(shown, shown.contains("Hengda Trading Ltd") && shown.contains("Li Wei")
                && shown.contains("info@hengda.example") && shown.contains("8 Harbour Road"));
    }

    @Test
    public void certificatePictureIsReplacedAndSaved() throws Exception {
        // Kept so the picture can be replied to this screen while the source picker is on top.
        Activity screen = host.launch(CredentialsActivity.class);
        host.click("item_pic_iv");
        assertTrue(host.top() instanceof lib.ut.activity.photo.PhotoSourcePickActivity);
        java.io.File png = java.io.File.createTempFile("cert", ".png");
        // An 8×8 PNG in a temporary file is the picture handed back as the picker's result.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(png));
        java.util.ArrayList<String> images = new java.util.ArrayList<>();
        images.add(png.getAbsolutePath());
        // The path goes back in a one-entry list under the key images.
        host.reply(screen, new Intent().putStringArrayListExtra("images", images));
        host.clickText("Save");
        // Saving ends in a ConfirmDialog2; its OK is what finishes the screen.
        host.await(() -> host.dialog() instanceof lib.ut.dialog.ConfirmDialog2, 8000);
        host.clickText("OK");
        assertTrue(screen.isFinishing());
        // After the save, the Profile's reg_url holds an http address.
        assertTrue(Profile.getInstance().getString(Profile.ProfileField.reg_url).startsWith("http"));
    }
}
