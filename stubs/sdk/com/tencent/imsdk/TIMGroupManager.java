// Stand-in for Tencent IM SDK (com.tencent.imsdk), which no registry serves: the app's calls run in
// process (login, conversations, messages, read marks, groups) with no IM server behind them.
package com.tencent.imsdk;

import java.util.HashSet;
import java.util.Set;

/** Groups of the logged-in user. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Set<String> joinedGroups = new HashSet<String>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Joins the group (groups here accept every request); the group event listener gets the join
     * tip. Fails when nobody is logged in or the id is empty.
     */
    public void applyJoinGroup(String groupId, String reason, final TIMCallBack cb) {
        final TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser() == null || groupId == null || groupId.length() == 0) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(manager.getLoginUser() == null ? TIMManager.ERR_NOT_LOGGED_IN
                            : TIMManager.ERR_INVALID_PARAMETERS, "cannot join group");
                }
            });
            return;
        }
        final boolean added;
        synchronized (joinedGroups) {
            added = joinedGroups.add(groupId);
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
                TIMUserConfig config = manager.getUserConfig();
                if (added && config != null && config.getGroupEventListener() != null) {
                    config.getGroupEventListener().onGroupTipsEvent(new TIMGroupTipsElem(TIMGroupTipsElem.TIPS_JOIN));
                }
            }
        });
    }
}
