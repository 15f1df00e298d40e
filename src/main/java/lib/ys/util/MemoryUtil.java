/*
 * Reads app and device facts through the application context held by AppEx: package version and
 * label, heap headroom, external storage state and connectivity. Package lookups go through one
 * helper that turns a missing package into null, and the version getters then return 0 or an empty
 * string.
 */
package lib.ys.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import lib.ys.AppEx;

/**
 * The app's package facts, memory, storage and network state.
 */
public class MemoryUtil {

    /**
     * Below this many free bytes of heap, hasMemory is false.
     */
    private static final long LOW_MEMORY_BYTES = 4L * 1024 * 1024;

    private MemoryUtil() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The app's label.
     */
    public static String getTitle() {
        Context c = AppEx.getContext();
        ApplicationInfo info = c.getApplicationInfo();
        return String.valueOf(c.getPackageManager().getApplicationLabel(info));
    }

    public static long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * True while the heap can still grow by more than a few megabytes.
     */
    public static boolean hasMemory() {
        Runtime r = Runtime.getRuntime();
        // Used heap is total minus free, and headroom is the maximum heap minus that. With a 256
        // MB maximum, 100 MB total and 20 MB free, 176 MB remain, well above the 4 MB limit.
        long free = r.maxMemory() - (r.totalMemory() - r.freeMemory());
        return free > LOW_MEMORY_BYTES;
    }

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppEx.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as unavailable.
        return info != null && info.isConnected();
    }

    private static PackageInfo getPackageInfo() {
        Context c = AppEx.getContext();
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
