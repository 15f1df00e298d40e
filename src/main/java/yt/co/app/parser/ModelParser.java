package yt.co.app.parser;

import java.util.ArrayList;
import java.util.List;

import lib.ut.api.ApiParser;
import lib.ut.api.result.ApiResult;
import lib.ut.api.result.ListResult;
import lib.ut.model.SearchModel;
import lib.ut.prefs.ConfigPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yt.co.app.model.Banner;
import yt.co.app.model.BannerAction;
import yt.co.app.model.FourInvestAndTrade;
import yt.co.app.model.Headline;
import yt.co.app.model.Invite;
import yt.co.app.model.InviteResult;
import yt.co.app.model.MainData;
import yt.co.app.model.MainSplashAd;
import yt.co.app.model.MainSplashAd.MainSplashAdField;
import yt.co.app.model.NewBanner;
import yt.co.app.model.ServiceWindow;

/**
 * Static parsers that turn API json into results. Each one copies the response code and fills data
 * only on success.
 */
public class ModelParser extends ApiParser {

    /**
     * Parse banner list
     *
     * @param json json string
     * @return result
     * @throws JSONException if json data error
     */
    public static ListResult<Banner> parseBanners(String json) throws JSONException {
        ListResult<Banner> result = new ListResult<>();
        JSONObject object = new JSONObject(json);
        int code = getInt(object, "code");
        result.setCode(code);
        // The list is filled only when the code is 1000. For any other code the result carries
        // just the code.
        if (code == 1000) {
            parseListInto(Banner.class, result, getArray(object, "data"));
        }
        return result;
    }

    /**
     * Parse banner item action list
     *
     * @param json json string
     * @return result
     * @throws JSONException if json data error
     */
    public static ListResult<BannerAction> parseBannerActions(String json) throws JSONException {
        ListResult<BannerAction> result = new ListResult<>();
        JSONObject object = new JSONObject(json);
        int code = getInt(object, "code");
        result.setCode(code);
        if (code == 1000) {
            parseListInto(BannerAction.class, result, getArray(object, "data"));
        }
        return result;
    }

    /**
     * Parse invite list
     *
     * @param json json string
     * @return invite list result
     */
    public static ListResult<Invite> parseInvites(String json) throws JSONException {
        return parseListAt(json, Invite.class, "data");
    }


    /**
     * Parse four invest and trade result
     *
     * @param json json string
     * @return four invest and trade list result
     */
    public static ListResult<FourInvestAndTrade> parseFourInvestAndTrade(String json) throws JSONException {
        return parseListAt(json, FourInvestAndTrade.class, "data");
    }

    /**
     * Parse headline list result
     *
     * @param json json string
     * @return headline list result
     */
    public static ListResult<Headline> parseHeadlines(String json) throws JSONException {
        return parseListAt(json, Headline.class, "data");
    }

    /**
     * Parse service window list result
     *
     * @param json json string
     * @return service window list result
     */
    public static ListResult<ServiceWindow> parseServiceWindows(String json) throws JSONException {
        return parseListAt(json, ServiceWindow.class, "data");
    }

    /**
     * Parse main data
     *
     * @param json json string
     * @return result
     */
    public static ApiResult<MainData> parseMainData(String json) throws JSONException {
        return parseItemAt(json, MainData.class, "data");
    }

    /**
     * Parse invite result
     *
     * @param json json string
     * @return result
     */
    public static ApiResult<InviteResult> parseInviteResult(String json) throws JSONException {
        return parseItemAt(json, InviteResult.class, "data");
    }

    /**
     * Keeps both the en and cn text lists, unlike parseNewBanners, which picks one by language.
     */
    public static ApiResult<MainSplashAd> parseMainSplash(String json) throws JSONException {
        ApiResult<MainSplashAd> result = new ApiResult<>();
        // When parseStatus returns true, the result is returned as it is, with no data set.
        if (parseStatus(json, result)) {
            return result;
        }
        JSONObject jsonObject = new JSONObject(json);
        // "data" replaces the root object, so en and cn are read from inside it.
        jsonObject = jsonObject.optJSONObject("data");
        MainSplashAd data = new MainSplashAd();

        JSONArray enArray = jsonObject.optJSONArray(MainSplashAdField.en.toString());
        List<String> enList = new ArrayList<>();
        for (int i = 0; i < enArray.length(); i++) {
            // optString turns each element into text, e.g. ["a", 2] gives "a" and "2".
            enList.add(enArray.optString(i));
        }
        data.put(MainSplashAdField.en, enList);

        JSONArray cnArray = jsonObject.optJSONArray(MainSplashAdField.cn.toString());
        List<String> cnList = new ArrayList<>();
        for (int i = 0; i < cnArray.length(); i++) {
            cnList.add(cnArray.optString(i));
        }
        data.put(MainSplashAdField.cn, cnList);
        result.setData(data);
        return result;
    }


    /**
     * Parse new banners
     *
     * @param json json string
     * @return result
     */
    public static ListResult<NewBanner> parseNewBanners(String json) throws JSONException {
        ListResult<NewBanner> result = new ListResult<>();
        JSONObject object = new JSONObject(json);
        int code = getInt(object, "code");
        result.setCode(code);
        // The banner list depends on the app language: data.cn when Chinese is configured,
        // otherwise data.en.
        String lang = "en";
        if (ConfigPrefs.getInstance().isChinese()) {
            lang = "cn";
        }
        if (code == 1000) {
            // Here "data" is an object keyed by language, not an array as in the other parsers.
            parseListInto(NewBanner.class, result, getArray(object.optJSONObject("data"), lang));
        }
        return result;
    }

    /**
     * Parse search model list
     *
     * @param json json string
     * @return result
     */
    public static ListResult<SearchModel> parseSearchModels(String json) throws JSONException {
        ListResult<SearchModel> result = new ListResult<>();
        JSONObject object = new JSONObject(json);
        int code = getInt(object, "code");
        result.setCode(code);
        if (code == 1000) {
            parseListInto(SearchModel.class, result, getArray(object, "data"));
        }
        return result;
    }
}
