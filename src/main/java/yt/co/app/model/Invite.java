package yt.co.app.model;

import lib.ys.model.Entity;

/**
 * A user invited by the current user.
 */
public class Invite extends Entity<Invite.InviteField> {

    public enum InviteField {
        user_name,
        mobile
    }

}
