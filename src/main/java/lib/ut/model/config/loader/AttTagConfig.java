/*
 * Supplies BaseConfig with category config: text is applied through ApiParser.loadCategories, kept
 * in AttTagPrefs, and refreshed by ApiRequests.attTypeConfig with the timestamp saved in
 * ConfigPrefs under "timestamp_att_tag".
 */
package lib.ut.model.config.loader;

import lib.network.model.NetworkRequest;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.prefs.tag.AttTagPrefs;
import lib.ys.util.prefs.BasePrefs;

import org.json.JSONException;

public class AttTagConfig extends BaseConfig {
    @Override
    protected void applyConfig(String text) throws JSONException {
        ApiParser.loadCategories(text);
    }

    @Override
    protected int getNameRes() {
        return 0;
    }

    @Override
    protected NetworkRequest createRequest() {
        return ApiRequests.attTypeConfig(ConfigPrefs.getInstance().getString(getTimestampKey()));
    }

    @Override
    protected String getTimestampKey() {
        return "timestamp_att_tag";
    }

    @Override
    protected BasePrefs getStore() {
        return AttTagPrefs.getInstance();
    }
}
