// Stand-in for Tencent IM SDK (com.tencent.imsdk), which no registry serves: the app's calls run in
// process (login, conversations, messages, read marks, groups) with no IM server behind them.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A message: its elements, sender, conversation, send state, read mark and timestamp (seconds).
 * Apps may extend it.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<TIMElem>();
    private TIMConversation conversation;
    private String sender;
    private boolean self = true;
    private boolean read = true;
    private long timestamp = System.currentTimeMillis() / 1000;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private TIMMessageOfflinePushSettings offlinePushSettings;

    /** @return 0 when the element was added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMMessageStatus status() {
        return status;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    /** Identifier of the sender; null before the message was sent. */
    public String getSender() {
        return sender;
    }

    /** Its conversation; for a message made locally and never sent, an empty one of type Invalid. */
    public TIMConversation getConversation() {
        return conversation != null ? conversation : new TIMConversation(TIMConversationType.Invalid, "");
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }

    /** Takes the message out of its conversation; its state becomes HasDeleted. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        if (conversation != null) {
            conversation.removeMessage(this);
        }
        return true;
    }

    /** The sender's profile, on the main thread. No profile server: the nick and face are empty. */
    public void getSenderProfile(final TIMValueCallBack<TIMUserProfile> cb) {
        final String id = sender != null ? sender : TIMManager.getInstance().getLoginUser();
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (id == null) {
                    cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "no sender");
                } else {
                    cb.onSuccess(new TIMUserProfile(id, "", ""));
                }
            }
        });
    }

    /** The sender as a member of the group of a group message; null for other messages. */
    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        if (conversation == null || conversation.getType() != TIMConversationType.Group) {
            return null;
        }
        return new TIMGroupMemberInfo("");
    }

    void attach(TIMConversation conversation, String sender, boolean self) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = self;
        this.read = self;
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    void setRead(boolean read) {
        this.read = read;
    }
}
