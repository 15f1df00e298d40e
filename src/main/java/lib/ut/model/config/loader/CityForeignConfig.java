/*
 * Supplies BaseConfig with foreign-city config: text goes through ApiParser.loadDictionaries, with
 * R.raw.config_city_foreign as the bundled fallback, ForeignCityPrefs as the store, and the
 * timestamp under "timestamp_city_foreign" sent with ApiRequests.getForeignCities.
 */
package lib.ut.model.config.loader;

import lib.ut.R;
import android.util.Log;

import lib.network.model.NetworkRequest;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.prefs.tag.ForeignCityPrefs;
import lib.ys.util.prefs.BasePrefs;

import org.json.JSONException;

public class CityForeignConfig extends BaseConfig {

    @Override
    protected void applyConfig(String text) throws JSONException {
        // Parser failures are logged with the full text and rethrown as JSONException,
        // so tryParse does not treat a rejected text as applied.
        try {
            ApiParser.loadDictionaries(text);
        } catch (Exception e) {
            // The whole rejected text is logged, which can be long for a full city list.
            Log.e(tag, " text " + text);
            e.printStackTrace();
            // String.valueOf(e) gives the original exception's class and message; its stack trace
            // is printed just above, not carried into the new exception.
            throw new JSONException(String.valueOf(e));
        }

    }

    @Override
    protected int getNameRes() {
        return R.raw.config_city_foreign;
    }

    @Override
    protected NetworkRequest createRequest() {
        return ApiRequests.getForeignCities(ConfigPrefs.getInstance().getString(getTimestampKey()));
    }

    @Override
    protected String getTimestampKey() {
        return "timestamp_city_foreign";
    }

    @Override
    protected BasePrefs getStore() {
        return ForeignCityPrefs.getInstance();
    }
}
