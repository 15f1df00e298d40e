package lib.ys.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    private DateUtil() {
    }

    /**
     * Milliseconds since the epoch, in the device's time zone, with a SimpleDateFormat pattern.
     */
    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A length of time in milliseconds, e.g. 65000 with "mm:ss" gives "01:05".
     */
    public static String formatDuration(long millis, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }
}
