// Stand-in for Aliyun push SDK (com.alibaba.sdk.android.push), which no registry serves: no push
// service runs; its base classes take a push given to them in an Intent and deliver it to the
// app's overrides, as the push service would.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The Intent a push arrives in, as MessageReceiver and AliyunMessageIntentService read it: extra
 * {@link #EXTRA_TYPE} names the event, the other extras carry its fields; extraMap is a JSON object
 * string.
 */
final class PushIntent {
    static final String EXTRA_TYPE = "type";
    static final String TYPE_MESSAGE = "message";
    static final String TYPE_NOTIFICATION = "notification";
    static final String TYPE_NOTIFICATION_OPENED = "notification_opened";
    static final String TYPE_NOTIFICATION_CLICKED = "notification_clicked_no_action";
    static final String TYPE_NOTIFICATION_REMOVED = "notification_removed";
    static final String TYPE_NOTIFICATION_IN_APP = "notification_received_in_app";

    static final String EXTRA_MESSAGE_ID = "messageId";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SUMMARY = "summary";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_EXTRA_MAP = "extraMap";
    static final String EXTRA_OPEN_TYPE = "openType";
    static final String EXTRA_OPEN_ACTIVITY = "openActivity";
    static final String EXTRA_OPEN_URL = "openUrl";

    /** Receives the events of one push Intent. */
    interface Target {
        void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

        void onMessage(Context context, CPushMessage message);

        void onNotificationOpened(Context context, String title, String summary, String extraMap);

        void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

        void onNotificationRemoved(Context context, String messageId);

        void onNotificationReceivedInApp(Context context, String title, String summary,
                Map<String, String> extraMap, int openType, String openActivity, String openUrl);
    }

    private PushIntent() {
    }

    static void dispatch(Context context, Intent intent, Target target) {
        if (intent == null) {
            return;
        }
        String type = intent.getStringExtra(EXTRA_TYPE);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        String extra = intent.getStringExtra(EXTRA_EXTRA_MAP);
        if (TYPE_MESSAGE.equals(type)) {
            target.onMessage(context, new CPushMessage(intent.getStringExtra(EXTRA_MESSAGE_ID), title,
                    intent.getStringExtra(EXTRA_CONTENT)));
        } else if (TYPE_NOTIFICATION.equals(type)) {
            target.onNotification(context, title, summary, parseMap(extra));
        } else if (TYPE_NOTIFICATION_OPENED.equals(type)) {
            target.onNotificationOpened(context, title, summary, extra);
        } else if (TYPE_NOTIFICATION_CLICKED.equals(type)) {
            target.onNotificationClickedWithNoAction(context, title, summary, extra);
        } else if (TYPE_NOTIFICATION_REMOVED.equals(type)) {
            target.onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
        } else if (TYPE_NOTIFICATION_IN_APP.equals(type)) {
            target.onNotificationReceivedInApp(context, title, summary, parseMap(extra),
                    intent.getIntExtra(EXTRA_OPEN_TYPE, 0), intent.getStringExtra(EXTRA_OPEN_ACTIVITY),
                    intent.getStringExtra(EXTRA_OPEN_URL));
        }
    }

    /** The JSON object as a map of strings; null for a missing or malformed one. */
    static Map<String, String> parseMap(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
