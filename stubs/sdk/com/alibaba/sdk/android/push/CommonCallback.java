// Stand-in for Aliyun push SDK (com.alibaba.sdk.android.push), which no registry serves: no push
// service runs; its base classes take a push given to them in an Intent and deliver it to the
// app's overrides, as the push service would.
package com.alibaba.sdk.android.push;

/** The answer of the push service to a call: onSuccess with its response, or onFailed. */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
