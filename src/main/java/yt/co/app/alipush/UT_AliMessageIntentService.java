/*
 * Receives Aliyun push callbacks as an intent service and only logs them under the ut_push tag.
 * None of the callbacks starts an activity, shows a notification or changes app state.
 */
package yt.co.app.alipush;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class UT_AliMessageIntentService extends AliyunMessageIntentService{
    private static final String LOG_TAG = "ut_push";

    /**
     * 通知接收
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.i(LOG_TAG,"收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    /**
     * 消息接收
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        // Only the title and content of the pushed message are logged; its other fields are
        // ignored.
        Log.i(LOG_TAG,"收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    /**
     * 通知打开
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.i(LOG_TAG,"onNotificationOpened ：  : " + title + " : " + summary+ " : " + extraMap);
    }
    /**
     * 通知点击
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(LOG_TAG,"onNotificationClickedWithNoAction ：  : " + title + " : " + summary+ " : " + extraMap);
    }

    /**
     * 通知删除
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.i(LOG_TAG,"onNotificationRemoved ： " + messageId);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                            Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // openType, openActivity and openUrl arrive with the in-app notification but are only
        // written to the log, so nothing is opened from here.
        Log.i(LOG_TAG,"onNotificationReceivedInApp ：  : " + title + " : " + summary+ "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }


}
