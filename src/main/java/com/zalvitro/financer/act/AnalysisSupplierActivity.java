/*
 * Shows supplier analysis pages in a swipeable pager whose tabs come from a string-array resource.
 * Every tab, whatever its id, is an amount fragment. Toolbar popups write the public static
 * filters `cityId`, `timeRange` and `timeRangeTitle`, then call `onPageSelected`, which finds the
 * fragment now shown by its pager tag and asks it to refresh its page. Swiping to a page runs the
 * same refresh. `onCreate` binds the pager and parses `tabs` before attaching the adapter, whose
 * `getCount` reads `tabs`. The fragments report header scrolling back to this activity and may
 * call `call()` to reset the range to today.
 */
package com.zalvitro.financer.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.custom.headerScroll.HeaderScrollListener;
import com.zalvitro.financer.custom.headerScroll.HeaderScrollViewPager;
import com.zalvitro.financer.callback.Callback;
import com.zalvitro.financer.fragment.AnalysisSupplierAmountFragment;
import com.zalvitro.financer.realm.model.CityItem;
import com.zalvitro.financer.util.AppUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class AnalysisSupplierActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, HeaderScrollListener, Callback {

    /**
     * Parsed from `R.array.analysis_supplier`; its size is the page count.
     */
    private List<MyBundle> tabs;

    /**
     * Stays 0 until a time popup item is chosen; the menu handler then stores 1 for today, 2 for
     * week and 3 for month. Static, so shared by every instance of this activity.
     */
    public static int timeRange = 0;
    public static String timeRangeTitle = "";
    /**
     * Value 0 is the "all cities" item's id; `onCreate` replaces it with the login's work city on
     * every creation.
     */
    public static int cityId = 0;
    @BindView(R.id.viewpager)
    protected HeaderScrollViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_supplier);
        // Binds `viewPager` before any use of it below.
        unbinder = ButterKnife.bind(this);

        initToolbar(this);

        View actionBarView = getLayoutInflater().inflate(R.layout.toolbar_analysis_supplier, null);
        initToolbar(actionBarView);

        realm = Realm.getDefaultInstance();

        // Restarts the shared city filter from the user's work city each time the screen is
        // created.
        cityId = AppUtils.getLoginInfo().getWorkCity();

        // Parsed before the adapter exists, since the adapter counts and reads these entries.
        tabs = AppUtils.parseBundles(getResources().getStringArray(R.array.analysis_supplier));

        SupplierPagerAdapter adapter = new SupplierPagerAdapter(this, getSupportFragmentManager());
        // Keeps one page on each side of the current page instantiated.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;

            case R.id.toolbar_city:
                // Re-queried on each click, so cities stored since the last click appear in the
                // menu.
                RealmResults<CityItem> list = realm.where(CityItem.class).findAll();
                PopupMenu cityPopup = new PopupMenu(this, v);
                // Menu ids carry the filter value directly: 0 for "all cities", otherwise the
                // city's own id.
                cityPopup.getMenu().add(Menu.NONE, 0, Menu.NONE, getString(R.string.text_all_city));
                for (CityItem item : list) {
                    cityPopup.getMenu().add(Menu.NONE, item.getId(), Menu.NONE, item.getName());
                }
                cityPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        setCityFilter(item.getItemId());
                        return true;
                    }
                });
                cityPopup.show();
                break;

            case R.id.toolbar_time:
                PopupMenu popup = new PopupMenu(this, v);
                popup.getMenuInflater().inflate(R.menu.popup_menu_analysis_time, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Unknown item ids change nothing, but the click is still consumed.
                        switch (item.getItemId()) {
                            case R.id.time_today:
                                setTimeRange(1, item.getTitle().toString());
                                break;
                            case R.id.time_week:
                                setTimeRange(2, item.getTitle().toString());
                                break;
                            case R.id.time_month:
                                setTimeRange(3, item.getTitle().toString());
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
                break;
        }
    }

    /**
     * Refreshes only the visible page; other pages pick up the new city when they are selected.
     */
    private void setCityFilter(int id) {
        cityId = id;
        onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * For example, choosing "month" stores range 3 and that item's title before refreshing.
     */
    private void setTimeRange(int range, String title) {
        timeRange = range;
        timeRangeTitle = title;
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every page is an amount fragment, so a single cast covers all positions. The tag follows
        // `FragmentPagerAdapter`'s "android:switcher:" + pager id + ":" + index form, built from
        // the current item.
        AnalysisSupplierAmountFragment fragment = (AnalysisSupplierAmountFragment)getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
        fragment.refreshCurrentPage();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY) {

    }

    @Override
    public void onHeaderScrolled(int scrollY) {
        // Passes the fragment's header offset to the pager.
        viewPager.setScrollHeader(scrollY);
    }

    @Override
    public void call() {
        setTimeRange(1, getString(R.string.text_today));
    }

    /**
     * The given view must contain the title, back, time and city ids; the three buttons all route
     * to `onClick`.
     */
    private void initToolbar(View v) {
        titleView = (TextView)v.findViewById(R.id.toolbar_title);
        ImageView back = (ImageView)v.findViewById(R.id.toolbar_back);
        ImageView time = (ImageView)v.findViewById(R.id.toolbar_time);
        ImageView city = (ImageView)v.findViewById(R.id.toolbar_city);

        titleView.setText(R.string.title_analysis_supplier);
        back.setOnClickListener(this);
        time.setOnClickListener(this);
        city.setOnClickListener(this);

        setCustomActionBarView(v);
    }

    /**
     * Inner class so it can read `tabs` and hand the enclosing activity to each fragment.
     */
    public class SupplierPagerAdapter extends FragmentPagerAdapter {

        private Context context;

        public SupplierPagerAdapter(Context c, FragmentManager fm) {
            super(fm);
            context = c;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            Fragment fragment;
            // Both branches build the same fragment with the same scroll listener and callback, so
            // the tab id does not change the page type here.
            if (tabs.get(arg0).getId() == 1) {
                fragment = Fragment.instantiate(context, AnalysisSupplierAmountFragment.class.getName());
                ((AnalysisSupplierAmountFragment)fragment).setScrollListener(AnalysisSupplierActivity.this);
                ((AnalysisSupplierAmountFragment)fragment).setCallback(AnalysisSupplierActivity.this);
            } else {
                fragment = Fragment.instantiate(context, AnalysisSupplierAmountFragment.class.getName());
                ((AnalysisSupplierAmountFragment)fragment).setScrollListener(AnalysisSupplierActivity.this);
                ((AnalysisSupplierAmountFragment)fragment).setCallback(AnalysisSupplierActivity.this);
            }
            return fragment;
        }
    }
}
