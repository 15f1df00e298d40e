/*
 * Lowercase action strings submit, rework and verify, compiled into callers.
 */
package lib.ut.model.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReviewAction {
    String SUBMIT = "submit";
    String REWORK = "rework";
	String VERIFY = "verify";
}
