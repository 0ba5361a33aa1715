/*
 * Shows a paged, filterable list of finance records and opens a detail screen for the one tapped.
 * Four drop-down menus (date, status, city, product type) each set one nullable filter field,
 * close their menu, scroll to the top and call onRefresh, which reloads page 1 with every filter
 * in place. onLoadMoreRequested appends later pages, and refreshGeneration lets it drop pages that
 * belong to an older refresh. Tapping a row fetches its attachments, stores them in Realm and
 * starts LoanDetailsActivity with request code 3234; a result of 3234 triggers another refresh.
 * Network callbacks run only while active is true, which spans onCreate to onDestroy.
 */
package com.zalvitro.financer.act;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.AttachmentInfo;
import com.zalvitro.financer.api.model.FinanceInfo;
import com.zalvitro.financer.api.model.FinanceStatusInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.custom.CornerTextView;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.realm.model.CityItem;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is both the pull-to-refresh listener and the list adapter's load-more listener, so
 * a swipe lands in onRefresh and reaching the end of the list lands in onLoadMoreRequested.
 */
public class FinanceManagerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Assigned only by createEmptyView; updateEmptyText dereferences it, so the empty view must be
     * built before the first refresh.
     */
    protected TextView emptyMessage;
    /**
     * Shared by all four menus: expand plays when any menu opens, collapse when it closes, and
     * initAnimations hooks collapse so the shadow is hidden once it ends.
     */
    private Animation fabShadowExpand;
    private Animation fabShadowCollapse;

    @BindView(R.id.calendarView)
    protected MaterialCalendarView calendarView;
    @BindView(R.id.city_list)
    protected RecyclerView cityRecycler;
    @BindView(R.id.fab_shadow)
    protected View fabShadow;
    private FinanceListAdapter financeAdapter;
    private LinearLayoutManager layoutManager;
    private StatusFilterAdapter statusAdapter;
    private CityFilterAdapter cityAdapter;
    @BindView(R.id.loading_view)
    protected View loadingView;
    private ProductTypeAdapter typeAdapter;
    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.menu_city)
    protected LinearLayout menuCity;
    @BindView(R.id.menu_date)
    protected LinearLayout menuDate;
    @BindView(R.id.menu_status)
    protected LinearLayout menuStatus;
    @BindView(R.id.menu_car_type)
    protected LinearLayout menuType;
    /**
     * Role id read once in onCreate; initCityFilter and initTypeFilter use it to hide menus, so it
     * must be set before they run.
     */
    private int userType;
    @BindView(R.id.status_list)
    protected RecyclerView statusRecycler;
    @BindView(R.id.text_city)
    protected TextView textCity;
    @BindView(R.id.text_date)
    protected TextView textDate;
    @BindView(R.id.text_date_day)
    protected TextView textDateDay;
    @BindView(R.id.text_date_year)
    protected TextView textDateYear;
    @BindView(R.id.text_reset_date)
    protected TextView textResetDate;
    @BindView(R.id.text_status)
    protected TextView textStatus;
    @BindView(R.id.text_car_type)
    protected TextView textType;
    @BindView(R.id.car_type_list)
    protected RecyclerView typeRecycler;
    @BindView(R.id.view_city)
    protected View viewCity;
    @BindView(R.id.view_date)
    protected View viewDate;
    @BindView(R.id.view_status)
    protected View viewStatus;
    @BindView(R.id.view_car_type)
    protected View viewType;

    /**
     * currentPage and totalPage are both overwritten from each successful response, so paging
     * follows the server's numbers rather than a local counter.
     */
    private int currentPage = 1;
    private int totalPage = 1;

    /**
     * At most one of these is true: every menu click handler closes whichever menu is open before
     * it will open its own.
     */
    private boolean dateMenuOpen = false;
    private boolean statusMenuOpen = false;
    private boolean cityMenuOpen = false;
    private boolean typeMenuOpen = false;

    /**
     * A null filter means that criterion is not applied; all four are passed as they stand to
     * every list request. filterDate holds seconds, not milliseconds.
     */
    private Long filterDate = null;
    private Integer filterStatus = null;
    private Integer filterCity = null;
    private Integer filterType = null;

    /**
     * Set in onCreate before any request is made and cleared in onDestroy; every network callback
     * checks it before touching views.
     */
    private boolean active = false;

    /**
     * Raised by each onRefresh; a load-more request records the value at send time and its
     * response is used only if the value is still the same. Example: a page request goes out at
     * generation 3, the user picks a filter, onRefresh makes it 4, and the late page is ignored
     * instead of being appended to the new list.
     */
    private int refreshGeneration = 0;

    /**
     * Fetches the page after currentPage and appends it, or marks the list finished when the last
     * page is already shown. On success the adapter's load-more state is left to addData; on any
     * error the swipe spinner is stopped and the adapter shows its failed-load view.
     */
    @Override
    public void onLoadMoreRequested() {
        // The work is posted to the RecyclerView, so the adapter is changed on a later pass of the
        // main thread rather than inside the callback that asked for more.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Example: with totalPage 3 and currentPage 3, no request is made; load-more is
                // completed and a footer view is added to mark the end. The footer stays until
                // onRefresh calls removeAllFooterView.
                if (currentPage >= totalPage) {
                    financeAdapter.loadComplete();
                    View notLoadingView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                    financeAdapter.addFooterView(notLoadingView);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // currentPage is not advanced here; it only moves when the response reports its
                // page, so a failed request leaves it unchanged and a retry asks for the same
                // page.
                int tempPage = currentPage + 1;
                // Captured before the call so the callbacks compare it with the field as it stands
                // when the response arrives.
                final int generation = refreshGeneration;

                FinanceApi.fetchFinancesByFilter(FinanceManagerActivity.this, tempPage, filterDate, filterStatus, filterCity, filterType, new Callback<FinanceInfo>() {
                    @Override
                    public void onResponse(Call<FinanceInfo> call, Response<FinanceInfo> response) {
                        // Every callback checks active first, because a response can arrive after
                        // onDestroy and must not touch views or show toasts by then. A page that
                        // belongs to an older refresh is dropped.
                        if (active && generation == refreshGeneration) {
                            FinanceInfo info = response.body();
                            if (info != null) {
                                LogUtil.logKeyValue("getFinanceList onResponse", info.toString());
                                // handleApiError returning true is taken as success; then the page
                                // counts and data are taken from the response and the method
                                // returns early. A false result, like a null body, falls through
                                // to the failure handling below.
                                if (AppUtils.handleApiError(FinanceManagerActivity.this, "getFinanceList",
                                        info.getErrorCode(), info.getErrorMsg(), info.getRequestId())) {
                                    totalPage = info.getTotalPage();
                                    currentPage = info.getCurrentPage();
                                    financeAdapter.addData(info.getList());
                                    return;
                                }
                            } else {
                                Toast.makeText(FinanceManagerActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                            }
                            // Reached on a null body or an API error code, the two cases that do
                            // not return above.
                            mSwipeRefreshLayout.setRefreshing(false);
                            financeAdapter.showLoadMoreFailedView();
                        }
                    }

                    @Override
                    public void onFailure(Call<FinanceInfo> call, Throwable throwable) {
                        if (active && generation == refreshGeneration) {
                            Toast.makeText(FinanceManagerActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            mSwipeRefreshLayout.setRefreshing(false);
                            financeAdapter.showLoadMoreFailedView();
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the attachment list for one finance id into Realm inside a single block that opens
     * with realm.beginTransaction() and closes with realm.commitTransaction(). An empty list writes nothing, and only the id-1000
     * query runs.
     */
    private void saveAttachments(long id, List<AttachmentInfo.AttachmentItem> list) {
        // Opens its own Realm instance and closes it after the commit, so the write does not
        // depend on the activity's realm field.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        // 删除上次获取的数据
        realm.where(Attachment.class).lessThan("id", 1000).findAll().deleteAllFromRealm();

        // Ids are assigned from 1 in list order, e.g. three attachments become ids 1, 2 and 3, and
        // copyToRealmOrUpdate replaces any row already holding that id.
        long tempAutCharId = 1;
        for (AttachmentInfo.AttachmentItem attachment : list) {
            Attachment a = new Attachment();
            a.setId(tempAutCharId);
            a.setThumbnail(attachment.getThumbnail());
            a.setUrl(attachment.getUrl());
            a.setTitle(attachment.getFileName());
            a.setObjectType(attachment.getFileType());
            a.setObjectId(attachment.getFileId());
            a.setFinanceId(id);
            a.setLocal(false);
            a.setStatus(200);
            // The constants here (local false, status 200, material type 1) are written the same
            // for every attachment fetched from the server.
            a.setMaterialType(1);
            realm.copyToRealmOrUpdate(a);
            tempAutCharId++;

            // 删除无效数据
            realm.where(Attachment.class).greaterThanOrEqualTo("id", 1000).equalTo("objectId", attachment.getFileId()).findAll().deleteAllFromRealm();
        }

        // The deletes and inserts become visible together at this commit.
        realm.commitTransaction();
        realm.close();
    }

    /**
     * A null date means no filter: the reset button gets the plain background and gray text, and
     * the header shows today. A chosen date switches the button to the highlighted background and
     * orange text.
     */
    private void updateDateText(CalendarDay date) {
        textResetDate.setBackgroundResource(date == null ? R.drawable.loan_filter_background : R.drawable.loan_filter_background_tips);
        textResetDate.setTextColor(date == null ? getResources().getColor(R.color.gray_A0A0A0) : getResources().getColor(R.color.orange_FD5722));

        // Replaced only after the styling above, which needs to know whether a date was really
        // chosen.
        if (date == null) date = CalendarDay.from(new Date());

        String week = AppUtils.getWeekdayName(this, date.getCalendar().get(Calendar.DAY_OF_WEEK));
        String month = AppUtils.getMonthName(this, date.getMonth());
        // Days below 10 get a leading zero, so 7 is shown as "07" and 15 stays "15".
        String day = String.valueOf(date.getDay() < 10 ? ("0" + date.getDay()) : date.getDay());

        textDateYear.setText(String.valueOf(date.getYear()));
        textDateDay.setText(getString(R.string.text_date_day, week, month, day));
    }

    /**
     * Shows a blocking loading dialog, then asks for the record's attachments; the dialog is
     * dismissed on every path that runs while the activity is active. Navigation happens only when
     * handleApiError reports success.
     */
    private void openDetails(final FinanceInfo.FinanceItem item) {
        ToastDialog.getInstance().show(this, getString(R.string.loading), true);

        FinanceApi.getAttachments(this, item.getFinanceId(), null, 1, new Callback<AttachmentInfo>() {
            @Override
            public void onResponse(Call<AttachmentInfo> call, Response<AttachmentInfo> response) {
                if (active) {
                    AttachmentInfo info = response.body();
                    if (info != null) {
                        LogUtil.logKeyValue("getAttachmentList onResponse", info.toString());

                        if (AppUtils.handleApiError(FinanceManagerActivity.this, "getAttachmentList",
                                info.getErrorCode(), info.getErrorMsg(), info.getRequestId())) {
                            // Attachments are written to Realm before the detail screen starts, so
                            // they are in place when it opens.
                            saveAttachments(item.getFinanceId(), info.getList());

                            Intent intent = new Intent(FinanceManagerActivity.this, LoanDetailsActivity.class);

                            // MaterialInfo copies the error fields and, for each material item,
                            // only its id and name from the attachment response.
                            MaterialInfo model = new MaterialInfo();
                            model.setErrorCode(info.getErrorCode());
                            model.setErrorMsg(info.getErrorMsg());
                            model.setRequestId(info.getRequestId());
                            for (AttachmentInfo.MaterialItem materialItem : info.getMaterialList()) {
                                MaterialInfo.MaterialItem tempItem = new MaterialInfo.MaterialItem();
                                tempItem.setId(materialItem.getId());
                                tempItem.setName(materialItem.getName());
                                model.getList().add(tempItem);
                            }

                            // The row and the material model are passed as their toString() values
                            // under "info" and "model", with "type" set to 3.
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 3);
                            bundle.putString("info", item.toString());
                            bundle.putString("model", model.toString());
                            intent.putExtras(bundle);

                            // Request code 3234 is the one onActivityResult checks for to decide
                            // whether to reload the list.
                            startActivityForResult(intent, 3234);
                        }
                    } else {
                        Toast.makeText(FinanceManagerActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                    }

                    ToastDialog.getInstance().dismiss();
                }
            }

            @Override
            public void onFailure(Call<AttachmentInfo> call, Throwable throwable) {
                if (active) {
                    Toast.makeText(FinanceManagerActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    ToastDialog.getInstance().dismiss();
                }
            }
        });
    }

    /**
     * Inflated against the list's parent without attaching it, so the adapter decides where it
     * goes. It also stores the message view that updateEmptyText later changes.
     */
    private View createEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.manager_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        emptyMessage = (TextView) emptyView.findViewById(R.id.empty_message);
        emptyMessage.setText(R.string.empty_loan_manager);
        return emptyView;
    }

    /**
     * Picks the plain empty message only when all four filters are null; any active filter
     * switches to the filtered wording, so an empty result reads as "nothing matches" rather than
     * "nothing exists".
     */
    private void updateEmptyText() {
        emptyMessage.setText(filterDate == null && filterStatus == null && filterCity == null && filterType == null ?
                R.string.empty_loan_manager : R.string.empty_loan_manager_filter);
    }

    /**
     * Opens or closes the date panel by sliding it vertically by the loan_date_move dimension over
     * 200 ms and restyling the menu label. The status, city and type toggles below follow the same
     * pattern, each with its own panel, label and distance.
     */
    private void toggleDateMenu() {
        if (dateMenuOpen) {
            textDate.setTextColor(getResources().getColor(R.color.black_4C4C4C));
            textDate.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.img_menu_arrow_gray), null);
            // On close the collapse animation's end listener hides the shadow, so it is not set to
            // GONE here.
            fabShadow.startAnimation(fabShadowCollapse);

            // Starting from the current translation rather than a fixed point lets the panel
            // reverse cleanly if it is toggled mid-animation.
            float oy = viewDate.getTranslationY();
            ObjectAnimator animX = ObjectAnimator.ofFloat(viewDate, "translationY", oy, -getResources().getDimensionPixelSize(R.dimen.loan_date_move));
            animX.setDuration(200);
            animX.start();
        } else {
            textDate.setTextColor(getResources().getColor(R.color.orange_FD5722));
            textDate.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.img_menu_arrow_orange), null);
            // The shadow must be made visible before expanding, since the collapse listener left
            // it GONE.
            fabShadow.setVisibility(View.VISIBLE);
            fabShadow.startAnimation(fabShadowExpand);

            float oy = viewDate.getTranslationY();
            ObjectAnimator animX = ObjectAnimator.ofFloat(viewDate, "translationY", oy, getResources().getDimensionPixelSize(R.dimen.loan_date_move));
            animX.setDuration(200);
            animX.start();
        }
        // The flag flips after the animation starts, so the branch above reads the state from
        // before this call.
        dateMenuOpen = !dateMenuOpen;
    }

    /**
     * Same open and close steps as toggleDateMenu, applied to the status panel with the
     * loan_status_move distance.
     */
    private void toggleStatusMenu() {
        if (statusMenuOpen) {
            textStatus.setTextColor(getResources().getColor(R.color.black_4C4C4C));
            textStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.img_menu_arrow_gray), null);
            fabShadow.startAnimation(fabShadowCollapse);

            float oy = viewStatus.getTranslationY();
            ObjectAnimator animX = ObjectAnimator.ofFloat(viewStatus, "translationY", oy, -getResources().getDimensionPixelSize(R.dimen.loan_status_move));
            animX.setDuration(200);
            animX.start();
        } else {
            textStatus.setTextColor(getResources().getColor(R.color.orange_FD5722));
            textStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.img_menu_arrow_orange), null);
            fabShadow.setVisibility(View.VISIBLE);
            fabShadow.startAnimation(fabShadowExpand);

            float oy = viewStatus.getTranslationY();
            ObjectAnimator animX = ObjectAnimator.ofFloat(viewStatus, "translationY", oy, getResources().getDimensionPixelSize(R.dimen.loan_status_move));
            animX.setDuration(200);
            animX.start();
        }
        statusMenuOpen = !statusMenuOpen;
    }

    /**
     * Same open and close steps as toggleDateMenu, applied to the city panel with the
     * loan_city_move distance.
     */
    private void toggleCityMenu() {
        if (cityMenuOpen) {
            textCity.setTextColor(getResources().getColor(R.color.black_4C4C4C));
            textCity.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.img_menu_arrow_gray), null);
            fabShadow.startAnimation(fabShadowCollapse);

            float oy = viewCity.getTranslationY();
            ObjectAnimator animX = ObjectAnimator.ofFloat(viewCity, "translationY", oy, -getResources().getDimensionPixelSize(R.dimen.loan_city_move));
            animX.setDuration(200);
            animX.start();
        } else {
            textCity.setTextColor(getResources().getColor(R.color.orange_FD5722));
            textCity.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.img_menu_arrow_orange), null);
            fabShadow.setVisibility(View.VISIBLE);
            fabShadow.startAnimation(fabShadowExpand);

            float oy = viewCity.getTranslationY();
            ObjectAnimator animX = ObjectAnimator.ofFloat(viewCity, "translationY", oy, getResources().getDimensionPixelSize(R.dimen.loan_city_move));
            animX.setDuration(200);
            animX.start();
        }
        cityMenuOpen = !cityMenuOpen;
    }

    /**
     * Same open and close steps as toggleDateMenu, applied to the product type panel with the
     * loan_type_move distance.
     */
    private void toggleTypeMenu() {
        if (typeMenuOpen) {
            textType.setTextColor(getResources().getColor(R.color.black_4C4C4C));
            textType.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.img_menu_arrow_gray), null);
            fabShadow.startAnimation(fabShadowCollapse);

            float oy = viewType.getTranslationY();
            ObjectAnimator animX = ObjectAnimator.ofFloat(viewType, "translationY", oy, -getResources().getDimensionPixelSize(R.dimen.loan_type_move));
            animX.setDuration(200);
            animX.start();
        } else {
            textType.setTextColor(getResources().getColor(R.color.orange_FD5722));
            textType.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.img_menu_arrow_orange), null);
            fabShadow.setVisibility(View.VISIBLE);
            fabShadow.startAnimation(fabShadowExpand);

            float oy = viewType.getTranslationY();
            ObjectAnimator animX = ObjectAnimator.ofFloat(viewType, "translationY", oy, getResources().getDimensionPixelSize(R.dimen.loan_type_move));
            animX.setDuration(200);
            animX.start();
        }
        typeMenuOpen = !typeMenuOpen;
    }

    /**
     * Shows today in the header and limits the calendar to today as the latest date, so no future
     * date can be picked. Picking a date sets filterDate, closes the menu and reloads from the
     * top.
     */
    private void initCalendar() {
        updateDateText(null);

        calendarView.setShowOtherDates(2);
        calendarView.state().edit().setMaximumDate(CalendarDay.from(new Date())).commit();
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                updateDateText(date);

                // CalendarDay's Date is in milliseconds and the filter is sent in seconds, e.g.
                // 86,400,000 ms becomes 86,400.
                filterDate = date.getDate().getTime() / 1000L;
                toggleDateMenu();
                // Scrolling to the first row before the reload keeps the user from being left
                // partway down a list that is about to be replaced.
                layoutManager.scrollToPositionWithOffset(0, 0);
                onRefresh();
            }
        });
    }

    /**
     * Builds the status choices from JSON cached in preferences. If the JSON is empty, cannot be
     * parsed or has no items, no adapter is attached and the status panel stays empty; a parse
     * error is only printed.
     */
    private void initStatusFilter() {
        String statusJson = AppPreferences.getInstance().getFinanceStatus();
        if (!TextUtils.isEmpty(statusJson)) {
            try {
                FinanceStatusInfo info = new Gson().fromJson(statusJson, FinanceStatusInfo.class);
                if (info != null && info.getList().size() > 0) {
                    FinanceStatusInfo.FinanceStatusItem unknown = null;
                    // Only the first item with id 1 is found and removed from the list before it
                    // is shown, so that status is never offered as a filter.
                    for (FinanceStatusInfo.FinanceStatusItem item : info.getList()) {
                        if (item.getId() == 1) {
                            unknown = item;
                            break;
                        }
                    }
                    if (unknown != null) {
                        info.getList().remove(unknown);
                    }

                    // Status choices are laid out in a vertical grid of five columns, the same as
                    // the city choices.
                    statusRecycler.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                    statusAdapter = new StatusFilterAdapter(info.getList());
                    statusRecycler.setAdapter(statusAdapter);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initCityFilter() {
        // Roles 9 and 14 do not see the city menu, but the adapter is still built so the panel has
        // content.
        if (userType == 9 || userType == 14) {
            menuCity.setVisibility(View.GONE);
        }

        // Every stored CityItem is listed, read through the activity's realm field that onCreate
        // opens just before this runs.
        RealmResults<CityItem> citations = realm.where(CityItem.class).findAll();
        cityRecycler.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        cityAdapter = new CityFilterAdapter(citations);
        cityRecycler.setAdapter(cityAdapter);
    }

    private void initTypeFilter() {
        // Only role 14 loses the type menu; role 9 keeps it.
        if (userType == 14) {
            menuType.setVisibility(View.GONE);
        }

        // Product types come from a string array resource parsed into MyBundle items;
        // ProductTypeAdapter treats an item with id -1 as "no type filter".
        List<MyBundle> types = AppUtils.parseBundles(getResources().getStringArray(R.array.product_type));
        typeRecycler.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new ProductTypeAdapter(types);
        typeRecycler.setAdapter(typeAdapter);
    }

    private void initAnimations() {
        fabShadowExpand = AnimationUtils.loadAnimation(this, R.anim.fab_shadow_expend);
        fabShadowCollapse = AnimationUtils.loadAnimation(this, R.anim.fab_shadow_collapse);
        // Hiding the shadow at the end of collapse, instead of right away, lets the fade-out play
        // before the view disappears.
        fabShadowCollapse.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fabShadow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Only a result code of 3234 from a request made with 3234 reloads the list; any other
     * combination goes to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3234 && resultCode == 3234) {
            onRefresh();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clears the calendar selection and the date filter together, resets the header to today,
     * closes the date menu and reloads from the top.
     */
    @OnClick
    protected void onClickDateReset() {
        calendarView.clearSelection();
        filterDate = null;
        updateDateText(null);
        toggleDateMenu();
        layoutManager.scrollToPositionWithOffset(0, 0);
        onRefresh();
    }

    /**
     * A tap on the dim background closes whichever menu is open. The checks run in the order date,
     * status, city, type, and only one menu can be open.
     */
    @OnClick
    protected void onClickFabShadow() {
        if (dateMenuOpen) {
            toggleDateMenu();
        } else if (statusMenuOpen) {
            toggleStatusMenu();
        } else if (cityMenuOpen) {
            toggleCityMenu();
        } else if (typeMenuOpen) {
            toggleTypeMenu();
        }
    }

    /**
     * If another menu is open, this tap only closes it; a second tap is needed to open the city
     * menu. A tap while the city menu is open closes it.
     */
    @OnClick
    protected void onClickMenuCity() {
        if (dateMenuOpen) {
            toggleDateMenu();
        } else if (statusMenuOpen) {
            toggleStatusMenu();
        } else if (typeMenuOpen) {
            toggleTypeMenu();
        } else {
            toggleCityMenu();
        }
    }

    /**
     * Same rule as onClickMenuCity: close any other open menu first, otherwise toggle the date
     * menu.
     */
    @OnClick
    protected void onClickMenuDate() {
        if (statusMenuOpen) {
            toggleStatusMenu();
        } else if (cityMenuOpen) {
            toggleCityMenu();
        } else if (typeMenuOpen) {
            toggleTypeMenu();
        } else {
            toggleDateMenu();
        }
    }

    /**
     * Same rule as onClickMenuCity: close any other open menu first, otherwise toggle the status
     * menu.
     */
    @OnClick
    protected void onClickMenuStatus() {
        if (dateMenuOpen) {
            toggleDateMenu();
        } else if (cityMenuOpen) {
            toggleCityMenu();
        } else if (typeMenuOpen) {
            toggleTypeMenu();
        } else {
            toggleStatusMenu();
        }
    }

    /**
     * Same rule as onClickMenuCity: close any other open menu first, otherwise toggle the product
     * type menu.
     */
    @OnClick
    protected void onClickMenuType() {
        if (dateMenuOpen) {
            toggleDateMenu();
        } else if (statusMenuOpen) {
            toggleStatusMenu();
        } else if (cityMenuOpen) {
            toggleCityMenu();
        } else {
            toggleTypeMenu();
        }
    }

    /**
     * The setup order matters: views are bound first, active is set before any request, userType
     * and realm are set before the filters that read them, layoutManager exists before any filter
     * listener can scroll it, and the empty view exists before onRefresh calls updateEmptyText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_manager);

        unbinder = ButterKnife.bind(this);

        active = true;

        initToolbar(this);
        showToolbarTitle(getString(R.string.title_loan_manager));

        userType = AppUtils.getCurrentRoleId();
        // The city filter reads from this instance, so it must be opened before initCityFilter
        // runs.
        realm = Realm.getDefaultInstance();
        layoutManager = new LinearLayoutManager(this);

        initAnimations();
        initCalendar();
        initStatusFilter();
        initCityFilter();
        initTypeFilter();

        mRecyclerView.setLayoutManager(layoutManager);
        financeAdapter = new FinanceListAdapter();
        // Built before onRefresh so emptyMessage is assigned when updateEmptyText reads it.
        financeAdapter.setEmptyView(createEmptyView());
        financeAdapter.openLoadMore(currentPage);
        mRecyclerView.setAdapter(financeAdapter);
        financeAdapter.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The first page is loaded right away, with all filters still null.
        onRefresh();
    }

    /**
     * Clearing active before super.onDestroy makes any request still in flight return without
     * touching views or showing toasts.
     */
    @Override
    protected void onDestroy() {
        active = false;

        super.onDestroy();
    }

    /**
     * Reloads page 1 with the current filters and replaces the list. It raises refreshGeneration,
     * so load-more pages still in flight are thrown away. The full-screen loading view appears
     * only when the list is empty; otherwise the swipe spinner is the only progress shown.
     */
    @Override
    public void onRefresh() {
        if (financeAdapter.getData() == null || financeAdapter.getData().size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // The empty message is chosen from the filters before the request, so it already matches
        // if the new result is empty.
        updateEmptyText();

        // Reset before the request, so a load-more that runs before the response asks for page 2
        // of the new query.
        currentPage = 1;
        refreshGeneration++;
        FinanceApi.fetchFinancesByFilter(this, currentPage, filterDate, filterStatus, filterCity, filterType, new Callback<FinanceInfo>() {
            @Override
            public void onResponse(Call<FinanceInfo> call, Response<FinanceInfo> response) {
                if (active) {
                    FinanceInfo info = response.body();
                    if (info != null) {
                        LogUtil.logKeyValue("getFinanceList onResponse", info.toString());

                        if (AppUtils.handleApiError(FinanceManagerActivity.this, "getFinanceList",
                                info.getErrorCode(), info.getErrorMsg(), info.getRequestId())) {
                            totalPage = info.getTotalPage();
                            currentPage = info.getCurrentPage();
                            // setNewData replaces rather than appends, and openLoadMore re-enables
                            // paging that the end-of-list check may have completed. Removing the
                            // footers drops any end-of-list view added by onLoadMoreRequested.
                            financeAdapter.setNewData(info.getList());
                            financeAdapter.openLoadMore(currentPage);
                            financeAdapter.removeAllFooterView();
                        }
                    } else {
                        Toast.makeText(FinanceManagerActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                    }

                    // Both progress indicators are cleared whether the request worked, failed its
                    // error check or came back with no body.
                    loadingView.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<FinanceInfo> call, Throwable throwable) {
                if (active) {
                    Toast.makeText(FinanceManagerActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * City choices for the filter panel. selectedId 0 means no city is chosen; tapping the chosen
     * city again clears it. Either tap closes the menu and reloads from the top.
     */
    public class CityFilterAdapter extends BaseQuickAdapter<CityItem> {
        private int selectedId = 0;

        public CityFilterAdapter(RealmResults<CityItem> result) {
            super(R.layout.item_loan_filter_item, result);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CityItem item) {
            helper.setText(R.id.text_loan_filter, item.getName())
                    .setVisible(R.id.img_loan_filter_clear, item.getId() == selectedId)
                    .setOnClickListener(R.id.text_loan_filter, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Example: with city 5 selected, tapping 5 sets selectedId to 0 and
                            // filterCity to null; tapping 8 instead makes both 8.
                            if (selectedId == item.getId()) {
                                selectedId = 0;
                                filterCity = null;
                            } else {
                                selectedId = item.getId();
                                filterCity = selectedId;
                            }
                            // Redraws every cell so the clear icon and selected state move from
                            // the old city to the new one.
                            notifyDataSetChanged();
                            toggleCityMenu();
                            layoutManager.scrollToPositionWithOffset(0, 0);
                            FinanceManagerActivity.this.onRefresh();
                        }
                    });
            ((TextView) helper.getView(R.id.text_loan_filter)).setSelected(item.getId() == selectedId);
        }
    }

    /**
     * Rows of the main list, starting with no data; onRefresh and onLoadMoreRequested supply it.
     */
    public class FinanceListAdapter extends BaseQuickAdapter<FinanceInfo.FinanceItem> {
        public FinanceListAdapter() {
            super(R.layout.item_finance_manager_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, final FinanceInfo.FinanceItem item) {
            // A null item is left unbound, so its row keeps whatever the recycled view last
            // showed.
            if (item != null) {
                CornerTextView carType = helper.getView(R.id.text_car_type);
                // Car type 1 gets the green old-car label; any other value, including 0, gets the
                // orange new-car label.
                if (item.getCarType() == 1) {
                    carType.setBgColor(getResources().getColor(R.color.green_88C146));
                    carType.setText(getString(R.string.text_old_car));
                } else {
                    carType.setBgColor(getResources().getColor(R.color.orange_FD794E));
                    carType.setText(getString(R.string.text_new_car));
                }

                // The user line joins creator and city with an em dash, e.g. "Name—City". The
                // price string is passed through Html.fromHtml, so markup in the formatted
                // resource is rendered.
                helper.setText(R.id.text_user, item.getCreateName() + "\u2014" + item.getCityName())
                        .setText(R.id.text_price, Html.fromHtml(getString(R.string.text_loan_manager_price, String.valueOf(item.getCarPrice()))))
                        .setText(R.id.text_product, item.getProductName())
                        .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openDetails(item);
                            }
                        });

                // The header image is loaded from the item's URL by the Fresco view.
                final SimpleDraweeView headerImg = helper.getView(R.id.header_img);
                headerImg.setImageURI(item.getImageUrl());
            }
        }
    }

    /**
     * Product type choices in a single-column list. selectedId starts at -1, matching the id that
     * ProductTypeAdapter treats as "all types", so no real type is highlighted at first.
     */
    public class ProductTypeAdapter extends BaseQuickAdapter<MyBundle> {
        private int selectedId = -1;

        public ProductTypeAdapter(List<MyBundle> types) {
            super(R.layout.item_product_type_item, types);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MyBundle item) {
            helper.setText(R.id.text_product_type, item.getName())
                    .setVisible(R.id.product_type_hook, selectedId == item.getId())
                    .setTextColor(R.id.text_product_type, getResources().getColor(selectedId == item.getId() ? R.color.orange_FD5722 : R.color.black_6B6B6B))
                    .setOnClickListener(R.id.item_product_type_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Id -1 maps to a null filter, so selecting it removes the type
                            // criterion; any other id is sent as filterType.
                            if (item.getId() == -1) {
                                filterType = null;
                            } else {
                                filterType = item.getId();
                            }
                            // Unlike the city and status panels, tapping the chosen type again
                            // keeps it selected; the only way to clear the filter is the id -1
                            // item.
                            selectedId = item.getId();
                            notifyDataSetChanged();
                            toggleTypeMenu();
                            layoutManager.scrollToPositionWithOffset(0, 0);
                            FinanceManagerActivity.this.onRefresh();
                        }
                    });
        }
    }

    /**
     * Status choices for the filter panel; it works like CityFilterAdapter, with selectedId 0
     * meaning no status is chosen.
     */
    public class StatusFilterAdapter extends BaseQuickAdapter<FinanceStatusInfo.FinanceStatusItem> {
        private int selectedId = 0;

        public StatusFilterAdapter(List<FinanceStatusInfo.FinanceStatusItem> list) {
            super(R.layout.item_loan_filter_item, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, final FinanceStatusInfo.FinanceStatusItem item) {
            helper.setText(R.id.text_loan_filter, item.getValue())
                    .setVisible(R.id.img_loan_filter_clear, item.getId() == selectedId)
                    .setOnClickListener(R.id.text_loan_filter, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A second tap on the chosen status clears both selectedId and
                            // filterStatus; any other tap makes that status's id the filter.
                            if (selectedId == item.getId()) {
                                selectedId = 0;
                                filterStatus = null;
                            } else {
                                selectedId = item.getId();
                                filterStatus = selectedId;
                            }
                            notifyDataSetChanged();
                            toggleStatusMenu();
                            layoutManager.scrollToPositionWithOffset(0, 0);
                            FinanceManagerActivity.this.onRefresh();
                        }
                    });
            ((TextView) helper.getView(R.id.text_loan_filter))
                    .setSelected(item.getId() == selectedId);
        }
    }
}
