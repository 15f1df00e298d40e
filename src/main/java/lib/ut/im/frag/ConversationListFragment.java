/*
 * Shows the user's IM conversations as a sorted list, built from the IM SDK's local conversation
 * list rather than from a server page. loadConversations fetches up to 100 messages for each
 * non-system conversation and passes one chosen message to handleNewMessage. handleNewMessage
 * replaces any equal row, registers the new row on TrafficMonitor's chat and main channels, and
 * re-sorts the list; ObserverHub events for a new message, a clear or a reload feed the same path.
 * Tapping a row opens a system, notify, single or group chat; a "new" demand group is joined first
 * through request tag 1000, and the reply opens the group chat. The office-service entry sets a
 * pending flag, checks camera, audio and storage permissions, and opens the customer-service web
 * page while that flag is still pending.
 */
package lib.ut.im.frag;

import lib.ut.im.R;
import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.av.activity.AVActivity;
import lib.network.response.ApiResponse;
import lib.ut.activity.WebViewActivity;
import lib.ut.api.ApiConfig;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.im.IMManager;
import lib.ut.im.activity.ChatActivity;
import lib.ut.im.activity.ChatSingleActivity;
import lib.ut.im.activity.custom.ChatNotifyActivity;
import lib.ut.im.activity.custom.ChatSystemActivity;
import lib.ut.im.adapter.ChatContentAdapter;
import lib.ut.im.model.Signal;
import lib.ut.im.model.chat.ChatConversation;
import lib.ut.im.model.chat.msg.ChatMessage;
import lib.ut.im.model.chat.msg.MessageFactory;
import lib.ut.im.model.chat.msg.SignalMessage;
import lib.ut.im.model.event.EventListener;
import lib.ut.im.model.event.ObserverHub;
import lib.ut.im.util.ChatMessageFactory;
import lib.ut.model.CustomEVal;
import lib.ut.model.Profile;
import lib.ut.stats.TrafficMonitor;
import lib.ut.ui.PermissionUtils;
import lib.ut.view.PermissionHintDialog;
import lib.ys.LogUtil;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.util.MemoryUtil;
import lib.ys.util.ToastUtil;

public class ConversationListFragment extends BaseListFragment<ChatConversation>
        implements TrafficMonitor.Listener, EventListener {

    /**
     * Name and peer id of the demand group being joined. onItemClick saves them so that
     * onNetworkSuccess can pass them to the group chat screen when the join reply arrives.
     */
    private String mChatName;
    private String mIdentifier;

    /**
     * Static, so once dismissCommunicationTab clears it, every instance created later in the
     * process skips setting the title.
     */
    private static boolean sShowCommunicationTab = true;
    /**
     * Read from Profile in initData and 100 until then. A value of 200 makes setupViews wire up
     * the store demand hall entry.
     */
    private int mUserType = 100;
    public ListAdapterBase getAdapter() {
        // Builds a new ChatContentAdapter through createAdapter on every call.
        return createAdapter();
    }

    @Override
    public int getContentViewId() {
        return R.layout.list_layout_no_divider;
    }

    @Override
    public AbstractAdapter createAdapter() {
        return new ChatContentAdapter();
    }

    @Override
    public void initData() {
        // Paired with the two removals in onDestroy. ObserverHub delivers onEvent and onEvent2,
        // and TrafficMonitor delivers onChanged.
        ObserverHub.getInstance().register(this);
        TrafficMonitor.getInstance().addListener(this);

        mUserType = Profile.getInstance().getInt(Profile.ProfileField.user_type);
    }

    @Override
    public void setupTitleBar() {
        if (sShowCommunicationTab) {
            getTitleBar().setTitle(R.string.main_tab_communication);
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();

        // Only user type 200 gets the hall click handler; for other types the view is left as the
        // layout defines it.
        if (mUserType == 200) {
            findView(R.id.store_demand_hall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent("yt.co.app.app.sr_hall"));
                }
            });
        }

        // The message entries may be absent from the layout, so each one is null-checked before it
        // is wired.
        View v = findView(R.id.msg_comment_list);
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent("yt.co.app.app.msg_comment_list"));
                }
            });
        }

        v = findView(R.id.msg_up_list);
        if (v != null) {
            // The up-list entry is hidden, but it still gets its click handler in case it is shown
            // again.
            v.setVisibility(View.GONE);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent("yt.co.app.app.msg_up_list"));
                }
            });
        }

        v = findView(R.id.msg_office_service);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag has to be set before the permission check, because
                    // checkPermissionsThenOpen, onResume and the dialog's cancel button open the
                    // web page only while the flag is pending.
                    setPendingAsWebView();
                    checkPermissionsThenOpen();
                }
            });
        }

        // View state 1 is used when MemoryUtil reports memory and 2 otherwise; loadConversations
        // then sets state 0.
        if (MemoryUtil.hasMemory()) {
            setViewState(1);
        }
        else {
            setViewState(2);
        }

        loadConversations();

        // 通知聊天频道和主页频道刷新
        TrafficMonitor.getInstance().notifyListeners(TrafficMonitor.Channel2.chat);
        TrafficMonitor.getInstance().notifyListeners(TrafficMonitor.Channel2.main);
    }

    @Override
    public void loadData() {
        // The rows come from the IM SDK, not from a page request: the list is emptied, then
        // filled by loadConversations.
        onPageLoaded(null);
        loadConversations();
    }

    /**
     * 加载会话列表
     */
    private void loadConversations() {
        // The list is read synchronously, but each conversation's messages arrive later in
        // callbacks, so setViewState(0) at the end runs before most rows exist. Rows then appear
        // one by one as each callback reaches handleNewMessage.
        List<TIMConversation> list = TIMManager.getInstance().getConversationList();

        // A null list counts as zero conversations, so nothing is fetched and only the view state
        // is set.
        long size = list != null ? list.size() : 0;
        LogUtil.logErrorTag(TAG, "get "+ size +" conversations");

        if (size > 0) {
            for (TIMConversation timConversation : list) {
                // System conversations never produce a row here.
                if (timConversation.getType() != TIMConversationType.System) {
                    timConversation.getMessage(100, null, new TIMValueCallBack() {

                        @Override
                        public void onSuccess(Object data) {
                            handleMessages((List<TIMMessage>)data);
                        }

                        // A failed fetch adds nothing, so that conversation is missing from the
                        // list until a later load or message event.
                        @Override
                        public void onError(int code, String e) {

                        }

                        public void handleMessages(List<TIMMessage> msgs) {
                            if (msgs == null || msgs.isEmpty()) {
                                return;
                            }

                            // The row is built from the first message in the list not sent by the
                            // user, and element 0 is used only when every message is the user's
                            // own. Example: for [own A, peer B, peer C] the row shows B; for [own
                            // A, own B] it shows A.
                            TIMMessage lastMsg = null;
                            for (TIMMessage timMessage : msgs) {
                                if (!timMessage.isSelf()) {
                                    lastMsg = timMessage;
                                    break;
                                }
                            }

                            TIMMessage lastMessage = msgs.get(0);
                            lastMsg = (lastMsg == null) ? lastMessage : lastMsg;
                            handleNewMessage(lastMsg);

                            // The call check always looks at element 0, whoever sent it, and only
                            // while AVActivity is not already active.
                            if (!AVActivity.isActive()) {
                                ChatMessage chatMsg = MessageFactory.create(lastMessage);
                                if (chatMsg instanceof SignalMessage) {
                                    Signal signal = ((SignalMessage) chatMsg).getSignal();
                                    if (signal == null) {
                                        return;
                                    }

                                    // Only live_type 0 signals can start a call. time_interval is
                                    // compared with the current time in seconds, for example
                                    // time_interval 1000 with a current time of 1075 gives 75 >
                                    // 60, so the request is dropped; at 1050 it starts AVActivity
                                    // with mode 1 when video_type is 1 and mode 3 otherwise.
                                    if (signal.getInt(Signal.SignalField.live_type) == 0) {
                                        long result = signal.getLong(Signal.SignalField.time_interval);
                                        long nowTime = System.currentTimeMillis()/1000;
                                        // 超过60秒的音视频请求不再响应
                                        if (nowTime - result > 60) {
                                            return;
                                        }

                                        if (signal.getInt(Signal.SignalField.video_type) == 1) {
                                            AVActivity.start(getContext(), ChatMessageFactory.buildAVInfo(signal), 1);
                                        } else {
                                            AVActivity.start(getContext(), ChatMessageFactory.buildAVInfo(signal), 3);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }

        }

        // Runs right after the fetches are issued, not after their callbacks.
        setViewState(0);
    }

    /**
     * 开始一个聊天
     * @param view 控件
     * @param position 用户点击的指定单条的数据
     */
    @Override
    public void onItemClick(View view, int position) {
        ChatConversation conv = getItem(position);
        String identifier = conv.getPeerId();

        // 103 is the default notification id; system chats use 100 and service chats use 101. The
        // chosen id is cancelled after the screen has started.
        int notificationId = 103;

        if (identifier.equals("system_im_identifier")) {
            notificationId = 100;
            ChatSystemActivity.start(getContext(), identifier, conv.getType());
        }
        else if (identifier.equals("service_im_identifier")) {
            notificationId = 101;
            ChatNotifyActivity.start(getContext(), identifier, conv.getType());
        }
        else {
            if (conv.getType() == TIMConversationType.C2C) {
                ChatSingleActivity.start(getContext(), identifier, conv.getName(), conv.getIconUrl());
            }
            else {
                mChatName = conv.getName();
                // A group id containing "new" must be joined first. The demand type is "park" if
                // the id contains "park" and "attract" otherwise; the reply comes back under tag
                // 1000 through parseResponse and onNetworkSuccess.
                if(identifier.contains("new")){
                    String demandType = identifier.contains("park") ? "park" : "attract";
                    mIdentifier = identifier;
                    executeRequest(1000, ApiRequests.joinUser(identifier,demandType));
                }else {
                    // Other groups open at once, with the identifier passed both as the chat id
                    // and as the demand id.
                    ChatActivity.startWithDemand(getContext(), identifier, conv.getType(), 1, identifier);
                }

            }
        }

        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This handles the return from the system permission prompt. onConfirm leaves the flag
        // pending, so the page opens here whether or not the permissions were granted, and the
        // reset keeps it from opening again on a later resume.
        if (mPendingWebView == REQUEST_WEBVIEW_ASSISTANT) {
            mPendingWebView = REQUEST_WEBVIEW_IDLE;
            openWebView();
        }
    }

    /**
     * 处理新的IM消息
     * @param timMessage 消息
     */
    private void handleNewMessage(TIMMessage timMessage) {
            // Shared by the initial load and by onEvent2 id 2, so both paths apply the same
            // filtering, deduplication and channel registration.
            if (timMessage.getConversation().getType() == TIMConversationType.System) {
                // 忽略系统消息
                return;
            }

            // Only the first element is inspected. A custom signal message with live_type 101 or
            // 102 produces no row.
            if (timMessage.getElement(0).getType() == TIMElemType.Custom) {
                ChatMessage chatMsg = MessageFactory.create(timMessage);
                if (chatMsg instanceof SignalMessage) {
                    Signal signal = ((SignalMessage) chatMsg).getSignal();
                    if (signal != null &&
                            (signal.getInt(Signal.SignalField.live_type) == 101
                                    || signal.getInt(Signal.SignalField.live_type) == 102)) {
                        return;
                    }
                }
            }


            // 创建新的消息会话对象
            ChatConversation item = new ChatConversation(timMessage);

            // 清空重复项
            if (!isLoading()) {
                // Deduplication relies on ChatConversation.equals and removes only the first
                // match. While isLoading() is true, no existing row is removed before the new one
                // is added.
                List<ChatConversation> conversations = getData();
                for (ChatConversation conversation : conversations) {
                    if (conversation.equals(item)) {
                        removeItem(conversation);
                        // The replaced row is unregistered from both channels it was registered
                        // on, so TrafficMonitor stops holding the old object.
                        TrafficMonitor.getInstance().unregister(
                                TrafficMonitor.Channel2.chat, conversation);
                        TrafficMonitor.getInstance().unregister(
                                TrafficMonitor.Channel2.main, conversation);
                        break;
                    }
                }
            }

            // 添加新会话
            addItem(item);

            // 注册频道监听事件
            TrafficMonitor.getInstance().register(
                    TrafficMonitor.Channel2.chat, item);
            // Each added row is registered on both chat and main; the removal above must
            // unregister the same two channels.
            TrafficMonitor.getInstance().register(
                    TrafficMonitor.Channel2.main, item);

            // 重新排序
            Collections.sort(getData());

            refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverHub.getInstance().unregister(this);
        TrafficMonitor.getInstance().removeListener(this);
    }

    @Override
    public void onEvent2(int id, Object data) {
        // Id 2 carries a TIMMessage that goes through the same path as loaded messages; id 1 only
        // redraws.
        if (id == 2) {
            handleNewMessage((TIMMessage)data);
        }
        else if (id == 1) {
            refreshList();
        }
    }

    @Override
    public void onEvent(int id, Object data) {
        switch (id) {
            // Id 4 empties the rows and calls TrafficMonitor.resetAll before redrawing. Id 7
            // re-reads conversations without clearing first, so existing rows are replaced through
            // the equality check in handleNewMessage.
            case 4:
                clearData();
                TrafficMonitor.getInstance().resetAll();
                refreshList();
                break;

            case 7:
                loadConversations();
                break;

            default: break;
        }
    }

    @Override
    public void onChanged(TrafficMonitor.Channel2 channel) {
        // Only chat-channel changes redraw this list; main-channel notifications are ignored here.
        if (channel == TrafficMonitor.Channel2.chat) {
            refreshList();
        }
    }

    public View getLoadingView() {
        return null;
    }

    /**
     * 确保用户已经登录IM系统
     *
     * @return 用户尚未登录，显示未登录提示信息
     */
    public boolean ensureLoggedIn() {
        // 获取用户登录状态
        boolean loggedIn = Profile.getInstance().isLogin();

        // 用户未登录IM系统，通过服务进行IM登录
        if (!loggedIn) {
            // When the user is not logged in, sets view state 1, starts the IM login service and
            // returns false; otherwise returns true with no other effect.
            setViewState(1);
            IMManager.getInstance().startLoginService();
            return false;
        }

        return true;
    }

    /**
     * 中止显示消息的Tab栏，并且不再显示
     */
    public void dismissCommunicationTab(boolean force) {
        // Clears the static flag only. A title that is already set stays, and only later
        // setupTitleBar calls skip it.
        sShowCommunicationTab = false;
    }

    @Override
    public Object parseResponse(int tag, ApiResponse response) throws Exception {
        switch (tag) {
            case 1000:
                // Tag 1000 is the group-join reply. It is parsed into an ApiResult holding a
                // CustomEVal, which onNetworkSuccess casts back.
                return ApiParser.parseItem(response.getText(), CustomEVal.class);
            default:
                return super.parseResponse(tag, response);
        }
    }

    @Override
    public void onNetworkSuccess(int mode, Object data) {
        switch (mode){
            case 1000:
                ApiResult apiResult = (ApiResult)data;
                // A join counts as successful only when the result succeeds and its data field
                // equals 1; every other outcome shows group_join_fail.
                if(apiResult.isSuccess()){//请求成功
                    if(((CustomEVal) apiResult.getData()).getInt(CustomEVal.CustomEValField.data) == 1){//加群成功
                        // The extras come from the fields that onItemClick saved before sending
                        // the request.
                        Intent intent = new Intent("yt.co.app.app.demand_group_chat");
                        intent.putExtra("id",mIdentifier)
                                .putExtra("title",mChatName)
                                .putExtra("mType",TIMConversationType.Group);
                        startActivity(intent);
                    }else{
                        ToastUtil.show(R.string.group_join_fail);//加群失败
                    }
                }else {
                    ToastUtil.show(R.string.group_join_fail);//加群失败
                }
                break;
        }
    }

    /*以下是权限管理**/
    private static final int REQUEST_WEBVIEW_IDLE = 0;
    private static final int REQUEST_WEBVIEW_ASSISTANT = 1; // 打开咨询台的状态标记：分别对应 空闲、等待打开
    /**
     * Set to pending by setPendingAsWebView and reset to idle just before each openWebView call,
     * so one tap opens the page at most once.
     */
    private int mPendingWebView = REQUEST_WEBVIEW_IDLE;
    /**
     * Only one dialog is kept: showPermissionDialog dismisses the previous one before creating
     * another.
     */
    private PermissionHintDialog mPermissionDialog = null;


    private void openWebView() {
        // The customer-service URL is built from the uid, name and logo stored in Profile.
        Profile profile = Profile.getInstance();
        String uid = profile.getString(Profile.ProfileField.uid);
        String name = profile.getString(Profile.ProfileField.name);
        String logo = profile.getString(Profile.ProfileField.logo_url);
        Intent intent = WebViewActivity.buildIntent(getContext(), null, ApiConfig.buildCustomerServiceUrl(uid, name, logo), "60");
        startActivity(intent);
    }

    /**
     * 检查必需权限
     */
    private void checkPermissionsThenOpen() {
        // All four permissions must be held for the page to open directly; if any one is missing,
        // the dialog is shown instead.
        ArrayList<String> expectingPermissions = new ArrayList<String>();
        expectingPermissions.add(Manifest.permission.CAMERA);
        expectingPermissions.add(Manifest.permission.RECORD_AUDIO);
        expectingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        expectingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!PermissionUtils.hasPermissions(getActivity(), expectingPermissions)) {
            showPermissionDialog(expectingPermissions);
        }
        else if (mPendingWebView == REQUEST_WEBVIEW_ASSISTANT) {
            mPendingWebView = REQUEST_WEBVIEW_IDLE;
            openWebView();
        }
    }

    /**
     * 动态请求权限
     * @param permissions 欲申请的权限列表
     */
    private void showPermissionDialog(final ArrayList<String> permissions) {
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
        }
        mPermissionDialog = new PermissionHintDialog(getActivity());
        // Not cancelable, so the dialog closes only through one of its two buttons.
        mPermissionDialog.setCancelable(false);
        mPermissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        mPermissionDialog.showDetailedHint(getString(R.string.remind),
                getString(R.string.chat_request_permission_hint),
                getString(R.string.cancel),
                getString(R.string.confirm), new PermissionHintDialog.PermissionHintListener() {
                    @Override
                    public void onCancel() {
                        mPermissionDialog.dismiss();
                        mPermissionDialog = null;

                        // Cancelling still opens the web page, without the permissions.
                        if (mPendingWebView == REQUEST_WEBVIEW_ASSISTANT) {
                            mPendingWebView = REQUEST_WEBVIEW_IDLE;
                            openWebView();
                        }
                    }


                    @Override
                    public void onConfirm() {
                        mPermissionDialog.dismiss();
                        mPermissionDialog = null;
                        // The page is not opened here; it opens in onResume, because the flag
                        // stays pending.
                        PermissionUtils.requestPermissions(getActivity(), permissions);
                    }
                });
        mPermissionDialog.show();
    }

    private void setPendingAsWebView() {
        mPendingWebView = REQUEST_WEBVIEW_ASSISTANT;
    }
}
