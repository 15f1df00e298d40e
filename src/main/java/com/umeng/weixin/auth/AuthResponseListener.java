/*
 * Receives events from the Weixin API event interface and passes responses to the auth handler by
 * their type code: 1 for auth and 2 for share.
 */
package com.umeng.weixin.auth;

import com.umeng.weixin.api.AuthResponse;
import com.umeng.weixin.api.BaseRequest;
import com.umeng.weixin.api.BaseResponse;
import com.umeng.weixin.api.EventHandler;
import com.umeng.weixin.api.ShareResponse;

class AuthResponseListener implements EventHandler {

    final WeixinAuthHandler authorizer;

     AuthResponseListener(WeixinAuthHandler authorizer) {
        this.authorizer = authorizer;
    }

    @Override
    public void onRequest(BaseRequest request) {
    }

    @Override
    public void onResponse(BaseResponse response) {
        // Other type codes fall out of the switch and are dropped. Each cast assumes the type code
        // matches the subclass, or it throws ClassCastException.
        switch(response.getType()) {
            case 1:
                this.authorizer.onAuthResponse((AuthResponse) response);
                break;
            case 2:
                this.authorizer.onShareResponse((ShareResponse) response);
        }

    }
}
