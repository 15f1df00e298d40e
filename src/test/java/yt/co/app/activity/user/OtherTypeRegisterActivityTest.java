/*
 * Drives OtherTypeRegisterActivity against the Host's server, reached from the login screen's
 * register link and a government or park type. The park test fills the form and answers the
 * country picker with id 12. It then waits for the screen to finish and finds the posted
 * application among the server's applications records by its e-mail. The government test taps
 * submit after each field to read the form's checks in order.
 */
package yt.co.app.activity.user;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import lib.ut.model.Profile;
import lib.ut.model.group.Child;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Applying as a government or a park: the form's checks in order, then /api/user/company_apply;
 * success shows the screen's own toast and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherTypeRegisterActivityTest {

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

    private Activity open(String typeId) {
        host.launch(LoginActivity.class);
        host.click("login_tv_register");
        host.click(typeId);
        // The screen opened must be OtherTypeRegisterActivity, which is returned so pickers can be
        // answered on it.
        host.run(500);
        assertTrue(host.top() instanceof OtherTypeRegisterActivity);
        return host.top();
    }

    private void pickCountry(Activity screen) {
        host.click("country_selected_layout");
        Child country = new Child();
        country.put(Child.ChildField.id, (Object) "12");
        country.put(Child.ChildField.name, (Object) "Kenya");
        // Id 12 is what the park test later expects as the application's country_id.
        host.reply(screen, new Intent().putExtra("selector_result", country));
    }

    @Test
    public void aParkApplicationReachesTheServerAndCloses() {
        String mail = "park" + (System.nanoTime() % 100000) + "@example.com";
        Activity screen = open("user_type_park");
        host.type("user_edit_et_mail", mail);
        host.type("user_edit_et_phone", "13900004444");
        host.type("user_edit_et_name", "Harbour Park");
        host.type("user_edit_et_user_name", "Contact");
        pickCountry(screen);
        host.click("user_edit_tv_btn");
        host.await(screen::isFinishing, 10000);

        // The success toast is a literal string rather than a resource, so it is compared as it
        // stands.
        assertEquals("登记成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        Map<String, Object> sent = null;
        // Keeps the last record whose email is this run's address; the nanoTime suffix keeps
        // records from earlier runs from matching.
        for (Map<String, Object> a : Host.server().records("applications")) {
            if (mail.equals(a.get("email"))) {
                sent = a;
            }
        }
        assertEquals("Harbour Park", sent.get("name"));
        assertEquals("12", String.valueOf(sent.get("country_id")));
        // The park type is expected to be sent as user type 600.
        assertEquals("600", String.valueOf(sent.get("user_type")));
    }

    @Test
    public void theChecksRunInOrder() {
        Activity screen = open("user_type_gov");
        host.click("user_edit_tv_btn");
        // With every field empty, the first toast is enter_content_null, ahead of the mail format
        // check.
        assertEquals(text(R.string.enter_content_null), ShadowToast.getTextOfLatestToast());
        host.type("user_edit_et_mail", "nobody");
        host.click("user_edit_tv_btn");
        assertEquals(text(R.string.email_error), ShadowToast.getTextOfLatestToast());
        host.type("user_edit_et_mail", "gov@example.com");
        host.click("user_edit_tv_btn");
        assertEquals(text(R.string.toast_phone_not_null), ShadowToast.getTextOfLatestToast());
        host.type("user_edit_et_phone", "12");
        host.click("user_edit_tv_btn");
        assertEquals(text(R.string.toast_phone_length), ShadowToast.getTextOfLatestToast());
        host.type("user_edit_et_phone", "13900005555");
        host.type("user_edit_et_name", "Trade Office");
        host.type("user_edit_et_user_name", "Contact");
        host.click("user_edit_tv_btn");
        // With mail, phone and both names filled but no country picked, the empty-content toast
        // returns and the screen stays open.
        assertEquals(text(R.string.enter_content_null), ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }
}
