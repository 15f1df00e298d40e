package lib.ut.im.model;

import lib.ys.model.Entity;

/**
 * The JSON held in a video room signal's content: the room to enter.
 */
public class SignalContent extends Entity<SignalContent.SignalContentField> {

    public enum SignalContentField {
        roomId,
    }
}
