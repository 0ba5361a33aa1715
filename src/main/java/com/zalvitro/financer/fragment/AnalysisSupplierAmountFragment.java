/*
 * Shows a header with a time label and a count above tabs and a pager. The pager holds one
 * AnalysisSupplierAmountListFragment per bundle parsed from the analysis_supplier_amount array.
 * Each page reports its count through onResult, which rewrites the header texts. List scrolling on
 * the visible page slides the header up, within a limit, and during swipes and selection the
 * incoming page is aligned to the header's visible height. Selecting a tab refreshes that page.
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

import com.zalvitro.financer.R;
import com.zalvitro.financer.act.AnalysisSupplierActivity;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.custom.headerScroll.HeaderScrollListener;
import com.zalvitro.financer.callback.Callback;
import com.zalvitro.financer.util.AppUtils;

import java.util.List;

public class AnalysisSupplierAmountFragment
    extends HeaderScrollFragment implements HeaderScrollFragment.ScrollCallback {
  @BindView(R.id.text_time)
  protected TextView textTime;
  @BindView(R.id.text_num)
  protected TextView textNum;
  @BindView(R.id.tabs)
  protected TabLayout tabLayout;
  @BindView(R.id.viewpager)
  protected ViewPager viewPager;
  @BindView(R.id.header)
  protected View headerView;

  /**
   * Gives the page count, each page's status id and tab title; the last bundle's id selects the
   * visit-total header text.
   */
  private List<MyBundle> bundles;

  private PagerAdapter pagerAdapter;

  private Callback callback;

  /**
   * The current page's fragment must already exist; if the tag finds nothing, refresh is called on
   * null.
   */
  public void refreshCurrentPage() {
    // tag under which FragmentPagerAdapter keeps the current page's fragment
    AnalysisSupplierAmountListFragment fragment = (AnalysisSupplierAmountListFragment)
        getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":"
            + viewPager.getCurrentItem());

    fragment.refresh();
  }

  @Override
  public void onResult(int id, String num) {
    // The last tab uses the visit-total format and all other tabs the supplier-total format, with
    // an empty or null time range title replaced by "".
    String text = (id == bundles.get(bundles.size() - 1).getId()) ?
        getString(R.string.text_analysis_supplier_visit_total,
            !TextUtils.isEmpty(AnalysisSupplierActivity.timeRangeTitle) ?
                AnalysisSupplierActivity.timeRangeTitle : "") :
        getString(R.string.text_analysis_supplier_total,
            !TextUtils.isEmpty(AnalysisSupplierActivity.timeRangeTitle) ?
                AnalysisSupplierActivity.timeRangeTitle : "");

    textTime.setText(text);
    textNum.setText(TextUtils.isEmpty(num) ? "" : num);
  }

  @Override
  public void onScroll(AbsListView view, int first, int visibleCount, int totalCount, int position) {
    // Only the visible page moves the header, so offscreen pages scrolling does not.
    if (viewPager.getCurrentItem() == position) {
      int scrollY = computeScrollY(view);
      // The header follows the list upward but stops at scrollOffset: with a header_view_height of
      // 120px, a scroll of 50 gives -50 and a scroll of 300 gives -120.
      headerView.setTranslationY(Math.max(-scrollY, scrollOffset));

      if (scrollListener != null) {
        scrollListener.onHeaderScrolled(scrollY);
      }
    }
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);


    bundles = AppUtils.parseBundles(getResources()
        .getStringArray(R.array.analysis_supplier_amount));

    headerHeight = getResources().getDimensionPixelSize(R.dimen.header_layout_height_1);
    // Negative, because it is the furthest upward translation allowed in onScroll.
    scrollOffset = -getResources().getDimensionPixelSize(R.dimen.header_view_height);

    textTime.setText(getString(R.string.text_analysis_supplier_total,getString(R.string.text_today)));
    textNum.setText(String.valueOf(0));
    // Keeps every page alive, so the fragments array holds all positions and the valueAt lookups
    // below find each page.
    viewPager.setOffscreenPageLimit(bundles.size());

    pagerAdapter = new PagerAdapter(getActivity(),getChildFragmentManager());
    // Every page's list scrolls are reported back to onScroll.
    pagerAdapter.setScrollListener(this);
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    viewPager.addOnPageChangeListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_analysis_supplier_amount,container,false);
    unbinder = ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // A positive offset means a swipe is under way, and the page about to come into view is
    // aligned. If position is below the current page, the user is dragging toward that page;
    // otherwise the target is position + 1. For example, with page 1 current, dragging to page 0
    // uses valueAt(0) and dragging to page 2 uses valueAt(2). valueAt matches the key because all
    // positions are present.
    if (positionOffsetPixels > 0) {
      int currentPage = viewPager.getCurrentItem();
      SparseArrayCompat<HeaderScrollListener> fragments = pagerAdapter.getFragments();

      HeaderScrollListener scrollListener;
      if (position < currentPage) {
        scrollListener = fragments.valueAt(position);
      } else {
        scrollListener = fragments.valueAt(position + 1);
      }

      // Passes the visible header height plus 2: a 300px header translated by -120 gives 182.
      scrollListener.onHeaderScrolled((int) (headerView.getHeight() + headerView.getTranslationY() + 2));
    }
  }

  @Override
  public void onPageSelected(int position) {
    // The newly selected page is aligned to the header and then reloaded, so a tab's data is
    // refreshed each time it is shown.
    HeaderScrollListener scrollListener = pagerAdapter.getFragments().valueAt(position);
    scrollListener.onHeaderScrolled((int) (headerView.getHeight() + headerView.getTranslationY() + 2));

    AnalysisSupplierAmountListFragment fragment = (AnalysisSupplierAmountListFragment)
        getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":"
            + viewPager.getCurrentItem());

    fragment.refresh();
  }

  private class PagerAdapter extends FragmentPagerAdapter {
    /**
     * Keyed by page position. It is filled in instantiateItem as well as getItem, because
     * FragmentPagerAdapter reuses fragments already in the manager without calling getItem.
     */
    private SparseArrayCompat<HeaderScrollListener> fragments;
    private HeaderScrollListener scrollListener;
    private Context context;

    public PagerAdapter(Context context, FragmentManager fm) {
      super(fm);

      this.context = context;
      this.fragments = new SparseArrayCompat<>();
    }

    public SparseArrayCompat<HeaderScrollListener> getFragments() {
      return fragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      AnalysisSupplierAmountListFragment fragment =
          (AnalysisSupplierAmountListFragment) super.instantiateItem(container, position);
      fragments.put(position, fragment);
      return fragment;
    }

    public void setScrollListener(HeaderScrollListener listener) {
      this.scrollListener = listener;
    }

    @Override
    public int getCount() {
      return bundles.size();
    }

    @Override
    public Fragment getItem(int position) {
      Bundle data = new Bundle();
      // The bundle id becomes the page's "status" argument, which onResult later compares against
      // the last bundle.
      data.putInt("status",bundles.get(position).getId());

      AnalysisSupplierAmountListFragment fragment = (AnalysisSupplierAmountListFragment)
          Fragment.instantiate(context,
          AnalysisSupplierAmountListFragment.class.getName(),data);

      fragments.put(position,fragment);

      if (scrollListener != null) {
        fragment.setScrollListener(scrollListener);
      }
      // Tags this page's scroll events so onScroll can compare them with the current item.
      fragment.setPageIndex(position);
      fragment.setCountUpdater(AnalysisSupplierAmountFragment.this);

      // Only the first page gets the callback, so it runs once rather than once per tab.
      if (position == 0 && callback != null) {
        fragment.setListener(callback);
      }

      return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return bundles.get(position).getName();
    }
  }
}
