/*
 * A single int constant, FIRST, equal to 1.
 */
package lib.ut.model.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Step {
    int FIRST  = 1;
}
