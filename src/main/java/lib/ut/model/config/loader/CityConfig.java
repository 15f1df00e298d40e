/*
 * Supplies BaseConfig with city config: text is applied through ApiParser.loadTagConfig, with
 * R.raw.config_city as the bundled fallback and CityPrefs as the store.
 */
package lib.ut.model.config.loader;

import lib.ut.R;
import lib.network.model.NetworkRequest;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.prefs.tag.CityPrefs;
import lib.ys.util.prefs.BasePrefs;

import org.json.JSONException;

public class CityConfig extends BaseConfig {

    @Override
    protected void applyConfig(String text) throws JSONException {
        ApiParser.loadTagConfig(text);
    }

    @Override
    protected int getNameRes() {
        return R.raw.config_city;
    }

    @Override
    protected NetworkRequest createRequest() {
        // The request carries the timestamp saved under "timestamp_city", the same key
        // checkNewTimestamp compares against.
        return ApiRequests.getCities(ConfigPrefs.getInstance().getString(getTimestampKey()));
    }

    @Override
    protected String getTimestampKey() {
        return "timestamp_city";
    }

    @Override
    protected BasePrefs getStore() {
        return CityPrefs.getInstance();
    }
}
