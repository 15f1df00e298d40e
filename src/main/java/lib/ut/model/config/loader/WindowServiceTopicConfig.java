/*
 * Supplies BaseConfig with topic-group config: text is applied through ApiParser.loadTopicGroups,
 * with R.raw.window_service_topic_config as the bundled fallback and WindowServiceTopicPrefs as
 * the store.
 */
package lib.ut.model.config.loader;

import lib.ut.R;
import lib.network.model.NetworkRequest;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.prefs.tag.WindowServiceTopicPrefs;
import lib.ys.util.prefs.BasePrefs;

import org.json.JSONException;

public class WindowServiceTopicConfig extends BaseConfig {
    @Override
    protected void applyConfig(String text) throws JSONException {
        ApiParser.loadTopicGroups(text);
    }

    @Override
    protected int getNameRes() {
        return R.raw.window_service_topic_config;
    }

    @Override
    protected NetworkRequest createRequest() {
        // Shares ApiRequests.storyConfig with TopicConfig, which passes "2"; the saved timestamp
        // comes from "timestamp_topic_win_ser".
        return ApiRequests.storyConfig(ConfigPrefs.getInstance().getString(getTimestampKey()), "5");
    }

    @Override
    protected String getTimestampKey() {
        return "timestamp_topic_win_ser";
    }

    @Override
    protected BasePrefs getStore() {
        return WindowServiceTopicPrefs.getInstance();
    }
}
