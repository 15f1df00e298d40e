/*
 * Routes the user to the first unfinished setup screen or to the main screen. launchEntry checks
 * the shared Profile in a fixed order and opens the first matching screen, and launchRegisterFlow
 * routes from two UserPrefs flags. hasCompleteInfo reduces a profile to its approval flag for
 * callers such as the bid screen.
 */
package yt.co.app.filter;

import android.content.Context;
import android.content.Intent;

import lib.ut.model.Profile;
import lib.ut.model.config.GlConfig;
import lib.ut.prefs.UserPrefs;
import lib.ut.ui.UiUtil;

import yt.co.app.R;
import yt.co.app.activity.NewMainActivity;
import yt.co.app.activity.user.Register2Activity;
import yt.co.app.activity.user.Register3Activity;
import yt.co.app.activity.vip.VipSelectableActivity;

public class EntryRouter extends UiUtil {
    public static void launchEntry(Context context) {
        Profile profile = Profile.getInstance();
        Intent intent = new Intent();
        // Order matters: a missing registration code wins over a missing header URL, which wins
        // over having no VIPs, so a fresh profile starts at Register2Activity.
        if (profile.isRegistCodeEmpty()) {
            intent.setClass(context, Register2Activity.class);
        } else if (profile.isHeaderUrlEmpty()) {
            intent.setClass(context, Register3Activity.class);
        } else if (profile.hasNoVips()) {
            intent.setClass(context, VipSelectableActivity.class);
            // The country-select screen gets the continent list, the free continent from GlConfig,
            // mode 1 and its title as extras.
            intent.putExtra("data", GlConfig.getInstance().getContinents());
            intent.putExtra("selectable_extra", GlConfig.getInstance()
                    .getObject(GlConfig.Key.continent_free));
            intent.putExtra("mode", 1);
            intent.putExtra("title_id", R.string.title_country_select);
        } else {
            intent.setClass(context, NewMainActivity.class);
        }

        if (intent.getComponent() != null) {
            context.startActivity(intent);
        }
    }

    public static void launchRegisterFlow(Context context) {
        Intent intent = new Intent();
        if (UserPrefs.getInstance().isStep2Ignored()) {
            intent.setClass(context, Register2Activity.class);
        } else if (UserPrefs.getInstance().isStep3Ignored()) {
            intent.setClass(context, Register3Activity.class);
        }

        // When neither step flag is set, no class is chosen and nothing is started.
        if (intent.getComponent() != null) {
            context.startActivity(intent);
        }
    }

    public static boolean hasCompleteInfo(Profile profile) {

        // Returns true only for a non-null, approved profile; null yields false.
        if (profile != null && profile.isApproved()) {
            return true;
        }

        return false;
    }
}
