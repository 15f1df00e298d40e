/*
 * Walks the sign-up path from LoginActivity through UserTypeSelectedActivity into
 * NewRegisterTabActivity, whose mobile and e-mail tabs are RegisterMobileFragment and
 * RegisterEmailFragment. Both fragments use the same view ids, so every lookup goes through the
 * fragment's own view, found either by id name or by the hint or text a user reads. fillAndSend
 * completes a form with the picture code and the sent code read back from the Host's server, the
 * password Join12345 and the user name Joiner; login and the store test rely on both values. Each
 * test starts logged out, so a true isLogin comes from the registration.
 */
package yt.co.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lib.ut.model.Profile;
import lib.ys.util.DeviceUtil;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.me.BusinessVerifyInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing up from the login screen: the user type, then the mobile or e-mail form with the
 * picture code, the code the server sends, a password and a user name; a member's screen closes,
 * a store goes on to business verification; the new account then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewRegisterTabActivityTest {

    private Host host;

    @Before
    public void setUp() {
        Host.server();
        Profile.getInstance().logout();
        host = new Host();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private Activity openForm(String typeId) {
        host.launch(LoginActivity.class);
        host.click("login_tv_register");
        // The register link opens the user type screen; tapping a type id there then opens the
        // tabbed form.
        assertTrue(host.top() instanceof UserTypeSelectedActivity);
        host.click(typeId);
        host.run(1500);
        assertTrue(host.top() instanceof NewRegisterTabActivity);
        return host.top();
    }

    /** A view of one tab's form: both tabs' forms hold the same ids. */
    private View field(Class<? extends Fragment> form, String id) {
        // The id name is resolved at run time and searched only within the given fragment's view,
        // so the other tab's view with the same id is never returned.
        return formView(form).findViewById(host.top().getResources().getIdentifier(id, "id",
                host.top().getPackageName()));
    }

    private View formView(Class<? extends Fragment> form) {
        // The first fragment of the class wins; an AssertionError naming the class is thrown when
        // no such fragment is in the manager.
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (form.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + form.getSimpleName());
    }

    private void type(Class<? extends Fragment> form, String id, String text) {
        ((EditText) field(form, id)).setText(text);
    }

    /** The one view of a tab's form whose hint (an input) or text (the check box) reads the words. */
    private TextView labelled(Class<? extends Fragment> form, int wordsId) {
        List<TextView> found = new ArrayList<>();
        collect(formView(form), text(wordsId), found);
        // The words serve as the failure message; no match or two matches fail, so a hint shared
        // by two inputs of one form stops the test here.
        assertEquals(text(wordsId), 1, found.size());
        return found.get(0);
    }

    private static void collect(View v, String words, List<TextView> found) {
        // && binds tighter than ||, so any TextView matches on its hint, and only a CheckBox also
        // matches on its text; String.valueOf turns a missing hint into the word null.
        if (v instanceof TextView && (words.equals(String.valueOf(((TextView) v).getHint()))
                || v instanceof CheckBox && words.contentEquals(((TextView) v).getText()))) {
            found.add((TextView) v);
        }
        // Depth first over every child, so matches are collected in layout order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), words, found);
            }
        }
    }

    /** Types into the input that a user tells by its hint. */
    private void typeByHint(Class<? extends Fragment> form, int hintId, String text) {
        labelled(form, hintId).setText(text);
    }

    private void click(Class<? extends Fragment> form, String id, String expectedToast) {
        field(form, id).performClick();
        host.run(300);
        // A null expected toast skips the check, for taps whose toast comes later from the server.
        if (expectedToast != null) {
            assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
        }
    }

    private void fillAndSend(Class<? extends Fragment> form, String account) {
        // The picture code the server last issued for this device id is typed before the code is
        // requested; the code the server then issued for the account is typed after the send
        // succeeds.
        typeByHint(form, R.string.str_et_hint_input_pic_code, Host.server().lastCaptcha(DeviceUtil.getDeviceId()));
        click(form, "user_edit_tv_send_captcha", null);
        host.await(() -> text(R.string.toast_send_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(text(R.string.toast_send_success), ShadowToast.getTextOfLatestToast());
        typeByHint(form, R.string.register_input_ver, Host.server().lastCaptcha(account));
        typeByHint(form, R.string.hint_pwd, "Join12345");
        typeByHint(form, R.string.user_name, "Joiner");
        ((CheckBox) labelled(form, R.string.agree)).setChecked(true);
        click(form, "user_edit_tv_btn", null);
        // A finished registration logs the new account in, so waiting on isLogin waits for the
        // server's answer.
        host.await(() -> Profile.getInstance().isLogin(), 10000);
    }

    private void login(String account) {
        Profile.getInstance().logout();
        // A dialog left open from the registration screens is dismissed before the login screen is
        // driven.
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.launch(LoginActivity.class);
        if (account.contains("@")) {
            host.click("login_type_swipe");
        }
        host.type("login_et_mobile", account);
        host.type("login_et_pwd", "Join12345");
        ((CheckBox) host.view("cbx_agreement")).setChecked(true);
        // Clearing the toasts makes the wait below end on the login's own toast, not on one left
        // over from registration.
        ShadowToast.reset();
        host.click("login_tv_login");
        host.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
    }

    @Test
    public void aMemberRegistersByMobileAndTheScreenClosesThenLogsIn() {
        String mobile = "1393333" + (System.nanoTime() % 100000);
        Activity tabs = openForm("user_type_vip");
        typeByHint(RegisterMobileFragment.class, R.string.toast_hint_input_mobile, mobile);
        fillAndSend(RegisterMobileFragment.class, mobile);

        assertEquals(text(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertEquals(100, Profile.getInstance().getUserType());
        assertEquals(mobile, Profile.getInstance().getMobile());
        // After the success toast, the tab screen is expected to be finishing once the host has
        // run for 2200.
        host.run(2200);
        assertTrue(tabs.isFinishing());

        login(mobile);
        assertTrue(Profile.getInstance().isLogin());
    }

    @Test
    public void aStoreRegistersByEmailAndGoesOnToBusinessVerification() {
        String email = "store" + (System.nanoTime() % 100000) + "@example.com";
        Activity tabs = openForm("user_type_store");
        host.clickText(text(R.string.reg_by_email));
        host.run(500);
        typeByHint(RegisterEmailFragment.class, R.string.et_hint_input_email, email);
        fillAndSend(RegisterEmailFragment.class, email);

        assertEquals(200, Profile.getInstance().getUserType());
        Intent next = shadowOf(tabs).getNextStartedActivity();
        // The next intent is taken from the shadow if the tab screen started it; otherwise the
        // verification screen is already on top and its own intent is read.
        if (next == null) {
            assertTrue(host.top() instanceof BusinessVerifyInfoActivity);
            next = host.top().getIntent();
        }
        assertEquals(BusinessVerifyInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(200, next.getIntExtra("userType", 0));
        assertTrue(next.getBooleanExtra("isReg", false));
        assertEquals(1, next.getIntExtra("enterType", 0));
        assertEquals("Joiner", next.getStringExtra("real_name"));

        login(email);
        assertTrue(Profile.getInstance().isLogin());
    }

    @Test
    public void theFormIsCheckedInOrderAndTheServerAnswersAWrongCode() {
        openForm("user_type_vip");
        // Each row holds the button id, an optional "id=value" to type first, and the toast
        // expected; for example, row two types 12 into user_edit_et_mobile, and the send button
        // then gives toast_phone_length.
        String[][] steps = {
                {"user_edit_tv_send_captcha", null, text(R.string.toast_phone_not_null)},
                {"user_edit_tv_send_captcha", "user_edit_et_mobile=12", text(R.string.toast_phone_length)},
                {"user_edit_tv_send_captcha", "user_edit_et_mobile=13900003333", text(R.string.toast_pic_captcha_not_null)},
                {"user_edit_tv_btn", null, text(R.string.toast_captcha_not_null)},
                {"user_edit_tv_btn", "user_edit_et_captcha=111111", text(R.string.toast_pwd_not_null)},
                {"user_edit_tv_btn", "user_edit_et_pwd=123", text(R.string.toast_pwd_len_err_info)},
                {"user_edit_tv_btn", "user_edit_et_pwd=Join12345", text(R.string.toast_user_name_not_null)},
                {"user_edit_tv_btn", "user_edit_et_user_name=Joiner", text(R.string.toast_agree_ut_agreement)},
        };
        Class<RegisterMobileFragment> mobile = RegisterMobileFragment.class;
        for (String[] step : steps) {
            if (step[1] != null) {
                String[] kv = step[1].split("=");
                type(mobile, kv[0], kv[1]);
            }
            click(mobile, step[0], step[2]);
        }
        ((CheckBox) field(mobile, "user_edit_cb_agree")).setChecked(true);
        // With every field filled and the agreement ticked, the made-up code 111111 reaches the
        // server, whose answer is the toast read below.
        click(mobile, "user_edit_tv_btn", null);
        host.await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(Profile.getInstance().isLogin());

        host.clickText(text(R.string.reg_by_email));
        host.run(500);
        Class<RegisterEmailFragment> mail = RegisterEmailFragment.class;
        click(mail, "user_edit_tv_send_captcha", text(R.string.toast_email_not_null));
        type(mail, "user_edit_et_mail", "nobody");
        click(mail, "user_edit_tv_send_captcha", text(R.string.toast_email_format_error));
        // An address that fails the format check is refused by the submit button as well as by the
        // send button.
        click(mail, "user_edit_tv_btn", text(R.string.toast_email_format_error));
    }
}
