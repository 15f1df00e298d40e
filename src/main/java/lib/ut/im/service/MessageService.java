/*
 * A background service registers itself as the IM message and refresh listener and turns each
 * incoming batch into app events, notifications and call screens. onNewMessages converts each
 * message from another account with MessageFactory and lets handleSignal react to call signals or
 * consume them. It then applies profile and invitation side effects for some custom payload types
 * and broadcasts the message on ObserverHub. It posts a notification when the app is in the
 * background and notifies TrafficMonitor. Listener registration in onCreate is paired with removal
 * in onDestroy.
 */
package lib.ut.im.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;

import java.util.List;
import java.util.Random;

import lib.av.SoundPoolMgr;
import lib.av.activity.AVActivity;
import lib.ut.AppUT;
import lib.ut.im.R;
import lib.ut.im.activity.ChatActivity;
import lib.ut.im.activity.custom.ChatNotifyActivity;
import lib.ut.im.activity.custom.ChatSystemActivity;
import lib.ut.im.util.ChatMessageFactory;
import lib.ut.im.util.ForegroundMonitor;
import lib.ut.im.model.Signal;
import lib.ut.im.model.chat.ChatConversation;
import lib.ut.im.model.chat.ChatCustom;
import lib.ut.im.model.chat.msg.ChatMessage;
import lib.ut.im.model.chat.msg.MessageFactory;
import lib.ut.im.model.chat.msg.SignalMessage;
import lib.ut.im.model.event.ObserverHub;
import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;
import lib.ut.service.BaseService;
import lib.ut.stats.TrafficMonitor;
import lib.ut.ui.NotificationFactory;
import lib.ys.LogUtil;
import lib.ys.util.NotificationUtil;
import lib.ys.util.StringUtils;
import lib.ys.util.res.ResUtil;

public class MessageService extends BaseService implements TIMMessageListener, TIMRefreshListener {


    @Override
    public void onCreate() {
        super.onCreate();
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * Intents delivered to the service trigger nothing here; all work is driven by the IM
     * callbacks.
     */
    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Messages sent by this account are skipped. The method always returns false. A signal that
     * handleSignal consumes (live_type 101 or 102) is skipped, and later messages in the same
     * list are still processed.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // The batch size is read once so that i == N - 1 can later mark the last message of the
        // batch for the C2C call-invite notification.
        int N = msgs.size();
        for (int i = 0; i < N; i++) {
            TIMMessage l_timMessage = msgs.get(i);
            if (l_timMessage.isSelf()) continue;
            // The conversion happens before any checks, so the signal path, the custom-element
            // loop and the notification code all inspect the same ChatMessage.
            ChatMessage l_message = MessageFactory.create(l_timMessage);
            if (l_message instanceof SignalMessage) {
                SignalMessage l_signalMessage = (SignalMessage) l_message;
                // 处理SignalMessage
                if (handleSignal(l_signalMessage, l_timMessage.getConversation().getPeer())) continue;
            }
            {
                // Custom elements carry a ChatCustom payload; a signal that handleSignal did not consume comes here too. Types 3 to 6 get extra handling
                // here, while other types and unparsable payloads still reach the generic handling
                // after this loop.
                for (int j = 0; j < l_timMessage.getElementCount(); j++) {
                    TIMElem l_elem = l_timMessage.getElement(j);
                    if (l_elem.getType() == TIMElemType.Custom) {
                        LogUtil.logErrorTag(logTag, "onNewMessages()" + "type = custom");
                        TIMCustomElem l_customElem = (TIMCustomElem) l_elem;
                        ChatCustom l_chatCustom = ChatCustom.parse(l_customElem.getData());
                        if (l_chatCustom != null) {
                            int type = l_chatCustom.getInt(ChatCustom.ChatCustomField.im_msg_type);
                            LogUtil.logErrorTag(logTag, "onNewMessages: type = " + type);
                            LogUtil.logErrorTag(logTag, "onNewMessages: main_uid = " + l_chatCustom.getString(ChatCustom.ChatCustomField.main_uid));
                            LogUtil.logErrorTag(logTag, "onNewMessages: isRead = " + l_message.getMessage().isRead());
                            switch (type) {
                                // Type 3 only raises event 10 and stores nothing.
                                case 3: {
                                    sendEvent(10);
                                }
                                break;
                                // Types 4 and 5 store profile state 1 or 2 and save the profile
                                // before raising event 11, so the new state is persisted by the
                                // time the event goes out.
                                case 4: {
                                    //更新profile
                                    Profile.getInstance().put(Profile.ProfileField.state, Integer.valueOf(1));
                                    Profile.getInstance().save();
                                    sendEvent(11);
                                }
                                break;
                                case 5: {
                                    //更新profile
                                    Profile.getInstance().put(Profile.ProfileField.state, Integer.valueOf(2));
                                    Profile.getInstance().save();
                                    sendEvent(11);
                                }
                                break;
                                case 6: {
                                    // Only an unread type 6 message is acted on, so a type 6
                                    // message already marked read produces no event 22, no stored
                                    // invite_info and no second read mark.
                                    if (!l_message.getMessage().isRead()) {
                                        // In the foreground the payload goes out as event 22; in
                                        // the background it is stored in ConfigPrefs under
                                        // invite_info instead of being sent.
                                        if(ForegroundMonitor.getInstance().isForeground()){
                                            sendEventWithData(22, l_chatCustom);
                                        }else {
                                            ConfigPrefs.getInstance().putValue("invite_info", l_chatCustom);
                                        }
                                        // The read mark targets the conversation with peer
                                        // system_im_identifier, using the type of the message's
                                        // own conversation; both callbacks only log, so a failure
                                        // changes nothing else here.
                                        TIMManager.getInstance().getConversation(l_message.getMessage()
                                                .getConversation().getType(), "system_im_identifier").setReadMessage(l_message.getMessage(), new TIMCallBack() {
                                            @Override
                                            public void onError(int i, String s) {
                                                Log.e(logTag, "setReadMessage failed, code: " + i + "|desc: " + s);
                                            }

                                            @Override
                                            public void onSuccess() {
                                                Log.d(logTag, "setReadMessage success!");
                                            }
                                        });

                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
            LogUtil.logErrorTag(logTag, "onNewMessages()");
            // Event 2 carries the raw TIMMessage and is raised for every message that reaches this
            // point, in the foreground or background alike.
            ObserverHub.getInstance().notifyEvent(2, l_timMessage);
            // A notification is built only while the app is in the background; in the foreground
            // only event 2 and the TrafficMonitor calls below happen.
            if (!ForegroundMonitor.getInstance().isForeground()) {
                ChatConversation l_chatConversation = new ChatConversation(l_timMessage);
                // 获取conversation信息来填充notification
                String sender = l_chatConversation.getIdentifier();
                Context l_context = AppUT.getAppContext();
                String title = l_chatConversation.getTitle();
                String detail = l_chatConversation.getDetail();
                // The ticker starts as the generic new-message text and is replaced only for a
                // fresh call invitation.
                String ticker = ResUtil.getString(R.string.notification_ticker_new_msg);
                int notificationId;
                Intent l_intent;
                // Each sender category picks a notification id and target screen:
                // system_im_identifier uses id 100, service_im_identifier draws a random id for
                // each message so those notifications rarely share an id, and all other senders
                // use 103.
                if (sender.equals("system_im_identifier")) {// 系统消息
                    notificationId = 100;
                    l_intent = ChatSystemActivity.createIntent(l_context, l_chatConversation.getIdentifier(), l_chatConversation.getType());
                    // The system-message intent is replaced by a group chat intent only for a type
                    // 8 payload with a non-empty contract_id; if several custom elements match,
                    // the last one wins.
                    for (int j = 0; j < l_timMessage.getElementCount(); j++) {
                        TIMElem l_elem = l_timMessage.getElement(j);
                        if (l_elem.getType() == TIMElemType.Custom) {
                            TIMCustomElem l_customElem = (TIMCustomElem) l_elem;
                            ChatCustom l_chatCustom = ChatCustom.parse(l_customElem.getData());
                            if (l_chatCustom == null) continue;
                            switch (l_chatCustom.getInt(ChatCustom.ChatCustomField.im_msg_type)) {
                                case 8:
                                    //如果已经接单了，会跳到聊天页面
                                    if (!StringUtils.isEmpty(l_chatCustom.getString(ChatCustom.ChatCustomField.contract_id))) {
                                        l_intent = ChatActivity.buildIntent(this, l_chatCustom.getString(ChatCustom.ChatCustomField.im_id), TIMConversationType.Group, 0, l_chatCustom.getInt(ChatCustom.ChatCustomField.demand_id));
                                    }
                                    break;
                            }
                        }
                    }

                } else if (sender.equals("service_im_identifier")) {//服务消息
                    notificationId = (new Random()).nextInt();
                    l_intent = ChatNotifyActivity.createIntent(l_context, l_chatConversation.getIdentifier(), l_chatConversation.getType());
                } else if (l_chatConversation.getType() == TIMConversationType.C2C && l_message instanceof SignalMessage
                        && i == N - 1) {
                    // 普通单聊的最后一条消息
                    boolean l_showNotification = true;
                    l_intent = null;
                    Signal l_signal = ((SignalMessage) l_message).getSignal();
                    if (l_signal != null && l_signal.getInt(Signal.SignalField.live_type) == 0) {
                        long l_timeInterval = l_signal.getLong(Signal.SignalField.time_interval);
                        // time_interval is compared in seconds: a signal stamped 1000 is still
                        // offered at 1060 (difference 60) but not at 1061.
                        long l_currentTime = System.currentTimeMillis() / 1000;
                        // 一分钟内的邀请才提示
                        if (l_currentTime - l_timeInterval <= 60) {
                            int l_textId;
                            // video_type 1 opens AVActivity in mode 1 and any other value opens
                            // mode 3, the same mapping handleSignal uses.
                            if (l_signal.getInt(Signal.SignalField.video_type) == 1) {// 视频邀请
                                l_textId = R.string.invite_you_video_acceptor;
                                l_intent = AVActivity.newIntent(l_context,
                                        ChatMessageFactory.buildAVInfo(l_signal), 1);
                            } else {// 音频邀请
                                l_textId = R.string.invite_you_audio_acceptor;
                                l_intent = AVActivity.newIntent(l_context,
                                        ChatMessageFactory.buildAVInfo(l_signal), 3);
                            }
                            // For a fresh invitation the detail and ticker both become the
                            // invitation text, and clearing l_showNotification keeps the
                            // AVActivity intent rather than the chat intent.
                            detail = ticker = ResUtil.getString(l_textId);
                            l_showNotification = false;
                        }
                    }
                    // l_showNotification is still true when the signal is null, is not live_type
                    // 0, or is older than 60 seconds, so l_intent is never left null here.
                    if (l_showNotification) {
                        l_intent = ChatActivity.buildIntentWithDemand(l_context, sender, l_chatConversation.getType(), 1, sender);
                    }
                    notificationId = 103;
                } else {
                    notificationId = 103;
                    l_intent = ChatActivity.buildIntentWithDemand(l_context, sender, l_chatConversation.getType(), 1, sender);
                }


                // Every branch above assigns l_intent, and the new-task flag is needed because the
                // intent is built from the application context rather than from an activity.
                l_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotificationUtil.show(notificationId, NotificationFactory.create(l_context, l_intent, R.mipmap.ic_launcher,
                        title, detail, ticker));
            }
            // Both traffic channels are notified for every message that was not consumed, whether
            // or not a notification was shown.
            TrafficMonitor.getInstance().notifyListeners(TrafficMonitor.Channel2.chat);
            TrafficMonitor.getInstance().notifyListeners(TrafficMonitor.Channel2.main);
        }
        return false;
    }

    /**
     * Returns true only for live_type 101 and 102, after forwarding the signal on ObserverHub
     * under that same number; every other case, including a null signal, returns false so
     * onNewMessages keeps processing the message.
     */
    private boolean handleSignal(SignalMessage chatMessage, String sender) {
        Signal l_signal = chatMessage.getSignal();
        if (l_signal != null) {
            if (l_signal.getInt(Signal.SignalField.live_type) == 101) {
                ObserverHub.getInstance().notifyEvent(101, l_signal);
                return true;
            } else if (l_signal.getInt(Signal.SignalField.live_type) == 102) {
                ObserverHub.getInstance().notifyEvent(102, l_signal);
                return true;
            } else if (l_signal.getInt(Signal.SignalField.live_type) == 0) {
                // The call screen opens directly only in the foreground when no AVActivity is
                // active; in the background the invitation is left to the notification path in
                // onNewMessages.
                if (!ForegroundMonitor.getInstance().isForeground() || AVActivity.isActive()) return false;
                //发出邀请超过一分钟则忽略
                long l_timeInterval = l_signal.getLong(Signal.SignalField.time_interval);
                long l_currentTime = System.currentTimeMillis() / 1000;
                // This is the same 60-second window as the notification path, measured in seconds
                // since the epoch.
                if (l_currentTime - l_timeInterval > 60) return false;
                if (l_signal.getInt(Signal.SignalField.video_type) == 1) {// 视频邀请
                    AVActivity.start(MessageService.this, ChatMessageFactory.buildAVInfo(l_signal), 1);
                } else {// 音频邀请
                    AVActivity.start(MessageService.this, ChatMessageFactory.buildAVInfo(l_signal), 3);
                }
            } else {//播放提示音并取消该会话的通知
                // Chat notifications share id 103, so that id is cancelled.
                SoundPoolMgr.getInstance().play(2);
                NotificationUtil.cancel(103);
            }
        }
        return false;
    }

    /**
     * Both refresh callbacks map to event 1, and only onRefreshConversation attaches the
     * conversation list.
     */
    @Override
    public void onRefresh() {
        ObserverHub.getInstance().notifyEvent(1);
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        ObserverHub.getInstance().notifyEvent(1, conversations);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TIMManager.getInstance().removeMessageListener(this);
    }
}
