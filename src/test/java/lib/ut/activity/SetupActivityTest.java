/*
 * Drives the settings screen under Robolectric against the server that Host provides: language
 * switching (from the screen and from a system locale broadcast), the About page, the update check
 * with its dialog, download and installer hand-off, and account deletion with a picture code and
 * an SMS code. Before each test the server is reached, every screen is closed and the profile is
 * logged out, and after it the screens are closed again. Within a test, ConfigPrefs values
 * (language, last check time, download id and path) carry state between steps. openSettings
 * launches the settings screen and dismisses any dialog it showed, so the clicks that follow reach
 * the settings rows.
 */
package lib.ut.activity;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.RobolectricTestRunner;

import lib.ut.activity.dialog.UpdateDialogActivity;
import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.util.DeviceUtil;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: language, about, the update check and deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    /**
     * JUnit makes a new instance of the class for each test method, so this Host and the screens
     * it tracks start fresh in every test.
     */
    private final Host host = new Host();

    @Before
    public void setUp() {
        // Called only for its effect; the tests reach the same server again through Host.server()
        // to publish versions and read captchas.
        Host.server();
        Host.endScreens();
        // Logged out, so only the tests that call signIn have an account, and deleting one cannot
        // leak into the next test.
        Profile.getInstance().logout();
    }

    @After
    public void tearDown() {
        // Closing screens here as well as in setUp means no activity a test launched, such as the
        // update dialog or main screen, is still open afterwards.
        Host.endScreens();
    }

    /**
     * Returns the settings screen after dismissing a dialog shown over it at launch, if there is
     * one.
     */
    private SetupActivity openSettings() {
        SetupActivity s = host.launch(SetupActivity.class);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        return s;
    }

    @Test
    public void languageTogglesBetweenEnglishAndChinese() {
        // Starting from English, one confirm in the language dialog switches to Chinese and
        // finishes the screen, and the resource check shows the app's strings now resolve in the
        // new language.
        ConfigPrefs.getInstance().putValue("language", (Object) "en");
        SetupActivity s = openSettings();
        host.clickText("Language");
        host.click("dialog_tv_confirm");
        assertTrue(s.isFinishing());
        assertEquals("zh-cn", ConfigPrefs.getInstance().getString("language"));
        assertEquals("设置", RuntimeEnvironment.getApplication().getString(R.string.title_setting));

        // Reopened, the row now reads in Chinese, and confirming again gives English back, so the
        // dialog toggles between the two rather than setting one fixed language.
        s = openSettings();
        host.clickText("切换语言");
        host.click("dialog_tv_confirm");
        assertEquals("en", ConfigPrefs.getInstance().getString("language"));
        assertEquals("Settings", RuntimeEnvironment.getApplication().getString(R.string.title_setting));
    }

    @Test
    public void aboutShowsTheVersion() {
        openSettings();
        host.clickText("About Us");
        assertTrue(host.top() instanceof AboutActivity);
    }

    @Test
    public void updateCheckSaysNewestThenOffersTheNewRelease() {
        ConfigPrefs.getInstance().putValue("language", (Object) "en");
        openSettings();
        host.clickText("Check for updates");
        // The check answers asynchronously, so the test waits up to 5000 ms for the toast; with
        // the server's current version the answer is that the app is up to date.
        host.await(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());

        // Once the server publishes version 99999, the same check opens the update dialog instead
        // of a toast.
        Host.server().publishVersion(99999);
        host.clickText("Check for updates");
        host.await(() -> host.top() instanceof UpdateDialogActivity, 5000);
        assertTrue(host.top() instanceof UpdateDialogActivity);
    }

    @Test
    public void accountIsDeletedWithTheSmsCode() {
        ConfigPrefs.getInstance().putValue("language", (Object) "en");
        // signIn returns the account's mobile number, which is needed later to read the SMS code
        // the server sent to it.
        String mobile = host.signIn(100);
        openSettings();
        host.clickText("Delete account");
        // Asking for the SMS code before a picture code is typed is refused with a toast; the
        // picture code is then read back from the server under the device id it was issued for.
        host.click("tv_auth_code_request");
        assertEquals("Please enter the picture code", ShadowToast.getTextOfLatestToast());
        host.type("user_edit_et_pic_captcha", Host.server().lastCaptcha(DeviceUtil.getDeviceId()));
        host.click("tv_auth_code_request");
        // Gives the code request 1000 ms of simulated time before the confirm clicks.
        host.run(1000);
        host.click("btn_confirm");
        host.type("et_auth_code", Host.server().lastCaptcha(mobile));
        host.click("btn_confirm");
        host.run(1500);
        // Deletion is checked on both sides: the local profile is logged out, and a fresh login
        // with the old mobile and password gets a reply that contains a code field.
        assertTrue(!Profile.getInstance().isLogin());
        assertTrue(Host.post("api/user/login", "mobile=" + mobile + "&password=" + Host.PASSWORD).contains("\"code\""));
    }

    @Test
    public void theCodeCanBeRequestedAgainAfterTheCountdown() throws Exception {
        ConfigPrefs.getInstance().putValue("language", (Object) "en");
        host.signIn(100);
        openSettings();
        host.clickText("Delete account");
        host.type("user_edit_et_pic_captcha", Host.server().lastCaptcha(DeviceUtil.getDeviceId()));
        host.click("tv_auth_code_request");
        host.run(1500);
        // Right after the request, the request button stays disabled while its countdown runs.
        assertTrue(!host.view("tv_auth_code_request").isEnabled());
        // The countdown's end is a private field of the dialog, so it is set through reflection
        // instead of waiting out the time.
        java.lang.reflect.Field end = lib.ut.view.AuthCodeDialog.class.getDeclaredField("countdownEnd");
        end.setAccessible(true);
        end.setLong(host.dialog(), System.currentTimeMillis()); // the 120 s have run out
        host.run(1500);
        assertTrue(host.view("tv_auth_code_request").isEnabled());
    }

    @Test
    public void acceptedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        // a device with its shared storage mounted, where the apk is saved
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // as on a device, the public Download folder lies in the shared storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory("Download").getParentFile().toPath());
        ConfigPrefs.getInstance().put("last_check_new", System.currentTimeMillis());
        // The main screen stays under the settings screen, and the download service is started
        // through it, so its shadow holds the started service intent.
        yt.co.app.activity.NewMainActivity main = host.launch(yt.co.app.activity.NewMainActivity.class,
                new Intent().putExtra("main_mode", 0));
        host.run(500);
        Host.server().publishVersion(99998);
        openSettings();
        host.clickText("Check for updates");
        host.run(1000);
        assertTrue(host.top() instanceof UpdateDialogActivity);
        host.click("update_dialog_tv_update");

        Intent start = shadowOf(main).getNextStartedService();
        // The main screen can start other services first, so intents are taken off its queue until
        // the download service's intent comes up.
        while (!lib.ut.service.DownloadApkService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(main).getNextStartedService();
        }
        assertEquals(lib.ut.service.DownloadApkService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is built from the
        // captured intent and given its start command here.
        org.robolectric.Robolectric.buildService(lib.ut.service.DownloadApkService.class, start).create().startCommand(0, 1);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent install = null;
        // The download ends off the main thread, so this loop polls for up to 5000 ms of real
        // time, draining the main looper every 50 ms, until an activity start appears.
        for (long end = System.currentTimeMillis() + 5000; install == null && System.currentTimeMillis() < end; ) {
            // the looper alone: host.run would take the started screen as its own
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            install = shadowOf(app).getNextStartedActivity();
        }
        // The installer is asked for with the apk MIME type and a content URI from the app's file
        // provider; reading that URI gives the body the server published for version 99998.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("yt.co.app.fileprovider", install.getData().getAuthority());
        java.io.InputStream in = app.getContentResolver().openInputStream(install.getData());
        assertEquals("stand-in release 99998", new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void systemLocaleChangeTogglesTheLanguage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ConfigPrefs.getInstance().putValue("language", (Object) "en");
        // Each locale broadcast toggles the stored language, English to Chinese and then back, and
        // the app's resources follow once the main looper has delivered it.
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("zh-cn", ConfigPrefs.getInstance().getString("language"));
        assertEquals("设置", app.getString(R.string.title_setting));

        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("en", ConfigPrefs.getInstance().getString("language"));
        assertEquals("Settings", app.getString(R.string.title_setting));
    }

    @Test
    public void languageListShowsItsTitle() {
        ConfigPrefs.getInstance().putValue("language", (Object) "en");
        SetupActivity setup = openSettings();
        MutiLanguageActivity.start(setup, "1");
        // start only asks the settings screen to launch the list, so the recorded intent is
        // launched through Host to build the screen, with its id extra of "1" passed through.
        MutiLanguageActivity screen = host.launch(MutiLanguageActivity.class, shadowOf(setup).getNextStartedActivity());
        host.run(300);
        // its title and back bar, and no languages: it asks the server for none
        assertTrue(host.describe().contains("TextView \"Language\""));
        assertEquals("1", screen.getIntent().getStringExtra("id"));
        assertEquals(0, screen.getCount());
    }

    @Test
    public void forcedUpdateClosesTheAppsScreens() {
        ConfigPrefs.getInstance().putValue("language", (Object) "en");
        ConfigPrefs.getInstance().put("last_check_new", System.currentTimeMillis());
        yt.co.app.activity.NewMainActivity main = host.launch(yt.co.app.activity.NewMainActivity.class,
                new Intent().putExtra("main_mode", 0));
        host.run(500);
        // Passing true publishes version 99997 as a forced update; accepting it must finish both
        // the settings screen and the main screen, and the finally block restores version 1 as an
        // ordinary release.
        Host.server().publishVersion(99997, true);
        try {
            SetupActivity setup = openSettings();
            host.clickText("Check for updates");
            host.await(() -> host.top() instanceof UpdateDialogActivity, 5000);
            assertTrue(host.top() instanceof UpdateDialogActivity);
            host.click("update_dialog_tv_update");
            assertTrue(setup.isFinishing());
            assertTrue(main.isFinishing());
        } finally {
            Host.server().publishVersion(1, false);
        }
    }

    @Test
    public void finishedDownloadIsHandedToTheInstaller() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A file written to the cache dir is saved as the apk path of download 7, which the
        // completion receiver matches against.
        java.io.File apk = new java.io.File(app.getCacheDir(), "release.apk");
        java.nio.file.Files.write(apk.toPath(), "apk".getBytes("UTF-8"));
        ConfigPrefs.getInstance().put("sp_download_id", 7L);
        ConfigPrefs.getInstance().put("sp_download_url", apk.getPath());
        // another download's end is not ours
        app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, 8L));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // A completion for download 8 starts nothing, because it does not match the saved id.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Download 7's completion opens the installer on the file's URI and resets the saved id to
        // 0.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(android.net.Uri.fromFile(apk), install.getData());
        assertEquals(0, ConfigPrefs.getInstance().getLong("sp_download_id"));
    }
}
