/*
 * Shows finance analysis pages in a swipeable pager whose tabs come from a string-array resource,
 * building an order or amount fragment for each tab by its id. Toolbar buttons open popup menus
 * that write the public static filters `cityId`, `timeRange` and `timeRangeTitle`. Each filter
 * change, and each page selection, calls `onPageSelected`, which finds the fragment now shown by
 * its pager tag and asks it to refresh its list. `onCreate` must set up `tabs` and bind the pager
 * before the adapter is attached, because `getCount` reads `tabs`. The activity is handed to the
 * fragments as their scroll listener, order listener or `Callback`, so header scrolling and
 * `call()` come back here.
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
import com.zalvitro.financer.fragment.AnalysisFinanceAmountFragment;
import com.zalvitro.financer.fragment.AnalysisFinanceOrderFragment;
import com.zalvitro.financer.realm.model.CityItem;
import com.zalvitro.financer.util.AppUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class AnalysisFinanceActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, HeaderScrollListener, Callback{

    /**
     * Parsed from `R.array.analysis_finance` in `onCreate`; its size is the page count, and each
     * entry's id picks the fragment class in `getItem`.
     */
    private List<MyBundle> tabs;

    /**
     * Stays 0 until a time popup item is chosen; the menu handler then stores 1 for today, 2 for
     * week and 3 for month. Being static, one value is shared by every instance of this activity.
     */
    public static int timeRange = 0;
    /**
     * Title of the chosen time menu item, or the "today" string when `call()` resets the range;
     * stays "" until either happens.
     */
    public static String timeRangeTitle = "";
    /**
     * A value of 0 matches the "all cities" popup item added with id 0; `onCreate` overwrites it
     * with the login's work city every time the screen is created.
     */
    public static int cityId = 0;
    @BindView(R.id.viewpager)
    protected HeaderScrollViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_finance);
        // Fills `viewPager` through the generated binding, so this must run before the pager is
        // used below; the returned unbinder is kept in the inherited field.
        unbinder = ButterKnife.bind(this);

        initToolbar(this);

        // Inflated without a parent; `initToolbar` wires its title, back, time and city views to
        // this activity and installs it as the custom action bar.
        View actionBarView = getLayoutInflater().inflate(R.layout.toolbar_analysis_finance, null);
        initToolbar(actionBarView);

        realm = Realm.getDefaultInstance();

        // Resets the shared city filter on each creation, so a city chosen on an earlier visit
        // does not carry over.
        cityId = AppUtils.getLoginInfo().getWorkCity();

        // Must come before the adapter is created, because the adapter's `getCount` and `getItem`
        // read `tabs`.
        tabs = AppUtils.parseBundles(getResources().getStringArray(R.array.analysis_finance));

        FinancePagerAdapter adapter = new FinancePagerAdapter(this, getSupportFragmentManager());
        // Keeps pages within two of the current one instantiated, so neighbouring fragments stay
        // in the fragment manager under their tags.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // Registers this activity so a swipe to another page triggers the same refresh as a filter
        // change.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;

            case R.id.toolbar_city:
                // Cities are re-read from Realm on every click, so the menu lists whatever cities
                // are stored at that moment.
                RealmResults<CityItem> list = realm.where(CityItem.class).findAll();
                PopupMenu cityPopup = new PopupMenu(this, v);
                // Each menu item id doubles as the filter value: "all cities" uses 0, and each
                // city uses its own id, which `setCityFilter` receives directly.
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
                        // Any item other than the three known ids leaves the filters untouched,
                        // but the click is still reported as handled.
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
     * Stores the new city and refreshes only the page on screen; other pages keep their old lists
     * until they are selected.
     */
    private void setCityFilter(int id) {
        cityId = id;
        onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * For example, choosing "week" stores range 2 and that item's title, then refreshes the
     * current page.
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
        // Page 0 is cast to the order fragment; every other position is cast to the amount
        // fragment.
        if (position == 0) {
            // Rebuilds the tag `FragmentPagerAdapter` gives its fragments ("android:switcher:" +
            // pager id + ":" + index). It uses the pager's current item, so calls from the filter
            // setters refresh the page on screen.
            AnalysisFinanceOrderFragment fragment = (AnalysisFinanceOrderFragment)getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
            fragment.refreshCurrentList();
        } else {
            AnalysisFinanceAmountFragment fragment = (AnalysisFinanceAmountFragment)getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
            fragment.refreshCurrentList();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY) {

    }

    /**
     * Forwards the header offset reported by a fragment so the pager can move its shared header.
     */
    @Override
    public void onHeaderScrolled(int scrollY) {
        viewPager.setScrollHeader(scrollY);
    }

    /**
     * `ViewPager.setCurrentItem` reports a change of page through the listener, so switching tabs
     * this way also refreshes the new page.
     */
    public void setCurrentPage(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void call() {
        setTimeRange(1, getString(R.string.text_today));
    }

    /**
     * Looks up the title, back, time and city views in `v`, so the given view must contain all
     * four ids; all three buttons route to `onClick`.
     */
    private void initToolbar(View v) {
        titleView = (TextView)v.findViewById(R.id.toolbar_title);
        ImageView back = (ImageView)v.findViewById(R.id.toolbar_back);
        ImageView time = (ImageView)v.findViewById(R.id.toolbar_time);
        ImageView city = (ImageView)v.findViewById(R.id.toolbar_city);

        titleView.setText(R.string.title_analysis_finance);
        back.setOnClickListener(this);
        time.setOnClickListener(this);
        city.setOnClickListener(this);

        setCustomActionBarView(v);
    }

    /**
     * Inner (non-static) so that it can read `tabs` and pass the enclosing activity to each
     * fragment it builds.
     */
    public class FinancePagerAdapter extends FragmentPagerAdapter {

        private Context context;

        public FinancePagerAdapter(Context c, FragmentManager fm) {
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
            // Tab id 1 gives an order fragment, id 2 gives an amount fragment, and any other id
            // falls back to an order fragment. For example, ids [1, 2] give the order page at 0
            // and the amount page at 1.
            if (tabs.get(arg0).getId() == 1) {
                // `Fragment.instantiate` creates the fragment through its no-argument constructor
                // by class name, so the listeners are attached afterwards through setters.
                fragment = Fragment.instantiate(context, AnalysisFinanceOrderFragment.class.getName());
                ((AnalysisFinanceOrderFragment)fragment).setScrollListener(AnalysisFinanceActivity.this);
                ((AnalysisFinanceOrderFragment)fragment).setOrderListener(AnalysisFinanceActivity.this);
            } else if (tabs.get(arg0).getId() == 2) {
                fragment = Fragment.instantiate(context, AnalysisFinanceAmountFragment.class.getName());
                ((AnalysisFinanceAmountFragment)fragment).setCallback(AnalysisFinanceActivity.this);
            } else {
                fragment = Fragment.instantiate(context, AnalysisFinanceOrderFragment.class.getName());
                ((AnalysisFinanceOrderFragment)fragment).setScrollListener(AnalysisFinanceActivity.this);
                ((AnalysisFinanceOrderFragment)fragment).setOrderListener(AnalysisFinanceActivity.this);
            }
            return fragment;
        }
    }
}
