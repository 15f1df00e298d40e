/*
 * Tests the information screens that the Me tab's company row opens for three account types, and
 * the editors they lead to. openCompanyRow launches the main screen and clears any dialog. It then
 * follows either the verification screen's company row or the last tab and its company row, and
 * returns whatever is on top. Each test clicks an editor row by its label from string resources,
 * delivers picker results with host.reply or host.returnResult, and checks the Profile and the
 * server JSON from serverUser. picture, child and lastEditText build the inputs the pickers and
 * forms need.
 */
package yt.co.app.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import lib.ut.activity.me.ServiceLanguageEditActivity;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.prefs.ConfigPrefs;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.NewMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store, government and park information screens from the Me tab's company row, and their editors. */
@RunWith(RobolectricTestRunner.class)
public class OrganisationInformationTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        Profile.getInstance().logout();
        ConfigPrefs.getInstance().put("last_check_new", System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        GlConfig.getInstance().refresh();
        host.run(1000);
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    /**
     * Reads the app's own string resource, so the labels clicked and toasts compared follow the
     * resources rather than fixed text.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The Me tab of the main screen, then its company row. */
    private Activity openCompanyRow() {
        NewMainActivity main = host.launch(NewMainActivity.class, new Intent().putExtra("main_mode", 0));
        host.run(1000);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        if (host.top() instanceof BusinessVerifyInfoActivity) {
            // a store not yet verified starts at its verification, whose first row is the company
            host.clickText("Company information");
            return host.top();
        }
        // The last tab is taken as the Me tab, as in the other tests of this screen.
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_layout_tab);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        host.run(1000);
        if (host.dialog() != null) {
            // what the tab shows a new organisation first
            host.dialog().dismiss();
        }
        host.click("user_company_edit_layout");
        host.run(800);
        return host.top();
    }

    /**
     * Writes an 8x8 ARGB_8888 bitmap as a PNG at quality 100 to a new temp file, and returns its
     * absolute path in a one-element list. That list is the shape the image pickers reply with
     * under "images". Each call creates a new file.
     */
    private static ArrayList<String> picture() throws Exception {
        File png = File.createTempFile("logo", ".png");
        Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(png);
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> images = new ArrayList<>();
        images.add(png.getAbsolutePath());
        return images;
    }

    /**
     * Walks the view tree depth first in child order, and any EditText found later replaces an
     * earlier one. The result is the last EditText in the tree, or null if there is none; for
     * example, a form with a title box followed by a count box returns the count box.
     */
    private static android.widget.EditText lastEditText(android.view.View v) {
        android.widget.EditText last = v instanceof android.widget.EditText ? (android.widget.EditText) v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText f = lastEditText(((ViewGroup) v).getChildAt(i));
                last = f != null ? f : last;
            }
        }
        return last;
    }

    /**
     * Builds a picker entry with only id and name set, in the form the country and city pickers
     * return under "selector_result".
     */
    private static Child child(String id, String name) {
        Child c = new Child();
        c.put(Child.ChildField.id, (Object) id);
        c.put(Child.ChildField.name, (Object) name);
        return c;
    }

    /** The account as the server holds it. */
    private static String serverUser() {
        // Reading the server's copy separately from the Profile shows that each save was sent, not
        // just cached locally.
        return Host.post("api/user/getuser", "access_token=" + Profile.getInstance().getAccessToken());
    }

    @Test
    public void storeInformationEditorsSave() throws Exception {
        host.signIn(200);
        Activity info = openCompanyRow();
        assertTrue(info instanceof NewBizBusinessInformationActivity);

        // the logo: an empty pick is refused, a picture is uploaded and saved
        host.clickText(text(R.string.corporate_logo));
        // An empty image list must be refused with the pick-failed toast, and nothing is uploaded.
        host.reply(info, new Intent().putStringArrayListExtra("images", new ArrayList<String>()));
        assertEquals(text(R.string.toast_pick_photo_failed), ShadowToast.getTextOfLatestToast());
        host.clickText(text(R.string.corporate_logo));
        host.reply(info, new Intent().putStringArrayListExtra("images", picture()));
        // The upload finishes later, so the test waits up to 5000 ms for logo_url to be filled
        // before checking that it is an http URL.
        host.await(() -> !Profile.getInstance().getString(Profile.ProfileField.logo_url).isEmpty(), 5000);
        assertTrue(Profile.getInstance().getString(Profile.ProfileField.logo_url).startsWith("http"));

        // the company type
        info = host.top();
        host.clickText(text(R.string.company_type));
        assertTrue(host.top() instanceof EditCompanyTypeDialogActivity);
        Activity dialog = host.top();
        android.widget.ListView list = (android.widget.ListView) host.view("company_type_list");
        // The list is laid out first so that getChildAt(0) returns a real row; picking position 0
        // must store company type "1".
        yt.co.app.Screens.layOutLists(list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.returnResult(info, dialog);
        host.run(800);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Profile.getInstance().getString(Profile.ProfileField.company_type));

        // the currency, as its list hands it back
        info = host.top();
        host.clickText(text(R.string.coin_type));
        assertTrue(host.top() instanceof yt.co.app.activity.CurrencyActivity);
        // The currency list replies with an id under "data", and that id, "2" here, is what the
        // Profile keeps.
        host.reply(info, new Intent().putExtra("data", "2"));
        host.run(800);
        assertEquals(text(R.string.edit_info_success), ShadowToast.getTextOfLatestToast());
        assertEquals("2", Profile.getInstance().getString(Profile.ProfileField.currency));

        // the service languages
        host.clickText(text(R.string.service_language));
        assertTrue(host.top() instanceof ServiceLanguageEditActivity);
        ((android.widget.CheckBox) host.view("id_select_language_type_1")).setChecked(true);
        ((android.widget.CheckBox) host.view("id_select_language_type_2")).setChecked(true);
        host.clickText(text(R.string.save_info));
        host.run(800);
        // Ticking language boxes 1 and 2 yields "zh,en,", trailing comma included, and the server
        // must hold the same string.
        assertEquals("zh,en,", Profile.getInstance().getString(Profile.ProfileField.service_language_en));
        assertTrue(serverUser().contains("\"service_language_en\":\"zh,en,\""));

        // the address: the country is required; country, city and street are saved with the profile
        host.clickText(text(R.string.company_address));
        Activity address = host.top();
        assertTrue(address instanceof AddressEditActivity);
        host.clickText(text(R.string.save_info));
        // Saving without a country shows "Please fill in:" followed by the country label, and the
        // editor stays on top.
        assertEquals("Please fill in:" + text(R.string.local_country), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == address);
        host.clickText(text(R.string.local_country));
        host.reply(address, new Intent().putExtra("selector_result", child("86", "China")));
        host.clickText(text(R.string.city));
        host.reply(address, new Intent().putExtra("selector_result", child("11", "Beijing")));
        host.formField(text(R.string.address)).setText("9 Market Street");
        host.clickText(text(R.string.save_info));
        host.run(800);
        assertEquals(text(R.string.edit_info_success), ShadowToast.getTextOfLatestToast());
        // Country and city are saved by their ids ("86", "11"), not by the names given in the
        // picker entries.
        assertEquals("86", Profile.getInstance().getString(Profile.ProfileField.country));
        assertEquals("11", Profile.getInstance().getString(Profile.ProfileField.city));
        assertTrue(serverUser().contains("\"addr\":\"9 Market Street\""));
    }

    @Test
    public void governmentHeadOfficeAndCertification() {
        String mobile = host.signIn(500);
        Activity info = openCompanyRow();
        assertTrue(info instanceof NewGovBusinessInformationActivity);

        // the head office address: the country is required, then /api/user/zb_edit saves it
        host.clickText(text(R.string.zb_company_address));
        Activity address = host.top();
        assertTrue(address instanceof AddressEditActivity);
        host.clickText(text(R.string.save_info));
        assertTrue(host.top() == address);
        assertEquals("Please fill in:" + text(R.string.local_country), ShadowToast.getTextOfLatestToast());
        host.clickText(text(R.string.local_country));
        host.reply(address, new Intent().putExtra("selector_result", child("86", "China")));
        host.formField(text(R.string.address)).setText("1 Chang'an Avenue");
        host.clickText(text(R.string.save_info));
        host.run(800);
        assertEquals(text(R.string.edit_info_success), ShadowToast.getTextOfLatestToast());
        // The head office country is stored under zb_country_id, separately from the company's own
        // country field.
        assertEquals("86", Profile.getInstance().getString(Profile.ProfileField.zb_country_id));
        assertTrue(serverUser().contains("\"zb_address\":\"1 Chang'an Avenue\""));

        // an incomplete organisation is not sent for certification
        host.clickText(text(R.string.apply_for_certification));
        // Applying with an incomplete organisation must leave state at 0.
        assertEquals(0, Profile.getInstance().getInt(Profile.ProfileField.state));

        // The fields the certification check needs are written straight to the server. The test
        // then signs in again with the same mobile and reopens the company row, so the app works
        // from the completed account.
        Host.post("api/user/updateuser", "access_token=" + Profile.getInstance().getAccessToken()
                + "&name=Bureau&name_en=Bureau&logo_url=http://x/l.png&gov_function=Invest&ministries=Trade"
                + "&jurisdiction=City&attract_investment=Low tax&reg_url_json=[\"http://x/r.png\"]"
                + "&country=86&country_id=86&city=11&city_id=11&addr=Road 1&address=Road 1"
                + "&email=gov@example.com&telephone=010-1&website=http://gov.example.com");
        host.logIn(mobile);
        openCompanyRow();
        host.clickText(text(R.string.apply_for_certification));
        host.run(800);
        assertEquals(text(R.string.apply_authentication_success), ShadowToast.getTextOfLatestToast());
        // A successful application moves state from 0 to 10, both locally and in the server's user
        // JSON.
        assertEquals(10, Profile.getInstance().getInt(Profile.ProfileField.state));
        assertTrue(serverUser().contains("\"state\":10"));
    }

    @Test
    public void parkCompaniesNeedAPictureAndACount() throws Exception {
        host.signIn(600);
        Activity info = openCompanyRow();
        assertTrue(info instanceof NewParkBusinessInformationActivity);
        host.clickText(text(R.string.companies));
        Activity edit = host.top();
        assertTrue(edit instanceof ParkNumberEditActivity);
        host.clickText(text(R.string.save_info));
        // The picture is checked first: without one, Save shows please_select_photo, and only
        // after a picture is added does the missing count give enter_content_null.
        assertEquals(text(R.string.please_select_photo), ShadowToast.getTextOfLatestToast());
        host.clickText(text(R.string.list_of_companies));
        host.reply(edit, new Intent().putStringArrayListExtra("images", picture()));
        host.run(1000);
        host.clickText(text(R.string.save_info));
        assertEquals(text(R.string.enter_content_null), ShadowToast.getTextOfLatestToast());
        // the count row, the last box of the form (the title shows the same name as its row)
        lastEditText(host.top().getWindow().getDecorView()).setText("120");
        host.clickText(text(R.string.save_info));
        host.run(800);
        assertEquals(text(R.string.edit_info_success), ShadowToast.getTextOfLatestToast());
        String user = serverUser();
        assertTrue(user, user.contains("\"company_count\":\"120\""));
        // The count is stored as the string "120", and list_of_companies holds an http URL of the
        // uploaded picture.
        assertTrue(user, user.contains("\"list_of_companies\":\"http"));
    }
}
