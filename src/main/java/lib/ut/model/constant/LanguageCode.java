/*
 * Lowercase language code strings for Chinese and English.
 */
package lib.ut.model.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LanguageCode {
    String ZH_CN  = "zh-cn"; // 中文
    String     EN = "en";    // 英文
}
