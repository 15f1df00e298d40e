/*
 * Error codes 100 to 104, given in declaration order to FIRST through FIFTH.
 */
package lib.ut.model.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCode {
    int FIRST = 100;
    int SECOND = 101;
    int THIRD = 102;
    int FOURTH = 103;
    int FIFTH = 104;

}
