/*
 * Mode values in which THIRD is 4 and FOURTH is 3, so the values do not follow the order of the
 * names.
 */
package lib.ut.model.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Mode {
	int FIRST = 1;
	int SECOND = 2;
	int THIRD = 4;
	int  FOURTH = 3;
}
