/*
 * Binds CityManagerCheckActivity's tab and pager fields from the given root view, failing if
 * either view is missing or has the wrong type, and clears both fields again in unbind. A second
 * unbind throws IllegalStateException because target is already null.
 */
package com.zalvitro.financer.act;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class CityManagerCheckActivity_ViewBinding<T extends CityManagerCheckActivity> implements Unbinder {
    protected T target;

    public CityManagerCheckActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabLayout = null;
        target.viewPager = null;

        this.target = null;
    }
}
