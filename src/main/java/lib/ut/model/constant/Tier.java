/*
 * Three int constants, 0 to 2 in declaration order.
 */
package lib.ut.model.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Tier {
    int FIRST = 0;
	int SECOND = 1;
	int THIRD = 2;
}
