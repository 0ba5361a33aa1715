/*
 * Binds MapActivity's mapView to the view with id R.id.map and fails if that view is missing or
 * has the wrong type. unbind clears the field and throws IllegalStateException if it is called a
 * second time.
 */
package com.zalvitro.financer.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.zalvitro.financer.R;

public class MapActivity_ViewBinding<T extends MapActivity> implements Unbinder {

    protected T target;

    public MapActivity_ViewBinding(T target, View view) {
        this.target = target;
        target.mapView = Utils.findRequiredViewAsType(view, R.id.map, "field 'mapView'", MapView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mapView = null;
        this.target = null;
    }
}
