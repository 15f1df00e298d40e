/*
 * Account record used by VideoBooking and VideoExpert, an Entity keyed by six plain fields, none
 * of which carries @Init.
 */
package lib.ut.model.VideoConsultation;

import lib.ys.model.Entity;

public class VideoExpertAccount extends Entity<VideoExpertAccount.VideoExpertAccountField> {

    public enum VideoExpertAccountField {
        uid,
        accountName,
        headerUrl,
        mobile,
        email,
        userName,
    }
}
