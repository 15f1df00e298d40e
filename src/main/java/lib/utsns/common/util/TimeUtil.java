package lib.utsns.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of posts as the timeline shows them.
 */
public class TimeUtil {

    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private TimeUtil() {
    }

    /**
     * How long ago the time (seconds since 1970) was: 刚刚 under a minute, then minutes, hours,
     * days up to a week, else the date (yyyy-MM-dd).
     */
    public static String getTimeAgo(long seconds) {
        long ago = System.currentTimeMillis() / 1000 - seconds;
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        } else if (ago < 7 * DAY) {
            return ago / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
