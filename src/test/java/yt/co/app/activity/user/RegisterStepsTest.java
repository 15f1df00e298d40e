/*
 * Drives the profile steps after sign-up against the Host's server: Register1Activity,
 * NewRegister2Activity or NewProviderRegister2Activity, Register3Activity, VipSelectableActivity
 * and RegisterConfirmActivity. Screens are opened directly with their intent extras, some after
 * host.signIn(100), and pickers are answered through host.reply with a Child, a Cu or a string
 * extra as the picked value. Saved results are read from the Profile, from UserPrefs and from the
 * server's users records. Each test starts logged out, with GlConfig refreshed.
 */
package yt.co.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;

import lib.ut.model.Profile;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ut.model.group.Child;
import lib.ut.prefs.UserPrefs;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.NewMainActivity;
import yt.co.app.activity.vip.VipSelectableActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Completing the profile after sign-up: step 1 (Register1Activity, mobile, password, names,
 * agreement), step 2 (industry, city, address, countries, services), step 3 (skipped here) and
 * step 4 (the chosen countries confirmed), each saved through /api/user/register_mobile_step_new.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterStepsTest {

    private Host host;

    @Before
    public void setUp() {
        Host.server();
        Profile.getInstance().logout();
        GlConfig.getInstance().refresh();
        host = new Host();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Every Child built here carries group_id 1 along with the given id and name; the profile
     * keeps the id, so city is expected to read 11 for Beijing.
     */
    private static Child child(String id, String name) {
        Child c = new Child();
        c.put(Child.ChildField.id, (Object) id);
        c.put(Child.ChildField.name, (Object) name);
        c.put(Child.ChildField.group_id, (Object) "1");
        return c;
    }

    /**
     * Reads the toast straight after the click, for checks that fail before any request.
     */
    private void tap(String id, String expectedToast) {
        host.click(id);
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    private void stepOne(String mobile) {
        // Ticking the can-not-receive-captcha box next lets step one go on with no code;
        // stepOneChecksRunInOrder gets the captcha toast until that box is ticked.
        host.type("user_edit_et_mobile", mobile);
        ((CheckBox) host.view("user_edit_cb_can_not_receive_captcha")).setChecked(true);
        host.type("user_edit_et_pwd", "Step12345");
        host.type("user_edit_et_user_name", "Stepper");
        host.type("user_edit_et_company_name", "Step Trading");
        ((CheckBox) host.view("user_edit_cb_agree")).setChecked(true);
        // Submitting is followed by a second agreement box and a confirm button; the wait ends
        // once Register1Activity is no longer on top.
        host.click("user_edit_tv_btn");
        ((CheckBox) host.view("cbx_agreement")).setChecked(true);
        host.click("tv_confirm");
        host.await(() -> !(host.top() instanceof Register1Activity), 10000);
    }

    @Test
    public void aMemberSavesStepsOneAndTwo() throws Exception {
        String mobile = "1394444" + (System.nanoTime() % 100000);
        // mType 100 opens step one for a member; stepOneChecksRunInOrder uses 200.
        host.launch(Register1Activity.class, new Intent().putExtra("mType", 100));
        stepOne(mobile);
        assertEquals(text(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertEquals(mobile, Profile.getInstance().getMobile());
        Activity step2 = host.top();
        assertTrue(step2 instanceof NewRegister2Activity);

        pickPicture(step2);
        host.click("reg_industry_type");
        host.reply(step2, new Intent().putExtra("selector_result", child("3", "Mining")));
        host.click("reg_province_info");
        host.reply(step2, new Intent().putExtra("selector_result", child("11", "Beijing")));
        host.type("reg_company_address", "1 Step Road");
        host.click("reg_country_info");
        ArrayList<Child> countries = new ArrayList<>();
        countries.add(child("12", "Kenya"));
        host.reply(step2, new Intent().putExtra("selected_list", countries));
        host.click("reg_service_type");
        // Service types come back as a string of ids, "2,8", not as a list.
        host.reply(step2, new Intent().putExtra("serviceTypeIds", "2,8"));
        host.click("reg_next_tv_btn");
        host.await(() -> host.top() instanceof NewMainActivity, 10000);

        assertTrue(host.top() instanceof NewMainActivity);
        assertEquals("1 Step Road", Profile.getInstance().getString(Profile.ProfileField.addr));
        assertEquals("11", Profile.getInstance().getString(Profile.ProfileField.city));
        // A header URL starting with http is expected once the picked picture has been uploaded
        // and its address stored.
        assertTrue(Profile.getInstance().getHeaderUrl().startsWith("http"));
    }

    @Test
    public void stepThreeSkippedLeadsToTheCountriesAndStepFourConfirmsThem() {
        host.signIn(100);
        host.run(1000);
        host.launch(Register3Activity.class);
        host.click("edit_footer_skip_tv");
        assertTrue(host.top() instanceof VipSelectableActivity);

        ExpandableListView list = lib.ys.util.view.LayoutUtil.findFirst(host.top().getWindow().getDecorView(), ExpandableListView.class);
        // Group 0 must be expanded before its child has a position in the flat list.
        list.expandGroup(0);
        host.run(100);
        // The packed position of child 0 of group 0 is turned into the flat row position that
        // performItemClick takes.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), flat, 0);
        host.run(300);
        if (host.top() instanceof VipSelectableActivity) {
            // a newly ticked country: "next" goes on with the selection (a country that was
            // ticked already opens the confirmation for itself alone)
            host.clickText(text(R.string.title_vip_next));
        }
        assertTrue(host.top() instanceof RegisterConfirmActivity);
        // The confirmation screen's data extra holds the chosen countries; the first one's id is
        // later compared with the buy_country saved on the server.
        ArrayList<?> chosen = (ArrayList<?>) host.top().getIntent().getSerializableExtra("data");
        String countryId = ((Child) chosen.get(0)).getString(Child.ChildField.id);

        host.click("btn_footer_tv");
        host.await(() -> host.top() instanceof NewMainActivity, 10000);
        assertTrue(host.top() instanceof NewMainActivity);
        // The Profile keeps the step as an int, turned into a string for the comparison.
        assertEquals("4", String.valueOf(Profile.getInstance().getInt(Profile.ProfileField.step)));
        String saved = null;
        for (java.util.Map<String, Object> u : Host.server().records("users")) {
            if (Profile.getInstance().getUid().equals(String.valueOf(u.get("uid")))) {
                saved = String.valueOf(u.get("buy_country"));
            }
        }
        assertEquals(countryId, saved);
    }

    @Test
    public void stepThreeUploadsTheLogoAndSavesTheCompany() throws Exception {
        host.signIn(100);
        host.run(1000);
        Activity step3 = host.launch(Register3Activity.class);
        pickPicture(step3);
        host.clickText(text(R.string.city));
        host.reply(step3, new Intent().putExtra("selector_result", child("11", "Beijing")));
        // Picks the option shown as Greenfield; investtype is expected to be set after saving.
        host.clickText("Greenfield");
        host.click("btn_footer_tv");
        host.await(() -> host.top() instanceof VipSelectableActivity, 10000);
        assertTrue(host.top() instanceof VipSelectableActivity);
        // Saving step 3 is expected to record step 3 and a logo URL and to move on to the country
        // selection.
        assertEquals("3", String.valueOf(Profile.getInstance().getInt(Profile.ProfileField.step)));
        assertTrue(Profile.getInstance().getString(Profile.ProfileField.logo_url).startsWith("http"));
        assertFalse(Profile.getInstance().getString(Profile.ProfileField.city).isEmpty());
        assertFalse(Profile.getInstance().getString(Profile.ProfileField.investtype).isEmpty());
    }

    /** Taps the avatar row and hands back a picture, as the photo picker would. */
    private void pickPicture(Activity screen) throws Exception {
        host.clickText(text(R.string.avatar));
        java.io.File png = java.io.File.createTempFile("logo", ".png");
        // An 8 by 8 bitmap is written as a real PNG file, so the screen gets a readable image
        // path, as the picker would give; PNG ignores the quality of 100.
        Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(png);
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> images = new ArrayList<>();
        images.add(png.getAbsolutePath());
        // The reply carries the list of paths under the images extra.
        host.reply(screen, new Intent().putStringArrayListExtra("images", images));
    }

    @Test
    public void stepOneChecksRunInOrder() {
        Activity step1 = host.launch(Register1Activity.class, new Intent().putExtra("mType", 200));
        tap("user_edit_tv_btn", text(R.string.toast_phone_not_null));
        host.type("user_edit_et_mobile", "12");
        tap("user_edit_tv_btn", text(R.string.toast_phone_length));
        host.type("user_edit_et_mobile", "13900006666");
        tap("user_edit_tv_btn", text(R.string.toast_captcha_not_null));
        ((CheckBox) host.view("user_edit_cb_can_not_receive_captcha")).setChecked(true);
        tap("user_edit_tv_btn", text(R.string.toast_pwd_not_null));
        host.type("user_edit_et_pwd", "Step12345");
        tap("user_edit_tv_btn", text(R.string.toast_user_name_not_null));
        host.type("user_edit_et_user_name", "Stepper");
        tap("user_edit_tv_btn", text(R.string.toast_company_name_not_null));
        host.type("user_edit_et_company_name", "AB");
        // A two-letter company name fails the length check, while Step Trading passes it.
        tap("user_edit_tv_btn", text(R.string.toast_company_length_error));
        host.type("user_edit_et_company_name", "Step Trading");
        tap("user_edit_tv_btn", text(R.string.toast_agree_ut_agreement));

        host.click("user_edit_tv_select_country");
        // An empty Child as the picked country fails the country check with the agreement still
        // unticked, so that check comes before the agreement check.
        host.reply(step1, new Intent().putExtra("selector_result", new Child()));
        tap("user_edit_tv_btn", text(R.string.hint_select_country));
    }

    @Test
    public void stepTwoChecksRunInOrderForMembersAndProviders() {
        host.signIn(100);
        host.run(1000);
        Activity member = host.launch(NewRegister2Activity.class, new Intent().putExtra("userType", 100));
        // the bar (back, title) is hidden at the top and shows once the form scrolls
        lib.ys.ex.TitleBarEx bar = ((NewRegister2Activity) member).getTitleBar();
        // Alpha 0 at the top: the bar cannot be seen until the form scrolls.
        assertEquals(0f, bar.getAlpha(), 0f);
        android.widget.ScrollView form = lib.ys.util.view.LayoutUtil.findFirst(member.getWindow().getDecorView(), android.widget.ScrollView.class);
        form.scrollTo(0, 2000);
        // what the next frame's draw tells the scroll's listeners (the host draws no frame)
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(form.getViewTreeObserver(), "dispatchOnScrollChanged");
        // Once the scroll change has been dispatched, the bar is expected to be fully opaque.
        assertEquals(1f, bar.getAlpha(), 0f);
        tap("reg_next_tv_btn", text(R.string.empty_industry_content));
        host.click("reg_industry_type");
        host.reply(member, new Intent().putExtra("selector_result", child("3", "Mining")));
        tap("reg_next_tv_btn", text(R.string.empty_province_content));
        host.click("reg_province_info");
        host.reply(member, new Intent().putExtra("selector_result", child("11", "Beijing")));
        tap("reg_next_tv_btn", text(R.string.empty_address_content));
        host.type("reg_company_address", "1 Step Road");
        tap("reg_next_tv_btn", text(R.string.empty_country_content));
        host.click("reg_country_info");
        ArrayList<Child> countries = new ArrayList<>();
        countries.add(child("12", "Kenya"));
        host.reply(member, new Intent().putExtra("selected_list", countries));
        tap("reg_next_tv_btn", text(R.string.empty_service_content));
        // "skip" marks the step ignored and goes on to step 3, as this user has no avatar yet
        host.click("edit_footer_skip_tv");
        assertTrue(UserPrefs.getInstance().getBoolean(UserPrefs.StepKeys.STEP2_KEY));
        assertTrue(host.top() instanceof Register3Activity);

        // The provider form opens in the same test, above step 3, and checks company type, then
        // country, address and service scope.
        Activity provider = host.launch(NewProviderRegister2Activity.class, new Intent().putExtra("userType", 200));
        tap("reg_next_tv_btn", text(R.string.empty_company_type_content));
        host.click("reg_company_type");
        Cu type = new Cu();
        type.put(Cu.CuField.id, (Object) "5");
        type.put(Cu.CuField.name, (Object) "Law firm");
        // The company type comes back as a Cu under the mType extra, not as a Child.
        host.reply(provider, new Intent().putExtra("mType", type));
        tap("reg_next_tv_btn", text(R.string.empty_country_content_provider));
        host.click("reg_country_info");
        // The provider's country is one Child under selector_result, where the member's form takes
        // a list under selected_list.
        host.reply(provider, new Intent().putExtra("selector_result", child("12", "Kenya")));
        tap("reg_next_tv_btn", text(R.string.empty_address_content));
        host.type("reg_company_address", "2 Step Road");
        tap("reg_next_tv_btn", text(R.string.empty_service_scope_content));
    }
}
