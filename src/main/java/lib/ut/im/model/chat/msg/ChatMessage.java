/*
 * Wraps an instant-messaging SDK message as one chat list item: subclasses supply the summary, the
 * content view and the click action, and bindView fills the holder's shared parts (time row,
 * avatar, sender name, send status) before calling bindContent for the content. updateExpired
 * should run before bindView, because the expired flag it sets decides whether the time row shows.
 * The class also acts as its own network client: sendRequestWithCallback stores requests that
 * carry a retry policy under their tag, and canRetry re-posts a stored request through a lazily
 * created Handler after the policy's delay. The fields role and selfOverride can together override
 * whether the message counts as one's own.
 */
package lib.ut.im.model.chat.msg;

import lib.ut.R;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

import lib.network.NetworkManager;
import lib.network.error.ApiError;

import lib.network.response.ApiResponse;
import lib.network.model.NetworkRequest;
import lib.network.model.NetworkListener;
import lib.network.request.RetryPolicy;
import lib.ut.AppUT;
import lib.ut.im.viewholder.ChatMessageHolder;
import lib.ut.im.model.ProfileElem;
import lib.ut.im.model.ProfileUnit;
import lib.ut.model.Profile;
import lib.ut.ui.ProfileBinder;
import lib.ut.ui.UiUtil;
import lib.ys.LogUtil;
import lib.ys.callback.NetworkCallbacks;
import lib.ys.util.MemoryUtil;
import lib.ys.util.StringUtils;
import lib.ys.util.view.ViewVisibility;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public abstract class ChatMessage implements NetworkCallbacks {
    /**
     * Set by every subclass constructor; isSelf, updateExpired, getSender and bindView read it
     * without a null check.
     */
    protected TIMMessage message;

    protected String logTag = getClass().getSimpleName();

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 判断消息是否为自己发送
     */

    public boolean isSelf() {
        // Only role 0 switches to selfOverride; any other value, including the default -1, uses
        // the SDK's own flag.
        return role == 0 ? selfOverride : message.isSelf();
    }

    /**
     * 删除消息
     */

    public void delete() {
        if (message != null) {
            message.remove();
        }
    }

    private boolean expired;

    public boolean isExpired() {
        return expired;
    }

    /**
     * 更新消息是否过期
     */

    public void updateExpired(TIMMessage preMsg) {

        if (preMsg == null) {
            expired = true;
        } else {
            // Timestamps are in seconds, so the limit is 300 seconds. For example, previous 1000
            // and this 1301 gives 301 > 300 and the time shows; this 1300 gives exactly 300 and it
            // stays hidden. A null previous message always shows the time.
            expired = message.timestamp() - preMsg.timestamp() > 5 * 60;
        }
    }

    /**
     * 判断消息是否发送失败
     */

    public boolean isSendFailed() {
        // Only SendFail counts as failed; a message still in Sending is not.
        return message.status() == TIMMessageStatus.SendFail;
    }

    /**
     * 获取单条消息内容摘要
     */

    public abstract String getSummary();

    public String getSender() {
        // Returns an empty string rather than null, so callers can append or compare the result
        // directly.
        return message.getSender() == null ? "" : message.getSender();
    }

    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    // 为0时由selfOverride决定是否为自己发送,且不显示发送状态
    public int role = -1;

    /**
     * 绑定消息视图
     */
    public void bindView(final ChatMessageHolder holder) {
        if (isExpired()) {
            ViewVisibility.show((View) holder.getTimeView());
            holder.getTimeView().setText(UiUtil.formatRelativeTime(message.timestamp()));
        } else {
            ViewVisibility.hide(holder.getTimeView());
        }
        if (isSelf()) {
            // An own avatar comes from the local Profile singleton with no SDK call; the other
            // side's avatar is fetched asynchronously below.
            String headerUrl = Profile.getInstance().getHeaderUrl();
            //设置自己的头像
            ProfileBinder.loadAvatar(holder.getAvatarSelfView(), headerUrl);
        } else {
            message.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {

                @Override
                public void onSuccess(TIMUserProfile result) {
                    //设置对方的头像
                    String faceUrl = result.getFaceUrl();
                    ProfileBinder.loadAvatar(holder.getAvatarOtherView(), faceUrl);
                    // When the SDK profile has no face URL, the fallback reads header_url from the
                    // sender_profile unit in the JSON ext of the message's last custom element.
                    if (StringUtils.isEmpty(faceUrl)) {
                        //取出最后一个元素，判断是否为自定义元素，然后取出信息
                        TIMElem el = message.getElement(message.getElementCount() - 1);
                        if (el instanceof TIMCustomElem) {
                            TIMCustomElem e = (TIMCustomElem) el;
                            byte[] ext = e.getExt();
                            if (ext != null) {
                                String text = new String(ext);
                                ProfileElem profileElem = new ProfileElem();
                                try {
                                    profileElem.parse(new JSONObject(text));
                                    ProfileUnit senderProfile = (ProfileUnit) profileElem.get(ProfileElem.ProfileElemField.sender_profile);
                                    ProfileBinder.loadAvatar(holder.getAvatarOtherView(), senderProfile.getString(ProfileUnit.ProfileUnitField.header_url));
                                } catch (JSONException e1) {
                                    LogUtil.logErrorMsgThrowable(logTag, "getName", e1);
                                }
                            }
                        }

                    }
                }

                @Override
                public void onError(int code, String desc) {
                    // Only for role 0: the fallback reads receiver_profile instead of
                    // sender_profile, and the outer catch silently drops any failure along the
                    // way.
                    if (role == 0) {
                        try {
                            TIMElem el = message.getElement(message.getElementCount() - 1);
                            if (el instanceof TIMCustomElem) {
                                TIMCustomElem e = (TIMCustomElem) el;
                                byte[] ext = e.getExt();
                                if (ext != null) {
                                    String text = new String(ext);
                                    ProfileElem profileElem = new ProfileElem();
                                    try {
                                        profileElem.parse(new JSONObject(text));
                                        ProfileUnit senderProfile = (ProfileUnit) profileElem.get(ProfileElem.ProfileElemField.receiver_profile);
                                        ProfileBinder.loadAvatar(holder.getAvatarOtherView(), senderProfile.getString(ProfileUnit.ProfileUnitField.header_url));
                                    } catch (JSONException e1) {
                                        LogUtil.logErrorMsgThrowable(logTag, "getName", e1);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // 取不到头像时不做处理
                        }
                    }
                }
            });
        }

        // Holders are reused and subclasses only add views in bindContent, so the previous item's
        // content is cleared first; without this, content views would pile up.
        holder.getContentLayout().removeAllViewsInLayout();
        // Subclasses inflate with the application context from AppUT, not the holder's own
        // context.
        bindContent(holder, AppUT.getContext());
        if (!isSelf()) {
            // Names are shown only in group chats. Order of preference: group name card, then SDK
            // nickname, then the raw sender id; a failed profile fetch also falls back to the
            // sender id.
            if (message.getConversation().getType() == TIMConversationType.Group) {
                //设置名称
                String cardName = null;
                if (message.getSenderGroupMemberProfile() != null) {
                    cardName = message.getSenderGroupMemberProfile().getNameCard();
                }
                if (StringUtils.isEmpty(cardName)) {
                    message.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                        @Override
                        public void onSuccess(TIMUserProfile result) {
                            String strName = result.getNickName();
                            if (StringUtils.isEmpty(strName)) {
                                strName = message.getSender();
                            }
                            holder.getNameView().setText(strName);
                        }

                        @Override
                        public void onError(int code, String desc) {
                            String name = message.getSender();
                            holder.getNameView().setText(name);
                        }
                    });

                } else {
                    holder.getNameView().setText(cardName);
                }
            } else {
                ViewVisibility.hide(holder.getNameView());
            }
        } else {
            ImageView errorView = holder.getErrorView();
            ProgressBar progressView = holder.getProgressView();

            // Signal (call record) items never show send progress or errors. Other own messages
            // map Sending to the spinner and SendFail to the error icon.
            if (this instanceof SignalMessage) {
                ViewVisibility.hide(errorView);
                ViewVisibility.hide(progressView);
            } else {
                switch (message.status()) {
                    case Sending:
                        ViewVisibility.hide(errorView);
                        ViewVisibility.show(progressView);
                        break;
                    case SendSucc:
                        ViewVisibility.hide(errorView);
                        ViewVisibility.hide(progressView);
                        break;
                    case SendFail:
                        ViewVisibility.show(errorView);
                        ViewVisibility.hide(progressView);
                        break;
                }
                // Runs after the switch, so for role 0 it overrides whatever the status chose.
                if (role == 0) {
                    ViewVisibility.hide(errorView);
                    ViewVisibility.hide(progressView);
                }
            }

        }


    }

    protected abstract void bindContent(ChatMessageHolder holder, Context context);

    /**
     * Appends only Text elements, in order; faces and other types add nothing. For example, [Text
     * "hi", Face, Text "!"] yields "hi!".
     */
    protected SpannableStringBuilder buildText(List<TIMElem> elems, Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < elems.size(); i++) {
            switch (elems.get(i).getType()) {
                case Text:
                    TIMTextElem txtElem = (TIMTextElem) elems.get(i);
                    ssb.append(txtElem.getText());
                    break;
            }
        }
        return ssb;
    }

    /**
     * Package-private; read by isSelf only when role is 0.
     */
    boolean selfOverride;

    public void setSelfOverride(boolean selfOverride) {
        this.selfOverride = selfOverride;
    }

    public abstract void onItemClick();

    // 网络基础实现

    private NetworkManager networkRequest;
    /**
     * Created on the first request that has a retry policy; it is bound to that thread's Looper,
     * because the no-argument Handler constructor uses the current thread's.
     */
    private Handler handler;
    /**
     * Filled only alongside handler creation, so any tag found here implies handler is non-null.
     */
    private SparseArray<NetworkRequest> pendingRequests = null;
    /**
     * Holds the listener to reuse on a retry, keyed by the same tag as pendingRequests.
     */
    private SparseArray<NetworkListener> pendingCallbacks = new SparseArray<>();


    @Override
    public void onNetworkSuccess(int tag, Object result) {

    }

    @Override
    public void onNetworkError(int tag, ApiError error) {
        // Logs the exception message separately when there is one; otherwise logs a single line.
        Exception e = error.getException();
        if (e != null) {
            LogUtil.logErrorTag(logTag, "onNetworkError: id = " + tag);
            LogUtil.logErrorTag(logTag, "onNetworkError: e = " + e.getMessage());
            LogUtil.logErrorTag(logTag, "onNetworkError: msg = " + error.getMessage());
            LogUtil.logErrorTag(logTag, "onNetworkError: end=======================");
        } else {
            LogUtil.logErrorTag(logTag, "onNetworkError(): tag = [" + tag + "], error = [" + error.getMessage() + "]");
        }
    }

    @Override
    public void sendRequest(int tag, NetworkRequest req) {
        // Uses this object as the listener, so results come back to the onNetwork* methods here.
        sendRequestWithCallback(tag, req, this);
    }

    @Override
    public void onNetworkProgress(int tag, float progress, long total) {

    }

    @Override
    public void sendRequestWithCallback(int tag, NetworkRequest req, NetworkListener requestCallback) {
        // Only requests with a retry policy are remembered. Reusing a tag replaces the earlier
        // request and listener, and a retry re-enters this method, so the stored entries stay
        // current.
        if (req.getRetryPolicy() != null) {
            if (pendingRequests == null) {
                pendingRequests = new SparseArray<>();
            }
            pendingRequests.put(tag, req);
            pendingCallbacks.put(tag, requestCallback);

            if (handler == null) {
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // msg.what carries the tag that canRetry posted, which selects the stored
                        // request and listener to resend.
                        sendRequestWithCallback(msg.what, pendingRequests.get(msg.what), pendingCallbacks.get(msg.what));
                    }
                };
            }
        }
        // When offline, no request is made: onNetworkError on this object runs at once, even if a
        // different listener was passed.
        if (!MemoryUtil.isNetworkAvailable()) {
            onNetworkError(tag, new ApiError(AppUT.getContext().getString(R.string.toast_network_disconnect)));
        } else {
            if (networkRequest == null) {
                // One NetworkManager per message, created lazily and named after the runtime
                // subclass.
                networkRequest = new NetworkManager(getClass().getName(), this);
            }
            networkRequest.execute(tag, req, requestCallback);

        }
    }

    @Override
    public Object onNetworkResponse(int tag, ApiResponse apiResponse) throws JSONException {
        return null;
    }

    /**
     * 取消全部请求
     */
    @Override
    public void cancelAllNetworkReq() {
        // Besides cancelling in-flight requests, this drops every delayed retry still queued on
        // the handler.
        if (networkRequest != null) {
            networkRequest.cancelAll();
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }


    /**
     * 手动取消掉一个请求
     */
    @Override
    public void cancelNetworkReq(int tag) {
        // The queued retry for a tag is the message whose what equals the tag, so
        // removeMessages(tag) cancels exactly that retry.
        if (networkRequest != null) {
            networkRequest.cancel(tag);
        }
        if (handler != null)
            handler.removeMessages(tag);
    }

    /**
     * 是否进行重发操作
     *
     * @param tag 失败请求的tag
     */
    protected boolean canRetry(int tag) {

        // Returns false when nothing is stored under the tag. Otherwise the request's policy
        // decides: if it allows a retry, an empty message with what = tag is posted after
        // getDelay() and true is returned (e.g. tag 3, delay 2000 resends request 3 after 2000
        // ms); if not, the entry is dropped.
        if (pendingRequests == null) {
            pendingRequests = new SparseArray<>();
        }
        NetworkRequest request = pendingRequests.get(tag);
        if (request == null)
            return false;
        RetryPolicy retryPolicy = request.getRetryPolicy();
        if (retryPolicy.shouldRetry()) {
            handler.sendEmptyMessageDelayed(tag, retryPolicy.getDelay());
            return true;
        } else {
            pendingRequests.remove(tag);
            return false;
        }
    }
}
