/*
 * Holds the app's server addresses as static state and builds request URLs from them. A static
 * block and setProduction both run applyEnvironment, which fills the host, URL and id fields from
 * one host path chosen by the production flag. Getters then read those fields, and four of them
 * pass the value through rooted so that a system property can redirect it to another scheme and
 * host. resolveUrl prefixes relative endpoints with the API base, and the nested interfaces hold
 * those endpoint paths grouped by feature. The captcha and customer-service builders assemble
 * complete URLs and log them.
 */
package lib.ut.api;

import android.util.Log;

import com.blankj.utilcode.util.StringUtils;

import lib.ys.util.DeviceUtil;

/**
 * API 配置
 */
public abstract class ApiConfig {

    /**
     * Prefix for moveH5Url and apiRoot; siteUrl is built with plain http instead and does not use
     * it.
     */
    private static String  scheme              = "https://";

    /**
     * Filled with the production values when the class loads; setProduction switches them.
     */
    private static String  hostPath            = null;

    private static String  apiRoot             = null;

    /**
     * Protected so subclasses can read the raw value; getApiBaseUrl and getWebBaseUrl apply the
     * root property on top of it.
     */
    protected static String apiBaseUrl          = null;
    protected static String webBaseUrl          = null;

    /**
     * Holds the same value as apiRoot after applyEnvironment; the common captcha builder reads it
     * through getFallbackUrl.
     */
    protected static String fallbackUrl = null;

    /**
     * 生产环境与测试环境的开关
     */
    private static boolean isProduction        = true;

    /**
     * H5 移动端地址
     */
    private static String  moveH5Url           = null;

    /**
     * 站点地址
     */
    private static String  siteUrl             = null;

    private static String  extraUrl            = null;

    /**
     * 0 in either environment.
     */
    private static Integer imAppId             = null;

    /**
     * Set to 0 in both branches of applyEnvironment, as is cloudSecondaryId.
     */
    private static Integer cloudAppId          = null;
    private static Integer cloudSecondaryId    = null;

    static {
        // Runs after the field initializers above because static initializers execute in source
        // order; placed before them, the later "= null" initializers would wipe the values it
        // sets. It reads isProduction, so the production branch is taken unless setProduction is
        // called later.
        applyEnvironment();
    }

    /**
     * The API root setting: a system property (for example http://127.0.0.1:8080/) whose scheme
     * and host replace those of apiBaseUrl, webBaseUrl, fallbackUrl and siteUrl.
     */
    public static final String ROOT_PROPERTY = "ut.api.root";

    /**
     * 设置生产环境/测试环境
     *
     * @param product true：生产环境，false：测试环境
     */
    public static void setProduction(boolean product) {
        isProduction = product;
        // Recomputes the host, URLs and ids in one pass; strings already returned by getters are
        // not updated, so callers must fetch URLs again after switching.
        applyEnvironment();
    }

    private static void applyEnvironment() {
        // The two branches differ only in hostPath; everything else is derived from it the same
        // way.
        if (isProduction) {
            hostPath = "c.app-host.example/";
            moveH5Url = scheme + hostPath + "move/index.html#/";
            // Uses http rather than scheme, so siteUrl stays plain http even though the API root
            // is https.
            siteUrl = "http://" + hostPath;
            apiRoot = scheme + hostPath;
            webBaseUrl = apiRoot;
            imAppId = 0;
            cloudAppId = 0;
            cloudSecondaryId = 0;
        } else {
            hostPath = "www.app-host.example/";
            moveH5Url = scheme + hostPath + "move/index.html#/";
            siteUrl = "http://" + hostPath;
            apiRoot = scheme + hostPath;
            webBaseUrl = apiRoot;
            imAppId = 0;
            cloudAppId = 0;
            cloudSecondaryId = 0;
        }
        // Set after the branch because both environments point the API base and the fallback at
        // the same root.
        apiBaseUrl = apiRoot;
        fallbackUrl = apiRoot;
    }

    /**
     * The url with its scheme and host replaced by the API root setting when one is given.
     */
    private static String rooted(String url) {
        String root = System.getProperty(ROOT_PROPERTY);
        // A null or empty property leaves the url as stored, and a null url stays null.
        if (StringUtils.isEmpty(root) || url == null) {
            return url;
        }
        // host is the index of "://"; when it is absent the path search starts at 0, so everything
        // before the first slash counts as the host.
        int host = url.indexOf("://");
        int path = url.indexOf('/', host < 0 ? 0 : host + 3);
        return (root.endsWith("/") ? root : root + "/") + (path < 0 ? "" : url.substring(path + 1));
    }

    /**
     * Returned as stored, without the root property applied; getMoveH5Url behaves the same way.
     */
    public static String getHostPath() {
        return hostPath;
    }

    /**
     * 获取 H5 移动端地址
     */
    public static String getMoveH5Url() {
        return moveH5Url;
    }

    /**
     * 获取站点地址
     */
    public static String getSiteUrl() {
        return rooted(siteUrl);
    }

    /**
     * 获取额外链接
     */
    public static String getExtraUrl() {
        return extraUrl;
    }

    public static String getFallbackUrl() {
        return rooted(fallbackUrl);
    }

    /**
     * Never null once the class has loaded, since applyEnvironment sets 0 in both environments;
     * the same holds for the two cloud ids.
     */
    public static Integer getImAppId() {
        return imAppId;
    }

    public static Integer getCloudAppId() {
        return cloudAppId;
    }

    public static Integer getCloudSecondaryId() {
        return cloudSecondaryId;
    }

    /**
     * Turns an endpoint into a full URL. When the input is null or empty, the result is "". Any text
     * containing "http" anywhere is returned unchanged. Everything else is prefixed with the API
     * base.
     */
    public static String resolveUrl(String url) {
        String uurl = "";
        if(StringUtils.isEmpty((CharSequence) url)) {
            uurl = "";
        } else if (!url.contains("http")) {
            // The base comes from getApiBaseUrl at call time, so the current environment and root
            // property apply; base and endpoint are joined as is, with no slash added or removed.
            uurl = getApiBaseUrl() + url;
        } else {
            uurl = url;
        }
        return uurl;
    }

    public static String getApiBaseUrl() {
        return rooted(apiBaseUrl);
    }

    public static String getWebBaseUrl() {
        return rooted(webBaseUrl);
    }


    /** 获取图形验证码地址 */
    public static String buildCaptchaPicUrl() {
        // Built from getApiBaseUrl at call time; the time parameter makes each call's URL differ,
        // and the device id from DeviceUtil is appended as its own parameter.
        String captchaPicUrl = getApiBaseUrl() + "/api/getImgCaptcha&time=" + System.currentTimeMillis() + "&device_id=" + DeviceUtil.getDeviceId();
        // Logged at error level under the LogNetwork tag, as the other builders do.
        Log.e("LogNetwork", "getCaptchaPicUrl " + captchaPicUrl);
        return captchaPicUrl;
    }

    /** 获取通用图形验证码地址 */
    public static String buildCommonCaptchaUrl() {
        // fallbackUrl is the API root of the current environment.
        String captchaPicUrl = getFallbackUrl() + "/api/common/getImgCaptcha?time=" + System.currentTimeMillis() + "&device_id=" + DeviceUtil.getDeviceId();
        Log.e("LogNetwork", "getCaptchaPicUrl " + captchaPicUrl);
        return captchaPicUrl;
    }

    /**
     * Builds an absolute customer-service page URL that depends on neither the environment nor the
     * root property. thirdId, username and avatar are concatenated into the query as given, so a
     * null argument appears as the text null.
     */
    public static String buildCustomerServiceUrl(String thirdId, String username, String avatar) {
        String url = "https://intelcc-user.icsoc.net/?channelKey=YOUR_CHANNEL_KEY&" +
                "init=1&thirdId="+thirdId+"&username="+username+"&avatar="+avatar;
        Log.e("LogNetwork", "getCustomerServiceUrl:" +url);

        return url;
    }

    /**
     * Interface fields are implicitly public static final; the relative paths here and below
     * become full URLs when passed to resolveUrl.
     */
    public interface EvaluateApi {
        String evaluateList = "/api/evaluate/getEvaluateList";
        String evaluateSubmit = "/api/evaluate/evaluateSubmit";
    }

    public interface MeetingApi {
        String meetingList = "/api/meeting/getMeetingList";
        String getMeeting = "/api/meeting/getMeeting";
        String expertList = "/api/expert/getExpertList";
        String createMeeting = "/api/meeting/createMeeting";
        String updateMeetingTime = "/api/meeting/updateMeetingTime";
        String cancelMeeting = "/api/meeting/cancelMeeting";
        String refuseMeeting = "/api/meeting/refuseMeeting";
        String exitMeeting = "/api/meeting/exitMeeting";
        String sendIm = "/api/im/sendIM";
    }

    public interface MessageApi {
        String messageHistory = "/api/message/get_history";
        String imStatus = "/api/message/im_status";
        String groupDetail = "/api/message/group_detail";
        String quitGroup = "/api/message/quit_group";
        String groupMemberList = "/api/message/group_memberlist";
        String joinUser = "/api/message/joinuser";
    }

    public interface SearchApi {
        String searchIndex = "/api/search/index";
        String searchHistory = "/api/search/search_history";
        String deleteSearchHistory = "/api/search/search_history_del";
        String knowSearch = "/api/article/know_search";

        /**
         * These two are absolute, so resolveUrl returns them unchanged and they ignore the
         * environment and root property; searchUrlQuery expects the query text appended after c=.
         */
        String searchUrlShort = "http://c.app-host.example/s";
        String searchUrlQuery = "http://c.app-host.example/s?c=";
        String hotKeyword = "/api/hot_keyword_api";
        String appSearch = "/api/app_search/index";


    }

    public interface BusinessApi {
        String businessList = "/api/business_list_api";
        String centerBusinessList = "/api/center_business_list_api";
        String businessDetail = "/api/business_detail_api";
        String businessWant = "/api/business_want_api";
        String businessCollect = "/api/business_collect_api";
        String attList = "/api/att_list_new";
        String attAction = "/api/business/att_action";
        String attOtherList = "/api/business/att_other_list";
        String lookAtt = "/api/user/look_att";
        String attractAdd = "/api/attract/att_add";

    }

    public interface RiskApi {
        String riskList = "/api/index/risk_list";
    }

    public interface ServiceListApi {
        String serviceList = "/api/servicelist/get_service_list";
        String recommendServiceList = "/api/servicelist/get_recommend_service_list";
    }

    public interface BankApi {
        String getBank = "/api/user/get_bank";
        String bindCard = "/api/user/bind_card";
        String updateBank = "/api/user/update_bank";

    }

    public interface ProductApi {
        String productList = "/api/Goods/product_list";
        String offlineSubmit = "/api/product/offline_sub_api";
    }


    public interface KnowledgeApi {
        /**
         * Ends with a slash, as recommendedTopics does, so anything appended lands as a further
         * path segment.
         */
        String knowList = "/api/Knowledge/knowlist/";
        String recommendedTopics = "/api/Knowledge/Recommended_topics/";
        String knowChannel = "/api/Knowledge/knowchannel";
        String repositoryList = "/api/repository_list_api";
        String repositoryHome = "/api/repository_home_api";
    }

    public interface IndexApi {
        String fourInvList = "/api/index/fourinv_list";
        String jyList = "/api/index/jy_list";
        String storyList = "/api/index/story_list";
        String ckList = "/api/index/ck_list";
        String indexHome = "/api/index/index";
        String flash = "/api/index/flash";
        String articleList = "/api/article_list";
        String appSubList = "/api/app_sub_list";
        String repositorySub = "/api/repository_sub_api";
        String getSub = "/api/get_sub_api";
        String getTags = "/api/get_tags";
        String enterpriseJournalList = "/api/enterprise_journal_list";
        String enterpriseGetTags = "/api/enterprise_get_tags";
        String enterpriseSetJournal = "/api/enterprise_set_journal";
        String recommendApi = "/api/recommend_api";
        String psRecommend = "/api/ps_recommend_api";
        String businessRecommend = "/api/business_recommend_api";
        String hotCountries = "/api/hot_countries";
        String level1Article = "/api/level1_article";
        String level2Article = "/api/level2_article";
        String serviceSector = "/api/service_sector_api";
        String appPushList = "/api/app_push_list";
        String offlineList = "/api/offline_list_api";
        String feedbackGet = "/api/feedback_get";
        String feedbackSet = "/api/feedback_set";
    }

    public interface InviteApi {
        String myInvite = "/api/user/my_invite";
        String inviteUser = "/api/user/invite_user";
        String deleteInvite = "/api/user/delete_invite";
        String agreeInvite = "/api/user/agree_invite_user";
    }


    public interface OrderApi {
        String createOrder = "/api/create_order";
        String appPay = "/api/apppay";
        String listOrder = "/api/order/listorder";
        String orderInfo = "/api/order/orderinfo";
        String payOrder = "/api/order/pay";
        String userOrder = "/api/userorder/";
        String createInvoice = "/api/invoicescreate";
        String addInvoiceCert = "/api/invoicesaddcert";
    }

    public interface HomeApi {
        String banner = "/api/index/banner";
        String riskBanner = "/api/index/risk_banner";
        String quickServiceList = "/api/index/quick_service_list";
        String imgCaptcha = "/api/getImgCaptcha";
        String appIndex = "/api/app_index_api";
        String commonImgCaptcha = "/api/common/getImgCaptcha";
    }

    public interface UploadApi {
        String uploadStreamImage = "/api/upload/streamimage";
        /**
         * Same path as HomeApi.banner.
         */
        String homeBanner = "/api/index/banner";
    }

    public interface ConfigApi {
            String initConfig = "/api/config/init";
            String storyConfig = "/api/index/story_config";
            /**
             * Same path as storyConfig.
             */
            String storyConfigAlt = "/api/index/story_config";
            String cities = "/api/config/get_cities";
            String citiesForeign = "/api/config/get_cities_foreign";
            String version = "/api/config/get_version";
            /**
             * Lacks the leading slash the other paths have, so resolveUrl joins it directly after
             * the base's trailing slash.
             */
            String companyBankAccount = "api/config/company_bank_account";
            String jpushFeedback = "/api/state/jpush_feedback";
        String attTypeConfig = "/api/config/att_type_config";
        String nationConfig = "/api/config/getnation";
        String anPath = "/a/AN103";
    }

    public interface ContractApi {
        String serviceCreate = "/api/demand/service_create";
        String serviceOperate = "/api/demand/service_operate";
        String editContract = "/api/demand/edit_contract";
        String submitContract = "/api/demand/submit_contract";
        String getContract = "/api/demand/get_contract";
        String agreeContract = "/api/demand/agree_contract";
    }

    public interface BidApi {
        String bidCreate = "/api/demand/bid_create";
        String bidList = "/api/demand/bid_list";
        String bidSelected = "/api/demand/bid_selected";
        String businessDemandList = "/api/demand/Business_demand_list";
    }

    public interface DemandApi {
        String demandCreate = "/api/demand/demand_create";
        String demandUpdate = "/api/demand/demand_update";
        String demandVerify = "/api/demand/demand_verify";
        String demandList = "/api/demand/demand_list";
        String demandDetail = "/api/demand/demand_detail";
        String groupDetail = "/api/demand/group_detail";
    }

    public interface UserApi {
        String customerFavoritesDelete = "/api/user/customer_favorites_delete";
        String followers = "/api/user/followers";
        String sucCaseList = "/api/user/suc_case_list";
        String sucCaseAdd = "/api/user/suc_case_add";
        String sucCaseEdit = "/api/user/suc_case_edit";
        String sucCaseDel = "/api/user/suc_case_del";
        String gloryList = "/api/user/glory_list";
        String gloryAdd = "/api/user/glory_add_app";
        String gloryDel = "/api/user/glory_del_app";
        String coreTeamList = "/api/user/core_team_list";
        String coreTeamDel = "/api/user/core_team_del";
        String advTagAppConfig = "/api/user/adv_tag_app_config";
        String advTagAdd = "/api/user/adv_tag_add";
        String timeZoneConfig = "/api/user/time_zone_config";
        String contactList = "/api/index/contact_list";
        String memberList = "/api/member_list_api";
        String dsList = "/api/index/ds_list";
        String selfIntro = "/api/user/self_intro";
        String selfIntroEdit = "/api/user/self_intro_edit";
        String selfIntroAdd = "/api/user/self_intro_add";
        String selfIntroDel = "/api/user/self_intro_del";
        String companyApply = "/api/user/company_apply";
        String applyCertification = "/api/user/apply_for_certification";
        String zbEdit = "/api/user/zb_edit";
        String vipAuthList = "/api/vip/authlist";
        String register = "/api/user/register";
        String login = "/api/user/login";
        String providerList = "/api/provider_list_api";
        String governmentList = "/api/government_list_api";
        String parkList = "/api/park_list_api";
        String embassyList = "/api/embassy_list_api";
        /**
         * Relative page path ending in an open uid query parameter; the user id is appended after
         * it.
         */
        String shopPage = "/shop.html?uid=";

        String feedback = "/api/feedback";
        String roleMessage = "/api/role_message_api";
        String report = "/api/report";
        /**
         * Same path as login; registerAlt likewise repeats register.
         */
        String loginAlt = "/api/user/login";
        String getUser = "/api/user/getuser";
        String getUserBaseInfo = "/api/member/getuser_baseinfo";
        String registerAlt = "/api/user/register";
        String registerEmail = "/api/user/register_email";
        String registerMobile = "/api/user/register_mobile_new";
        String registerStep = "/api/user/register_step";
        String registerMobileStep = "/api/user/register_mobile_step_new";
        String logout = "/api/user/logout";
        String sendSms = "/api/send_sms";
        String smsCaptcha = "/api/common/getSMSCaptcha";
        String sendEmail = "/api/send_email";
        String changePwd = "/api/user/changepwd";
        String forgetPwd = "/api/main/forgetPwd";
        String buyVip = "/api/member/buy_vip";
        String updateUser = "/api/user/updateuser";
        String isCampaign = "/api/user/is_campaign";
        String sevDec = "/api/user/sev_dec";
        String sevDetailEdit = "/api/user/sev_detail_edit";
        String sevAdd = "/api/user/sev_add";

        String regUrlAdd = "/api/user/reg_url_add";

        String logoff = "/api/logoff";

        String enterpriseResetPwd = "/api/enterprise_reset_pwd";


        String customerFavoritesGet = "/api/user/customer_favorites_get";
        String customerFavoritesAdd = "/api/user/customer_favorites_add";

    }
}
