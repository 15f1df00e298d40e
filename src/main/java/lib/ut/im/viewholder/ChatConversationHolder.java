/*
 * Gives typed access to the views of one conversation row: name, last content, time, icon, unread
 * badge and divider. Each getter looks up its view by id in the row's layout through findView and
 * casts it, so a layout whose view has a different type fails with a ClassCastException.
 */
package lib.ut.im.viewholder;

import lib.ut.im.R;
import android.view.View;
import android.widget.TextView;

import lib.ut.view.BadgeView;
import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class ChatConversationHolder extends BaseViewHolder {

    public ChatConversationHolder(View convertView) {
        super(convertView);
    }

    public TextView getNameView() {
        return (TextView) findView(R.id.chat_con_tv_name);
    }

    public TextView getContentView() {
        return (TextView) findView(R.id.chat_con_tv_content);
    }

    public TextView getTimeView() {
        return (TextView) findView(R.id.chat_con_tv_time);
    }

    public NetworkImageView getIconView() {
        return (NetworkImageView) findView(R.id.chat_con_iv_icon);
    }

    public BadgeView getBadgeView() {
        return (BadgeView) findView(R.id.layout_badge);
    }

    public View getDividerView() {
        return findView(R.id.chat_con_divider);
    }

}
