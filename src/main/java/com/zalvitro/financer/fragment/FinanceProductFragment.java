/*
 * Shows finance products stored in Realm as a list. Users can sort them by apply count or pass
 * rate, filter them by car type from a slide-down menu, and filter by downpayment, loan range and
 * city from a right-side drawer. Every sort or filter change runs buildLoanQuery (when pageType is
 * 1) or buildFilterQuery, stores the result in the results field and hands it to productAdapter.
 * Drawer choices stay in their adapters and views until Finish copies them into the filter fields.
 * onRefresh pulls product changes since a stored timestamp, then calls syncProductCounts to
 * refresh apply counts and pass rates.
 */
package com.zalvitro.financer.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.ProductDetailsActivity;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.CustomProductInfo;
import com.zalvitro.financer.api.model.DownpaymentInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.api.model.ProductCountInfo;
import com.zalvitro.financer.base.BaseFragment;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.realm.SupplierDetailsMapper;
import com.zalvitro.financer.realm.model.CityItem;
import com.zalvitro.financer.realm.model.CustomProductItem;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

/**
 * Lifecycle order matters here. onCreateView binds the views and opens the realm field.
 * onActivityCreated reads the arguments, builds the first query and only then creates
 * ProductAdapter, then starts onRefresh. onDestroyView detaches the adapter's Realm listener
 * before the base class tears down.
 */
public class FinanceProductFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.empty_view)
    protected View emptyView;
    @BindView(R.id.manager_message)
    protected TextView managerMessage;
    @BindView(R.id.text_menu_type)
    protected TextView textType;
    @BindView(R.id.text_menu_apply)
    protected TextView textApply;
    @BindView(R.id.text_menu_pass)
    protected TextView textPass;
    @BindView(R.id.view_type)
    protected View viewType;
    @BindView(R.id.type_recycler)
    protected RecyclerView typeRecycler;
    @BindView(R.id.menu_type)
    protected LinearLayout menuType;
    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;
    @BindView(R.id.product_loan_range_view)
    protected LinearLayout productLoanRangeView;
    @BindView(R.id.list_loading)
    protected View loadingView;
    @BindView(R.id.fab_shadow)
    protected View fabShadow;
    @BindView(R.id.downpayment_recycler)
    protected RecyclerView downpaymentRecycler;
    @BindView(R.id.money_recycler)
    protected RecyclerView moneyRecycler;
    @BindView(R.id.city_recycler)
    protected RecyclerView cityRecycler;
    @BindView(R.id.product_city_view)
    protected LinearLayout productCityView;
    @BindView(R.id.range_1)
    protected TextView textRange_1;
    @BindView(R.id.range_1_clear)
    protected ImageView clearRange_1;
    @BindView(R.id.range_2)
    protected TextView textRange_2;
    @BindView(R.id.range_2_clear)
    protected ImageView clearRange_2;
    @BindView(R.id.range_3)
    protected TextView textRange_3;
    @BindView(R.id.range_3_clear)
    protected ImageView clearRange_3;
    @BindView(R.id.range_4)
    protected TextView textRange_4;
    @BindView(R.id.range_4_clear)
    protected ImageView clearRange_4;
    @BindView(R.id.text_menu_filter)
    protected TextView textFilter;
    @BindView(R.id.manager_add)
    protected View managerAdd;
    @BindView(R.id.list_recycler)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.list_refresh)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * All five adapters are created in onActivityCreated, and only in the branch where the
     * product-list permission is granted. The click handlers and filter methods call them
     * directly.
     */
    private ProductAdapter productAdapter;
    private ProductTypeAdapter productTypeAdapter;
    private DownpaymentAdapter downpaymentAdapter;
    private MoneyAdapter moneyAdapter;
    private CityAdapter cityAdapter;

    /**
     * The live query currently shown in the list. Each buildLoanQuery or buildFilterQuery call
     * replaces it, and callers then pass it to productAdapter.setNewData.
     */
    private RealmResults<CustomProductItem> results;

    /**
     * Kept as a field so scrollToProduct can use scrollToPositionWithOffset, which the plain
     * RecyclerView scroll methods do not offer.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Read from the "type" argument. Value 1 switches to loan-selection mode: the type menu and
     * loan range section are hidden, queries go through buildLoanQuery, and tapping a product
     * returns it to the calling activity instead of opening details.
     */
    private int pageType;
    /**
     * Set from the finance-create permission. It is passed both as isSeller to buildFilterQuery
     * and as showFavorite to ProductAdapter, so it controls favorite-first sorting and the
     * favorite icon together.
     */
    private boolean canCreate;
    /**
     * Roles 7 and 8 see the city section in the drawer and start with cityId reset to 0.
     */
    private int userRole;

    /**
     * True sorts by applyCount, false by passRate, both descending. Only the two sort menu
     * handlers change it, and each rebuilds the query when it does.
     */
    private boolean orderByApply = true;

    /**
     * While true, taps on the sort and filter menu items only close the type menu. toggleTypeMenu
     * flips it after starting its animations.
     */
    private boolean typeMenuOpen = false;

    /**
     * Value -1 means no car type condition in buildFilterQuery. buildLoanQuery always applies an
     * equalTo on carType.
     */
    private int carTypeFilter = -1; // 商品类型
    /**
     * Value -1 means no downpayment condition. Any other value is matched as text against each
     * product's comma-separated downpayment string.
     */
    private int downpaymentFilter = -1; // 首付选项
    /**
     * Committed from MoneyAdapter when Finish is pressed and pushed back into it when the drawer
     * opens. An empty string means nothing is selected.
     */
    private String moneyFilter = ""; // 首付金额
    /**
     * Bucket id 0 to 4, matching the four range views. Value 0 means no bucket.
     */
    private int rangeFilter = 0; // 贷款范围
    /**
     * startRange and endRange are derived from rangeFilter by rangeBounds on Finish. Both at 0
     * tell buildFilterQuery to skip the range condition.
     */
    private float startRange = 0; // 起始值
    private float endRange = 0; // 结束值
    /**
     * Value 0 means no city condition. Otherwise it is compared with each product's applyCityId.
     */
    private int cityId = 0; // 城市选项

    // 专用于金融类别选择
    // ----[
    private double loanAmount = 0;
    /**
     * Passed as the term argument to buildLoanQuery. Like loanAmount, it is only filled from the
     * arguments when pageType is 1 and otherwise keeps its initial value.
     */
    private int periodsId = 0;
    // ----]

    private Animation expandAnimation;
    /**
     * Both animations are loaded by initAnimations and played on fabShadow by toggleTypeMenu.
     * Their listeners show the shadow when the expand animation starts and hide it when the
     * collapse animation ends.
     */
    private Animation collapseAnimation;

    /**
     * Maps a loan amount to a bucket with inclusive upper bounds: above 0 up to 10 gives 1, up to
     * 20 gives 2, up to 50 gives 3, above 50 gives 4. For example, 15 and 20 both give 2, while
     * 20.5 gives 3. Zero or a negative amount selects no bucket.
     */
    private void selectRangeByAmount(double loanAmount) {
        int rangeId = 0;
        if (loanAmount > 0 && loanAmount <= 10) {
            rangeId = 1;
        } else if (loanAmount > 10 && loanAmount <= 20) {
            rangeId = 2;
        } else if (loanAmount > 20 && loanAmount <= 50) {
            rangeId = 3;
        } else if (loanAmount > 50) {
            rangeId = 4;
        }
        // Each case selects exactly one range view and shows only that view's clear icon, so at
        // most one bucket looks selected. The default case clears all four.
        switch (rangeId) {
            case 1:
                textRange_1.setSelected(true);
                textRange_2.setSelected(false);
                textRange_3.setSelected(false);
                textRange_4.setSelected(false);
                clearRange_1.setVisibility(View.VISIBLE);
                clearRange_2.setVisibility(View.GONE);
                clearRange_3.setVisibility(View.GONE);
                clearRange_4.setVisibility(View.GONE);
                break;
            case 2:
                textRange_1.setSelected(false);
                textRange_2.setSelected(true);
                textRange_3.setSelected(false);
                textRange_4.setSelected(false);
                clearRange_1.setVisibility(View.GONE);
                clearRange_2.setVisibility(View.VISIBLE);
                clearRange_3.setVisibility(View.GONE);
                clearRange_4.setVisibility(View.GONE);
                break;
            case 3:
                textRange_1.setSelected(false);
                textRange_2.setSelected(false);
                textRange_3.setSelected(true);
                textRange_4.setSelected(false);
                clearRange_1.setVisibility(View.GONE);
                clearRange_2.setVisibility(View.GONE);
                clearRange_3.setVisibility(View.VISIBLE);
                clearRange_4.setVisibility(View.GONE);
                break;
            case 4:
                textRange_1.setSelected(false);
                textRange_2.setSelected(false);
                textRange_3.setSelected(false);
                textRange_4.setSelected(true);
                clearRange_1.setVisibility(View.GONE);
                clearRange_2.setVisibility(View.GONE);
                clearRange_3.setVisibility(View.GONE);
                clearRange_4.setVisibility(View.VISIBLE);
                break;
            default:
                textRange_1.setSelected(false);
                textRange_2.setSelected(false);
                textRange_3.setSelected(false);
                textRange_4.setSelected(false);
                clearRange_1.setVisibility(View.GONE);
                clearRange_2.setVisibility(View.GONE);
                clearRange_3.setVisibility(View.GONE);
                clearRange_4.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Does nothing in loan-selection mode. Tapping an unselected bucket makes it the only
     * selection. Tapping the selected bucket sets its state to canCancel. The tap handlers pass
     * false, so a second tap clears the bucket. toggleFilterDrawer passes true, so restoring the
     * committed bucket keeps it selected instead of toggling it off.
     */
    private void selectRangeFilter(int rangeId, boolean canCancel) {
        if (pageType == 1) return;
        switch (rangeId) {
            case 1:
                if (textRange_1.isSelected()) {
                    textRange_1.setSelected(canCancel);
                    clearRange_1.setVisibility(canCancel ? View.VISIBLE : View.GONE);
                } else {
                    textRange_1.setSelected(true);
                    textRange_2.setSelected(false);
                    textRange_3.setSelected(false);
                    textRange_4.setSelected(false);
                    clearRange_1.setVisibility(View.VISIBLE);
                    clearRange_2.setVisibility(View.GONE);
                    clearRange_3.setVisibility(View.GONE);
                    clearRange_4.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (textRange_2.isSelected()) {
                    textRange_2.setSelected(canCancel);
                    clearRange_2.setVisibility(canCancel ? View.VISIBLE : View.GONE);
                } else {
                    textRange_1.setSelected(false);
                    textRange_2.setSelected(true);
                    textRange_3.setSelected(false);
                    textRange_4.setSelected(false);
                    clearRange_1.setVisibility(View.GONE);
                    clearRange_2.setVisibility(View.VISIBLE);
                    clearRange_3.setVisibility(View.GONE);
                    clearRange_4.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (textRange_3.isSelected()) {
                    textRange_3.setSelected(canCancel);
                    clearRange_3.setVisibility(canCancel ? View.VISIBLE : View.GONE);
                } else {
                    textRange_1.setSelected(false);
                    textRange_2.setSelected(false);
                    textRange_3.setSelected(true);
                    textRange_4.setSelected(false);
                    clearRange_1.setVisibility(View.GONE);
                    clearRange_2.setVisibility(View.GONE);
                    clearRange_3.setVisibility(View.VISIBLE);
                    clearRange_4.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (textRange_4.isSelected()) {
                    textRange_4.setSelected(canCancel);
                    clearRange_4.setVisibility(canCancel ? View.VISIBLE : View.GONE);
                } else {
                    textRange_1.setSelected(false);
                    textRange_2.setSelected(false);
                    textRange_3.setSelected(false);
                    textRange_4.setSelected(true);
                    clearRange_1.setVisibility(View.GONE);
                    clearRange_2.setVisibility(View.GONE);
                    clearRange_3.setVisibility(View.GONE);
                    clearRange_4.setVisibility(View.VISIBLE);
                }
                break;
            // Reached with rangeFilter 0 when the drawer reopens, which clears any bucket left
            // selected from a session that was cancelled.
            default:
                textRange_1.setSelected(false);
                textRange_2.setSelected(false);
                textRange_3.setSelected(false);
                textRange_4.setSelected(false);
                clearRange_1.setVisibility(View.GONE);
                clearRange_2.setVisibility(View.GONE);
                clearRange_3.setVisibility(View.GONE);
                clearRange_4.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Path used in loan-selection mode. It shows a blocking loading dialog and requests the
     * materials for the product id. When the body is present and AppUtils.handleApiError returns
     * true, it puts the product into the activity result and finishes the host activity. A null
     * body only shows a network error toast.
     */
    private void onSelectProduct(final CustomProductItem item) {
        ToastDialog.getInstance().show(getActivity(), getString(R.string.loading), true);
        FinanceApi.getMaterials(getActivity(), item.getId(), new Callback<MaterialInfo>() {
            @Override
            public void onResponse(Call<MaterialInfo> call, Response<MaterialInfo> response) {
                // The response can arrive after the fragment is detached, when getActivity() and
                // getString would no longer work, so the callback returns first.
                if (!isAdded()) return;
                MaterialInfo rsp = response.body();
                if (rsp != null) {
                    LogUtil.logKeyValue("getMaterialList onResponse", rsp.toString());
                    if (AppUtils.handleApiError(getActivity(), "getMaterialList", rsp.getErrorCode(), rsp.getErrorMsg(), rsp.getRequestId())) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", item.getId());
                        // The name is built as parent name, a hyphen, then product name. The
                        // materials travel as their toString text under "model", not as a parcel.
                        bundle.putString("name", item.getParentName() + "-" + item.getName());
                        bundle.putString("model", rsp.toString());
                        intent.putExtras(bundle);
                        // The calling activity must recognise result code 5234 and read the "id",
                        // "name" and "model" extras.
                        getActivity().setResult(5234, intent);
                        getActivity().finish();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed after both the error-check branch and the null-body
                // branch, so it does not stay up when the request fails.
                ToastDialog.getInstance().dismiss();
            }
            @Override
            public void onFailure(Call<MaterialInfo> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                ToastDialog.getInstance().dismiss();
            }
        });
    }

    /**
     * Narrows results to rows whose comma-separated term list contains the term as a whole token.
     * For example, with term 6 the string "12,36" passes an earlier contains("6") check, but
     * matches none of the four patterns here and is dropped. The string "6,12" is kept through
     * beginsWith "6,".
     */
    private RealmResults<CustomProductItem> filterByTerm(RealmResults<CustomProductItem> source, int term) {
        String value = String.valueOf(term);
        // The four patterns cover every position of a token: equalTo for a single-entry list,
        // beginsWith for the first entry, endsWith for the last and contains with commas on both
        // sides for a middle entry.
        return source.where()
                .beginGroup()
                .equalTo("term", value).or().beginsWith("term", value + ",")
                .or().endsWith("term", "," + value).or().contains("term", "," + value + ",")
                .endGroup().findAll();
    }

    /**
     * Selects products of the given car type whose finance range contains loanAmount (financeStart
     * ≤ amount ≤ financeEnd) and whose term list includes the term. Downpayment and city are added
     * only when they differ from their "none" values (-1 and 0). The four branches cover all four
     * combinations of those two options. Every branch ends with the same favorite-first sort.
     */
    private void buildLoanQuery(boolean orderByApply, int carType, int downpayment, float loanAmount, int term, int cityId) {
        LogUtil.logMessage("orderApply = " + orderByApply
                + " | carType = " + carType
                + " | downPayment = " + downpayment
                + " | loanAmount = " + loanAmount
                + " | periodsId = " + term
                + " | cityId = " + cityId
        );

        if (downpayment == -1 && cityId == 0) { // 业务，范围，分期
            LogUtil.logMessage("1 业务，范围，分期");
            // Example: with loanAmount 15, a product financing 10 to 30 matches, but one financing
            // 20 to 50 does not, because its financeStart of 20 is above 15.
            results = realm.where(CustomProductItem.class)
                    .equalTo("carType", carType)
                        .beginGroup()
                        .lessThanOrEqualTo("financeStart", loanAmount).greaterThanOrEqualTo("financeEnd", loanAmount)
                        .endGroup()
                    .contains("term", String.valueOf(term)).findAll();
            // 个位数分期时再筛选一次
            if (term < 10) {
                results = filterByTerm(results, term);
            }
        } else if (downpayment == -1 && cityId != 0) { // 业务，范围，城市，分期
            LogUtil.logMessage("2 业务，范围，城市，分期");
            results = realm.where(CustomProductItem.class)
                    .equalTo("carType", carType)
                        .beginGroup()
                        .lessThanOrEqualTo("financeStart", loanAmount).greaterThanOrEqualTo("financeEnd", loanAmount)
                        .endGroup()
                    .equalTo("applyCityId", cityId)
                    .contains("term", String.valueOf(term)).findAll();
            // 个位数分期时再筛选一次
            if (term < 10) {
                results = filterByTerm(results, term);
            }
        } else if (downpayment != -1 && cityId == 0) { // 业务，范围，首付，分期
            LogUtil.logMessage("3 业务，范围，分期，首付");
            results = realm.where(CustomProductItem.class)
                    .equalTo("carType", carType)
                        .beginGroup()
                        .lessThanOrEqualTo("financeStart", loanAmount).greaterThanOrEqualTo("financeEnd", loanAmount)
                        .endGroup()
                    .contains("term", String.valueOf(term))
                    .contains("downpayment", String.valueOf(downpayment)).findAll();
            // 个位数首付时再筛选一次
            if (downpayment < 10) {
                // A one-digit downpayment also matches longer values that contain the digit, so
                // only rows whose string starts with it are kept. For example, with 3 the string
                // "20,30" contains "3" but is dropped because it starts with "2".
                results = results.where().beginsWith("downpayment", String.valueOf(downpayment)).findAll();
            }
            // 个位数分期时再筛选一次
            if (term < 10) {
                results = filterByTerm(results, term);
            }
        } else { // 业务，范围，首付，分期，城市
            LogUtil.logMessage("4 业务，范围，城市，分期，首付");
            results = realm.where(CustomProductItem.class)
                    .equalTo("carType", carType)
                        .beginGroup()
                        .lessThanOrEqualTo("financeStart", loanAmount).greaterThanOrEqualTo("financeEnd", loanAmount)
                        .endGroup()
                    .equalTo("applyCityId", cityId)
                    .contains("term", String.valueOf(term))
                    .contains("downpayment", String.valueOf(downpayment)).findAll();
            // 个位数首付时再筛选一次
            if (downpayment < 10) {
                results = results.where().beginsWith("downpayment", String.valueOf(downpayment)).findAll();
            }
            // 个位数分期时再筛选一次
            if (term < 10) {
                results = filterByTerm(results, term);
            }
        }

        LogUtil.logMessage("orderApply = " + (orderByApply ? "true" : "false") + " " + "#################### 展示收藏");
        // Realm returns a new sorted result. Favorites (higher favorite value) come first, and
        // ties are ordered by the chosen count, highest first.
        results = results.sort("favorite", Sort.DESCENDING, orderByApply ? "applyCount" : "passRate", Sort.DESCENDING);
    }

    /**
     * Has sixteen branches, one for each combination of the four filter dimensions being set or
     * unset: carType (-1 unset), downpayment (-1 unset), range (both bounds 0 unset) and cityId (0
     * unset). Any input matches exactly one branch. The one-digit downpayment narrowing from
     * buildLoanQuery is repeated wherever downpayment is set. isSeller decides whether favorites
     * sort first.
     */
    private void buildFilterQuery(boolean isSeller, boolean orderByApply, int carType, int downpayment, float startRange, float endRange, int cityId) {
        LogUtil.logMessage("orderApply = " + orderByApply
                + " | carType = " + carType
                + " | downPayment = " + downpayment
                + " | startRange = " + startRange
                + " | endRange = " + endRange
                + " | cityId = " + cityId
                + " | isSeller = " + isSeller
        );

        if (carType == -1 && downpayment == -1 && startRange == 0 && endRange == 0 && cityId == 0) {
            LogUtil.logMessage("1 不筛选");
            results = realm.where(CustomProductItem.class).findAll();
        } else if (carType != -1 && downpayment == -1 && startRange == 0 && endRange == 0 && cityId == 0) {
            LogUtil.logMessage("2 业务");
            results = realm.where(CustomProductItem.class).equalTo("carType", carType).findAll();
        } else if (carType == -1 && downpayment != -1 && startRange == 0 && endRange == 0 && cityId == 0) {
            LogUtil.logMessage("3 首付");
            results = realm.where(CustomProductItem.class).contains("downpayment", String.valueOf(downpayment)).findAll();
            // 个位数首付时再筛选一次
            if (downpayment < 10) {
                results = results.where().beginsWith("downpayment", String.valueOf(downpayment)).findAll();
            }
        } else if (carType == -1 && downpayment == -1 && (startRange != 0 || endRange != 0) && cityId == 0) {
            LogUtil.logMessage("4 范围");
            // This is an overlap test, not a containment test. A product qualifies when its range
            // [financeStart, financeEnd] touches [startRange, endRange]. For example, with bucket
            // 2 ([10, 20]), a product financing 15 to 40 qualifies (15 ≤ 20 and 40 ≥ 10), but one
            // financing 25 to 60 does not (25 > 20).
            results = realm.where(CustomProductItem.class)
                    .beginGroup()
                    .lessThanOrEqualTo("financeStart", endRange).greaterThanOrEqualTo("financeEnd", startRange)
                    .endGroup().findAll();
        } else if (carType == -1 && downpayment == -1 && startRange == 0 && endRange == 0 && cityId != 0) {
            LogUtil.logMessage("5 城市");
            results = realm.where(CustomProductItem.class).equalTo("applyCityId", cityId).findAll();
        } else if (carType != -1 && downpayment != -1 && startRange == 0 && endRange == 0 && cityId == 0) {
            LogUtil.logMessage("6 业务，首付");
            results = realm.where(CustomProductItem.class)
                    .equalTo("carType", carType)
                        .contains("downpayment", String.valueOf(downpayment))
                        .findAll();
            // 个位数首付时再筛选一次
            if (downpayment < 10) {
                results = results.where().beginsWith("downpayment", String.valueOf(downpayment)).findAll();
            }
        } else if (carType != -1 && downpayment == -1 && (startRange != 0 || endRange != 0) && cityId == 0) {
            LogUtil.logMessage("7 业务，范围");
            results = realm.where(CustomProductItem.class)
                    .equalTo("carType", carType)
                        .beginGroup()
                        .lessThanOrEqualTo("financeStart", endRange).greaterThanOrEqualTo("financeEnd", startRange)
                        .endGroup()
                        .findAll();
        } else if (carType != -1 && downpayment == -1 && startRange == 0 && endRange == 0 && cityId != 0) {
            LogUtil.logMessage("8 业务，城市");
            results = realm.where(CustomProductItem.class)
                    .equalTo("carType", carType)
                    .equalTo("applyCityId", cityId).findAll();
        } else if (carType == -1 && downpayment != -1 && (startRange != 0 || endRange != 0) && cityId == 0) {
            LogUtil.logMessage("9 首付，范围");
            results = realm.where(CustomProductItem.class)
                    .contains("downpayment", String.valueOf(downpayment))
                        .beginGroup()
                        .lessThanOrEqualTo("financeStart", endRange).greaterThanOrEqualTo("financeEnd", startRange)
                        .endGroup().findAll();
            // 个位数首付时再筛选一次
            if (downpayment < 10) {
                results = results.where().beginsWith("downpayment", String.valueOf(downpayment)).findAll();
            }
        } else if (carType == -1 && downpayment != -1 && startRange == 0 && endRange == 0 && cityId != 0) {
            LogUtil.logMessage("10 首付，城市");
            results = realm.where(CustomProductItem.class)
                    .contains("downpayment", String.valueOf(downpayment))
                    .equalTo("applyCityId", cityId)
                    .findAll();
            // 个位数首付时再筛选一次
            if (downpayment < 10) {
                results = results.where().beginsWith("downpayment", String.valueOf(downpayment)).findAll();
            }
        } else if (carType == -1 && downpayment == -1 && (startRange != 0 || endRange != 0) && cityId != 0) { // 范围，城市
            LogUtil.logMessage("11 范围，城市");
            results = realm.where(CustomProductItem.class)
                    .beginGroup()
                        .lessThanOrEqualTo("financeStart", endRange)
                    .greaterThanOrEqualTo("financeEnd", startRange)
                        .endGroup()
                    .equalTo("applyCityId", cityId).findAll();
        } else if (carType != -1 && downpayment != -1 && (startRange != 0 || endRange != 0) && cityId == 0) {
            LogUtil.logMessage("12 业务，首付，范围");
            results = realm.where(CustomProductItem.class)
                    .equalTo("carType", carType)
                        .contains("downpayment", String.valueOf(downpayment))
                        .beginGroup()
                            .lessThanOrEqualTo("financeStart", endRange)
                        .greaterThanOrEqualTo("financeEnd", startRange)
                        .endGroup().findAll();
            // 个位数首付时再筛选一次
            if (downpayment < 10) {
                results = results.where().beginsWith("downpayment", String.valueOf(downpayment)).findAll();
            }
        } else if (carType != -1 && downpayment != -1 && startRange == 0 && endRange == 0 && cityId != 0) { // 业务，首付，城市
            LogUtil.logMessage("13 业务，首付，城市");
            results = realm.where(CustomProductItem.class)
                    .equalTo("carType", carType)
                        .contains("downpayment", String.valueOf(downpayment))
                        .equalTo("applyCityId", cityId)
                        .findAll();
            // 个位数首付时再筛选一次
            if (downpayment < 10) {
                results = results.where().beginsWith("downpayment", String.valueOf(downpayment)).findAll();
            }
        } else if (carType == -1 && downpayment != -1 && (startRange != 0 || endRange != 0) && cityId != 0) { // 首付，范围，城市
            LogUtil.logMessage("14 首付，范围，城市");
            results = realm.where(CustomProductItem.class)
                    .contains("downpayment", String.valueOf(downpayment))
                        .beginGroup()
                            .lessThanOrEqualTo("financeStart", endRange)
                        .greaterThanOrEqualTo("financeEnd", startRange)
                            .endGroup()
                        .equalTo("applyCityId", cityId)
                        .findAll();
            // 个位数首付时再筛选一次
            if (downpayment < 10) {
                results = results.where().beginsWith("downpayment", String.valueOf(downpayment)).findAll();
            }
        } else if (carType != -1 && downpayment == -1 && (startRange != 0 || endRange != 0) && cityId != 0) { // 业务，范围，城市
            LogUtil.logMessage("15 业务，范围，城市");
            results = realm.where(CustomProductItem.class)
                    .equalTo("carType", carType)
                        .beginGroup()
                            .lessThanOrEqualTo("financeStart", endRange)
                        .greaterThanOrEqualTo("financeEnd", startRange)
                        .endGroup()
                    .equalTo("applyCityId", cityId)
                    .findAll();
        } else if (carType != -1 && downpayment != -1 && (startRange != 0 || endRange != 0) && cityId != 0) { // 业务，首付，范围，城市
            LogUtil.logMessage("16 业务，首付，范围，城市");
            results = realm.where(CustomProductItem.class)
                    .equalTo("carType", carType)
                        .contains("downpayment", String.valueOf(downpayment))
                        .beginGroup()
                            .lessThanOrEqualTo("financeStart", endRange)
                        .greaterThanOrEqualTo("financeEnd", startRange)
                        .endGroup()
                    .equalTo("applyCityId", cityId)
                    .findAll();
            // 个位数首付时再筛选一次
            if (downpayment < 10) {
                results = results.where().beginsWith("downpayment", String.valueOf(downpayment)).findAll();
            }
        }

        // 根据是否列为供应商使用
        if (isSeller) {
            LogUtil.logMessage("orderApply = " + (orderByApply ? "true" : "false") + " " + "#################### 展示收藏");
            results = results.sort("favorite", Sort.DESCENDING, orderByApply ? "applyCount" : "passRate", Sort.DESCENDING);
        } else {
            LogUtil.logMessage("orderApply = " + (orderByApply ? "true" : "false") + " " + "#################### 不展示收藏");
            results = results.sort(orderByApply ? "applyCount" : "passRate", Sort.DESCENDING);
        }
    }

    /**
     * In loan-selection mode the car type is fixed by the arguments, so the menu is hidden.
     * Otherwise the list is filled from the product_type string array through
     * AppUtils.parseBundles. Each entry's id is compared with carTypeFilter for highlighting.
     */
    private void updateTypeMenu() {
        if (pageType == 1) {
            menuType.setVisibility(View.GONE);
        } else {
            menuType.setVisibility(View.VISIBLE);
            List<MyBundle> list = AppUtils.parseBundles(getResources().getStringArray(R.array.product_type));
            typeRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            productTypeAdapter = new ProductTypeAdapter(list);
            typeRecycler.setAdapter(productTypeAdapter);
        }
    }

    /**
     * Binds the results field that exists when it is constructed, so a query must already have
     * been built. Its change listener redraws the whole list whenever Realm reports a change to
     * that result. showFavorite controls whether the favorite icon can appear.
     */
    public class ProductAdapter extends BaseQuickAdapter<CustomProductItem> {

        private boolean showFavorite;
        private RealmChangeListener<RealmResults<CustomProductItem>> changeListener;

        public ProductAdapter(boolean showFavorite) {
            super(R.layout.item_product_item, results);
            this.showFavorite = showFavorite;
            changeListener = new RealmChangeListener<RealmResults<CustomProductItem>>() {
                @Override
                public void onChange(RealmResults<CustomProductItem> element) {
                    notifyDataSetChanged();
                }
            };
            // The results field is null if no query has been built yet. In that case no listener
            // is attached.
            if (results != null) results.addChangeListener(changeListener);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CustomProductItem item) {
            if (item != null) {
                String name = item.getParentName() + " " + item.getName();
                String payment = "-";
                // Downpayment type 2 shows a fixed amount in yuan taken from downpaymentMoney_0,
                // and keeps "-" when that value is -1 or lower. Every other type shows a
                // percentage range read from the comma-separated downpayment string.
                if (item.getDownpaymentType() == 2) {
                    if (item.getDownpaymentMoney_0() > -1) {
                        payment = item.getDownpaymentMoney_0() + " " + getString(R.string.text_yuan);
                    }
                } else {
                    String downpayment = item.getDownpayment();
                    if (!TextUtils.isEmpty(downpayment)) {
                        // Only the first and last entries are shown. For example, "20,30,40"
                        // becomes "20% - 40%", "30" becomes "30%", and an empty or null string
                        // leaves "-".
                        String[] split = downpayment.split(",");
                        if (split.length > 0) {
                            if (split.length == 1) {
                                payment = split[0] + "%";
                            } else {
                                payment = split[0] + "% - " + split[split.length - 1] + "%";
                            }
                        }
                    }
                }
                String interest = item.getInterestRate();
                String rate = "-";
                if (!TextUtils.isEmpty(interest)) {
                    // Interest rates use the same rule. For example, "5.5,7" becomes "5.5% - 7%".
                    String[] split = interest.split(",");
                    if (split.length > 0) {
                        if (split.length == 1) {
                            rate = split[0] + "%";
                        } else {
                            rate = split[0] + "% - " + split[split.length - 1] + "%";
                        }
                    }
                }
                helper.setText(R.id.text_product, name.trim())
                        .setText(R.id.text_apply_count, Html.fromHtml(getString(R.string.text_product_apply_count, item.getApplyCount())))
                        .setText(R.id.text_apply_car_type, Html.fromHtml(getString(R.string.text_product_apply_car_type,
                                getString(item.getCarType() == 0 ? R.string.text_new_car : R.string.text_old_car))))
                        .setText(R.id.text_product_payment_title, getString(item.getDownpaymentType() == 2 ?
                                R.string.text_product_payment_money : R.string.text_product_payment))
                        .setText(R.id.text_product_payment, payment)
                        .setText(R.id.text_product_interest, rate)
                        .setText(R.id.text_product_pass, String.valueOf(item.getPassRate() + "%"))
                        .setText(R.id.text_product_approval, !TextUtils.isEmpty(item.getApproveSpeed()) ? item.getApproveSpeed() : "-")
                        .setVisible(R.id.img_product_like, showFavorite && item.getFavorite() == 1)
                        .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click target depends on the mode. Loan-selection mode
                                // fetches materials and returns the product to the caller.
                                // Otherwise the product details screen opens.
                                if (pageType == 1) {
                                    onSelectProduct(item);
                                } else {
                                    openProductDetails(item.getId());
                                }
                            }
                        });
                // releaseTime is compared in seconds against the current time divided by 1000. The
                // tag shows while the product is less than 86400 seconds old. For example, a
                // product released 3 hours ago (10800 s) shows it.
                helper.setVisible(R.id.img_product_new_tag, (System.currentTimeMillis() / 1000 - item.getReleaseTime() < 1 * 24 * 60 * 60));

                SimpleDraweeView simpleDraweeView = helper.getView(R.id.img_product);
                simpleDraweeView.setImageURI(item.getParentLogo());
            }
        }

        /**
         * Called from onDestroyView so the Realm result stops calling notifyDataSetChanged on an
         * adapter whose views are gone.
         */
        public void unregisterListener() {
            if (results != null && changeListener != null) {
                results.removeChangeListener(changeListener);
            }
        }

    }

    /**
     * Lists the car types in the slide-down menu. The entry whose id equals carTypeFilter gets the
     * check mark and orange text.
     */
    public class ProductTypeAdapter extends BaseQuickAdapter<MyBundle> {

        public ProductTypeAdapter(List<MyBundle> data) {
            super(R.layout.item_product_type_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MyBundle item) {
            helper.setText(R.id.text_product_type, item.getName())
                    .setVisible(R.id.product_type_hook, carTypeFilter == item.getId())
                    .setTextColor(R.id.text_product_type, getResources().getColor(carTypeFilter == item.getId() ?
                            R.color.orange_FD5722 : R.color.black_6B6B6B))
                    .setOnClickListener(R.id.item_product_type_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the drawer filters, a type choice applies at once: the menu
                            // redraws, slides closed and the query is rebuilt with the new car
                            // type, without waiting for Finish.
                            carTypeFilter = item.getId();
                            notifyDataSetChanged();
                            toggleTypeMenu();
                            if (pageType == 1) {
                                buildLoanQuery(orderByApply, carTypeFilter, downpaymentFilter, (float) loanAmount, periodsId, cityId);
                            } else {
                                buildFilterQuery(canCreate, orderByApply, carTypeFilter, downpaymentFilter, startRange, endRange, cityId);
                            }
                            productAdapter.setNewData(results);
                        }
                    });
        }
    }

    /**
     * Holds the pending downpayment choice while the drawer is open. onClickFilterFinish reads it
     * and toggleFilterDrawer overwrites it. Deselecting stores -1, which is the same "no
     * downpayment" value the queries check for.
     */
    public class DownpaymentAdapter extends BaseQuickAdapter<DownpaymentInfo.DownpaymentItem> {

        private int selectedDownpaymentId = 0;

        public DownpaymentAdapter(List<DownpaymentInfo.DownpaymentItem> data) {
            super(R.layout.item_product_filter_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DownpaymentInfo.DownpaymentItem item) {
            helper.setText(R.id.text_product_filter, item.getValue())
                    .setVisible(R.id.img_product_filter_clear, item.getId() == selectedDownpaymentId)
                    .setOnClickListener(R.id.text_product_filter, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the selected option clears it, and tapping another replaces
                            // it, so at most one option is selected at a time.
                            if (selectedDownpaymentId == item.getId()) {
                                selectedDownpaymentId = -1;
                            } else {
                                selectedDownpaymentId = item.getId();
                            }
                            notifyDataSetChanged();
                        }
                    });
            TextView textView = helper.getView(R.id.text_product_filter);
            textView.setSelected(item.getId() == selectedDownpaymentId);
        }

        public void setSelectedDownpaymentId(int selectedDownpaymentId) {
            this.selectedDownpaymentId = selectedDownpaymentId;
            notifyDataSetChanged();
        }

        public int getSelectedDownpaymentId() {
            return selectedDownpaymentId;
        }
    }

    /**
     * Like DownpaymentAdapter, but the selection is keyed by the option's value text instead of an
     * id. An empty string means nothing is selected.
     */
    public class MoneyAdapter extends BaseQuickAdapter<DownpaymentInfo.MoneyItem> {

        private String selectedMoney = "";

        public MoneyAdapter(List<DownpaymentInfo.MoneyItem> data) {
            super(R.layout.item_product_filter_item_money, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DownpaymentInfo.MoneyItem item) {
            helper.setText(R.id.text_product_filter, item.getValue())
                    .setVisible(R.id.img_product_filter_clear, item.getValue().equals(selectedMoney))
                    .setOnClickListener(R.id.text_product_filter, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getValue().equals(selectedMoney)) {
                                selectedMoney = "";
                            } else {
                                selectedMoney = item.getValue();
                            }
                            notifyDataSetChanged();
                        }
                    });
            TextView textView = helper.getView(R.id.text_product_filter);
            textView.setSelected(item.getValue().equals(selectedMoney));
        }

        public void setSelectedMoney(String selectedMoney) {
            this.selectedMoney = selectedMoney;
            notifyDataSetChanged();
        }

        public String getSelectedMoney() {
            return selectedMoney;
        }
    }

    /**
     * Shows the Realm city list in the drawer. Selection is by city id, and 0 means no city, which
     * matches the "no city" value used by the queries.
     */
    public class CityAdapter extends BaseQuickAdapter<CityItem> {

        private int selectedCityId = 0;

        public CityAdapter(RealmResults<CityItem> data) {
            super(R.layout.item_product_filter_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CityItem item) {
            helper.setText(R.id.text_product_filter, item.getName())
                    .setVisible(R.id.img_product_filter_clear, item.getId() == selectedCityId)
                    .setOnClickListener(R.id.text_product_filter, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedCityId == item.getId()) {
                                selectedCityId = 0;
                            } else {
                                selectedCityId = item.getId();
                            }
                            notifyDataSetChanged();
                        }
                    });
            TextView textView = helper.getView(R.id.text_product_filter);
            textView.setSelected(item.getId() == selectedCityId);
        }

        public void setSelectedCityId(int selectedCityId) {
            this.selectedCityId = selectedCityId;
            notifyDataSetChanged();
        }

        public int getSelectedCityId() {
            return selectedCityId;
        }
    }

    /**
     * Starts the details screen through the activity with request code 4234. The result is
     * therefore delivered to the activity's onActivityResult, not the fragment's.
     */
    private void openProductDetails(int id) {
        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 4234);
    }

    /**
     * 控制空View的显示
     * @param role               用户角色
     * @return                  空View
     */
    private View createEmptyView(int role) {
        // The view is inflated against the list's parent so its layout params fit that container,
        // but it is not attached. The adapter attaches it through setEmptyView. The add button in
        // the layout is always hidden here.
        View view = getActivity().getLayoutInflater().inflate(R.layout.manager_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        TextView empty_add = (TextView) view.findViewById(R.id.empty_add);
        TextView empty_msg = (TextView) view.findViewById(R.id.empty_message);
        empty_msg.setText(R.string.empty_product_manager);
        empty_add.setVisibility(View.GONE);
        return view;
    }

    /**
     * 刷新商品申请数和通过率
     */
    private void syncProductCounts() {
        // Throttles the request to one every 5 × 60 × 1000 = 300000 ms. For example, if the last
        // successful sync was 2 minutes ago, the method returns without calling the server.
        if ((System.currentTimeMillis() - AppPreferences.getInstance().getRefreshProductTime()) < 1 * 5 * 60 * 1000) return;
        FinanceApi.getProductCount(getActivity(), new Callback<ProductCountInfo>() {
            @Override
            public void onResponse(Call<ProductCountInfo> call, Response<ProductCountInfo> response) {
                if (!isAdded()) return;
                ProductCountInfo rsp = response.body();
                if (rsp != null) {
                    LogUtil.logKeyValue("getProductCount onResponse", rsp.toString());
                    if (rsp.getErrorCode() == 0) {
                        if (rsp.getList().size() > 0) {
                            List<ProductCountInfo.ProductCountItem> list = rsp.getList();
                            // Uses its own Realm instance, closed after the loop. Each product is
                            // updated in a separate transaction, and ids missing from the local
                            // table are skipped.
                            Realm realm = Realm.getDefaultInstance();
                            for (ProductCountInfo.ProductCountItem countItem : list) {
                                CustomProductItem item = realm.where(CustomProductItem.class).equalTo("id", countItem.getId()).findFirst();
                                if (item != null) {
                                    realm.beginTransaction();
                                    item.setApplyCount(countItem.getApplyCount());
                                    item.setPassRate(countItem.getPassRate());
                                    realm.copyToRealmOrUpdate(item);
                                    realm.commitTransaction();
                                }
                            }
                            realm.close();
                        }
                        // The timestamp is stored whenever errorCode is 0, even for an empty list,
                        // so the five-minute wait restarts. A failure or an error code leaves the
                        // timestamp unchanged, so the next call tries again.
                        AppPreferences.getInstance().setRefreshProductTime(System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductCountInfo> call, Throwable t) {

            }
        });
    }

    /**
     * Returns the {start, end} pair for a bucket: 1 gives 0 to 10, 2 gives 10 to 20, 3 gives 20 to
     * 50, 4 gives 50 to 9999, and anything else gives 0 to 0. Neighbouring buckets share
     * endpoints, so with the overlap test a product financing 20 to 30 matches both bucket 2 and
     * bucket 3.
     */
    private float[] rangeBounds(int rangeId) {
        float[] bounds = new float[] {0, 0};
        switch (rangeId) {
            case 1:
                bounds[0] = 0;
                bounds[1] = 10;
                break;
            case 2:
                bounds[0] = 10;
                bounds[1] = 20;
                break;
            case 3:
                bounds[0] = 20;
                bounds[1] = 50;
                break;
            case 4:
                bounds[0] = 50;
                bounds[1] = 9999;
                break;
            default:
                bounds[0] = 0;
                bounds[1] = 0;
                break;
        }
        return bounds;
    }

    /**
     * 滚动RecyclerView到指定商品
     * @param productId 商品ID
     */
    public void scrollToProduct(int productId) {
        // This is a linear search over the adapter's current data. If the id is absent, nothing
        // scrolls. When found, the item is placed 350 pixels below the list's top edge.
        int position = -1;
        for (int i = 0; i < productAdapter.getData().size(); i++) {
            CustomProductItem item = productAdapter.getData().get(i);
            if (item.getId() == productId) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            layoutManager.scrollToPositionWithOffset(position, 350);
        }
    }

    /**
     * 关闭筛选抽屉
     * @return 是否有抽屉需要关闭
     */
    public boolean closeFilterDrawer() {
        // Returns true only when the end drawer was open and has now been closed. When it was
        // already closed, it returns false without doing anything.
        boolean refresh = false;
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
            refresh = true;
        }
        return refresh;
    }

    /**
     * The range views' selected state is the only store of the pending bucket choice. This method
     * reads it back, and if more than one view were selected, the lowest number would win.
     */
    private int getSelectedRangeIndex() {
        int rangeId = 0;
        if (textRange_1.isSelected()) {
            rangeId = 1;
        } else if (textRange_2.isSelected()) {
            rangeId = 2;
        } else if (textRange_3.isSelected()) {
            rangeId = 3;
        } else if (textRange_4.isSelected()) {
            rangeId = 4;
        } else {
            rangeId = 0;
        }
        return rangeId;
    }

    /**
     * Slides the type list by the product_type_move dimension and fades the shadow in or out. The
     * arrow and text colour of the menu title switch to match the new state.
     */
    private void toggleTypeMenu() {
        if (typeMenuOpen) {
            textType.setTextColor(getResources().getColor(R.color.black_4C4C4C));
            textType.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.img_menu_arrow_gray), null);
            fabShadow.startAnimation(collapseAnimation);
            float currTranslation = viewType.getTranslationY();
            // The animation starts from the view's current translation, so a tap during a running
            // slide reverses it from wherever the view is instead of jumping.
            ObjectAnimator translationAnim = ObjectAnimator.ofFloat(viewType, "translationY", currTranslation, -getResources().getDimensionPixelSize(R.dimen.product_type_move));
            translationAnim.setDuration(200L);
            translationAnim.start();
        } else {
            textType.setTextColor(getResources().getColor(R.color.orange_FD5722));
            textType.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.img_menu_arrow_orange), null);
            fabShadow.startAnimation(expandAnimation);
            float currTranslation = viewType.getTranslationY();
            ObjectAnimator translationAnim = ObjectAnimator.ofFloat(viewType, "translationY", currTranslation, getResources().getDimensionPixelSize(R.dimen.product_type_move));
            translationAnim.setDuration(200L);
            translationAnim.start();
        }
        typeMenuOpen = !typeMenuOpen;
    }

    /**
     * Opening pushes the committed filter fields back into the adapters and range views first, so
     * choices from a cancelled drawer session are discarded. Closing leaves the fields untouched.
     */
    private void toggleFilterDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            downpaymentAdapter.setSelectedDownpaymentId(downpaymentFilter);
            moneyAdapter.setSelectedMoney(moneyFilter);
            if (pageType == 1) {
                // In loan-selection mode the bucket comes from loanAmount, because
                // selectRangeFilter returns early in that mode.
                selectRangeByAmount(loanAmount);
            } else {
                selectRangeFilter(rangeFilter, true);
            }
            cityAdapter.setSelectedCityId(cityId);
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * Must run before toggleTypeMenu is first used, because that method starts these animations
     * without loading them.
     */
    private void initAnimations() {
        expandAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_shadow_expend);
        collapseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_shadow_collapse);

        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fabShadow.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {}
        });

        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                fabShadow.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only loan-selection mode reads the preset car type, amount, city and term. In other
            // modes, the filters start at their "none" values.
            pageType = bundle.getInt("type", 0);
            if (pageType == 1) {
                carTypeFilter = bundle.getInt("carType", -1);
                loanAmount = bundle.getDouble("loanAmount", 0);
                cityId = bundle.getInt("cityId", 0);
                periodsId = bundle.getInt("periodsId", 0);
            }
        }

        userRole = AppUtils.getCurrentRoleId();
        // For these roles the city filter starts empty even when the arguments supplied a city.
        if (userRole == 7 || userRole == 8) {
            cityId = 0;
        }

        // Locking the drawer closed disables swipe gestures. It can only open through openDrawer
        // in toggleFilterDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Without the product-list permission, the adapters, query and sync are skipped and only
        // the empty message is shown.
        if (AppUtils.isAllowed(getString(R.string.api_product_getList))) {
            canCreate = AppUtils.isAllowed(getString(R.string.api_finance_create));

            initAnimations();

            managerAdd.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            updateTypeMenu();

            productLoanRangeView.setVisibility(pageType == 1 ? View.GONE : View.VISIBLE);

            // 加载首付选项
            DownpaymentInfo downpaymentInfo = new Gson().fromJson(AppPreferences.getInstance().getDownpaymentInfo(), DownpaymentInfo.class);
            // Gson returns null when the stored JSON is missing. An empty DownpaymentInfo stands
            // in so both drawer adapters can still be created.
            if (downpaymentInfo == null) {
                downpaymentInfo = new DownpaymentInfo();
            }
            // The downpayment options use a four-column grid, and the money options below use
            // three columns.
            downpaymentRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            downpaymentAdapter = new DownpaymentAdapter(downpaymentInfo.getList());
            downpaymentRecycler.setAdapter(downpaymentAdapter);

            moneyRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            moneyAdapter = new MoneyAdapter(downpaymentInfo.getMoneyList());
            moneyRecycler.setAdapter(moneyAdapter);

            // The city section appears only for roles 7 and 8, which matches the cityId reset done
            // above.
            productCityView.setVisibility(userRole == 7 || userRole == 8 ? View.VISIBLE : View.GONE);

            // 加载城市选项
            RealmResults<CityItem> cityList = realm.where(CityItem.class).findAll();
            cityRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            cityAdapter = new CityAdapter(cityList);
            cityRecycler.setAdapter(cityAdapter);

            // The query must run before ProductAdapter is constructed below, because its
            // constructor reads and listens to the results field.
            if (pageType == 1) {
                buildLoanQuery(orderByApply, carTypeFilter, downpaymentFilter, (float) loanAmount, periodsId, cityId);
            } else {
                buildFilterQuery(canCreate, orderByApply, carTypeFilter, downpaymentFilter, startRange, endRange, cityId);
            }

            layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);

            productAdapter = new ProductAdapter(canCreate);
            productAdapter.setEmptyView(createEmptyView(userRole));
            mRecyclerView.setAdapter(productAdapter);

            mSwipeRefreshLayout.setOnRefreshListener(this);
            // Starts the first server sync at once. The loading view stays visible until that
            // request answers or fails.
            onRefresh();

        } else {
            // Without the permission the loading view is hidden here directly, because onRefresh
            // is never started.
            loadingView.setVisibility(View.GONE);
            managerMessage.setText(R.string.empty_finance_msg);
            managerAdd.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping the dimmed shadow behind the type menu closes the menu.
     */
    @OnClick(R.id.fab_shadow)
    protected void onClickShadow() {
        if (typeMenuOpen) {
            toggleTypeMenu();
        }
    }

    @OnClick(R.id.menu_apply)
    protected void onClickMenuApply() {
        if (typeMenuOpen) {
            toggleTypeMenu();
        } else {
            // The query is rebuilt only when the sort actually changes, so tapping the active sort
            // again does nothing.
            if (!orderByApply) {
                orderByApply = true;
                textApply.setTextColor(getResources().getColor(R.color.orange_FD5722));
                textApply.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.img_menu_arrow_orange), null);
                textPass.setTextColor(getResources().getColor(R.color.black_4C4C4C));
                textPass.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.img_menu_arrow_gray), null);
                if (pageType == 1) {
                    buildLoanQuery(orderByApply, carTypeFilter, downpaymentFilter, (float) loanAmount, periodsId, cityId);
                } else {
                    buildFilterQuery(canCreate, orderByApply, carTypeFilter, downpaymentFilter, startRange, endRange, cityId);
                }
                productAdapter.setNewData(results);
            }
        }
    }

    @OnClick(R.id.menu_pass)
    protected void onClickMenuPass() {
        if (typeMenuOpen) {
            toggleTypeMenu();
        } else {
            // This mirrors onClickMenuApply: it switches to pass-rate order only when apply-count
            // order is active.
            if (orderByApply) {
                orderByApply = false;
                textPass.setTextColor(getResources().getColor(R.color.orange_FD5722));
                textPass.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.img_menu_arrow_orange), null);
                textApply.setTextColor(getResources().getColor(R.color.black_4C4C4C));
                textApply.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.img_menu_arrow_gray), null);
                if (pageType == 1) {
                    buildLoanQuery(orderByApply, carTypeFilter, downpaymentFilter, (float) loanAmount, periodsId, cityId);
                } else {
                    buildFilterQuery(canCreate, orderByApply, carTypeFilter, downpaymentFilter, startRange, endRange, cityId);
                }
                productAdapter.setNewData(results);
            }
        }
    }

    @OnClick(R.id.menu_filter)
    protected void onClickMenuFilter() {
        // While the type menu is open, the first tap only closes it, and the drawer needs a second
        // tap.
        if (typeMenuOpen) {
            toggleTypeMenu();
        } else {
            toggleFilterDrawer();
        }
    }

    @OnClick(R.id.menu_type)
    protected void onClickMenuType() {
        toggleTypeMenu();
    }

    /**
     * The range taps pass false, so tapping the selected bucket a second time clears it.
     */
    @OnClick(R.id.range_1)
    protected void onClickFilterRange1() {
        selectRangeFilter(1, false);
    }

    @OnClick(R.id.range_2)
    protected void onClickFilterRange2() {
        selectRangeFilter(2, false);
    }

    @OnClick(R.id.range_3)
    protected void onClickFilterRange3() {
        selectRangeFilter(3, false);
    }

    @OnClick(R.id.range_4)
    protected void onClickFilterRange4() {
        selectRangeFilter(4, false);
    }

    /**
     * The drawer is open at this point, so toggling only closes it, and the pending choices are
     * never copied into the fields.
     */
    @OnClick(R.id.filter_cancel)
    protected void onClickFilterCancel() {
        toggleFilterDrawer();
    }

    @OnClick(R.id.filter_finish)
    protected void onClickFilterFinish() {
        // This copies every pending drawer choice into the filter fields. These fields are what
        // the next reopen restores and what the query reads.
        downpaymentFilter = downpaymentAdapter.getSelectedDownpaymentId();
        moneyFilter = moneyAdapter.getSelectedMoney();
        rangeFilter = getSelectedRangeIndex();
        float[] range = rangeBounds(rangeFilter);
        startRange = range[0];
        endRange = range[1];
        cityId = cityAdapter.getSelectedCityId();
        // The drawer is open here, so this call closes it rather than reopening and restoring it.
        toggleFilterDrawer();
        if (pageType == 1) {
            // In loan-selection mode the range buckets are not used, because the query filters on
            // the preset loanAmount and periodsId.
            buildLoanQuery(orderByApply, carTypeFilter, downpaymentFilter, (float) loanAmount, periodsId, cityId);
        }else {
            buildFilterQuery(canCreate, orderByApply, carTypeFilter, downpaymentFilter, startRange, endRange, cityId);
        }
        productAdapter.setNewData(results);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_product, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        // The realm field is opened here, before onActivityCreated runs its first query against
        // it.
        realm = Realm.getDefaultInstance();
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // The adapter is created only in the permission branch, so it may be null here.
        if (productAdapter != null) productAdapter.unregisterListener();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Besides its direct call from onActivityCreated, this is the swipe-to-refresh callback.
        // It asks only for changes since the stored timestamp.
        if (!isAdded()) return;
        FinanceApi.loadCustomProducts(getActivity(),
                AppUtils.getWorkCity2(),
                AppPreferences.getInstance().getCustomProductTimestamp(),
                new Callback<CustomProductInfo>() {
            @Override
            public void onResponse(Call<CustomProductInfo> call, Response<CustomProductInfo> response) {
                if (!isAdded()) return;
                CustomProductInfo rsp = response.body();
                if (rsp != null) {
                    LogUtil.logKeyValue("getCustomProductList onResponse", rsp.toString());
                    if (AppUtils.handleApiError(getActivity(), "getCustomProductList", rsp.getErrorCode(), rsp.getErrorMsg(), rsp.getRequestId())) {
                        // A zero timestamp or an empty list writes nothing and keeps the stored
                        // timestamp, so the next refresh asks from the same point.
                        if (rsp.getTimeStamp() != 0 && rsp.getList().size() > 0) {
                            List<CustomProductInfo.CustomProductItem> list = rsp.getList();
                            Realm realm = Realm.getDefaultInstance();
                            // One transaction covers the whole batch, so Realm listeners see a
                            // single change after the commit.
                            realm.beginTransaction();
                            for (CustomProductInfo.CustomProductItem item : list) {
                                // Status 2 upserts the full product by id. Every other status
                                // deletes the local copy, and ids that are not stored locally are
                                // ignored.
                                switch (item.getStatus()) {
                                    case 2:
                                        CustomProductItem productItem = new CustomProductItem();
                                        productItem.setId(item.getId());
                                        productItem.setName(item.getName());
                                        productItem.setParentName(item.getParentName());
                                        productItem.setFavorite(item.getFavorite());
                                        productItem.setApplyCount(item.getApplyCount());
                                        productItem.setApplyCityId(item.getApplyCityId());
                                        productItem.setApplyCityName(item.getApplyCityName());
                                        productItem.setApproveSpeed(item.getApproveSpeed());
                                        productItem.setDownpayment(item.getDownpayment());
                                        productItem.setPassRate(item.getPassRate());
                                        productItem.setFinanceStart(item.getFinanceStart());
                                        productItem.setFinanceEnd(item.getFinanceEnd());
                                        productItem.setInterestRate(item.getInterestRate());
                                        productItem.setParentLogo(item.getParentLogo());
                                        productItem.setReleaseTime(item.getReleaseTime());
                                        productItem.setStatus(item.getStatus());
                                        productItem.setCarType(item.getCarType());
                                        productItem.setTerm(item.getTerm());
                                        productItem.setStart(item.getStart());
                                        productItem.setHasSystem(item.getHasSystem());
                                        productItem.setDownpaymentType(item.getDownpaymentType());
                                        productItem.setDownpaymentMoneyStr(item.getDownpaymentMoneyStr());
                                        // A failure while parsing the money string is only
                                        // printed, so one bad product does not abort the
                                        // transaction. The product is still saved with whatever
                                        // values were set.
                                        try {
                                            SupplierDetailsMapper.setDownpaymentMoneys(productItem, item.getDownpaymentMoneyStr());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        realm.copyToRealmOrUpdate(productItem);
                                        break;
                                    default:
                                        CustomProductItem customerItem = realm.where(CustomProductItem.class).equalTo("id", item.getId()).findFirst();
                                        if (customerItem != null) {
                                            customerItem.deleteFromRealm();
                                        }
                                        break;
                                }
                            }
                            realm.commitTransaction();
                            realm.close();
                            // The new timestamp is stored only after the commit succeeds, so an
                            // exception in the batch leaves the old timestamp for the next
                            // refresh.
                            AppPreferences.getInstance().setCustomProductTimestamp(rsp.getTimeStamp());
                        }
                        // This runs after every accepted response, even when no products changed.
                        // The five-minute check inside syncProductCounts decides whether a request
                        // is made.
                        syncProductCounts();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
                // The loading view and the refresh spinner are cleared on every response path and
                // in onFailure, as long as the fragment is still added.
                loadingView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
            @Override
            public void onFailure(Call<CustomProductInfo> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                loadingView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
