/*
 * Builds the network requests the app sends to its backend servers, as NetworkRequest objects made
 * with the networking library's RequestBuilder. Each public method starts from a private factory
 * that chooses the API, web or fallback base URL and the HTTP method. The factory also attaches
 * the shared device, version and language parameters from commonParams, plus the access token and
 * user type when logged in, and the stored cookies. The method then adds its own keys and calls
 * build. The annotation types only hold parameter-name constants. The two nested updater classes
 * gather many optional profile or registration fields into a single POST before build is called.
 */
package lib.ut.api;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import lib.network.model.NetworkRequest;
import lib.network.model.NetworkRequest.RequestBuilder;
import lib.network.param.NameValuePair;
import lib.ut.model.Profile;
import lib.ut.model.VideoConsultation.VideoBooking;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.ui.CookieUtil;
import lib.ut.ui.UiUtil;
import lib.ys.util.DeviceUtil;
import lib.ys.util.MemoryUtil;
import lib.ys.util.StringUtils;

/**
 * Holds only static factory methods and no fields of its own. Each request therefore reads the
 * profile, preferences and cookies at the moment it is built, and a request built earlier does not
 * pick up later changes such as a login.
 */
public class ApiRequests {

    /**
     * Keys that commonParams and commonQueryString attach to requests. Despite the type's name,
     * they are sent as request parameters, not HTTP headers. Members of an annotation type are
     * implicitly public static final constants, so each of these types works as a plain table of
     * strings.
     */
    private @interface CommonHeaderParams {
        String DEVICE_OS       = "device_os";    //用户设备OS
        String APPVERSION_CODE = "appversion_code";  //客户端app当前版本
        String LANGUAGE        = "language"; //当前语言
        String DEVICE_ID       = "device_id"; //当前设备id
        String ACCESS_TOKEN = "access_token";  //用户token
        String USER_TYPE    = "user_type";    //用户类型
        String S            = "s";
        String APP_TYPE     = "app_type";
        String TYPE         = "type";
    }

    /**
     * Parameter names for the demand, bid, service and contract endpoints. The same literal can
     * appear in several of these key types; country_id, for example, appears in five of them.
     * Editing one constant therefore renames the key only where that particular constant is used.
     */
    private @interface DemandParams {
        String COUNTRY_ID       = "country_id";
        String DEMAND_ID        = "demand_id";
        String DEMAND_CATEGORY_ID = "demand_category_id";
        String DESC             = "desc";
        String DESC_TRANSLATE   = "desc_translate";
        String PICS             = "pics";
        String DEMAND_STATUS_ID = "demand_status_id";
        String AMOUNT   = "amount";
        String SERVICE_ID = "service_id";
        String BID_ID     = "bid_id";
        String SERVICE_TYPE = "service_type";
        String SERVICE_TYPE_ID = "service_type_id";
        String START_TIME = "start_time";
        String DURATION   = "duration";
        String GROUP_ID   = "group_id";
        String SERVICE_PROVIDER_UID = "service_provider_uid";
        String ID           = "id";
        String AGREE        = "agree";
        String END_TIME     = "end_time";
        String SERVICE_TYPE_IDS = "service_type_ids";
        String SEV_ID       = "sev_id";
        String DETAIL       = "detail";
    }
    /**
     * The only public key table in this class. Callers elsewhere can use these constants to build
     * the NameValuePair lists that updateUserFields, addRegUrl and editServiceDetail pass through
     * unchanged.
     */
    public  @interface UserFieldParams {
        String CNAME            = "cname";
        String OPEN_TIME        = "open_time";
        String OPEN_TIME_EN     = "open_time_en";
        String EMAIL            = "email";
        String COMPANY_EMAIL    = "company_email";
        String LANGUAGE         = "language";
        String SERVICE_LANGUAGE = "service_language";
        String SERVICE_LANGUAGE_EN = "service_language_en";
        String LANGUAGE_EN      = "language_en";
        String UID_PROVIDER     = "uid_provider";
        String TAX_NO           = "tax_no";
        String TELEPHONE        = "telephone";
        String ADV_TAG_IDS      = "adv_tag_ids";
        String LOGO_URL         = "logo_url";
        String CARD_URL         = "card_url";
        String PID              = "pid";
        String ZB_COUNTRY_ID    = "zb_country_id";
        String ZB_CITY_ID       = "zb_city_id";
        String ZB_ADDRESS       = "zb_address";
        String COMPANY_UNDER    = "company_under";
        String NATION           = "nation";
        String LIKE_SEV         = "like_sev";
        String LIKE_COUNTRY     = "like_country";
        String TAGS             = "tags";
        String USER_TYPE        = "user_type";
        String SERVICE_TYPE_IDS = "service_type_ids";
        String STATUS           = "status";
        /**
         * These three keys are camel case, unlike their neighbours. enterpriseResetPwd sends the
         * first two.
         */
        String PASSWORD_OLD     = "passwordOld";
        String PASSWORD_NEW     = "passwordNew";
        String PASSWORD_NEW_AGAIN = "passwordNewAgain";
        String MOBILE           = "mobile";
        String PWD              = "pwd";
        String USER_NAME        = "user_name";
        String CHECK_CODE       = "check_code";           //获取的验证码
        String VALI_CODE        = "vali_code";           //获取的验证码
        String INVITE_CODE      = "invite_code";
        String UID              = "uid";
        String SKIP_CHECK_CODE  = "skip_check_code";     //是否需要检查验证码
        String HEADER_URL       = "header_url";
        String REGIST_CODE      = "regist_code";
        String BUY_COUNTRY      = "buy_country";
        String COUNTRY_ID       = "country_id";
        String COUNTRY          = "country";
        String CITY             = "city";
        String CITY_ID          = "city_id";
        String ADDR             = "addr";
        String ADDRESS          = "address";
        String REAL_NAME        = "real_name";
        String CORPORATION      = "corporation";
        String STEP             = "step";
        String CURRENCY         = "currency";
        String REG_URL          = "reg_url";
        String INVEST_TYPE      = "invest_type";
        String COMPANY_TYPE     = "company_type";
        String SERVICE_TYPE     = "service_type";
        String ENAME            = "ename";
    }

    /**
     * Keys for the two bank-card methods. CART_LINKMAN is spelled with "cart", and the server
     * receives that literal exactly as written.
     */
    private @interface BankCardParams {
        String CARD_NUMBER    = "card_number";
        String CARD_USER_NAME = "card_user_name";
        String CARD_BANK_NAME = "card_bank_name";
        String CODE           = "code";
        String CARD_TYPE      = "card_type";
        String CART_LINKMAN   = "cart_linkman";
        String CONTACT_NUMBER = "contact_number";
        String CONTACT_EMAIL  = "contact_email";
        String CURRENCY       = "currency";
        String SWIFT          = "swift";
        String ADDRESS        = "address";
        String BANK_ADDRESS   = "bank_address";
    }

    private @interface BidOperateParams {
        String ACTION   = "action";
        String PASS     = "pass";
    }


    /**
     * Generic keys shared by the list, search and profile-space calls. CODE and TYPE here hold the
     * same literals as keys in other tables.
     */
    private @interface CommonParams {
        String ID               = "id";
        String PAGE             = "page";
        String PAGE_SIZE        = "pagesize";
        /**
         * Holds the same literal as PAGE_SIZE, so selfIntroList, which uses this constant, still
         * sends the key pagesize.
         */
        String PAGE_SIZE_ALT    = "pagesize";
        String TIMESTAMP        = "timestamp";
        String COUNTRY_ID       = "country_id";
        String USE        = "use";
        String COLUMN_ID        = "column_id";
        String NAME             = "name";
        String JOB              = "job";
        String INTRO            = "intro";
        String YEAR             = "year";
        String CONTENT_JSON     = "content_json";
        String S_TYPE           = "s_type";
        String KEYWORD          = "keyword";
        String CODE             = "code";
        String TYPE             = "type";
        String CONTENT          = "content";
    }

    /**
     * Keys of the body that uploadImage builds: the file extension, the Base64 file data and the
     * signature. This table is protected rather than private, so classes in the same package and
     * subclasses can reach it.
     */
    protected @interface UploadParams {
        String FEXT  = "fext";
        String FDATA = "fdata";
        String SIG   = "sig";
    }

    /**
     * Keys for the order, payment and invoice calls. businessDemandList also borrows AREA from
     * this table.
     */
    private @interface OrderParams {
        String TYPE         = "type";
        String NEW_TYPE     = "new_type";
        String STATUS_ID    = "status_id";
        String UID          = "uid";
        String ORDER_ID     = "order_id";
        String AREA         = "area";
        String GOODS_NAME   = "goods_name";
        String GOODS_ID     = "goods_id";
        String ORDER_TYPE   = "order_type";
        String PRICE        = "price";
        String PAY_TYPE     = "pay_type";
        String INVOICE_TYPE = "invoice_type";
        String INVOICE_TITLE = "invoice_title";
        String TAX_NUMBER   = "tax_number";
        String BANK_NAME    = "bank_name";
        String BANK_CODE    = "bank_code";
        String REG_ADDRESS  = "reg_address";
        String REG_PHONE    = "reg_phone";
        String TAX_PICIMAGE = "tax_picimage";
        String TAX_CERTIMAGE = "tax_certimage";
        String TAX_CONTACT  = "tax_contact";
        String TAX_MOBILE   = "tax_mobile";
        String TAX_ADDRESS  = "tax_address";
        String CERTPIC      = "certpic";
        String BILLING_TYPE = "billing_type";
        String TAX_EMAIL    = "tax_email";
    }

    private @interface QuickServiceParams {
        String USER_TYPE      = "user_type";
        String COUNTRY_ID     = "country_id";
        String COLUMN_ID      = "column_id";
        String DEMAND_CATEGORY_ID = "demand_category_id";
    }

    private @interface InviteParams {
        String USER_NAME    = "user_name";
        String MOBILE       = "mobile";
        String AGREE        = "agree";
        String MAIN_UID     = "main_uid";
    }

    private @interface InvestListParams {
        String INV_TYPE = "inv_type";
        String SORT = "sort";
    }

    private @interface SortParams {
        String SORT = "sort";
    }


    private @interface ColumnParams {
        String COLUMN_ID = "column_id";
    }

    private @interface PubAreaParams {
        String PUB_AREA = "pub_area";
    }

    private @interface NewsParams {
        String NEWS = "news";
    }

    private @interface CountryListParams {
        String COUNTRY_ID = "country_id";
        String HID        = "hid";
        String CHANNEL_ID = "channel_id";
    }


    /**
     * Keys used only by appSearch. Page and page size have the same literals as in CommonParams.
     */
    private @interface SearchParams {
        String PAGE = "page";
        String PAGE_SIZE = "pagesize";
        String W = "w";
        String C = "c";
    }

    private @interface FeedbackParams {
        String CONTENT = "content";
        String FEEDBACK_TYPE = "feedback_type";
    }

    private @interface EvaluateParams {
        String UNIT = "unit";
        String STATE = "state";
    }

    private @interface RoleMessageParams {
        String TYPE             = "type";
        String UID              = "uid";
        String RESOURCES_ID     = "resources_id";
        String RESOURCES        = "resources";
        String NAME             = "name";
        String CNAME            = "cname";
        String MOBILE           = "mobile";
        String QUESTION         = "question";
    }

    private @interface ReportParams {
        String COME_UID = "come_uid";
        String TO_UID   = "to_uid";
        String TYPE     = "type";
        String TYPE_NAME = "type_name";
    }

    private @interface NewsFeedbackParams {
        String NEWS_ID  = "news_id";
        String TYPE     = "type";
        String CONTENT  = "content";
    }

    /**
     * Camel-case keys used by the meeting, expert and instant-message calls. Every method that
     * uses them builds its request with webGetRequest or webPostRequest, so these keys go to the
     * web base URL.
     */
    private @interface MeetingParams {
        String EXPERT_TYPE = "expertType";
        String EXPERT_COUNTRY = "expertCountry";
        String FROM_ID = "fromId";
        String TO_ID = "toId";
        String ID = "id";
        String START_TIME = "startTime";
        String MEETING_DESC = "meetingDesc";
        String TYPE = "type";
        String MSG_TYPE = "msgType";
        String MSG_CONTENT = "msgContent";
        String MEETING_ID = "meetingId";
        String EXTRA = "extra";
    }

    //region getters
    private static RequestBuilder userPostRequest(String path) {
        return cookiePostRequest(path);
    }

    private static RequestBuilder userGetRequest(String path) {
        return cookieGetRequest(path);
    }

    private static RequestBuilder apiPostRequest(String path) {
        return cookiePostRequest(path);
    }

    private static RequestBuilder apiGetRequest(String path) {
        return cookieGetRequest(path);
    }

    private static RequestBuilder cookieGetRequest(String path) {
        // Forms the URL by plain string concatenation of the base URL and path, adding no
        // separator. commonParams and CookieUtil.getCookies are evaluated here, when the builder
        // is created, not when the request is sent.
        return new RequestBuilder(ApiConfig.getApiBaseUrl() + path)
                .get()
                .params(commonParams())
                .header("cookie", CookieUtil.getCookies());
    }

    /**
     * Same as cookieGetRequest except for .post(). Most write operations in this class arrive here
     * through userPostRequest or apiPostRequest.
     */
    private static RequestBuilder cookiePostRequest(String path) {
        return new RequestBuilder(ApiConfig.getApiBaseUrl() + path)
                .post()
                .params(commonParams())
                .header("cookie", CookieUtil.getCookies());
    }

    /**
     * Same shape as cookieGetRequest but rooted at ApiConfig.getWebBaseUrl(). Together with
     * webPostRequest, it carries the expert, meeting and IM calls.
     */
    private static RequestBuilder webGetRequest(String path) {
        return new RequestBuilder(ApiConfig.getWebBaseUrl() + path)
                .get()
                .params(commonParams())
                .header("cookie", CookieUtil.getCookies());
    }

    /**
     * POST form of the web-server factory. createMeeting, updateMeetingTime and sendIm post
     * through it.
     */
    private static RequestBuilder webPostRequest(String path) {
        return new RequestBuilder(ApiConfig.getWebBaseUrl() + path)
                .post()
                .params(commonParams())
                .header("cookie", CookieUtil.getCookies());
    }

    /**
     * Like cookiePostRequest, but also declares an application/json Content-Type header before the
     * cookie header.
     */
    private static RequestBuilder jsonPostRequest(String path) {
        return new RequestBuilder(ApiConfig.getApiBaseUrl() + path)
                .post()
                .params(commonParams())
                .header("Content-Type", "application/json")
                .header("cookie", CookieUtil.getCookies());
    }

    /**
     * Rooted at ApiConfig.getFallbackUrl(), with the same common parameters and cookie as the
     * other factories.
     */
    private static RequestBuilder fallbackGetRequest(String path) {
        return new RequestBuilder(ApiConfig.getFallbackUrl() + path)
                .get()
                .params(commonParams())
                .header("cookie", CookieUtil.getCookies());
    }

    /**
     * POST form of the fallback factory. getSmsCaptcha sends through it.
     */
    private static RequestBuilder fallbackPostRequest(String path) {
        return new RequestBuilder(ApiConfig.getFallbackUrl() + path)
                .post()
                .params(commonParams())
                .header("cookie", CookieUtil.getCookies());
    }

    /**
     * Uses .upload() in place of .post(), so the body is sent in the library's upload mode.
     * uploadImage is the caller.
     */
    private static RequestBuilder streamPostRequest(String path) {
        return new RequestBuilder(ApiConfig.getApiBaseUrl() + path)
                .upload()
                .params(commonParams())
                .header("cookie", CookieUtil.getCookies());
    }
    //endregion

    public static RequestBuilder requestWithParam(String url, String paramName,
            String value) {
        // Starts from the caller's complete URL only. No base URL, no commonParams, no cookie
        // header and no get or post call are added, so the builder's default method applies.
        return new RequestBuilder(url)
                .param(paramName, value);
    }

    /**
     * Returns a new list on each call, so callers can append to it freely. Device OS, version
     * code, device ID and the saved "language" preference are added on every call. Token and user
     * type are added only while Profile reports a login.
     */
    public static List<NameValuePair> commonParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(paramOrNull(CommonHeaderParams.DEVICE_OS, "android"));
        params.add(paramOrNull(CommonHeaderParams.APPVERSION_CODE, MemoryUtil.getVersionCode()));
        params.add(paramOrNull(CommonHeaderParams.DEVICE_ID, DeviceUtil.getDeviceId()));
        params.add(paramOrNull(CommonHeaderParams.LANGUAGE, ConfigPrefs.getInstance()
                .getString("language")));
        // Login is checked on every call, so logging in or out affects the very next request
        // built, with no cached list to reset.
        if (Profile.getInstance().isLogin()) {
            params.add(paramOrNull(CommonHeaderParams.ACCESS_TOKEN, Profile.getInstance()
                    .getAccessToken()));
            params.add(paramOrNull(CommonHeaderParams.USER_TYPE, Profile.getInstance()
                    .getUserType()));
        }
        return params;
    }

    /**
     * Turns a value into a name/value pair. A String is used directly; any other object goes
     * through String.valueOf, so an int version code 57 becomes "57". A null value yields null
     * instead of a pair.
     */
    private static NameValuePair paramOrNull(String name, Object value) {
        return value != null ? value instanceof String ?
                new NameValuePair(name, (String) value) :
                new NameValuePair(name, String.valueOf(value)) :
                null;
    }
    /**
     * Builds the same common values as a query-string fragment for URLs assembled by hand. Because
     * it begins with '&', it is meant to follow a URL that already has a "?" part. Example, logged
     * out with version code 57 and language en: "&device_os=android&appversion_code=57&device_id="
     * followed by the device ID, then "&language=en&lang=en".
     */
    public static String commonQueryString() {
        StringBuilder sb = new StringBuilder();
        sb.append('&').append(CommonHeaderParams.DEVICE_OS).append('=')
                .append("android");
        sb.append('&').append(CommonHeaderParams.APPVERSION_CODE).append('=')
                .append(MemoryUtil.getVersionCode());
        sb.append('&').append(CommonHeaderParams.DEVICE_ID).append('=')
                .append(DeviceUtil.getDeviceId());
        sb.append('&').append(CommonHeaderParams.LANGUAGE).append('=')
                .append(ConfigPrefs.getInstance().getString("language"));
        // Repeats the saved language under the extra key lang, which commonParams never sends.
        sb.append('&').append("lang").append('=')
                .append(ConfigPrefs.getInstance().getString("language"));
        // The login branch matches the one in commonParams, so the token and user type appear only
        // for a logged-in profile.
        if (Profile.getInstance().isLogin()) {
            sb.append('&').append(CommonHeaderParams.ACCESS_TOKEN).append('=')
                    .append(Profile.getInstance().getAccessToken());
            sb.append('&').append(CommonHeaderParams.USER_TYPE).append('=')
                    .append(Profile.getInstance().getUserType());
        }
        return sb.toString();
    }

    /**
     * Sends mobile, password and country ID. Like every cookie factory, it adds a token only if
     * Profile already reports a login when this is built.
     */
    public static NetworkRequest login(String mobile, String pwd, String country_id) {
        return cookiePostRequest("/api/user/login")
                .param(UserFieldParams.MOBILE, mobile)
                .param(UserFieldParams.PWD, pwd)
                .param(UserFieldParams.COUNTRY_ID, country_id)
                .build();
    }

    public static NetworkRequest logout() {
        return cookiePostRequest("/api/user/logout")
                .build();
    }

    /**
     * Sends the new password under pwd together with the SMS code under check_code. The argument
     * order (country, mobile, code, pwd) differs from the order in which the keys are added.
     */
    public static NetworkRequest changePassword(String country_id, String mobile, String check_code, String pwd) {
        return userPostRequest("/api/user/changepwd").param(UserFieldParams.COUNTRY_ID, country_id)
                .param(UserFieldParams.MOBILE, mobile)
                .param(UserFieldParams.PWD, pwd)
                .param(UserFieldParams.CHECK_CODE, check_code)
                .build();
    }


    /**
     * Uses camel-case keys (countryId, password, checkCode), unlike changePassword. isEmailType is
     * always sent as the int 0, so this call always takes the mobile route.
     */
    public static NetworkRequest forgetPassword(String countryId, String mobile, String checkCode,
                                                     String password) {
        return userPostRequest("/api/main/forgetPwd")
                .param("countryId", countryId)
                .param(UserFieldParams.MOBILE, mobile)
                .param("password", password)
                .param("checkCode", checkCode)
                .intParam("isEmailType", 0)
                .build();
    }
    public static NetworkRequest buyVip(String country_id) {
        return userPostRequest("/api/member/buy_vip").param(UserFieldParams.COUNTRY_ID, country_id).build();
    }
    //修改投资类型
    public static NetworkRequest updateInvestType(String v) {
        // Posts a single invest_type field to the general updateuser endpoint that
        // updateUserFields and CompanyProfileUpdater also use.
        return userPostRequest("/api/user/updateuser").param(UserFieldParams.INVEST_TYPE, v).build();
    }

    //个人空间-核心团队
    public static NetworkRequest coreTeamList(String uid_ps,int  page) {
        return userGetRequest("/api/user/core_team_list").param(UserFieldParams.UID, uid_ps)
                .intParam( CommonParams.PAGE, page)
                .build();
    }
    /**
     * Same paging and uid pattern as coreTeamList; page is sent as an int.
     */
    public static NetworkRequest followers(String uid_ps, int page) {
        return userGetRequest("/api/user/followers")
                .intParam(CommonParams.PAGE, page)
                .param(UserFieldParams.UID, uid_ps).build();
    }
    //个人空间-我的收藏
    public static NetworkRequest customerFavorites(String uid, int t) {
        return userGetRequest("/api/user/customer_favorites_get")
                .intParam(CommonParams.PAGE,t)
                .param(UserFieldParams.UID,uid).build();
    }

    /**
     * fav chooses the endpoint: true posts to customer_favorites_add, false to
     * customer_favorites_delete. Both send the provider under uid_provider, so
     * setCustomerFavorite(x, false) builds the same request as deleteCustomerFavorite(x).
     */
    public static NetworkRequest setCustomerFavorite(String uidPs,boolean fav) {
        if(fav) {
            return userPostRequest("/api/user/customer_favorites_add")
                    .param(UserFieldParams.UID_PROVIDER, uidPs)
                    .build();
        }else {
            return userPostRequest("/api/user/customer_favorites_delete")
                    .param(UserFieldParams.UID_PROVIDER, uidPs)
                    .build();
        }
    }

    public static NetworkRequest deleteCustomerFavorite(String uidProvider) {
        return userPostRequest("/api/user/customer_favorites_delete")
                .param(UserFieldParams.UID_PROVIDER, uidProvider)
                .build();
    }

    //个人空间-成功案例
    public static NetworkRequest sucCaseList(String uid, int page) {
        return userGetRequest("/api/user/suc_case_list")
                .intParam(CommonParams.PAGE, page)
                .param(UserFieldParams.UID, uid).build();
    }

    //个人空间-我的荣耀列表
    public static NetworkRequest gloryList(String uid, int t) {
        return userGetRequest("/api/user/glory_list")
                .intParam(CommonParams.PAGE,t)
                .param(UserFieldParams.UID,uid).build();
    }
    /**
     * user_type is sent here as a String, while serviceList sends it as an int. The server
     * receives the same key either way.
     */
    public static NetworkRequest recommendServiceList(String country_id, String userType,
                                                           String demandCategoryId, int page) {
        return userGetRequest("/api/servicelist/get_recommend_service_list")
                .param(UserFieldParams.COUNTRY_ID, country_id)
                .param(QuickServiceParams.USER_TYPE, userType)
                .param(QuickServiceParams.DEMAND_CATEGORY_ID, demandCategoryId)
                .intParam(CommonParams.PAGE, page)
                .build();
    }
    //更新保存信息
    public static NetworkRequest updateUserFields(List<NameValuePair> fields) {
        // The caller's pairs are appended after the common ones, and their keys come from the
        // caller, for example UserFieldParams constants. Nothing here checks which fields are
        // present.
        return userPostRequest("/api/user/updateuser")
                .params(fields)
                .build();
    }

    /**
     * Same pass-through pattern as updateUserFields, aimed at reg_url_add.
     */
    public static NetworkRequest addRegUrl(List<NameValuePair> fields) {
        return userPostRequest("/api/user/reg_url_add")
                .params(fields)
                .build();
    }

    /**
     * Same pass-through pattern, aimed at sev_detail_edit.
     */
    public static NetworkRequest editServiceDetail(List<NameValuePair> fields) {
        return userPostRequest("/api/user/sev_detail_edit")
                .params(fields)
                .build();
    }


    /**
     * The mobile-registration call. mobile_country_id and password are literal keys, user_type
     * goes out as an int, and the nullable invite_code is handed to param as it is.
     */
    public static NetworkRequest register(String mobile_country_id, String mobile, String check_code, String pwd, String user_name,
                                               @Nullable String invite_code, final int user_type, final String skip_check_code) {
        return userPostRequest("/api/user/register")
                .param("mobile_country_id", mobile_country_id)
                .param(UserFieldParams.MOBILE, mobile)
                .param("password", pwd)
                .param(UserFieldParams.USER_NAME, user_name)
                .param(UserFieldParams.CHECK_CODE, check_code)
                .intParam(UserFieldParams.USER_TYPE, user_type)
                .param(UserFieldParams.INVITE_CODE, invite_code)
                .param(UserFieldParams.SKIP_CHECK_CODE, skip_check_code)
                .build();
    }

    /**
     * Same fields and endpoint as register, with real_name added at the end.
     */
    public static NetworkRequest registerWithRealName(String mobile_country_id, String mobile, String check_code, String pwd, String user_name,
                                                           @Nullable String invite_code, final int user_type, final String skip_check_code,
                                                           String real_name) {
        return userPostRequest("/api/user/register")
                .param("mobile_country_id", mobile_country_id)
                .param(UserFieldParams.MOBILE, mobile)
                .param("password", pwd)
                .param(UserFieldParams.USER_NAME, user_name)
                .param(UserFieldParams.CHECK_CODE, check_code)
                .intParam(UserFieldParams.USER_TYPE, user_type)
                .param(UserFieldParams.INVITE_CODE, invite_code)
                .param(UserFieldParams.SKIP_CHECK_CODE, skip_check_code)
                .param(UserFieldParams.REAL_NAME, real_name)
                .build();
    }
    /**
     * Differs from registerWithRealName only in choosing the identity key from account_type.
     */
    public static NetworkRequest registerByAccountType(String mobile_country_id, String mobile_or_email, String check_code, String pwd, String user_name,
                                                            @Nullable String invite_code, final int user_type, final String skip_check_code,
                                                            String real_name, final int account_type) {
        return cookiePostRequest("/api/user/register")
                .param("mobile_country_id", mobile_country_id)
                .param(account_type == 1 ? UserFieldParams.MOBILE: UserFieldParams.EMAIL, mobile_or_email)
                .param("password", pwd)
                .param(UserFieldParams.USER_NAME, user_name)
                .param(UserFieldParams.CHECK_CODE, check_code)
                .intParam(UserFieldParams.USER_TYPE, user_type)
                .param(UserFieldParams.INVITE_CODE, invite_code)
                .param(UserFieldParams.SKIP_CHECK_CODE, skip_check_code)
                .param(UserFieldParams.REAL_NAME, real_name)
                .build();
    }

    /**
     * Uses the register_email endpoint and sends the code under vali_code, where the mobile forms
     * use check_code.
     */
    public static NetworkRequest registerByEmail(String mobile_country_id, String email, String vali_code, String pwd, String user_name,
                                                      @Nullable String invite_code, final int user_type, final String skip_check_code,
                                                      String real_name) {
        return userPostRequest("/api/user/register_email")
                .param("mobile_country_id", mobile_country_id)
                .param(UserFieldParams.EMAIL, email)
                .param("password", pwd)
                .param(UserFieldParams.USER_NAME, user_name)
                .param(UserFieldParams.VALI_CODE, vali_code)
                .intParam(UserFieldParams.USER_TYPE, user_type)
                .param(UserFieldParams.INVITE_CODE, invite_code)
                .param(UserFieldParams.SKIP_CHECK_CODE, skip_check_code)
                .param(UserFieldParams.REAL_NAME, real_name)
                .build();
    }

    /**
     * user_type is sent as an int. The company name goes under the generic name key, and the
     * contact person goes under user_name.
     */
    public static NetworkRequest companyApply(String name, String country_id, String mobile, String email,
                                                   String user_name, int user_type) {
        return userPostRequest("/api/user/company_apply")
                .param(UserFieldParams.COUNTRY_ID, country_id)
                .intParam(UserFieldParams.USER_TYPE, user_type)
                .param(CommonParams.NAME, name)
                .param(UserFieldParams.USER_NAME, user_name)
                .param(UserFieldParams.MOBILE, mobile)
                .param(UserFieldParams.EMAIL, email)
                .build();
    }

    public static NetworkRequest sendSms(String country_id, String mobile, @Nullable String use,
                                              String check_code) {
        // A null or empty use is replaced by the empty string, so the use key is always sent with
        // a non-null value, e.g. sendSms(c, m, null, k) sends use="".
        use = TextUtils.isEmpty(use) ? "" : use;
        return userPostRequest("/api/send_sms")
                .param(CommonParams.COUNTRY_ID, country_id)
                .param(UserFieldParams.MOBILE, mobile)
                .param(CommonParams.USE, use)
                .param(CommonParams.CODE, check_code)
                .build();
    }

    public static NetworkRequest getSmsCaptcha(String country_id, String mobile, String imgCaptcha,
            Integer type) {
        // Goes to the fallback server with camel-case keys. The Integer type is sent as useType
        // through intParam.
        return fallbackPostRequest("/api/common/getSMSCaptcha")
                .param("countryId", country_id)
                .param(UserFieldParams.MOBILE, mobile)
                .param("imgCaptcha", imgCaptcha)
                .intParam("useType", type)
                .build();
    }

    public static NetworkRequest sendEmail(String country_id, String email, @Nullable String use,
            String check_code) {
        // Applies the same empty-use rule as sendSms. Only email, use and code are added to the
        // request.
        use = TextUtils.isEmpty(use) ? "" : use;
        return userPostRequest("/api/send_email")
                .param(UserFieldParams.EMAIL, email)
                .param(CommonParams.USE, use)
                .param(CommonParams.CODE, check_code)
                .build();
    }

    /**
     * Sends the caller's timestamp string as given. initConfig, getNation, getTags and the city
     * calls all share this single-key pattern.
     */
    public static NetworkRequest initConfig(String timestamp) {
        return cookieGetRequest("/api/config/init").param(CommonParams.TIMESTAMP, timestamp).build();
    }

    public static NetworkRequest storyConfig(String timestamp, String column_id) {
        // A column_id that StringUtils.isEmpty judges empty is replaced by "4", so a column_id
        // value is always sent; any non-empty value is kept as given.
        column_id = StringUtils.isEmpty(column_id) ? "4" : column_id;
        return userGetRequest("/api/index/story_config")
                .param(CommonParams.TIMESTAMP, timestamp)
                .param(CommonParams.COLUMN_ID, column_id)
                .build();
    }

    public static NetworkRequest getNation(String timestamp) {
        return apiGetRequest("/api/config/getnation")
                .param(CommonParams.TIMESTAMP, timestamp)
                .build();
    }


    /**
     * Applies the same defaulting and builds the same request as storyConfig for the same
     * arguments.
     */
    public static NetworkRequest storyConfigDefault(String timestamp, String column_id) {
        column_id = StringUtils.isEmpty(column_id) ? "4" : column_id;
        return userGetRequest("/api/index/story_config")
                .param(CommonParams.TIMESTAMP, timestamp)
                .param(CommonParams.COLUMN_ID, column_id)
                .build();
    }

    public static NetworkRequest getTags(String timestamp) {
        return apiGetRequest("/api/get_tags")
                .param(CommonParams.TIMESTAMP, timestamp)
                .build();
    }

    public static NetworkRequest attTypeConfig(String timestamp) {
        return userGetRequest("/api/config/att_type_config")
                .param(CommonParams.TIMESTAMP, timestamp)
                .build();
    }
    public static NetworkRequest getCities(String timestamp) {
        return userGetRequest("/api/config/get_cities")
                .param(CommonParams.TIMESTAMP, timestamp)
                .build();
    }

    public static NetworkRequest getForeignCities(String timestamp) {
        return userGetRequest("/api/config/get_cities_foreign")
                .param(CommonParams.TIMESTAMP, timestamp)
                .build();
    }

    public static NetworkRequest getVersion() {
        // app_type is sent as the empty string.
        return userGetRequest("/api/config/get_version").param(CommonHeaderParams.APP_TYPE, "").build();
    }

    public static NetworkRequest getVipAuthList() {
        return apiGetRequest("/api/vip/authlist").build();
    }


    public static NetworkRequest getCompanyBankAccount() {
        // Built through the same cookie factory as the other GET calls.
        return userGetRequest("api/config/company_bank_account").build();
    }


    /**
     * One-key GET with the country ID.
     */
    public static NetworkRequest isCampaign(String country_id) {
        return userGetRequest("/api/user/is_campaign")
                .param(UserFieldParams.COUNTRY_ID, country_id)
                .build();
    }

    public static NetworkRequest buildRequest(String url, String key, String value) {
        // Adds nothing beyond requestWithParam, so the result has no common parameters and no
        // cookie.
        return requestWithParam(url, key, value).build();
    }

    /**
     * Asks for a user record, sending an empty uid when the requested user is the logged-in one.
     */
    public static NetworkRequest getUser(final String uid) {
        String oldUid = Profile.getInstance().getUid();
        // Example with Profile uid "12": getUser("12") sends uid="", and getUser("30") sends
        // uid="30". A uid that StringUtils.isEmpty rejects is passed through unchanged, and
        // because that test comes first, uid.equals only runs on values that pass it.
        String _uid = StringUtils.isEmpty(uid) ? uid : (uid.equals(oldUid) ? "" : uid);
        return userGetRequest("/api/user/getuser").param(UserFieldParams.UID, _uid).build();
    }

    public static NetworkRequest getUserBaseInfo() {
        return cookieGetRequest("/api/member/getuser_baseinfo").build();
    }

    public static NetworkRequest getUserWithStyle(final String uid, final int user_style,
                                                       String id) {
        // Unlike getUser, this one always sends the given uid. It adds user_style as an int and
        // the optional id under the generic id key.
        return userGetRequest("/api/user/getuser").param("uid", uid).intParam("user_style", user_style)
                .param(CommonParams.ID, id).build();
    }

    public static NetworkRequest demandCreate(final String country_id, final int demand_category_id,
            String desc, String pics, String desc_translate, String service_provider_uid) {
        // demand_category_id is sent as an int and the other fields as strings. pics is a single
        // string prepared by the caller.
        return userPostRequest("/api/demand/demand_create")
                .param(DemandParams.COUNTRY_ID, country_id)
                .intParam(DemandParams.DEMAND_CATEGORY_ID, demand_category_id)
                .param(DemandParams.DESC, desc)
                .param(DemandParams.DESC_TRANSLATE, desc_translate)
                .param(DemandParams.PICS, pics)
                .param(DemandParams.SERVICE_PROVIDER_UID, service_provider_uid)
                .build();
    }

    public static NetworkRequest demandCreateWithEndTime(final String country_id, final int demand_category_id,
            String desc, String pics, String desc_translate, String service_provider_uid, String end_time) {
        // Same as demandCreate, plus end_time sent as a string.
        return userPostRequest("/api/demand/demand_create")
                .param(DemandParams.COUNTRY_ID, country_id)
                .intParam(DemandParams.DEMAND_CATEGORY_ID, demand_category_id)
                .param(DemandParams.DESC, desc)
                .param(DemandParams.DESC_TRANSLATE, desc_translate)
                .param(DemandParams.PICS, pics)
                .param(DemandParams.SERVICE_PROVIDER_UID, service_provider_uid)
                .param(DemandParams.END_TIME, end_time)
                .build();
    }


    public static NetworkRequest demandUpdate(final int demand_id, String desc,
            String pics, String desc_translate) {
        // Identifies the demand by an int ID; it has no end-time field.
        return userPostRequest("/api/demand/demand_update")
                .intParam(DemandParams.DEMAND_ID, demand_id)
                .param(DemandParams.DESC, desc)
                .param(DemandParams.DESC_TRANSLATE, desc_translate)
                .param(DemandParams.PICS, pics)
                .build();
    }

    public static NetworkRequest demandUpdateWithEndTime(final int demand_id, String desc,
                                                String pics, String desc_translate, String end_time) {
        // Same as demandUpdate, plus end_time.
        return userPostRequest("/api/demand/demand_update")
                .intParam(DemandParams.DEMAND_ID, demand_id)
                .param(DemandParams.DESC, desc)
                .param(DemandParams.DESC_TRANSLATE, desc_translate)
                .param(DemandParams.PICS, pics)
                .param(DemandParams.END_TIME, end_time)
                .build();
    }

    public static NetworkRequest demandVerify(int demand_id) {
        // The int ID form; demandVerifyById sends the same key from a String.
        return userPostRequest("/api/demand/demand_verify")
                .intParam(DemandParams.DEMAND_ID, demand_id)
                .build();
    }

    public static NetworkRequest demandVerifyById(String demand_id) {
        return userPostRequest("/api/demand/demand_verify")
                .param(DemandParams.DEMAND_ID, demand_id)
                .build();
    }


    public static NetworkRequest demandList(int page, int page_size, int demand_status_id, String country_id) {
        RequestBuilder builder = userGetRequest("/api/demand/demand_list")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .param(DemandParams.COUNTRY_ID, country_id);
        // A status of -1 means "no filter" and leaves demand_status_id out. For example,
        // demandList(1, 10, -1, c) sends page, pagesize and country_id only, while status 2 adds
        // demand_status_id=2.
        if (demand_status_id != -1) {
            builder.intParam(DemandParams.DEMAND_STATUS_ID, demand_status_id);
        }
        return builder.build();
    }


    public static NetworkRequest demandDetail(int demand_id) {
        // The int ID form; demandDetailById sends the same key from a String.
        return userGetRequest("/api/demand/demand_detail")
                .intParam(DemandParams.DEMAND_ID, demand_id)
                .build();
    }

    public static NetworkRequest demandDetailById(String demand_id) {
        return userGetRequest("/api/demand/demand_detail")
                .param(DemandParams.DEMAND_ID, demand_id)
                .build();
    }


    public static NetworkRequest bidCreate(int demand_id, int service_id, String amount) {
        // demand and service IDs are ints; amount is passed as a String, so any formatting is up
        // to the caller.
        return userPostRequest("/api/demand/bid_create")
                .intParam(DemandParams.DEMAND_ID, demand_id)
                .intParam(DemandParams.SERVICE_ID, service_id)
                .param(DemandParams.AMOUNT, amount)
                .build();
    }

    public static NetworkRequest bidList(int demand_id, int service_id) {
        return userGetRequest("/api/demand/bid_list")
                .intParam(DemandParams.DEMAND_ID, demand_id)
                .intParam(DemandParams.SERVICE_ID, service_id)
                .build();
    }

    public static NetworkRequest businessDemandList(int page, int pageSize, String area) {
        // The area string is sent under the area key borrowed from OrderParams.
        return userGetRequest("/api/demand/Business_demand_list")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .param(OrderParams.AREA, area)
                .build();
    }


    public static NetworkRequest bidSelected(int demand_id, int service_id, int bid_id) {
        // All three IDs are sent as ints.
        return userPostRequest("/api/demand/bid_selected")
                .intParam(DemandParams.DEMAND_ID, demand_id)
                .intParam(DemandParams.SERVICE_ID, service_id)
                .intParam(DemandParams.BID_ID, bid_id)
                .build();
    }


    public static NetworkRequest groupDetail(String group_id) {
        // Posts the group ID under group_id to the demand group endpoint, not the message group
        // endpoints further down.
        return userPostRequest("/api/demand/group_detail")
                .param(DemandParams.GROUP_ID, group_id)
                .build();
    }


    public static NetworkRequest serviceCreate(int demand_id, int service_type) {
        // Sends demand ID and service type as ints. serviceCreateWithTime reaches the same
        // endpoint with two extra long fields.
        return userPostRequest("/api/demand/service_create")
                .intParam(DemandParams.DEMAND_ID, demand_id)
                .intParam(DemandParams.SERVICE_TYPE, service_type)
                .build();
    }

    public static NetworkRequest editContract(String demand_id, String amount, String start_time, String end_time) {
        // The demand ID is sent under the plain key id, not demand_id. submitContract and
        // agreeContract follow the same rule.
        return userPostRequest("/api/demand/edit_contract")
                .param(DemandParams.ID, demand_id)
                .param(DemandParams.AMOUNT, amount)
                .param(DemandParams.START_TIME, start_time)
                .param(DemandParams.END_TIME, end_time)
                .build();
    }

    public static NetworkRequest submitContract(String demand_id) {
        return userPostRequest("/api/demand/submit_contract")
                .param(DemandParams.ID, demand_id)
                .build();
    }

    public static NetworkRequest agreeContract(String demand_id, int agree) {
        // agree goes out as an int.
        return userPostRequest("/api/demand/agree_contract")
                .param(DemandParams.ID, demand_id)
                .intParam(DemandParams.AGREE, agree)
                .build();
    }

    public static NetworkRequest getContract(String demand_id, String bid_id, String service_id) {
        return userPostRequest("/api/demand/get_contract")
                .param(DemandParams.DEMAND_ID, demand_id)
                .param(DemandParams.SERVICE_ID, bid_id)
                .param(DemandParams.BID_ID, service_id)
                .build();
    }

    public static NetworkRequest serviceCreateWithTime(int demand_id, int service_type,
            long start_time, long duration) {
        // start_time and duration are sent as longs through longParam. Their units are whatever
        // the caller passes.
        return userPostRequest("/api/demand/service_create")
                .intParam(DemandParams.DEMAND_ID, demand_id)
                .intParam(DemandParams.SERVICE_TYPE, service_type)
                .longParam(DemandParams.START_TIME, start_time)
                .longParam(DemandParams.DURATION, duration)
                .build();
    }

    public static NetworkRequest serviceOperate(String demand_id, int service_id,
            String action, int pass) {
        // The String-ID form of the service operation call.
        RequestBuilder builder = userPostRequest("/api/demand/service_operate")
                .param(DemandParams.DEMAND_ID, demand_id)
                .intParam(DemandParams.SERVICE_ID, service_id)
                .param(BidOperateParams.ACTION, action);
        // pass is sent only for the action "verify"; the constant-first equals also keeps a null
        // action from throwing. For example, action "verify" with pass 1 adds pass=1, while any
        // other action leaves pass out.
        if ("verify".equals(action)) {
            builder.intParam(BidOperateParams.PASS, pass);
        }
        return builder.build();
    }

    public static NetworkRequest serviceOperateByIds(int demand_id, int service_id,
            String action, int pass) {
        // Same as serviceOperate, except that demand_id is sent as an int.
        RequestBuilder builder = userPostRequest("/api/demand/service_operate")
                .intParam(DemandParams.DEMAND_ID, demand_id)
                .intParam(DemandParams.SERVICE_ID, service_id)
                .param(BidOperateParams.ACTION, action);
        if ("verify".equals(action)) {
            builder.intParam(BidOperateParams.PASS, pass);
        }
        return builder.build();
    }

    //file upload
    /**
     * The headline news, newest first.
     */
    public static NetworkRequest headlineList(String token, String language, String page) {
        // token, language and page are explicit parameters here. Language is therefore sent both
        // from commonParams (the saved preference) and from this argument, and the two values can
        // differ.
        return userGetRequest("/api/headline_list")
                .param("token", token)
                .param(CommonHeaderParams.LANGUAGE, language)
                .param("page", page)
                .build();
    }

    /**
     * Fetches a file (a PDF, the new apk) into fileName of the folder dir. A URL without a host is
     * a path on the API server.
     */
    public static NetworkRequest downloadFile(String url, String dir, String fileName) {
        String fullUrl = url.startsWith("http://") || url.startsWith("https://") ? url : ApiConfig.getApiBaseUrl() + url;
        // The download request gets neither commonParams nor a cookie header, unlike the requests
        // made by the private factories.
        return new RequestBuilder(fullUrl).download(dir, fileName).build();
    }

    public static NetworkRequest uploadImage(byte[] data) {
        // The signature is UiUtil.signature applied to the current access token followed by the
        // literal format name "JPEG". The same name goes out as fext. The raw bytes go in fdata as
        // Base64 with Base64.DEFAULT, which wraps long output across lines.
        return streamPostRequest("/api/upload/streamimage")
                .param(UploadParams.SIG, UiUtil.signature(Profile.getInstance()
                        .getAccessToken() + Bitmap.CompressFormat.JPEG.name()))
                .param(UploadParams.FEXT, Bitmap.CompressFormat.JPEG.name())
                .param(UploadParams.FDATA, Base64.encodeToString(data, Base64.DEFAULT))
                .build();
    }

    //region order msg

    //我的订单
    public static NetworkRequest listOrder(int page, int page_size, int status_id,
            String uid) {
        // status_id goes out as an int and uid as a string, together with the page number.
        return userGetRequest("/api/order/listorder")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .intParam(OrderParams.STATUS_ID, status_id)
                .param(OrderParams.UID, uid)
                .build();
    }

    public static NetworkRequest userOrder(int page, int pageSize) {
        // This one passes the caller's page size through, together with the page number.
        return apiGetRequest("/api/userorder/")
                .intParam(CommonParams.PAGE_SIZE, pageSize)
                .intParam(CommonParams.PAGE, page)
                .build();
    }

    //开具发票
    public static NetworkRequest createInvoice(String invoice_type, String invoice_title,
            String tax_number,
            String bank_name, String bank_code, String reg_address,
            String reg_phone, String tax_contact, String tax_mobile, String tax_address,
            String tax_picimage, String tax_certimage,
            String order_id, String billing_type, String tax_email) {
        // Each of the fifteen String arguments is sent under the OrderParams key of the same name,
        // in argument order. Because every argument is a String, swapping two of them still
        // compiles.
        return apiPostRequest("/api/invoicescreate")
                .param(OrderParams.INVOICE_TYPE, invoice_type)
                .param(OrderParams.INVOICE_TITLE, invoice_title)
                .param(OrderParams.TAX_NUMBER, tax_number)
                .param(OrderParams.BANK_NAME, bank_name)
                .param(OrderParams.BANK_CODE, bank_code)
                .param(OrderParams.REG_ADDRESS, reg_address)
                .param(OrderParams.REG_PHONE, reg_phone)
                .param(OrderParams.TAX_CONTACT, tax_contact)
                .param(OrderParams.TAX_MOBILE, tax_mobile)
                .param(OrderParams.TAX_ADDRESS, tax_address)
                .param(OrderParams.TAX_PICIMAGE, tax_picimage)
                .param(OrderParams.TAX_CERTIMAGE, tax_certimage)
                .param(OrderParams.ORDER_ID, order_id)
                .param(OrderParams.BILLING_TYPE, billing_type)
                .param(OrderParams.TAX_EMAIL, tax_email)
                .build();
    }

    public static NetworkRequest addInvoiceCert(String cert_pic, String order_id) {
        // Posts the certificate picture reference with the order ID to invoicesaddcert.
        return apiPostRequest("/api/invoicesaddcert")
                .param(OrderParams.CERTPIC, cert_pic)
                .param(OrderParams.ORDER_ID, order_id)
                .build();
    }

    public static NetworkRequest createOrder(String goods_name, int goods_id, int order_type,
            int price) {
        // goods_id, order_type and price are ints; goods_name is a string.
        return apiPostRequest("/api/create_order")
                .param(OrderParams.GOODS_NAME, goods_name)
                .intParam(OrderParams.GOODS_ID, goods_id)
                .intParam(OrderParams.ORDER_TYPE, order_type)
                .intParam(OrderParams.PRICE, price)
                .build();
    }

    public static NetworkRequest appPay(String goods_name, int goods_id, int price, int pay_type,
            String order_id) {
        // Sends goods, price and pay type as ints, plus the order ID string.
        return apiPostRequest("/api/apppay")
                .param(OrderParams.GOODS_NAME, goods_name)
                .intParam(OrderParams.GOODS_ID, goods_id)
                .intParam(OrderParams.PRICE, price)
                .intParam(OrderParams.PAY_TYPE, pay_type)
                .param(OrderParams.ORDER_ID, order_id)
                .build();
    }

    public static NetworkRequest orderInfo(String order_id) {
        // GET with the order ID; payOrder has the same shape.
        return userGetRequest("/api/order/orderinfo")
                .param(OrderParams.ORDER_ID, order_id)
                .build();
    }

    public static NetworkRequest payOrder(String order_id) {
        return userGetRequest("/api/order/pay")
                .param(OrderParams.ORDER_ID, order_id)
                .build();
    }

    public static NetworkRequest myInvite() {
        return userGetRequest("/api/user/my_invite").build();
    }

    public static NetworkRequest inviteUser(String user_name, String mobile) {
        // Sends the invitee's name and mobile as a GET.
        return userGetRequest("/api/user/invite_user")
                .param(InviteParams.USER_NAME, user_name)
                .param(InviteParams.MOBILE, mobile)
                .build();
    }

    public static NetworkRequest deleteInvite(String mobile) {
        // Identifies the invite to remove by mobile alone.
        return userGetRequest("/api/user/delete_invite")
                .param(InviteParams.MOBILE, mobile)
                .build();
    }

    public static NetworkRequest agreeInviteUser(String agree, String main_uid) {
        // agree and main_uid are both passed as strings.
        return userGetRequest("/api/user/agree_invite_user")
                .param(InviteParams.AGREE, agree)
                .param(InviteParams.MAIN_UID, main_uid)
                .build();
    }

    //endregion

    //region invest msg
    public static NetworkRequest fourInvList(int page, int pagesize, String inv_type,
            String country_id, String sort) {
        // Sends page, pagesize, inv_type, country_id and sort. inv_type and sort come from other
        // key tables but are the same literal strings.
        return userGetRequest("/api/index/fourinv_list")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .param(InvestListParams.INV_TYPE, inv_type)
                .param(CountryListParams.COUNTRY_ID, country_id)
                .param(SortParams.SORT, sort)
                .build();
    }

    public static NetworkRequest jyList(int page, int pagesize, String sort) {
        return userGetRequest("/api/index/jy_list")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .param(SortParams.SORT, sort)
                .build();
    }

    public static NetworkRequest storyList(int page, int pagesize, String column_id) {
        // Filters only by column_id.
        return userGetRequest("/api/index/story_list")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .param(ColumnParams.COLUMN_ID, column_id)
                .build();
    }

    public static NetworkRequest ckList(int page, int pagesize, String column_id,
            String country_id, String sort) {
        // ck_list with column, country and sort filters.
        return userGetRequest("/api/index/ck_list")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .param(ColumnParams.COLUMN_ID, column_id)
                .param(CountryListParams.COUNTRY_ID, country_id)
                .param(SortParams.SORT, sort)
                .build();
    }

    public static NetworkRequest ckListSimple(int page, int pagesize, String column_id,
            String country_id) {
        // Same endpoint as ckList, without the sort key.
        return userGetRequest("/api/index/ck_list")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .param(CountryListParams.COUNTRY_ID, country_id)
                .param(ColumnParams.COLUMN_ID, column_id)
                .build();
    }

    //endregion


    //region home
    public static NetworkRequest index(String pub_area) {
        // GET of the home index, filtered by pub_area.
        return userGetRequest("/api/index/index")
                .param(PubAreaParams.PUB_AREA, pub_area)
                .build();
    }

    public static NetworkRequest flash() {
        return userGetRequest("/api/index/flash").build();
    }
    //endregion

    public static NetworkRequest bindBankCard(String code, String card_number, String card_user_name,
            String card_bank_name, int card_type, boolean isUpdate) {
        return userPostRequest(isUpdate ? "/api/user/bind_card" : "/api/user/update_bank")
                .param(BankCardParams.CODE, code)
                .param(BankCardParams.CARD_NUMBER, card_number)
                .param(BankCardParams.CARD_USER_NAME, card_user_name)
                .param(BankCardParams.CARD_BANK_NAME, card_bank_name)
                .intParam(BankCardParams.CARD_TYPE, card_type)
                .build();
    }

    /**
     * Builds the detailed bank-card request.
     */
    public static NetworkRequest bindBankCardDetailed(String ignored, String card_type,
            String card_user_name, String card_number, String card_bank_name,
            String cart_linkman, String contact_number, String contact_email, String currency,
            String swift, String address, String bank_address, boolean isUpdate) {

        // Here card_type is passed as a String, while bindBankCard sends it as an int. The
        // remaining eleven fields go out under their BankCardParams keys.
        return userPostRequest(isUpdate? "/api/user/bind_card": "/api/user/update_bank")
                .param(BankCardParams.CARD_TYPE, card_type)
                .param(BankCardParams.CARD_USER_NAME, card_user_name)
                .param(BankCardParams.CARD_NUMBER, card_number)
                .param(BankCardParams.CARD_BANK_NAME, card_bank_name)
                .param(BankCardParams.CART_LINKMAN, cart_linkman)
                .param(BankCardParams.CONTACT_NUMBER, contact_number)
                .param(BankCardParams.CONTACT_EMAIL, contact_email)
                .param(BankCardParams.CURRENCY, currency)
                .param(BankCardParams.SWIFT, swift)
                .param(BankCardParams.ADDRESS, address)
                .param(BankCardParams.BANK_ADDRESS, bank_address)
                .build();
    }
    public static NetworkRequest bindBankCardFields(List<NameValuePair> fields) {
        // Always posts to bind_card with the caller's own pairs.
        return userPostRequest("/api/user/bind_card")
                .params(fields)
                .build();
    }


    public static NetworkRequest getBank() {
        // The uid is read from Profile when the request is built, so this needs a profile with a
        // uid set.
        return userPostRequest("/api/user/get_bank")
                .param(UserFieldParams.UID, Profile.getInstance().getUid())
                .build();
    }

    public static NetworkRequest serviceList(int page, int page_size, int userType,
            String countryId, String demandCategoryId) {
        // userType goes out as an int here, while recommendServiceList sends the same key as a
        // String.
        return userGetRequest("/api/servicelist/get_service_list")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .intParam(QuickServiceParams.USER_TYPE, userType)
                .param(QuickServiceParams.COUNTRY_ID, countryId)
                .param(QuickServiceParams.DEMAND_CATEGORY_ID, demandCategoryId)
                .build();
    }


    //region open banner
    public static NetworkRequest banner() {
        return userGetRequest("/api/index/banner").build();
    }

    public static NetworkRequest appIndex() {
        return userGetRequest("/api/app_index_api").build();
    }

    public static NetworkRequest an103() {
        // A fixed type=1 is the only extra parameter.
        return userGetRequest("/a/AN103").intParam("type", 1).build();
    }

    public static NetworkRequest riskBanner() {
        return userGetRequest("/api/index/risk_banner").build();
    }
    //endregion

    //region open msg
    public static NetworkRequest quickServiceList(String column_id, int page, int pagesize) {
        // Sends page, pagesize and column_id to quick_service_list.
        return userGetRequest("/api/index/quick_service_list")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .param(ColumnParams.COLUMN_ID, column_id)
                .build();
    }
    //endregion

    //region ps msg
    public static NetworkRequest serviceDec(String service_type_id, String uid_ps) {
        // The service type ID is sent under service_type_id, and the uid_ps argument under uid.
        return userGetRequest("/api/user/sev_dec")
                .param(DemandParams.SERVICE_TYPE_ID, service_type_id)
                .param(UserFieldParams.UID, uid_ps)
                .build();
    }

    //个人空间-提交主营服务
    public static NetworkRequest serviceAdd(String service_type_ids) {
        // service_type_ids is one string that the caller prepares.
        return userPostRequest("/api/user/sev_add")
                .param(UserFieldParams.SERVICE_TYPE_IDS, service_type_ids)
                .build();
    }

    //个人空间-成功案例-添加编辑保存
    public static NetworkRequest sucCaseSaveSev(String id, String sv_id, String country_id,
            String detail, boolean isAdd) {
        // isAdd chooses the endpoint: suc_case_add or suc_case_edit. The service fields that
        // follow are the same for both.
        RequestBuilder builder = isAdd ?
                userPostRequest("/api/user/suc_case_add") :
                userPostRequest("/api/user/suc_case_edit");
        builder.param(DemandParams.SEV_ID, sv_id)
                .param(CommonParams.COUNTRY_ID, country_id)
                .param(DemandParams.DETAIL, detail);
        // The id argument changes meaning with isAdd. On add it is the owner's uid; on edit it is
        // the record ID. For example, add with "7" sends uid=7, and edit with "7" sends id=7.
        if (isAdd) {
            builder.param(UserFieldParams.UID, id);
        } else {
            builder.param(CommonParams.ID, id);
        }
        return builder.build();
    }

    //个人空间-成功案例-删除
    public static NetworkRequest sucCaseDel(String id) {
        return userGetRequest("/api/user/suc_case_del")
                .param(CommonParams.ID, id)
                .build();
    }

    public static NetworkRequest gloryAddApp(String year, String content_json) {
        // content_json is a string the caller has already serialised.
        return userPostRequest("/api/user/glory_add_app")
                .param(CommonParams.YEAR, year)
                .param(CommonParams.CONTENT_JSON, content_json)
                .build();
    }

    //个人空间-荣耀-删除
    public static NetworkRequest gloryDelApp(String year) {
        // Deletion is keyed by year only.
        return userGetRequest("/api/user/glory_del_app")
                .param(CommonParams.YEAR, year)
                .build();
    }
    //个人空间-成功案例-添加编辑保存
    public static NetworkRequest sucCaseSaveProfile(String id, String name, String job,
            String intro, boolean isAdd) {
        // Uses the same add or edit endpoints as sucCaseSaveSev, but sends name, job and intro
        // fields. The same id rule follows.
        RequestBuilder builder = isAdd ?
                userPostRequest("/api/user/suc_case_add") :
                userPostRequest("/api/user/suc_case_edit");
        builder.param(CommonParams.NAME, name)
                .param(CommonParams.JOB, job)
                .param(CommonParams.INTRO, intro);
        if (isAdd) {
            builder.param(UserFieldParams.UID, id);
        } else {
            builder.param(CommonParams.ID, id);
        }
        return builder.build();
    }

    //个人空间-核心团队 删除
    public static NetworkRequest coreTeamDel(String id) {
        return userGetRequest("/api/user/core_team_del")
                .param(CommonParams.ID, id)
                .build();
    }

    //个人空间-我的优势标签
    public static NetworkRequest advTagAppConfig() {
        return userGetRequest("/api/user/adv_tag_app_config").build();
    }

    //个人空间-我的优势标签
    public static NetworkRequest advTagAdd(String adv_tag_ids, String pid) {
        // Sends the tag ID list string together with pid.
        return userPostRequest("/api/user/adv_tag_add").param(UserFieldParams.ADV_TAG_IDS, adv_tag_ids)
                .param(UserFieldParams.PID, pid)
                .build();
    }

    public static NetworkRequest timeZoneConfig() {
        return userGetRequest("/api/user/time_zone_config").build();
    }

    //个人空间-风险
    public static NetworkRequest riskList(String uid_ps, int t) {
        return userGetRequest("/api/index/risk_list")
                .intParam(CommonParams.PAGE, t)
                .param(UserFieldParams.UID, uid_ps)
                .build();
    }

    public static NetworkRequest contactList(String uid, int type, int page, String country_id,
            String industry) {
        // The endpoint and industry key both depend on type. Type 0 uses member_list_api, type 4
        // uses ds_list with the key jg_type_, and every other type uses contact_list with
        // industry. For example, type 4 with industry "3" sends jg_type_=3. The type itself is
        // always sent as well.
        String path = "/api/index/contact_list";
        String industry_key = "industry";
        if (type == 0) {
            path = "/api/member_list_api";
        } else if (type == 4) {
            path = "/api/index/ds_list";
            industry_key = "jg_type_";
        }

        return userGetRequest(path)
                .intParam(CommonParams.PAGE, page)
                .param(UserFieldParams.UID, uid)
                .intParam(CommonParams.TYPE, type)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .param("country_id", country_id)
                .param(industry_key, industry)
                .build();
    }


    public static NetworkRequest organizationList(final int type, int page, String country_id, String industry) {
        // Maps type 0 to member, 1 to provider, 2 to government, 3 to park and 4 to embassy lists.
        // Any other value keeps the government default set first. Unlike contactList, type is not
        // sent as a parameter.
        String path = "/api/government_list_api";
        if (type == 0) {
            path = "/api/member_list_api";
        } else if (type == 1) {
            path = "/api/provider_list_api";
        } else if (type == 2) {
            path = "/api/government_list_api";
        } else if (type == 3) {
            path = "/api/park_list_api";
        } else if (type == 4) {
            path = "/api/embassy_list_api";
        }
        return cookieGetRequest(path)
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .param(UserFieldParams.COUNTRY_ID, country_id)
                .param("industry", industry)
                .build();
    }

    //个人空间-自我介绍
    public static NetworkRequest selfIntroList(String uid_ps, int page) {
        // Uses PAGE_SIZE_ALT, which sends the same pagesize key as the other list calls.
        return userGetRequest("/api/user/self_intro")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE_ALT, 10)
                .param("uid", uid_ps)
                .build();
    }

    //个人空间-自我介绍-添加编辑保存
    public static NetworkRequest saveSelfIntro(String id, String key, String value2,
            String url, boolean isAdd) {
        // Chooses between self_intro_add and self_intro_edit with the same id rule as the
        // success-case saves. The entry is sent under the literal keys key and value.
        RequestBuilder builder = isAdd ?
                userPostRequest("/api/user/self_intro_add") :
                userPostRequest("/api/user/self_intro_edit");
        builder.param("key", key).param("value", value2);
        if (isAdd) {
            builder.param(UserFieldParams.UID, id);
        } else {
            builder.param(CommonParams.ID, id);
        }
        return builder.build();
    }

    public static NetworkRequest selfIntroDel(String id) {
        // Posts the ID of the entry to delete under the literal key id.
        return userPostRequest("/api/user/self_intro_del").param("id", id).build();
    }

    public static NetworkRequest applyForCertification(String uid) {
        // Sends only the uid.
        return userPostRequest("/api/user/apply_for_certification").param(UserFieldParams.UID, uid).build();
    }

    public static NetworkRequest attractAdd(String att_name, String invType, String country_id,
            String att_addr, String inv_money,
            String ef_time, String att_content, String att_pic_json, String money_id,
            String industry, String value, String type) {
        // type must be non-null, because type.equals is called on it.
        String key = "";
        if (type.equals("sev")) {
            key = DemandParams.SEV_ID;
        } else if (!type.equals("ind") && type.equals("att")) {
            // other types send the value under an empty key
        }
        // The twelve fields are sent as strings, and type is sent again at the end under the
        // generic type key.
        return userPostRequest("/api/attract/att_add").param("att_name", att_name)
                .param("inv_type", invType)
                .param(UserFieldParams.COUNTRY_ID, country_id)
                .param("att_addr", att_addr)
                .param("inv_money", inv_money)
                .param("ef_time", ef_time)
                .param("att_content", att_content)
                .param("att_pic_json", att_pic_json)
                .param("money_id", money_id)
                .param("industry", industry)
                .param(key, value)
                .param(CommonParams.TYPE, type)
                .build();
    }

    public static NetworkRequest businessList(String inv_type, String country_id,
            String industry, int page) {
        // The inv_type argument is sent under new_type.
        return userGetRequest("/api/business_list_api")
                .intParam(CommonParams.PAGE, page)
                .param("new_type", inv_type)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .param(UserFieldParams.COUNTRY_ID, country_id)
                .param("industry", industry)
                .build();
    }

    public static NetworkRequest businessDetail(String type, String id) {
        // GET of one business item by id and type. businessWant has the same shape.
        return userGetRequest("/api/business_detail_api")
                .param(CommonParams.ID, id)
                .param(CommonParams.TYPE, type)
                .build();
    }

    public static NetworkRequest businessWant(String type, String id) {
        return userGetRequest("/api/business_want_api")
                .param(CommonParams.ID, id)
                .param(CommonParams.TYPE, type)
                .build();
    }

    public static NetworkRequest attAction(String type, String id, int action) {
        // action goes out as an int here, while businessCollect sends a String action under the
        // same key.
        return userGetRequest("/api/business/att_action")
                .param(CommonParams.ID, id)
                .param(CommonParams.TYPE, type)
                .intParam(BidOperateParams.ACTION, action).build();
    }

    public static NetworkRequest attOtherList(String type, String id, int page) {
        // Sends id, type and page to att_other_list.
        return userGetRequest("/api/business/att_other_list")
                .param(CommonParams.ID, id)
                .param(CommonParams.TYPE, type)
                .intParam(CommonParams.PAGE, page)
                .build();
    }

    public static NetworkRequest centerBusinessList(String type, int page, String uid) {
        // Sends page, pagesize, type and uid to center_business_list_api.
        return userGetRequest("/api/center_business_list_api")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .param(CommonParams.TYPE, type)
                .param(UserFieldParams.UID, uid)
                .build();
    }

    public static NetworkRequest lookAtt(String type, String uid, final int page) {
        // Sends page, pagesize, uid and type to look_att.
        return userGetRequest("/api/user/look_att")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .param(UserFieldParams.UID, uid)
                .param(CommonParams.TYPE, type)
                .build();
    }
    //endregion

    public static NetworkRequest articleList(final int news, int page, int pagesize) {
        // news is sent as an int filter together with the paging keys.
        return apiGetRequest("/api/article_list")
                .intParam(CommonParams.PAGE_SIZE, 10)
                .intParam(NewsParams.NEWS, news)
                .intParam(CommonParams.PAGE, page)
                .build();
    }


    public static NetworkRequest articleListForUser(final int news, int page, int pagesize,
            String uid) {
        // Same endpoint as articleList, with a uid added.
        return apiGetRequest("/api/article_list")
                .intParam(CommonParams.PAGE_SIZE, 10)
                .intParam(CommonParams.PAGE, page)
                .intParam(NewsParams.NEWS, news)
                .param(UserFieldParams.UID, uid)
                .build();
    }

    public static NetworkRequest appSubList(int page, int page_size) {
        // Sends page and pagesize only.
        return cookieGetRequest("/api/app_sub_list")
                .intParam(CommonParams.PAGE_SIZE, 10)
                .intParam(CommonParams.PAGE, page)
                .build();
    }

    public static NetworkRequest repositorySub(String country_id, String industry_id,
            String keyword_ids) {
        // The industry and keyword ID lists are strings that the caller prepares.
        return apiPostRequest("/api/repository_sub_api")
                .param(CommonParams.COUNTRY_ID, country_id)
                .param("industry_id", industry_id)
                .param("keyword_ids", keyword_ids)
                .build();
    }

    public static NetworkRequest getSub(String uid) {
        // Posts the uid under the UserFieldParams key.
        return apiPostRequest("/api/get_sub_api")
                .param(UserFieldParams.UID, uid)
                .build();
    }

    public static NetworkRequest enterpriseJournalList(String uid) {
        return apiGetRequest("/api/enterprise_journal_list")
                .param(UserFieldParams.UID, uid)
                .build();
    }

    public static NetworkRequest enterpriseGetTags() {
        // Sends a fixed journal_type of 1.
        return apiGetRequest("/api/enterprise_get_tags")
                .intParam("journal_type", 1)
                .build();
    }

    public static NetworkRequest enterpriseSetJournal(String id, String industry_ids,
            String country_ids, String tags,
            String custom_tags, Long news_id) {
        // The ID and tag lists go out as strings. The news ID is handled separately below.
        RequestBuilder builder = apiPostRequest("/api/enterprise_set_journal")
                .param(CommonParams.ID, id)
                .param("industry_ids", industry_ids)
                .param("country_ids", country_ids)
                .param(UserFieldParams.TAGS, tags)
                .param("custom_tags", custom_tags);

        // A null or non-positive news_id is left out. The null check comes before the comparison
        // so that unboxing a null Long never happens. For example, 0L or null sends no news_id,
        // while 15L sends news_id=15.
        if (news_id != null && news_id > 0)
            builder.longParam(NewsFeedbackParams.NEWS_ID, news_id);

        return builder.build();
    }

    public static NetworkRequest knowledgeList(int id, int countType, int page,
            int pageSize) {

        RequestBuilder builder;
        // countType 4 switches to the Recommended_topics path; every other value uses knowlist.
        // Both paths carry the same paging keys.
        if (countType == 4) {
            builder = apiGetRequest("/api/Knowledge/Recommended_topics/").intParam(CommonParams.PAGE_SIZE, 10)
                    .intParam(CommonParams.PAGE, page);
        } else {
            builder = apiGetRequest("/api/Knowledge/knowlist/").intParam(CommonParams.PAGE_SIZE, 10)
                    .intParam(CommonParams.PAGE, page);
        }
        // The ID's key depends on countType: 2 sends country_id, and 1 or 4 sends channel_id. Any
        // other countType sends no ID at all. For example, (9, 1) sends channel_id=9.
        if (countType == 2) {
            builder.intParam(CountryListParams.COUNTRY_ID, id);
        } else if ((countType == 1) || (countType == 4)) {
            builder.intParam(CountryListParams.CHANNEL_ID, id);
        }
        return builder.build();
    }

    public static NetworkRequest repositoryList(int id, int countType, int page, int pageSize) {
        RequestBuilder builder = apiGetRequest("/api/repository_list_api").intParam(CommonParams.PAGE_SIZE, 10)
                .intParam(CommonParams.PAGE, page);
        // countType 1 sends the ID as channel_id and 2 sends it as country_id. Other values send
        // paging only.
        if (countType == 1) {
            builder.intParam(CountryListParams.CHANNEL_ID, id);
        } else if (countType == 2) {
            builder.intParam(CountryListParams.COUNTRY_ID, id);
        }
        return builder.build();
    }

    public static NetworkRequest recommendedTopics(int id, int countType, int page,
            int pageSize) {


        RequestBuilder builder = apiGetRequest("/api/Knowledge/Recommended_topics/").intParam(CommonParams.PAGE_SIZE, 10)
                .intParam(CommonParams.PAGE, page);
        // Adds hid for countType 3 to the channel and country cases. Values other than 1, 2 and 3
        // send paging only.
        if (countType == 1) {
            builder.intParam(CountryListParams.CHANNEL_ID, id);
        } else if (countType == 2) {
            builder.intParam(CountryListParams.COUNTRY_ID, id);
        } else if (countType == 3) {
            builder.intParam(CountryListParams.HID, id);
        }

        return builder.build();
    }

    public static NetworkRequest knowChannel() {
        // Plain GET with only the common parameters.
        return apiGetRequest("/api/Knowledge/knowchannel").build();
    }

    /**
     * The one-to-one service channels: data holds id, isOnLine, image, title and desc of each.
     */
    public static NetworkRequest channelList() {
        return apiGetRequest("/api/channel_list").build();
    }

    public static NetworkRequest repositoryHome() {
        return apiGetRequest("/api/repository_home_api").build();
    }

    public static NetworkRequest productList() {
        return apiGetRequest("/api/Goods/product_list").build();
    }

    public static NetworkRequest offlineSub(String goods_id) {
        // goods_id is sent here as a String, while createOrder sends it as an int.
        return apiPostRequest("/api/product/offline_sub_api").param(OrderParams.GOODS_ID, goods_id).build();
    }

    public static NetworkRequest zbEdit(String country_id, String city_id, String address) {
        // The headquarters fields use the same zb_ keys as the updaters' setZb setters, but go to
        // zb_edit.
        return userPostRequest("/api/user/zb_edit")
                .param(UserFieldParams.ZB_COUNTRY_ID, country_id)
                .param(UserFieldParams.ZB_CITY_ID, city_id)
                .param(UserFieldParams.ZB_ADDRESS, address)
                .build();
    }

    public static NetworkRequest jpushFeedback(String uid, String addition) {
        // Posts uid and the addition string.
        return userPostRequest("/api/state/jpush_feedback")
                .param(UserFieldParams.UID, uid)
                .param("addition", addition)
                .build();
    }

    public static NetworkRequest businessCollect(String action, String id) {
        // action is sent as a String, together with the item ID.
        return userPostRequest("/api/business_collect_api")
                .param(BidOperateParams.ACTION, action)
                .param(CommonParams.ID, id)
                .build();
    }

    public static NetworkRequest search(String type, String s_type, String keyword, int page) {
        // Sends type, s_type and keyword with the paging keys.
        return userGetRequest("/api/search/index")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .param(CommonParams.TYPE, type)
                .param(CommonParams.S_TYPE, s_type)
                .param(CommonParams.KEYWORD, keyword)
                .build();
    }

    public static NetworkRequest searchHistory(int page) {
        // Pages through the search history. clearSearchHistory removes it through a GET.
        return userGetRequest("/api/search/search_history")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, 10)
                .build();
    }

    public static NetworkRequest clearSearchHistory() {
        return userGetRequest("/api/search/search_history_del").build();
    }

    public static NetworkRequest knowSearch(String keyword, int page) {
        // Sends keyword and page, with no page-size key.
        return apiGetRequest("/api/article/know_search")
                .param(CommonParams.KEYWORD, keyword)
                .intParam(CommonParams.PAGE, page)
                .build();
    }

    public static NetworkRequest messageHistory(int page, int page_size, String to_account,
            String order, String time_stamp) {
        // Unlike most lists here, this one passes the caller's page size through. order and the
        // timestamp are sent as given.
        return userGetRequest("/api/message/get_history")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, page_size)
                .param("to_account", to_account)
                .param("order", order)
                .param(CommonParams.TIMESTAMP, time_stamp)
                .build();
    }

    public static NetworkRequest imStatus(String sendid, String receiverid, String s_id,
            String s_value) {
        // Sends the four status fields as strings.
        return userGetRequest("/api/message/im_status")
                .param("sendid", sendid)
                .param("receiverid", receiverid)
                .param("s_id", s_id)
                .param("s_value", s_value)
                .build();
    }

    public static NetworkRequest messageGroupDetail(String group_id, String group_type) {
        // The four group calls share this shape: group_id and group_type sent by GET.
        return userGetRequest("/api/message/group_detail")
                .param(DemandParams.GROUP_ID, group_id)
                .param("group_type", group_type)
                .build();
    }

    public static NetworkRequest quitGroup(String group_id, String group_type) {
        return userGetRequest("/api/message/quit_group")
                .param(DemandParams.GROUP_ID, group_id)
                .param("group_type", group_type)
                .build();
    }

    public static NetworkRequest groupMemberList(String group_id, String group_type) {
        return userGetRequest("/api/message/group_memberlist")
                .param(DemandParams.GROUP_ID, group_id)
                .param("group_type", group_type)
                .build();
    }

    public static NetworkRequest joinUser(String group_id, String group_type) {
        return userGetRequest("/api/message/joinuser")
                .param(DemandParams.GROUP_ID, group_id)
                .param("group_type", group_type)
                .build();
    }

    public static NetworkRequest recommend(int page, int pagesize) {
        // Asks for a page of recommendations.
        return userGetRequest("/api/recommend_api")
                .intParam(CommonParams.PAGE, 1)
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, pagesize)
                .build();
    }

    public static NetworkRequest recommendPs() {
        // These parameterless feeds always ask for page 1, and none of them takes a page argument.
        return userGetRequest("/api/ps_recommend_api")
                .intParam(CommonParams.PAGE, 1)
                .build();
    }

    public static NetworkRequest recommendBusiness() {
        return userGetRequest("/api/business_recommend_api")
                .intParam(CommonParams.PAGE, 1)
                .build();
    }

    public static NetworkRequest hotCountries() {
        return userGetRequest("/api/hot_countries")
                .intParam(CommonParams.PAGE, 1)
                .build();
    }

    public static NetworkRequest level1Article() {
        return userGetRequest("/api/level1_article")
                .intParam(CommonParams.PAGE, 1)
                .build();
    }

    public static NetworkRequest level2Article() {
        return userGetRequest("/api/level2_article")
                .intParam(CommonParams.PAGE, 1)
                .build();
    }

    public static NetworkRequest serviceSector() {
        return userGetRequest("/api/service_sector_api")
                .intParam(CommonParams.PAGE, 1)
                .build();
    }

    public static NetworkRequest appPushList() {
        return userGetRequest("/api/app_push_list")
                .intParam(CommonParams.PAGE, 1)
                .build();
    }

    public static NetworkRequest offlineList() {
        return userGetRequest("/api/offline_list_api")
                .intParam(CommonParams.PAGE, 1)
                .build();
    }

    public static NetworkRequest hotKeywords() {
        return userGetRequest("/api/hot_keyword_api")
                .intParam(CommonParams.PAGE, 1)
                .build();
    }

    public static NetworkRequest appSearch(int page, int page_size, String category_id,
            String search_value) {

        // category_id is sent under c and search_value under w. Page size is passed through from
        // the caller.
        return userGetRequest("/api/app_search/index")
                .intParam(SearchParams.PAGE, page)
                .intParam(SearchParams.PAGE_SIZE, page_size)
                .param(SearchParams.C, category_id)
                .param(SearchParams.W, search_value)
                .build();

    }


    public static NetworkRequest logoff(String mobile, String check_code, String status) {

        // Sent as a GET carrying the mobile, the SMS code and the status string.
        return userGetRequest("/api/logoff")
                .param(UserFieldParams.MOBILE, mobile)
                .param(UserFieldParams.CHECK_CODE, check_code)
                .param(UserFieldParams.STATUS, status)
                .build();

    }

    public static NetworkRequest feedback(String uid, String content) {

        // feedback_type is always the literal "2".
        return userPostRequest("/api/feedback")
                .param(UserFieldParams.UID, uid)
                .param(FeedbackParams.CONTENT, content)
                .param(FeedbackParams.FEEDBACK_TYPE, "2")
                .build();

    }
    public static NetworkRequest enterpriseResetPwd(final String oldPwd, final String newPwd) {
        // Sends the old and new passwords under the camel-case keys.
        return userPostRequest("/api/enterprise_reset_pwd")
                .param(UserFieldParams.PASSWORD_OLD, oldPwd)
                .param(UserFieldParams.PASSWORD_NEW, newPwd)
                .build();
    }
    public static NetworkRequest feedbackGet(long news_id) {

        // news_id is sent as a long.
        return userGetRequest("/api/feedback_get")
                .longParam(NewsFeedbackParams.NEWS_ID, news_id)
                .build();
    }

    public static NetworkRequest feedbackSet(long news_id, int type, String content) {

        // Sends news_id as a long and type as an int, plus the content.
        return userPostRequest("/api/feedback_set")
                .longParam(NewsFeedbackParams.NEWS_ID, news_id)
                .intParam(NewsFeedbackParams.TYPE, type)
                .param(NewsFeedbackParams.CONTENT, content)
                .build();

    }

    public static NetworkRequest expertList(int page, int pagesize, String expert_type,
            String expert_country) {
        // Sends the paging keys and the two expert filters to the web server.
        return webGetRequest("/api/expert/getExpertList")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, pagesize)
                .param(MeetingParams.EXPERT_TYPE, expert_type)
                .param(MeetingParams.EXPERT_COUNTRY, expert_country)
                .build();
    }

    //视频通话列表
    public static NetworkRequest meetingList(int page, int pagesize, Long from_id, Long to_id,
            int type) {
        // Builds the web GET with page and page size, then adds the optional filters.
        RequestBuilder builder = webGetRequest("/api/meeting/getMeetingList")
                .intParam(CommonParams.PAGE, page)
                .intParam(CommonParams.PAGE_SIZE, pagesize);

        // Each filter is optional. A null or non-positive ID, or a type of 0 or less, is left out.
        // For example, meetingList(1, 20, 5L, null, 0) sends page, pagesize and fromId=5 only.
        if (from_id != null && from_id > 0) {
            builder.longParam(MeetingParams.FROM_ID, from_id);
        }
        if (to_id != null && to_id > 0) {
            builder.longParam(MeetingParams.TO_ID, to_id);
        }
        if (type > 0) {
            builder.intParam(MeetingParams.TYPE, type);
        }
        return builder.build();
    }

    //视频通话创建会议
    public static NetworkRequest createMeeting(VideoBooking booking) {
        // Reads fromId, toId and meetingDesc from the booking. No start time is sent here;
        // updateMeetingTime sends a booking's id and startTime separately.
        RequestBuilder builder = webPostRequest("/api/meeting/createMeeting")
                .longParam(MeetingParams.FROM_ID, booking.getLong(VideoBooking.VideoBookingField.fromId))
                .longParam(MeetingParams.TO_ID, booking.getLong(VideoBooking.VideoBookingField.toId))
                .param(MeetingParams.MEETING_DESC, booking.getString(VideoBooking.VideoBookingField.meetingDesc));
        return builder.build();
    }

    //更新会议时间
    public static NetworkRequest updateMeetingTime(VideoBooking booking) {
        // Both values come from the booking's long fields.
        return webPostRequest("/api/meeting/updateMeetingTime")
                .longParam(MeetingParams.ID, booking.getLong(VideoBooking.VideoBookingField.id))
                .longParam(MeetingParams.START_TIME, booking.getLong(VideoBooking.VideoBookingField.startTime))
                .build();
    }

    //发送消息
    public static NetworkRequest sendIm(int msgType, String msgContent) {
        // msgType goes out as an int and msgContent as given.
        return webPostRequest("/api/im/sendIM")
                .intParam(MeetingParams.MSG_TYPE, msgType)
                .param(MeetingParams.MSG_CONTENT, msgContent)
                .build();
    }


    //视频会议详细信息
    public static NetworkRequest getMeeting(Integer fromId) {
        // The Integer argument is sent as meetingId.
        return webGetRequest("/api/meeting/getMeeting")
                .intParam(MeetingParams.MEETING_ID, fromId)
                .build();
    }

    //exit meeting
    public static NetworkRequest exitMeeting(Integer id) {
        // Same meetingId key, with an Integer ID.
        return webGetRequest("/api/meeting/exitMeeting")
                .intParam(MeetingParams.MEETING_ID, id)
                .build();
    }

    //refuse meeting
    public static NetworkRequest refuseMeeting(Long id, String extra) {
        // This one takes a Long meeting ID, sent through longParam, plus an extra string.
        return webGetRequest("/api/meeting/refuseMeeting")
                .longParam(MeetingParams.MEETING_ID, id)
                .param(MeetingParams.EXTRA, extra)
                .build();
    }

    //cancel meeting
    public static NetworkRequest cancelMeeting(Long id) {
        // Sends only the Long meeting ID.
        return webGetRequest("/api/meeting/cancelMeeting")
                .longParam(MeetingParams.MEETING_ID, id)
                .build();
    }

    public static NetworkRequest roleMessage(Integer ps_type, String role_id,
            String other_id, String ac_id, String account_name, String finance_company,
            String company_rep, String company_contact_way) {
        // Arguments map to keys by position, not by name: role_id goes to uid, other_id to
        // resources_id, ac_id to resources, account_name to name, finance_company to cname,
        // company_rep to mobile, and company_contact_way to question. ps_type goes out as an int
        // under type.
        RequestBuilder builder = userPostRequest("/api/role_message_api")
                .intParam(RoleMessageParams.TYPE, ps_type)
                .param(RoleMessageParams.UID, role_id)
                .param(RoleMessageParams.RESOURCES_ID, other_id)
                .param(RoleMessageParams.RESOURCES, ac_id)
                .param(RoleMessageParams.NAME, account_name)
                .param(RoleMessageParams.CNAME, finance_company)
                .param(RoleMessageParams.MOBILE, company_rep)
                .param(RoleMessageParams.QUESTION, company_contact_way);
        return builder.build();
    }

    //举报
    public static NetworkRequest report(String from_id, String to_id, Integer type,
            String type_name) {
        // from_id is sent under come_uid and to_id under to_uid. type goes out as an int.
        return userPostRequest("/api/report")
                .param(ReportParams.COME_UID, from_id)
                .param(ReportParams.TO_UID, to_id)
                .intParam(ReportParams.TYPE, type)
                .param(ReportParams.TYPE_NAME, type_name)
                .build();
    }

    //评价
    public static NetworkRequest evaluateList(Integer unit_num, Integer state) {
        // Both Integer filters go through intParam.
        return userGetRequest("/api/evaluate/getEvaluateList")
                .intParam(EvaluateParams.UNIT, unit_num)
                .intParam(EvaluateParams.STATE, state)
                .build();
    }

    //评价
    public static NetworkRequest evaluateSubmit(List<NameValuePair> params) {
        // Forwards the caller's pair list unchanged.
        return userPostRequest("/api/evaluate/evaluateSubmit")
                .params(params)
                .build();
    }

    /**
     * Fluent builder for a single updateuser POST. The constructor creates one RequestBuilder,
     * reading common parameters and cookies at that moment. Each setter adds its key to that
     * builder and returns this, so calls chain until build. Only keys whose setters were called
     * are sent.
     */
    public static class CompanyProfileUpdater {
        /**
         * Created once in the constructor and only added to afterwards. It is the state every
         * setter and build share.
         */
        private RequestBuilder request;

        /**
         * The only way to get an instance, since the constructor is private.
         */
        public static CompanyProfileUpdater builder() {
            return new CompanyProfileUpdater();
        }

        private CompanyProfileUpdater() {
            request = ApiRequests.userPostRequest("/api/user/updateuser");
        }

        public CompanyProfileUpdater setStep(int v) {
            // step goes out as an int, while every other setter here sends a String.
            request.intParam(UserFieldParams.STEP, v);
            return this;
        }

        public CompanyProfileUpdater setCountry(String v) {
            request.param(UserFieldParams.COUNTRY, v);
            return this;
        }

        public CompanyProfileUpdater setCountryId(String v) {
            request.param(UserFieldParams.COUNTRY_ID, v);
            return this;
        }

        public CompanyProfileUpdater setInvestType(String v) {
            request.param(UserFieldParams.INVEST_TYPE, v);
            return this;
        }

        public CompanyProfileUpdater setBuyCountry(String v) {
            request.param(UserFieldParams.BUY_COUNTRY, v);
            return this;
        }

        public CompanyProfileUpdater setCorporation(String v) {
            request.param(UserFieldParams.CORPORATION, v);
            return this;
        }

        public CompanyProfileUpdater setEname(String v) {
            request.param(UserFieldParams.ENAME, v);
            return this;
        }

        public CompanyProfileUpdater setRegistCode(String v) {
            request.param(UserFieldParams.REGIST_CODE, v);
            return this;
        }

        public CompanyProfileUpdater setRegUrl(String v) {
            request.param(UserFieldParams.REG_URL, v);
            return this;
        }

        public CompanyProfileUpdater setCity(String v) {
            request.param(UserFieldParams.CITY, v);
            return this;
        }

        /**
         * Hands v and skipIfEmpty to RequestBuilder.optionalParam, which decides whether the city
         * key is added. setCity calls param instead.
         */
        public CompanyProfileUpdater setCityOptional(String v, boolean skipIfEmpty) {
            request.optionalParam(UserFieldParams.CITY, v, skipIfEmpty);
            return this;
        }

        public CompanyProfileUpdater setCityId(String v) {
            request.param(UserFieldParams.CITY_ID, v);
            return this;
        }
        public CompanyProfileUpdater setCityIdOptional(String v, boolean skipIfEmpty) {
            // Same delegation to optionalParam, for city_id.
            request.optionalParam(UserFieldParams.CITY_ID, v, skipIfEmpty);
            return this;
        }

        public CompanyProfileUpdater setRealName(String v) {
            request.param(UserFieldParams.REAL_NAME, v);
            return this;
        }

        /**
         * Always sends real_name. For lang "en" it also copies v into ename, and otherwise into
         * cname. For example, (v, "zh") sends real_name and cname. lang must be non-null, because
         * equals is called on it.
         */
        public CompanyProfileUpdater setRealNameByLang(String v, String lang) {
            request.param(UserFieldParams.REAL_NAME, v);
            if (lang.equals("en")) {
                request.param(UserFieldParams.ENAME, v);
            } else {
                request.param(UserFieldParams.CNAME, v);
            }
            return this;
        }

        public CompanyProfileUpdater setHeaderUrl(String v) {
            request.param(UserFieldParams.HEADER_URL, v);
            return this;
        }

        public CompanyProfileUpdater setNation(String v) {
            request.param(UserFieldParams.NATION, v);
            return this;
        }

        public CompanyProfileUpdater setCurrency(String v) {
            request.param(UserFieldParams.CURRENCY, v);
            return this;
        }

        public CompanyProfileUpdater setServiceType(String v) {
            request.param(UserFieldParams.SERVICE_TYPE, v);
            return this;
        }

        public CompanyProfileUpdater setCompanyType(String v) {
            request.param(UserFieldParams.COMPANY_TYPE, v);
            return this;
        }

        public CompanyProfileUpdater setAddr(String v) {
            request.param(UserFieldParams.ADDR, v);
            return this;
        }

        public CompanyProfileUpdater setAddress(String v) {
            request.param(UserFieldParams.ADDRESS, v);
            return this;
        }

        public CompanyProfileUpdater setAddrOptional(String v, boolean skipIfEmpty) {
            // The addr and address pairs each have a plain setter and an optional one, in the same
            // two-way pattern as the city setters.
            request.optionalParam(UserFieldParams.ADDR, v, skipIfEmpty);
            return this;
        }

        public CompanyProfileUpdater setAddressOptional(String v, boolean skipIfEmpty) {
            request.optionalParam(UserFieldParams.ADDRESS, v, skipIfEmpty);
            return this;
        }

        public CompanyProfileUpdater setTelephone(String v) {
            request.param(UserFieldParams.TELEPHONE, v);
            return this;
        }

        public CompanyProfileUpdater setTaxNo(String v) {
            request.param(UserFieldParams.TAX_NO, v);
            return this;
        }

        public CompanyProfileUpdater setEmail(String v) {
            request.param(UserFieldParams.EMAIL, v);
            return this;
        }

        public CompanyProfileUpdater setCompanyEmail(String v) {
            request.param(UserFieldParams.COMPANY_EMAIL, v);
            return this;
        }

        /**
         * Sends a single key: service_language_en for lang "en", otherwise service_language.
         * Unlike setRealNameByLang, it adds no shared key. lang must be non-null.
         */
        public CompanyProfileUpdater setServiceLanguage(String v, String lang) {
            if (lang.equals("en")) {
                request.param(UserFieldParams.SERVICE_LANGUAGE_EN, v);
            } else {
                request.param(UserFieldParams.SERVICE_LANGUAGE, v);
            }
            return this;
        }

        /**
         * Same language switch, between language_en and language.
         */
        public CompanyProfileUpdater setLanguage(String v, String lang) {
            if (lang.equals("en")) {
                request.param(UserFieldParams.LANGUAGE_EN, v);
            } else {
                request.param(UserFieldParams.LANGUAGE, v);
            }
            return this;
        }

        /**
         * Same language switch, between open_time_en and open_time.
         */
        public CompanyProfileUpdater setOpenTime(String v, String lang) {
            if (lang.equals("en")) {
                request.param(UserFieldParams.OPEN_TIME_EN, v);
            } else {
                request.param(UserFieldParams.OPEN_TIME, v);
            }
            return this;
        }

        public CompanyProfileUpdater setCompanyCount(String v) {
            // Literal keys with no constant in the key tables; setListOfCompanies below works the
            // same way.
            request.param("company_count", v);
            return this;
        }

        public CompanyProfileUpdater setListOfCompanies(String v) {
            request.param("list_of_companies", v);
            return this;
        }

        public CompanyProfileUpdater setZbCountryId(String v) {
            request.param(UserFieldParams.ZB_COUNTRY_ID, v);
            return this;
        }
        public CompanyProfileUpdater setZbCityId(String v) {
            request.param(UserFieldParams.ZB_CITY_ID, v);
            return this;
        }
        public CompanyProfileUpdater setZbAddress(String v) {
            request.param(UserFieldParams.ZB_ADDRESS, v);
            return this;
        }

        /**
         * The uploaded card (QR) picture, saved as card_url: the image the company cards and the
         * profile header show.
         */
        public CompanyProfileUpdater data(String v) {
            request.param(UserFieldParams.CARD_URL, v);
            return this;
        }


        /**
         * Builds from the shared builder, so everything added by earlier setters goes into the
         * request.
         */
        public NetworkRequest build() {
            return request.build();
        }
    }


    /**
     * Same fluent pattern as CompanyProfileUpdater, but it posts to register_mobile_step_new and
     * offers the registration-only fields, such as company_under, like_sev, like_country, tags and
     * logo_url.
     */
    public static class RegisterStepUpdater {
        private RequestBuilder request;

        public static RegisterStepUpdater builder() {
            return new RegisterStepUpdater();
        }

        /**
         * Reads the common parameters and cookies once, at construction, just like the company
         * updater.
         */
        private RegisterStepUpdater() {
            request = ApiRequests.userPostRequest("/api/user/register_mobile_step_new");
        }

        public RegisterStepUpdater setStep(int v) {
            // The only int field in this updater.
            request.intParam(UserFieldParams.STEP, v);
            return this;
        }

        public RegisterStepUpdater setCountry(String v) {
            request.param(UserFieldParams.COUNTRY, v);
            return this;
        }

        public RegisterStepUpdater setInvestType(String v) {
            request.param(UserFieldParams.INVEST_TYPE, v);
            return this;
        }

        public RegisterStepUpdater setBuyCountry(String v) {
            request.param(UserFieldParams.BUY_COUNTRY, v);
            return this;
        }

        public RegisterStepUpdater setCorporation(String v) {
            request.param(UserFieldParams.CORPORATION, v);
            return this;
        }

        public RegisterStepUpdater setEname(String v) {
            request.param(UserFieldParams.ENAME, v);
            return this;
        }

        public RegisterStepUpdater setRegistCode(String v) {
            request.param(UserFieldParams.REGIST_CODE, v);
            return this;
        }

        public RegisterStepUpdater setRegUrl(String v) {
            request.param(UserFieldParams.REG_URL, v);
            return this;
        }

        public RegisterStepUpdater setCity(String v) {
            request.param(UserFieldParams.CITY, v);
            return this;
        }

        public RegisterStepUpdater setRealName(String v) {
            request.param(UserFieldParams.REAL_NAME, v);
            return this;
        }

        public RegisterStepUpdater setHeaderUrl(String v) {
            request.param(UserFieldParams.HEADER_URL, v);
            return this;
        }

        public RegisterStepUpdater setNation(String v) {
            request.param(UserFieldParams.NATION, v);
            return this;
        }

        public RegisterStepUpdater setCurrency(String v) {
            request.param(UserFieldParams.CURRENCY, v);
            return this;
        }

        public RegisterStepUpdater setServiceType(String v) {
            request.param(UserFieldParams.SERVICE_TYPE, v);
            return this;
        }

        public RegisterStepUpdater setCompanyType(String v) {
            request.param(UserFieldParams.COMPANY_TYPE, v);
            return this;
        }

        public RegisterStepUpdater setCompanyUnder(String v) {
            request.param(UserFieldParams.COMPANY_UNDER, v);
            return this;
        }

        public RegisterStepUpdater setLikeSev(String v) {
            request.param(UserFieldParams.LIKE_SEV, v);
            return this;
        }

        public RegisterStepUpdater setServiceTypeIds(String v) {
            request.param(UserFieldParams.SERVICE_TYPE_IDS, v);
            return this;
        }

        public RegisterStepUpdater setLikeCountry(String v) {
            request.param(UserFieldParams.LIKE_COUNTRY, v);
            return this;
        }

        public RegisterStepUpdater setTags(String v) {
            request.param(UserFieldParams.TAGS, v);
            return this;
        }

        public RegisterStepUpdater setLogoUrl(String v) {
            request.param(UserFieldParams.LOGO_URL, v);
            return this;
        }

        public RegisterStepUpdater setAddr(String v) {
            request.param(UserFieldParams.ADDR, v);
            return this;
        }

        /**
         * Adds the same addr key as setAddr, so the two setters produce identical pairs.
         */
        public RegisterStepUpdater setAddrAlt(String v) {
            request.param(UserFieldParams.ADDR, v);
            return this;
        }

        public RegisterStepUpdater setUserType(String v) {
            // user_type goes out as a String here, while the register methods send it as an int.
            request.param(UserFieldParams.USER_TYPE, v);
            return this;
        }

        /**
         * One more value sent with the step, under the key "extra".
         */
        public RegisterStepUpdater setExtraValue(String v) {
            request.param("extra", v);
            return this;
        }

        /**
         * Returns the request with every field added so far.
         */
        public NetworkRequest build() {
            return request.build();
        }
    }

}
