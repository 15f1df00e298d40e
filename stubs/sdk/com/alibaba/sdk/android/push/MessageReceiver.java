// Stand-in for Aliyun push SDK (com.alibaba.sdk.android.push), which no registry serves: no push
// service runs; its base classes take a push given to them in an Intent and deliver it to the
// app's overrides, as the push service would.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/** Push events as a broadcast: onReceive hands the pushed Intent to the matching callback. */
public abstract class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushIntent.dispatch(context, intent, new PushIntent.Target() {
            @Override
            public void onNotification(Context c, String title, String summary, Map<String, String> extraMap) {
                MessageReceiver.this.onNotification(c, title, summary, extraMap);
            }

            @Override
            public void onMessage(Context c, CPushMessage message) {
                MessageReceiver.this.onMessage(c, message);
            }

            @Override
            public void onNotificationOpened(Context c, String title, String summary, String extraMap) {
                MessageReceiver.this.onNotificationOpened(c, title, summary, extraMap);
            }

            @Override
            public void onNotificationClickedWithNoAction(Context c, String title, String summary, String extraMap) {
                MessageReceiver.this.onNotificationClickedWithNoAction(c, title, summary, extraMap);
            }

            @Override
            public void onNotificationRemoved(Context c, String messageId) {
                MessageReceiver.this.onNotificationRemoved(c, messageId);
            }

            @Override
            public void onNotificationReceivedInApp(Context c, String title, String summary,
                    Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
                MessageReceiver.this.onNotificationReceivedInApp(c, title, summary, extraMap, openType,
                        openActivity, openUrl);
            }
        });
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary,
            String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);
}
