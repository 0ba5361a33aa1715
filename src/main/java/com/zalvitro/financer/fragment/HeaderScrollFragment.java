/*
 * Abstract base for fragments that sit under a ViewPager and react to list and header scrolling;
 * every page-change, list-scroll and header-scroll callback is an empty hook here for subclasses
 * to override. Setters store a scroll listener and this fragment's page index for subclasses to
 * use. computeScrollY turns a list's first visible child into a pixel offset, using the shared
 * headerHeight.
 */
package com.zalvitro.financer.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;

import com.zalvitro.financer.base.BaseFragment;
import com.zalvitro.financer.custom.headerScroll.HeaderScrollListener;

/**
 * Tab与下面Fragment联动
 */
public abstract class HeaderScrollFragment extends BaseFragment implements ViewPager.OnPageChangeListener, HeaderScrollListener {

    protected int headerHeight;
    protected int scrollOffset;
    protected HeaderScrollListener scrollListener;
    protected int pageIndex;

    public interface ScrollCallback {
        void onResult(int code, String msg);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int position) {

    }

    @Override
    public void onHeaderScrolled(int code) {

    }

    public void setScrollListener(HeaderScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    // 按首个可见项估算列表滚动距离，越过第一项时加上头部高度
    protected int computeScrollY(AbsListView view) {
        int scollY = 0;
        View v = view.getChildAt(0);
        // An empty list has no child, so the offset stays 0.
        if (v != null) {
            int top = v.getTop();
            int firstVisiblePosition = view.getFirstVisiblePosition();
            // Example: first child top -30, first visible position 2, child height 100 and
            // headerHeight 200 give 30 + 200 + 200 = 430. Every row is assumed to be as tall as
            // the first visible one.
            scollY = -top + firstVisiblePosition * v.getHeight() + (firstVisiblePosition >= 1 ? headerHeight : 0);
        }
        return scollY;
    }
}
