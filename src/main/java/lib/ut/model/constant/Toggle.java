/*
 * Two int constants: FIRST is 0 and SECOND is 1.
 */
package lib.ut.model.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Toggle {
    int FIRST  = 0;
    int SECOND = 1;
}
