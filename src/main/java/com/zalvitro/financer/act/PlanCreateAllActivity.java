/*
 * Lets the user enter plan numbers for every stored city and submit them as one plan for a chosen
 * month. onCreate reads the start month, title and taken months from the intent, builds the
 * selectable months and lists all CityItem rows in a three-column grid. Tapping a city opens
 * PlanEditAllActivity, whose result refreshes the grid. The month picker writes the chosen month
 * into textPlanTime's content description, which the city clicks and the confirm action read back.
 * Confirm checks that every city is complete, posts the plan, clears the numbers in Realm and
 * opens PlanDetailsAllActivity.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.realm.model.CityItem;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PlanCreateAllActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.text_plan_time)
    protected TextView textPlanTime;
    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;

    /**
     * Created in onCreate; onActivityResult uses it to redraw the tags after an edit, so it is
     * null-checked there.
     */
    private CityAdapter cityAdapter;
    /**
     * All CityItem rows from Realm, shared by the grid, the back check and the confirm step; they
     * are Realm objects, so changes to them must happen inside a transaction.
     */
    private RealmResults<CityItem> cityItems;
    /**
     * Holds the months already taken, as passed under the "date" extra, until onCreate replaces it
     * with the selectable months from buildDateOptions; buildDateOptions reads it in its first
     * meaning, so it must be non-null before that call.
     */
    private ArrayList<String> dateOptions;

    /**
     * Both default to empty so the isEmpty check in onCreate and the title formatting still work
     * when no extras arrive.
     */
    private String planTime = "", planTitle = "";


    // First six dates from planTime on that are not taken yet, in reverse order
    private ArrayList<String> buildDateOptions() {
        ArrayList<String> dateList = new ArrayList<>();
        ArrayList<String> dateOptions = new ArrayList<>();
        boolean isDateList = false;
        // Walks the resource array in order and keeps every entry from the first one equal to
        // planTime onwards; entries before planTime are dropped.
        for (String detailDate : Arrays.asList(getResources().getStringArray(R.array.city_manage_detail_date))) {
            if (isDateList || detailDate.equals(planTime)) {
                isDateList = true;
            }
            if (isDateList) {
                dateOptions.add(detailDate);
            }
        }
        // The loop reads the field, which holds the months passed in as taken, while removing from
        // the local list of the same name.
        for (String date : this.dateOptions) {
            if (dateOptions.contains(date)) {
                dateOptions.remove(date);
            }
        }
        // Fewer than six candidates left gives a shorter list. A planTime missing from the
        // array gives an empty one.
        for (int i = 0; i < 6 && i < dateOptions.size(); i ++) {
            dateList.add(dateOptions.get(i));
        }
        // Example: with entries 2017-01 to 2017-12, planTime 2017-03 and 2017-04 taken, the first
        // six candidates are 03, 05, 06, 07, 08 and 09, returned as 09 down to 03, so the last
        // item is the earliest free month.
        Collections.reverse(dateList);
        return dateList;
    }

    /**
     * Takes the toolbar view inflated in onCreate; the back and confirm taps both go to this
     * activity's onClick, and the title is formatted with planTitle.
     */
    private void setupToolbar(View toolbar) {
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ImageView backImage = (ImageView) toolbar.findViewById(R.id.toolbar_back);
        TextView confirmText = (TextView) toolbar.findViewById(R.id.toolbar_confirm);
        backImage.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        titleView.setText(getString(R.string.title_plan_create_all, planTitle));
        setCustomActionBarView(toolbar);
    }

    /**
     * Expects a yyyy-MM string: for 2017-03 the text gets year 2017 and month 3. The raw date goes
     * into the content description, which stores the selected month for the confirm step and the
     * city clicks.
     */
    private void showPlanTime(String date) {
        // A string without a dash would make dateArray[1] throw.
        String[] dateArray = date.split("-");
        String month = dateArray[1];
        if (month.startsWith("0")) {
            month = month.replace("0", "");
        }
        textPlanTime.setText(getString(R.string.format_plan_time, dateArray[0], month));
        textPlanTime.setContentDescription(date);
    }

    @OnClick(R.id.btn_plan_time)
    protected void btnPlanTime() {
        hideKeyboard();
        // A bottom sheet that closes on a tap outside or on its close button; its list shows the
        // selectable months built in onCreate.
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((OnClickListener) null)
                .setCancelable(true)
                .create();
        View selectView = dialog.getHolderView();
        selectView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView dialogTitle = (TextView) selectView.findViewById(R.id.text_title);
        // This local list shadows the mRecyclerView field, which stays bound to the city grid.
        RecyclerView mRecyclerView = (RecyclerView) selectView.findViewById(R.id.select_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dialogTitle.setText(R.string.text_plan_time);
        final PlanTimeAdapter timeAdapter = new PlanTimeAdapter(dateOptions);
        mRecyclerView.setAdapter(timeAdapter);
        // RecyclerView Item Click
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a month only updates textPlanTime; the city grid and its tags are left
                // as they are.
                String planTime = timeAdapter.getItem(position);
                showPlanTime(planTime);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2234: returned from PlanEditAllActivity
        if (requestCode == 2234 && resultCode == 2234) {
            if (cityAdapter != null) {
                // Rebinding makes each row re-read its numbers, so the tag image appears once a
                // city is complete.
                cityAdapter.notifyDataSetChanged();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The notice shows once if any city has at least one number entered, and the screen closes
        // anyway because super.onBackPressed() always runs.
        if (cityItems != null) {
            for (CityItem cityItem : cityItems) {
                if (cityItem.getOrderNum() != null || cityItem.getReturnNum() != null || cityItem.getArchiveNum() != null) {
                    Toast.makeText(PlanCreateAllActivity.this, getString(R.string.save_add_request), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_confirm:
                // With no cities, confirm does nothing.
                if (cityItems != null && cityItems.size() > 0) {
                    for (CityItem cityItem : cityItems) {
                        // Each city needs all three numbers; the first city missing any of them
                        // stops the submit and is named in the notice.
                        if (cityItem.getOrderNum() == null || cityItem.getReturnNum() == null || cityItem.getArchiveNum() == null) {
                            Toast.makeText(PlanCreateAllActivity.this, getString(R.string.empty_create_all_city_plan, cityItem.getName()), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Reads back the month stored by showPlanTime.
                    final String time = textPlanTime.getContentDescription().toString();
                    if (TextUtils.isEmpty(time)) {
                        Toast.makeText(PlanCreateAllActivity.this, getString(R.string.empty_create_all_plan_time), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The request is sent only after the user confirms in this dialog.
                    CustomDialog.getInstance().show(this, getString(R.string.confirm_plan), getString(R.string.text_confirm_2), getString(R.string.text_cancel), new CustomDialog.CustomDialogCallback() {
                        @Override
                        public void onAction(CustomDialog customDialog) {
                            FinanceApi.savePlanCities(PlanCreateAllActivity.this, time, cityItems, new Callback<ResponseInfo>() {
                                @Override
                                public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                                    ResponseInfo info = response.body();
                                    if (info != null) {
                                        LogUtil.logKeyValue("createCityPlan onResponse", info.toString());
                                        // The local reset and the navigation run only when
                                        // handleApiError returns true for this response's error
                                        // fields.
                                        if (AppUtils.handleApiError(PlanCreateAllActivity.this, "createCityPlan", info.getErrorCode(), info.getErrorMsg(), info.getRequestId())) {
                                            realm.beginTransaction();
                                            // Clears the entered numbers so the next plan starts
                                            // with empty cities. The clearing runs between
                                            // realm.beginTransaction() and realm.commitTransaction().
                                            for (CityItem cityItem : cityItems) {
                                                cityItem.setOrderNum(null);
                                                cityItem.setReturnNum(null);
                                                cityItem.setArchiveNum(null);
                                            }
                                            realm.commitTransaction();
                                            // Opens the details for the new plan id with the same
                                            // month and title, then reports 1234 to the caller and
                                            // closes this screen.
                                            Intent intent = new Intent(PlanCreateAllActivity.this, PlanDetailsAllActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("id", info.getPlanId());
                                            bundle.putString("time", time);
                                            bundle.putString("title", planTitle);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 1234);
                                            setResult(1234);
                                            finish();
                                        }
                                    } else {
                                        // Retrofit gives a null body for an unsuccessful HTTP
                                        // status, which lands here as a request error.
                                        Toast.makeText(PlanCreateAllActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseInfo> call, Throwable t) {
                                    // On a network or conversion failure the entered numbers stay
                                    // in place, so the user can submit again.
                                    Toast.makeText(PlanCreateAllActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_create_all);
        unbinder = ButterKnife.bind(this);
        // The Realm instance must be open before the city query further down.
        realm = Realm.getDefaultInstance();

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                planTime = bundle.getString("time", "");
                planTitle = bundle.getString("title", "");
                dateOptions = bundle.getStringArrayList("date");
            }
        }
        if (TextUtils.isEmpty(planTime)) {
            // With no start month passed in, the current month is used in yyyy-MM form, the format
            // that showPlanTime splits.
            planTime = new SimpleDateFormat("yyyy-MM").format(new Date());
        }
        // buildDateOptions iterates this list, so a missing extra becomes an empty list first.
        if (dateOptions == null) {
            dateOptions = new ArrayList<>();
        }
        // From here on the field holds the selectable months rather than the taken ones.
        dateOptions = buildDateOptions();

        initToolbar(this);
        setupToolbar(getLayoutInflater().inflate(R.layout.toolbar_plan_create_all, null));

        // The last option is the earliest free month at or after planTime. With no options,
        // planTime itself is shown.
        showPlanTime(dateOptions.isEmpty() ? planTime : dateOptions.get(dateOptions.size() - 1));

        // Queries every CityItem without a filter; the same live results back the adapter and the
        // submit.
        cityItems = realm.where(CityItem.class).findAll();
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        cityAdapter = new CityAdapter(cityItems);
        mRecyclerView.setAdapter(cityAdapter);
    }

    /**
     * Rows of the month picker; each yyyy-MM string is shown with the same year and month
     * formatting as showPlanTime.
     */
    private class PlanTimeAdapter extends BaseQuickAdapter<String> {

        public PlanTimeAdapter(List<String> data) {
            super(R.layout.item_select_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            String[] dateArray = item.split("-");
            String month = dateArray[1];
            if (month.startsWith("0")) {
                month = month.replace("0", "");
            }
            helper.setText(R.id.text_select, getString(R.string.format_plan_time, dateArray[0], month));
        }
    }

    /**
     * One grid cell per city with its name and image, plus a tag that shows only when all three
     * numbers are set.
     */
    private class CityAdapter extends BaseQuickAdapter<CityItem> {

        public CityAdapter(RealmResults<CityItem> data) {
            super(R.layout.item_plan_create_city_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CityItem item) {
            helper.setText(R.id.text_city, item.getName()).setVisible(R.id.img_plan_tag, item.getOrderNum() != null && item.getReturnNum() != null && item.getArchiveNum() != null)
                    .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the month selected at the moment of the tap, not the one selected when
                    // the row was bound.
                    String time = textPlanTime.getContentDescription().toString();
                    Intent intent = new Intent(PlanCreateAllActivity.this, PlanEditAllActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("cityId", item.getId());
                    bundle.putString("time", time);
                    bundle.putString("title", item.getName());
                    intent.putExtras(bundle);
                    // Request code 2234 is matched in onActivityResult to refresh the grid.
                    startActivityForResult(intent, 2234);
                }
            });
            ((SimpleDraweeView)helper.getView(R.id.img_header)).setImageURI(item.getImageUrl());
        }
    }
}
