/*
 * String names for three click events, compiled into callers as constants.
 */
package lib.ut.model.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ClickEvent {
	String CU_CLICK_CALLUM = "cu_click_callum";
	String CU_CLICK_CREATEDEMAND = "cu_click_createdemand";
	String CU_CLICK_PUSHLISHDEMAND = "cu_click_pushlishdemand";
}
