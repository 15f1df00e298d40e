/*
 * On the main thread, uploads the parsed auth map through the handler and then reports to the
 * parser's listener. An errcode key gives onError with errmsg; otherwise it gives onComplete, both
 * with action 0.
 */
package com.umeng.weixin.auth;

import com.umeng.socialize.bean.SharePlatform;

import java.util.Map;

class AuthResultDispatchTask implements Runnable {

    final AuthResponseParser task;
    final Map result;

     AuthResultDispatchTask(AuthResponseParser task, Map result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // The upload runs before the errcode check, so it is also attempted for error replies.
        this.task.authorizer.uploadAuthData(this.result);

        if(this.result.get("errcode") != null) {
            this.task.listener.onError(SharePlatform.WEIXIN, 0, new Throwable((String)this.result.get("errmsg")));
        } else {
            this.task.listener.onComplete(SharePlatform.WEIXIN, 0, this.result);
        }

    }
}
