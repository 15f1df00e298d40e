// Stand-in for Tencent IM SDK (com.tencent.imsdk), which no registry serves: the app's calls run in
// process (login, conversations, messages, read marks, groups) with no IM server behind them.
package com.tencent.imsdk;

/** A member of a group as the group sees it. */
public class TIMGroupMemberInfo {
    private final String nameCard;

    TIMGroupMemberInfo(String nameCard) {
        this.nameCard = nameCard;
    }

    /** The name the member shows in the group; empty when none is set. */
    public String getNameCard() {
        return nameCard;
    }
}
