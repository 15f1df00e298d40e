package lib.ut.model.config.loader;

import lib.network.model.ImageLibInitializer;
import lib.ut.AppResources;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.prefs.tag.CityPrefs;
import lib.ys.util.prefs.BasePrefs;

import org.json.JSONException;

/**
 * City list config. Its parser is ApiParser.loadTagConfig, not a city-specific loader.
 */
public class CityConfig extends BaseConfig {

    @Override
    protected void applyConfig(String text) throws JSONException {
        ApiParser.loadTagConfig(text);
    }

    @Override
    protected int getNameRes() {
        return AppResources.Raw.config_city;
    }

    @Override
    protected ImageLibInitializer createRequest() {
        // Passes the timestamp saved under timestamp_city in ConfigPrefs.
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
