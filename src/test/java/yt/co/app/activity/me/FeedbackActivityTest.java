/*
 * Signs in, opens the feedback screen and checks that an empty submit is refused with a toast. It
 * then checks that typed text is sent, thanked and followed by the screen finishing, with one new
 * feedback record on the server.
 */
package yt.co.app.activity.me;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lib.ut.model.Profile;
import yt.co.app.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback from the Me tab's feedback row: empty text is refused, sent text reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
        Host.endScreens();
        Profile.getInstance().logout();
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    @Test
    public void feedbackIsSentAndThanked() {
        host.signIn(200);
        FeedbackActivity screen = host.launch(FeedbackActivity.class);
        if (host.dialog() != null) {
            host.dialog().dismiss();
        }
        host.click("tv_submit");
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        // The count is taken after the empty submit, so the +1 check at the end covers only the
        // typed submission.
        int before = Host.server().records("feedback").size();

        host.type("feedback_content", "The search is slow");
        host.click("tv_submit");
        host.run(1000);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Exactly one record was added, so the submit was sent once.
        assertEquals(before + 1, Host.server().records("feedback").size());
    }
}
