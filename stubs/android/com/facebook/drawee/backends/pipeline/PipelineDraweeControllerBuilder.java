// Stand-in for Fresco's PipelineDraweeControllerBuilder (com.facebook:fresco, not runnable on
// this host).
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private ImageRequest imageRequest;
    private DraweeController oldController;

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        imageRequest = request;
        return this;
    }

    public PipelineDraweeControllerBuilder setOldController(DraweeController controller) {
        oldController = controller;
        return this;
    }

    /** Reuses the old controller when there is one, pointing it at the new request. */
    public DraweeController build() {
        DraweeController controller = oldController != null ? oldController : new DraweeController();
        controller.setImageRequest(imageRequest);
        return controller;
    }
}
