/*
 * Drives LoginActivity against the Host's server, starting logged out each time. The tests cover a
 * mobile account with a wrong and then a right password, the form's checks in order for the mobile
 * and the e-mail login type, and an e-mail account. Accounts are registered through Host.post with
 * a nanoTime suffix, so each run uses fresh ones. Checks that fail before any request are read
 * from the toast right after the click; server answers are awaited first.
 */
package yt.co.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lib.ut.im.model.IMUser;
import lib.ut.model.Profile;
import lib.ut.model.group.Child;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logging in on LoginActivity: the form's checks in the code's order, then /api/user/login with
 * the AES password; the server's answer becomes the Profile, or its message is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Host host;

    @Before
    public void setUp() {
        Host.server();
        // Logging out before each test makes isLogin false at the start, so a true value later
        // comes from this test's own login.
        Profile.getInstance().logout();
        host = new Host();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * There is no wait between the click and the read, so this suits only checks that toast before
     * any request is sent.
     */
    private void tapLogin(String expectedToast) {
        host.click("login_tv_login");
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRegisteredUserLogsInAndAWrongPasswordShowsTheServersMessage() {
        // The suffix has up to five digits, so the mobile is 8 to 12 digits long; for example a
        // remainder of 12345 gives 139111112345.
        String mobile = "1391111" + (System.nanoTime() % 100000);
        Host.post("api/user/register", "mobile_country_id=86&mobile=" + mobile + "&password="
                + Host.PASSWORD + "&user_name=login&user_type=100&skip_check_code=1");
        Activity login = host.launch(LoginActivity.class);
        assertEquals("+ 86", ((TextView) host.view("login_tv_select_country")).getText().toString());
        host.type("login_et_mobile", mobile);
        host.type("login_et_pwd", "Wrong1234");
        ((CheckBox) host.view("cbx_agreement")).setChecked(true);
        host.click("login_tv_login");
        // The await stops on the server's message or after 10000; the assertion after it states
        // the expectation on its own.
        host.await(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(Profile.getInstance().isLogin());

        host.type("login_et_pwd", Host.PASSWORD);
        host.click("login_tv_login");
        host.await(() -> text(R.string.toast_login_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(text(R.string.toast_login_success), ShadowToast.getTextOfLatestToast());
        Profile profile = Profile.getInstance();
        assertTrue(profile.isLogin());
        assertEquals(mobile, profile.getMobile());
        assertFalse(profile.getAccessToken().isEmpty());
        // A successful login is expected to fill the IM user as well, with the profile uid as its
        // id.
        assertEquals(profile.getUid(), IMUser.getInstance().getString(IMUser.IMUserField.id));
        host.await(login::isFinishing, 3000);
        assertTrue(login.isFinishing());
    }

    @Test
    public void theChecksRunInOrderForMobileThenEmail() {
        Activity login = host.launch(LoginActivity.class);
        host.click("login_tv_select_country");
        Child uk = new Child();
        uk.put(Child.ChildField.id, (Object) "44");
        uk.put(Child.ChildField.code, (Object) "44");
        // Replying to the country picker with a Child whose id and code are 44 changes the shown
        // prefix to "+ 44".
        host.reply(login, new Intent().putExtra("selector_result", uk));
        assertEquals("+ 44", ((TextView) host.view("login_tv_select_country")).getText().toString());

        tapLogin(text(R.string.toast_phone_not_null));
        host.type("login_et_mobile", "12");
        tapLogin(text(R.string.toast_phone_length));
        host.type("login_et_mobile", "13900001111");
        tapLogin(text(R.string.toast_pwd_not_null));
        host.type("login_et_pwd", "12345");
        tapLogin(text(R.string.toast_pwd_len_err_info));
        host.type("login_et_pwd", "12345678901234567");
        // Five and seventeen characters both give the length toast, so the password is bounded on
        // both sides; Host.PASSWORD then passes, and only the unchecked agreement remains.
        tapLogin(text(R.string.toast_pwd_len_err_info));
        host.type("login_et_pwd", Host.PASSWORD);
        tapLogin(text(R.string.please_agreement_agreement));

        host.click("login_type_swipe");
        // After the switch the same field is checked as an e-mail, and the check reports it empty
        // even though a mobile was typed into it before.
        tapLogin(text(R.string.toast_email_not_null));
        host.type("login_et_mobile", "not-an-address");
        tapLogin(text(R.string.toast_email_format_error));
    }

    @Test
    public void anEmailAccountLogsInAfterSwitchingTheLoginType() {
        String email = "login" + (System.nanoTime() % 100000) + "@example.com";
        // The account is made through register_email, and the login sends the address through the
        // mobile field once the type is switched.
        Host.post("api/user/register_email", "mobile_country_id=86&email=" + email + "&password="
                + Host.PASSWORD + "&user_name=mail&user_type=100&skip_check_code=1");
        host.launch(LoginActivity.class);
        host.click("login_type_swipe");
        host.type("login_et_mobile", email);
        host.type("login_et_pwd", Host.PASSWORD);
        ((CheckBox) host.view("cbx_agreement")).setChecked(true);
        host.click("login_tv_login");
        host.await(() -> Profile.getInstance().isLogin(), 10000);
        assertTrue(Profile.getInstance().isLogin());
        assertEquals(email, Profile.getInstance().getString(Profile.ProfileField.email));
    }
}
