// Stand-in for Tencent IM SDK (com.tencent.imsdk), which no registry serves: the app's calls run in
// process (login, conversations, messages, read marks, groups) with no IM server behind them.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A conversation with one peer (user, group or system account), holding its messages. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    /** Oldest first. */
    private final List<TIMMessage> messages = new ArrayList<TIMMessage>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** The newest message, or null when the conversation holds none. */
    public TIMMessage getLastMsg() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /**
     * One page of history, newest first: up to {@code count} messages older than {@code lastMsg},
     * or the newest ones when it is null. A message that is not in this conversation anchors the
     * page by its timestamp.
     */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> page = new ArrayList<TIMMessage>();
        synchronized (messages) {
            int end = messages.size();
            if (lastMsg != null) {
                end = messages.indexOf(lastMsg);
                if (end < 0) {
                    end = 0;
                    while (end < messages.size() && messages.get(end).timestamp() < lastMsg.timestamp()) {
                        end++;
                    }
                }
            }
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(messages.get(i));
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(page);
            }
        });
    }

    /**
     * Sends as the logged-in user: the message joins this conversation as Sending and becomes
     * SendSucc on the main thread, where the callback and the refresh listener are called.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final TIMManager manager = TIMManager.getInstance();
        final String user = manager.getLoginUser();
        // A failed message still belongs to this conversation (the chat shows it with its error mark).
        msg.attach(this, user, true);
        if (user == null) {
            msg.setStatus(TIMMessageStatus.SendFail);
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                }
            });
            return;
        }
        if (msg.getElementCount() == 0) {
            msg.setStatus(TIMMessageStatus.SendFail);
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(TIMManager.ERR_INVALID_PARAMETERS, "empty message");
                }
            });
            return;
        }
        msg.attach(this, user, true);
        msg.setStatus(TIMMessageStatus.Sending);
        add(msg);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (msg.status() == TIMMessageStatus.Sending) {
                    msg.setStatus(TIMMessageStatus.SendSucc);
                    manager.deliver(TIMConversation.this, msg);
                }
                cb.onSuccess(msg);
                manager.notifyRefresh(TIMConversation.this);
            }
        });
    }

    /** How many messages of this conversation are not read yet. */
    public long getUnreadMessageNum() {
        long n = 0;
        synchronized (messages) {
            for (TIMMessage m : messages) {
                if (!m.isRead()) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Marks {@code lastMsg} and every older message read; all of them when it is null. */
    public void setReadMessage(TIMMessage lastMsg, final TIMCallBack cb) {
        synchronized (messages) {
            int end = lastMsg == null ? messages.size() - 1 : messages.indexOf(lastMsg);
            for (int i = 0; i <= end; i++) {
                messages.get(i).setRead(true);
            }
        }
        if (lastMsg != null) {
            lastMsg.setRead(true);
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    void add(TIMMessage msg) {
        synchronized (messages) {
            if (!messages.contains(msg)) {
                messages.add(msg);
            }
        }
    }

    void removeMessage(TIMMessage msg) {
        synchronized (messages) {
            messages.remove(msg);
        }
    }

    boolean isEmpty() {
        synchronized (messages) {
            return messages.isEmpty();
        }
    }
}
