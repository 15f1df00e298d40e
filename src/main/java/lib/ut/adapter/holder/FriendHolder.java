package lib.ut.adapter.holder;

import lib.ut.R;
import android.view.View;
import android.widget.TextView;

import lib.ys.adapter.BaseViewHolder;
import lib.ys.network.image.NetworkImageView;

/**
 * Exposes a friend row's name text and network picture by id. The casts need the layout to declare
 * a TextView and a NetworkImageView under those ids.
 */
public class FriendHolder extends BaseViewHolder {
    public FriendHolder(View parentView) {
        super(parentView);
    }

    public TextView getNameText() {
        return (TextView) findView(R.id.comm_friend_name);
    }

    public NetworkImageView getPicture() {
        return (NetworkImageView) findView(R.id.comm_friend_picture);
    }
}
