/*
 * Describes a video consultation expert as an Entity keyed by VideoExpertField; its account field
 * carries @Init with VideoExpertAccount.
 */
package lib.ut.model.VideoConsultation;

import lib.ys.model.Entity;
import lib.ys.model.annotation.Init;

public class VideoExpert extends Entity<VideoExpert.VideoExpertField> {

    public enum VideoExpertField {
        id,
        accountId,
        name,
        portrait,
        specialty,
        intro,
        authName,
        homePage,

        @Init(value = VideoExpertAccount.class)
        account,
    }

}
