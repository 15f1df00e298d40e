/*
 * Binds each group Member's header_url and user_name to its row.
 */
package lib.ut.im.adapter;

import lib.ut.im.R;
import lib.ut.im.model.chat.Member;
import lib.ut.im.viewholder.ChatMemberHolder;
import lib.ys.adapter.BaseItemAdapter;

/**
 * The members of a group chat: avatar and name.
 */
public class GroupMemberAdapter extends BaseItemAdapter<Member, ChatMemberHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.chat_member_item;
    }

    @Override
    protected void bindItem(int position, ChatMemberHolder holder) {
        Member item = getItem(position);
        // The default avatar shows while the picture loads or when none is given.
        holder.getAvatarView().url(item.getString(Member.MemberField.header_url)).placeHolder(R.mipmap.ic_avatar_def).load();
        holder.getNameView().setText(item.getString(Member.MemberField.user_name));
    }
}
