/*
 * Builds a token upload request from an auth map, targeting "wxsession", and sends it through
 * SocializeNetClient. The response is logged at debug level.
 */
package com.umeng.weixin.auth;

import com.umeng.socialize.net.SocializeNetClient;
import com.umeng.socialize.net.TokenUploadRequest;
import com.umeng.socialize.utils.SocializeLog;

import java.util.Map;

class TokenUploadTask implements Runnable {

    final WeixinAuthHandler authorizer;
    final Map params;

     TokenUploadTask(WeixinAuthHandler authorizer, Map params) {
        this.authorizer = authorizer;
        this.params = params;
    }

    @Override
    public void run() {
        // With no context the upload is skipped without any report, because the request is built
        // from the context.
        if(this.authorizer.getContext() != null) {
            TokenUploadRequest request = new TokenUploadRequest(this.authorizer.getContext());
            request.addParam("to", "wxsession");
            // The unionid value is sent as usid. Each value is cast to String, so a non-String
            // entry throws ClassCastException, and a missing key passes null.
            request.addParam("usid", (String)this.params.get("unionid"));
            request.addParam("access_token", (String)this.params.get("access_token"));
            request.addParam("refresh_token", (String)this.params.get("refresh_token"));
            request.addParam("expires_in", (String)this.params.get("expires_in"));
            SocializeLog.debug("upload token resp = " + SocializeNetClient.uploadPlatformToken(request));
        }

    }
}
