/*
 * Routes the list adapter's getView to an abstract getItemView with the same arguments, so a
 * subclass recycles convertView and builds each card in one method.
 */
package com.zalvitro.financer.custom.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a FancyCoverFlow. Subclasses build each card in getItemView.
 */
public abstract class CoverFlowBaseAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup container);
}
