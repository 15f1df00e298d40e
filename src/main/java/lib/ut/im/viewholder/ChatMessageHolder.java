/*
 * Gives typed access to the views of one chat message row: name, time, two avatars, send progress,
 * error icon and content container. Each is found by id through findView and cast to its widget
 * type.
 */
package lib.ut.im.viewholder;

import lib.ut.im.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class ChatMessageHolder extends BaseViewHolder {

    public ChatMessageHolder(View convertView) {
        super(convertView);
    }

    public TextView getNameView() {
        return (TextView) findView(R.id.item_chat_tv_name);
    }

    public TextView getTimeView() {
        return (TextView) findView(R.id.item_chat_tv_time);
    }

    /**
     * The row holds two separate avatar views, one named for the other party and one for the
     * current user.
     */
    public NetworkImageView getAvatarOtherView() {
        return (NetworkImageView) findView(R.id.item_chat_iv_avatar_other);
    }

    public NetworkImageView getAvatarSelfView() {
        return (NetworkImageView) findView(R.id.item_chat_iv_avatar_self);
    }

    public ProgressBar getProgressView() {
        return (ProgressBar) findView(R.id.item_chat_pb);
    }

    public ImageView getErrorView() {
        return (ImageView) findView(R.id.item_chat_iv_error);
    }

    /**
     * Returns the LinearLayout that holds the message body; if the layout uses another container
     * type under this id, the cast throws a ClassCastException.
     */
    public LinearLayout getContentLayout() {
        return (LinearLayout) findView(R.id.item_chat_layout_content);
    }

}
