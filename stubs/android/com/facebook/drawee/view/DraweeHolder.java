// Stand-in for Fresco's DraweeHolder (com.facebook:fresco, not runnable on this host): a hierarchy
// and controller for a view that is not a drawee view. The image loads while attached and is
// released on detach.
package com.facebook.drawee.view;

import android.content.Context;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

public class DraweeHolder {
    private final GenericDraweeHierarchy hierarchy;
    private final Context context;
    private DraweeController controller;
    private boolean attached;

    private DraweeHolder(GenericDraweeHierarchy hierarchy, Context context) {
        this.hierarchy = hierarchy;
        this.context = context;
    }

    public static DraweeHolder create(GenericDraweeHierarchy hierarchy, Context context) {
        return new DraweeHolder(hierarchy, context);
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        if (attached && controller != null) {
            controller.attach(hierarchy, context.getResources());
        }
    }

    public DraweeController getController() {
        return controller;
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public void onAttach() {
        attached = true;
        if (controller != null) {
            controller.attach(hierarchy, context.getResources());
        }
    }

    public void onDetach() {
        attached = false;
        hierarchy.reset();
    }
}
