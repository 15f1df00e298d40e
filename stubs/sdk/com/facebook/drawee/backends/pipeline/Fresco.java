// Stand-in for Fresco drawee (com.facebook.drawee): Fresco 1.13.0 is served, but its native image
// pipeline cannot load under Robolectric; here an ImageView decodes a file or http image in the
// background.
package com.facebook.drawee.backends.pipeline;

/** Entry point of the drawee pipeline. */
public class Fresco {
    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
