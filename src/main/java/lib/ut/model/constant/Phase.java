/*
 * Four int constants, 1 to 4 in declaration order.
 */
package lib.ut.model.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Phase {
    int FIRST = 1;
	int SECOND = 2;
	int THIRD = 3;
	int FOURTH = 4;
}
