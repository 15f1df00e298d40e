/*
 * Supplies BaseConfig with topic config: text is applied through ApiParser.loadTopics, with
 * R.raw.topic_config as the bundled fallback and TopicPrefs as the store.
 */
package lib.ut.model.config.loader;

import lib.ut.R;
import lib.network.model.NetworkRequest;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.prefs.tag.TopicPrefs;
import lib.ys.util.prefs.BasePrefs;

import org.json.JSONException;

public class TopicConfig extends BaseConfig {

    @Override
    protected void applyConfig(String text) throws JSONException {
        ApiParser.loadTopics(text);
    }

    @Override
    protected int getNameRes() {
        return R.raw.topic_config;
    }

    @Override
    protected NetworkRequest createRequest() {
        // WindowServiceTopicConfig calls the same ApiRequests.storyConfig, with "5" in place of
        // "2" and its own timestamp key.
        return ApiRequests.storyConfig(ConfigPrefs.getInstance().getString(getTimestampKey()), "2");
    }

    @Override
    protected String getTimestampKey() {
        return "timestamp_topic";
    }

    @Override
    protected BasePrefs getStore() {
        return TopicPrefs.getInstance();
    }
}
