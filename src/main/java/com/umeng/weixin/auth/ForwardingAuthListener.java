/*
 * Wraps an auth listener so that cancel and error callbacks pass straight through. A successful
 * auth instead starts a background user-info fetch through the handler, with the wrapped listener
 * handed to it.
 */
package com.umeng.weixin.auth;

import com.umeng.socialize.AuthListener;
import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.common.QueuedWork;

import java.util.Map;

class ForwardingAuthListener implements AuthListener {

    final WeixinAuthHandler authorizer;
    final AuthListener delegate;

     ForwardingAuthListener(WeixinAuthHandler authorizer, AuthListener delegate) {
        this.authorizer = authorizer;
        this.delegate = delegate;
    }

    @Override
    public void onCancel(SharePlatform platform, int action) {
        this.delegate.onCancel(platform, action);
    }

    @Override
    public void onError(SharePlatform platform, int action, Throwable error) {
        this.delegate.onError(platform, action, error);
    }

    @Override
    public void onComplete(SharePlatform platform, int action, Map data) {
        // The platform, action and data map are dropped here. The delegate gets no onComplete from
        // this method and is passed to fetchUserInfo instead.
        QueuedWork.runInBack(new ForwardAuthSuccessTask(this));
    }
}
