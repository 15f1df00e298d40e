/*
 * Robolectric tests of the report screen. Each test starts the server, closes screens, logs out
 * and signs in as account 100, then launches ComplaintActivity with the action the chat uses. The
 * first test walks the whole path: submitting with no reason gives a toast, submitting with a
 * reason opens a confirmation, and confirming adds one record to the server's reports. The second
 * leaves out the user id.
 */
package lib.ut.activity;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reporting a user from the chat: the user and a reason are required, a confirmation, then the
 * report reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityTest {

    private Host host;

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        host = new Host();
        Profile.getInstance().logout();
        host.signIn(100);
    }

    @Test
    public void aReasonedReportIsConfirmedAndSent() {
        // as the chat's complaint item opens it
        ComplaintActivity a = host.launch(ComplaintActivity.class,
                new Intent("yt.co.app.app.complaint_activity").putExtra("toId", "8123"));
        host.click("tv_submit");
        // No reason is checked yet, so the screen stops at this toast.
        assertEquals(a.getString(R.string.text_specify_report_reason), ShadowToast.getTextOfLatestToast());

        ((RadioButton) host.view("illegal_fraud")).setChecked(true);
        host.click("tv_submit");
        assertTrue(host.describe().contains(a.getString(R.string.complaint_confirm_text)));
        // The count is taken just before confirming, so the check below proves exactly one new
        // record whatever earlier tests left.
        int before = Host.server().records("reports").size();
        host.click("dialog_tv_confirm");
        host.run(500);

        assertEquals(a.getString(R.string.guest_book_success), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        List<Map<String, Object>> all = Host.server().records("reports");
        assertEquals(before + 1, all.size());
        Map<String, Object> r = all.get(all.size() - 1);
        assertEquals("8123", r.get("to_uid"));
        // The illegal_fraud choice arrives as type 4. String.valueOf lets the check pass whether
        // the server stored a number or a string.
        assertEquals("4", String.valueOf(r.get("type")));
    }

    @Test
    public void aReportNamesTheUser() {
        // Without a toId extra, the check for the user fails even though a reason is chosen.
        ComplaintActivity a = host.launch(ComplaintActivity.class, new Intent("yt.co.app.app.complaint_activity"));
        ((RadioButton) host.view("illegal_other")).setChecked(true);
        host.click("tv_submit");
        assertEquals(a.getString(R.string.text_specify_user), ShadowToast.getTextOfLatestToast());
    }
}
