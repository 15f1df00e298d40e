/*
 * Supplies BaseConfig with the global config: text is applied through ApiParser.loadGlobalConfig,
 * and the refresh request from ApiRequests.initConfig carries the timestamp saved in ConfigPrefs
 * under "timestamp_gl". Downloaded text that applies is kept in GlPrefs.
 */
package lib.ut.model.config.loader;

import lib.ut.R;
import lib.network.model.NetworkRequest;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.prefs.tag.GlPrefs;
import lib.ys.util.prefs.BasePrefs;

import org.json.JSONException;

/**
 * Global config, with R.raw.config as the bundled fallback and GlPrefs as the store.
 */
public class GlobalConfig extends BaseConfig {
    @Override
    protected void applyConfig(String textGl) throws JSONException{
        ApiParser.loadGlobalConfig(textGl, true);
    }

    @Override
    protected int getNameRes() {
        return R.raw.config;
    }

    @Override
    protected NetworkRequest createRequest() {
        return ApiRequests.initConfig(ConfigPrefs.getInstance().getString(getTimestampKey()));
    }

    @Override
    protected String getTimestampKey() {
        return "timestamp_gl";
    }

    @Override
    protected BasePrefs getStore() {
        return GlPrefs.getInstance();
    }

}
