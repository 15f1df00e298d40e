/*
 * Reports an auth failure to the given listener for the WEIXIN platform with action code 2,
 * wrapping the message in a new Throwable.
 */
package com.umeng.weixin.auth;

import com.umeng.socialize.AuthListener;
import com.umeng.socialize.bean.SharePlatform;

class AuthErrorNotifyTask implements Runnable {

    final WeixinAuthHandler authorizer;
    final AuthListener listener;
    final String message;

     AuthErrorNotifyTask(WeixinAuthHandler authorizer, AuthListener listener, String message) {
        this.authorizer = authorizer;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        // A null message gives a Throwable whose getMessage() is also null.
        this.listener.onError(SharePlatform.WEIXIN, 2, new Throwable(this.message));
    }
}
