// Stand-in for Umeng share / WeChat sign-in SDK (com.umeng.socialize, com.umeng.weixin), which no
// registry serves: a plain stand-in with the members that the com.umeng.weixin.auth files use.
package com.umeng.socialize.bean;

/** Platforms to share to or sign in with. */
public enum SharePlatform {
    WEIXIN
}
