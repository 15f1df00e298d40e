// Stand-in for Tencent IM SDK (com.tencent.imsdk), which no registry serves: the app's calls run in
// process (login, conversations, messages, read marks, groups) with no IM server behind them.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMElem;

import java.util.ArrayList;
import java.util.List;

/** Unsent input of a conversation. */
public class TIMMessageDraft {
    private final List<TIMElem> elems = new ArrayList<TIMElem>();

    public List<TIMElem> getElems() {
        return elems;
    }
}
