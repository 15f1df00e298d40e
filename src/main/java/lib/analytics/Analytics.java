package lib.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records the click events the screens log. Each event has an id (e.g. "cu_click_offer") and
 * attributes: the user's role and one key/value pair, or a map. Records go to the log.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    /**
     * @param eventId the event, e.g. "cu_click_follow"
     * @param role    the user type of the user who acted
     * @param key     the name of the one attribute, e.g. "serviceId" or "customId"
     * @param value   its value
     * @param counted whether the event is one that is counted (passed through to the record)
     */
    public static void onEvent(String eventId, String role, String key, String value, boolean counted) {
        Map<String, String> attrs = new LinkedHashMap<>(2);
        attrs.put("role", role);
        attrs.put(key, value);
        onEventMap(eventId, attrs, counted);
    }

    public static void track(String eventId, String role, String key, String value, boolean counted) {
        onEvent(eventId, role, key, value, counted);
    }

    public static void trackEvent(String eventId, String role, String key, String value, boolean counted) {
        onEvent(eventId, role, key, value, counted);
    }

    public static void onEventMap(String eventId, Map<String, String> attrs, boolean counted) {
        Log.i(TAG, "event " + eventId + " " + attrs + (counted ? " counted" : ""));
    }
}
