// Stand-in for Tencent IM SDK (com.tencent.imsdk), which no registry serves: the app's calls run in
// process (login, conversations, messages, read marks, groups) with no IM server behind them.
package com.tencent.imsdk;

import java.util.List;

/** Receives the messages that arrive for the logged-in user. */
public interface TIMMessageListener {
    /** @return true when the listener consumed the messages and later listeners are skipped. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
