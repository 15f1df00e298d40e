/*
 * Gives typed access to a system notice row's title, time, content and badge views; each is found
 * by id through findView and cast. The badge id layout_badge is the same one
 * ChatConversationHolder uses, so both row layouts contain a view with that id.
 */
package lib.ut.im.viewholder;

import lib.ut.im.R;
import android.view.View;
import android.widget.TextView;

import lib.ut.view.BadgeView;
import lib.ys.adapter.BaseViewHolder;

public class ChatSystemHolder extends BaseViewHolder {

    public ChatSystemHolder(View convertView) {
        super(convertView);
    }

    public TextView getTitleView() {
        return (TextView) findView(R.id.chat_system_tv_title);
    }

    public TextView getTimeView() {
        return (TextView) findView(R.id.chat_system_tv_time);
    }

    public TextView getContentView() {
        return (TextView) findView(R.id.chat_system_tv_content);
    }

    public BadgeView getBadgeView() {
        return (BadgeView) findView(R.id.layout_badge);
    }

}
