/*
 * Page name strings, each the lowercase form of its constant name. DEMAND_EDIT shares its text
 * with CacheKey.DEMAND_EDIT, so the two must not be mixed if their values are ever compared.
 */
package lib.ut.model.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PageName {
    String DEMAND_EDIT             = "demand_edit";
    String PROFILE                 = "profile";
    String SERV_HALL               = "serv_hall";
    String CHAT_AV                 = "chat_av";
    String CHAT_SERV_UM            = "chat_serv_um";
    String VIP_COUNTRIES           = "vip_countries";
    String MAIN_CALC               = "main_calc";
    String MAIN_HOME_INFO          = "main_home_info";
    String PUBLISH_DEMAND_DETAIL   = "publish_demand_detail";
}
