package lib.ut.im.frag.chat;

import lib.ut.im.R;

/**
 * The page of a chat (ChatSingleActivity; as ChatFrag and NewChatGroupFrag, the group chats).
 * Outgoing messages carry the sender's and the receiver's profiles, so the other side's
 * conversation list can show a name and an avatar.
 */
public class ChatBasicFrag extends BaseChatFragment {

    @Override
    public void initParams() {
        super.initParams();
        setAutoScrollEnabled(false);
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    /**
     * A message came in while the list is not showing its end: a hint tells of it.
     */
    @Override
    protected void notifyUnread() {
        if (isResumed()) {
            showToast(R.string.notification_ticker_new_msg);
        }
    }
}
