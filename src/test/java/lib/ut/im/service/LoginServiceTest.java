/*
 * Robolectric tests that sign account 100 in through the Host helper and then check, through
 * Services, which IM services have come up. Each test first calls Host.server and Host.endScreens,
 * then signs in before Services follows the host. The second test then posts an event on the
 * shared EventBus and reads the intent that follows from the Robolectric application shadow.
 */
package lib.ut.im.service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yt.co.app.Accounts;
import yt.co.app.Host;
import yt.co.app.Services;

import static org.junit.Assert.assertNotNull;

/** The IM login that the app's login starts (IMManager.startLoginService): a success starts MessageService. */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    @Test
    public void signingInLogsInToImAndStartsTheMessageService() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        Accounts.signIn(host, 100);
        Services services = new Services();
        services.follow(host);
        assertNotNull(services.get(LoginService.class));
        // Services follows the host a second time before MessageService is checked, so that
        // assertion comes only after LoginService has been seen.
        services.follow(host);
        assertNotNull(services.get(MessageService.class));
    }

    /** A profile's chat button posts event 19 with the profile; AVService opens the one-to-one chat. */
    @Test
    public void aProfilesChatButtonOpensTheChat() {
        Host.server();
        Host.endScreens();
        Host host = new Host();
        Accounts.signIn(host, 100);
        Services services = new Services();
        services.follow(host);
        assertNotNull(services.get(AVService.class));
        lib.ut.model.Profile provider = new lib.ut.model.Profile();
        // The profile carries nothing but a uid, taken as the first entry of the array
        // Accounts.other(1) returns.
        provider.put(lib.ut.model.Profile.ProfileField.uid, Accounts.other(1)[0]);
        lib.ut.stats.EventBus.getInstance().post(19, provider);
        // getNextStartedActivity gives null when nothing was started, so the assertNotNull below
        // checks that some screen opened before its class is compared.
        android.content.Intent chat = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertNotNull(chat);
        org.junit.Assert.assertEquals(lib.ut.im.activity.ChatSingleActivity.class.getName(), chat.getComponent().getClassName());
    }
}
