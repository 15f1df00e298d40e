/*
 * Two int constants: FIRST is 1 and SECOND is 2.
 */
package lib.ut.model.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Pair {
    int FIRST = 1;
	int SECOND = 2;
}
