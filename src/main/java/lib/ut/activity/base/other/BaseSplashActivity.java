/*
 * Splash base whose initParams only calls ConfigReset.getInstance, without running the parent's
 * initParams.
 */
package lib.ut.activity.base.other;

import lib.ut.model.config.ConfigReset;
import lib.ys.activity.SimpleSplashActivityEx;

public abstract class BaseSplashActivity extends SimpleSplashActivityEx {

    @Override
    public void initParams() {
        ConfigReset.getInstance();
    }

}
