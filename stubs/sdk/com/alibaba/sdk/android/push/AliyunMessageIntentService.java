// Stand-in for Aliyun push SDK (com.alibaba.sdk.android.push), which no registry serves: no push
// service runs; its base classes take a push given to them in an Intent and deliver it to the
// app's overrides, as the push service would.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/** Push events as an IntentService: each pushed Intent goes to the matching callback. */
public abstract class AliyunMessageIntentService extends IntentService {

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Context context = this;
        PushIntent.dispatch(context, intent, new PushIntent.Target() {
            @Override
            public void onNotification(Context c, String title, String summary, Map<String, String> extraMap) {
                AliyunMessageIntentService.this.onNotification(c, title, summary, extraMap);
            }

            @Override
            public void onMessage(Context c, CPushMessage message) {
                AliyunMessageIntentService.this.onMessage(c, message);
            }

            @Override
            public void onNotificationOpened(Context c, String title, String summary, String extraMap) {
                AliyunMessageIntentService.this.onNotificationOpened(c, title, summary, extraMap);
            }

            @Override
            public void onNotificationClickedWithNoAction(Context c, String title, String summary, String extraMap) {
                AliyunMessageIntentService.this.onNotificationClickedWithNoAction(c, title, summary, extraMap);
            }

            @Override
            public void onNotificationRemoved(Context c, String messageId) {
                AliyunMessageIntentService.this.onNotificationRemoved(c, messageId);
            }

            @Override
            public void onNotificationReceivedInApp(Context c, String title, String summary,
                    Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
                AliyunMessageIntentService.this.onNotificationReceivedInApp(c, title, summary, extraMap, openType,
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
