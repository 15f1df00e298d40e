/*
 * Drives the launcher activity under Robolectric through its exits and its splash-picture
 * download. Each test sets the profile's user_type before launching, because the splash branches
 * on it. With user_type 0 it goes through the agreement dialog or the experience entry. With 100
 * it goes straight to the main screen once the delay has passed. Host launches the screens,
 * advances time, clicks views and reports the open dialog, and setUp calls Host.server() before
 * every test.
 */
package yt.co.app.activity;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.ui.AppManager;
import lib.ut.view.AgreementRemindDialog;
import yt.co.app.Host;
import yt.co.app.R;
import yt.co.app.service.MainSplashAdService;
import yt.co.app.activity.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher as Android starts it: agreement for a new user, the main screen otherwise. */
@RunWith(RobolectricTestRunner.class)
public class MainSplashActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own Host.
     */
    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
    }

    @Test
    public void loggedOutUserMustTickTheAgreementToEnter() {
        Profile.getInstance().put(Profile.ProfileField.user_type, 0);
        MainSplashActivity splash = host.launch(MainSplashActivity.class);
        // The dialog is expected only after the splash delay. The logged-in test shows that this
        // delay ends between 1900 and 2200 ms, so 2100 is past it.
        host.run(2100);
        assertTrue(host.dialog() instanceof AgreementRemindDialog);

        // Confirming with the box still unticked only shows a toast, and the same dialog stays up.
        host.click("tv_confirm");
        assertEquals(splash.getString(R.string.please_read_agreement), ShadowToast.getTextOfLatestToast());
        assertTrue(host.dialog() instanceof AgreementRemindDialog);

        ((CheckBox) host.view("cbx_agreement")).setChecked(true);
        // Once ticked, confirm opens the main screen in mode 0, the same mode the logged-in path
        // uses.
        host.click("tv_confirm");
        assertEquals(0, host.screen(NewMainActivity.class).getIntent().getIntExtra("main_mode", -1));
        // a guest on the main screen is asked to log in at once
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void loggedInUserGoesStraightToTheMainScreen() {
        Profile.getInstance().put(Profile.ProfileField.user_type, 100);
        MainSplashActivity splash = host.launch(MainSplashActivity.class);
        // Nothing has started at 1900 ms, which proves the launch waits on the delay rather than
        // opening the main screen at once.
        host.run(1900);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        host.run(300);
        // the main screen itself; the stand-in server ends this token-less session (60000)
        Intent next = host.screen(NewMainActivity.class).getIntent();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("main_mode", -1));
        // The splash finishes itself after starting the main screen, so it leaves the back stack.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void experienceEntryOpensTheMainScreen() {
        Profile.getInstance().put(Profile.ProfileField.user_type, 0);
        MainSplashActivity splash = host.launch(MainSplashActivity.class);
        // No time is advanced before this assertion, so the experience entry skips both the delay
        // and the agreement, and it opens mode 1.
        host.click("main_splash_tv_experience");
        assertEquals(1, host.screen(NewMainActivity.class).getIntent().getIntExtra("main_mode", -1));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdServiceKeepsTheServersPicturesForTheNextStart() {
        Profile.getInstance().put(Profile.ProfileField.user_type, 0);
        MainSplashActivity splash = host.launch(MainSplashActivity.class);
        // Robolectric records started services without running them, so the intent the splash sent
        // is taken here and run by hand in the next step.
        Intent service = shadowOf(splash.getApplication()).getNextStartedService();
        assertEquals(MainSplashAdService.class.getName(), service.getComponent().getClassName());

        Robolectric.buildService(MainSplashAdService.class, service).create().startCommand(0, 1);
        // The expected directory is chosen by the same language setting, Chinese or English.
        final File dir = new File(ConfigPrefs.getInstance().isChinese()
                ? AppManager.getChineseSplashDir() : AppManager.getEnglishSplashDir());
        // File.list returns null while the directory does not exist, hence the null check. The
        // condition waits for exactly two files, with 5000 passed to await as its limit.
        assertTrue(host.await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                String[] names = dir.list();
                return names != null && names.length == 2;
            }
        }, 5000));
    }
}
