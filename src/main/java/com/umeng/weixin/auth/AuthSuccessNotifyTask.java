/*
 * Reports a completed auth to the listener for the WEIXIN platform with action code 2, passing the
 * result map reference.
 */
package com.umeng.weixin.auth;

import com.umeng.socialize.AuthListener;
import com.umeng.socialize.bean.SharePlatform;

import java.util.Map;

class AuthSuccessNotifyTask implements Runnable {

    final WeixinAuthHandler authorizer;
    final AuthListener listener;
    final Map result;

     AuthSuccessNotifyTask(WeixinAuthHandler authorizer, AuthListener listener, Map result) {
        this.authorizer = authorizer;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        // Action code 2 matches the code used by the error notification task.
        this.listener.onComplete(SharePlatform.WEIXIN, 2, this.result);
    }
}
