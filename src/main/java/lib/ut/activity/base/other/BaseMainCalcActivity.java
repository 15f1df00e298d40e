/*
 * Base activity that keeps one static flag, set in onCreate and cleared in onDestroy of any
 * instance, so other code can ask isActive whether such a screen is running.
 */
package lib.ut.activity.base.other;

import android.os.Bundle;

import lib.ut.activity.base.BaseActivity;

public abstract class BaseMainCalcActivity extends BaseActivity {

    private static boolean active = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        active = true;
    }

    public static boolean isActive() {
        return active;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

}
