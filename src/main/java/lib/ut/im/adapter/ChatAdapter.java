package lib.ut.im.adapter;

import lib.ut.im.R;
import lib.ut.im.model.chat.msg.ChatMessage;
import lib.ut.im.model.chat.msg.SignalMessage;
import lib.ut.im.viewholder.ChatMessageHolder;
import lib.ys.adapter.AbstractAdapter;

/**
 * The messages of a chat: own messages on the self layout, the other side's on the other layout,
 * call records on the call layouts. Each message binds its own content (ChatMessage.bindView).
 */
public class ChatAdapter extends AbstractAdapter<ChatMessage, ChatMessageHolder> {

    private static final int TYPE_OTHER = 0;
    private static final int TYPE_SELF = 1;
    private static final int TYPE_AV_OTHER = 2;
    private static final int TYPE_AV_SELF = 3;

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage m = getItem(position);
        boolean self = m.isSelf();
        if (m instanceof SignalMessage) {
            return self ? TYPE_AV_SELF : TYPE_AV_OTHER;
        }
        return self ? TYPE_SELF : TYPE_OTHER;
    }

    /** One row layout for every kind: the message binds its own content view into the row. */
    @Override
    public int getItemLayoutId(int position) {
        return R.layout.chat_item_message;
    }

    @Override
    protected void bindViewHolder(int position, ChatMessageHolder holder, int viewType) {
    }

    /**
     * The avatars and the error mark (tap to resend) report their clicks to the adapter's
     * OnAdapterClickListener.
     */
    @Override
    protected void fillViewHolder(int position, ChatMessageHolder holder, int viewType) {
        getItem(position).bindView(holder);
        setOnViewClickListener(position, holder.getAvatarOtherView());
        setOnViewClickListener(position, holder.getAvatarSelfView());
        setOnViewClickListener(position, holder.getErrorView());
    }
}
