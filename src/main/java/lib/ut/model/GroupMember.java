/*
 * Holds a group's name, number and type, with its members annotated as a list of Profile entities.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class GroupMember extends Entity<GroupMember.GroupMemberField> {

    public enum GroupMemberField {
        group_name,
        group_num,
        group_type,
        @lib.ys.model.annotation.EntityList(type = Profile.class) members
    }

}
