// Stand-in for Umeng share / WeChat sign-in SDK (com.umeng.socialize, com.umeng.weixin), which no
// registry serves: a plain stand-in with the members that the com.umeng.weixin.auth files use.
package com.umeng.weixin.api;

/** WeChat's answer to a request of the app. */
public abstract class BaseResponse {
    public static final int TYPE_AUTH = 1;
    public static final int TYPE_SHARE = 2;

    /** 0 for success, {@link #ERR_USER_CANCEL} when the user cancelled. */
    public int errCode;
    public String errStr;

    public static final int ERR_USER_CANCEL = -2;

    /** {@link #TYPE_AUTH} or {@link #TYPE_SHARE}. */
    public abstract int getType();
}
