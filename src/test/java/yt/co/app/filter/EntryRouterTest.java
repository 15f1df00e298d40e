/*
 * Checks EntryRouter's choice of the first screen from the Profile singleton, reading the started
 * activity off a plain Robolectric activity. The first test fills one more Profile field at each
 * step, so the route moves from the registration code step to the avatar step, then to VIP
 * countries and finally to the main screen; the order of the puts matters. Stores are forgotten
 * before and after each test so no profile field carries over between tests.
 */
package yt.co.app.filter;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import lib.ut.model.GroupVip;
import lib.ut.model.Profile;
import yt.co.app.Host;
import yt.co.app.activity.NewMainActivity;
import yt.co.app.activity.user.Register2Activity;
import yt.co.app.activity.user.Register3Activity;
import yt.co.app.activity.vip.VipSelectableActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first screen after a login, chosen from the Profile: registration code, then avatar, then
 * VIP countries, each missing one sending the user to its step; a complete profile goes to the
 * main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryRouterTest {

    private Activity from;
    private Profile profile;

    @After
    public void forget() {
        Host.forgetStores();
    }

    @Before
    public void setUp() {
        Host.forgetStores();
        profile = Profile.getInstance();
        // Every test routes a profile of user_type 100.
        profile.put(Profile.ProfileField.user_type, 100);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads and consumes the started activity's class name; it throws a NullPointerException if
     * launchEntry started nothing.
     */
    private String route() {
        EntryRouter.launchEntry(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void eachMissingStepWinsOverTheLaterOnes() {
        assertEquals(Register2Activity.class.getName(), route());

        profile.put(Profile.ProfileField.registcode, "R1");
        assertEquals(Register3Activity.class.getName(), route());

        profile.put(Profile.ProfileField.header_url, "http://h/1.png");
        EntryRouter.launchEntry(from);
        Intent vip = shadowOf(from).getNextStartedActivity();
        assertEquals(VipSelectableActivity.class.getName(), vip.getComponent().getClassName());
        // The VIP step opens the selection in mode 1, the same mode VipDisplayActivity's footer
        // button uses.
        assertEquals(1, vip.getIntExtra("mode", 0));

        ArrayList<GroupVip> vips = new ArrayList<>();
        // A single empty GroupVip in vips is enough for the VIP step to count as done.
        vips.add(new GroupVip());
        profile.put(Profile.ProfileField.vips, vips);
        assertEquals(NewMainActivity.class.getName(), route());
    }

    @Test
    public void onlyAnApprovedProfileHasCompleteInfo() {
        // null counts as incomplete, and so does a profile with only user_type set, until state is
        // 1.
        assertFalse(EntryRouter.hasCompleteInfo(null));
        assertFalse(EntryRouter.hasCompleteInfo(profile));
        profile.put(Profile.ProfileField.state, 1);
        assertTrue(EntryRouter.hasCompleteInfo(profile));
    }
}
