/*
 * Robolectric tests of the Settings contact screen and two other Settings rows. setUp refreshes
 * the global config and runs the main loop so the contact details are loaded before any screen
 * reads them; tearDown closes screens. The tests check the dial intent built from the shown phone,
 * the clipboard after copying the e-mail, the toast when the phone permission is refused, and the
 * intents started by the Privacy Policy and Permissions rows.
 */
package lib.ut.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lib.ut.model.Profile;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact us from Settings: the phone from the config goes to the dialler, the e-mail is copied. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        Profile.getInstance().logout();
        // the global config (contact phone and e-mail), as the splash loads it at start
        lib.ut.model.config.GlConfig.getInstance().refresh();
        // A throwaway Host is used only to run the loop for 1000 ms, which lets the config refresh
        // finish.
        new Host().run(1000);
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    @Test
    public void phoneIsDialledAndEmailCopied() {
        // The phone permission is granted here; the refused case is covered by the next test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        SetupActivity setup = host.launch(SetupActivity.class);
        // A dialog may open over Settings; it is dismissed so the clicks reach the rows.
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.clickText("Contact Us");
        ContactUsActivity screen = host.screen(ContactUsActivity.class);
        String phone = ((TextView) host.view("contact_us_call_text")).getText().toString();
        assertFalse(phone.isEmpty());
        host.view("contact_us_call").performClick();
        // Read from the screen's shadow: the dial intent is recorded, not actually launched.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());

        host.click("contact_us_email");
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().length() > 0);
        // the address copied is the one the screen shows, from the config
        assertEquals(((TextView) host.view("contact_us_email_text")).getText().toString(),
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void dialWithoutPhonePermissionIsRefused() {
        // No permission is granted, so the click asks for one. The test answers with the screen's
        // own request code and -1 (PERMISSION_DENIED).
        ContactUsActivity screen = host.launch(ContactUsActivity.class);
        host.click("contact_us_call");
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{-1});
        host.run(300);
        assertEquals("Please grant the phone permission", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the settings row showing this text, as Host.clickText does, leaving what it starts to be read. */
    private static boolean tapRow(android.view.View v, String text) {
        // Depth-first search for a TextView whose text matches exactly. If the click on a match
        // returns false, the search goes on through the remaining siblings.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            android.view.View row = v;
            // Climbs until the parent is an AdapterView, or to the root if there is none, so a
            // label inside a list item resolves to the whole item.
            while (row.getParent() instanceof android.view.View && !(row.getParent() instanceof android.widget.AdapterView)) {
                row = (android.view.View) row.getParent();
            }
            // A list row has to go through performItemClick with its position and id, so that the
            // list's item listener fires.
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                return list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
            // Outside a list, the click goes to the nearest clickable ancestor. For example, a
            // label in a plain layout inside a clickable row clicks the row.
            while (!v.isClickable() && v.getParent() instanceof android.view.View) {
                v = (android.view.View) v.getParent();
            }
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (tapRow(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void privacyPolicyAndPermissionRowsOpenTheirPages() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // English is set so the rows carry the "Privacy Policy" and "Permissions" labels that are
        // searched for.
        lib.ut.prefs.ConfigPrefs.getInstance().putValue("language", (Object) "en");
        SetupActivity setup = host.launch(SetupActivity.class);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        tapRow(setup.getWindow().getDecorView(), "Privacy Policy");
        // Started intents are taken from the application's shadow in the order they were started.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("data").endsWith("private_policy.html"));

        tapRow(setup.getWindow().getDecorView(), "Permissions");
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The Permissions row must open the system app-details page for this package.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
