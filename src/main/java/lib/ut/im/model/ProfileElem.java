package lib.ut.im.model;

import lib.ys.model.Entity;
import lib.ys.model.annotation.Child;

/**
 * The profiles of the sender and the receiver that a chat message carries as the ext of a custom
 * element, so that the other side can show a name and an avatar.
 */
public class ProfileElem extends Entity<ProfileElem.ProfileElemField> {

    public enum ProfileElemField {
        @Child(ProfileUnit.class)
        sender_profile,
        @Child(ProfileUnit.class)
        receiver_profile,
    }
}
