package lib.utsns.common.util;

import android.content.Context;

/**
 * Facts about the device's screen.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }
}
