/*
 * Lists only the IM conversations tied to one group, and to that group's leader, taken from the IM
 * SDK's local conversation list. initData reads the group and leader ids from the fragment
 * arguments, and loadConversations fetches up to 100 messages for each matching conversation. Each
 * fetch hands one message to handleNewMessage, which replaces any equal row, registers the row on
 * TrafficMonitor's chat channel and re-sorts the list. ObserverHub events for a new message, a
 * clear or a reload reuse the same path, and tapping a row opens the matching chat screen.
 */
package lib.ut.im.frag;

import lib.ut.im.R;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.Collections;
import java.util.List;

import lib.ut.frag.base.BaseListFragment;
import lib.ut.im.IMManager;
import lib.ut.im.activity.ChatActivity;
import lib.ut.im.activity.ChatSingleActivity;
import lib.ut.im.activity.custom.ChatNotifyActivity;
import lib.ut.im.activity.custom.ChatSystemActivity;
import lib.ut.im.adapter.ChatContentAdapter;
import lib.ut.im.model.chat.ChatConversation;
import lib.ut.im.model.event.EventListener;
import lib.ut.im.model.event.ObserverHub;
import lib.ut.model.Profile;
import lib.ut.stats.TrafficMonitor;
import lib.ys.LogUtil;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.util.MemoryUtil;

public class GroupConversationFragment extends BaseListFragment<ChatConversation>
        implements TrafficMonitor.Listener, EventListener {

    /**
     * Static, so once dismissGroupTab clears it, every later instance in the process skips setting
     * the title.
     */
    private static boolean sShowGroupTab = true;
    private int mUserType = 100;

    /**
     * Read from the "groupId" and "leaderId" arguments. Bundle.getLong returns 0 for a missing
     * key, and the filter in loadConversations compares against these values as decimal strings.
     */
    long mGroupId;
    long mLeaderId;

    public ListAdapterBase getAdapter() {
        return createAdapter();
    }

    @Override
    public int getContentViewId() {
        return R.layout.list_layout;
    }

    @Override
    public AbstractAdapter createAdapter() {
        return new ChatContentAdapter();
    }

    @Override
    public void initData() {
        ObserverHub.getInstance().register(this);
        TrafficMonitor.getInstance().addListener(this);
        mUserType = Profile.getInstance().getInt(Profile.ProfileField.user_type);

        mGroupId = getArguments().getLong("groupId");
        mLeaderId = getArguments().getLong("leaderId");
    }

    @Override
    public void setupTitleBar() {
        if (sShowGroupTab) {
            getTitleBar().setTitle(R.string.main_tab_communication);
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();

        // For user type 200 the hall entry is made visible as well as clickable.
        if (mUserType == 200) {
            findView(R.id.store_demand_hall).setVisibility(View.VISIBLE);
            findView(R.id.store_demand_hall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent("yt.co.app.app.sr_hall"));
                }
            });
        }

        if (MemoryUtil.hasMemory()) {
            setViewState(1);
        }
        else {
            setViewState(2);
        }

        loadConversations();

        // 通知聊天频道刷新
        TrafficMonitor.getInstance().notifyListeners(TrafficMonitor.Channel2.chat);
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
        List<TIMConversation> list = TIMManager.getInstance().getConversationList();

        long size = list != null ? list.size() : 0;
        LogUtil.logErrorTag(TAG, "get "+ size +" conversations");

        if (size > 0) {
            for (TIMConversation timConversation : list) {
                // A conversation is kept only if it is not a system conversation and its peer
                // equals the group id or the leader id. Example: with mGroupId 42 and mLeaderId 7,
                // only peers "42" and "7" pass.
                if (timConversation.getType() == TIMConversationType.System ||
                    !(timConversation.getPeer().equals(String.valueOf(mGroupId)) ||
                      timConversation.getPeer().equals(String.valueOf(mLeaderId)))) {
                    continue;//跳过系统会话及与本群、群主无关的会话
                }
                timConversation.getMessage(100, null, new TIMValueCallBack() {

                    @Override
                    public void onSuccess(Object data) {
                        handleMessages((List<TIMMessage>)data);
                    }

                    @Override
                    public void onError(int code, String e) {

                    }

                    public void handleMessages(List<TIMMessage> msgs) {
                        if (msgs == null || msgs.isEmpty()) {
                            return;
                        }

                        // Uses the first message not sent by the user and falls back to element 0
                        // when every message is the user's own. Example: [own A, peer B] gives B.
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
                    }
                });
            }

        }

        // Runs right after the fetches are issued, before their callbacks arrive.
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

        // 103 is the default notification id, and system and service chats use 100 and 101. Every
        // group opens directly here, with no join request.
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
                notificationId = 103;
                ChatActivity.startWithDemand(getContext(), identifier, conv.getType(), 1, identifier);
            }
        }

        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    /**
     * 处理新的IM消息
     * @param timMessage 消息
     */
    private void handleNewMessage(TIMMessage timMessage) {
            // Unlike the full conversation list, no signal messages are filtered out here, and
            // rows are registered on the chat channel only.
            if (timMessage.getConversation().getType() == TIMConversationType.System) {
                // 忽略系统消息
                return;
            }

            // 创建新的消息会话对象
            ChatConversation item = new ChatConversation(timMessage);

            // 清空重复项
            if (!isLoading()) {
                // Deduplication relies on ChatConversation.equals and removes only the first
                // match, and it is skipped while isLoading() is true.
                List<ChatConversation> conversations = getData();
                for (ChatConversation conversation : conversations) {
                    if (conversation.equals(item)) {
                        removeItem(conversation);
                        // Unregisters only the chat channel, matching the single registration
                        // below.
                        TrafficMonitor.getInstance().unregister(
                                TrafficMonitor.Channel2.chat, conversation);
                        break;
                    }
                }
            }

            // 添加新会话
            addItem(item);

            // 注册频道监听事件
            TrafficMonitor.getInstance().register(
                    TrafficMonitor.Channel2.chat, item);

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
        // Id 2 delivers a TIMMessage into the same path as loaded messages. This path does not
        // recheck the group or leader filter, so any non-system conversation's message can add a
        // row.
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
            // Id 4 empties the rows and calls resetAll. Id 7 re-reads without clearing, relying on
            // the equality check to replace existing rows.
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
            // returns false; otherwise returns true.
            setViewState(1);
            IMManager.getInstance().startLoginService();
            return false;
        }

        return true;
    }

    /**
     * 中止显示消息的Tab栏，并且不再显示
     */
    public void dismissGroupTab(boolean force) {
        // Clears the static flag only, so the title is skipped by later setupTitleBar calls.
        sShowGroupTab = false;
    }
}
