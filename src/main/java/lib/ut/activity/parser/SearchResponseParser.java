/*
 * Parses a search response into a ListResult. The code is always copied, and SearchModel items are
 * read from data only when the code is 1000.
 */
package lib.ut.activity.parser;

import lib.ut.api.ApiParser;
import lib.ut.api.result.ListResult;
import lib.ut.model.SearchModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResponseParser extends ApiParser {
    /**
     * Malformed JSON throws JSONException; for any other code, only the code is set on the
     * returned result.
     */
    public static ListResult<SearchModel> parseSearch(String info) throws JSONException {
        ListResult<SearchModel> result = new ListResult<>();
        JSONObject json = new JSONObject(info);
        int codeNo = getInt(json, "code");
        result.setCode(codeNo);
        if (codeNo == 1000) {
            parseListInto(SearchModel.class, result, getArray(json, "data"));
        }
        return result;
    }
}
