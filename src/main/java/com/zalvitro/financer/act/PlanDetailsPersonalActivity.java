/*
 * Shows one plan's personal performance: a header with a three-page pager that sums up finished
 * against planned counts for orders, returns and archives, above a list that gives each person
 * three weighted progress bars. onCreate reads the plan id, month and title from the intent,
 * builds the header and the pager, then calls onRefresh, which fetches the plan through
 * FinanceApi. A successful response fills the shared bundles list through bindSummary and hands
 * the item list to PlanDetailsAdapter. PlanPagerAdapter reads bundles directly, so bundles must be
 * refilled before notifyDataSetChanged, and the header views must exist before initViewPager runs.
 */
package com.zalvitro.financer.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.api.model.PlanPersonalInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.custom.NumberTopProgressBar;
import com.zalvitro.financer.fragment.PlanDetailsPersonalHeaderFragment;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own page-change and pull-to-refresh listener, and the first load also goes
 * through onRefresh.
 */
public class PlanDetailsPersonalActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.loading_view) protected RelativeLayout loadingView;
    @BindView(R.id.rv_list) protected RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout) protected SwipeRefreshLayout mSwipeRefreshLayout;
    private PlanDetailsAdapter detailsAdapter;

    /**
     * Zero means no plan, and onCreate finishes the activity when the intent gives no id or gives
     * zero.
     */
    private int planId = 0;
    /**
     * Expected as a year and a month joined by a dash; onCreate replaces an empty value with the
     * current month.
     */
    private String planTime = "";
    private String planTitle = "";
    private PlanPersonalInfo planPersonalInfo;
    /**
     * Holds the most recent call so that onDestroy can cancel it; each refresh replaces it.
     */
    private retrofit2.Call request;

    private LinearLayout pagerView;
    private ViewPager viewPager;
    private PlanPagerAdapter pagerAdapter;
    /**
     * Shared with PlanPagerAdapter: its size is the page count, and each entry feeds one header
     * fragment.
     */
    private List<MyBundle> bundles;
    private TextView planTaskText;

    /**
     * Needs viewPager and pagerView from createHeaderView, so it must run after the header is
     * inflated; bundles starts empty, which gives zero pages until the first response.
     */
    private void initViewPager() {
        bundles = new ArrayList<>();

        pagerAdapter = new PlanPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of three keeps every page alive whichever page is selected, so
        // swiping never recreates a fragment.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_margin));
        viewPager.addOnPageChangeListener(this);

        // Touches on the surrounding container are passed to the pager, so a swipe that starts
        // outside the pager's own bounds still turns pages.
        pagerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * 绑定计划摘要数据
     */
    private void bindSummary(PlanPersonalInfo planPersonalInfo) {
        // Cleared first so that a refresh replaces the three pages instead of appending three
        // more.
        bundles.clear();

        // Each bundle pairs a finished count (num1) with its planned count (num2); by insertion
        // order, page 0 is orders, page 1 returns and page 2 archives.
        MyBundle b1 = new MyBundle();
        b1.setNum1(planPersonalInfo.getOrderFinishNum());
        b1.setNum2(planPersonalInfo.getOrderNum());

        MyBundle b2 = new MyBundle();
        b2.setNum1(planPersonalInfo.getReturnFinishNum());
        b2.setNum2(planPersonalInfo.getReturnNum());

        MyBundle b3 = new MyBundle();
        b3.setNum1(planPersonalInfo.getArchiveFinishNum());
        b3.setNum2(planPersonalInfo.getArchiveNum());

        bundles.add(b1);
        bundles.add(b2);
        bundles.add(b3);

        // The overridden notifyDataSetChanged bumps the data version, which changes every page id,
        // so the pager rebuilds its fragments with the new counts.
        pagerAdapter.notifyDataSetChanged();
    }

    private View createHeaderView() {
        // Inflated without a parent because the list adapter adds it as a header; this method also
        // assigns the pager and task-text fields that later steps use.
        View headerView = getLayoutInflater().inflate(R.layout.header_plan_details_personal, null);
        pagerView = (LinearLayout) headerView.findViewById(R.id.pager_view);
        viewPager = (ViewPager) headerView.findViewById(R.id.view_pager);
        planTaskText = (TextView) headerView.findViewById(R.id.text_plan_task);
        return headerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plan_details_personal);
        unbinder = ButterKnife.bind(this);

        // Missing extras leave the defaults, and a default id of zero ends the activity below.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                planId = bundle.getInt("id", 0);
                planTime = bundle.getString("time", "");
                planTitle = bundle.getString("title", "");
            }
        }
        // Finishing and returning here skips all view setup and the network request.
        if (planId == 0) {
            finish();
            return;
        }

        if (TextUtils.isEmpty(planTime)) {
            planTime = new SimpleDateFormat("yyyy-MM").format(new Date());
        }
        // Month number without its leading zero
        String[] sTmp = planTime.split("-");
        // Requires planTime to contain a dash so that index 1 exists; the yyyy-MM default meets
        // this.
        String month = sTmp[1];
        // For example, a month part of 07 shows as 7 in the toolbar title.
        if (month.startsWith("0")) {
            month = month.replace("0", "");
        }

        initToolbar(this);
        showToolbarTitle(getString(R.string.title_plan_details_personal, planTitle, month));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailsAdapter = new PlanDetailsAdapter();
        // createHeaderView assigns pagerView, viewPager and planTaskText, so the planTaskText and
        // initViewPager steps below depend on this call.
        detailsAdapter.addHeaderView(createHeaderView());
        mRecyclerView.setAdapter(detailsAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        planTaskText.setText(getString(R.string.text_plan_task, planTitle));
        // Must follow createHeaderView, because it uses viewPager and pagerView, and must precede
        // onRefresh, because bindSummary uses bundles and pagerAdapter.
        initViewPager();

        // The first load takes the same path as a pull-to-refresh and leaves the loading view up
        // until a response or failure arrives.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // A cancelled Retrofit call reaches onFailure with isCanceled true, so the callback leaves
        // the views alone.
        if (request != null) request.cancel();
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws the pager's container on every scroll step while the pages move.
        if (pagerView != null) pagerView.invalidate();
    }

    @Override
    public void onPageSelected(int position) { }

    @Override
    public void onRefresh() {
        // 获取个人绩效详细数据
        request = FinanceApi.getPlanPersonal(this, planId, new Callback<PlanPersonalInfo>() {
            @Override
            public void onResponse(retrofit2.Call<PlanPersonalInfo> call, Response<PlanPersonalInfo> response) {
                // A null body leads only to a toast, and the data shown before stay on screen.
                PlanPersonalInfo data = response.body();
                if (data != null) {
                    LogUtil.logKeyValue("getPlanPersonalInfo onResponse", data.toString());
                    // The data are stored and bound only when handleApiError returns true;
                    // otherwise the screen keeps what it had.
                    if (AppUtils.handleApiError(PlanDetailsPersonalActivity.this, "getPlanPersonalInfo", data.getErrorCode(), data.getErrorMsg(), data.getRequestId())) {
                        planPersonalInfo = data;
                        bindSummary(planPersonalInfo);
                        // Replaces the rows below the header with the people in this response.
                        detailsAdapter.setNewData(planPersonalInfo.getList());
                    }
                } else {
                    Toast.makeText(PlanDetailsPersonalActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }

                // Runs for every response, including a null body or an API error, so the loading
                // view and the refresh indicator stop in each of these cases.
                loadingView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(retrofit2.Call<PlanPersonalInfo> call, Throwable t) {
                // When call.isCanceled() is true, no toast is shown and the loading state is left
                // unchanged.
                if (!call.isCanceled()) {
                    Toast.makeText(PlanDetailsPersonalActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Binds one row per person with three progress bars and three count texts; the header from
     * createHeaderView sits above the rows.
     */
    public class PlanDetailsAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<PlanPersonalInfo.PlanPersonalItem> {
        public PlanDetailsAdapter() {
            // Starts with no data; setNewData in onRefresh supplies the rows.
            super(R.layout.item_plan_details_other_item, null);
        }

        /**
         * Sorts the varargs array it receives and returns its last element, the largest; it needs
         * at least one value, and the callers pass two or three.
         */
        private int findMax(int... data){
            Arrays.sort(data);
            return data[data.length-1];
        }

        // Sizes the three bars by weight relative to the largest of the three counts
        private void applyBarWeights(PlanPersonalInfo.PlanPersonalItem item, NumberTopProgressBar progressOrder, NumberTopProgressBar progressReturn, NumberTopProgressBar progressArchive) {
            // Weights: a bar whose count equals the maximum gets 10, and any other bar gets 5 + 5
            // * count / max, so the weights fall between 5 and 10. Example: order 8, return 4,
            // archive 2 puts the maximum 8 on order only, giving order 10, return 5 + 2.5 = 7.5
            // and archive 5 + 1.25 = 6.25.
            int maxValue = findMax(item.getOrderNum(), item.getReturnNum(), item.getArchiveNum());
            // All three equal, which includes all three zero, is tested first; for counts that are
            // not negative, this is the only case where the maximum can be zero, so the later
            // divisions by maxValue never divide by zero.
            if (maxValue == item.getOrderNum() && maxValue == item.getReturnNum() && maxValue == item.getArchiveNum()) {
                progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));

            } else if (maxValue == item.getOrderNum() && maxValue == item.getReturnNum()) {
                float smallSetW = 10f * (((float) item.getArchiveNum()) / maxValue) / 2;

                progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + smallSetW));

            } else if (maxValue == item.getOrderNum() && maxValue == item.getArchiveNum()) {
                float smallSetW = 10f * (((float) item.getReturnNum()) / maxValue) / 2;

                progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + smallSetW));
                progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));

            } else if (maxValue == item.getReturnNum() && maxValue == item.getArchiveNum()) {
                float smallSetW = 10f * (((float) item.getOrderNum()) / maxValue) / 2;

                progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + smallSetW));
                progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));

            } else if (maxValue == item.getOrderNum()) {
                progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));

                // Example: order 6, return 3, archive 3 gives nextValue 3 and a weight of 5 + 2.5
                // = 7.5 for both smaller bars.
                int nextValue = findMax(item.getReturnNum(), item.getArchiveNum());
                float nextW = 10f * (((float) nextValue) / maxValue) / 2;

                if (nextValue == item.getReturnNum() && nextValue == item.getArchiveNum()) {
                    progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW));
                    progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW));

                } else if (nextValue == item.getReturnNum()) {
                    float nextW2 = 10f * (((float) item.getArchiveNum()) / maxValue) / 2;
                    progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW));
                    progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW2));

                } else if (nextValue == item.getArchiveNum()) {
                    float nextW2 = 10f * (((float) item.getReturnNum()) / maxValue) / 2;
                    progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW2));
                    progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW));
                }

            } else if (maxValue == item.getReturnNum()) {
                progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));

                int nextValue = findMax(item.getOrderNum(), item.getArchiveNum());
                float nextW = 10f * (((float) nextValue) / maxValue) / 2;

                if (nextValue == item.getOrderNum() && nextValue == item.getArchiveNum()) {
                    progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW));
                    progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW));

                } else if (nextValue == item.getOrderNum()) {
                    float nextW2 = 10f * (((float) item.getArchiveNum()) / maxValue) / 2;
                    progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW));
                    progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW2));

                } else if (nextValue == item.getArchiveNum()) {
                    float nextW2 = 10f * (((float) item.getOrderNum()) / maxValue) / 2;
                    progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW2));
                    progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW));
                }

            } else if (maxValue == item.getArchiveNum()) {
                progressArchive.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));

                int nextValue = findMax(item.getOrderNum(), item.getReturnNum());
                float nextW = 10f * (((float) nextValue) / maxValue) / 2;

                if (nextValue == item.getOrderNum() && nextValue == item.getReturnNum()) {
                    progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW));
                    progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW));

                } else if (nextValue == item.getOrderNum()) {
                    float nextW2 = 10f * (((float) item.getReturnNum()) / maxValue) / 2;
                    progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW));
                    progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW2));

                } else if (nextValue == item.getReturnNum()) {
                    float nextW2 = 10f * (((float) item.getOrderNum()) / maxValue) / 2;
                    progressOrder.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW2));
                    progressReturn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + nextW));
                }
            }
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, PlanPersonalInfo.PlanPersonalItem item) {
            NumberTopProgressBar progressOrder = (NumberTopProgressBar) helper.getView(R.id.progress_order);
            NumberTopProgressBar progressReturn = (NumberTopProgressBar) helper.getView(R.id.progress_return);
            NumberTopProgressBar progressArchive = (NumberTopProgressBar) helper.getView(R.id.progress_archive);

            applyBarWeights(item, progressOrder, progressReturn, progressArchive);

            // Rates are shown only when isUnweave is 1; any other value hides the text and empties
            // the bars whatever the rates are.
            if (item.getIsUnweave() == 1) {
                progressOrder.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
                progressReturn.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
                progressArchive.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);

                // Rates are rounded to the nearest whole number, so 66.5 shows as 67.
                progressOrder.setProgress((int) Math.round(item.getOrderRate()));
                progressReturn.setProgress((int) Math.round(item.getReturnRate()));
                progressArchive.setProgress((int) Math.round(item.getArchiveRate()));

            } else {
                progressOrder.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
                progressReturn.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
                progressArchive.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

                progressOrder.setProgress(0);
                progressReturn.setProgress(0);
                progressArchive.setProgress(0);
            }

            // False only when all three counts are zero.
            boolean showOrderTag = ((item.getOrderNum() == 0) && (item.getReturnNum() == 0) && (item.getArchiveNum() == 0)) ? false : true;

            // The confirm tag appears only on rows whose isUnweave is 0 and that have at least one
            // nonzero count.
            helper.setText(R.id.text_name, item.getName())
                    .setVisible(R.id.img_plan_confirm_tag, item.getIsUnweave() == 0 && showOrderTag)
                    .setText(R.id.text_order_count, getString(R.string.text_analysis_order_num, item.getOrderNum()))
                    .setText(R.id.text_return_count, getString(R.string.text_analysis_order_num, item.getReturnNum()))
                    .setText(R.id.text_archive_count, getString(R.string.text_analysis_order_num, item.getArchiveNum()));

            ((SimpleDraweeView) helper.getView(R.id.header_img)).setImageURI(item.getImageUrl());
        }
    }

    /**
     * Builds pages from bundles on demand; together with getItemId and getItemPosition, this makes
     * the pager recreate every page after a data change.
     */
    private class PlanPagerAdapter extends FragmentPagerAdapter {
        /**
         * Used only by Fragment.instantiate in getItem.
         */
        private Context context;

        public PlanPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Zero until the first successful response, so the pager starts with no pages.
            return bundles.size();
        }

        // Bumped on each data change so every page gets a new id and is created again from bundles.
        private long dataVersion = 0;

        @Override
        public void notifyDataSetChanged() {
            // Incremented before the superclass call so that the ids have already changed when the
            // pager asks for its items again.
            dataVersion++;
            super.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // The version fills the high 32 bits and the position the low bits, so version 2 at
            // position 1 gives 8589934593; FragmentPagerAdapter tags its fragments by this id, so
            // a new version finds no cached fragment and getItem is called again.
            return (dataVersion << 32) | position;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every existing page as gone, so notifyDataSetChanged removes the old
            // fragments instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // The position stays below bundles.size(), which getCount reports to the pager.
            MyBundle bundle = bundles.get(position);

            Bundle data = new Bundle();
            // The fragment receives its index and the finished and planned counts as arguments.
            data.putInt("pos", position);
            data.putInt("finishNum", bundle.getNum1());
            data.putInt("planNum", bundle.getNum2());

            return Fragment.instantiate(context, PlanDetailsPersonalHeaderFragment.class.getName(), data);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pages have no titles.
            return "";
        }
    }
}
