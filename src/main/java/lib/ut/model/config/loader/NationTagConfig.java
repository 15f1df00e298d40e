/*
 * Supplies BaseConfig with nation config: text is applied through ApiParser.loadFilters, with
 * R.raw.country_nation as the bundled fallback, NationTagPrefs as the store, and the
 * "timestamp_nation_tag" value sent with ApiRequests.getNation.
 */
package lib.ut.model.config.loader;

import lib.ut.R;
import lib.network.model.NetworkRequest;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.prefs.tag.NationTagPrefs;
import lib.ys.util.prefs.BasePrefs;

import org.json.JSONException;

public class NationTagConfig extends BaseConfig {
    @Override
    protected void applyConfig(String text) throws JSONException {
        ApiParser.loadFilters(text);
    }

    @Override
    protected int getNameRes() {
        return R.raw.country_nation;
    }

    @Override
    protected NetworkRequest createRequest() {
        return ApiRequests.getNation(ConfigPrefs.getInstance().getString(getTimestampKey()));
    }

    @Override
    protected String getTimestampKey() {
        return "timestamp_nation_tag";
    }

    @Override
    protected BasePrefs getStore() {
        return NationTagPrefs.getInstance();
    }
}
