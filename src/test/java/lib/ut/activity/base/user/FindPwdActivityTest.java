/*
 * Drives the forgotten-password screen through Host. One test registers a fresh mobile, reaches
 * the screen through the login screen's link, and types the picture code and then the SMS code
 * that the test server recorded. It then resets the password and logs in with the new one. A
 * second test shows that a rejected SMS code brings up the server's own text, and a third walks
 * the form's checks in the order the screen applies them. Each test starts from a logged-out
 * Profile and a new Host, and reads its outcome from ShadowToast, the top screen or the login
 * state.
 */
package lib.ut.activity.base.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lib.ut.R;
import lib.ut.model.Profile;
import lib.ut.model.group.Child;
import lib.ys.util.DeviceUtil;
import yt.co.app.Host;
import yt.co.app.activity.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The forgotten password, from the login screen's "forgot password": the picture code that the
 * server keeps for this device, the code sent by SMS, the new password; then the new password
 * logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {

    private Host host;

    @Before
    public void setUp() {
        Host.server();
        // Logging out first keeps a login left by an earlier test from satisfying the final
        // isLogin check of the reset test.
        Profile.getInstance().logout();
        host = new Host();
    }

    /**
     * Reads a string resource, so each expected toast follows the app's own text.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String register() {
        // The suffix is not zero-padded, so the number's length varies: a remainder of 12345 gives
        // 139222212345, while 42 gives 139222242.
        String mobile = "1392222" + (System.nanoTime() % 100000);
        // Registers with Host.PASSWORD, the password the reset later replaces. The returned body
        // is not read.
        Host.post("api/user/register", "mobile_country_id=86&mobile=" + mobile + "&password="
                + Host.PASSWORD + "&user_name=find&user_type=100&skip_check_code=1");
        return mobile;
    }

    /**
     * Each expected toast in the ordering test differs from the one before, so a click that shows
     * no new toast fails here instead of passing on a stale one.
     */
    private void tap(String id, String expectedToast) {
        host.click(id);
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResetWithThePictureAndSmsCodesLetsTheNewPasswordLogIn() {
        String mobile = register();
        host.launch(LoginActivity.class);
        host.click("login_tv_find_pwd");
        // Lets the screen that the click starts come up before the top screen is checked.
        host.run(500);
        assertTrue(host.top() instanceof FindPwdActivity);

        host.type("user_edit_et_mobile", mobile);
        // The picture code is looked up on the test server under this device's id, and the SMS
        // code later under the mobile number; the send needs the picture code already typed.
        host.type("user_edit_et_pic_captcha", Host.server().lastCaptcha(DeviceUtil.getDeviceId()));
        host.click("user_edit_tv_send_captcha");
        // await only waits; the assertEquals after it is what fails the test, reporting the toast
        // that did show.
        host.await(() -> text(R.string.toast_send_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(text(R.string.toast_send_success), ShadowToast.getTextOfLatestToast());

        // Reads the code that this send produced, so it must come after the send's success toast.
        host.type("user_edit_et_captcha", Host.server().lastCaptcha(mobile));
        host.type("user_edit_et_pwd", "NewPass99");
        host.click("user_edit_tv_btn");
        host.await(() -> text(R.string.reset_pwd_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(text(R.string.reset_pwd_success), ShadowToast.getTextOfLatestToast());

        host.launch(LoginActivity.class);
        host.type("login_et_mobile", mobile);
        host.type("login_et_pwd", "NewPass99");
        ((CheckBox) host.view("cbx_agreement")).setChecked(true);
        host.click("login_tv_login");
        // Success is judged by the Profile's login state, not by a toast.
        host.await(() -> Profile.getInstance().isLogin(), 10000);
        assertTrue(Profile.getInstance().isLogin());
    }

    @Test
    public void aWrongSmsCodeShowsTheServersMessage() {
        String mobile = register();
        host.launch(FindPwdActivity.class);
        host.type("user_edit_et_mobile", mobile);
        // No picture code is typed: the submit checks seen in the ordering test cover the SMS code
        // and the password, so the wrong code reaches the server and its message shows as sent.
        host.type("user_edit_et_captcha", "000000");
        host.type("user_edit_et_pwd", "NewPass99");
        host.click("user_edit_tv_btn");
        host.await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendingAndSubmittingCheckTheFormInOrder() {
        // Kept so the country picker's result can be replied to this screen later.
        Activity screen = host.launch(FindPwdActivity.class);
        // sending the code: the phone, then the picture code
        tap("user_edit_tv_send_captcha", text(R.string.toast_phone_not_null));
        // Two digits pass the empty check but fail the length check.
        host.type("user_edit_et_mobile", "12");
        tap("user_edit_tv_send_captcha", text(R.string.toast_phone_length));
        host.type("user_edit_et_mobile", "13900002222");
        // The phone now passes, so the picture code is the next field checked.
        tap("user_edit_tv_send_captcha", text(R.string.toast_pic_captcha_not_null));
        // submitting: the code, then the password
        tap("user_edit_tv_btn", text(R.string.toast_captcha_not_null));
        host.type("user_edit_et_captcha", "123456");
        tap("user_edit_tv_btn", text(R.string.toast_pwd_not_null));
        // Three characters fail the password length check.
        host.type("user_edit_et_pwd", "123");
        tap("user_edit_tv_btn", text(R.string.toast_pwd_len_err_info));

        // a country without an id, as the picker may hand back
        host.click("user_edit_tv_select_country");
        // The reply carries this Child under the key selector_result, as the country picker's
        // result.
        Child none = new Child();
        none.put(Child.ChildField.code, (Object) "");
        host.reply(screen, new Intent().putExtra("selector_result", none));
        // The phone is valid and the picture code still empty, yet the toast asks for a country,
        // so the country check runs before the picture-code check.
        tap("user_edit_tv_send_captcha", text(R.string.hint_select_country));

        // by e-mail
        host.click("reset_type_swipe");
        // The toast shows the switch to e-mail leaves no address in the field, though a phone
        // number was typed there.
        tap("user_edit_tv_send_captcha", text(R.string.toast_email_not_null));
        // No @, so the format check fails.
        host.type("user_edit_et_mobile", "nobody");
        tap("user_edit_tv_send_captcha", text(R.string.toast_email_format_error));
        host.type("user_edit_et_mobile", "nobody@example.com");
        // The send moves on to the picture code while the country still has no code, so in e-mail
        // mode the country is not checked.
        tap("user_edit_tv_send_captcha", text(R.string.toast_pic_captcha_not_null));
    }
}
