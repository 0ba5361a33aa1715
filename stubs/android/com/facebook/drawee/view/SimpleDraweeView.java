// Stand-in for Fresco's SimpleDraweeView (com.facebook:fresco, not runnable on this host): an
// ImageView that shows the image of a file: URI and its placeholder otherwise (the layout's
// android:src, or a plain grey block).
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class SimpleDraweeView extends ImageView {
    private final GenericDraweeHierarchy hierarchy;
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The placeholder comes from android:src or a grey block, while Fresco reads its
        // fresco:placeholderImage attribute and sets no placeholder by default.
        Drawable placeholder = getDrawable() != null ? getDrawable() : new ColorDrawable(0xFFDDDDDD);
        hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(placeholder).build();
        setImageDrawable(placeholder);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.attach(hierarchy, getResources());
        } else {
            hierarchy.reset();
        }
        setImageDrawable(hierarchy.getTopLevelDrawable());
    }

    @Override
    public void setImageURI(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).build())
                .setOldController(controller)
                .build());
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString != null ? Uri.parse(uriString) : null);
    }
}
