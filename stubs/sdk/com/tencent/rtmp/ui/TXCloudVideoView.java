// Stand-in for Tencent TRTC / live player SDK (com.tencent.trtc, com.tencent.rtmp), which no registry
// serves: camera, codec and network are not rebuilt; the room runs in process so that the video room
// screen can work.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a video stream is drawn into; here a plain FrameLayout. */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
