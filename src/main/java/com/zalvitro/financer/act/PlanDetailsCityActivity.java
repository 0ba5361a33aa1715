/*
 * Shows one city plan's details in a list whose header holds a swipeable pager. onCreate reads the
 * id, time and title extras and closes the screen when the id is 0. It then builds the toolbar
 * title from the month, inflates the header into the list and calls onRefresh to fetch the plan.
 * Each good response replaces the list rows with the plan items and rebuilds the pager's three
 * pages from the first two items. The pages are built through the shared bundles list and
 * bundlesVersion counter. Tapping a row opens a create page or a details page with request code
 * 1234. A matching result refetches and marks the data changed, so a back press passes 1234 to the
 * caller.
 */
package com.zalvitro.financer.act;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.api.model.PlanCityInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.custom.NumberTopProgressBar;
import com.zalvitro.financer.fragment.PlanDetailsCityHeaderFragment;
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
 * 城市规划详情
 */

public class PlanDetailsCityActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener{
    /**
     * Zero means no plan was passed, and onCreate then finishes before any view setup or network
     * call.
     */
    private int planId = 0;
    /**
     * Expected as "yyyy-MM". onCreate reads the month from it, and every row tap passes it on
     * unchanged to the next page.
     */
    private String time = "";
    private String title = "";

    // 子页面修改过数据, 返回时通知上一页
    private boolean dataChanged = false;

    // header
    private LinearLayout pagerView;
    /**
     * Set by createHeaderView, which must run before initViews dereferences it.
     */
    private ViewPager viewPager;

    /**
     * Holds the last response that passed the API error check. A failed or empty response leaves
     * it unchanged.
     */
    private PlanCityInfo planCityInfo;
    /**
     * Filled by updateBundles with one entry per pager page, in the order order, return, archive.
     * The pager adapter reads it directly for its count and page arguments.
     */
    private List<MyBundle> bundles;
    // 板块数据版本, 每次更新递增, 用于生成新的 Fragment
    private int bundlesVersion = 0;

    /**
     * Assigned by the generated binding when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.loading_view) protected RelativeLayout loadingView;
    @BindView(R.id.rv_list) protected RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout) protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Builds the header pages from bundles, and its item ids change whenever bundlesVersion is
     * bumped.
     */
    private PlanDetailsCityPagerAdapter pagerAdapter;
    /**
     * Renders one row per plan item and owns the header view that holds the pager.
     */
    private PlanBusinessAdapter businessAdapter;

    // 当前网络请求
    private retrofit2.Call call;

    /**
     * Both codes must be 1234: row taps start child pages with 1234, and a child reports a change
     * by setting 1234 as its result. Any other pair goes to the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1234 && resultCode == 1234) {
            onRefresh();
            dataChanged = true;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The 1234 result is set only if some child page reported a change while this screen was
        // open.
        if(dataChanged) setResult(1234);
        super.onBackPressed();
    }

    /**
     * Relies on createHeaderView having already filled pagerView and viewPager. It also creates
     * bundles, which must exist before the first response reaches updateBundles.
     */
    private void initViews() {
        bundles = new ArrayList<>();

        pagerAdapter = new PlanDetailsCityPagerAdapter(this, getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // With a limit of 3, all three pages stay attached once created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_margin));
        viewPager.addOnPageChangeListener(this);
        // Touches anywhere on the surrounding layout are passed to the pager, so a swipe outside
        // the pager's own bounds still moves it. Returning the pager's result marks the event as
        // consumed when the pager handles it.
        pagerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * 更新板块数据
     */
    private void updateBundles(PlanCityInfo planCityInfo) {
        // Precondition: the plan list has at least two items, since indexes 0 and 1 are read
        // directly. Old entries are cleared so the count stays at three.
        bundles.clear();

        PlanCityInfo.PlanCityItem item1 = planCityInfo.getList().get(0);
        PlanCityInfo.PlanCityItem item2 = planCityInfo.getList().get(1);

        // A carType of 1 on the first item swaps the pair, so the second item's counts go to num1
        // and the first item's counts go to num2. Otherwise the list order is kept. For example,
        // with a first item (carType 1, orderNum 5) and a second item (orderNum 8), bundle1 gets
        // num1 = 8 and num2 = 5.
        if(item1.getCarType() == 1) { // 第一个是二手车
            MyBundle bundle1 = new MyBundle();
            bundle1.setNum1(item2.getOrderNum());
            bundle1.setNum2(item1.getOrderNum());

            MyBundle bundle2 = new MyBundle();
            bundle2.setNum1(item2.getReturnNum());
            bundle2.setNum2(item1.getReturnNum());

            MyBundle bundle3 = new MyBundle();
            bundle3.setNum1(item2.getArchiveNum());
            bundle3.setNum2(item1.getArchiveNum());

            // The add order fixes the page order: order counts on page 0, return counts on page 1,
            // archive counts on page 2.
            bundles.add(bundle1);
            bundles.add(bundle2);
            bundles.add(bundle3);
        } else { // 新车在前
            MyBundle bundle1 = new MyBundle();
            bundle1.setNum1(item1.getOrderNum());
            bundle1.setNum2(item2.getOrderNum());

            MyBundle bundle2 = new MyBundle();
            bundle2.setNum1(item1.getReturnNum());
            bundle2.setNum2(item2.getReturnNum());

            MyBundle bundle3 = new MyBundle();
            bundle3.setNum1(item1.getArchiveNum());
            bundle3.setNum2(item2.getArchiveNum());

            bundles.add(bundle1);
            bundles.add(bundle2);
            bundles.add(bundle3);
        }

        // 更新数据
        bundlesVersion++;
        // The version is bumped before the notify so each page gets a new item id.
        // FragmentPagerAdapter looks up existing fragments by a tag built from that id. With an
        // unchanged id it would reattach the old fragment with stale numbers instead of calling
        // getItem.
        pagerAdapter.notifyDataSetChanged();
    }

    private View createHeaderView() {
        // Inflated with no parent, so the list adapter receives it as a header view.
        View headerView = getLayoutInflater().inflate(R.layout.header_plan_details_city, null);

        // Fills the fields that initViews and onPageScrolled use.
        pagerView = (LinearLayout) headerView.findViewById(R.id.pager_view);
        viewPager = (ViewPager) headerView.findViewById(R.id.view_pager);

        return headerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_details_city);
        // Fills the three @BindView fields through the generated binding class.
        unbinder = ButterKnife.bind(this);

        // 初始化
        if(getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if(bundle != null) {
                // Missing keys leave the defaults of 0 and empty strings.
                planId = bundle.getInt("id", 0);
                time = bundle.getString("time", "");
                title = bundle.getString("title", "");
            }
        }
        // 没有城市规划 id 则关闭页面
        if(planId == 0) {
            // The return skips all setup below, so no request is made for a plan with id 0.
            finish();
            return;
        }

        // 未传 time 默认使用当前时间, 格式为: yyyy-MM
        if(TextUtils.isEmpty(time)) {
            // Defaults to the current month in the same "yyyy-MM" shape that the month parsing
            // below expects.
            time = new SimpleDateFormat("yyyy-MM").format(new Date());
        }

        // 格式化月份
        String month = time.split("-")[1];
        // The text after the first "-" is taken as the month, so a time with no "-" would throw
        // here. Only a leading zero is stripped: "03" becomes "3", while "10" does not start with
        // "0" and stays as it is.
        if(month.startsWith("0")) {
            month = month.replace("0", "");
        }

        // 初始化 ToolBar & 标题
        initToolbar(this);
        // Combines the passed title and the month into one toolbar title string.
        showToolbarTitle(getString(R.string.title_plan_details_city, title, month));

        // 初始化 RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header is added before the adapter is attached. Inflating the header also sets
        // pagerView and viewPager for initViews.
        businessAdapter = new PlanBusinessAdapter();
        businessAdapter.addHeaderView(createHeaderView());
        mRecyclerView.setAdapter(businessAdapter);

        // SwipeRefreshLayout 初始化
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Must come after createHeaderView above, because it uses the pager fields set there.
        initViews();

        // 从网络拉城市规划信息
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Cancels the last request, whose onFailure then sees it as cancelled and leaves the views
        // alone.
        if(call != null) {
            call.cancel();
        }
        // 移除页面变更监听器
        if(viewPager != null) {
            // Removes this activity as a page-change listener.
            viewPager.removeOnPageChangeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws the container on every scroll step while the pager moves.
        if(pagerView != null) pagerView.invalidate();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called from onCreate, from a pull-to-refresh and after a changed child page. Each call
     * overwrites call, so onDestroy cancels only the latest request.
     */
    @Override
    public void onRefresh() {
        // 从网络拉数据
        call = FinanceApi.getPlanCities(this, planId, new Callback<PlanCityInfo>() {
            @Override
            public void onResponse(retrofit2.Call<PlanCityInfo> call, Response<PlanCityInfo> response) {
                // Retrofit gives a null body for a non-success HTTP reply. That case shows the
                // request error toast without touching the data.
                PlanCityInfo planCityInfo = response.body();
                if (planCityInfo != null) {
                    LogUtil.logKeyValue("getPlanCityInfo onResponse", planCityInfo.toString());
                    // Data is applied only when handleApiError returns true. Otherwise the
                    // previous list and pages stay on screen.
                    if(AppUtils.handleApiError(PlanDetailsCityActivity.this, "getPlanCityInfo", planCityInfo.getErrorCode(), planCityInfo.getErrorMsg(), planCityInfo.getRequestId())) {
                        // 刷新列表
                        PlanDetailsCityActivity.this.planCityInfo = planCityInfo;
                        // The pager and the list are both updated from the same response, the
                        // pager first.
                        updateBundles(PlanDetailsCityActivity.this.planCityInfo);
                        businessAdapter.setNewData(PlanDetailsCityActivity.this.planCityInfo.getList());
                    }
                } else {
                    Toast.makeText(PlanDetailsCityActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                // Runs for both a good and a null body, so the loading view and the refresh
                // spinner are always dismissed once a response arrives.
                loadingView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(retrofit2.Call<PlanCityInfo> call, Throwable t) {
                // A cancelled request, as from onDestroy, skips the toast and every view access.
                if(!call.isCanceled()) {
                    Toast.makeText(PlanDetailsCityActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 城市规划详情 Fragment 适配器
     */
    private class PlanDetailsCityPagerAdapter extends FragmentPagerAdapter {
        /**
         * Used as the context when the page fragments are created.
         */
        private Context context;

        public PlanDetailsCityPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns 0 until the first good response, then 3.
            return bundles.size();
        }

        @Override
        public Fragment getItem(int position) {
            final Fragment fragment;
            // The page's fragment arguments are its position, plus num1 as "newNum" and num2 as
            // "oldNum".
            MyBundle bundle = bundles.get(position);
            Bundle data = new Bundle();
            data.putInt("pos", position);
            data.putInt("newNum", bundle.getNum1());
            data.putInt("oldNum", bundle.getNum2());
            fragment = Fragment.instantiate(context, PlanDetailsCityHeaderFragment.class.getName(), data);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public long getItemId(int position) {
            // The version goes in the upper 32 bits and the position in the lower 32. For example,
            // version 2 and position 1 give 2 << 32 | 1 = 8589934593. Ids from one update
            // therefore never match those of another.
            return ((long) bundlesVersion << 32) | position;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged drop all pages and
            // rebuild them through getItemId and getItem.
            return POSITION_NONE;
        }
    }

    /**
     * 城市规划板块
     */
    public class PlanBusinessAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<PlanCityInfo.PlanCityItem> {
        public PlanBusinessAdapter() {
            // Starts with no data, and setNewData fills it after each good response.
            super(R.layout.item_plan_details_business_item, null);
        }

        /**
         * Sorts the varargs array and returns its last element. Java builds a new array for each
         * call, so the caller's values are unchanged. Every call here passes two or three values.
         */
        private int maxOf(int... args) {
            Arrays.sort(args);
            return args[args.length - 1];
        }

        /**
         * Sets each bar's width share through its layout weight, with a width of 0 so the weight
         * alone decides. The largest count gets 10, and any smaller count gets 5 + count / largest
         * * 5, which falls between 5 and 10. For example, counts 40, 20, 10 give weights 10, 7.5
         * and 6.25.
         */
        private void setBarWeights(PlanCityInfo.PlanCityItem item, NumberTopProgressBar orderBar, NumberTopProgressBar returnBar,
                                   NumberTopProgressBar archiveBar) {
            // 自适应长度
            int max = maxOf(item.getOrderNum(), item.getReturnNum(), item.getArchiveNum());
            // 如果全部相等, 三个 progress_weight 全 10
            if(max == item.getOrderNum() && max == item.getReturnNum() && max == item.getArchiveNum()) {
                // All equal, including all zero, takes this branch, so the later branches never
                // divide by a zero maximum.
                orderBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                returnBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                archiveBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
            } else if(max == item.getOrderNum() && max == item.getReturnNum()) { // 委托、归还相等,档案最少
                // Two counts share the maximum. For example, with counts 10, 10, 4 the archive bar
                // gets 5 + 4 / 10 / 2 * 10 = 7.
                float weight = (float) item.getArchiveNum() / (float) max / 2 * 10;
                orderBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                returnBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                archiveBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight));
            } else if(max == item.getOrderNum() && max == item.getArchiveNum()) { // 委托、档案相等,归还最少
                float weight = (float) item.getReturnNum() / (float) max / 2 * 10;
                orderBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                returnBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight));
                archiveBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
            } else if(max == item.getReturnNum() && max == item.getArchiveNum()) { // 归还、档案相等,委托最少
                float weight = (float) item.getOrderNum() / (float) max / 2 * 10;
                orderBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight));
                returnBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                archiveBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                // 委托最多
            } else if(max == item.getOrderNum()) {
                // Only the order count is the largest. The return and archive bars are scaled
                // against it, with the larger of the two sharing weight and the smaller getting
                // weight1.
                orderBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                // 另外两个中数值最大
                max = maxOf(item.getReturnNum(), item.getArchiveNum());
                // The three-value maxOf here recomputes the overall maximum, because max was just
                // reused for the largest of the remaining two counts.
                float weight = (float) max / (float) maxOf(item.getOrderNum(), item.getReturnNum(), item.getArchiveNum()) / 2 * 10;
                // 另外两个相等
                if(max == item.getReturnNum() && max == item.getArchiveNum()) {
                    returnBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight));
                    archiveBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight));
                } else if(max == item.getReturnNum()) { // 归还最大
                    // Return is the larger of the two, so archive gets its own smaller weight1.
                    // For example, with counts 40, 20, 10, weight1 = 10 / 40 / 2 * 10 = 1.25,
                    // which gives 6.25.
                    float weight1 = (float) item.getArchiveNum() / (float) maxOf(item.getOrderNum(), item.getReturnNum(), item.getArchiveNum()) / 2 * 10;
                    returnBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight));
                    archiveBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight1));
                } else if(max == item.getArchiveNum()) {
                    float weight1 = (float) item.getReturnNum() / (float) maxOf(item.getOrderNum(), item.getReturnNum(), item.getArchiveNum()) / 2 * 10;
                    returnBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight1));
                    archiveBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight));
                }
                // 归还最多
            } else if(max == item.getReturnNum()) {
                // Same scheme with the return count as the sole maximum, so the order and archive
                // bars are scaled against it.
                returnBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                // 另外两个中数值最大
                max = maxOf(item.getOrderNum(), item.getArchiveNum());
                float weight = (float) max / (float) maxOf(item.getOrderNum(), item.getReturnNum(), item.getArchiveNum()) / 2 * 10;
                // 另外两个相等
                if(max == item.getOrderNum() && max == item.getArchiveNum()) {
                    orderBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight));
                    archiveBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight));
                } else if(max == item.getOrderNum()) { // 委托最大
                    float weight1 = (float) item.getArchiveNum() / (float) maxOf(item.getOrderNum(), item.getReturnNum(), item.getArchiveNum()) / 2 * 10;
                    orderBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight));
                    archiveBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight1));
                } else if(max == item.getArchiveNum()) {
                    float weight1 = (float) item.getOrderNum() / (float) maxOf(item.getOrderNum(), item.getReturnNum(), item.getArchiveNum()) / 2 * 10;
                    orderBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight1));
                    archiveBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight));
                }
                // 档案最多
            } else if(max == item.getArchiveNum()) {
                // Same scheme with the archive count as the sole maximum, so the order and return
                // bars are scaled against it.
                archiveBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
                // 另外两个中数值最大
                max = maxOf(item.getOrderNum(), item.getReturnNum());
                float weight = (float) max / (float) maxOf(item.getOrderNum(), item.getReturnNum(), item.getArchiveNum()) / 2 * 10;
                // 另外两个相等
                if(max == item.getOrderNum() && max == item.getReturnNum()) {
                    orderBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight));
                    returnBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight));
                } else if(max == item.getOrderNum()) { // 委托最大
                    float weight1 = (float) item.getReturnNum() / (float) maxOf(item.getOrderNum(), item.getReturnNum(), item.getArchiveNum()) / 2 * 10;
                    orderBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight));
                    returnBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight1));
                } else if(max == item.getReturnNum()) {
                    float weight1 = (float) item.getOrderNum() / (float) maxOf(item.getOrderNum(), item.getReturnNum(), item.getArchiveNum()) / 2 * 10;
                    orderBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight1));
                    returnBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5 + weight));
                }
            }
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final PlanCityInfo.PlanCityItem item) {
            // The row's three bars are looked up here, in order, return, archive order.
            NumberTopProgressBar orderBar = (NumberTopProgressBar) helper.getView(R.id.progress_order);
            NumberTopProgressBar returnBar = (NumberTopProgressBar) helper.getView(R.id.progress_return);
            NumberTopProgressBar archiveBar = (NumberTopProgressBar) helper.getView(R.id.progress_archive);
            // Weights are reset on every bind, so a recycled row never keeps the widths of its
            // previous item.
            setBarWeights(item, orderBar, returnBar, archiveBar);

            // 如果非未编织状态
            if(item.getIsUnweave() == 1) {
                // 设置进度
                orderBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
                returnBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
                archiveBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
                // Rates are rounded to the nearest whole number, so 66.5 becomes 67.
                orderBar.setProgress((int) Math.round(item.getOrderRate()));
                returnBar.setProgress((int) Math.round(item.getReturnRate()));
                archiveBar.setProgress((int) Math.round(item.getArchiveRate()));
            } else {
                // 设置隐藏进度
                orderBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
                returnBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
                archiveBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
                // An isUnweave of anything but 1 zeroes the progress and hides the text. This also
                // clears values left over from a recycled row.
                orderBar.setProgress(0);
                returnBar.setProgress(0);
                archiveBar.setProgress(0);
            }

            // 三个 bar 的值不全是 0 时才可点击
            final boolean isClickable = !(item.getOrderNum() == 0 && item.getReturnNum() == 0 && item.getArchiveNum() == 0);

            // isClickable is final so the click listener below can use it. The unweave tag shows
            // only when isUnweave is 0 and at least one count is non-zero.
            helper.setText(R.id.text_car_type, item.getCarType() == 1 ? getString(R.string.text_plan_car_type_old) : getString(R.string.text_plan_car_type_new))
                    // 是否显示"未编织"
                    .setVisible(R.id.img_unweave_tag, item.getIsUnweave() == 0 && isClickable)
                    .setText(R.id.text_order_count, getString(R.string.text_analysis_order_num, item.getOrderNum()))
                    .setText(R.id.text_return_count, getString(R.string.text_analysis_order_num, item.getReturnNum()))
                    .setText(R.id.text_archive_count, getString(R.string.text_analysis_order_num, item.getArchiveNum()))
                    .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rows whose three counts are all zero keep a listener, but it does
                            // nothing.
                            if(!isClickable) return;
                            Intent intent;
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", item.getId());
                            bundle.putInt("carType", item.getCarType());
                            // Passes the screen's own month rather than a per-item value.
                            bundle.putString("time", time);
                            bundle.putString("title", item.getCarType() == 1 ? getString(R.string.text_old_car) : getString(R.string.text_new_car));
                            // 未编织状态跳转到编织页
                            if(item.getIsUnweave() == 0) {
                                // Without this permission, an unwoven row shows a toast and opens
                                // nothing.
                                if(AppUtils.isAllowed(getString(R.string.api_plan_createBusinessPlain))) {
                                    intent = new Intent(PlanDetailsCityActivity.this, PlanCreateBusinessActivity.class);
                                    bundle.putInt("orderNum", item.getOrderNum());
                                    bundle.putInt("returnNum", item.getReturnNum());
                                    bundle.putInt("archiveNum", item.getArchiveNum());
                                } else {
                                    Toast.makeText(PlanDetailsCityActivity.this, getString(R.string.error_city_plan_not_unweave), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else { // 进入详情
                                // A woven row goes to the details page with the finished counts
                                // instead of the plan counts.
                                intent = new Intent(PlanDetailsCityActivity.this, PlanDetailsBusinessActivity.class);
                                bundle.putInt("orderFinishNum", item.getOrderFinishNum());
                                bundle.putInt("returnFinishNum", item.getReturnFinishNum());
                                bundle.putInt("archiveFinishNum", item.getArchiveFinishNum());
                            }
                            intent.putExtras(bundle);
                            // Request code 1234 pairs with the check in onActivityResult.
                            startActivityForResult(intent, 1234);
                        }
                    });
        }

    }

}
