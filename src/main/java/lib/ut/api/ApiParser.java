/*
 * Turns server JSON into the app's models and config singletons. The load methods take a whole
 * response and pick its Chinese or English part from ConfigPrefs. They store parsed lists, maps
 * and groups in GlConfig or one of the Config singletons; loadGlobalConfig builds many of its
 * entries through loadConfigList, loadTagEvalMap and parseGroups. The per-request parse methods
 * first run parseStatus or parseStatusKey, which set code and message on the passed ApiResponse
 * and decide success. They then fill an ApiResult or ListResult from a key at the top level or one
 * nested under data.
 */
package lib.ut.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lib.ut.api.result.ApiResult;
import lib.ut.api.result.ListResult;
import lib.ut.model.Bid;
import lib.ut.model.BizOrder;
import lib.ut.model.CompanyTag;
import lib.ut.model.ContactUs;
import lib.ut.model.CoreTeam;
import lib.ut.model.CountryPrice;
import lib.ut.model.Demand;
import lib.ut.model.DemandServ;
import lib.ut.model.GroupVip;
import lib.ut.model.Profile;
import lib.ut.model.SubCompanyTag;
import lib.ut.model.TagEVal;
import lib.ut.model.Vip;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ut.model.config.GlConfig.Key;
import lib.ut.model.config.Topic;
import lib.ut.model.config.CountryConfig;
import lib.ut.model.config.IndustryConfig;
import lib.ut.model.config.TagConfig;
import lib.ut.model.config.HotTopicConfig;
import lib.ut.model.config.SubscribeTopicConfig;
import lib.ut.model.config.CityConfig;
import lib.ut.model.config.RegionConfig;
import lib.ut.model.group.Child;
import lib.ut.model.group.Group;
import lib.ut.model.order.Order;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.stats.EventBus;
import lib.ut.ui.CookieUtil;
import lib.ut.ui.UiUtil;
import lib.ys.AppEx;
import lib.ys.model.Entity;
import lib.ys.collection.OrderedMap;
import lib.ys.util.StringUtils;
import lib.ys.network.resp.ApiResponse;
import lib.ys.network.resp.BaseResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods; the entity and list helpers it calls (parseEntity, parseList,
 * parseEntityInto, getObject, getArray and others) come from BaseResponseParser.
 */
public class ApiParser extends BaseResponseParser {

	/**
	 * Synchronized so two config loads cannot interleave their puts into the shared GlConfig
	 * instance.
	 */
	public static synchronized void loadGlobalConfig(String json,boolean isConfig) throws JSONException {
		JSONObject jObj = new JSONObject(json).getJSONObject(ApiKeys.DATA);
		if(jObj != null){
			JSONObject configData;
			// With a cn or en key present, the language part holds the real config; otherwise it
			// sits under a nested data object. contact_us, country_unit_price and
			// can_select_currency are read from the outer object in both layouts.
			if(jObj.has("cn") || jObj.has("en")){
				/** <pre>
				 * {
				 *     "cn":{xxx},
				 *     "en":{xxx}
				 * }
				 * </pre>
				 */
				boolean isChinese = ConfigPrefs.getInstance().isChinese();
				// getJSONObject throws when the chosen language is absent, so a response with only
				// cn fails for an English user.
				configData = isChinese ? jObj.getJSONObject(ApiKeys.CN) : jObj.getJSONObject(ApiKeys.EN);
			}else {
				/** <pre>
				 * {
				 *     xxx
				 * }
				 * </pre>
				 */
				configData = jObj.getJSONObject(ApiKeys.DATA);
			}

			// common
			GlConfig.getInstance().put(Key.contact_us,parseEntity(ContactUs.class,getObject(jObj,ApiKeys.CONTACT_US)));
			GlConfig.getInstance().put(Key.country_unit_price,parseEntity(CountryPrice.class,getObject(jObj,ApiKeys.COUNTRY_UNIT_PRICE)));

			// 可选的币种
			loadConfigList(jObj,Key.can_select_currency);
			
			// 真正的config: data -> xxx 或者根据语言走下层
			loadConfigList(configData,Key.demand);
			loadConfigList(configData,Key.service);
			// Placed right after the service list is stored under Key.service, so it runs against
			// this response's services.
			GlConfig.getInstance().loadServices();
			loadConfigList(configData,Key.invest);
			loadConfigList(configData,Key.park_type);
			loadConfigList(configData,Key.att_tags); // 标签(附属字段中)


			// 公司
			loadConfigList(configData,Key.company);
			// Register tags are keyed by the TagEVal id, like the Cu lists are keyed by their id.
			loadTagEvalMap(configData,Key.register_tags);
			
			
			// A missing array throws and stops the load here, but entries already put into
			// GlConfig above stay in place.
			JSONArray arrChildInfo = configData.optJSONArray(Key.continent.name());
			if(arrChildInfo == null){
				throw new JSONException("continent is missing");
			}
			List<Group> childInfoList = parseGroups(arrChildInfo);
			// Receives the list before the free groups are taken out of it below.
			GlConfig.getInstance().loadChildInfo(childInfoList);

			JSONArray arrIndustry = configData.optJSONArray(Key.industry_config.name());
			if(arrIndustry == null){
				throw new JSONException("industry_config is missing");
			}
			OrderedMap<String,Group> industryGroup = parseGroups(arrIndustry);
			GlConfig.getInstance().loadIndustryNames(industryGroup);

			JSONArray arrService = configData.optJSONArray(Key.service.name());
			if(arrService == null){
				throw new JSONException("service is missing");
			}
			OrderedMap<String,Group> serviceGroup = parseGroups(arrService);
			GlConfig.getInstance().put(Key.service_type_group,serviceGroup);

			OrderedMap<String,Group> continentFree = new OrderedMap<String,Group>();
			for (Group group : childInfoList){
				// A group counts as free when UiUtil.isLargeAmount accepts the id of its first
				// child; groups are keyed by their own id.
				if(UiUtil.isLargeAmount(group.getChild(0).getInt(Child.ChildField.id))){
					continentFree.put(group.getString(Group.GroupField.id),group);
				}
			}
			GlConfig.getInstance().put(Key.continent_free,continentFree);
			// Each free group is removed from the continent list and its children are marked with
			// type 1, so the two stored collections do not share groups.
			for (Group group : continentFree){
				childInfoList.remove(group);
				for (Child child : group.getChildren()){
					child.put(Child.ChildField.type, 1);
				}
			}
			// From here Key.continent holds only the groups that failed the first-child test.
			GlConfig.getInstance().put(Key.continent,childInfoList);
			GlConfig.getInstance().put(Key.industry_config,industryGroup);
			GlConfig.getInstance().put(Key.service_type_group,serviceGroup);
		}
	}

	/**
	 * Reads the array named by the key's enum name and stores its Cu items keyed by id string. A
	 * missing array throws a JSONException.
	 */
	private static void loadConfigList(JSONObject jObj,Key key)throws JSONException {
		JSONArray arr = jObj.optJSONArray(key.name());
		if(arr == null){
			throw new JSONException(key.name()+"is missing");
		}
		List<Cu> list = parseList(Cu.class,arr);
		OrderedMap<String,Cu> dicumentList = new OrderedMap<String,Cu>();
		for(Cu demand:list){
			dicumentList.put(demand.getString(Cu.CuField.id),demand);
		}
		GlConfig.getInstance().put(key, dicumentList);
	}

	/**
	 * Chooses the cn or en array by language and stores its groups in CityConfig; getJSONArray
	 * throws when that array is missing.
	 */
	public static void loadTagConfig(String json) throws JSONException {
		JSONObject jObj = new JSONObject(json).getJSONObject(ApiKeys.DATA);
		if(jObj != null){
			JSONArray configData;
			if(ConfigPrefs.getInstance().isChinese()){
				configData = jObj.getJSONArray(ApiKeys.CN);
			}else {
				configData = jObj.getJSONArray(ApiKeys.EN);
			}

			if(configData == null){
				throw new JSONException("array is missing");
			}else{
				CityConfig.getInstance().setGroups(parseGroups(configData));
			}
		}
	}
	
	/**
	 * Same flow as loadConfigList but parses TagEVal items; public, so it can also be run on other
	 * objects.
	 */
	public static void loadTagEvalMap(JSONObject jObj,Key key)throws JSONException {
		JSONArray arr = jObj.optJSONArray(key.name());
		if(arr == null){
			throw new JSONException(key.name()+"is missing");
		}
		List<TagEVal> list = parseList(TagEVal.class,arr);
		OrderedMap<String,TagEVal> dicumentList = new OrderedMap<String,TagEVal>();
		for(TagEVal item:list){
			dicumentList.put(item.getString(TagEVal.TagEValField.id),item);
		}
		GlConfig.getInstance().put(key, dicumentList);
	}

	/**
	 * 热点的的资讯
	 */
	public static void loadTopics(String json) throws JSONException {

		// Picks the language array and hands its Topic list to HotTopicConfig. The cast relies on
		// parseList returning an ArrayList.
		JSONObject jObj = new JSONObject(json).getJSONObject(ApiKeys.DATA);

		if(jObj != null){

			JSONArray configData;
			if(ConfigPrefs.getInstance().isChinese()){
				configData = jObj.getJSONArray(ApiKeys.CN);
			}else {
				configData = jObj.getJSONArray(ApiKeys.EN);
			}

			if(configData == null){
				throw new JSONException("array is missing");
			}else{
				HotTopicConfig.getInstance().setTopics((ArrayList<Topic>) parseList(Topic.class,configData));
			}
		}

	}

	/**
	 * 热点的的资讯标签
	 */
	public static void loadTagEvals(String json) throws JSONException {

		// Same language pick as loadTopics, storing TagEVal items in TagConfig.
		JSONObject jObj = new JSONObject(json).getJSONObject(ApiKeys.DATA);

		if(jObj != null){

			JSONArray configData;
			if(ConfigPrefs.getInstance().isChinese()){
				configData = jObj.getJSONArray(ApiKeys.CN);
			}else {
				configData = jObj.getJSONArray(ApiKeys.EN);
			}

			if(configData == null){
				throw new JSONException("array is missing");
			}else{
				TagConfig.getInstance().setTags((ArrayList<TagEVal>) parseList(TagEVal.class,configData));
			}
		}

	}

	/**
	 * Same language pick, storing the Topic list in SubscribeTopicConfig.
	 */
	public static void loadTopicGroups(String json) throws JSONException {

		JSONObject jObj = new JSONObject(json).getJSONObject(ApiKeys.DATA);

		if(jObj != null){

			JSONArray configData;
			if(ConfigPrefs.getInstance().isChinese()){
				configData = jObj.getJSONArray(ApiKeys.CN);
			}else {
				configData = jObj.getJSONArray(ApiKeys.EN);
			}

			if(configData == null){
				throw new JSONException("array is missing");
			}else{
				SubscribeTopicConfig.getInstance().setTopics((ArrayList<Topic>) parseList(Topic.class,configData));
			}
		}

	}

	/**
	 * Stores the grouped language array in CountryConfig.
	 */
	public static void loadDictionaries(String json) throws JSONException {
		JSONObject jObj = new JSONObject(json).getJSONObject(ApiKeys.DATA);
		if(jObj != null){
			JSONArray configData;
			if(ConfigPrefs.getInstance().isChinese()){
				configData = jObj.getJSONArray(ApiKeys.CN);
			}else {
				configData = jObj.getJSONArray(ApiKeys.EN);
			}

			if(configData == null){
				throw new JSONException("array is missing");
			}else{
				CountryConfig.getInstance().setGroups(parseGroups(configData));
			}
		}
	}

	public static void loadCategories(String json) throws JSONException {
		// Unlike its sibling loaders, a null or empty response is ignored and leaves RegionConfig
		// unchanged.
		if(!TextUtils.isEmpty(json)) {
			JSONObject jObj = new JSONObject(json).getJSONObject(ApiKeys.DATA);
			if (jObj != null) {
				JSONArray configData;
				if (ConfigPrefs.getInstance().isChinese()) {
					configData = jObj.getJSONArray(ApiKeys.CN);
				} else {
					configData = jObj.getJSONArray(ApiKeys.EN);
				}

				if (configData == null) {
					throw new JSONException("array is missing");
				} else {
					RegionConfig.getInstance().setGroups(parseGroups(configData));
				}
			}
		}
	}

    /**
     * Stores the grouped language array in IndustryConfig.
     */
    public static void loadFilters(String json) throws JSONException {
		JSONObject jObj = new JSONObject(json).getJSONObject(ApiKeys.DATA);
		if(jObj != null){
			JSONArray configData;
			if(ConfigPrefs.getInstance().isChinese()){
				configData = jObj.getJSONArray(ApiKeys.CN);
			}else {
				configData = jObj.getJSONArray(ApiKeys.EN);
			}

			if(configData == null){
				throw new JSONException("array is missing");
			}else{
				IndustryConfig.getInstance().setGroups(parseGroups(configData));
			}
		}
    }

	/**
	 * Each element becomes a Group whose lower_level array is parsed into Child items. Groups are
	 * keyed by their id as a string.
	 */
	private static OrderedMap<String,Group> parseGroups(JSONArray arr)throws JSONException {
		OrderedMap<String,Group> groups = new OrderedMap<String,Group>();
		for(int i=0;i<arr.length();i++){
			JSONObject obj = arr.optJSONObject(i);
			Group group = parseEntity(Group.class,obj);
			// getJSONArray throws when an element has no lower_level array.
			List<Child> childs = parseList(Child.class,obj.getJSONArray(ApiKeys.LOWER_LEVEL));
			for (Child child : childs) {
				// Each child records its parent's id, so a child alone can point back to its
				// group.
				child.put(Child.ChildField.group_id, group.getInt(Group.GroupField.id));
			}
			if(childs != null){
				group.put(Group.GroupField.children, childs);
				groups.put(group.getString(Group.GroupField.id),group);
			}else{
				throw new JSONException("lower_level is missing");
			}
		}
		return groups;
	}
	
	
	/**
	 * Takes the code from error_code, else from code, else assumes OK.
	 */
	public static boolean parseStatus(String json,ApiResponse resp) throws JSONException {
		JSONObject obj = new JSONObject(json);
		int status = ResultCodes.OK;
		if(obj.has(ErrorKeys.ERROR_CODE)){
			status = getInt(obj,ErrorKeys.ERROR_CODE);
		}else if(obj.has(ErrorKeys.CODE)){
			status = getInt(obj,ErrorKeys.CODE);
		}
		resp.setCode(status);
		// The literal "msg" here has the same value as ErrorKeys.MSG and takes priority over every
		// language-specific key.
		if(obj.has("msg")){
			resp.setMessage(getString(obj,"msg"));
		}else{
			if(ConfigPrefs.getInstance().isChinese()){
				if(obj.has(ErrorKeys.MESSAGE)){
					resp.setMessage(getString(obj,ErrorKeys.MESSAGE));
				}else {
					resp.setMessage(getString(obj,ErrorKeys.ERROR));
				}
			}else{
				// English tries message_en, then error_en, then message; when none exists the
				// message is left unset.
				if(obj.has(ErrorKeys.MESSAGE_EN)){
					resp.setMessage(getString(obj,ErrorKeys.MESSAGE_EN));
				}else if(obj.has(ErrorKeys.ERROR_EN)){
					resp.setMessage(getString(obj,ErrorKeys.ERROR_EN));
				}else if(obj.has(ErrorKeys.MESSAGE)){
					resp.setMessage(getString(obj,ErrorKeys.MESSAGE));
				}
			}
		}
		// An expired token posts event 4 and resets the cookies for the API host to the base
		// parameters before the caller sees the result.
		if(status == ResultCodes.TOKEN_EXPIRED) {
			EventBus.getInstance().post(4);
			CookieUtil.setCookies(AppEx.getContext(), ApiConfig.getHostPath(), CookieUtil.getBaseParams());
		}
		// True means failure. Example: {"code":60000} gives code 60000, triggers the token
		// handling above and returns true, while a body with no code key returns false.
		return status != ResultCodes.OK;
	}

	/**
	 * Same contract as parseStatus, but the code comes only from the caller's key.
	 */
	public static boolean parseStatusKey(String json,ApiResponse resp, String key) throws JSONException {
		JSONObject obj = new JSONObject(json);
		int status = ResultCodes.OK;
		if(obj.has(key)){
			status = getInt(obj,key);
		}
		resp.setCode(status);
		// The message comes from error or error_en only, with no fallback between them.
		if(ConfigPrefs.getInstance().isChinese()){
			resp.setMessage(getString(obj,ErrorKeys.ERROR));
		}else{
			resp.setMessage(getString(obj,ApiParser.ErrorKeys.ERROR_EN));
	    }
		if(status == ResultCodes.TOKEN_EXPIRED) {
			EventBus.getInstance().post(4);
			CookieUtil.setCookies(AppEx.getContext(), ApiConfig.getHostPath(), CookieUtil.getBaseParams());
		}else if(status == ResultCodes.RELOGIN_REQUIRED){//需要再次登陆
			EventBus.getInstance().post(31);
		}
		return status != ResultCodes.OK;
	}

	/**
	 * 直接返回 JSONObjecy，前提是没有返回错误状态码或错误信息
     */
	public static JSONObject parseObject(String json,ApiResponse resp) throws JSONException {
		// On an error status the caller gets null, and the code and message are already set on
		// resp.
		if (parseStatus(json,resp)) {
			return null;
		}
		// The text is parsed a second time here, because parseStatus keeps its object to itself.
		return new JSONObject(json);
	}
	
	public static JSONObject parseObjectKey(String json,ApiResponse resp, String key) throws JSONException {
		if (parseStatusKey(json,resp, key)) {
			return null;
		}
		return new JSONObject(json);
	}

	/**
	 * These wrappers read a top-level array; parseBizOrders and parseCoreTeams expect data itself
	 * to be an array.
	 */
	public static ListResult<Demand> parseDemands(String json) throws JSONException {
		return parseListAt(json,Demand.class,"demands");
	}

	public static ApiResult<DemandServ> parseDemandServices(String json) throws JSONException {
		return parseItemAt(json,DemandServ.class,"service");
	}

	public static ListResult<Order> parseOrders(String json) throws JSONException {
		return parseListAt(json,Order.class,"order_list");
	}
	
	public static ListResult<Bid> parseBids(String json) throws JSONException {
		return parseListAt(json,Bid.class,"bids");
	}
	
	public static ListResult<BizOrder> parseBizOrders(String json) throws JSONException {
		return parseListAt(json, BizOrder.class, ApiKeys.DATA);
	}
	
	public static ListResult<CoreTeam> parseCoreTeams(String json) throws JSONException {
		return parseListAt(json, CoreTeam.class, ApiKeys.DATA);
	}


	public static ApiResult<Profile> parseProfile(String json) throws JSONException {
		// An empty key makes parseProfileAt build the Profile from the data object itself.
		return parseProfileAt(json,"");
	}

	public static ApiResult<Profile> parseProfileAt(String json,String key) throws JSONException {
		ApiResult<Profile> result = new ApiResult<Profile>();
		JSONObject jObj = parseObject(json,result);
		
		// Nothing is parsed when the status is an error or when data is absent.
		if(result.isSuccess()&&jObj!=null){
			JSONObject data = jObj.optJSONObject(ApiKeys.DATA);
			if(data != null){
				if(StringUtils.isEmpty(key)){
					parseEntityInto(Profile.class,result,data);
				}else{
					parseEntityInto(Profile.class,result,getObject(data,key));
				}
				Profile profile = result.getData();
				// An access_token beside the profile fields is copied onto the profile when it is
				// non-empty, and it replaces any value parsed before.
				final String accessTonken = data.optString("access_token");
				if (StringUtils.isNotEmpty(accessTonken)) {
					profile.put(Profile.ProfileField.access_token, accessTonken);
				}
				JSONArray vipJson = getFieldArray(data,Profile.ProfileField.vips);
				List<GroupVip> vips = new ArrayList<GroupVip>();
				if(vipJson!=null){
					for(int i=0;i<vipJson.length();i++){
						// The vips field is an array of arrays; each inner array becomes one
						// GroupVip, and entries that are not arrays are dropped.
						JSONArray items = vipJson.optJSONArray(i);
						if(items!=null){
							// 只包含占位会员(id 999999)的分组跳过
							if(items.length()==1){
								// Only a group with exactly one element is checked; a group of two
								// is kept even if one of its members has the placeholder id.
								JSONObject item = items.getJSONObject(0);
								if(item!=null&&item.optInt("id")==999999){
									continue;
								}
							}
							GroupVip v = new GroupVip();
							v.put(GroupVip.GroupVipField.children, parseList(Vip.class, items));
							vips.add(v);
						}
					}
				}
				profile.put(Profile.ProfileField.vips,vips);
				
				JSONArray tagJson = getFieldArray(data, Profile.ProfileField.tag_list);
				List<CompanyTag> tags = new ArrayList<CompanyTag>();
				if(tagJson!=null){
					for(int i=0;i<tagJson.length();i++){
						// Tags are built field by field. Any of the four fields absent in the JSON
						// is stored as null by opt, and s_data is parsed as a SubCompanyTag list.
						JSONObject item = tagJson.optJSONObject(i);
						if(item!=null){
							CompanyTag companyTag = new CompanyTag();
							companyTag.put(CompanyTag.CompanyTagField.id,item.opt("id"));
							companyTag.put(CompanyTag.CompanyTagField.pid,item.opt("pid"));
							companyTag.put(CompanyTag.CompanyTagField.tag_name,item.opt("tag_name"));
							companyTag.put(CompanyTag.CompanyTagField.tag_name_en,item.opt("tag_name_en"));
							companyTag.put(CompanyTag.CompanyTagField.s_data,parseList(SubCompanyTag.class, item.optJSONArray("s_data")));
							tags.add(companyTag);
						}
					}
				}
				profile.put(Profile.ProfileField.tag_list,tags);
				
				
				result.setData(profile);
			}
		}
		return result;
	}
	
	/**
	 * parseEntityInto receives null here when the status is an error; code and message are already
	 * on the result.
	 */
	public static <T extends Entity> ApiResult<T> parseItem(String json, Class<T> itemClass) throws JSONException {
		ApiResult<T> result = new ApiResult<T>();
		parseEntityInto(itemClass,result,parseObject(json,result));
		return result;
	}
	
	public static <T extends Entity> ApiResult<T> parseItemAt(String json, Class<T> itemClass,String key) throws JSONException {
		ApiResult<T> result = new ApiResult<T>();
		// The key is read at the top level of the response, not under data.
		parseEntityInto(itemClass,result,getObject(parseObject(json,result),key));
		return result;
	}

	public static <T extends Entity> ApiResult<T> parseItemAtWithStatus(String json, Class<T> itemClass, String key, String keyError) throws JSONException {
		ApiResult<T> result = new ApiResult<T>();
		// The status is read from keyError through parseStatusKey, so it also gets the re-login
		// handling.
		parseEntityInto(itemClass, result, getObject(parseObjectKey(json, result, keyError), key));
		return result;
	}


	/**
	 * Reads the entity from data under key, and skips parsing entirely on an error status.
	 */
	public static <T extends Entity> ApiResult<T> parseItemWithin(String json, Class<T> itemClass,String key) throws JSONException {
		ApiResult<T> result = new ApiResult<T>();
		JSONObject jObj = parseObject(json,result);
		if(jObj!=null){
			parseEntityInto(itemClass,result,getObject(jObj.optJSONObject(ApiKeys.DATA),key));
		}
		return result;
	}

	/**
	 * The list is read from a top-level array at key; on an error status the result keeps only its
	 * code and message.
	 */
	public static <T extends Entity> ListResult<T> parseListAt(String json, Class<T> klass,String key) throws JSONException {
		ListResult<T> result = new ListResult<T>();
		if(!parseStatus(json,result)) {
			JSONObject jObj = new JSONObject(json);
			parseListInto(klass,result,getArray(jObj,key));
		}
		return result;
	}

	/**
	 * Hands back the data object unparsed; the data is null when the response has no data object.
	 */
	public static ApiResult<JSONObject> parseRawObject(String json) throws JSONException {
		ApiResult<JSONObject>  result = new ApiResult<JSONObject>();
		JSONObject jObj = parseObject(json, result);
		if(jObj != null){
			result.setData(jObj.optJSONObject(ApiKeys.DATA));
		}
		return result;
	}

	/**
	 * Like parseListAt, but the array is looked up inside data.
	 */
	public static <T extends Entity> ListResult<T> parseListWithin(String json, Class<T> klass,String key) throws JSONException {
		ListResult<T> result = new ListResult<T>();
		if(!parseStatus(json,result)) {
			JSONObject jObj = new JSONObject(json).optJSONObject(ApiKeys.DATA);
			parseListInto(klass,result,getArray(jObj,key));
		}
		return result;
	}



	/**
	 * OK is the only success code, and parseStatus assumes it when the response carries no code.
	 */
	public @interface ResultCodes{
		int OK = 1000;
		int RELOGIN_REQUIRED = 1001;
		int TOKEN_EXPIRED = 60000;
	}

	/**
	 * Field names used in the server's JSON.
	 */
	public @interface ApiKeys {
		String CN = "cn";
		String EN = "en";
		String DATA = "data";
		String ID = "id";
		String NAME = "name";
		String DEMANDS = "demands";
		String ORDER_LIST = "order_list";
		String BIDS = "bids";
		String SERVICE = "service";
		String LOWER_LEVEL = "lower_level";
		String CONTACT_US = "contact_us";
		String COUNTRY_UNIT_PRICE = "country_unit_price";
		String SERVICE_LIST = "service_list";
		String USER_INFO = "userinfo";
		String MAKE = "make";
		String PROJECT = "project";

	}
	
	
	/**
	 * Keys parseStatus and parseStatusKey read the code and localized message from.
	 */
	public @interface ErrorKeys {
		String ERROR_CODE = "error_code";
		String ERROR = "error";
		String ERROR_EN = "error_en";
		String CODE = "code";
		String MESSAGE = "message";
		String MESSAGE_EN = "message_en";
		String FAIL = "fail";
		String MSG = "msg";
	}
	

}
