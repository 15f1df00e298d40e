package lib.ut.im.model;

import lib.ys.model.Entity;

/**
 * One side's profile in the ext of a chat message (see ProfileElem).
 */
public class ProfileUnit extends Entity<ProfileUnit.ProfileUnitField> {

    public enum ProfileUnitField {
        user_id,
        user_name,
        header_url,
        user_type,
    }
}
