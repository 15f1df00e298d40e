/*
 * Publishes a project with PublishedDemandListActivityTest.publishAs, opens the owner's list by
 * uid, then opens the project's detail. From the detail's pop-up menu it finishes and then deletes
 * the project, checking the confirmation text, the toast and the server's attracts record after
 * each step. The att helper finds a record by id. tapMenu opens the menu through the detail's
 * private moreView field, taps an entry found by resource name, and checks the label and that the
 * menu closed.
 */
package yt.co.app.activity.demand;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * "My published info" as the profile page opens it: one's own project in the issue tab, and the
 * owner's finish and delete from its detail's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPublishDemandListActivityTest {

    private Host host;

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        host = new Host();
        // The profile is logged out after the Host is built, so each test starts signed out.
        Profile.getInstance().logout();
    }

    /**
     * Ids are compared as strings, so a numeric id in the record matches the String from
     * publishAs; null means no record has the id, which the delete check relies on.
     */
    private Map<String, Object> att(String id) {
        for (Map<String, Object> a : Host.server().records("attracts")) {
            if (String.valueOf(a.get("id")).equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** Opens the owner's menu of the detail and taps the entry, checking the label it shows. */
    private void tapMenu(PublishDemandDetailActivity detail, String entry, String label) {
        try {
            // moreView is private, so it is reached by reflection; a missing field surfaces as
            // IllegalStateException instead of a checked exception.
            java.lang.reflect.Field more = PublishDemandDetailActivity.class.getDeclaredField("moreView");
            more.setAccessible(true);
            ((android.view.View) more.get(detail)).performClick();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        host.run(200);
        // The latest pop-up window is the menu that the click on moreView just showed.
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The entry is found by its id resource name, looked up in the detail's own package.
        android.widget.TextView v = (android.widget.TextView) menu.getContentView().findViewById(
                detail.getResources().getIdentifier(entry, "id", detail.getPackageName()));
        assertEquals(label, v.getText().toString());
        v.performClick();
        host.run(300);
        // Tapping an entry must also close the menu.
        assertTrue(!menu.isShowing());
    }

    @Test
    public void theOwnerFinishesThenDeletesAProject() {
        String id = PublishedDemandListActivityTest.publishAs(host, "Port Expansion", "900");
        Profile.getInstance().put(Profile.ProfileField.level, 1);
        GlConfig.getInstance().refresh();
        host.run(300);
        MyPublishDemandListActivity mine = host.launch(MyPublishDemandListActivity.class,
                new Intent().putExtra("uid", Profile.getInstance().getUid()));
        host.run(800);
        assertTrue(host.describe(), host.describe().contains("Port Expansion"));

        host.clickText("Port Expansion");
        host.run(800);
        PublishDemandDetailActivity detail = (PublishDemandDetailActivity) host.top();

        // the owner's menu (the title bar's "more"): its second entry finishes the project
        tapMenu(detail, "popup_main_experience", mine.getString(R.string.finish));
        assertTrue(host.describe().contains(mine.getString(R.string.finish_current_info)));
        host.click("dialog_tv_confirm");
        host.run(500);
        assertEquals(mine.getString(R.string.flag_success), ShadowToast.getTextOfLatestToast());
        // Finishing sets the server record's att_status to 1.
        assertEquals(1, att(id).get("att_status"));

        // The detail is read again from the top of the stack, so the second menu opens on the
        // screen now shown.
        detail = (PublishDemandDetailActivity) host.top();
        tapMenu(detail, "popup_main_member", mine.getString(R.string.del));
        assertTrue(host.describe().contains(mine.getString(R.string.del_current_info)));
        host.click("dialog_tv_confirm");
        host.run(500);
        assertEquals(mine.getString(R.string.del_success), ShadowToast.getTextOfLatestToast());
        // Deleting removes the server record, so att returns null, and the detail closes.
        assertEquals(null, att(id));
        assertTrue(detail.isFinishing());
    }
}
