// Stand-in for Tencent TRTC / live player SDK (com.tencent.trtc, com.tencent.rtmp), which no registry
// serves: camera, codec and network are not rebuilt; the room runs in process so that the video room
// screen can work.
package com.tencent.rtmp;

import android.os.Bundle;

/** Events and network state of a live player. */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
