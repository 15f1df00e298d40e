/*
 * Walks a store account from the main screen's Me tab into the service scope editor, through the
 * sub-type picker, and on into one service's content and fee editor. It checks the toasts, the
 * user fields stored on the server and in the local Profile, and the texts the info screen shows
 * once the editor's result is handed back. setUp resets screens and the session, stamps
 * last_check_new, grants the camera and storage permissions, and loads the global config before
 * any screen opens.
 */
package yt.co.app.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lib.ut.activity.demand.ServiceTypeInfoActivity;
import lib.ut.activity.dialog.ServL2DialogActivity;
import lib.ut.activity.me.ServiceScopeActivity;
import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.prefs.ConfigPrefs;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.activity.NewMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A store's service scope from the Me tab, and the content and fees of one of its services. */
@RunWith(RobolectricTestRunner.class)
public class BizServiceScopeEditActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        Profile.getInstance().logout();
        ConfigPrefs.getInstance().put("last_check_new", System.currentTimeMillis());
        // Robolectric's shadow application grants these permissions up front, so screens that
        // check them find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        GlConfig.getInstance().refresh();
        // The 1000 ms run lets the global config refresh finish before each test starts.
        host.run(1000);
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    /** The main screen's Me tab (a store not yet verified starts at its verification: closed). */
    private NewMainActivity openMeTab() {
        NewMainActivity main = host.launch(NewMainActivity.class, new Intent().putExtra("main_mode", 0));
        host.run(1000);
        // A dialog may appear when the main screen opens. The verification screen may also be
        // pushed on top. Both are cleared so that the tab bar can be reached.
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        if (host.top() instanceof BusinessVerifyInfoActivity) {
            host.top().finish();
            host.run(300);
        }
        // The Me tab is taken as the last child of main_layout_tab, so a change in tab order
        // changes which tab this opens.
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_layout_tab);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        host.run(1000);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        return main;
    }

    @Test
    public void serviceScopeNeedsATagThenIsSavedAndItsContentEdited() {
        // openMeTab's result is not needed. The test then works from whatever screen is on top.
        host.signIn(200);
        openMeTab();
        host.click("profile_service_edit");
        Activity scope = host.top();
        assertTrue(scope instanceof BizServiceScopeEditActivity);

        // no tag chosen: nothing is sent
        host.click("btn_footer_tv");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please fill in"));
        assertTrue(host.top() == scope);

        // a category opens its sub-types; the ticked one becomes a tag
        host.clickText("Legal services");
        Activity l2 = host.top();
        assertTrue(l2 instanceof ServL2DialogActivity);
        host.clickText("Contract review");
        host.click("serv_l2_tv_confirm");
        host.returnResult(scope, l2);
        host.click("btn_footer_tv");
        host.run(800);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        // getuser returns the stored user as JSON, checked here for service_type 1102 and its
        // parent p_service_type 11. The local Profile must also hold 11 after saving.
        String user = Host.post("api/user/getuser", "access_token=" + Profile.getInstance().getAccessToken());
        assertTrue(user, user.contains("\"service_type\":\"1102\""));
        assertTrue(user, user.contains("\"p_service_type\":\"11\""));
        assertEquals("11", Profile.getInstance().getString(Profile.ProfileField.p_service_type));

        // the service scope list opens the service's page; its owner edits the content and fees
        host.launch(ServiceScopeActivity.class, new Intent().putExtra("mProfile", Profile.getInstance()));
        host.clickText("Contract review");
        Activity info = host.top();
        assertTrue(info instanceof ServiceTypeInfoActivity);
        host.clickText("Edit");
        Activity edit = host.top();
        assertTrue(edit instanceof ServiceTypeContentEditActivity);
        // Saving with empty content shows the enter_content_null toast.
        host.clickText("Save");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_content_null),
                ShadowToast.getTextOfLatestToast());
        host.type("edit_service_content", "We review contracts in two days.");
        host.type("edit_content_price", "200 USD");
        host.clickText("Save");
        // One OK tap comes before the request runs and another after it. The editor is finishing
        // only after both.
        host.clickText("OK");
        host.run(800);
        host.clickText("OK");
        assertTrue(edit.isFinishing());
        // The editor's result goes back to the info screen, which after 800 ms shows the new
        // content and fee.
        host.returnResult(info, edit);
        host.run(800);
        assertEquals("We review contracts in two days.",
                ((TextView) info.findViewById(R.id.service_type_info_tv_content)).getText().toString());
        assertEquals("200 USD", ((TextView) info.findViewById(R.id.service_type_info_tv_fee)).getText().toString());
    }
}
