package lib.ut.im.model.chat;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONObject;

import lib.ut.im.R;
import lib.ut.im.model.ProfileElem;
import lib.ut.im.model.ProfileUnit;
import lib.ut.im.model.chat.msg.ChatMessage;
import lib.ut.im.model.chat.msg.MessageFactory;
import lib.ut.stats.TrafficMonitor;
import lib.ys.util.res.ResUtil;

/**
 * One row of the conversation list, made from the newest message of an IM conversation: the peer,
 * its name and avatar (from the profiles the message carries), the summary of the message and the
 * unread count, which TrafficMonitor adds up. Rows of the same peer are equal; newer rows sort
 * first.
 */
public class ChatConversation implements TrafficMonitor.Countable, Comparable<ChatConversation> {

    private final TIMConversation conversation;
    private final TIMMessage lastMessage;
    private String name;
    private String iconUrl;

    public ChatConversation(TIMMessage message) {
        lastMessage = message;
        conversation = message.getConversation();
        readProfile();
    }

    /**
     * The other side's name and avatar: the sender's profile in a received message, the receiver's
     * in an own one.
     */
    private void readProfile() {
        for (int i = lastMessage.getElementCount() - 1; i >= 0; i--) {
            TIMElem el = lastMessage.getElement(i);
            if (el instanceof TIMCustomElem && ((TIMCustomElem) el).getExt() != null) {
                try {
                    ProfileElem elem = new ProfileElem();
                    elem.parse(new JSONObject(new String(((TIMCustomElem) el).getExt(), "UTF-8")));
                    Object unit = elem.get(lastMessage.isSelf()
                            ? ProfileElem.ProfileElemField.receiver_profile
                            : ProfileElem.ProfileElemField.sender_profile);
                    if (unit instanceof ProfileUnit) {
                        name = ((ProfileUnit) unit).getString(ProfileUnit.ProfileUnitField.user_name);
                        iconUrl = ((ProfileUnit) unit).getString(ProfileUnit.ProfileUnitField.header_url);
                    }
                    return;
                } catch (Exception e) {
                    // no profile: the peer id stands for the name
                }
            }
        }
    }

    public String getPeerId() {
        return conversation.getPeer();
    }

    public String getIdentifier() {
        return getPeerId();
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    public TIMMessage getLastMessage() {
        return lastMessage;
    }

    public String getName() {
        String peer = getPeerId();
        if ("system_im_identifier".equals(peer)) {
            return ResUtil.getString(R.string.chat_system);
        }
        if ("service_im_identifier".equals(peer)) {
            return ResUtil.getString(R.string.chat_notify);
        }
        return name == null || name.isEmpty() ? peer : name;
    }

    public String getTitle() {
        return getName();
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * The summary of the newest message.
     */
    public String getDetail() {
        if (lastMessage.getElementCount() == 0) {
            return "";
        }
        ChatMessage m = MessageFactory.create(lastMessage);
        return m == null ? "" : m.getSummary();
    }

    /**
     * Seconds since the epoch of the newest message.
     */
    public long getTime() {
        return lastMessage.timestamp();
    }

    @Override
    public long getSize() {
        return conversation.getUnreadMessageNum();
    }

    @Override
    public int compareTo(ChatConversation o) {
        return Long.compare(o.getTime(), getTime());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChatConversation)) {
            return false;
        }
        ChatConversation c = (ChatConversation) o;
        return getType() == c.getType() && getPeerId().equals(c.getPeerId());
    }

    @Override
    public int hashCode() {
        return getPeerId().hashCode();
    }
}
