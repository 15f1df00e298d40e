/*
 * Loads every custom-element message of one IM conversation into a list screen and marks a message
 * read when its row is tapped. initData reads the "id" and "mType" intent extras and resolves the
 * conversation, so it must run before setViews starts the first load. Each loaded message is
 * scanned for custom elements, each parsed into a ChatCustom row that keeps its source message.
 * Subclasses supply the title bar and extend onItemClick to open whatever the tapped row points
 * to.
 */
package lib.ut.im.activity.custom;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

import lib.ut.AppUT;
import lib.ut.activity.base.BaseListActivity;
import lib.ut.activity.base.other.BaseMainCalcActivity;
import lib.ut.im.adapter.SystemMsgAdapter;
import lib.ut.im.model.chat.ChatCustom;
import lib.ut.stats.EventBus;
import lib.ut.stats.TrafficMonitor;
import lib.ys.LogUtil;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.interfaces.ListAdapterBase;

public abstract class BaseChatCustomActivity extends BaseListActivity<ChatCustom> {
  /**
   * Set once in initData from the intent extras and then used to look up the conversation.
   */
  private String conversationId;
  /**
   * Shared by loadMessages and onItemClick; it stays null until initData has run.
   */
  private TIMConversation conversation;
  private TIMConversationType conversationType;

  @Override
  public ListAdapterBase initAdapter() {
    return createAdapter();
  }

  @Override
  public AbstractAdapter createAdapter() {
    return new SystemMsgAdapter();
  }



  @Override
  public void initData() {
    // These keys must match the extras that the subclasses' createIntent methods put.
    conversationId = getIntent().getStringExtra("id");
    conversationType = (TIMConversationType) getIntent().getSerializableExtra("mType");
    conversation = TIMManager.getInstance().getConversation(conversationType,conversationId);
  }

  @Override
  public void setViews() {
    super.setViews();
    // A null message starts the fetch with no anchor message.
    loadMessages(null);
  }

  public void loadMessages(@Nullable TIMMessage message){
    // View state 1 is set before the request, 2 when the request fails and 0 after the rows are
    // added.
    setViewState(1);
    // Asks for up to 9999 messages in one call, so this screen does not page.
    conversation.getMessage(9999, message, new TIMValueCallBack<List<TIMMessage>>() {
      @Override
      public void onError(int code, String desc) {
        LogUtil.logErrorIfEnabledMsg(TAG,"get getMessage error" + desc);
        setViewState(2);
      }

      @Override
      public void onSuccess(List<TIMMessage> timMessages) {
        handleMessages(timMessages);
        setViewState(0);
      }
    });
  }

  /**
   * A message with several custom elements gives one row per element. Elements of other types, and
   * custom data that ChatCustom.parse turns into null, are skipped. Rows are appended and never
   * cleared here, and the list is refreshed once after the whole batch.
   */
  public void handleMessages(List<TIMMessage> messages){
    for(TIMMessage message : messages) {
      for (int i = 0; i < message.getElementCount(); ++i) {
        TIMElem elem = message.getElement(i);
        TIMElemType elemType = elem.getType();
        if (elemType == TIMElemType.Custom) {
          TIMCustomElem customEelem = (TIMCustomElem) elem;
          ChatCustom chatCustom = ChatCustom.parse(customEelem.getData());
          if (null != chatCustom) {
            chatCustom.setMessage(message);
            addItem(chatCustom);
          }
        }
      }
    }
    invalidate();
  }

  /**
   * Retry repeats the first load from no anchor message and reports that it handled the click.
   */
  @Override
  public boolean onRetryClick(){
    loadMessages(null);
    return true;
  }
  @Override
  public void onItemClick(View v, int position) {
    TIMMessage message = getItem(position).getMessage();
    // Already-read messages do nothing. For an unread one, the list refresh and the chat traffic
    // notification run at once and do not wait for the read callback, which only logs.
    if (!message.isRead()) {
      conversation.setReadMessage(message, new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
          Log.e(TAG, "setReadMessage failed, code: " +  code + "|desc: " + desc );
        }

        @Override
        public void onSuccess() {
          Log.d(TAG, "setReadMessage success!");
        }
      });
      invalidate();
      TrafficMonitor.getInstance().notifyListeners(TrafficMonitor.Channel2.chat);
    }
  }



  @Override
  public void finish(){
    super.finish();

    // Event 21 is posted only when the app channel is "customer" and BaseMainCalcActivity reports
    // it is not active.
    if(AppUT.getChannel().equals("customer") && ! BaseMainCalcActivity.isActive() ){
      Intent intent = new Intent();
      intent.setClassName(getPackageName(), "yt.co.app.activity.NewMainActivity");
      EventBus.getInstance().post(21, "msg");
    }
  }

}
