/*
 * Describes one video consultation booking as an Entity keyed by VideoBookingField. It holds plain
 * fields for both parties, the times and the meeting, plus nested account and expert entities and
 * a set of numeric status codes.
 */
package lib.ut.model.VideoConsultation;

import lib.ys.model.Entity;
import lib.ys.model.annotation.Init;

public class VideoBooking extends Entity<VideoBooking.VideoBookingField> {

    public enum VideoBookingField {
        id,
        fromId,
        toId,
        meetingDesc,
        startTime,
        endTime,
        meetingStatus,
        createAt,
        updateAt,
        meetingHome,
        videoUrl,
        extra,  // 扩展项
        evaluate,

        @Init(value = VideoExpertAccount.class)
        fromAccount,
        @Init(value = VideoExpertAccount.class)
        toAccount,
        @Init(value = VideoExpert.class)
        expert,
    }

    /**
     * Status holds the int constants 1 to 8 in declaration order; as an annotation type it only
     * groups them.
     */
    public @interface Status{
        int FIRST = 1;
        int SECOND = 2;
        int THIRD = 3;
        int FOURTH = 4;
        int FIFTH = 5;
        int SIXTH = 6;
        int SEVENTH = 7;
        int EIGHTH = 8;

    }
}
