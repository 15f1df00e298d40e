/*
 * Gives typed access to a member row's avatar image and name text; each is found by id through
 * findView and cast to its widget type.
 */
package lib.ut.im.viewholder;

import lib.ut.im.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

public class ChatMemberHolder extends BaseViewHolder {

    public ChatMemberHolder(View view) {
        super(view);
    }

    public NetworkImageView getAvatarView() {
        return (NetworkImageView) findView(R.id.member_iv_avatar);
    }

    public TextView getNameView() {
        return (TextView) findView(R.id.member_tv_name);
    }

}
