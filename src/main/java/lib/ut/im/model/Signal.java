package lib.ut.im.model;

import lib.ys.model.Entity;

/**
 * The JSON payload of a call signal, carried in the data of a custom IM element (see
 * SignalMessage). live_type tells what it signals: 0 a call invite, 1 a cancelled call, 2 an ended
 * call, 101 and 102 the video room signals.
 */
public class Signal extends Entity<Signal.SignalField> {

    public enum SignalField {
        /**
         * 信令类型
         */
        live_type,
        /**
         * 1 视频, 其他 语音
         */
        video_type,
        /**
         * 发出时间(秒)
         */
        time_interval,
        /**
         * 通话时长 mm:ss
         */
        video_during,
        group_id,
        room_id,
        user_id,
        user_name,
        header_url,
        other_uid,
        other_user_type,
        other_name,
        other_url,
        /**
         * 视频房间信令内容(JSON, 见SignalContent)
         */
        content,
    }
}
