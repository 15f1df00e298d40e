/*
 * Lists invite entries, showing each entry's user_name and mobile number in the holder's name and
 * phone text views.
 */
package yt.co.app.adapter;

import yt.co.app.R;
import yt.co.app.adapter.holder.InviteHolder;
import yt.co.app.model.Invite;
import yt.co.app.model.Invite.InviteField;
import lib.ys.adapter.BaseItemAdapter;

/**
 * 添加成员
 */
public class InviteAdapter extends BaseItemAdapter<Invite, InviteHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_invite;
    }

    @Override
    protected void bindItem(int position, InviteHolder holder) {
        Invite invite = getItem(position);
        holder.getNameText().setText(invite.getString(InviteField.user_name));
        holder.getTelText().setText(invite.getString(InviteField.mobile));
    }

}
