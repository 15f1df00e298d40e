// Stand-in for Tencent IM SDK (com.tencent.imsdk), which no registry serves: the app's calls run in
// process (login, conversations, messages, read marks, groups) with no IM server behind them.
package com.tencent.imsdk;

/** Group system tip (member joined, quit, ...). */
public class TIMGroupTipsElem extends TIMElem {
    /** Tip kinds. */
    public static final int TIPS_JOIN = 1;

    private final int tipsType;

    TIMGroupTipsElem(int tipsType) {
        this.tipsType = tipsType;
    }

    public int getTipsType() {
        return tipsType;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
