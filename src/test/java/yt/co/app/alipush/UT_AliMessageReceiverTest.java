/*
 * Checks how an opened push notification is routed to a screen inside a Robolectric application.
 * The opened helper builds the push service's opened-notification broadcast, first asserts that
 * the manifest resolves it to UT_AliMessageReceiver, then calls onReceive directly and returns the
 * next activity the application was asked to start. Whether NewMainActivity is already running
 * decides between the splash screen and the target page, so the order of launches inside a test
 * matters. Other tests cover malformed payloads, the vendor-channel popup activity, the manifest
 * entries the push SDK expects, and binding the push account to the signed-in uid.
 */
package yt.co.app.alipush;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import lib.ut.activity.SetupActivity;
import lib.ut.activity.WebViewActivity;
import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;
import yt.co.app.Host;
import yt.co.app.activity.MainSplashActivity;
import yt.co.app.activity.NewMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening the app from a push: the push service hands the opened notification to the receiver. */
@RunWith(RobolectricTestRunner.class)
public class UT_AliMessageReceiverTest {

    private final Host host = new Host();
    private Application app;

    @Before
    public void setUp() {
        // Screens are ended both before and after each test and the session is logged out, so no
        // test inherits a running NewMainActivity, which would change where a push is routed.
        Host.server();
        Host.endScreens();
        Profile.getInstance().logout();
        // Writes the current time to last_check_new in ConfigPrefs before every test, so each test
        // starts with that preference present.
        ConfigPrefs.getInstance().put("last_check_new", System.currentTimeMillis());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    /** The push service's broadcast of an opened notification, delivered to the declared receiver. */
    private Intent opened(String extraMap) {
        // setPackage keeps the broadcast's resolution inside this app's own manifest.
        Intent push = new Intent("com.alibaba.push2.action.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("type", "notification_opened").putExtra("title", "News").putExtra("extraMap", extraMap);
        // Fails at once if the manifest stops mapping this action to the receiver, since the
        // direct onReceive call below would pass regardless of the manifest.
        assertEquals(UT_AliMessageReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(push, 0).get(0).activityInfo.name);
        new UT_AliMessageReceiver().onReceive(app, push);
        // getNextStartedActivity takes the queued start off the queue, so each call sees only what
        // this push started; it returns null when nothing was started, which badPushOpensNothing
        // relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Embeds the inner JSON as a string value, so its quotes are escaped; for example pushOf(1,
     * "") gives {"message":"{\"msgType\":1,\"url\":\"\"}"}.
     */
    private static String pushOf(int msgType, String url) {
        String inner = "{\"msgType\":" + msgType + ",\"url\":\"" + url + "\"}";
        return "{\"message\":\"" + inner.replace("\"", "\\\"") + "\"}";
    }

    @Test
    public void pushOpensThePageOrTheMainScreen() {
        // main screen not up: through the splash
        Intent next = opened(pushOf(3, "http://example.com/a.html"));
        // With no main screen up, even a msgType 3 page push goes through MainSplashActivity.
        assertEquals(new ComponentName(app, MainSplashActivity.class), next.getComponent());

        // Once NewMainActivity is running, the same msgType 3 push opens WebViewActivity directly
        // and a msgType 1 push brings NewMainActivity forward.
        host.launch(NewMainActivity.class, new Intent().putExtra("main_mode", 0));
        host.run(500);
        next = opened(pushOf(3, "http://example.com/a.html"));
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        next = opened(pushOf(1, ""));
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void badPushOpensNothing() {
        // Neither a message that is not JSON nor a payload without a message starts any activity.
        assertNull(opened("{\"message\":\"not json\"}"));
        assertNull(opened("{}"));
        // nor through a vendor channel
        ThirdPushPopupActivity popup = host.launch(ThirdPushPopupActivity.class,
                new Intent(app, ThirdPushPopupActivity.class).putExtra("extraMap", "not json"));
        // The vendor popup given an unparsable extraMap also starts nothing.
        assertNull(shadowOf(popup).getNextStartedActivity());
    }

    /** Declared as the push SDK expects: the intent service takes the pushes, the vendor channels may open the popup. */
    @Test
    public void pushPartsAreDeclared() throws Exception {
        // The push SDK's receive action must resolve to UT_AliMessageIntentService within this
        // package.
        Intent push = new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName());
        assertEquals(UT_AliMessageIntentService.class.getName(),
                app.getPackageManager().queryIntentServices(push, 0).get(0).serviceInfo.name);
        // The popup must be exported so vendor channels outside the app can start it.
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, ThirdPushPopupActivity.class), 0).exported);
    }

    @Test
    public void pushAccountIsBoundAtLoginAndUnboundAtLogout() {
        // Signing in binds the push account to the profile uid; the Setup screen's footer button
        // then logs out and leaves no bound account.
        host.signIn(100);
        CloudPushService push = PushServiceFactory.getCloudPushService();
        assertEquals(Profile.getInstance().getUid(), push.getBoundAccount());
        host.launch(NewMainActivity.class, new Intent().putExtra("main_mode", 0));
        host.run(500);
        host.launch(SetupActivity.class);
        // SetupActivity may show a dialog when it opens; it is dismissed so the footer click
        // reaches the button.
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.click("btn_footer_tv");
        host.run(500);
        assertNull(push.getBoundAccount());
    }

    @Test
    public void vendorChannelOpensTheSplashWithTheMessage() {
        String inner = "{\"msgType\":3,\"url\":\"http://example.com/b.html\"}";
        // Same escaped form as pushOf, built inline so the test can later compare against the
        // unescaped inner JSON.
        Intent i = new Intent(app, ThirdPushPopupActivity.class)
                .putExtra("extraMap", "{\"message\":\"" + inner.replace("\"", "\\\"") + "\"}");
        ThirdPushPopupActivity popup = host.launch(ThirdPushPopupActivity.class, i);
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(MainSplashActivity.class.getName(), next.getComponent().getClassName());
        // The popup forwards only the inner message, unescaped, under push_message, not the whole
        // extraMap.
        assertEquals(inner, next.getStringExtra("push_message"));
    }
}
