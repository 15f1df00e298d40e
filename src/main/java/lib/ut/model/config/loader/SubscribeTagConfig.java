/*
 * Supplies BaseConfig with subscribe-tag config: text is applied through ApiParser.loadTagEvals,
 * with R.raw.subscribe_tag_config as the bundled fallback and SubscribeTagPrefs as the store.
 */
package lib.ut.model.config.loader;

import lib.ut.R;
import lib.network.model.NetworkRequest;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.prefs.tag.SubscribeTagPrefs;
import lib.ys.util.prefs.BasePrefs;

import org.json.JSONException;

public class SubscribeTagConfig extends BaseConfig {

    @Override
    protected void applyConfig(String text) throws JSONException {
        ApiParser.loadTagEvals(text);
    }

    @Override
    protected int getNameRes() {
        return R.raw.subscribe_tag_config;
    }

    @Override
    protected NetworkRequest createRequest() {
        // Unlike the other loaders, the request carries no saved timestamp; "timestamp_subscribe"
        // is read only through checkNewTimestamp.
        return ApiRequests.enterpriseGetTags();
    }

    @Override
    protected String getTimestampKey() {
        return "timestamp_subscribe";
    }

    @Override
    protected BasePrefs getStore() {
        return SubscribeTagPrefs.getInstance();
    }
}
