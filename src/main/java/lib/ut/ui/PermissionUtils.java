package lib.ut.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.List;

import lib.ys.AppEx;

/**
 * Runtime permissions: whether some of a list are still missing, asking for them, and the app's
 * system settings page (where the user grants what was denied for good).
 */
public class PermissionUtils {

    /**
     * The request code of request/requestPermissions without one.
     */
    public static final int REQUEST_CODE = 1001;

    /**
     * True when at least one of the permissions is not granted yet.
     */
    public static boolean needRequest(Context context, List<String> permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean needsRequest(Context context, List<String> permissions) {
        return needRequest(context, permissions);
    }

    public static boolean shouldRequest(Context context, List<String> permissions) {
        return needRequest(context, permissions);
    }

    public static boolean lacksPermissions(Context context, List<String> permissions) {
        return needRequest(context, permissions);
    }

    public static boolean hasDenied(Context context, List<String> permissions) {
        return needRequest(context, permissions);
    }

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean hasPermissions(Context context, List<String> permissions) {
        return !needRequest(context, permissions);
    }

    /**
     * Asks for the permissions not granted yet; the answer comes to the activity's
     * onRequestPermissionsResult with the given request code.
     */
    public static void requestPermissions(Activity activity, List<String> permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
    }

    public static void requestPermissions(Activity activity, List<String> permissions) {
        requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public static void request(Activity activity, List<String> permissions) {
        requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * Opens the system settings page of this app.
     */
    public static void openSettings() {
        Context context = AppEx.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
