// Stand-in for Fresco drawee (com.facebook.drawee): Fresco 1.13.0 is served, but its native image
// pipeline cannot load under Robolectric; here an ImageView decodes a file or http image in the
// background.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

/** What a drawee view should show: the image at a Uri. */
public class PipelineDraweeController {
    private final Uri uri;
    private final Object callerContext;

    PipelineDraweeController(Uri uri, Object callerContext) {
        this.uri = uri;
        this.callerContext = callerContext;
    }

    public Uri getUri() {
        return uri;
    }
}
