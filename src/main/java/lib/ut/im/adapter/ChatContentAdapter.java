/*
 * Binds each ChatConversation to a row and loads the avatar with a default placeholder. It also
 * hides the divider under the last row only.
 */
package lib.ut.im.adapter;

import lib.ut.im.R;
import lib.ut.im.model.chat.ChatConversation;
import lib.ut.im.viewholder.ChatConversationHolder;
import lib.ut.ui.UiUtil;
import lib.ys.adapter.BaseItemAdapter;

/**
 * The rows of the conversation list: name, avatar, summary and time of the newest message, and the
 * unread count on the badge.
 */
public class ChatContentAdapter extends BaseItemAdapter<ChatConversation, ChatConversationHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.chat_conversation_item;
    }

    @Override
    protected void bindItem(int position, ChatConversationHolder holder) {
        ChatConversation item = getItem(position);
        holder.getNameView().setText(item.getName());
        holder.getContentView().setText(item.getDetail());
        holder.getTimeView().setText(UiUtil.formatRelativeTime(item.getTime()));
        holder.getIconView().url(item.getIconUrl()).placeHolder(R.mipmap.ic_avatar_def).load();
        // The badge caps at two digits: 5 shows "5", 150 shows "99+", and 0 or less hides the
        // badge.
        long unread = item.getSize();
        if (unread > 0) {
            holder.getBadgeView().setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.getBadgeView().show();
        } else {
            holder.getBadgeView().hide();
        }
        // Rows are reused, so the divider is set both ways; only the last row (position getCount()
        // - 1) loses it.
        if (position == getCount() - 1) {
            goneView(holder.getDividerView());
        } else {
            showView(holder.getDividerView());
        }
    }
}
