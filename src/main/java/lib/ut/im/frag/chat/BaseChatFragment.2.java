package lib.ut.im.frag.chat;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import lib.av.AVSetting;
import lib.av.activity.AVActivity;
import lib.av.model.AVInfo;
import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.AppUT;
import lib.ut.activity.photo.PhotoSourcePickActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.api.result.ListResult;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.im.AppResources;
import lib.ut.im.adapter.ChatAdapter;
import lib.ut.im.model.Signal;
import lib.ut.im.model.chat.msg.ChatMessage;
import lib.ut.im.model.chat.msg.ImageMessage;
import lib.ut.im.model.chat.msg.MessageContent;
import lib.ut.im.model.chat.msg.MessageFactory;
import lib.ut.im.model.chat.msg.MsgBody;
import lib.ut.im.model.chat.msg.MsgCustom;
import lib.ut.im.model.chat.msg.SignalMessage;
import lib.ut.im.model.chat.msg.TextMessage;
import lib.ut.im.model.chat.msg.TimestampedMessage;
import lib.ut.im.model.chat.msg.VoiceMessage;
import lib.ut.im.model.event.EventListener;
import lib.ut.im.model.event.ObserverHub;
import lib.ut.im.util.ChatMessageFactory;
import lib.ut.im.util.VoiceRecordHelper;
import lib.ut.im.view.VoiceSendingView;
import lib.ut.model.CustomEVal;
import lib.ut.model.DemandServ;
import lib.ut.model.Profile;
import lib.ut.stats.TrafficMonitor;
import lib.ut.ui.Navigator;
import lib.ut.ui.PicUploader;
import lib.ut.ui.UiUtil;
import lib.ut.view.customedit.MemberSelectDialog;
import lib.ut.view.customedit.MemberSelector;
import lib.ut.view.customedit.MsgEditText;
import lib.ys.LogUtil;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.adapter.interfaces.OnAdapterClickListener;
import lib.ys.model.Entity;
import lib.ys.util.KeyboardUtil;
import lib.ys.util.MemoryUtil;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;
import lib.ys.util.view.ViewVisibility;
import lib.ys.widget.list.listener.OnListScrollListener;

/**
 * This is the base screen for one C2C or group conversation. It shows local and server history,
 * sends text, voice and image messages, and listens to the hub for new messages. Subclasses supply
 * the page size and the unread notification.
 */
public abstract class BaseChatFragment extends BaseListFragment<ChatMessage> implements EventListener {

    private static final String selectorIdPrefix = "chat_serv_selector_id_";
    private static final int REQUEST_VIDEO_CALL = 0;
    private static final int REQUEST_AUDIO_CALL = 1;
    private static final int REQUEST_RECORD_AUDIO = 2;
    private static final int REQUEST_STORAGE = 3;
    /**
     * These keys select the parser in onNetworkResponse. Any other key is parsed as DemandServ, so
     * demand requests in onResult must not reuse 101 to 103.
     */
    private static int REQUEST_LOAD_MESSAGES = 101;
    private static int REQUEST_CUSTOM_EVAL = 102;
    private static int REQUEST_PROFILE = 103;
    protected static final int pageSize = 20;
    private static final String MENTION_PREFIX = "@";
    private String pendingPayload;
    private View inputLayout;
    private View voiceLayout;
    private LinearLayout serviceLayout;
    private HorizontalScrollView serviceScroll;
    private VoiceSendingView voiceSendingView;
    private MemberSelectDialog selectorDialog;
    boolean autoScrollEnabled = true;
    private VoiceRecordHelper voiceRecorder; // 录音辅助类
    private MsgEditText inputEdit; // 输入框
    private TextView voicePanelText;
    private boolean isResumed;
    private String photoPath;
    private PicUploader pageHelper;
    protected String conversationId;
    private String title;
    private String avatar;
    protected TIMConversation conversation;
    private TIMConversationType conversationType;
    private String demandInfo;
    private byte[] cipherKey;
    private boolean loadingMessages = false;
    private boolean hasMoreHistory = true;
    private boolean hasMoreRemote = true;
    private String userStyle = "1";
    private List<Profile> members; // 群聊，存放此群成员
    protected List<Profile> selectedProfiles = new ArrayList<>(); // 已选择的聊天人

    @Override
    public ListAdapterBase getAdapter() {
        return createAdapter();
    }

    @Override
    public int getContentViewId() {
        return AppResources.layout.fragment_chat_new;
    }

    @Override
    public AbstractAdapter createAdapter() {
        return new ChatAdapter();
    }

    @Override
    public void initData() {
        // 获取会话信息
        conversationId = getIntent().getStringExtra("id");
        Log.e("dev", "BaseChatFrag mConId " + conversationId);
        conversationType = (TIMConversationType) getIntent().getSerializableExtra("mType");
        conversation = TIMManager.getInstance().getConversation(conversationType, conversationId);
        voiceRecorder = new VoiceRecordHelper();
        title = getIntent().getStringExtra("title");
        avatar = getIntent().getStringExtra("avatar");
        if (conversationType == TIMConversationType.C2C) {
            demandInfo = getIntent().getStringExtra("info");
            // The user style is stored as a string and defaults to 100. The avatar click parses it
            // back with Integer.parseInt.
            userStyle = "" + getIntent().getIntExtra("user_style", 100);
            // C2C messages carry the peer's id and user style in their extension. Group messages
            // at 162 carry only title and avatar.
            cipherKey = ChatMessageFactory.buildProfileExtWithIds(title, avatar, conversationId, userStyle);
            // The demand evaluation request is made only for C2C chats opened with demand info.
            // Its success handler may post that info as a first message.
            if (!TextUtils.isEmpty(demandInfo)) {
                String demandId = getIntent().getStringExtra("demand_id");
                exeNetworkReq(REQUEST_CUSTOM_EVAL, ApiRequests.customEval(Profile.getInstance().getId(), conversationId, "1", demandId));
            }
        } else { // 如果是群聊
            cipherKey = ChatMessageFactory.buildProfileExt(title, avatar);
        }
    }

    @Override
    public void initTitleBar() {
    }

    @Override
    public void findViews() {
        super.findViews();

        // 重新定义输入栏/语音栏等
        inputEdit = (MsgEditText) findView(AppResources.id.chat_et);
        inputLayout = findView(AppResources.id.chat_layout_input);
        voiceLayout = findView(AppResources.id.chat_layout_voice);
        voicePanelText = (TextView) findView(AppResources.id.chat_tv_voice_panel);
        voiceSendingView = (VoiceSendingView) findView(AppResources.id.chat_layout_voice_sending);
        serviceScroll = (HorizontalScrollView) findView(AppResources.id.chat_hsv_service);
        serviceLayout = (LinearLayout) findView(AppResources.id.chat_layout_service);

        // 隐藏需求大厅入口
        View demandHall = findView(AppResources.id.store_demand_hall);
        if (demandHall != null) {
            demandHall.setVisibility(View.GONE);
        }

    }

    @Override
    public void setViews() {
        super.setViews();
        pageHelper = new PicUploader();

        // 设置输入栏/语音栏切换等按钮响应
        setOnClickListener(AppResources.id.chat_iv_input);
        setOnClickListener(AppResources.id.chat_iv_voice);
        setOnClickListener(AppResources.id.chat_iv_more);
        setOnClickListener(AppResources.id.chat_layout_check_member);
        setOnClickListener(AppResources.id.chat_layout_check_msg);

        voicePanelText.setOnTouchListener(new View.OnTouchListener() {
            private boolean permissionGranted;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 请求录音权限
                        permissionGranted = checkPermission(REQUEST_RECORD_AUDIO, Manifest.permission.RECORD_AUDIO);
                        if (permissionGranted) {
                            startVoiceRecord();
                            voicePanelText.setText(getString(AppResources.string.chat_release_end));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (permissionGranted) {
                            voicePanelText.setText(getString(AppResources.string.chat_press_talk));
                            stopVoiceRecord();
                        }
                        break;
                }
                // Consuming every event keeps the UP and CANCEL events coming to this view, so
                // recording stops when the finger lifts.
                return true;
            }
        });

        // 点击列表，自动隐藏软键盘
        getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (inputEdit.isFocused()) {
                        KeyboardUtil.hideFromView(inputEdit);
                    }
                }
                // Returning false lets the list still scroll after the keyboard is hidden.
                return false;
            }
        });

        // 设置自动滚屏
        getListView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        setOnScrollListener(new OnListScrollListener() {

            private int firstVisible;

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisible = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Position 0 is the spacer header. Reaching it while idle loads older messages
                    // anchored on the oldest item, or from the newest when the list is empty.
                    if (this.firstVisible == 0) {
                        // 滚动到顶部，加载更早的消息
                        loadHistoryMessages(isEmpty() ? null : getItem(0).getMessage());
                    }
                }
            }
        });

        setDividerHeight(0);

        inputEdit.setEnabled(true);
        inputEdit.setFocusable(true);

        // 文字监听器
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a single typed character triggers the selector, and only when the text now
                // ends with @. Pasted text and an @ typed mid-text don't open it.
                if (count == 1) {
                    // 若检测到输入@，开始弹出选择框
                    if (s.charAt(s.length() - 1) == (MENTION_PREFIX.charAt(0))) {
                        showMemberSelector();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /*
         * 当键盘上的“发送”按钮被单击时，发送消息
         */
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key of hardware keyboards. Both cases consume the
                // event, even for empty input.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_NULL) {
                    if (StringUtils.isEmpty(inputEdit.getText().toString())) {
                        showToastRes(AppResources.string.toast_chat_please_input);
                        return true;
                    }
                    ChatMessage message = new TextMessage(inputEdit.getText());

                    // 发送文字消息
                    sendCustomMessage(message.getMessage());
                    inputEdit.setText("");
                    return true;
                }
                return false;
            }
        });

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // 图片消息入口
        addServiceItem(getString(AppResources.string.pic),
                AppResources.mipmap.ic_pic, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (checkPermission(REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Intent intent = new Intent(getContext(), PhotoSourcePickActivity.class);
                            intent.putExtra("pic_count", 1);
                            // 10000 is the request code that onResult handles as the photo pick.
                            startActivityForResult(intent, 10000);
                        }
                    }
                });

        setOnAdapterClickListener(new OnAdapterClickListener() {

            @Override
            public void onAdapterClick(int position, View view) {
                int id = view.getId();
                if (id == AppResources.id.item_chat_iv_avatar_other) {
                    final String userId = conversationId;
                    if (conversationType == TIMConversationType.Group) {
                        getItem(position).getMessage().getSenderProfile(new TIMValueCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                onProfileLoaded((TIMUserProfile) object);
                            }

                            @Override
                            public void onError(int err, String desc) {
                                // 获取不到发送者信息时，使用会话id打开
                                Navigator.openShopWithProfile(getContext(), Integer.parseInt(userStyle), userId, userId);
                            }

                            private void onProfileLoaded(TIMUserProfile profile) {
                                String uid = profile.getIdentifier();
                                // 匹配群成员列表的用户类型
                                if (members != null) {
                                    for (Profile member : members) {
                                        if (uid.equals(member.getId())) {
                                            // This overwrites the field, not a local copy. The
                                            // matched member's type stays in effect for later
                                            // avatar clicks until another match replaces it.
                                            userStyle = "" + member.getUserType();
                                        }
                                    }
                                }
                                Navigator.openShopWithProfile(getContext(), Integer.parseInt(userStyle), uid, uid);
                            }

                        });
                    } else {
                        Navigator.openShopWithProfile(getContext(), Integer.parseInt(userStyle), userId, userId);
                    }
                } else if (id == AppResources.id.item_chat_iv_avatar_self) {
                    if (AppUT.isDebugMode()) {
                    }
                } else if (id == AppResources.id.item_chat_iv_error) {
                    TIMMessage message = getItem(position).getMessage();
                    resendMessage(message);
                }
            }
        });

        // 获取历史消息
        loadHistoryMessages((TIMMessage) null);

        // This registration is undone in onDestroy. Until then, every hub event reaches onEvent2.
        ObserverHub.getInstance().register(this);

        // 获取群聊的用户列表
        String type = conversationId.contains("park") ? "park" : "attract";
        exeNetworkReq(REQUEST_PROFILE, ApiRequests.groupMembers(conversationId, type));

    }

    @Override
    public View createHeaderView() {
        return ViewVisibility.createSpaceView(20);
    }

    private void addServiceItem(String name, @DrawableRes int image, View.OnClickListener listener) {
        // Items are added to the service bar in call order.
        View view = inflateView(AppResources.layout.chat_item_move);
        fit(view);
        ((TextView) view.findViewById(AppResources.id.item_chat_move_tv)).setText(name);
        ImageView imageView = (ImageView) view.findViewById(AppResources.id.item_chat_move_iv);
        imageView.setImageResource(image);
        imageView.setOnClickListener(listener);
        serviceLayout.addView(view);
    }

    /**
     * 加载历史消息记录，先加载会话中的消息，取完后再从服务器加载
     *
     * @return 已在加载中时返回false
     */
    public boolean loadHistoryMessages(@Nullable TIMMessage message) {

        // This is the only guard against overlapping loads. Local history is read page by page
        // until a short page arrives. After that, pages come from the server. Each branch clears
        // the flag only in its own completion callback.
        if (!loadingMessages) {
            loadingMessages = true;
            if (hasMoreHistory) {
                // 加载本地历史消息
                conversation.getMessage(getPageSize(), message, new TIMValueCallBack() {
                    @Override
                    public void onError(int err, String desc) {
                        loadingMessages = false;
                        LogUtil.logErrorIfEnabledMsg("dev", "get getMessage error" + desc);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        onHistoryLoaded((List<TIMMessage>) object);
                    }

                    private void onHistoryLoaded(List<TIMMessage> messages) {
                        loadingMessages = false;
                        // A page shorter than the requested size means local history is used up.
                        // For example, with a page size of 20 and 12 returned, the next scroll to
                        // the top goes to the server instead.
                        if (messages.size() < getPageSize()) {
                            hasMoreHistory = false;
                        }
                        addReceivedMessages(messages);
                    }
                });
            } else if (hasMoreRemote) {
                // 根据最后一条消息的时间开始，加载过去的历史消息
                long timestamp = System.currentTimeMillis() / 1000L;
                if (message != null) {
                    timestamp = message.timestamp();
                    if (message instanceof TimestampedMessage) {
                        timestamp = ((TimestampedMessage) message).getTimestamp();
                    }
                }
                exeNetworkReq(REQUEST_LOAD_MESSAGES, ApiRequests.historyMessages(1, getPageSize(), String.valueOf(conversationId), "1", String.valueOf(timestamp)));
            }
            return true;
        }
        return false;
    }

    public void addReceivedMessages(List<TIMMessage> messages) {
        final int size = messages.size();
        int added = 0;
        // The loop treats the list as newest first. Each item is inserted at index 0, so the last
        // element ends at the top, and updateExpired gets the element that will sit directly above
        // it on screen. The last element has no such neighbour and is never updated.
        for (int i = 0; i < size; i++) {
            TIMMessage message = messages.get(i);
            ChatMessage model = MessageFactory.create(message);
            if (model != null && messages.get(i).status() != TIMMessageStatus.HasDeleted) {

                // 跳过直播请求和结束消息
                if (model instanceof SignalMessage) {
                    SignalMessage sMessage = (SignalMessage) model;
                    conversation.setReadMessage(message, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.e(TAG, "setReadMessage failed, code: " + code + "|desc: " + desc);
                        }

                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "setReadMessage success!");
                        }
                    });
                    // Signal messages are marked read even when they are skipped. Only live_type 0
                    // is hidden, and other signal types are listed like normal messages.
                    if (sMessage.getSignal().getInt(Signal.SignalField.live_type) == 0) {
                        continue;
                    }
                }
                added++;
                if(i != size -1){
                	model.updateExpired(messages.get(i+1));
                }
                insertItem(0, model);
            }
        }
        // 更新
        notifyDataChanged();
        // 定位到新加载的消息
        setSelection(added);
    }

    public void addLocalMessages(List<ChatMessage> messages) {
        final int size = messages.size();
        int added = 0;
        for (int i = 0; i < size; i++) {
            ChatMessage model = messages.get(i);
            model.role = 0;
            if (model != null && model.getMessage().status() != TIMMessageStatus.HasDeleted) {

                // 跳过直播请求和结束消息
                if (model instanceof SignalMessage) {
                    SignalMessage signal = (SignalMessage) model;
                    conversation.setReadMessage(model.getMessage(), new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.e(TAG, "setReadMessage failed, code: " + code + "|desc: " + desc);
                        }

                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "setReadMessage success!");
                        }
                    });
                    if (signal.getSignal().getInt(Signal.SignalField.live_type) == 0) {
                        continue;
                    }
                }
                added++;
                if(i != size -1){
                    model.updateExpired(messages.get(i+1).getMessage());
                }
                insertItem(0, model);
            }
        }
        // 更新
        notifyDataChanged();
        // 定位到新加载的消息
        setSelection(added);
    }

    public void addHistoryMessages(List<TIMMessage> messages) {
        final int size = messages.size();
        int added = 0;
        for (int i = 0; i < size; i++) {
            TIMMessage message = messages.get(i);
            ChatMessage model = MessageFactory.create(message);
            if (model != null && messages.get(i).status() != TIMMessageStatus.HasDeleted) {
                model.role = 0;

                // 跳过直播请求和结束消息
                if (model instanceof SignalMessage) {
                    SignalMessage signal = (SignalMessage) model;
                    conversation.setReadMessage(message, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.e(TAG, "setReadMessage failed, code: " + code + "|desc: " + desc);
                        }

                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "setReadMessage success!");
                        }
                    });
                    if (signal.getSignal().getInt(Signal.SignalField.live_type) == 0) {
                        continue;
                    }
                }
                added++;
                if (i != size - 1) {
                    model.updateExpired(messages.get(i + 1));
                }
                insertItem(0, model);
            }
        }
        // 更新
        notifyDataChanged();
        // 定位到新加载的消息
        setSelection(added);
    }

    /**
     * 显示最新一条消息
     */
    public void onNewMessage(TIMMessage message) {
        ChatMessage model = MessageFactory.create(message);
        if (model != null) {
            // 跳过直播请求和结束消息
            if (model instanceof SignalMessage) {
                SignalMessage sMessage = (SignalMessage) model;
                if (sMessage.getSignal().getInt(Signal.SignalField.live_type) == 0) {
                    return;
                }
            }

            // 获取到当前最新的消息
            if (isEmpty()) {
                // With an empty list, there is no earlier message to compare the new one with.
                model.updateExpired((TIMMessage) null);
            } else {
                model.updateExpired(getItem(getLastItemPosition()).getMessage());
            }
            // 满足展示条件，刷新adapter数据
            addItem(model);
            // 更新
            notifyDataChanged();
            // A new message always moves the list to its last item, whatever the current scroll
            // position.
            setSelection(getLastItemPosition());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the hub from calling into a destroyed fragment.
        ObserverHub.getInstance().unregister(this);
    }

    /**
     * 发送文本消息
     */
    protected void sendMessage(final TIMMessage message) {
        // The system extension is attached before sending, and sendCustomMessage attaches the
        // plain one instead. The cipher key comes from initData, so these send methods need
        // initData to have run first.
        ChatMessageFactory.attachSystemExt(message, cipherKey);
        // The send time is set in milliseconds just before the hand-off to the SDK.
        message.setTimestamp(System.currentTimeMillis());
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int code, String desc) {
                LogUtil.logErrorIfEnabledMsg(("dev"), "onError: desc = " + desc);
                onSendFailed(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage message) {
                if (message.getElement(0).getType().equals(TIMElemType.Sound)) {
                	TIMSoundElem ele = (TIMSoundElem) message.getElement(0);
                    LogUtil.logErrorIfEnabledMsg("dev", "sound onSuccess() " + message + ", uuid " + ele.getUuid() + ",path ");
                } else {
                    LogUtil.logErrorIfEnabledMsg("dev", "text onSuccess() " + message);
                }
                // This reopens the local conversation store, so the next reload reads local
                // history first and does not go straight to the server.
                hasMoreHistory = true;

                // 更新List
                ObserverHub.getInstance().notifyChange(1);
            }
        });

        // Routing the outgoing message through the hub's event 2 reaches onEvent2 here as well, so
        // it is shown at once through onNewMessage, before the send callback arrives.
        ObserverHub.getInstance().notifyEvent(2, message);

        // 刷新列表
        notifyDataChanged();
    }

    /**
     * 发送自定义消息
     */
    protected void sendCustomMessage(final TIMMessage message) {
        ChatMessageFactory.attachExt(message, cipherKey);
        message.setTimestamp(System.currentTimeMillis());
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int code, String desc) {
                LogUtil.logErrorIfEnabledMsg(("dev"), "onError: desc = " + desc);
                onSendFailed(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage message) {
                if (message.getElement(0).getType().equals(TIMElemType.Sound)) {
                    TIMSoundElem ele = (TIMSoundElem) message.getElement(0);
                    LogUtil.logErrorIfEnabledMsg("dev", "sound onSuccess() " + message + ", uuid " + ele.getUuid() + ",path ");
                } else {
                    LogUtil.logErrorIfEnabledMsg("dev", "text onSuccess() " + message);
                }
                hasMoreHistory = true;

                // 更新List
                ObserverHub.getInstance().notifyChange(1);
            }
        });

        ObserverHub.getInstance().notifyEvent(2, message);

        // 刷新列表
        notifyDataChanged();
    }

    private void resendMessage(final TIMMessage message) {
        // The failed message is sent again as it is. Its extension and timestamp are not
        // re-attached.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int code, String desc) {
                LogUtil.logErrorIfEnabledMsg(("dev"), "onError: desc = " + desc);
                LogUtil.logErrorIfEnabledMsg(("dev"), "onError: code = " + code);
                onSendFailed(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage message) {
                LogUtil.logErrorIfEnabledMsg("dev", "onSuccess() " + message);
                hasMoreHistory = true;
                ObserverHub.getInstance().notifyChange(1);
            }
        });

        // 刷新列表
        notifyDataChanged();
    }

    /**
     * 发送消息失败的回调
     *
     * @param code    错误码
     * @param desc    错误描述
     * @param message {@link TIMMessage}
     */
    public void onSendFailed(int code, String desc, TIMMessage message) {
        LogUtil.logErrorIfEnabledMsg("dev", "onSendMessageFail: code = " + code + ", desc " + desc);
        switch (code) {
            // 80001 is the sensitive-content rejection. It is the only code that shows a toast,
            // and every failure still refreshes the list.
            case 80001://消息内容敏感
                showToastRes(AppResources.string.chat_content_bad);
                break;
        }
        // 刷新列表
        notifyDataChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 切换为语音布局
        if (id == AppResources.id.chat_iv_voice) {
            KeyboardUtil.hideFromView(inputEdit);
            goneView(inputLayout);
            showView(voiceLayout);
        }
        // 切换为文字布局
        else if (id == AppResources.id.chat_iv_input) {
            goneView(voiceLayout);
            showView(inputLayout);
            KeyboardUtil.showFromView(inputEdit);
        } else if (id == AppResources.id.chat_iv_more) {
            // 切换服务栏
            if (ViewVisibility.isVisible(serviceScroll)) {
                goneView(serviceScroll);
            } else {
                showView(serviceScroll);
            }
            inputEdit.clearFocus();
            KeyboardUtil.hideFromView(inputEdit);
            if (conversationType == TIMConversationType.C2C) {
            }
        }
    }

    /**
     * 执行录音
     */
    public void startVoiceRecord() {
        voiceSendingView.show();
        voiceRecorder.start();
    }

    /**
     * 停止录音
     */
    public void stopVoiceRecord() {
        voiceSendingView.hide();
        voiceRecorder.stop();
        // Recordings shorter than 1 unit of getDuration are dropped with a toast instead of being
        // sent.
        if (voiceRecorder.getDuration() < 1L) {
            // 录音时长太短
            showToastRes(AppResources.string.chat_audio_too_short);
        } else {
            // 发送语音
            TIMMessage message = new VoiceMessage(voiceRecorder.getDuration(), voiceRecorder.getPath()).getMessage();
            sendCustomMessage(message);
        }
    }

    @Override
    public void onEvent2(int event, Object result) {
        switch (event) {
            case 1:
                // Event 1 discards the whole list and reloads from the newest local page.
                removeAll();
                // 重新加载消息
                loadHistoryMessages((TIMMessage) null);
                break;
            case 2:
                TIMMessage message = (TIMMessage) result;
                // Both peer and conversation type must match. Events for other conversations pass
                // through this listener too, and the same peer id may exist as both C2C and group.
                if (message.getConversation().getPeer().equals(conversation.getPeer()) && message.getConversation().getType() == conversation.getType()) {
                    onNewMessage(message);
                    // A message is marked read only while the page is resumed and visible.
                    // Otherwise it stays unread, and the subclass and traffic monitor are told.
                    if (isResumed && isPageVisible()) {
                        conversation.setReadMessage(message, new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.e(TAG, "setReadMessage failed, code: " + code + "|desc: " + desc);
                            }

                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "setReadMessage success!");
                            }
                        });
                    } else {
                        notifyUnread();
                        TrafficMonitor.getInstance().notifyListeners(TrafficMonitor.Channel2.chat);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Request 10000 is the photo picker started from the service
        // bar. Every other request code is handled as a demand service result.
        if (resultCode == -1) {
            if (requestCode == 10000) {
                if (data != null) {
                    ArrayList<String> mResults = data.getStringArrayListExtra("images");
                    if (!mResults.isEmpty() && mResults.size() > 0) {
                        photoPath = mResults.get(0);
                        // 发送图片消息
                        sendCustomMessage(new ImageMessage(photoPath).getMessage());
                    } else {
                        showToastRes(lib.ut.AppResources.string.toast_pick_photo_failed);
                    }
                }

                // 如果是返回任务id
            } else {
                // The conversation id is used as a numeric store id here. A non-numeric id makes
                // Integer.valueOf throw.
                int storeId = Integer.valueOf(conversationId);
                showLoading(0);
                // Integer.MIN_VALUE marks an absent extra. When it is present, the selector id
                // itself becomes the network request key.
                int servSelectorId = data.getIntExtra("demand_serv_id_2nd", Integer.MIN_VALUE);
                if (servSelectorId != Integer.MIN_VALUE) {
                    int payload = Integer.valueOf(servSelectorId);
                    exeNetworkReq(payload, ApiRequests.demandServ(storeId, payload));
                } else {
                    long time = data.getLongExtra("ym_time", 0L);
                    long interval = data.getLongExtra("ym_interval", 0L);
                    // The activity request code is passed both as the network key and as an
                    // argument of the demand request.
                    exeNetworkReq(requestCode, ApiRequests.createDemandServ(storeId, requestCode, time, interval));
                }
            }
        }
    }

    @Override
    public Object onNetworkResponse(int key, ApiResponse object) throws Exception {
        // 加载历史消息
        if (key == REQUEST_LOAD_MESSAGES) {
            return ApiParser.parseList(object.getText(), MsgCustom.class, "data");
        } else if (key == REQUEST_CUSTOM_EVAL) {
            return ApiParser.parseObject(object.getText(), CustomEVal.class);
        } else if (key == REQUEST_PROFILE) {
            return ApiParser.parseList(object.getText(), Profile.class, "data");
        } else {
            // This branch catches every key not listed above, including the arbitrary keys used by
            // demand requests in onResult.
            return ApiParser.parseObject(object.getText(), DemandServ.class);
        }
    }

    @Override
    public void onNetworkSuccess(int key, Object object) {

        if (key == REQUEST_LOAD_MESSAGES) {
            loadingMessages = false;
            ListResult result = (ListResult) object;
            if (result.isSucceed()) {
                List msgs = result.getList();
                if (msgs != null && !msgs.isEmpty()) {
                    List<TimestampedMessage> timestamps = new ArrayList<TimestampedMessage>();
                    List<ChatMessage> messages = new ArrayList<ChatMessage>();
                    for (MsgCustom msg : (List<MsgCustom>) msgs) {
                        // 解析每一条消息
                        MsgBody body = msg.getList(MsgCustom.CustomField.msgbody).get(0);
                        String type = body.getString(MsgBody.BodyField.MsgType);
                        TimestampedMessage message = null;
                        MessageContent content = (MessageContent) body.getObject(MsgBody.BodyField.MsgContent);
                        ChatMessage model = null;
                        if ("TIMTextElem".equals(type)) {
                            model = new TextMessage(content.getString(MessageContent.ContentField.Text), 0);
                            model.role = 0;
                            String from_account = msg.getString(MsgCustom.CustomField.from_account);
                            if(isSelfAccount(from_account)) {
                                model.setSelfOverride(true);
                            }else{
                                model.setSelfOverride(false);
                            }
                            message = (TimestampedMessage) model.getMessage();
                            ChatMessageFactory.attachExt(message, cipherKey);
                            messages.add(model);
                        } else if ("TIMSoundElem".equals(type)) {
                            model = new VoiceMessage(content.getLong(MessageContent.ContentField.Second),
                                    "yt" + msg.getString(MsgCustom.CustomField.path), 0);
                            model.role = 0;
                            message = (TimestampedMessage) model.getMessage();
                            ChatMessageFactory.attachExt(message, cipherKey);
                            String from_account = msg.getString(MsgCustom.CustomField.from_account);
                            if(isSelfAccount(from_account)) {
                                model.setSelfOverride(true);
                            }else{
                                model.setSelfOverride(false);
                            }
                            messages.add(model);
                        } else if ("TIMImageElem".equals(type)) {
                            model = new ImageMessage(msg.getString(MsgCustom.CustomField.path));
                            model.role = 0;
                            message = (TimestampedMessage) model.getMessage();
                            ChatMessageFactory.attachExt(message, cipherKey);
                            String from_account = msg.getString(MsgCustom.CustomField.from_account);
                            if(isSelfAccount(from_account)) {
                                model.setSelfOverride(true);
                            }else{
                                model.setSelfOverride(false);
                            }
                            messages.add(model);
                        }
                        if (message != null) {
                            // Both fields come from the server's msgtimestamp. The next remote
                            // page is anchored on getTimestamp of the top item, so this value
                            // decides where paging resumes.
                            message.setTimestamp(msg.getLong(MsgCustom.CustomField.msgtimestamp));
                            message.setMsgTimestamp(msg.getLong(MsgCustom.CustomField.msgtimestamp));
                        }
                        timestamps.add(message);
                    }
                    // This counts every server record, including entries of unknown type that
                    // added null here. So a full page of 20 keeps paging even if only 17 of them
                    // became messages.
                    if (timestamps.size() < getPageSize()) {
                        hasMoreRemote = false;
                    }

                    // 添加到列表
                    addLocalMessages(messages);
                }
            } else {
                ToastUtil.show(result.getError());
            }
            stopLoading();

        } else if (key == REQUEST_CUSTOM_EVAL) {
            ApiResult result = (ApiResult) object;
            // The demand text is sent as a chat message only when the evaluation call succeeds and
            // its data field is 0.
            if (result.isSucceed() && ((CustomEVal) result.getData()).getInt(CustomEVal.CustomEValField.data) == 0) {
                sendMessage(new TextMessage(demandInfo).getMessage());
            }
        } else if (key == REQUEST_PROFILE) {
            ListResult result = (ListResult) object;
            if (result.isSucceed()) {
                // Members stay null if this request fails. The @ selector then never opens, and
                // avatar clicks in groups keep the current user style.
                members = result.getList();
            }
        } else {
            ApiResult result = (ApiResult) object;
            if (result.isSucceed()) {
                // Notify 8 passes the created or selected demand service on. Loading is stopped
                // only on success here.
                sendNotify(8, result.getData());
                showToast("成功");
                stopLoading();
            } else {
                onNetworkError(key, new ApiError(result.getError()));
            }
        }
    }

    @Override
    public void onPermissionResult(int requestCode, int grantResult) {
        switch (requestCode) {
            case REQUEST_VIDEO_CALL:
                if (grantResult == 0) {
                    startVideoCall();
                } else {
                    showToastRes(AppResources.string.toast_please_granted_camera_permission);
                }
                break;
            case REQUEST_AUDIO_CALL:
                if (grantResult == 0) {
                    startAudioCall();
                } else {
                    showToastRes(AppResources.string.toast_please_granted_camera_permission);
                }
                break;
            case REQUEST_RECORD_AUDIO:
                // Permission code 0 is PackageManager.PERMISSION_GRANTED. After a grant, recording
                // starts at once without waiting for a new press.
                if (grantResult == 0) {
                    showView(voiceSendingView);
                    voiceSendingView.show();
                    voiceRecorder.start();
                } else {
                    showToastRes(AppResources.string.toast_please_granted_record_audio_permission);
                }
                break;
        }
    }

    @Override
    public View initEmptyView() {
        return UiUtil.createEmptyView(AppResources.mipmap.ic_empty_chat, AppResources.string.empty_tip_chat);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onNotify(int requestId, Object payload) {
        if (requestId == 18) {
            // Notify 18 only stores the payload as a string for later use.
            pendingPayload = (String) payload;
        }
    }

    private void startVideoCall() {
        if (!MemoryUtil.isNetworkConnected()) {
            showToastRes(AppResources.string.toast_network_disconnect);
        } else {
            AVSetting.setCallType(1);
            AVActivity.start(getContext(),
                    buildAVInfo(), 0);
        }
    }

    private void startAudioCall() {
        if (!MemoryUtil.isNetworkConnected()) {
            showToastRes(AppResources.string.toast_network_disconnect);
        } else {
            AVSetting.setCallType(0);
            AVActivity.start(getContext(),
                    buildAVInfo(), 2);
        }
    }

    private AVInfo buildAVInfo() {
        // The peer side of a call is this conversation's id, title and avatar.
        return (AVInfo) ((Entity) new AVInfo().put(AVInfo.AVField.debug, AppUT.isOfflineMode()))
                .put(AVInfo.AVField.user_id, Profile.getInstance().getId())
                .put(AVInfo.AVField.user_name, Profile.getInstance().getName()).put(AVInfo.AVField.other_id, conversationId)
                .put(AVInfo.AVField.other_name, title).put(AVInfo.AVField.other_avatar, avatar);
    }

    public void setAutoScrollEnabled(boolean enabled) {
        autoScrollEnabled = enabled;
    }

    protected abstract void notifyUnread();

    protected abstract int getPageSize();

    private void showMemberSelector() {
        if (members != null && members.size() > 0) {
            // The dialog is created once and reused. Its listener and member list are reset on
            // every opening.
            if (selectorDialog == null) {
                selectorDialog = new MemberSelectDialog(getActivity(), AppResources.style.umeng_comm_dialog_fullscreen);
            }
            selectorDialog.setSelectMode(1);
            selectorDialog.setOwnerActivity(getActivity());
            selectorDialog.setOnSelectListener(new MemberSelector.OnSelectListener() {

                @Override
                public void onCancel() {
                }

                @Override
                public void onSelect(Profile profile) {
                    if (profile != null) {
                        selectedProfiles.add(profile);
                        // The chosen name is appended after the typed @. selectedProfiles only
                        // grows, and deleting the name from the text does not remove it.
                        inputEdit.setText(inputEdit.getText().toString() + profile.getString(Profile.ProfileField.name));

                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                }
            });
            selectorDialog.setMembers(members);
            selectorDialog.show();
        }
    }

    private void resetListPosition(String conId) {
        showLoading(0);
    }

    private boolean isSelfAccount(String fromAccount) {
        Log.e("dev", "fromAccount " + fromAccount + ", uid " + Profile.getInstance().getId());
        // Server history marks a message as the user's own when its sender account equals the
        // current profile id.
        return fromAccount.equals(Profile.getInstance().getId());
    }
}
