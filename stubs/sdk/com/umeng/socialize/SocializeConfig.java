// Stand-in for Umeng share / WeChat sign-in SDK (com.umeng.socialize, com.umeng.weixin), which no
// registry serves: a plain stand-in with the members that the com.umeng.weixin.auth files use.
package com.umeng.socialize;

import android.app.Dialog;

/** Settings shared by the share and sign-in handlers. */
public class SocializeConfig {
    /** Whether handlers show their progress dialog. */
    public static boolean dialogEnabled = true;
    /** The progress dialog on screen, or null. */
    public static Dialog dialog;
}
