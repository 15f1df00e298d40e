// Stand-in for Umeng share / WeChat sign-in SDK (com.umeng.socialize, com.umeng.weixin), which no
// registry serves: a plain stand-in with the members that the com.umeng.weixin.auth files use.
package com.umeng.weixin.auth;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.AuthListener;
import com.umeng.socialize.SocializeConfig;
import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.common.QueuedWork;
import com.umeng.socialize.utils.SocializeLog;
import com.umeng.socialize.utils.SocializeUtils;
import com.umeng.weixin.api.AuthResponse;
import com.umeng.weixin.api.BaseResponse;
import com.umeng.weixin.api.ShareResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * WeChat sign-in: trades the code of an AuthResponse for tokens (AuthResponseParser), stores and
 * uploads them, and fetches the user info for the listener.
 */
public class WeixinAuthHandler {
    private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";

    final WeixinTokenStore tokenStore;
    private final Context context;
    private final String appId;
    private final String appSecret;
    private final AuthListener listener;
    private Dialog progressDialog;

    public WeixinAuthHandler(Context context, String appId, String appSecret, AuthListener listener) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
        this.listener = listener;
        this.tokenStore = new WeixinTokenStore(context);
    }

    public Context getContext() {
        return context;
    }

    /** The progress dialog, made once; it becomes SocializeConfig.dialog while it exists. */
    Dialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setOnKeyListener(new BackKeyListener(this));
            progressDialog.setOnDismissListener(new DialogDismissListener(this));
            SocializeConfig.dialog = progressDialog;
        }
        return progressDialog;
    }

    /** Success trades the code for tokens in the background; cancel and failure go to the listener. */
    void onAuthResponse(AuthResponse response) {
        if (response.errCode == 0) {
            StringBuilder url = new StringBuilder(ACCESS_TOKEN_URL)
                    .append("?appid=").append(appId)
                    .append("&secret=").append(appSecret)
                    .append("&code=").append(response.code)
                    .append("&grant_type=authorization_code");
            QueuedWork.runInBack(new AuthResponseParser(this, url, new ForwardingAuthListener(this, listener)));
        } else if (response.errCode == BaseResponse.ERR_USER_CANCEL) {
            listener.onCancel(SharePlatform.WEIXIN, 0);
        } else {
            QueuedWork.runInMain(new AuthErrorNotifyTask(this, listener, response.errStr));
        }
    }

    /** A share result is only logged: sign-in has no share listener. */
    void onShareResponse(ShareResponse response) {
        SocializeLog.debug("share response errCode = " + response.errCode + ", errStr = " + response.errStr);
    }

    /** The fields of the token response, as strings; empty for a response that is not JSON. */
    Bundle parseResult(String response) {
        Bundle bundle = new Bundle();
        if (response == null) {
            return bundle;
        }
        try {
            JSONObject object = new JSONObject(response);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bundle.putString(key, object.optString(key));
            }
        } catch (JSONException e) {
            SocializeLog.debug("token response is not JSON: " + response);
        }
        return bundle;
    }

    void uploadAuthData(Map data) {
        QueuedWork.runInBack(new TokenUploadTask(this, data));
    }

    /** Runs in the background: asks WeChat for the user info with the stored token. */
    void fetchUserInfo(AuthListener target) {
        Map<String, String> auth = tokenStore.getAuthData();
        String response = HttpRequestHelper.get(USER_INFO_URL + "?access_token=" + auth.get("access_token")
                + "&openid=" + auth.get("openid"));
        Map<String, String> info = SocializeUtils.parseJsonToMap(response);
        if (info == null) {
            QueuedWork.runInMain(new AuthErrorNotifyTask(this, target, "no user info"));
        } else if (info.get("errcode") != null) {
            QueuedWork.runInMain(new AuthErrorNotifyTask(this, target, info.get("errmsg")));
        } else {
            QueuedWork.runInMain(new AuthSuccessNotifyTask(this, target, info));
        }
    }
}
