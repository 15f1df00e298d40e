package lib.ut.im.model.chat.msg;

import com.tencent.imsdk.TIMMessage;

/**
 * TIMMessage with a timestamp field that can be set locally. position starts at -1.
 */
public class TimestampedMessage extends TIMMessage {
    public long timestamp;

    int position = -1;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Stores the time (seconds) as the SDK message's own timestamp, the one timestamp() returns.
     */
    public void saveTimestamp(long timestamp) {
        super.setTimestamp(timestamp);
    }
}
