/*
 * Three tests of the company information screens and their editors, each checking both the local
 * Profile and what the server returns. The first edits the company profile text in
 * UserInfoEditActivity. The second goes from the main screen's last tab to the company row, then
 * saves an investment type and a service of interest. The third checks that the registration code
 * and tax number editor saves only when both are typed. Each server check posts to
 * api/user/getuser with the current access token and searches the returned text.
 */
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
        // The same 100 passed to signIn is given as the userType extra, so the screen opens for
        // the account type that is signed in.
        host.launch(NewCoBusinessInformationActivity.class, new Intent().putExtra("userType", 100));
        host.run(500);
        host.clickText("Company profile");
        assertTrue(host.top() instanceof UserInfoEditActivity);
        host.type("edit_content_edit", "We build bridges.");
        host.clickText("Save");
        host.run(1000);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("We build bridges.", Profile.getInstance().getString(Profile.ProfileField.user_profile));
        // The account is read back from the server with the current token, so this checks that the
        // save reached the server, not only the local Profile.
        assertTrue(Host.post("api/user/getuser", "access_token=" + Profile.getInstance().getAccessToken())
                .contains("We build bridges."));
    }

    @Test
    public void embassyEditsInvestTypeAndServicesOfInterest() {
        lib.ut.model.config.GlConfig.getInstance().refresh();
        host.run(1000);
        host.signIn(700);
        // the Me tab's company row of an embassy opens the company screen
        yt.co.app.activity.NewMainActivity main = host.launch(yt.co.app.activity.NewMainActivity.class,
                new Intent().putExtra("main_mode", 0));
        host.run(1000);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        android.view.ViewGroup tabs = (android.view.ViewGroup) main.findViewById(yt.co.app.R.id.main_layout_tab);
        // The last child of the tab bar is taken as the Me tab; a tab added after it would change
        // what this click opens.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        host.run(1000);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.click("user_company_edit_layout");
        android.app.Activity info = host.top();
        assertTrue(info instanceof NewCoBusinessInformationActivity);

        // the investment type: nothing ticked is refused, a ticked type is saved
        host.clickText("Investment type");
        assertTrue(host.top() instanceof UserInvestTypeEditActivity);
        // With no type ticked, the footer button must show a "Please fill in" toast and leave the
        // editor open.
        host.click("btn_footer_tv");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please fill in"));
        assertTrue(host.top() instanceof UserInvestTypeEditActivity);
        host.clickText("Acquisition");
        host.click("btn_footer_tv");
        host.run(800);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        // Ticking "Acquisition" stores "2", so the profile keeps the type's id rather than its
        // label.
        assertEquals("2", Profile.getInstance().getString(Profile.ProfileField.investtype));

        // the services of interest: a category's sub-types are ticked in their dialog, then saved
        host.clickText("Services of interest");
        android.app.Activity scope = host.top();
        assertTrue(scope instanceof CoServiceScopeEditActivity);
        host.clickText("Tax and accounting");
        android.app.Activity l2 = host.top();
        assertTrue(l2 instanceof lib.ut.activity.dialog.ServL2DialogActivity);
        host.clickText("Audit");
        host.click("serv_l2_tv_confirm");
        // The dialog's result is handed to the scope screen here, before that screen's footer
        // saves the choice.
        host.returnResult(scope, l2);
        host.click("btn_footer_tv");
        host.run(800);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        // "Audit" under "Tax and accounting" is saved as like_sev "1202", and the same quoted
        // value must appear in the server's user JSON.
        assertEquals("1202", Profile.getInstance().getString(Profile.ProfileField.like_sev));
        assertTrue(Host.post("api/user/getuser", "access_token=" + Profile.getInstance().getAccessToken())
                .contains("\"like_sev\":\"1202\""));
    }

    @Test
    public void registrationCodeAndTaxNumberAreBothRequired() {
        host.signIn(100);
        android.app.Activity edit = host.launch(CoBusinessInformationEditActivity.class);
        host.clickText("Save");
        assertEquals("Please enter the content", ShadowToast.getTextOfLatestToast());
        host.type("edit_aic_company_number", "91110000TEST");
        host.clickText("Save");
        // Save is still refused with only the registration code typed, so both fields are checked
        // and not just the first.
        assertEquals("Please enter the content", ShadowToast.getTextOfLatestToast());
        host.type("edit_tax_no", "TAX-42");
        host.clickText("Save");
        // Save asks for confirmation; the data is sent only after "OK".
        host.clickText("OK");
        host.run(1000);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertEquals("TAX-42", Profile.getInstance().getString(Profile.ProfileField.tax_no));
        String user = Host.post("api/user/getuser", "access_token=" + Profile.getInstance().getAccessToken());
        // The server's user JSON is the assertion message, so a failure prints what the server
        // holds.
        assertTrue(user, user.contains("\"regist_code\":\"91110000TEST\""));
    }
}
