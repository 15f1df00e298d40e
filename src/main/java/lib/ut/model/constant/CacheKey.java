/*
 * Groups the string keys used for cached values. With SOURCE retention the annotation type exists
 * only in source, while the constants are compiled into the code that uses them.
 */
package lib.ut.model.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CacheKey {
	/**
	 * Every value here is distinct, and it must stay so: two keys sharing a string would read and
	 * write the same cached entry.
	 */
	String TIMESTAMP_GL = "timestamp_gl";
	String TIMESTAMP_TOPIC = "timestamp_topic";
	String TIMESTAMP_SUBSCRIBE = "timestamp_subscribe";
	String TIMESTAMP_TOPIC_WIN_SER = "timestamp_topic_win_ser";

	String TIMESTAMP_ATT_TAG = "timestamp_att_tag";
	String TIMESTAMP_NATION_TAG = "timestamp_nation_tag";
	String TIMESTAMP_CITY = "timestamp_city";
	String TIMESTAMP_CITY_FOREIGN = "timestamp_city_foreign";

	String SINGLE_CONFIG = "single_config";
	String LANGUAGE = "language";
	String INVITE_INFO = "invite_info";

	String FIRST_LOGIN = "first_login";
	String FIRST_SHOW_STATE = "first_show_state";
	String LOGIN_TYPE = "login_type";
	String LAST_USER_UPDATE = "last_user_update";

	String LAST_CHECK_NEW = "last_check_new";
	String SHOW_NEW_TIPS = "show_new_tips";
	String VERSION_CODE_CACHE = "version_code_cache";


	/**
	 * DEMAND_EDIT has the same text as PageName.DEMAND_EDIT, but the two belong to separate sets
	 * of names.
	 */
	String DEMAND_EDIT = "demand_edit";
	String SP_DOWNLOAD_ID = "sp_download_id";
	String SP_DOWNLOAD_URL = "sp_download_url";
	String BANK_CARD = "bank_card";
	String SEARCH_HISTORY = "search_history"; //搜索记录
	String REFRESH_VIDEO_CONSULT_LIST = "refresh_video_consult_list";

	String SESSION_ID = "session_id";
}
