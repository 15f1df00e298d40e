/*
 * Converts between hours, minutes, seconds and milliseconds with TimeUnit. On overflow TimeUnit
 * stops at the Long limits instead of wrapping.
 */
package lib.ys.util;

import java.util.concurrent.TimeUnit;

public class TimeUtil {

    private TimeUtil() {
    }

    public static long secondsToMillis(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    public static long minutesToMillis(long minutes) {
        return TimeUnit.MINUTES.toMillis(minutes);
    }

    public static long hoursToMillis(long hours) {
        return TimeUnit.HOURS.toMillis(hours);
    }

    /**
     * Whole hours in a length of milliseconds.
     */
    public static long toHours(long millis) {
        // Rounds toward zero: 5399999 ms gives 1 hour.
        return TimeUnit.MILLISECONDS.toHours(millis);
    }
}
