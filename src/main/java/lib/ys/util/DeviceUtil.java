package lib.ys.util;

import android.provider.Settings;

import lib.ys.AppEx;

public class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * The device's ANDROID_ID, or "" when it has none.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppEx.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
