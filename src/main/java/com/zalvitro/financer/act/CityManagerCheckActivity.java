/*
 * Shows city-manager check lists as tabbed pages. onCreate reads the tab titles from a string
 * array, builds a CityManagerPagerAdapter over them and links the ViewPager to the TabLayout. Each
 * page is a CityManagerCheckListFragment whose "type" argument is its tab position. When request
 * 3234 comes back with result 3234, onActivityResult finds each page fragment that already exists
 * and asks it to refresh.
 */
package com.zalvitro.financer.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.fragment.CityManagerCheckListFragment;
import com.zalvitro.financer.util.AppUtils;

import java.util.List;

public class CityManagerCheckActivity extends BaseActivity {
    @BindView(R.id.tabs) protected TabLayout tabLayout;
    @BindView(R.id.viewpager) protected ViewPager viewPager;

    private CityManagerPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manager_check);
        // Binding has to follow setContentView so that the tabs and viewpager views exist; the
        // returned unbinder is stored in the inherited field.
        unbinder = ButterKnife.bind(this);
        initToolbar(this);
        showToolbarTitle(getString(R.string.title_city_manager_check));
        List<MyBundle> titlesList = AppUtils.parseBundles(getResources()
                .getStringArray(R.array.city_manage_check_tabs));
        pagerAdapter = new CityManagerPagerAdapter(this, getSupportFragmentManager(), titlesList);
        // Keeps up to two pages on each side of the current one attached, so more of them exist to
        // be found and refreshed in onActivityResult.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // a check was submitted: refresh every page that is already created
        if (requestCode == 3234 && resultCode == 3234)
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                // FragmentPagerAdapter tags its fragments as "android:switcher:" plus the pager id
                // and the item id, which by default is the position. Pages that were never created
                // therefore give null here and are skipped.
                CityManagerCheckListFragment fragment = (CityManagerCheckListFragment) getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
                if (fragment != null) fragment.onRefresh();
            }
        else super.onActivityResult(requestCode, resultCode, data);
    }

    private class CityManagerPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        private List<MyBundle> titles;

        public CityManagerPagerAdapter(Context context, FragmentManager fm, List<MyBundle> titles) {
            super(fm);
            this.context = context;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // The tab position becomes the list type, so the fragment for tab 0 gets type 0, the
            // fragment for tab 1 gets type 1, and so on.
            args.putInt("type", position);
            return Fragment.instantiate(context, CityManagerCheckListFragment.class.getName(), args);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position).getName();
        }
    }
}
