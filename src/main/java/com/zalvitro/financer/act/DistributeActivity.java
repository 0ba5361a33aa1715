/*
 * Assigns a finance item, given by the financeId extra, to an employee picked from a list.
 * onCreate requests the employees through FinanceApi. A non-empty, accepted response goes to
 * showEmployees, which installs a single-choice adapter and enables the distribute button; every
 * other outcome shows a toast and leaves the button disabled. With a row selected, the button asks
 * for confirmation in CustomDialog and then calls handleBusiness with the financeId and the
 * employee's id and name. On an accepted reply it opens SuccessActivity, sets result 3234 and
 * finishes.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.EmployeeInfo;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class DistributeActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.btn_distribute)
    protected TextView btnDistribute;

    private DistributeAdapter distributeAdapter;

    /**
     * -1 marks a missing id, and the activity finishes when it sees that value.
     */
    private long financeId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribute);
        unbinder = ButterKnife.bind(this);

        initToolbar(this);
        showToolbarTitle(getString(R.string.title_distribute));

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                financeId = bundle.getLong("financeId");
            }
        }

        // The button stays disabled until showEmployees runs after a successful load.
        btnDistribute.setEnabled(false);

        if (financeId == -1) {
            finish();
            return;
        }

        FinanceApi.getFinanceEmployees(this, new Callback<EmployeeInfo>() {
            @Override
            public void onResponse(retrofit2.Call<EmployeeInfo> call, Response<EmployeeInfo> response) {
                EmployeeInfo employeeInfo = response.body();
                if (employeeInfo != null) {
                    LogUtil.logKeyValue("getEmployeeList onResponse", employeeInfo.toString());

                    if (AppUtils.handleApiError(DistributeActivity.this, "getEmployeeList",
                            employeeInfo.getErrorCode(), employeeInfo.getErrorMsg(), employeeInfo.getRequestId())) {
                        // The early return is the only path that keeps the button enabled. A
                        // failed error check, an empty list or a null body all fall through to the
                        // disable below.
                        if (employeeInfo.getList().size() > 0) {
                            showEmployees(employeeInfo.getList());
                            return;
                        } else {
                            Toast.makeText(DistributeActivity.this, getString(R.string.empty_employee), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(DistributeActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }

                btnDistribute.setEnabled(false);
            }

            @Override
            public void onFailure(retrofit2.Call<EmployeeInfo> call, Throwable t) {
                Toast.makeText(DistributeActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                btnDistribute.setEnabled(false);
            }
        });
    }

    private void showEmployees(List<EmployeeInfo.EmployeeItem> employeeList) {
        // The layout manager and adapter are set only once employees exist, so the list stays
        // empty until then.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        distributeAdapter = new DistributeAdapter(employeeList);
        mRecyclerView.setAdapter(distributeAdapter);

        btnDistribute.setEnabled(true);
    }

    @OnClick
    protected void btnDistribute() {
        // Nothing happens until the list is loaded and a row has been tapped, since both cases
        // leave the selection at -1 or the adapter null.
        if (distributeAdapter != null && distributeAdapter.getSelectedPosition() != -1) {
            try {
                // selectedPosition holds an adapter position, which maps straight to the item
                // index in this unheadered list.
                final EmployeeInfo.EmployeeItem employee = distributeAdapter
                        .getItem(distributeAdapter.getSelectedPosition());

                CustomDialog.getInstance().show(this, getString(R.string.confirm_distribute),
                        new CustomDialog.CustomDialogCallback() {
                            @Override
                            public void onAction(CustomDialog dialog) {
                                // The request is sent only after the dialog's action is confirmed.
                                // The employee chosen at tap time is captured, so later taps do
                                // not change it.
                                FinanceApi.handleBusiness(DistributeActivity.this,
                                        financeId, employee.getId(), employee.getName(),
                                        new Callback<ResponseInfo>() {
                                            @Override
                                            public void onResponse(retrofit2.Call<ResponseInfo> call,
                                                          Response<ResponseInfo> response) {
                                                ResponseInfo responseInfo = response.body();
                                                if (responseInfo != null) {
                                                    LogUtil.logKeyValue("distribute onResponse", responseInfo.toString());

                                                    if (AppUtils.handleApiError(DistributeActivity.this, "distribute",
                                                            responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())) {
                                                        Intent intent = new Intent(DistributeActivity.this, SuccessActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        // SuccessActivity receives the extra type 1.
                                                        bundle.putInt("type", 1);
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                        // The result is set before finish so the caller
                                                        // receives 3234, with no data intent.
                                                        setResult(3234);
                                                        finish();
                                                    }
                                                } else {
                                                    Toast.makeText(DistributeActivity.this,
                                                            getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onFailure(retrofit2.Call<ResponseInfo> call, Throwable t) {
                                                Toast.makeText(DistributeActivity.this,
                                                        getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            }
                        });
            } catch (Exception e) {
                // Exceptions from getItem or from showing the dialog are only logged, and the
                // screen stays as it is.
                e.printStackTrace();
            }
        }
    }

    /**
     * Single-choice adapter: selectedPosition remembers the one tapped row.
     */
    public class DistributeAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<EmployeeInfo.EmployeeItem> {

        /**
         * -1 means no row is selected yet.
         */
        private int selectedPosition = -1;

        public DistributeAdapter(List<EmployeeInfo.EmployeeItem> employeeList) {
            super(R.layout.item_distribute_item, employeeList);
        }

        @Override
        protected void convert(final com.chad.library.adapter.base.BaseViewHolder holder, final EmployeeInfo.EmployeeItem item) {
            // Selection is compared by position on every bind. For example, tapping row 2 sets
            // selectedPosition to 2, and notifyDataSetChanged rebinds all rows, so row 2 shows the
            // checked icon and the old row shows the plain one.
            if (selectedPosition == holder.getAdapterPosition()) {
                holder.setImageResource(R.id.distribute_check, R.drawable.distribute_checked);
            } else {
                holder.setImageResource(R.id.distribute_check, R.drawable.distribute_check);
            }

            holder.setText(R.id.distribute_name, item.getName())
                    .setText(R.id.distribute_city, getString(R.string.distribute_city, item.getCityName()))
                    .setText(R.id.distribute_count, Html.fromHtml(getString(R.string.distribute_count, item.getCount())))
                    .setOnClickListener(R.id.btn_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the selected row again keeps it selected; there is no way to
                            // clear the choice.
                            selectedPosition = holder.getAdapterPosition();
                            notifyDataSetChanged();
                        }
                    });
            ((SimpleDraweeView) holder.getView(R.id.distribute_header)).setImageURI(item.getImageUrl());
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

    }

}
