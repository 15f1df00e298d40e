// Stand-in for Tencent TRTC / live player SDK (com.tencent.trtc, com.tencent.rtmp), which no registry
// serves: camera, codec and network are not rebuilt; the room runs in process so that the video room
// screen can work.
package com.tencent.trtc;

/** Constants and value types of the room API. */
public class TRTCCloudDef {
    public static final int TRTCRoleAnchor = 20;

    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_SUB = 2;

    /** What a user needs to enter a room. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String privateMapKey;
        public String businessInfo;
        public int role = TRTCRoleAnchor;
        public String userDefineRecordId = "";

        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId, String privateMapKey,
                String businessInfo) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.roomId = roomId;
            this.privateMapKey = privateMapKey;
            this.businessInfo = businessInfo;
        }
    }

    /** Speaking volume (0-100) of one user. */
    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }

    /** Network quality of one user. */
    public static class TRTCQuality {
        public String userId;
        public int quality;
    }
}
