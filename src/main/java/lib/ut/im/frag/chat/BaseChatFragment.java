/*
 * Runs a one-to-one (C2C) or group chat screen on an IM SDK conversation that initParams picks
 * from the starting intent's extras. History fills the list from the top, one page at a time.
 * Pages come first from the SDK conversation; once the SDK returns a short page, they come from
 * the backend history API until that also returns a short page. Each send goes through the SDK
 * conversation and raises ObserverHub event 2 with the message. onEvent2 takes type 2 by adding a
 * message of this conversation at the bottom, and type 1 (raised after each successful send) by
 * clearing the list and reloading history. A strip of service items starts a picture pick, video
 * or audio calls, a complaint screen and, in groups, configured services, whose answers return
 * through onActivityResult and network callbacks keyed by request code.
 */
package lib.ut.im.frag.chat;

import lib.ut.im.R;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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

import lib.av.AVCallUtil;
import lib.av.activity.AVActivity;
import lib.av.model.AVInfo;
import lib.network.error.ApiError;
import lib.network.response.ApiResponse;
import lib.ut.AppUT;
import lib.ut.activity.demand.ChatDemandL2Activity;
import lib.ut.activity.dialog.ServDialogActivity;
import lib.ut.activity.photo.PhotoSourcePickActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ApiResult;
import lib.ut.api.result.ListResult;
import lib.ut.frag.base.BaseListFragment;
import lib.ut.im.adapter.ChatAdapter;
import lib.ut.im.util.ChatMessageFactory;
import lib.ut.im.util.VoiceRecorder;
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
import lib.ut.im.view.VoiceSendingView;
import lib.ut.model.CustomEVal;
import lib.ut.model.DemandServ;
import lib.ut.model.Profile;
import lib.ut.model.config.Cu;
import lib.ut.model.config.GlConfig;
import lib.ut.stats.EventBus;
import lib.ut.stats.TrafficMonitor;
import lib.ut.ui.Navigator;
import lib.ut.ui.UiUtil;
import lib.ut.view.customedit.MemberSelectDialog;
import lib.ut.view.customedit.MemberSelector;
import lib.ut.view.customedit.MsgEditText;
import lib.ys.LogUtil;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.interfaces.OnAdapterClickListener;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.util.KeyboardUtil;
import lib.ys.util.MemoryUtil;
import lib.ys.util.StringUtils;
import lib.ys.util.ToastUtil;
import lib.ys.util.res.ResUtil;
import lib.ys.util.view.ViewVisibility;
import lib.ys.fit.FitUtil;

public abstract class BaseChatFragment extends BaseListFragment<ChatMessage> implements EventListener {

    /**
     * Used in this class only as the footer spacer size; history pages are sized by the abstract
     * getPageSize instead.
     */
    protected static final int pageSize = 20;

    /**
     * Request codes for runtime permission prompts, passed back by onRequestPermissionsResult to
     * onPermissionResult; REQUEST_STORAGE has no case there, so a storage prompt does not continue
     * the picture pick on its own.
     */
    private static final int REQUEST_VIDEO_CALL = 0;
    private static final int REQUEST_AUDIO_CALL = 1;
    private static final int REQUEST_RECORD_AUDIO = 2;
    private static final int REQUEST_STORAGE = 3;

    /**
     * Joined with a configured service id to find a drawable by name, e.g. id "5" looks up
     * "chat_serv_selector_id_5".
     */
    private static final String selectorIdPrefix = "chat_serv_selector_id_";

    /**
     * Keys for executeRequest that parseResponse and onNetworkSuccess branch on; any other key is
     * taken as a service-creation answer, and those use a second-level service id or an activity
     * request code as key, so such ids must not equal 101, 102 or 103.
     */
    private static int REQUEST_LOAD_MESSAGES = 101;
    private static int REQUEST_CUSTOM_EVAL = 102;
    private static int REQUEST_PROFILE = 103;
    private static final String MENTION_PREFIX = "@";
    /**
     * Created on the first "@" and then reused, so its listener and member list are reset on each
     * opening.
     */
    private MemberSelectDialog selectorDialog;
    private String photoPath;
    private List<Profile> members; // 群聊，存放此群成员
    /**
     * Appended to on each selection in the member selector; nothing in this class removes entries.
     */
    protected List<Profile> selectedProfiles = new ArrayList<>(); // 已选择的聊天人
    /**
     * Read by sendMessage and sendCustomMessage: only while this is false do they attach
     * pendingPayload to the outgoing message.
     */
    boolean autoScrollEnabled = true;
    /**
     * Obtained in initParams from the id and type extras; every history load, send, resend and
     * read mark goes through it.
     */
    protected TIMConversation conversation;
    private MsgEditText inputEdit;
    private VoiceRecorder voiceRecorder;

    private LinearLayout serviceLayout;
    private HorizontalScrollView serviceScroll;
    private View voiceLayout;
    private View inputLayout;
    private VoiceSendingView voiceSendingView;
    private TextView voicePanelText;
    protected String conversationId;
    private TIMConversationType conversationType;
    private String title;
    private String avatar;
    /**
     * Extension bytes built once in initParams from the title and avatar (plus the peer id and
     * user style in C2C); attached to outgoing messages while autoScrollEnabled is false and to
     * every message rebuilt from backend history.
     */
    private byte[] pendingPayload;
    /**
     * C2C opening text from the intent; sent as a message only when the status request answers
     * with data 0.
     */
    private String info;
    /**
     * Set through onEvent type 18 and passed to ServDialogActivity when a group service without a
     * second level is tapped.
     */
    private String demandId;
    /**
     * Kept by onResume and onPause; an incoming message is marked read at once only while this is
     * true.
     */
    private boolean isResumed;
    /**
     * Set when a history load starts and cleared by the SDK callbacks or the backend answer; while
     * set, further top-scroll loads are skipped.
     */
    private boolean loadingMessages = false;
    /**
     * True while the SDK may hold older messages; a short SDK page sets it false, and each
     * successful send or resend sets it back to true so the next reload starts from the SDK again.
     */
    private boolean hasMoreHistory = true;
    /**
     * Turned false by a short backend page and never set back to true here, so once both flags are
     * false, history loading stops for this fragment.
     */
    private boolean hasMoreServerHistory = true;
    /**
     * An int user type kept as text: "1" by default, the "user_style" extra in C2C (100 when
     * absent, giving "100"), or the type of a tapped group sender; Integer.parseInt turns it back
     * into a number when a profile is opened.
     */
    private String userStyle = "1";

    /**
     * Builds a fresh ChatAdapter on every call rather than returning the adapter the list already
     * uses.
     */
    public ListAdapterBase getAdapter() {
        return createAdapter();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_chat;
    }

    @Override
    public AbstractAdapter createAdapter() {
        return new ChatAdapter();
    }

    @Override
    public void initParams() {
        // The conversation is fetched from the "id" and "mType" extras, so both must be present
        // before the SDK conversation can be resolved.
        conversationId = getIntent().getStringExtra("id");
        Log.e("chat", "BaseChatFrag mConId " + conversationId);
        conversationType = (TIMConversationType) getIntent().getSerializableExtra("mType");
        conversation = TIMManager.getInstance().getConversation(conversationType, conversationId);
		voiceRecorder = new VoiceRecorder();
        title = getIntent().getStringExtra("title");
        avatar = getIntent().getStringExtra("avatar");
        // In C2C the peer's user type, opening text and demand status are read; the payload also
        // carries the peer id and user style.
        if (conversationType == TIMConversationType.C2C) {
            info = getIntent().getStringExtra("info");
            userStyle = "" + getIntent().getIntExtra("user_style", 100);
            pendingPayload = ChatMessageFactory.buildProfileExtWithIds(title, avatar, conversationId, userStyle);
            // The backend is asked about this peer only when there is an opening text;
            // onNetworkSuccess under REQUEST_CUSTOM_EVAL then decides whether to send it.
            if (!TextUtils.isEmpty(info)) {
                // This local demand id comes from the intent and shadows the field that event 18
                // sets.
                String demandId = getIntent().getStringExtra("demand_id");
                executeRequest(REQUEST_CUSTOM_EVAL, ApiRequests.imStatus(Profile.getInstance().getUid(), conversationId, "1", demandId));
            }
        } else {
            // In a group the payload carries only the title and avatar.
            pendingPayload = ChatMessageFactory.buildProfileExt(title, avatar);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void findViews() {
        super.findViews();
        // Each id must exist in fragment_chat, and the casts fix the view classes the layout must
        // use.
        inputEdit = (MsgEditText) findView(R.id.chat_et);
        inputLayout = findView(R.id.chat_layout_input);
        voiceLayout = findView(R.id.chat_layout_voice);
        voicePanelText = (TextView) findView(R.id.chat_tv_voice_panel);
        voiceSendingView = (VoiceSendingView) findView(R.id.chat_layout_voice_sending);
        serviceScroll = (HorizontalScrollView) findView(R.id.chat_hsv_service);
        serviceLayout = (LinearLayout) findView(R.id.chat_layout_service);
        // The store_demand_hall view is optional in the layout and is hidden only when present.
        View menu = findView(R.id.store_demand_hall);
        if (menu != null) {
            menu.setVisibility(View.GONE); // 不显示需求大厅
        }
    }

    @Override
    public void setViews() {
        super.setViews();
        setOnClickListener(R.id.chat_iv_input);
        setOnClickListener(R.id.chat_iv_voice);
        setOnClickListener(R.id.chat_iv_more);
        setOnClickListener(R.id.chat_layout_check_member);
        setOnClickListener(R.id.chat_layout_check_msg);
        // Press-to-talk. Down checks the microphone permission and starts recording; up or cancel
        // stops and sends only if that same press found the permission. Without the remembered
        // flag, a press whose down only raised the prompt would stop a recorder that never
        // started. Returning true keeps the rest of the gesture on this view, so up and cancel
        // arrive here.
        voicePanelText.setOnTouchListener(new View.OnTouchListener() {
            private boolean permissionGranted;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        permissionGranted = checkPermission(REQUEST_RECORD_AUDIO, new String[]{Manifest.permission.RECORD_AUDIO});
                        if (permissionGranted) {
                            startVoiceRecord();
                            voicePanelText.setText(getString(R.string.chat_release_end));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (permissionGranted) {
                            voicePanelText.setText(getString(R.string.chat_press_talk));
                            stopVoiceRecord();
                        }
                        break;
                }
                return true;
            }
        });

        // A touch on the list hides the keyboard; returning false lets the list still scroll and
        // take item clicks.
        getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (inputEdit.isFocused()) {
                        KeyboardUtil.hideKeyboard(inputEdit);
                    }
                }
                return false;
            }
        });
        // In normal transcript mode Android scrolls to the bottom on new data only when the list
        // already shows its last row.
        getListView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        // Records the first visible row on every scroll; when scrolling stops with row 0 at the
        // top, the page older than the current top message is requested.
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstVisibleItem;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (firstVisibleItem == 0) { // 滚动到顶部
                        // With an empty list null is passed, so the SDK returns its newest page
                        // instead of the page before a given message.
                        loadHistoryMessages(!isEmpty() ? getItem(0).getMessage() : null); // 加载历史消息
                    }
                }
            }
        });
        getListView().setSelection(0);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // SEND and UNSPECIFIED both count as send, so keyboards that report no specific
                // action still send; an empty field gives a toast and the action is still
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (StringUtils.isEmpty(inputEdit.getText().toString())) {
                        showToast(R.string.toast_chat_please_input);
                        handled = true;
                    } else {
                        // The field is cleared right after the send starts, not after the SDK
                        // confirms it.
                        ChatMessage chatMessage = new TextMessage(inputEdit.getText());
                        sendCustomMessage(chatMessage.getMessage());
                        inputEdit.setText("");
                        handled = true;
                    }
                }
                return handled;
            }
        });

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the input field hides the service strip so the keyboard and the strip
                // are not shown together.
                if (hasFocus) {
                    goneView(serviceScroll);
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // count is 1 only when a single character was inserted at start, e.g. typing "@" gives
            // count 1 and s.charAt(start) '@'; pasting text that contains "@" inserts more
            // characters and does not open the selector.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "@" opens the member selector (group chats, once members are loaded).
                if (count == 1 && s.charAt(start) == MENTION_PREFIX.charAt(0)) {
                    showMemberSelector();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only group chats get configured services: each Cu flagged display_in_co_service_win
        // becomes one strip item, with its icon found by the prefixed drawable name.
        if (conversationType == TIMConversationType.Group) {
            List<Cu> services = GlConfig.getInstance().getObject(GlConfig.Key.service);
            if (services != null) {
                for (Cu cu : services) {
                    if (cu.getBoolean(Cu.CuField.display_in_co_service_win)) {
                        final String id = cu.getString(Cu.CuField.id);
                        int iconResId = ResUtil.getIdentifier(selectorIdPrefix + id, "drawable");
                        addServiceItem(cu.getString(Cu.CuField.name), iconResId, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The service is looked up again by id at click time, so the
                                // current configuration is used; a missing entry gives an "error"
                                // toast.
                                Cu target = (Cu) GlConfig.getInstance().getObject(GlConfig.Key.service).getByKey(id);
                                if (target == null) {
                                    showToast("error");
                                    return;
                                }
                                // Without a second level the id is parsed as an int for
                                // ServDialogActivity, where a non-numeric id makes Integer.valueOf
                                // throw NumberFormatException; otherwise ChatDemandL2Activity
                                // opens. Both return through onActivityResult.
                                List<Cu> list2 = target.getList(Cu.CuField.lower_level);
                                if (list2 == null || list2.isEmpty()) {
                                    int servId = Integer.valueOf(id);
                                    ServDialogActivity.start(BaseChatFragment.this, servId, demandId);
                                } else {
                                    ChatDemandL2Activity.start(BaseChatFragment.this, id);
                                }
                            }
                        });
                    }
                }
            }
        }
        addServiceItem(getString(R.string.pic), R.mipmap.ic_pic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for storage permission first; when it is missing the prompt is raised and
                // the user has to tap again after granting.
                if (checkPermission(REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(getContext(), PhotoSourcePickActivity.class);
                    intent.putExtra("pic_count", 1);
                    // Picks a single image ("pic_count" 1); 10000 is the request code
                    // onActivityResult checks for the picked image.
                    startActivityForResult(intent, 10000);
                }
            }
        });
        addServiceItem(getString(R.string.video), R.drawable.chat_more_video_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video call needs both camera and microphone; when either is missing,
                // onPermissionResult starts the call once the prompt is granted.
                if (checkPermission(REQUEST_VIDEO_CALL, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})) {
                    startVideoCall();
                }
            }
        });
        addServiceItem(getString(R.string.audio), R.drawable.chat_more_audio_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkPermission(REQUEST_AUDIO_CALL, new String[]{Manifest.permission.RECORD_AUDIO})) {
                    startAudioCall();
                }
            }
        });


        addServiceItem(getString(R.string.complaint), R.drawable.chat_more_complaint_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Started by action name, passing the peer id as "toId".
                Intent intent = new Intent("yt.co.app.app.complaint_activity");
                intent.putExtra("toId", conversationId);
                startActivity(intent);
            }
        });

        ((AbstractAdapter) getListAdapter()).setOnAdapterClickListener(new OnAdapterClickListener() {
            // Other person's avatar: in a group the sender profile is fetched from the SDK before
            // a profile is opened; in C2C the peer is opened at once with the intent's user style.
            // The error icon resends that row's message; the own avatar does nothing.
            @Override
            public void onAdapterClick(int position, View view) {
                int id = view.getId();
                if (id == R.id.item_chat_iv_avatar_other) {
                    // Copied into a final local so the anonymous callback below can use it.
                    final String conversationIdLocal = conversationId;
                    if (conversationType == TIMConversationType.Group) {
                        TIMMessage timMessage = getItem(position).getMessage();
                        timMessage.getSenderProfile(new TIMValueCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                // If the sender profile cannot be fetched, this falls back to the
                                // conversation id with the current userStyle.
                                Navigator.openShopWithProfile(getContext(), Integer.parseInt(userStyle), conversationIdLocal, conversationIdLocal);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                TIMUserProfile timUserProfile = (TIMUserProfile) o;
                                handleProfile(timUserProfile);
                            }

                            public void handleProfile(TIMUserProfile timUserProfile) {
                                String identifier = timUserProfile.getIdentifier();
                                // The sender's user type comes from the group's member list.
                                if (members != null) {
                                    // The userStyle field itself is overwritten, so the last
                                    // matching member's type stays for later taps and for
                                    // buildAVInfo; with no match the previous value is kept.
                                    for (Profile member : members) {
                                        if (identifier.equals(member.getUid())) {
                                            userStyle = "" + member.getUserType();
                                        }
                                    }
                                }
                                Navigator.openShopWithProfile(getContext(), Integer.parseInt(userStyle), identifier, identifier);
                            }
                        });
                    } else {
                        Navigator.openShopWithProfile(getContext(), Integer.parseInt(userStyle), conversationIdLocal, conversationIdLocal);
                    }
                } else if (id == R.id.item_chat_iv_avatar_self) {
                    if (AppUT.isDebugMode()) {
                    }
                } else if (id == R.id.item_chat_iv_error) {
                    resendMessage(getItem(position).getMessage());
                }
            }
        });
        // First load with null, so the SDK gives its newest page.
        loadHistoryMessages((TIMMessage) null);
        // Registered here and unregistered in onDestroy, so events reach this fragment only
        // between those two calls.
        ObserverHub.getInstance().register(this);

        // 获取群聊的用户列表 (for the @ selector and the members' user types)
        if (conversationType == TIMConversationType.Group) {
            // The group member type is chosen by the group id: an id containing "park" asks for
            // "park", any other id asks for "attract".
            String type = conversationId.contains("park") ? "park" : "attract";
            executeRequest(REQUEST_PROFILE, ApiRequests.groupMemberList(conversationId, type));
        }
    }

    /**
     * The messages come from IM and the history API, not from the list's pages: the list starts
     * empty and loadHistoryMessages fills it.
     */
    @Override
    public void loadData() {
        // Ends the list's own paging at once with no data; rows are added only by the history and
        // message methods.
        onPageLoaded(null);
    }

    public View createFooterView() {
        // A spacer sized by pageSize (20) so the last message is not flush with the footer edge.
        return ViewVisibility.createSpaceView(pageSize);
    }

    /**
     * Each item is inflated, scaled by FitUtil and appended in call order, so group services come
     * first, then picture, video, audio and complaint; only the icon takes clicks, not the label.
     */
    private void addServiceItem(String name, @DrawableRes int iconRes, View.OnClickListener listener) {
        View view = inflate(R.layout.chat_item_move);
        FitUtil.fit(view);
        TextView textView = (TextView) view.findViewById(R.id.item_chat_move_tv);
        textView.setText(name);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_chat_move_iv);
        imageView.setImageResource(iconRes);
        imageView.setOnClickListener(listener);
        serviceLayout.addView(view);
    }

    /**
     * Page size for both history sources; a page shorter than this ends that source.
     */
    public abstract int getPageSize();

    /**
     * Returns true whenever no load was in flight, even when both sources have ended, and false
     * when a load was already running. With lastMessage null the SDK starts from the newest
     * message and the backend from the current time.
     */
    public boolean loadHistoryMessages(@Nullable TIMMessage lastMessage) {
        boolean processed = false;
        // The flag is cleared in the SDK callbacks or, for the backend branch, when the answer or
        // the failure for REQUEST_LOAD_MESSAGES arrives, so scroll events during a load do nothing.
        if (!loadingMessages) {
            loadingMessages = true;
            if (hasMoreHistory) {
                // Asks the SDK for up to getPageSize messages older than lastMessage.
                conversation.getMessage(getPageSize(), lastMessage, new TIMValueCallBack<List<TIMMessage>>() {

                    @Override
                    public void onSuccess(List<TIMMessage> messages) {
                        onHistoryLoaded(messages);
                    }

                    @Override
                    public void onError(int i, String s) {
                        loadingMessages = false;
                        LogUtil.logErrorIfEnabledMsg("chat", "get getMessage error" + s);
                    }

                    public void onHistoryLoaded(List<TIMMessage> messages) {
                        loadingMessages = false;
                        // E.g. with a page size of 20 and 12 messages returned, the SDK source
                        // ends and the next top scroll goes to the backend.
                        if (messages.size() < getPageSize()) {
                            hasMoreHistory = false;
                        }
                        appendMessages(messages);
                    }
                });
            } else if (hasMoreServerHistory) {
                // Backend timestamps are in seconds. With no message shown, the current time is
                // used; otherwise the top message's SDK timestamp, replaced by its saved backend
                // timestamp when it was rebuilt from backend history, so the next page continues
                // from the oldest row shown.
                long timestamp = System.currentTimeMillis() / 1000;
                if (lastMessage != null) {
                    timestamp = lastMessage.timestamp();
                    if (lastMessage instanceof TimestampedMessage) {
                        timestamp = ((TimestampedMessage) lastMessage).getTimestamp();
                    }
                }
                // The page number is always 1; older pages are reached by moving the timestamp,
                // not the page.
                executeRequest(REQUEST_LOAD_MESSAGES, ApiRequests.messageHistory(1, getPageSize(), String.valueOf(conversationId), "1", String.valueOf(timestamp)));
            } else {
                // both histories have ended: nothing is in flight
                loadingMessages = false;
            }
            processed = true;
        }
        return processed;
    }

    /**
     * Each kept message is inserted at position 0, so the input's last element ends up topmost.
     * Rows are skipped when the factory gives null, when the SDK marks them deleted, or when they
     * are signals with live_type 0; signal messages are marked read whether shown or not. Each
     * row's expiry is compared with the next element in the input. index counts inserted rows, so
     * setSelection keeps the former top row in view: e.g. 20 fetched, 2 deleted and 1 silent
     * signal gives 17 inserted and selection 17.
     */
    public void appendMessages(List<TIMMessage> lastMessages) {
        final int lastIndex = lastMessages.size() - 1;
        int index = 0;
        for (int i = 0; i <= lastIndex; i++) {
            TIMMessage timMessage = lastMessages.get(i);
            ChatMessage chatMessage = MessageFactory.create(timMessage);
            if (chatMessage == null) continue;
            if (lastMessages.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            } else if (chatMessage instanceof SignalMessage) {
                SignalMessage signalMessage = (SignalMessage) chatMessage;
                this.conversation.setReadMessage(timMessage, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "setReadMessage failed, code: " + i + "|desc: " + s);
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "setReadMessage success!");
                    }
                });
                if (signalMessage.getSignal().getInt(Signal.SignalField.live_type) == 0) {
                    continue;
                }
            }
            index++;
            if (i != lastIndex) {
                chatMessage.updateExpired(lastMessages.get(i + 1));
            }
            insertItem(0, chatMessage);
        }
        refreshList();
        getListView().setSelection(index);
    }

    /**
     * Same insertion, skip and selection rules as appendMessages, for messages already built from
     * backend history; each gets role 0, and expiry is compared with the next element's SDK
     * message.
     */
    public void appendChatMessages(List<ChatMessage> messages) {
        final int lastIndex = messages.size() - 1;
        int index = 0;
        for (int i = 0; i <= lastIndex; i++) {
            ChatMessage chatMessage = messages.get(i);
            chatMessage.role = 0;
            if (chatMessage == null) continue;
            if (chatMessage.getMessage().status() == TIMMessageStatus.HasDeleted) {
                continue;
            } else if (chatMessage instanceof SignalMessage) {
                SignalMessage signalMessage = (SignalMessage) chatMessage;
                this.conversation.setReadMessage(chatMessage.getMessage(), new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "setReadMessage failed, code: " + i + "|desc: " + s);
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "setReadMessage success!");
                    }
                });
                if (signalMessage.getSignal().getInt(Signal.SignalField.live_type) == 0) {
                    continue;
                }
            }
            index++;
            if (i != lastIndex) {
                chatMessage.updateExpired(messages.get(i + 1).getMessage());
            }
            insertItem(0, chatMessage);
        }
        refreshList();
        getListView().setSelection(index);
    }

    /**
     * Same as appendMessages, except each built message also gets role 0.
     */
    public void addHistoryMessages(List<TIMMessage> lastMessages) {
        final int lastIndex = lastMessages.size() - 1;
        int index = 0;
        for (int i = 0; i <= lastIndex; i++) {
            TIMMessage timMessage = lastMessages.get(i);
            ChatMessage chatMessage = MessageFactory.create(timMessage);
            if (chatMessage == null) continue;
            chatMessage.role = 0;
            if (lastMessages.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            } else if (chatMessage instanceof SignalMessage) {
                SignalMessage signalMessage = (SignalMessage) chatMessage;
                this.conversation.setReadMessage(timMessage, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "setReadMessage failed, code: " + i + "|desc: " + s);
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "setReadMessage success!");
                    }
                });
                if (signalMessage.getSignal().getInt(Signal.SignalField.live_type) == 0) {
                    continue;
                }
            }
            index++;
            if (i != lastIndex) {
                chatMessage.updateExpired(lastMessages.get(i + 1));
            }
            insertItem(0, chatMessage);
        }
        refreshList();
        getListView().setSelection(index);
    }

    /**
     * Adds one message at the bottom. Signals with live_type 0 are dropped; expiry is compared
     * with the current last row, or with null when the list is empty, and the list then scrolls to
     * the new last row.
     */
    public void onNewMessage(TIMMessage timMessage) {
        ChatMessage chatMessage = MessageFactory.create(timMessage);
        if (chatMessage == null) return;
        if (chatMessage instanceof SignalMessage) {
            SignalMessage signalMessage = (SignalMessage) chatMessage;
            if (signalMessage.getSignal().getInt(Signal.SignalField.live_type) == 0) {
                return;
            }
        }
        if (isEmpty()) {
            chatMessage.updateExpired((TIMMessage) null);
        } else {
            chatMessage.updateExpired(getItem(getLastPosition()).getMessage());
        }
        addItem(chatMessage);
        refreshList();
        getListView().setSelection(getLastPosition());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverHub.getInstance().unregister(this);
    }

    /**
     * Attaches the payload through attachSystemExt while autoScrollEnabled is false. It stamps the
     * send time in seconds, raises event 2 with the message at once without waiting for the SDK,
     * and refreshes. On success, hasMoreHistory is reset and event 1 is raised; a failure goes to
     * onSendFailed.
     */
    protected void sendMessage(final TIMMessage message) {
        if (!this.autoScrollEnabled) {
            ChatMessageFactory.attachSystemExt(message, pendingPayload);
        }
        message.setTimestamp(System.currentTimeMillis() / 1000);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onSuccess(TIMMessage timMessage) {
                onMessageSent(timMessage);
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.logErrorIfEnabledMsg("chat", "onError: desc = " + s);
                onSendFailed(i, s, message);
            }

            public void onMessageSent(TIMMessage timMessage) {
                if (timMessage.getElement(0).getType().equals(TIMElemType.Sound)) {
                    TIMSoundElem timSoundElem = (TIMSoundElem) timMessage.getElement(0); //获取语音元素
                    LogUtil.logErrorIfEnabledMsg("chat", "sound onSuccess() " + timMessage + ", uuid " + timSoundElem.getUuid() + ",path ");
                } else {
                    LogUtil.logErrorIfEnabledMsg("chat", "text onSuccess() " + timMessage);
                }
                hasMoreHistory = true; // 发送消息后重新从im服务器获取历史消息
                ObserverHub.getInstance().notifyEvent(1);
            }
        });
        ObserverHub.getInstance().notifyEvent(2, message);

        refreshList();
    }

    /**
     * Same flow as sendMessage, except the payload is attached through attachExt; text, voice and
     * image sends from the input all come here.
     */
    protected void sendCustomMessage(final TIMMessage message) {
        if (!this.autoScrollEnabled) {
            ChatMessageFactory.attachExt(message, pendingPayload);
        }
        message.setTimestamp(System.currentTimeMillis() / 1000);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onSuccess(TIMMessage timMessage) {
                onMessageSent(timMessage);
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.logErrorIfEnabledMsg("chat", "onError: desc = " + s);
                onSendFailed(i, s, message);
            }

            public void onMessageSent(TIMMessage timMessage) {
                if (timMessage.getElement(0).getType().equals(TIMElemType.Sound)) {
                    TIMSoundElem timSoundElem = (TIMSoundElem) timMessage.getElement(0); //获取语音元素
                    LogUtil.logErrorIfEnabledMsg("chat", "sound onSuccess() " + timMessage + ", uuid " + timSoundElem.getUuid() + ",path ");
                } else {
                    LogUtil.logErrorIfEnabledMsg("chat", "text onSuccess() " + timMessage);
                }
                hasMoreHistory = true; // 发送消息后重新从im服务器获取历史消息
                ObserverHub.getInstance().notifyEvent(1);
            }
        });
        ObserverHub.getInstance().notifyEvent(2, message);
        refreshList();
    }

    /**
     * Sends the same message again without a new timestamp or payload and without event 2, since
     * its row is already listed; success resets hasMoreHistory and raises event 1 like a first
     * send.
     */
    private void resendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onSuccess(TIMMessage timMessage) {
                onMessageSent(timMessage);
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.logErrorIfEnabledMsg("chat", "onError: desc = " + s);
                LogUtil.logErrorIfEnabledMsg("chat", "onError: code = " + i);
                onSendFailed(i, s, message);
            }

            public void onMessageSent(TIMMessage timMessage) {
                LogUtil.logErrorIfEnabledMsg("chat", "onSuccess() " + timMessage);
                hasMoreHistory = true; // 发送消息后重新从im服务器获取历史消息
                ObserverHub.getInstance().notifyEvent(1);
            }
        });
        refreshList();
    }

    /**
     * Only code 80001 gets a toast; every failure refreshes the list so the row can redraw its
     * send status.
     */
    public void onSendFailed(int code, String desc, TIMMessage message) {
        LogUtil.logErrorIfEnabledMsg("chat", "onSendMessageFail: code = " + code + ", desc " + desc);
        switch (code) {
            case 80001:
                showToast(R.string.chat_content_bad);
                break;
        }
        refreshList();
    }

    @Override
    public void onClick(View v) {
        // The voice and input buttons swap panels and the keyboard; the more button toggles the
        // service strip and always drops focus and hides the keyboard.
        int id = v.getId();
        if (id == R.id.chat_iv_voice) {
            KeyboardUtil.hideKeyboard(inputEdit);
            goneView(inputLayout);
            showView(voiceLayout);
        } else if (id == R.id.chat_iv_input) {
            goneView(voiceLayout);
            showView(inputLayout);
            KeyboardUtil.showKeyboard(inputEdit);
        } else if (id == R.id.chat_iv_more) {
            if (ViewVisibility.isVisible(serviceScroll)) {
                goneView(serviceScroll);
            } else {
                showView(serviceScroll);
            }
            inputEdit.clearFocus();
            KeyboardUtil.hideKeyboard(inputEdit);
            if (conversationType == TIMConversationType.C2C) {
            }
        }
    }

    /**
     * Shows the recording overlay and starts the recorder; stopVoiceRecord must follow to hide it.
     */
    public void startVoiceRecord() {
        voiceSendingView.show();
		voiceRecorder.start();
    }

    public void stopVoiceRecord() {
        voiceSendingView.hide();
		voiceRecorder.stop();
        // A duration under 1 gives a toast and nothing is sent; otherwise the file is sent as a
        // voice message through sendCustomMessage.
        if (voiceRecorder.getDuration() < 1) {
            showToast(R.string.chat_audio_too_short);
        } else {
            sendCustomMessage(new VoiceMessage(voiceRecorder.getDuration(), voiceRecorder.getFilePath()).getMessage());
        }
    }

    /**
     * Called when a message of this conversation arrives while the screen is paused or not
     * scrolled to its end.
     */
    protected abstract void notifyUnread();

    @Override
    public void onEvent2(int type, Object obj) {
        // Type 1 drops all rows and reloads from the newest page; type 2 carries a TIMMessage.
        switch (type) {
            case 1:
                // 重新加载消息
                clearData();
                loadHistoryMessages((TIMMessage) null);
                break;
            case 2: {
                TIMMessage timMessage = (TIMMessage) obj;
                // Messages of any other peer, or of the same peer id under another conversation
                // type, are ignored.
                if (!timMessage.getConversation().getPeer().equals(conversation.getPeer()) ||
                        timMessage.getConversation().getType() != conversation.getType()) return;
                onNewMessage(timMessage);
                // 处于可见状态且在最底部时直接标记为已读
                if (isResumed && getListView().getLastVisiblePosition() >= getLastPosition() - 1) {
                    // Counts as at the bottom when the last visible position is within one of
                    // getLastPosition(), read after the new row was added; otherwise the unread
                    // mark and a chat traffic notice are raised instead.
                    conversation.setReadMessage(timMessage, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            Log.e(TAG, "setReadMessage failed, code: " + i + "|desc: " + s);
                        }

                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "setReadMessage success!");
                        }
                    });
                } else {
                    // 添加未读数标识
                    notifyUnread();
                    TrafficMonitor.getInstance().notifyListeners(TrafficMonitor.Channel2.chat);
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10000 is the picture pick: its first path is sent as an image message; any other
        // OK result is taken as a service choice for this group's demand.
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            // 选择图片后发送图片消息
            ArrayList<String> images = data == null ? null : data.getStringArrayListExtra("images");
            if (images != null && !images.isEmpty()) {
                photoPath = images.get(0);
                sendCustomMessage(new ImageMessage(photoPath).getMessage());
            } else {
                showToast(R.string.toast_pick_photo_failed);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // The demand of this group chat (its "demand_id" extra, an int or a String as the
            // starter put it); the conversation id is the group's IM id. A park's group has none.
            Object demand = getIntent().getExtras().get("demand_id");
            // Built with String.valueOf then Integer.valueOf, so a stored "42" or 42 both give 42;
            // a missing demand gives an "error" toast and nothing is created.
            if (demand == null) {
                showToast("error");
                return;
            }
            int orderServId = Integer.valueOf(String.valueOf(demand));
            showLoading();
            // Integer.MIN_VALUE marks an absent second-level id; when one is present it serves as
            // both the request key and the service to create.
            int serviceId2 = data.getIntExtra("demand_serv_id_2nd", Integer.MIN_VALUE);
            if (serviceId2 != Integer.MIN_VALUE) {
                serviceId2 = Integer.valueOf(serviceId2);
                executeRequest(serviceId2, ApiRequests.serviceCreate(orderServId, serviceId2));
            } else {
                // Without a second level, a timed service is created with "ym_time" and
                // "ym_interval" (0 when absent), keyed by the activity request code.
                long ymTime = data.getLongExtra("ym_time", 0);
                long ymInterval = data.getLongExtra("ym_interval", 0);
                executeRequest(requestCode, ApiRequests.serviceCreateWithTime(orderServId, requestCode, ymTime, ymInterval));
            }
        }
    }

    private void startVideoCall() {
        // Both calls check the network first; video sets call type 1 and passes 0 to
        // AVActivity.start, audio sets 0 and passes 2.
        if (!MemoryUtil.isNetworkAvailable()) {
            showToast(R.string.toast_network_disconnect);
            return;
        }
        AVCallUtil.setCallType(1);
        AVActivity.start(getContext(), buildAVInfo(), 0);
    }

    private void startAudioCall() {
        if (!MemoryUtil.isNetworkAvailable()) {
            showToast(R.string.toast_network_disconnect);
            return;
        }
        AVCallUtil.setCallType(0);
        AVActivity.start(getContext(), buildAVInfo(), 2);
    }

    private AVInfo buildAVInfo() {
        // The peer is this conversation's id with the current title, avatar and userStyle; the
        // debug entry follows offline mode.
        return (AVInfo) new AVInfo().put(AVInfo.InfoKey.debug, AppUT.isOfflineMode())
                .put(AVInfo.InfoKey.user_id, Profile.getInstance().getUid())
                .put(AVInfo.InfoKey.user_name, Profile.getInstance().getRealName())
                .put(AVInfo.InfoKey.other_id, conversationId)
                .put(AVInfo.InfoKey.other_name, title)
                .put(AVInfo.InfoKey.other_user_type, userStyle)
                .put(AVInfo.InfoKey.other_avatar, avatar);
    }

    @Override
    public Object parseResponse(int key, ApiResponse response) throws Exception {
        Object o;
        if (key == REQUEST_LOAD_MESSAGES) {
            o = ApiParser.parseListAt(response.getBody(), MsgCustom.class, "data");
        } else if (key == REQUEST_CUSTOM_EVAL) {
            o = ApiParser.parseItem(response.getBody(), CustomEVal.class);
        } else if (key == REQUEST_PROFILE) {
            o = ApiParser.parseListAt(response.getBody(), Profile.class, "data");
        } else {
            o = ApiParser.parseItem(response.getBody(), DemandServ.class);
        }
        return o;
    }

    @Override
    public void onNetworkSuccess(int key, Object result) {
        // Clears the loading flag first so a later scroll can load again, then rebuilds each
        // backend entry from the first element of its msgbody list. Text, sound and image types
        // become messages with the payload attached; other types are skipped but still counted
        // toward the page. An empty list changes neither history flag, so the backend is asked
        // again on the next top scroll.
        if (key == REQUEST_LOAD_MESSAGES) {
            loadingMessages = false;
            ListResult listResult = (ListResult) result;
            if (listResult.isSuccess()) {
                List<MsgCustom> customList = listResult.getList();
                if (customList != null && !customList.isEmpty()) {
                    // 后端服务器返回的历史消息，转换后加入列表
                    List<TIMMessage> lastMessages = new ArrayList<>();
                    // messages holds only the rebuilt rows; lastMessages holds one entry per
                    // backend item, null for unknown types, and is used only for the page-size
                    // test.
                    List<ChatMessage> messages = new ArrayList<>();
                    for (MsgCustom custom : customList) {
                        // 原来消息体的内容
                        MsgBody body = (MsgBody) custom.getList(MsgCustom.CustomField.msgbody).get(0);
                        // The message type names are matched as exact strings; any other value
                        // leaves timMessage null.
                        final String msgType = body.getString(MsgBody.BodyField.MsgType);
                        final MessageContent content = (MessageContent) body.getObject(MsgBody.BodyField.MsgContent);
                        TimestampedMessage timMessage;
                        if ("TIMTextElem".equals(msgType)) {
                            ChatMessage chatMessage = new TextMessage(content.getString(MessageContent.ContentField.Text), 0);
                            chatMessage.role = 0;
                            String toAccount = custom.getString(MsgCustom.CustomField.to_account);
                            // true is passed to setSelfOverride when the entry's to_account equals
                            // this conversation's id; the same test is used for sound and image.
                            if (conversationId.equals(toAccount)) {
                                chatMessage.setSelfOverride(true);
                            } else {
                                chatMessage.setSelfOverride(false);
                            }
                            timMessage = (TimestampedMessage) chatMessage.getMessage();
                            ChatMessageFactory.attachExt(timMessage, pendingPayload);
                            messages.add(chatMessage);
                        } else if ("TIMSoundElem".equals(msgType)) {
                            ChatMessage chatMessage = new VoiceMessage(content.getLong(MessageContent.ContentField.Second), "yt" + custom.getString(MsgCustom.CustomField.path), 0);
                            chatMessage.role = 0;
                            timMessage = (TimestampedMessage) chatMessage.getMessage();
                            ChatMessageFactory.attachExt(timMessage, pendingPayload);
                            if (conversationId.equals(custom.getString(MsgCustom.CustomField.to_account))) {
                                chatMessage.setSelfOverride(true);
                            } else {
                                chatMessage.setSelfOverride(false);
                            }

                            messages.add(chatMessage);
                        } else if ("TIMImageElem".equals(msgType)) {
                            ChatMessage chatMessage = new ImageMessage(custom.getString(MsgCustom.CustomField.path));
                            chatMessage.role = 0;
                            timMessage = (TimestampedMessage) chatMessage.getMessage();
                            ChatMessageFactory.attachExt(timMessage, pendingPayload);
                            chatMessage.setSelfOverride(conversationId.equals(custom.getString(MsgCustom.CustomField.to_account)));
                            messages.add(chatMessage);
                        } else {
                            timMessage = null;
                        }
                        if (timMessage != null) {
                        // Both the SDK timestamp and the saved one are set from the backend time;
                        // loadHistoryMessages reads the saved one for the next page.
                        timMessage.setTimestamp(custom.getLong(MsgCustom.CustomField.msgtimestamp));
                        timMessage.saveTimestamp(custom.getLong(MsgCustom.CustomField.msgtimestamp));
                        }
                        lastMessages.add(timMessage);
                    }
                    // E.g. with a page size of 20 and 20 entries of which 3 are of unknown type,
                    // only 17 rows are added but the backend source stays open.
                    if (lastMessages.size() < getPageSize()) {
                        hasMoreServerHistory = false;
                    }
                    appendChatMessages(messages);
                }
            } else {
                // A failed answer shows its message; loading is hidden on both paths.
                ToastUtil.show(listResult.getMessage());
            }
            hideLoading();
        } else if (key == REQUEST_CUSTOM_EVAL) {
            ApiResult result1 = (ApiResult) result;
            if (result1.isSuccess()) {
                CustomEVal eval = (CustomEVal) result1.getData();
                // Only data 0 sends the opening text, through sendMessage and its attachSystemExt
                // path.
                int savedIdentify = eval.getInt(CustomEVal.CustomEValField.data);
                if (savedIdentify == 0) {
                    sendMessage(new TextMessage(info).getMessage());
                }
            }
        } else if (key == REQUEST_PROFILE) {
            // A successful member list replaces members; it feeds the @ selector and the
            // sender-type lookup on avatar taps.
            ListResult listResult = (ListResult) result;
            if (listResult.isSuccess()) {
                // Members stay null if this request fails. The @ selector then never opens.
                members = listResult.getList();
            }
        } else {
            // Service creation: success posts EventBus event 8 with the result data, shows a toast
            // and hides loading; failure is passed on to onNetworkError with the server message.
            ApiResult r = (ApiResult) result;
            if (r.isSuccess()) {
                EventBus.getInstance().post(8, r.getData());
                showToast("成功");
                hideLoading();
            } else {
                onNetworkError(key, new ApiError(r.getMessage()));
            }
        }
    }

    @Override
    public void onNetworkError(int key, ApiError error) {
        // Without this the loading flag would stay set after a failed backend page and block every
        // later history load.
        if (key == REQUEST_LOAD_MESSAGES) {
            loadingMessages = false;
        }
        super.onNetworkError(key, error);
    }

    /**
     * Called with one aggregated result per prompt; video and audio restart their call on a grant.
     */
    public void onPermissionResult(int requestCode, int result) {
        switch (requestCode) {
            case REQUEST_VIDEO_CALL:
                if (result == PackageManager.PERMISSION_GRANTED) {
                    startVideoCall();
                } else {
                    showToast(R.string.toast_please_granted_camera_permission);
                }
                break;
            case REQUEST_AUDIO_CALL:
                if (result == PackageManager.PERMISSION_GRANTED) {
                    startAudioCall();
                } else {
                    showToast(R.string.toast_please_granted_camera_permission);
                }
                break;
            case REQUEST_RECORD_AUDIO:
                // Granted, the next press records: the press that asked has ended by now.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // Only a denial is shown here; a grant does not start recording.
                    showToast(R.string.toast_please_granted_record_audio_permission);
                }
                break;
        }
    }

    public View createEmptyView() {
        // Shown while the list has no rows.
        return UiUtil.createEmptyView(R.mipmap.ic_empty_chat, R.string.empty_tip_chat);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so messages that arrive in the background count as unread.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onEvent(int type, Object obj) {
        // Type 18 carries the demand id as a String; other types are ignored here.
        switch (type) {
            case 18:
                demandId = (String) obj;
                break;
        }
    }

    /**
     * True when every permission is granted; otherwise they are asked for and the answer comes to
     * onPermissionResult under requestCode.
     */
    public boolean checkPermission(int requestCode, String... permissions) {
        // Only the missing permissions are requested, e.g. with camera granted and microphone
        // missing, only RECORD_AUDIO is asked for.
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any non-granted entry becomes the result, e.g. [GRANTED, DENIED] gives DENIED; an empty
        // grantResults array also counts as denied.
        int result = PackageManager.PERMISSION_GRANTED;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                result = r;
            }
        }
        if (grantResults.length == 0) {
            result = PackageManager.PERMISSION_DENIED;
        }
        onPermissionResult(requestCode, result);
    }

    /**
     * Opens only once a non-empty member list has loaded. A selection records the profile and
     * appends its name to the current text, right after the typed "@"; setText replaces the whole
     * text, so the cursor position is not kept.
     */
    private void showMemberSelector() {
        if (members != null && members.size() > 0) {
            if (selectorDialog == null) {
                selectorDialog = new MemberSelectDialog(getActivity(), R.style.umeng_comm_dialog_fullscreen);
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

    /**
     * Switches whether outgoing messages carry the payload; false makes both send methods attach
     * it.
     */
    public void setAutoScrollEnabled(boolean enabled) {
        this.autoScrollEnabled = enabled;
    }
}
