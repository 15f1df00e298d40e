/*
 * Lists system messages under the chat_system title and sends a tap to one of three places,
 * depending on which fields the row carries. The base class marks the message read before this
 * routing runs.
 */
package lib.ut.im.activity.custom;

import lib.ut.im.R;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tencent.imsdk.TIMConversationType;

import lib.ut.activity.WebViewActivity;
import lib.ut.im.activity.ChatActivity;
import lib.ut.im.model.chat.ChatCustom;
import lib.ys.util.StringUtils;

public class ChatSystemActivity extends BaseChatCustomActivity {
  public static void start(Context context,String conversationId,TIMConversationType conversationType){
    context.startActivity(createIntent(context,conversationId,conversationType));
  }
  public static Intent createIntent(Context context,String conversationId,TIMConversationType conversationType){
    return new Intent(context,ChatSystemActivity.class).putExtra("id",conversationId).putExtra("mType",conversationType);
  }

  @Override
  public void initNavBar() {
    initBackBar();
    findTextView(R.string.chat_system);
  }

  @Override
  public void onItemClick(View v, int position) {
    // Checks run in order: att_id wins over contract_id, and url is used only when both are empty.
    // A row with none of the three does nothing beyond being marked read.
    super.onItemClick(v, position);
    ChatCustom data = getItem(position);
    if(! TextUtils.isEmpty(data.getString(ChatCustom.ChatCustomField.att_id))){
      // Sent as an implicit intent by action string. The row's att_id is passed under the
      // "demand_id" extra.
      Intent intent = new Intent("yt.co.app.app.publish_demand_detail");
      intent.putExtra("demand_id",data.getString(ChatCustom.ChatCustomField.att_id));
      startActivity(intent);
    }else if( ! StringUtils.isEmpty(data.getString(ChatCustom.ChatCustomField.contract_id))){
      String imId = data.getString(ChatCustom.ChatCustomField.im_id);
      // When im_id is empty the group id is built from demand_id. For example, demand_id "42"
      // gives "prd42".
      ChatActivity.start(this, TextUtils.isEmpty(imId) ? "prd" + data.getString(ChatCustom.ChatCustomField.demand_id) : imId, TIMConversationType.Group,0,data.getInt(ChatCustom.ChatCustomField.demand_id));
    }else {
      String url = data.getString(ChatCustom.ChatCustomField.url);
      if(StringUtils.isNotEmpty(url)){
        // The page opens with the row's title, and a url that is empty opens nothing.
        WebViewActivity.open(this,data.getString(ChatCustom.ChatCustomField.title),url,"60");
      }
    }
  }
}
