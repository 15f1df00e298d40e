/*
 * Tests changing the password of a logged-in account. It covers the path from the profile screen
 * to the reset screen, the server's rejection of a wrong old password, and the screen's own checks
 * in the order it runs them. After a successful change, logging in with the old password must fail
 * and with the new one must succeed. Results are read from toasts and from the Profile's login
 * state.
 */
package lib.ut.activity.me;

import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lib.ut.R;
import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.activity.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Changing the password while logged in, from Me → account → "Reset password": the checks in
 * order, then /api/enterprise_reset_pwd; the old password no longer logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetActivityTest {

    private Host host;

    @Before
    public void setUp() {
        Host.server();
        // Starts every test logged out, so theChecksRunInOrder runs with no account at all.
        Profile.getInstance().logout();
        host = new Host();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Sets all three fields on every call, so each step of the ordering test replaces what the
     * previous one typed.
     */
    private void fill(String old, String pwd, String again) {
        host.type("edit_password", old);
        host.type("edit_new_password", pwd);
        host.type("edit_new_password_confirm", again);
    }

    private void confirm(String expectedToast) {
        host.click("btn_confirm");
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    private void login(String mobile, String password) {
        host.launch(LoginActivity.class);
        host.type("login_et_mobile", mobile);
        host.type("login_et_pwd", password);
        ((CheckBox) host.view("cbx_agreement")).setChecked(true);
        // Clearing the toast makes the wait below end on this login's own toast, whether it
        // reports success or failure.
        ShadowToast.reset();
        host.click("login_tv_login");
        host.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
    }

    @Test
    public void theNewPasswordReplacesTheOld() {
        String mobile = host.signIn(100);
        host.run(1500);
        host.launch(NewMyProfileActivity.class);
        // A dialog may sit over the profile screen after sign-in and would get in the way of the
        // tap.
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.clickText(text(R.string.account_password_reset));
        assertTrue(host.top() instanceof PasswordResetActivity);

        fill(Host.PASSWORD, "Other1234", "Other1234");
        host.click("btn_confirm");
        host.await(() -> text(R.string.account_password_reset_ok).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(text(R.string.account_password_reset_ok), ShadowToast.getTextOfLatestToast());

        // Logged out so that the next login's state is its own result.
        Profile.getInstance().logout();
        login(mobile, Host.PASSWORD);
        assertFalse(Profile.getInstance().isLogin());
        login(mobile, "Other1234");
        assertTrue(Profile.getInstance().isLogin());
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() {
        host.signIn(100);
        host.run(1500);
        host.launch(PasswordResetActivity.class);
        fill("NotMine123", "Other1234", "Other1234");
        host.click("btn_confirm");
        host.await(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChecksRunInOrder() {
        host.launch(PasswordResetActivity.class);
        confirm(text(R.string.input_old_pwd));
        // Five characters fail the length check on the old password before the new one is looked
        // at.
        fill("12345", "", "");
        confirm(text(R.string.toast_pwd_len_err_info));
        fill("Old12345", "", "");
        confirm(text(R.string.input_new_pwd));
        // Seventeen characters are too long, while the eight of New12345 below pass.
        fill("Old12345", "12345678901234567", "");
        confirm(text(R.string.toast_pwd_len_err_info));
        fill("Old12345", "New12345", "");
        confirm(text(R.string.input_new_pwd_two));
        // The confirmation gets its own length check before it is compared.
        fill("Old12345", "New12345", "123");
        confirm(text(R.string.toast_pwd_len_err_info));
        // A mismatch is reported only once both new fields pass their length checks.
        fill("Old12345", "New12345", "New54321");
        confirm(text(R.string.input_new_pwd_error));
        // Reusing the old password is the last check.
        fill("Old12345", "Old12345", "Old12345");
        confirm(text(R.string.input_new_old_pwd_error));
    }
}
