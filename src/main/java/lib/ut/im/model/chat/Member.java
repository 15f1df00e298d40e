package lib.ut.im.model.chat;

import lib.ys.model.Entity;

/**
 * One member of a group chat, as /api/message/group_memberlist lists it in "uids_info".
 */
public class Member extends Entity<Member.MemberField> {

    public enum MemberField {
        uid,
        user_name,
        header_url,
        user_type,
    }
}
