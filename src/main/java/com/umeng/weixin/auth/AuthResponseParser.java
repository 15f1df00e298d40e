/*
 * Fetches the URL built in the string builder in the background, parses the reply into a map, and
 * stores a bundle in the handler's token store. It then posts a result dispatch to the main
 * thread. If a step fails, it posts an error notification to the main thread instead.
 */
package com.umeng.weixin.auth;

import android.os.Bundle;

import com.umeng.socialize.AuthListener;
import com.umeng.socialize.common.QueuedWork;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.Map;

class AuthResponseParser implements Runnable {

    final WeixinAuthHandler authorizer;
    final StringBuilder responseBuilder;
    final AuthListener listener;

     AuthResponseParser(WeixinAuthHandler authorizer, StringBuilder responseBuilder, AuthListener listener) {
        this.authorizer = authorizer;
        this.responseBuilder = responseBuilder;
        this.listener = listener;
    }

    @Override
    public void run() {
        String response = HttpRequestHelper.get(this.responseBuilder.toString());
        try {
            Map result = SocializeUtils.parseJsonToMap(response);
            // Fall back to the stored auth data when the response yields nothing.
            if(result == null || result.size() == 0) {
                result = this.authorizer.tokenStore.getAuthData();
            }

            // The bundle comes from the raw response, not from the map. When the fallback map is
            // used, the saved data still reflects the raw reply.
            Bundle bundle = this.authorizer.parseResult(response);
            this.authorizer.tokenStore.saveAuthData(bundle);
            QueuedWork.runInMain(new AuthResultDispatchTask(this, result));
        } catch (Exception e) {
            // An exception in any of these steps skips the save and the dispatch. Only the
            // exception's message reaches the listener.
            QueuedWork.runInMain(new AuthErrorNotifyTask(this.authorizer, this.listener, e.getMessage()));
        }

    }
}
