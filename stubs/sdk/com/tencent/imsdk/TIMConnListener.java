// Stand-in for Tencent IM SDK (com.tencent.imsdk), which no registry serves: the app's calls run in
// process (login, conversations, messages, read marks, groups) with no IM server behind them.
package com.tencent.imsdk;

/** Connection state of the IM link. */
public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
