package lib.ut.im.adapter;

import lib.ut.im.R;
import lib.ut.im.model.chat.ChatCustom;
import lib.ut.im.viewholder.ChatSystemHolder;
import lib.ut.ui.UiUtil;
import lib.ys.adapter.BaseItemAdapter;

/**
 * The rows of the system and notice lists: one custom message each, with its title, content and
 * time; the badge marks an unread one.
 */
public class SystemMsgAdapter extends BaseItemAdapter<ChatCustom, ChatSystemHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.chat_system_item;
    }

    @Override
    protected void bindItem(int position, ChatSystemHolder holder) {
        ChatCustom item = getItem(position);
        holder.getTitleView().setText(item.getString(ChatCustom.ChatCustomField.title));
        holder.getContentView().setText(item.getString(ChatCustom.ChatCustomField.content));
        if (item.getMessage() != null) {
            holder.getTimeView().setText(UiUtil.formatRelativeTime(item.getMessage().timestamp()));
            if (item.getMessage().isRead()) {
                holder.getBadgeView().hide();
            } else {
                holder.getBadgeView().setText("1");
                holder.getBadgeView().show();
            }
        } else {
            holder.getBadgeView().hide();
        }
    }
}
