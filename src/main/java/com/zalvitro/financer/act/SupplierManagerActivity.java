/*
 * Shows the suppliers cached in the local Realm database as a list, narrowed by up to four filters
 * (day, status, city and product type) that the user picks from panels that slide down, and it
 * syncs that cache with the server. onCreate sets up the filter panels and builds the unfiltered
 * query in loadSuppliers. It then attaches SupplierAdapter and calls onRefresh, which fetches
 * changes since the stored timestamp and writes them to Realm. The list is a live RealmResults
 * with a change listener, so writes made after a sync redraw the rows. Each filter choice updates
 * its shared filter field, closes its panel, reruns loadSuppliers, hands the new results to the
 * adapter and scrolls to the top.
 */
package com.zalvitro.financer.act;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.orhanobut.dialogplus.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.LinkItemAdapter;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.api.model.SupplierInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.custom.CornerTextView;
import com.zalvitro.financer.realm.model.CityItem;
import com.zalvitro.financer.realm.model.LinkItem;
import com.zalvitro.financer.realm.model.SupplierCardItem;
import com.zalvitro.financer.realm.model.SupplierItem;
import com.zalvitro.financer.service.SyncService;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the SwipeRefreshLayout listener, so a pull-to-refresh runs the same server sync as the
 * first load in onCreate.
 */
public class SupplierManagerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read once in onCreate. It decides whether the city and type menus are hidden and how each
     * supplier row is filled in convert.
     */
    private int userRole;
    /**
     * Kept as a field so every filter handler can call scrollToPositionWithOffset(0, 0) and show
     * the first row of a freshly filtered list.
     */
    private LinearLayoutManager linearLayoutManager;

    @BindView(R.id.menu_date)
    protected LinearLayout menuDate;
    /**
     * The date panel, moved up and down by animating translationY in toggleDateMenu.
     */
    @BindView(R.id.view_date)
    protected View viewDate;
    @BindView(R.id.text_date)
    protected TextView textDate;
    @BindView(R.id.text_date_year)
    protected TextView textDateYear;
    @BindView(R.id.text_date_day)
    protected TextView textDateDay;
    /**
     * Sits inside the date panel. Its colour shows whether a date filter is active, and pressing
     * it runs onClickDateReset.
     */
    @BindView(R.id.text_reset_date)
    protected TextView textResetDate;
    /**
     * Picking a day here sets dateFilter through the listener registered in initCalendar.
     */
    @BindView(R.id.calendar_view)
    protected MaterialCalendarView calendarView;

    @BindView(R.id.menu_status)
    protected LinearLayout menuStatus;
    @BindView(R.id.view_status)
    protected View viewStatus;
    @BindView(R.id.text_status)
    protected TextView textStatus;
    @BindView(R.id.status_recycler)
    protected RecyclerView statusRecycler;

    @BindView(R.id.menu_city)
    protected LinearLayout menuCity;
    @BindView(R.id.view_city)
    protected View viewCity;
    @BindView(R.id.text_city)
    protected TextView textCity;
    @BindView(R.id.city_recycler)
    protected RecyclerView cityRecycler;

    @BindView(R.id.menu_type)
    protected LinearLayout menuType;
    @BindView(R.id.view_type)
    protected View viewType;
    @BindView(R.id.text_type)
    protected TextView textType;
    @BindView(R.id.type_recycler)
    protected RecyclerView typeRecycler;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Overlay shown while any filter panel is open. It is made visible before its show animation
     * and set to GONE when its hide animation ends. Tapping it closes the open panel.
     */
    @BindView(R.id.fab_shadow)
    protected View fabShadow;
    /**
     * Hidden after the first sync answer or failure, and never shown again by this class.
     */
    @BindView(R.id.loading_view)
    protected View loadingView;

    /**
     * Assigned in createEmptyView, so updateEmptyText works only after onCreate has built the
     * empty view.
     */
    protected TextView emptyText;

    /**
     * Loaded once in initAnimations and shared by all four toggle methods.
     */
    private Animation fabShowAnimation;
    private Animation fabHideAnimation;

    /**
     * Each flag is true while its panel is slid down. Only its toggle method flips it, after
     * choosing the close or open branch from the old value.
     */
    private boolean dateMenuOpen = false;
    private boolean statusMenuOpen = false;
    private boolean cityMenuOpen = false;
    private boolean typeMenuOpen = false;

    /**
     * Seconds since the epoch for the chosen day, or 0 when no date filter is set.
     */
    private long dateFilter = 0L;
    /**
     * For status and city, 0 means no filter. For type, -1 means no filter, so a type item with id
     * 0 still counts as a real selection.
     */
    private int statusFilter = 0;
    private int cityFilter = 0;
    private int typeFilter = -1;

    /**
     * Live query result that loadSuppliers replaces on each filter change. The adapter's change
     * listener must move with it, which loadSuppliers and SupplierAdapter.release handle.
     */
    private RealmResults<SupplierItem> supplierList;
    private StatusAdapter statusAdapter;
    private CityAdapter cityAdapter;
    private TypeAdapter typeAdapter;
    private SupplierAdapter supplierAdapter;

    /**
     * Inflates the view with the list's parent for layout params but without attaching it, and
     * keeps its message TextView in emptyText for later updates.
     */
    private View createEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.manager_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_message);
        emptyText.setText(R.string.empty_supplier_manager);
        return emptyView;
    }

    // Builds the supplier query from the active filters; 0 (or -1 for the type) means "no filter".
    private void loadSuppliers(long dateFilter, int statusFilter, int cityFilter, int typeFilter) {
        // Detaches the adapter's listener from the list that is about to be replaced. Without
        // this, the old result would keep redrawing the adapter after it stops being shown.
        if (supplierAdapter != null) {
            supplierAdapter.release();
        }
        // last second of the selected day, in seconds
        long dayTimestamp = 86399L;
        // The branches cover all 16 combinations of set and unset filters, so supplierList is
        // always reassigned. Each branch ANDs only the active conditions inside one group and
        // sorts by createTime, newest first.
        if (dateFilter == 0L && statusFilter == 0 && cityFilter == 0 && typeFilter == -1) {
            supplierList = realm.where(SupplierItem.class).findAllSorted("createTime", Sort.DESCENDING);
        } else if (dateFilter != 0L && statusFilter == 0 && cityFilter == 0 && typeFilter == -1) {
            // between is inclusive, so the window is exactly 86,400 seconds. For example,
            // dateFilter 86,400 matches createDate values 86,400 through 172,799.
            supplierList = realm.where(SupplierItem.class).beginGroup().between("createDate", dateFilter, (dateFilter + dayTimestamp)).endGroup().findAllSorted("createTime", Sort.DESCENDING);
        } else if (dateFilter == 0L && statusFilter != 0 && cityFilter == 0 && typeFilter == -1) {
            supplierList = realm.where(SupplierItem.class).beginGroup().equalTo("status", statusFilter).endGroup().findAllSorted("createTime", Sort.DESCENDING);
        } else if (dateFilter == 0L && statusFilter == 0 && cityFilter != 0 && typeFilter == -1) {
            supplierList = realm.where(SupplierItem.class).beginGroup().equalTo("cityId", cityFilter).endGroup().findAllSorted("createTime", Sort.DESCENDING);
        } else if (dateFilter == 0L && statusFilter == 0 && cityFilter == 0 && typeFilter != -1) {
            supplierList = realm.where(SupplierItem.class).beginGroup().equalTo("carType", typeFilter).endGroup().findAllSorted("createTime", Sort.DESCENDING);
        } else if (dateFilter != 0L && statusFilter != 0 && cityFilter == 0 && typeFilter == -1) {
            supplierList = realm.where(SupplierItem.class).beginGroup().between("createDate", dateFilter, (dateFilter + dayTimestamp)).equalTo("status", statusFilter).endGroup().findAllSorted("createTime", Sort.DESCENDING);
        } else if (dateFilter != 0L && statusFilter == 0 && cityFilter != 0 && typeFilter == -1) {
            supplierList = realm.where(SupplierItem.class).beginGroup().between("createDate", dateFilter, (dateFilter + dayTimestamp)).equalTo("cityId", cityFilter).endGroup().findAllSorted("createTime", Sort.DESCENDING);
        } else if (dateFilter != 0L && statusFilter == 0 && cityFilter == 0 && typeFilter != -1) {
            supplierList = realm.where(SupplierItem.class).beginGroup().between("createDate", dateFilter, (dateFilter + dayTimestamp)).equalTo("carType", typeFilter).endGroup().findAllSorted("createTime", Sort.DESCENDING);
        } else if (dateFilter == 0L && statusFilter != 0 && cityFilter != 0 && typeFilter == -1) {
            supplierList = realm.where(SupplierItem.class).beginGroup().equalTo("status", statusFilter).equalTo("cityId", cityFilter).endGroup().findAllSorted("createTime", Sort.DESCENDING);
        } else if (dateFilter == 0L && statusFilter != 0 && cityFilter == 0 && typeFilter != -1) {
            supplierList = realm.where(SupplierItem.class).beginGroup().equalTo("status", statusFilter).equalTo("carType", typeFilter).endGroup().findAllSorted("createTime", Sort.DESCENDING);
        } else if (dateFilter == 0L && statusFilter == 0 && cityFilter != 0 && typeFilter != -1) {
            supplierList = realm.where(SupplierItem.class).beginGroup().equalTo("cityId", cityFilter).equalTo("carType", typeFilter).endGroup().findAllSorted("createTime", Sort.DESCENDING);
        } else if (dateFilter != 0L && statusFilter != 0 && cityFilter != 0 && typeFilter == -1) {
            supplierList = realm.where(SupplierItem.class).beginGroup().between("createDate", dateFilter, (dateFilter + dayTimestamp)).equalTo("status", statusFilter).equalTo("cityId", cityFilter).endGroup().findAllSorted("createTime", Sort.DESCENDING);
        } else if (dateFilter != 0L && statusFilter != 0 && cityFilter == 0 && typeFilter != -1) {
            supplierList = realm.where(SupplierItem.class).beginGroup().between("createDate", dateFilter, (dateFilter + dayTimestamp)).equalTo("status", statusFilter).equalTo("carType", typeFilter).endGroup().findAllSorted("createTime", Sort.DESCENDING);
        } else if (dateFilter != 0L && statusFilter == 0 && cityFilter != 0 && typeFilter != -1) {
            supplierList = realm.where(SupplierItem.class).beginGroup().between("createDate", dateFilter, (dateFilter + dayTimestamp)).equalTo("cityId", cityFilter).equalTo("carType", typeFilter).endGroup().findAllSorted("createTime", Sort.DESCENDING);
        } else if (dateFilter == 0L && statusFilter != 0 && cityFilter != 0 && typeFilter != -1) {
            supplierList = realm.where(SupplierItem.class).beginGroup().equalTo("status", statusFilter).equalTo("cityId", cityFilter).equalTo("carType", typeFilter).endGroup().findAllSorted("createTime", Sort.DESCENDING);
        } else if (dateFilter != 0L && statusFilter != 0 && cityFilter != 0 && typeFilter != -1) {
            supplierList = realm.where(SupplierItem.class).beginGroup().between("createDate", dateFilter, (dateFilter + dayTimestamp)).equalTo("status", statusFilter).equalTo("cityId", cityFilter).equalTo("carType", typeFilter).endGroup().findAllSorted("createTime", Sort.DESCENDING);
        }
        // On the first call from onCreate the adapter does not exist yet, and its constructor
        // attaches the listener instead. Later calls attach it to the new list here.
        if (supplierAdapter != null && supplierList != null) {
            supplierList.addChangeListener(supplierAdapter.changeListener);
        }
    }

    /**
     * A null day means no date is selected: the reset control turns gray and the header shows
     * today. A real day turns the reset control orange and shows that day. Days below 10 get a
     * leading zero, so 5 becomes "05".
     */
    private void updateDateDisplay(CalendarDay day) {
        textResetDate.setBackgroundResource(day == null ? R.drawable.loan_filter_background : R.drawable.loan_filter_background_tips);
        textResetDate.setTextColor(day == null ? getResources().getColor(R.color.gray_A0A0A0) : getResources().getColor(R.color.orange_FD5722));
        if (day == null) {
            day = CalendarDay.from(new Date());
        }
        String weekDay = AppUtils.getWeekdayName(this, day.getCalendar().get(Calendar.DAY_OF_WEEK));
        String month = AppUtils.getMonthName(this, day.getMonth());
        String date = String.valueOf(day.getDay() < 10 ? "0" + day.getDay() : day.getDay());
        textDateYear.setText(String.valueOf(day.getYear()));
        textDateDay.setText(getString(R.string.text_date_day, weekDay, month, date));
    }

    private void updateEmptyText() {
        // Uses the same "no filter" test as the first branch of loadSuppliers. The generic message
        // appears only when nothing is filtered; otherwise the filter-specific message is shown.
        emptyText.setText(dateFilter == 0L && statusFilter == 0 && cityFilter == 0 && typeFilter == -1 ? R.string.empty_supplier_manager : R.string.empty_supplier_manager_filter);
    }

    /**
     * Animates from the current translationY, not from a fixed point, so a second tap during the
     * 200 ms animation starts from wherever the panel has reached. Closing moves the panel to the
     * negative offset and opening to the positive one, both from the same dimension.
     */
    private void toggleDateMenu() {
        if (dateMenuOpen) {
            textDate.setTextColor(getResources().getColor(R.color.black_4C4C4C));
            textDate.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.img_menu_arrow_gray), null);
            // The shadow is not hidden here. The hide animation's listener in initAnimations sets
            // it to GONE when the animation ends.
            fabShadow.startAnimation(fabHideAnimation);

            float y = viewDate.getTranslationY();
            ObjectAnimator flip = ObjectAnimator.ofFloat(viewDate, "translationY", y, -getResources().getDimensionPixelSize(R.dimen.supplier_date_move));
            flip.setDuration(200);
            flip.start();
        } else {
            textDate.setTextColor(getResources().getColor(R.color.orange_FD5722));
            textDate.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.img_menu_arrow_orange), null);
            // The shadow must be VISIBLE before its show animation starts, or the animation would
            // not appear and the overlay would not catch taps.
            fabShadow.setVisibility(View.VISIBLE);
            fabShadow.startAnimation(fabShowAnimation);

            float y = viewDate.getTranslationY();
            ObjectAnimator flip = ObjectAnimator.ofFloat(viewDate, "translationY", y, getResources().getDimensionPixelSize(R.dimen.supplier_date_move));
            flip.setDuration(200);
            flip.start();
        }
        dateMenuOpen = !dateMenuOpen;
    }

    /**
     * Same open and close pattern as toggleDateMenu, applied to the status panel with its own
     * offset dimension.
     */
    private void toggleStatusMenu() {
        if (statusMenuOpen) {
            textStatus.setTextColor(getResources().getColor(R.color.black_4C4C4C));
            textStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.img_menu_arrow_gray), null);
            fabShadow.startAnimation(fabHideAnimation);

            float y = viewStatus.getTranslationY();
            ObjectAnimator flip = ObjectAnimator.ofFloat(viewStatus, "translationY", y, -getResources().getDimensionPixelSize(R.dimen.supplier_status_move));
            flip.setDuration(200);
            flip.start();
        } else {
            textStatus.setTextColor(getResources().getColor(R.color.orange_FD5722));
            textStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.img_menu_arrow_orange), null);
            fabShadow.setVisibility(View.VISIBLE);
            fabShadow.startAnimation(fabShowAnimation);

            float y = viewStatus.getTranslationY();
            ObjectAnimator flip = ObjectAnimator.ofFloat(viewStatus, "translationY", y, getResources().getDimensionPixelSize(R.dimen.supplier_status_move));
            flip.setDuration(200);
            flip.start();
        }
        statusMenuOpen = !statusMenuOpen;
    }

    /**
     * Same open and close pattern, applied to the city panel with its own offset dimension.
     */
    private void toggleCityMenu() {
        if (cityMenuOpen) {
            textCity.setTextColor(getResources().getColor(R.color.black_4C4C4C));
            textCity.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.img_menu_arrow_gray), null);
            fabShadow.startAnimation(fabHideAnimation);

            float y = viewCity.getTranslationY();
            ObjectAnimator flip = ObjectAnimator.ofFloat(viewCity, "translationY", y, -getResources().getDimensionPixelSize(R.dimen.supplier_city_move));
            flip.setDuration(200);
            flip.start();
        } else {
            textCity.setTextColor(getResources().getColor(R.color.orange_FD5722));
            textCity.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.img_menu_arrow_orange), null);
            fabShadow.setVisibility(View.VISIBLE);
            fabShadow.startAnimation(fabShowAnimation);

            float y = viewCity.getTranslationY();
            ObjectAnimator flip = ObjectAnimator.ofFloat(viewCity, "translationY", y, getResources().getDimensionPixelSize(R.dimen.supplier_city_move));
            flip.setDuration(200);
            flip.start();
        }
        cityMenuOpen = !cityMenuOpen;
    }

    /**
     * Same open and close pattern, applied to the type panel with its own offset dimension.
     */
    private void toggleTypeMenu() {
        if (typeMenuOpen) {
            textType.setTextColor(getResources().getColor(R.color.black_4C4C4C));
            textType.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.img_menu_arrow_gray), null);
            fabShadow.startAnimation(fabHideAnimation);

            float y = viewType.getTranslationY();
            ObjectAnimator flip = ObjectAnimator.ofFloat(viewType, "translationY", y, -getResources().getDimensionPixelSize(R.dimen.supplier_type_move));
            flip.setDuration(200);
            flip.start();
        } else {
            textType.setTextColor(getResources().getColor(R.color.orange_FD5722));
            textType.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.img_menu_arrow_orange), null);
            fabShadow.setVisibility(View.VISIBLE);
            fabShadow.startAnimation(fabShowAnimation);

            float y = viewType.getTranslationY();
            ObjectAnimator flip = ObjectAnimator.ofFloat(viewType, "translationY", y, getResources().getDimensionPixelSize(R.dimen.supplier_type_move));
            flip.setDuration(200);
            flip.start();
        }
        typeMenuOpen = !typeMenuOpen;
    }

    /**
     * The order matters. Views are bound before any are touched, userRole and realm are set before
     * the filter lists query or hide menus, loadSuppliers runs before SupplierAdapter is built
     * because the constructor reads supplierList, and onRefresh runs last to start the first sync.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_manager);
        unbinder = ButterKnife.bind(this);
        initToolbar(this);
        showToolbarTitle(getString(R.string.title_supplier_manager));

        userRole = AppUtils.getCurrentRoleId();
        realm = Realm.getDefaultInstance();
        linearLayoutManager = new LinearLayoutManager(this);

        initAnimations();
        initCalendar();
        initStatusList();
        initCityList();
        initTypeList();

        loadSuppliers(dateFilter, statusFilter, cityFilter, typeFilter);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The constructor wraps the unfiltered supplierList just built by loadSuppliers and
        // registers the change listener on it.
        supplierAdapter = new SupplierAdapter();
        supplierAdapter.setEmptyView(createEmptyView());
        mRecyclerView.setAdapter(supplierAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    /**
     * Only the hide animation needs a listener. Setting the shadow to GONE at its end stops the
     * invisible overlay from swallowing taps on the list.
     */
    private void initAnimations() {
        fabShowAnimation = AnimationUtils.loadAnimation(this, R.anim.fab_shadow_expend);
        fabHideAnimation = AnimationUtils.loadAnimation(this, R.anim.fab_shadow_collapse);
        fabHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                fabShadow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Starts the header on today with no selection, and caps the calendar at today so later days
     * cannot be picked.
     */
    private void initCalendar() {
        updateDateDisplay(null);
        calendarView.setShowOtherDates(2);
        calendarView.state().edit().setMaximumDate(CalendarDay.from(new Date())).commit();
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                updateDateDisplay(date);
                // Converts milliseconds to the seconds used when comparing against createDate. For
                // example, 86,400,000 ms becomes 86,400.
                dateFilter = date.getDate().getTime() / 1000;
                toggleDateMenu();
                loadSuppliers(dateFilter, statusFilter, cityFilter, typeFilter);
                updateEmptyText();
                // setNewData swaps the adapter's list for the one loadSuppliers just built. The
                // listener has already been moved, so later syncs redraw this list.
                supplierAdapter.setNewData(supplierList);
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
    }

    /**
     * Turns the string array resource into id and name pairs through AppUtils.parseBundles, shown
     * as a five-column grid.
     */
    private void initStatusList() {
        List<MyBundle> allStatusList = AppUtils.parseBundles(getResources().getStringArray(R.array.supplier_status));
        statusRecycler.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        statusAdapter = new StatusAdapter(allStatusList);
        statusRecycler.setAdapter(statusAdapter);
    }

    private void initCityList() {
        // For these two role ids the city menu is hidden, but the adapter is still built, so
        // cityFilter stays 0 unless set some other way.
        if (userRole == 9 || userRole == 14) {
            menuCity.setVisibility(View.GONE);
        }
        // A live result of every cached city, in stored order, used directly as the adapter's
        // data.
        RealmResults<CityItem> cityList = realm.where(CityItem.class).findAll();
        cityRecycler.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        cityAdapter = new CityAdapter(cityList);
        cityRecycler.setAdapter(cityAdapter);
    }

    private void initTypeList() {
        // For this role id the type menu is hidden, so typeFilter stays at -1 and no type filter
        // is applied.
        if (userRole == 14) {
            menuType.setVisibility(View.GONE);
        }
        List<MyBundle> allTypeList = AppUtils.parseBundles(getResources().getStringArray(R.array.product_type));
        typeRecycler.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new TypeAdapter(allTypeList);
        typeRecycler.setAdapter(typeAdapter);
    }

    /**
     * Clears the calendar selection and the date filter, then reloads with the other filters
     * unchanged. toggleDateMenu flips the panel, so pressing reset in the open panel closes it.
     */
    @OnClick(R.id.text_reset_date)
    protected void onClickDateReset() {
        calendarView.clearSelection();
        dateFilter = 0L;
        updateDateDisplay(null);
        toggleDateMenu();
        loadSuppliers(dateFilter, statusFilter, cityFilter, typeFilter);
        updateEmptyText();
        supplierAdapter.setNewData(supplierList);
        linearLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Tapping a header while a different panel is open only closes that panel; a second tap opens
     * this one. For example, with status open, tapping date closes status and leaves date closed.
     */
    @OnClick(R.id.menu_date)
    protected void onClickMenuDate() {
        if (statusMenuOpen)
            toggleStatusMenu();
        else if (cityMenuOpen)
            toggleCityMenu();
        else if (typeMenuOpen)
            toggleTypeMenu();
        else
            toggleDateMenu();
    }

    /**
     * Same rule as the date header: any other open panel is closed first, and only otherwise does
     * the status panel toggle.
     */
    @OnClick(R.id.menu_status)
    protected void onClickMenuStatus() {
        if (dateMenuOpen)
            toggleDateMenu();
        else if (cityMenuOpen)
            toggleCityMenu();
        else if (typeMenuOpen)
            toggleTypeMenu();
        else
            toggleStatusMenu();
    }

    /**
     * Same rule for the city header, checking date, status and type in that order.
     */
    @OnClick(R.id.menu_city)
    protected void onClickMenuCity() {
        if (dateMenuOpen)
            toggleDateMenu();
        else if (statusMenuOpen)
            toggleStatusMenu();
        else if (typeMenuOpen)
            toggleTypeMenu();
        else
            toggleCityMenu();
    }

    /**
     * Same rule for the type header, checking date, status and city in that order.
     */
    @OnClick(R.id.menu_type)
    protected void onClickMenuType() {
        if (dateMenuOpen)
            toggleDateMenu();
        else if (statusMenuOpen)
            toggleStatusMenu();
        else if (cityMenuOpen)
            toggleCityMenu();
        else
            toggleTypeMenu();
    }

    /**
     * Closes whichever panel is open, checked in a fixed order, and does nothing when none is
     * open.
     */
    @OnClick(R.id.fab_shadow)
    protected void onClickFabShadow() {
        if (dateMenuOpen)
            toggleDateMenu();
        else if (statusMenuOpen)
            toggleStatusMenu();
        else if (cityMenuOpen)
            toggleCityMenu();
        else if (typeMenuOpen)
            toggleTypeMenu();
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener from the current live list so Realm stops calling into the adapter
        // after the activity is gone.
        if (supplierAdapter != null) {
            supplierAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Sends the timestamp from the last successful sync, so the server can answer with only
        // the changes since then.
        FinanceApi.searchSuppliers(this, AppPreferences.getInstance().getSupplierTimestamp(), new Callback<SupplierInfo>() {
            @Override
            public void onResponse(Call<SupplierInfo> call, Response<SupplierInfo> response) {
                SupplierInfo supplierInfo = response.body();

                if (supplierInfo != null) {
                    LogUtil.logKeyValue("getSupplierList onResponse", supplierInfo.toString());
                    // Realm writes happen only when handleApiError returns true for this response.
                    // When it returns false, only the loading indicators are cleared.
                    if (AppUtils.handleApiError(SupplierManagerActivity.this, "getSupplierList", supplierInfo.getErrorCode(), supplierInfo.getErrorMsg(), supplierInfo.getRequestId())) {
                        // Nothing is written and the stored timestamp is kept when the timestamp
                        // is empty or the list has no items, so the next refresh asks from the
                        // same point again.
                        if (!TextUtils.isEmpty(supplierInfo.getTimeStamp()) && supplierInfo.getList().size() > 0) {
                            List<SupplierInfo.SupplierItem> supplierList = supplierInfo.getList();
                            // Opens its own Realm instance for the write transaction and closes it
                            // after committing. The activity's realm field stays open for the live
                            // queries.
                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            for (SupplierInfo.SupplierItem supplierItem : supplierList) {
                                // An isDelete value of 0 removes the supplier with its links and
                                // cards. Any other value caches the supplier as new or updated
                                // data.
                                switch (supplierItem.getIsDelete()) {
                                    case 0:
                                        //remove linker
                                        realm.where(LinkItem.class).equalTo("supplierId", supplierItem.getId()).findAll().deleteAllFromRealm();
                                        //remove cards
                                        realm.where(SupplierCardItem.class).equalTo("supplierId", supplierItem.getId()).findAll().deleteAllFromRealm();
                                        //remove supplier
                                        SupplierItem supplier = realm.where(SupplierItem.class).equalTo("id", supplierItem.getId()).findFirst();
                                        // findFirst returns null when the supplier was never
                                        // cached, so the delete is skipped for it.
                                        if (supplier != null) {
                                            supplier.deleteFromRealm();
                                        }
                                        break;
                                    default:
                                        //cache supplier
                                        SupplierItem supplier1 = new SupplierItem();
                                        supplier1.setId(supplierItem.getId());
                                        supplier1.setLevel(supplierItem.getLevel());
                                        supplier1.setLevelName(supplierItem.getLevelName());
                                        supplier1.setName(supplierItem.getName());
                                        supplier1.setStatus(supplierItem.getStatus());
                                        supplier1.setStatusName(supplierItem.getStatusName());
                                        supplier1.setCreateTime(supplierItem.getCreateTime());
                                        supplier1.setCreateDate(supplierItem.getCreateDate());
                                        supplier1.setFollowPeople(supplierItem.getFollowPeople());
                                        supplier1.setStartStr(supplierItem.getStartStr());
                                        supplier1.setAccountName(supplierItem.getAccountName());
                                        supplier1.setOpenBank(supplierItem.getOpenBank());
                                        supplier1.setBankCard(supplierItem.getBankCard());
                                        supplier1.setCarType(supplierItem.getCarType());
                                        supplier1.setCityId(supplierItem.getCityId());
                                        supplier1.setCityName(supplierItem.getCityName());
                                        supplier1.setCreateName(supplierItem.getCreateName());
                                        supplier1.setImageUrl(supplierItem.getImageUrl());
                                        supplier1.setPositionDesc(supplierItem.getPositionDesc());
                                        realm.copyToRealmOrUpdate(supplier1);
                                        //cache linker
                                        realm.where(LinkItem.class).equalTo("supplierId", supplierItem.getId()).findAll().deleteAllFromRealm();
                                        for (SupplierInfo.SupplierItem.PhoneItem phoneItem : supplierItem.getList()) {
                                            realm.copyToRealmOrUpdate(SyncService.fillLinkItem(new LinkItem(), phoneItem, supplierItem.getId()));
                                        }
                                        //cache cards
                                        realm.where(SupplierCardItem.class).equalTo("supplierId", supplierItem.getId()).findAll().deleteAllFromRealm();
                                        for (SupplierInfo.SupplierItem.CardItem cardItem : supplierItem.getCardList()) {
                                            realm.copyToRealmOrUpdate(SyncService.fillCardItem(new SupplierCardItem(), cardItem, supplierItem.getId()));
                                        }
                                        break;
                                }
                            }
                            // Committing triggers Realm's change notifications. The activity's
                            // live supplierList then calls the adapter's listener, which redraws
                            // the rows.
                            realm.commitTransaction();
                            realm.close();
                            // Saved only after a successful commit, so the next incremental
                            // request starts after the data that is now stored.
                            AppPreferences.getInstance().setSupplierTimestamp(supplierInfo.getTimeStamp());
                        }
                    }
                } else {
                    // A null body, such as from an unsuccessful HTTP response, is reported as a
                    // network error.
                    Toast.makeText(SupplierManagerActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                // Runs for every outcome of onResponse, so the spinner and the loading view are
                // always cleared.
                loadingView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<SupplierInfo> call, Throwable t) {
                Toast.makeText(SupplierManagerActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                loadingView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Single-choice status picker. selectedId mirrors statusFilter, 0 means nothing is chosen, and
     * tapping the chosen item clears it.
     */
    public class StatusAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<MyBundle> {
        private int selectedId = 0;

        public StatusAdapter(List<MyBundle> data) {
            super(R.layout.item_supplier_filter_item, data);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final MyBundle item) {
            // The click listener is set on each bind and captures the bound item. The clear icon
            // shows only on the currently selected entry.
            helper.setText(R.id.text_supplier_filter, item.getName())
                    .setVisible(R.id.img_supplier_filter_clear, item.getId() == selectedId)
                    .setOnClickListener(R.id.text_supplier_filter, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (selectedId == item.getId()) {
                                selectedId = 0;
                                statusFilter = 0;
                            } else {
                                selectedId = item.getId();
                                statusFilter = selectedId;
                            }
                            // Redraws every item so the old selection loses its clear icon and
                            // selected state and the new one gains them.
                            notifyDataSetChanged();

                            toggleStatusMenu();
                            loadSuppliers(dateFilter, statusFilter, cityFilter, typeFilter);
                            updateEmptyText();
                            supplierAdapter.setNewData(supplierList);
                            linearLayoutManager.scrollToPositionWithOffset(0, 0);
                        }
                    });
            ((TextView) helper.getView(R.id.text_supplier_filter)).setSelected(item.getId() == selectedId);
        }
    }

    /**
     * City picker with the same toggle behaviour as StatusAdapter, backed by cityFilter.
     */
    public class CityAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<CityItem> {
        private int selectedId = 0;

        public CityAdapter(RealmResults<CityItem> data) {
            super(R.layout.item_supplier_filter_item, data);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final CityItem item) {
            helper.setText(R.id.text_supplier_filter, item.getName())
                    .setVisible(R.id.img_supplier_filter_clear, item.getId() == selectedId)
                    .setOnClickListener(R.id.text_supplier_filter, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (selectedId == item.getId()) {
                                selectedId = 0;
                                cityFilter = 0;
                            } else {
                                selectedId = item.getId();
                                cityFilter = selectedId;
                            }
                            notifyDataSetChanged();

                            toggleCityMenu();
                            loadSuppliers(dateFilter, statusFilter, cityFilter, typeFilter);
                            updateEmptyText();
                            supplierAdapter.setNewData(supplierList);
                            linearLayoutManager.scrollToPositionWithOffset(0, 0);
                            }
                    });
            ((TextView) helper.getView(R.id.text_supplier_filter)).setSelected(item.getId() == selectedId);
        }
    }

    /**
     * Type picker that reads typeFilter directly instead of keeping its own selectedId.
     */
    public class TypeAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<MyBundle> {

        public TypeAdapter(List<MyBundle> data) {
            super(R.layout.item_product_type_item, data);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final MyBundle item) {
            // The chosen type shows its check mark and orange text, and the others use gray text.
            helper.setText(R.id.text_product_type, item.getName())
                    .setVisible(R.id.product_type_hook, typeFilter == item.getId())
                    .setTextColor(R.id.text_product_type, getResources().getColor(typeFilter == item.getId() ? R.color.orange_FD5722 : R.color.black_6B6B6B))
                    .setOnClickListener(R.id.item_product_type_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // There is no deselect branch. Tapping the chosen type sets the same
                            // id again and reruns the same query.
                            typeFilter = item.getId();
                            notifyDataSetChanged();
                            toggleTypeMenu();
                            loadSuppliers(dateFilter, statusFilter, cityFilter, typeFilter);
                            updateEmptyText();
                            supplierAdapter.setNewData(supplierList);
                            linearLayoutManager.scrollToPositionWithOffset(0, 0);
                        }
                    });
        }
    }

    /**
     * Shows supplierList rows. changeListener redraws everything whenever the live result changes,
     * for example after onRefresh commits.
     */
    public class SupplierAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<SupplierItem> {
        private RealmChangeListener<RealmResults<SupplierItem>> changeListener = new RealmChangeListener<RealmResults<SupplierItem>>() {
            @Override
            public void onChange(RealmResults<SupplierItem> element) {
                notifyDataSetChanged();
            }
        };

        /**
         * Takes the supplierList held at construction. Later lists arrive through setNewData, and
         * loadSuppliers moves the listener to them.
         */
        public SupplierAdapter() {
            super(R.layout.item_supplier_manager_item, supplierList);
            if (supplierList != null) {
                supplierList.addChangeListener(changeListener);
            }
        }

        /**
         * Removes the listener from the current supplierList, which is the list it was added to,
         * because loadSuppliers calls this before replacing the list.
         */
        public void release() {
            if (supplierList != null && changeListener != null) {
                supplierList.removeChangeListener(changeListener);
            }
        }

        /**
         * Lists the supplier's linked phones in a centered dialog. A tap places the call only when
         * CALL_PHONE is granted and shows a toast otherwise, and the dialog is dismissed in both
         * cases.
         */
        private void showPhoneDialog(final RealmResults<LinkItem> linkerList) {
            final com.orhanobut.dialogplus.DialogPlus builder = com.orhanobut.dialogplus.DialogPlus.newDialog(SupplierManagerActivity.this).setContentHolder(new ViewHolder(R.layout.dialog_layout_select_phone)).setGravity(Gravity.CENTER).setCancelable(true).create();
            View view = builder.getHolderView();
            TextView textTitle = (TextView) view.findViewById(R.id.text_title);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.select_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(SupplierManagerActivity.this));
            textTitle.setText(R.string.text_call_phone);
            final LinkItemAdapter adapter = new LinkItemAdapter(linkerList);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View itemView, int position) {
                    LinkItem item = adapter.getItem(position);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.getPhone()));
                    // The permission is only checked here, not requested, so without it a tap only
                    // shows the failure toast.
                    if (ActivityCompat.checkSelfPermission(SupplierManagerActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(SupplierManagerActivity.this, getString(R.string.call_phone_failure), Toast.LENGTH_SHORT).show();
                        builder.dismiss();
                    } else {
                        startActivity(intent);
                        builder.dismiss();
                    }
                }
            });
            builder.show();
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final SupplierItem item) {
            helper.setText(R.id.text_supplier, item.getName())
                    .setText(R.id.text_status, item.getStatusName())
                    .setText(R.id.text_date, item.getCreateTime())
                    .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SupplierManagerActivity.this, SupplierDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 3);
                            bundle.putInt("id", item.getId());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 2234);
                        }
                    });
            CornerTextView textCarType = (CornerTextView) helper.getView(R.id.text_car_type);
            View btnPhone = helper.getView(R.id.btn_phone);
            ((SimpleDraweeView) helper.getView(R.id.header_img)).setImageURI(item.getImageUrl());
            // A carType of 1 gets the green tag with text_old_car. Any other value gets the orange
            // tag with text_new_car.
            if (item.getCarType() == 1) {
                textCarType.setBgColor(getResources().getColor(R.color.green_88C146));
                textCarType.setText(getString(R.string.text_old_car));
            } else {
                textCarType.setBgColor(getResources().getColor(R.color.orange_FD794E));
                textCarType.setText(getString(R.string.text_new_car));
            }
            // For role 14 the phone button is shown and the car tag hidden. For role 9, role 6 or
            // a current role id of 1, the opposite applies. For any other role userText stays
            // empty and both visibility calls are skipped.
            String userText = "";
            if (userRole == 14) {
                userText = item.getCreateName() + "—" + item.getPositionDesc();
                btnPhone.setVisibility(View.VISIBLE);
                textCarType.setVisibility(View.INVISIBLE);
            } else if (userRole == 9) {
                userText = item.getCreateName() + "—" + item.getCityName();
                btnPhone.setVisibility(View.INVISIBLE);
                textCarType.setVisibility(View.VISIBLE);
            } else if (userRole == 6 || AppUtils.getCurrentRoleId() == 1) {
                userText = item.getCreateName() + "—" + item.getCityName();
                btnPhone.setVisibility(View.INVISIBLE);
                textCarType.setVisibility(View.VISIBLE);
            }
            // Queries the links for each bound row to show their count. The same result is
            // captured for the phone dialog opened from this row.
            final RealmResults<LinkItem> linkerList = realm.where(LinkItem.class).equalTo("supplierId", item.getId()).findAll();
            helper.setText(R.id.text_linker_count, getString(R.string.text_supplier_linker_count, linkerList.size()))
                    .setText(R.id.text_user, userText);
            btnPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhoneDialog(linkerList);
                }
            });
        }

    }
}
