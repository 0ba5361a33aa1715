/*
 * Hosts a tabbed pager of amount-ranking list pages, one per status entry parsed from a string
 * array, under a header that shows the time range and a total. Each list page reports its scroll
 * back through onScroll, and only the visible page's scroll moves the header. When the user swipes
 * or selects a page, the header's current bottom edge is pushed into the incoming list so its rows
 * line up. Selecting a page or calling refreshCurrentList reloads that page, and its result comes
 * back through onResult to update the header texts. The pager adapter keeps a position-to-page map
 * that the swipe handlers read.
 */
package com.zalvitro.financer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvitro.financer.R;
import com.zalvitro.financer.act.AnalysisFinanceActivity;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.custom.headerScroll.HeaderScrollListener;
import com.zalvitro.financer.callback.Callback;
import com.zalvitro.financer.util.AppUtils;

import java.util.List;

/**
 * Implements ScrollCallback so its list pages can report totals through onResult. It receives
 * page-change events because onActivityCreated registers it on the pager.
 */
public class AnalysisFinanceAmountFragment extends HeaderScrollFragment implements
        HeaderScrollFragment.ScrollCallback {

    @BindView(R.id.header)
    protected View headerView;
    @BindView(R.id.text_time)
    protected TextView textTime;
    @BindView(R.id.text_num)
    protected TextView textNum;
    @BindView(R.id.tabs)
    protected TabLayout tabLayout;
    @BindView(R.id.viewpager)
    protected ViewPager viewPager;

    /**
     * Tab definitions parsed in onActivityCreated; their order fixes each page's position, title
     * and the status id that page loads.
     */
    private List<MyBundle> statuses;
    private TabPagerAdapter pagerAdapter;

    private Callback callback;

    /**
     * Reloads the list on the current tab. The lookup relies on the tag that FragmentPagerAdapter
     * gives its pages, so the current page must already have been instantiated.
     */
    public void refreshCurrentList() {
        int current = viewPager.getCurrentItem();
        // FragmentPagerAdapter tags its pages as "android:switcher:<pager id>:<position>"
        String tag = "android:switcher:" + viewPager.getId() + ":" + current;
        AnalysisFinanceAmountListFragment fragment = (AnalysisFinanceAmountListFragment) getChildFragmentManager()
                .findFragmentByTag(tag);
        fragment.reload();
    }
    
    /**
     * Called by a list page after a replacing load. The header shows the activity's time-range
     * title, or an empty string in its place when there is none, and the formatted total, with
     * empty text shown as blank.
     */
    @Override
    public void onResult(int status, String text) {
        textTime.setText(getString(R.string.text_analysis_amount_total,
                TextUtils.isEmpty(AnalysisFinanceActivity.timeRangeTitle) ? "" : AnalysisFinanceActivity.timeRangeTitle));
        textNum.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /**
     * Moves the header only for the page currently shown, so scrolling in off-screen pages leaves
     * it alone. The translation is clamped by scrollOffset: with a 200 px header view and 48 px
     * tabs, scrollOffset is -248, so a scrollY of 300 gives -248 and the header never rises more
     * than 248 px. The listener still gets the unclamped scrollY.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount, int pageIndex) {
        if (viewPager.getCurrentItem() == pageIndex) {
            int scrollY = computeScrollY(view);
            headerView.setTranslationY(Math.max(-scrollY, scrollOffset));
            if (scrollListener != null) {
                scrollListener.onHeaderScrolled(scrollY);
            }

        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Bound to btn_left by the binding class; switches the host activity to page 0, but only while
     * attached to an AnalysisFinanceActivity.
     */
    @OnClick
    protected void btnLeft() {
        if (isAdded() && getActivity() instanceof AnalysisFinanceActivity)
            ((AnalysisFinanceActivity) getActivity()).setCurrentPage(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the adapter is set, because getCount, getItem and getPageTitle read
        // statuses.
        statuses = AppUtils.parseBundles(getResources().getStringArray(
                R.array.analysis_finance_amount));
        headerHeight = getResources().getDimensionPixelSize(R.dimen.header_layout_height_2);
        // Negative limit for the header's translation: the header view height plus the tabs
        // height.
        scrollOffset = -(getResources().getDimensionPixelSize(R.dimen.header_view_height) + getResources().getDimensionPixelSize(R.dimen.header_tabs_height));

        // Initial texts for today and a zero amount, shown until the first result arrives through
        // onResult.
        textTime.setText(getString(R.string.text_analysis_amount_total, getString(R.string.text_today)));
        textNum.setText(getString(R.string.text_analysis_amount_num, 0f));

        // A limit equal to the tab count keeps every page alive, so each position gets registered
        // in the adapter's map that valueAt reads below.
        viewPager.setOffscreenPageLimit(statuses.size());
        pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager());
        pagerAdapter.setScrollListener(this);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        // The fragment itself receives page events, for onPageScrolled and onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_analysis_finance_amount, container, false);
        // ButterKnife fills the @BindView fields here, so they are usable from onActivityCreated
        // on.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * During a swipe (posOffsetPixels > 0) this works out which neighbour is coming into view.
     * position is the left page of the visible pair, so if it lies before the current page the
     * user is dragging toward it; otherwise toward position + 1. For example, current 2 and
     * position 1 give page 1, while current 2 and position 2 give page 3.
     */
    @Override
    public void onPageScrolled(int position, float posOffset, int posOffsetPixels) {
        if (posOffsetPixels > 0) {
            int position2;
            SparseArrayCompat<HeaderScrollListener> fragments = pagerAdapter.getFragments();
            int currentPage = viewPager.getCurrentItem();
            if (position < currentPage) {
                position2 = position;
            } else {
                position2 = position + 1;
            }

            // valueAt indexes by sorted key; with keys 0..n-1 all present it is the page at that
            // position.
            HeaderScrollListener fragment = fragments.valueAt(position2);
            // Header bottom on screen plus 2 px: a height of 300 and a translation of -100 give
            // 202, which becomes the target list's offset for its first data row.
            int scrollY = (int) (headerView.getHeight() + headerView.getTranslationY() + 2);
            fragment.onHeaderScrolled(scrollY);
        }
    }

    /**
     * Aligns the newly selected list with the header, then reloads it through the pager tag
     * lookup, so each tab refetches whenever it is selected.
     */
    @Override
    public void onPageSelected(int position) {
        SparseArrayCompat<HeaderScrollListener> fragments = pagerAdapter.getFragments();
        HeaderScrollListener fragment = fragments.valueAt(position);
        int scrollY = (int) (headerView.getHeight() + headerView.getTranslationY() + 2);
        fragment.onHeaderScrolled(scrollY);

        int current = viewPager.getCurrentItem();
        String tag = "android:switcher:" + viewPager.getId() + ":" + current;
        AnalysisFinanceAmountListFragment frag = (AnalysisFinanceAmountListFragment) getChildFragmentManager()
                .findFragmentByTag(tag);
        frag.reload();
    }

    /**
     * Builds one list page per status and records each one by position in fragments, both when it
     * is created and when an existing one is reused, so the swipe handlers can reach it.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private SparseArrayCompat<HeaderScrollListener> fragments;

        private HeaderScrollListener scrollListener;
        private Context context;

        public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.context = context;
            this.fragments = new SparseArrayCompat<HeaderScrollListener>();
        }

        public SparseArrayCompat<HeaderScrollListener> getFragments() {
            return fragments;
        }

        public void setScrollListener(HeaderScrollListener scrollListener) {
            this.scrollListener = scrollListener;
        }

        @Override
        public int getCount() {
            return statuses.size();
        }

        /**
         * Passes the status id as the "status" argument, then wires the scroll listener, page
         * index and header callback before returning the page.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("status", statuses.get(position).getId());
            AnalysisFinanceAmountListFragment fragment = (AnalysisFinanceAmountListFragment) Fragment
                    .instantiate(context, AnalysisFinanceAmountListFragment.class.getName(),
                            bundle);
            fragments.put(position, fragment);
            if (scrollListener != null) {
                fragment.setScrollListener(scrollListener);
            }
            fragment.setPageIndex(position);
            fragment.setHeaderCallback(AnalysisFinanceAmountFragment.this);
            return fragment;
        }

        /**
         * The base class may return an existing fragment here without calling getItem, so the map
         * is updated on every call to point at the live instance.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            fragments.put(position, (HeaderScrollListener) item);
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return statuses.get(position).getName();
        }
    }
}
