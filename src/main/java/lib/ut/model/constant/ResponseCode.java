/*
 * Response codes in steps of 100, from 0 for FIRST up to 700 for EIGHTH.
 */
package lib.ut.model.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResponseCode {
    int FIRST  = 0;
    int SECOND = 100;
    int THIRD  = 200;
    int FOURTH = 300;
    int FIFTH  = 400;
    int SIXTH  = 500;
    int SEVENTH  = 600;
    int EIGHTH  = 700;
}
