/*
 * Connects GalleryActivity's toolbar title and pager fields to views in the given source layout
 * and sends back-button clicks to btnBack. unbind undoes all of this, so the fields and listener
 * are null again afterwards.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.zalvitro.financer.R;

public class GalleryActivity_ViewBinding<T extends GalleryActivity> implements Unbinder {

	protected T target;

	private View backView;

	public GalleryActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerViewPager.class);

		backView = Utils.findRequiredView(source, R.id.toolbar_back, "method 'btnBack'");
		// ButterKnife's debouncing listener drops repeat clicks that come in quick succession, so
		// a fast double tap calls btnBack once.
		backView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.btnBack();
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// target is cleared at the end of the first unbind, so a second call throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.toolbarTitle = null;
		target.mRecyclerView = null;

		backView.setOnClickListener(null);
		backView = null;

		this.target = null;
	}
}
