package lib.ys.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Starts activities from an Activity, a support Fragment or any other Context (then as a new task).
 */
public class IntentUtil {

    private IntentUtil() {
    }

    public static void start(Object from, Intent intent, Bundle... options) {
        Bundle o = options != null && options.length > 0 ? options[0] : null;
        if (from instanceof Activity) {
            ((Activity) from).startActivity(intent, o);
        } else if (from instanceof Fragment) {
            ((Fragment) from).startActivity(intent, o);
        } else if (from instanceof Context) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Context) from).startActivity(intent, o);
        } else {
            throw new IllegalArgumentException("cannot start an activity from " + from);
        }
    }

    /**
     * For a result; from a plain Context (no result possible) it starts as a new task.
     */
    public static void start(Object from, Intent intent, int requestCode, Bundle... options) {
        Bundle o = options != null && options.length > 0 ? options[0] : null;
        if (from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, requestCode, o);
        } else if (from instanceof Fragment) {
            ((Fragment) from).startActivityForResult(intent, requestCode, o);
        } else {
            start(from, intent, o);
        }
    }
}
