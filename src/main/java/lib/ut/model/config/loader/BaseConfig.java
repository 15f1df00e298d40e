/*
 * Base for config loaders, each pairing an ApiParser routine with a prefs store, a bundled raw
 * resource and a ConfigPrefs timestamp key. parseConfig applies the stored text or, if that
 * throws, the bundled one, then sends the subclass's request. parseResponse applies the downloaded
 * text and onRequestSuccess saves it under "single_config". The NetworkHandler methods all forward
 * to one lazily created NetworkManager.
 */
package lib.ut.model.config.loader;

import android.support.annotation.RawRes;

import lib.network.NetworkManager;
import lib.network.error.NetError;
import lib.network.model.NetworkListener;
import lib.network.model.NetworkRequest;
import lib.network.response.ApiResponse;
import lib.ut.prefs.ConfigPrefs;
import lib.ys.LogUtil;
import lib.ys.interfaces.NetworkHandler;
import lib.ys.util.JsonUtils;
import lib.ys.util.prefs.BasePrefs;
import lib.ys.util.res.ResUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseConfig implements NetworkHandler {
    protected final String tag = getClass().getSimpleName();
    /**
     * Created on the first request and reused afterwards; both cancel methods do nothing while it
     * is still null.
     */
    private NetworkManager loader;

    @Override
    public void executeRequest(int what, NetworkRequest imageLibInitializer) {
        startRequest(what, imageLibInitializer, this);
    }

    @Override
    public void startRequest(int what, NetworkRequest imageLibInitializer, NetworkListener callback) {
        if (loader == null) {
            loader = new NetworkManager(getClass().getName(), this);
        }
        loader.execute(what, imageLibInitializer, callback);
    }

    @Override
    public void cancelAllRequests() {
        if (loader != null) {
            loader.cancelAll();
        }
    }

    @Override
    public void cancelRequest(int what) {
        if (loader != null) {
            loader.cancel(what);
        }
    }

    @Override
    public void logError(int what, NetError error) {
        LogUtil.logErrorTag(tag, "onNetworkError(): what = [" + what + "], error = [" + error.getMessage() + "]");
    }

    @Override
    public void onRequestProgress(int what, float progress, long total) {

    }

    /**
     * Raw resource with the bundled fallback text, read through readCachedConfig only when the
     * stored copy fails to apply.
     */
    @RawRes
    protected abstract int getNameRes();

    /**
     * Loads text into the app's config; any exception it throws makes tryParse return false.
     */
    protected abstract void applyConfig(String text) throws JSONException;

    protected abstract NetworkRequest createRequest();

    protected abstract String getTimestampKey();

    /**
     * Prefs store whose "single_config" entry holds the last downloaded text that applied.
     */
    protected abstract BasePrefs getStore();

    /**
     * Applies the stored config, falling back to the bundled one, then requests an update.
     */
    public void parseConfig() {
        LogUtil.logErrorIfEnabledMsg(tag, "parseNative run single_config " + getStore().getString("single_config"));
        // The bundled copy is tried only when the stored one fails, so a good download takes
        // precedence over the resource; the fallback's result is ignored and the request is sent
        // either way.
        if (!tryParse(getStore().getString("single_config"))) {
            LogUtil.logErrorIfEnabledMsg(tag, "parseNative single_config");
            tryParse(readCachedConfig());
        }
        executeRequest(0, createRequest());
    }

    /**
     * Catches Exception rather than just JSONException, so a runtime failure inside a parser also
     * counts as false and is logged instead of escaping parseConfig or parseResponse.
     */
    private boolean tryParse(String text) {
        boolean r;
        try {
            applyConfig(text);
            r = true;
        } catch (Exception e) {
            r = false;
            LogUtil.logErrorIfEnabled(tag, "parseNative error config", e);
        }
        return r;
    }

    private String readCachedConfig() {
        return ResUtil.getRawText(getNameRes());
    }

    protected static final String TIMESTAMP_KEY = "timestamp";
    protected static final String TIME_KEY = "time";

    @Override
    public Object parseResponse(int what, ApiResponse apiResponse) throws JSONException {
        String text = apiResponse.getText();
        // Downloaded text is applied right here. Returning null on failure keeps onRequestSuccess from
        // overwriting the stored copy.
        return tryParse(text) ? text : null;
    }

    @Override
    public void onRequestSuccess(int what, Object o) {
        // A null result means the downloaded text failed to apply, so the stored copy stays as it
        // was.
        if (o != null) {
            getStore().put("single_config", o);
        }
    }

    /**
     * Returns the timestamp of the given config, or an empty string if it is unchanged or unreadable.
     */
    protected String checkNewTimestamp(String text) {
        // Example: with "100" saved under getTimestampKey(), the text {"timestamp":"100"} returns
        // "", {"timestamp":"101"} returns "101", and text that is not a JSON object returns ""
        // after the exception is logged.
        String timestamp = "";
        try {
            JSONObject obj = new JSONObject(text);
            timestamp = JsonUtils.getString(obj, TIMESTAMP_KEY);
            String savedTimestamp = ConfigPrefs.getInstance().getString(getTimestampKey());
            if (timestamp.equals(savedTimestamp)) {
                timestamp = "";
            }
        } catch (JSONException jsonException) {
            LogUtil.logErrorIfEnabled(tag, "checkNew", jsonException);
        }
        return timestamp;
    }

}
