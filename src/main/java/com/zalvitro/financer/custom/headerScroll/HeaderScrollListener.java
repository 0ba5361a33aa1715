/*
 * A callback pair with no behaviour of its own: implementers get the four list scroll values
 * unchanged, plus the index of the page whose list scrolled.
 */
package com.zalvitro.financer.custom.headerScroll;

import android.widget.AbsListView;

/**
 * Links a list page with the header above its pager: a page reports its list scrolls, tagged
 * with its page index, and is told where the header now ends so it can line up with it.
 */
public interface HeaderScrollListener {

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pageIndex);

    void onHeaderScrolled(int scrollY);
}
