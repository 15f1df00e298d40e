// Stand-in for Tencent IM SDK (com.tencent.imsdk), which no registry serves: the app's calls run in
// process (login, conversations, messages, read marks, groups) with no IM server behind them.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point: login state, the conversations of the logged-in user, the message listeners and
 * the stored user config and offline push settings. Callbacks run on the main thread.
 */
public class TIMManager {
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_FILE_NOT_FOUND = 6004;
    static final int ERR_IO = 6005;

    private static final TIMManager INSTANCE = new TIMManager();
    private static Handler mainHandler;

    private String loginUser;
    private String storageId;
    private TIMUserConfig userConfig;
    private TIMOfflinePushSettings offlinePushSettings;
    private final List<TIMMessageListener> messageListeners = new ArrayList<TIMMessageListener>();
    private Map<String, TIMConversation> conversations = new LinkedHashMap<String, TIMConversation>();
    /** Each user's conversations, kept across logins as the IM server keeps them. */
    private final Map<String, Map<String, TIMConversation>> stores = new LinkedHashMap<String, Map<String, TIMConversation>>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    /** Opens the local storage so that cached conversations can be read before a login. */
    public void initStorage(String identifier, final TIMCallBack cb) {
        storageId = identifier;
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    /** Logs in; an empty identifier or sig fails with ERR_INVALID_PARAMETERS. */
    public void login(final String identifier, String userSig, final TIMCallBack cb) {
        if (identifier == null || identifier.length() == 0 || userSig == null || userSig.length() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(ERR_INVALID_PARAMETERS, "identifier and userSig are required");
                }
            });
            return;
        }
        synchronized (this) {
            conversations = storeOf(identifier);
            loginUser = identifier;
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        synchronized (this) {
            loginUser = null;
            userConfig = null;
            conversations = new LinkedHashMap<String, TIMConversation>();
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    /** Stores the listeners; once logged in, the refresh listener hears that the local data is ready. */
    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
        if (getLoginUser() != null && config.getRefreshListener() != null) {
            final TIMRefreshListener listener = config.getRefreshListener();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onRefresh();
                    listener.onRefreshConversation(getConversationList());
                }
            });
        }
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public void addMessageListener(TIMMessageListener listener) {
        synchronized (messageListeners) {
            if (!messageListeners.contains(listener)) {
                messageListeners.add(listener);
            }
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        synchronized (messageListeners) {
            messageListeners.remove(listener);
        }
    }

    /** The conversation of this type with this peer, made when first asked for. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(key, c);
        }
        return c;
    }

    /** The conversations that hold at least one message, oldest made first. */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<TIMConversation>();
        for (TIMConversation c : conversations.values()) {
            if (!c.isEmpty()) {
                list.add(c);
            }
        }
        return list;
    }

    private Map<String, TIMConversation> storeOf(String user) {
        Map<String, TIMConversation> store = stores.get(user);
        if (store == null) {
            store = new LinkedHashMap<String, TIMConversation>();
            stores.put(user, store);
        }
        return store;
    }

    /**
     * A one-to-one message that the logged-in user sent reaches the peer's own conversation with
     * the sender (unread there), as the IM server passes it on.
     */
    synchronized void deliver(TIMConversation from, TIMMessage sent) {
        if (from.getType() != TIMConversationType.C2C || loginUser == null || loginUser.equals(from.getPeer())) {
            return;
        }
        Map<String, TIMConversation> store = storeOf(from.getPeer());
        String key = TIMConversationType.C2C + "/" + loginUser;
        TIMConversation c = store.get(key);
        if (c == null) {
            c = new TIMConversation(TIMConversationType.C2C, loginUser);
            store.put(key, c);
        }
        TIMMessage copy = new TIMMessage();
        for (int i = 0; i < sent.getElementCount(); i++) {
            copy.addElement(sent.getElement(i));
        }
        copy.setTimestamp(sent.timestamp());
        copy.attach(c, loginUser, false);
        copy.setStatus(TIMMessageStatus.SendSucc);
        c.add(copy);
    }

    synchronized String getLoginUser() {
        return loginUser;
    }

    TIMUserConfig getUserConfig() {
        return userConfig;
    }

    void notifyRefresh(TIMConversation conversation) {
        TIMUserConfig config = userConfig;
        if (config != null && config.getRefreshListener() != null) {
            config.getRefreshListener().onRefreshConversation(Collections.singletonList(conversation));
        }
    }

    /**
     * Delivery of a message from {@code sender} in the conversation (type, peer), as the IM server
     * would push it: it is stored unread and the message listeners hear of it on the main thread.
     */
    public void receive(TIMConversationType type, String peer, String sender, final TIMMessage msg) {
        TIMConversation c = getConversation(type, peer);
        msg.attach(c, sender, false);
        msg.setStatus(TIMMessageStatus.SendSucc);
        c.add(msg);
        post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessageListener> listeners;
                synchronized (messageListeners) {
                    listeners = new ArrayList<TIMMessageListener>(messageListeners);
                }
                List<TIMMessage> msgs = new ArrayList<TIMMessage>(Collections.singletonList(msg));
                for (TIMMessageListener l : listeners) {
                    if (l.onNewMessages(msgs)) {
                        break;
                    }
                }
                notifyRefresh(msg.getConversation());
            }
        });
    }
}
