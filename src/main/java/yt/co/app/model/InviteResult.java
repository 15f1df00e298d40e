package yt.co.app.model;

import lib.ys.model.Entity;

/**
 * The answer of an invite: its error number and message.
 */
public class InviteResult extends Entity<InviteResult.InviteResultField> {

    public enum InviteResultField {
        errono,
        msg
    }

}
