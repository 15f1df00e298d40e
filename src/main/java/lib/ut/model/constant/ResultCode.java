/*
 * Result codes 0 to 3 plus UNKNOWN, which uses -999 to stay outside that range.
 */
package lib.ut.model.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResultCode {
	int UNKNOWN = -999;  //未知错误
    int FIRST   = 0;
    int SECOND  = 1;
    int THIRD   = 2;
	int FOURTH  = 3;
}
