/*
 * Date and time patterns that use slashes between date parts; HH means the hour on a 24-hour
 * clock.
 */
package lib.ut.model.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DateFormat {
    String DATE_TIME_FULL = "yyyy/MM/dd HH:mm:ss";
    String TIME_SHORT = "HH:mm";
    String MONTH_DAY  = "MM/dd";
	String DATE       = "yyyy/MM/dd";
}
