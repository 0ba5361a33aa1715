/*
 * Shows one plan's progress as a list of departments below a swipeable header of three summary
 * pages (order, return, archive). onCreate reads the plan id, month and finished counts from the
 * intent, builds the RecyclerView with a header holding the ViewPager, then calls onRefresh, which
 * fetches PlanBusinessInfo through FinanceApi. An accepted response feeds showSummary, which
 * rebuilds summaryBundles for PlanDetailsPagerAdapter, and it also feeds the department items
 * drawn by PlanDetailsItemAdapter, whose bar widths scale with their counts. Request code 1234
 * links this screen with the department screen it opens: a 1234 result reloads data here and is
 * passed back to the caller on back press.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.api.model.PlanBusinessInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.custom.NumberTopProgressBar;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;
import com.zalvitro.financer.fragment.PlanDetailsBusinessHeaderFragment;

import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 计划详情-项目版
 */
public class PlanDetailsBusinessActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.loading_view)
    protected RelativeLayout loadingView;
    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds the most recent request so onDestroy can cancel it; each onRefresh replaces it.
     */
    private retrofit2.Call refreshCall;
    private PlanDetailsItemAdapter itemAdapter;
    private PlanDetailsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private LinearLayout pagerContainer;

    /**
     * Zero means no plan id was passed, and onCreate then finishes the activity.
     */
    private int planId = 0;
    private int carType = 0;
    /**
     * Expected as yyyy-MM; onCreate fills it with the current month when empty and forwards it to
     * the department screen.
     */
    private String planTime = "";
    private String planTitle = "";
    private PlanBusinessInfo planInfo;
    /**
     * Holds three entries once a response is shown, in page order order/return/archive: num1 is
     * the finished count taken from the intent and num2 the planned count from the response. It
     * stays empty until then, so the pager has no pages.
     */
    private List<MyBundle> summaryBundles;
    /**
     * Bumped on each accepted response so the pager builds its summary pages anew.
     */
    private int summaryVersion = 0;
    //汇总数据
    private int orderFinishNum = 0;
    private int returnFinishNum = 0;
    private int archiveFinishNum = 0;

    //flag
    private boolean refreshPending = false;

    /**
     * 滑动配置
     */
    private void initViewPager() {
        // The list must exist before the adapter is created, because getCount reads its size.
        summaryBundles = new ArrayList<>();
        pagerAdapter = new PlanDetailsPagerAdapter(this, getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // With three summary pages, this limit keeps all of them attached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_margin));
        viewPager.addOnPageChangeListener(this);
        // Touches that land in the container outside the pager's own bounds are forwarded to it,
        // so swipes there still move the pages.
        pagerContainer.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * Called only after an accepted response; it clears and rebuilds the three summary entries
     * rather than appending, so repeated refreshes keep exactly three pages.
     */
    private void showSummary(PlanBusinessInfo planInfo) {
        summaryBundles.clear();
        MyBundle orderBundle = new MyBundle(), returnBundle = new MyBundle(), archiveBundle = new MyBundle();
        orderBundle.setNum1(orderFinishNum);
        orderBundle.setNum2(planInfo.getOrderNum());
        returnBundle.setNum1(returnFinishNum);
        returnBundle.setNum2(planInfo.getReturnNum());
        archiveBundle.setNum1(archiveFinishNum);
        archiveBundle.setNum2(planInfo.getArchiveNum());
        summaryBundles.add(orderBundle);
        summaryBundles.add(returnBundle);
        summaryBundles.add(archiveBundle);

        // The version bump must come before the notify: getItemId then yields new ids, and
        // together with POSITION_NONE the pager drops its old fragments and asks getItem for ones
        // carrying the new numbers.
        summaryVersion++;
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return that has both request code 1234 and result 1234 triggers a reload; every
        // other pair goes to the base class.
        if (requestCode != 1234 ||
                resultCode != 1234) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // refreshPending records that data changed, so onBackPressed can report 1234 to this
            // screen's own caller.
            onRefresh();
            refreshPending = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Passes the change on, so a caller waiting on result 1234 can reload as well.
        if (refreshPending) setResult(1234);
        super.onBackPressed();
    }

    /**
     * 创建headerView
     */
    private View createHeaderView() {
        // Inflated without a parent because the item adapter attaches it as the list header; the
        // pager fields set here are needed by initViewPager, so this must run first.
        View mHeaderView = getLayoutInflater().inflate(R.layout.header_plan_details_business, null);
        pagerContainer = (LinearLayout) mHeaderView.findViewById(R.id.pager_view);
        viewPager = (ViewPager) mHeaderView.findViewById(R.id.view_pager);
        return mHeaderView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_details_business);

        unbinder = ButterKnife.bind(this);

        // Missing extras keep the defaults, so a launch without an id ends in finish below.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                planId = bundle.getInt("id", 0);
                carType = bundle.getInt("carType", 0);
                planTime = bundle.getString("time", "");
                planTitle = bundle.getString("title", "");
                orderFinishNum = bundle.getInt("orderFinishNum", 0);
                returnFinishNum = bundle.getInt("returnFinishNum", 0);
                archiveFinishNum = bundle.getInt("archiveFinishNum", 0);
            }
        }

        // Without a plan id there is nothing to load, so the activity closes before any view
        // setup.
        if (planId == 0) finish();
        else {
            // An empty time falls back to the current month as yyyy-MM. Only when the month part
            // after the first '-' starts with 0 are its zeros removed, so 2024-03 gives 3 and
            // 2024-10 keeps 10; a time without '-' makes the [1] index throw.
            if (TextUtils.isEmpty(planTime))
                planTime = new SimpleDateFormat("yyyy-MM").format(new Date());
            //month
            String monthStr = planTime.split("-")[1].startsWith("0")
                    ? planTime.split("-")[1].replace("0", "")
                    : planTime.split("-")[1];

            initToolbar(this);
            showToolbarTitle(getString(R.string.title_plan_details_business, planTitle, monthStr));

            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            itemAdapter = new PlanDetailsItemAdapter();
            // createHeaderView runs here, before initViewPager, which depends on the viewPager and
            // pagerContainer it assigns.
            itemAdapter.addHeaderView(createHeaderView());
            mRecyclerView.setAdapter(itemAdapter);

            mSwipeRefreshLayout.setOnRefreshListener(this);

            initViewPager();

            // The first load must come after initViewPager, since an accepted response calls
            // showSummary, which uses summaryBundles and pagerAdapter.
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit report onFailure with isCanceled true, which the callback
        // ignores, so no toast or view update follows the activity's end.
        if (refreshCall != null) refreshCall.cancel();
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws the whole container, not only the pager, on every scroll step while pages move.
        if (pagerContainer != null) pagerContainer.invalidate();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onRefresh() {
        // Serves both the first load and the swipe gesture; on any response, accepted or not, the
        // loading view is hidden and the spinner stopped.
        refreshCall = FinanceApi.getPlanBusiness(this, planId, new Callback<PlanBusinessInfo>() {
            @Override
            public void onResponse(retrofit2.Call<PlanBusinessInfo> call, Response<PlanBusinessInfo> response) {
                // A null body, as Retrofit gives for a non-2xx reply, only shows the request_error
                // toast.
                PlanBusinessInfo res = response.body();
                if (res != null) {
                    LogUtil.logKeyValue("getPlanBusinessInfo onResponse", res.toString());
                    // Data is applied only when handleApiError returns true; otherwise the
                    // previous summary and list stay on screen.
                    if (AppUtils.handleApiError(PlanDetailsBusinessActivity.this, "getPlanBusinessInfo", res.getErrorCode(), res.getErrorMsg(), res.getRequestId())) {
                        planInfo = res;
                        showSummary(planInfo);
                        itemAdapter.setNewData(planInfo.getList());
                    }
                } else Toast.makeText(PlanDetailsBusinessActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                loadingView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(retrofit2.Call<PlanBusinessInfo> call, Throwable t) {
                // When call.isCanceled() is true, nothing is shown and the loading view and spinner are
                // left as they are.
                if (!call.isCanceled()) {
                    Toast.makeText(PlanDetailsBusinessActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 部门列表
     */
    public class PlanDetailsItemAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<PlanBusinessInfo.PlanBusinessItem> {
        /**
         * Starts with no data; rows arrive through setNewData after each accepted response.
         */
        public PlanDetailsItemAdapter() {
            super(R.layout.item_plan_details_department_item, null);
        }

        /**
         * Sorts the varargs array in place and returns its last element; setBarWeights always
         * passes two or three values, so the array is never empty.
         */
        private int findMax(int... nums) {
            Arrays.sort(nums);
            return nums[nums.length - 1];
        }

        /**
         * 设置进度条宽度
         */
        private void setBarWeights(PlanBusinessInfo.PlanBusinessItem item, NumberTopProgressBar bar1, NumberTopProgressBar bar2, NumberTopProgressBar bar3) {
            // Each bar has width 0, so its weight sets its share of the row: the largest count
            // gets 10 and every other bar gets 5 + 5 * count / max, which ranges from half to the
            // full weight. For example, order 8, return 4, archive 2 gives order 10, return 5 +
            // 2.5 = 7.5 and archive 5 + 1.25 = 6.25.
            int maxValue = findMax(item.getOrderNum(), item.getReturnNum(), item.getArchiveNum());
            // All three equal, including all zero, gives equal weights and never divides by a zero
            // maximum.
            if (maxValue == item.getOrderNum() && maxValue == item.getReturnNum() && maxValue == item.getArchiveNum()) {
                bar1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10));
                bar2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10));
                bar3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10));
            } else if (maxValue == item.getOrderNum() && maxValue == item.getReturnNum()) {
                float weight3 = (item.getArchiveNum() / (float) maxValue / 2f) * 10;
                bar1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10));
                bar2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10));
                bar3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + weight3));
            } else if (maxValue == item.getOrderNum() && maxValue == item.getArchiveNum()) {
                float weight2 = (item.getReturnNum() / (float) maxValue / 2f) * 10;
                bar1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10));
                bar2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + weight2));
                bar3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10));
            } else if (maxValue == item.getReturnNum() && maxValue == item.getArchiveNum()) {
                float weight1 = (item.getOrderNum() / (float) maxValue / 2f) * 10;
                bar1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + weight1));
                bar2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10));
                bar3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10));
            } else if (maxValue == item.getOrderNum()) {
                bar1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10));
                int second = findMax(item.getReturnNum(), item.getArchiveNum());
                float otherWeight1 = (second / (float) maxValue / 2f) * 10;
                // A tie for second gives both bars the same weight.
                if (second == item.getReturnNum() && second == item.getArchiveNum()) {
                    bar2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight1));
                    bar3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight1));
                } else if (second == item.getReturnNum()) {
                    float otherWeight2 = (item.getArchiveNum() / (float) maxValue / 2f) * 10;
                    bar2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight1));
                    bar3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight2));
                } else if (second == item.getArchiveNum()) {
                    float otherWeight2 = (item.getReturnNum() / (float) maxValue / 2f) * 10;
                    bar2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight2));
                    bar3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight1));
                }
            } else if (maxValue == item.getReturnNum()) {
                bar2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10));
                int second = findMax(item.getOrderNum(), item.getArchiveNum());
                float otherWeight1 = (second / (float) maxValue / 2f) * 10;
                if (second == item.getOrderNum() && second == item.getArchiveNum()) {
                    bar1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight1));
                    bar3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight1));
                } else if (second == item.getOrderNum()) {
                    float otherWeight2 = (item.getArchiveNum() / (float) maxValue / 2f) * 10;
                    bar1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight1));
                    bar3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight2));
                } else if (second == item.getArchiveNum()) {
                    float otherWeight2 = (item.getOrderNum() / (float) maxValue / 2f) * 10;
                    bar1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight2));
                    bar3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight1));
                }
            } else if (maxValue == item.getArchiveNum()) {
                bar3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10));
                int second = findMax(item.getOrderNum(), item.getReturnNum());
                float otherWeight1 = (second / (float) maxValue / 2f) * 10;
                if (second == item.getOrderNum() && second == item.getReturnNum()) {
                    bar1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight1));
                    bar2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight1));
                } else if (second == item.getOrderNum()) {
                    float otherWeight2 = (item.getReturnNum() / (float) maxValue / 2f) * 10;
                    bar1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight1));
                    bar2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight2));
                } else if (second == item.getReturnNum()) {
                    float otherWeight2 = (item.getOrderNum() / (float) maxValue / 2f) * 10;
                    bar1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight2));
                    bar2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5 + otherWeight1));
                }
            }
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, final PlanBusinessInfo.PlanBusinessItem item) {
            final NumberTopProgressBar progress_order = (NumberTopProgressBar) holder.getView(R.id.progress_order);
            final NumberTopProgressBar progress_return = (NumberTopProgressBar) holder.getView(R.id.progress_return);
            final NumberTopProgressBar progress_archive = (NumberTopProgressBar) holder.getView(R.id.progress_archive);

            // Layout params are set on every bind because row views are recycled between items
            // with different counts.
            setBarWeights(item, progress_order, progress_return, progress_archive);

            // Only value 1 shows the rate text, with each rate rounded and cast to int for
            // setProgress; any other value hides the text and empties all three bars.
            if (item.getIsUnweave() == 1) {
                //已拆单
                progress_order.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
                progress_return.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
                progress_archive.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
                progress_order.setProgress((int) Math.round(item.getOrderRate()));
                progress_return.setProgress((int) Math.round(item.getReturnRate()));
                progress_archive.setProgress((int) Math.round(item.getArchiveRate()));
            } else {
                //未拆单
                progress_order.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
                progress_return.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
                progress_archive.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
                progress_order.setProgress(0);
                progress_return.setProgress(0);
                progress_archive.setProgress(0);
            }

            // A row whose three counts are all zero neither reacts to clicks nor shows the unweave
            // tag.
            final boolean clickable = !(0 == item.getOrderNum() && 0 == item.getReturnNum() && 0 == item.getArchiveNum());

            holder
                    .setText(R.id.text_department_name, item.getDepartmentName())
                    .setText(R.id.text_leader_name, !TextUtils.isEmpty(item.getLeaderName())
                            ? getString(R.string.text_plan_leader_name, item.getLeaderName())
                            : getString(R.string.text_plan_leader_name_empty))
                    .setVisible(R.id.img_unweave_tag, item.getIsUnweave() == 0 && clickable)
                    .setText(R.id.text_order_count, getString(R.string.text_analysis_order_num, item.getOrderNum()))
                    .setText(R.id.text_return_count, getString(R.string.text_analysis_order_num, item.getReturnNum()))
                    .setText(R.id.text_archive_count, getString(R.string.text_analysis_order_num, item.getArchiveNum()))
                    .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickable) {
                                // Rows with isUnweave 0 only show the
                                // error_department_plan_not_unweave toast; rows with any other
                                // value open the department screen for this department and month.
                                if (item.getIsUnweave() == 0) {
                                    Toast.makeText(PlanDetailsBusinessActivity.this, getString(R.string.error_department_plan_not_unweave), Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent(PlanDetailsBusinessActivity.this, PlanDetailsDepartmentActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("id", item.getId());
                                    bundle.putString("time", planTime);
                                    bundle.putString("title", item.getDepartmentName());
                                    intent.putExtras(bundle);
                                    // Request code 1234 lets onActivityResult reload this plan
                                    // when the department screen returns result 1234.
                                    startActivityForResult(intent, 1234);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Pages come from summaryBundles, which showSummary replaces; the adapter holds no page data
     * of its own.
     */
    private class PlanDetailsPagerAdapter extends FragmentPagerAdapter {
        private Context context;

        public PlanDetailsPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns 0 before the first accepted response and 3 after it.
            return summaryBundles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment receives its position and the finished and planned counts as
            // arguments.
            MyBundle bundle = summaryBundles.get(position);
            Bundle args = new Bundle();
            args.putInt("pos", position);
            args.putInt("finishNum", bundle.getNum1());
            args.putInt("planNum", bundle.getNum2());
            return Fragment.instantiate(context, PlanDetailsBusinessHeaderFragment.class.getName(), args);
        }

        /**
         * Example: with summaryVersion 2, page 1 has id (2 << 32) | 1 = 8589934593.
         * FragmentPagerAdapter tags its fragments by this id, so an id it has not seen makes it
         * create a fresh fragment.
         */
        @Override
        public long getItemId(int position) {
            // Changes with each response, so cached pages are not reused and getItem runs again.
            return ((long) summaryVersion << 32) | position;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged remove all current pages
            // and rebuild them.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return "";
        }
    }
}
