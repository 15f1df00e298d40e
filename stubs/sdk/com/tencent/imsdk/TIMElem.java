// Stand-in for Tencent IM SDK (com.tencent.imsdk), which no registry serves: the app's calls run in
// process (login, conversations, messages, read marks, groups) with no IM server behind them.
package com.tencent.imsdk;

/** One part of a message. */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
