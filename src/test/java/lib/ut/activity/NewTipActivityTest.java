/*
 * Opens the guide, checks that opening it has cleared the show_new_tips preference, moves the
 * pager to index 1, which is the page the test treats as the last, taps the start text and expects
 * the screen to finish.
 */
package lib.ut.activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.ut.prefs.ConfigPrefs;
import yt.co.app.Host;
import yt.co.app.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The beginner's guide (a manifest screen): one page a picture, the last one with the start button. */
@RunWith(RobolectricTestRunner.class)
public class NewTipActivityTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.server();
    }

    @Test
    public void lastPageStartsTheApp() {
        NewTipActivity tips = host.launch(NewTipActivity.class);
        host.run(300);
        // After 300 ms of running, the flag must already read false.
        assertFalse(ConfigPrefs.getInstance().getBoolean("show_new_tips"));
        ((android.support.v4.view.ViewPager) tips.findViewById(R.id.vp)).setCurrentItem(1);
        host.run(300);
        host.clickText(tips.getString(R.string.new_tip_start));
        assertTrue(tips.isFinishing());
    }
}
