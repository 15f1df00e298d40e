/*
 * Listens for key presses on a dialog and dismisses the shared SocializeConfig dialog on the back
 * key.
 */
package com.umeng.weixin.auth;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.umeng.socialize.SocializeConfig;
import com.umeng.socialize.utils.SocializeUtils;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final WeixinAuthHandler authorizer;

     BackKeyListener(WeixinAuthHandler authorizer) {
        this.authorizer = authorizer;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Key code 4 is the back key.
        if(keyCode == 4 && event.getRepeatCount() == 0) {
            // A repeat count of zero limits this to the first key-down, so a held key does not
            // dismiss again.
            SocializeUtils.dismissDialog(SocializeConfig.dialog);
        }

        // Returning false leaves the event unconsumed, so the dialog's own key handling still
        // runs.
        return false;
    }
}
