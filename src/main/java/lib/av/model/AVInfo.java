package lib.av.model;

import lib.ys.model.Entity;

/**
 * One call: the own side, the other side, the room and, once it ended, its duration in seconds.
 * It travels to AVActivity in the Intent.
 */
public class AVInfo extends Entity<AVInfo.InfoKey> {

    public enum InfoKey {
        debug,
        user_id,
        user_name,
        other_id,
        other_name,
        other_avatar,
        other_user_type,
        room_id,
        duration,
    }
}
