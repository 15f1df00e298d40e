/*
 * Shared app constants on top of ConstantsEx: limits such as image count, page size and price, the
 * list separator, Chinese and English labels for "all" and "free" filter entries, app package and
 * activity class names, and shared-preference keys for a download.
 */
package lib.ut;

import lib.ys.ConstantsEx;

public interface AppConstants extends ConstantsEx
{
	String CONSTANTS_NAME = "Constants";

	int MAX_IMAGE_COUNT = 9;
	String PIC_APPEND_PARAM = "pic_append";
	int DEFAULT_PAGE_SIZE = 16;
	int GRID_COLUMNS = 6;
	String SEPARATOR = ",";

	String COUNTRY_CODE_CHINA = "86";

	int MAX_PRICE = 100000;

	String ALL_COUNTRIES_ZH = "全部";
	String ALL_COUNTRIES_EN = "All Country";

	String ALL_INDUSTRIES_ZH = "全部行业";
	String ALL_INDUSTRIES_EN = "All Industry";

	String ALL_SERVICES_ZH = "全部服务";
	String ALL_SERVICES_EN = "All Service";

	String FREE_COUNTRIES_ZH = "免费国家";
	String FREE_COUNTRIES_EN = "Free Country";

	String NONE_ID = "-1";

	String APP_PACKAGE = "yt.co.app";
	String MAIN_ACTIVITY_CLASS = "yt.co.app.activity.NewMainActivity";
	String BIZ_MAIN_ACTIVITY_CLASS = "ut.biz.activity.MainActivity";

	String SP_DOWNLOAD_ID_KEY = "sp_download_id";
	String SP_DOWNLOAD_URL_KEY = "sp_download_url";
}
