// Stand-in for Fresco drawee (com.facebook.drawee): Fresco 1.13.0 is served, but its native image
// pipeline cannot load under Robolectric; here an ImageView decodes a file or http image in the
// background.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

/** Builds a controller for one image. */
public class PipelineDraweeControllerBuilder {
    private Uri uri;
    private Object callerContext;

    PipelineDraweeControllerBuilder() {
    }

    /** A null or empty address gives a controller that shows nothing. */
    public PipelineDraweeControllerBuilder setUri(String uriString) {
        this.uri = uriString == null || uriString.length() == 0 ? null : Uri.parse(uriString);
        return this;
    }

    public PipelineDraweeControllerBuilder setCallerContext(Object callerContext) {
        this.callerContext = callerContext;
        return this;
    }

    public PipelineDraweeController build() {
        return new PipelineDraweeController(uri, callerContext);
    }
}
