/*
 * Lists notification messages under the chat_notify title. A tapped row is first marked read by
 * the base class, then opens the group chat that the row names.
 */
package lib.ut.im.activity.custom;

import lib.ut.im.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.imsdk.TIMConversationType;

import lib.ut.im.activity.ChatActivity;
import lib.ut.im.model.chat.ChatCustom;
import lib.ut.model.Profile;

public class ChatNotifyActivity extends BaseChatCustomActivity {
  /**
   * Builds the intent with the same "id" and "mType" extras that BaseChatCustomActivity.initData
   * reads.
   */
  public static void start(Context context,String conversationId,TIMConversationType conversationType){
    context.startActivity(createIntent(context,conversationId,conversationType));
  }
  public static Intent createIntent(Context context,String conversationId,TIMConversationType conversationType){
    return new Intent(context,ChatNotifyActivity.class).putExtra("id",conversationId).putExtra("mType",conversationType);
  }
  @Override
  public void initNavBar() {
    initBackBar();
    findTextView(R.string.chat_notify);
  }
  @Override
  public void onItemClick(View v, int position) {
    // The super call comes first, so the read state is updated before the chat opens.
    super.onItemClick(v, position);
    ChatCustom data = getItem(position);
    ChatActivity.start(this,data.getString(ChatCustom.ChatCustomField.im_id), TIMConversationType.Group,0,data.getInt(ChatCustom.ChatCustomField.demand_id));
    // Event 9 is posted only for users whose type is 200.
    if(Profile.getInstance().getUserType()==200)
      postEvent(9);
  }
}
