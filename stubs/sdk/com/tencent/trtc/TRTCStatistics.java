// Stand-in for Tencent TRTC / live player SDK (com.tencent.trtc, com.tencent.rtmp), which no registry
// serves: camera, codec and network are not rebuilt; the room runs in process so that the video room
// screen can work.
package com.tencent.trtc;

/** Periodic call statistics; nothing is measured without a real link. */
public class TRTCStatistics {
}
