/*
 * Splits each of three plan totals (order, return and archive) into new-car and old-car entries
 * for one plan, then saves the split. onCreate takes the plan id, month, title and totals from the
 * intent extras, and sets each field's filter and a hint showing the full total. While the user
 * types, each text-change handler sets the paired field's hint to what remains of the total.
 * Confirm requires all six fields to be filled and each pair to add up to its total. After a
 * dialog it sends two items through FinanceApi.savePlanCarTypes; on success it opens
 * PlanDetailsCityActivity and finishes with result 1234.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.PlanCityInfo;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.IntegerInputFilter;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlanEditCityActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edit_plan_order_target_new)
    protected EditText editOrderNew;
    @BindView(R.id.edit_plan_return_target_new)
    protected EditText editReturnNew;
    @BindView(R.id.edit_plan_archive_target_new)
    protected EditText editArchiveNew;
    @BindView(R.id.edit_plan_order_target_old)
    protected EditText editOrderOld;
    @BindView(R.id.edit_plan_return_target_old)
    protected EditText editReturnOld;
    @BindView(R.id.edit_plan_archive_target_old)
    protected EditText editArchiveOld;
    /**
     * These defaults stay in place when the intent has no extras; the totals bound every field and
     * are the sums that onClick checks.
     */
    private int planId = 0;
    private String planTime = "";
    private String planTitle = "";
    private int orderTotal = 0;
    private int returnTotal = 0;
    private int archiveTotal = 0;

    /**
     * Titles the toolbar with the plan title and month, and routes back and confirm clicks on the
     * given view to onClick.
     */
    private void initToolbar(View v) {
        titleView = (TextView) v.findViewById(R.id.toolbar_title);
        ImageView toolbarBack = (ImageView) v.findViewById(R.id.toolbar_back);
        TextView toolbarSave = (TextView) v.findViewById(R.id.toolbar_confirm);

        toolbarBack.setOnClickListener(this);
        toolbarSave.setOnClickListener(this);

        // Month part of "yyyy-MM" without its leading zero
        String[] times = planTime.split("-");
        String month = times[1];
        // Months 01 to 09 carry a single zero, so removing every "0" gives "1" to "9"; months 10
        // to 12 never start with zero and pass unchanged.
        if (month.startsWith("0")) {
            month = month.replace("0", "");
        }
        titleView.setText(getString(R.string.title_plan_edit_city, planTitle, month));
        setCustomActionBarView(v);
    }

    // Each field's hint on the paired field shows what is left of the total
    @OnTextChanged
    protected void afterTextArchiveNew(Editable s) {
        // Reads the field itself rather than the Editable argument. With archiveTotal 10: typing 7
        // sets the old field's hint to 3, typing 12 clamps it to 0, and an empty or unparsable
        // field shows the full 10.
        String newStr = editArchiveNew.getText().toString();
        int oldNum = archiveTotal;
        if (!TextUtils.isEmpty(newStr)) {
            try {
                int newNum = Integer.parseInt(newStr);
                oldNum = archiveTotal - newNum;
                if (oldNum < 0) {
                    oldNum = 0;
                }
            } catch (Exception ex) {
                // A number too long for an int lands here, and the hint keeps the full total.
                ex.printStackTrace();
            }
        }
        editArchiveOld.setHint(getString(R.string.hint_plan_num_total, oldNum));
    }

    /**
     * Mirror of afterTextArchiveNew: the old archive value is subtracted from archiveTotal, and
     * the remainder, floored at 0, becomes the new field's hint.
     */
    @OnTextChanged
    protected void afterTextArchiveOld(Editable s) {
        String oldStr = editArchiveOld.getText().toString();
        int newNum = archiveTotal;
        if (!TextUtils.isEmpty(oldStr)) {
            try {
                int oldNum = Integer.parseInt(oldStr);
                newNum = archiveTotal - oldNum;
                if (newNum < 0) {
                    newNum = 0;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        editArchiveNew.setHint(getString(R.string.hint_plan_num_total, newNum));
    }

    /**
     * Orders follow the same remainder rule: with orderTotal 20 and 5 entered for new cars, the
     * old field's hint shows 15.
     */
    @OnTextChanged
    protected void afterTextOrderNew(Editable s) {
        String newStr = editOrderNew.getText().toString();
        int oldNum = orderTotal;
        if (!TextUtils.isEmpty(newStr)) {
            try {
                int newNum = Integer.parseInt(newStr);
                oldNum = orderTotal - newNum;
                if (oldNum < 0) {
                    oldNum = 0;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        editOrderOld.setHint(getString(R.string.hint_plan_num_total, oldNum));
    }

    /**
     * The old-car order value drives the new-car order hint, which is floored at 0 when the old
     * value exceeds orderTotal.
     */
    @OnTextChanged
    protected void afterTextOrderOld(Editable s) {
        String oldStr = editOrderOld.getText().toString();
        int newNum = orderTotal;
        if (!TextUtils.isEmpty(oldStr)) {
            try {
                int oldNum = Integer.parseInt(oldStr);
                newNum = orderTotal - oldNum;
                if (newNum < 0) {
                    newNum = 0;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        editOrderNew.setHint(getString(R.string.hint_plan_num_total, newNum));
    }

    /**
     * Returns follow the same rule: returnTotal minus the new value, never below 0, becomes the
     * old field's hint.
     */
    @OnTextChanged
    protected void afterTextReturnNew(Editable s) {
        String newStr = editReturnNew.getText().toString();
        int oldNum = returnTotal;
        if (!TextUtils.isEmpty(newStr)) {
            try {
                int newNum = Integer.parseInt(newStr);
                oldNum = returnTotal - newNum;
                if (oldNum < 0) {
                    oldNum = 0;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        editReturnOld.setHint(getString(R.string.hint_plan_num_total, oldNum));
    }

    /**
     * The old-car return value sets the new-car return hint to returnTotal minus that value,
     * floored at 0.
     */
    @OnTextChanged
    protected void afterTextReturnOld(Editable s) {
        String oldStr = editReturnOld.getText().toString();
        int newNum = returnTotal;
        if (!TextUtils.isEmpty(oldStr)) {
            try {
                int oldNum = Integer.parseInt(oldStr);
                newNum = returnTotal - oldNum;
                if (newNum < 0) {
                    newNum = 0;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Only the hint changes; any text already typed in the paired field is left as it is.
        editReturnNew.setHint(getString(R.string.hint_plan_num_total, newNum));
    }

    /**
     * Back defers to onBackPressed; confirm validates the six entries and saves the split.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_confirm:
                hideKeyboard();

                String orderNewStr = editOrderNew.getText().toString();
                // Here null, not the -1 used on the business screen, marks an empty or unparsable
                // field; all six values are checked for null before any sum is taken.
                Integer orderNewNum = null;
                if (!TextUtils.isEmpty(orderNewStr)) {
                    try {
                        orderNewNum = Integer.parseInt(orderNewStr);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                String returnNewStr = editReturnNew.getText().toString();
                Integer returnNewNum = null;
                if (!TextUtils.isEmpty(returnNewStr)) {
                    try {
                        returnNewNum = Integer.parseInt(returnNewStr);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                String archiveNewStr = editArchiveNew.getText().toString();
                Integer archiveNewNum = null;
                if (!TextUtils.isEmpty(archiveNewStr)) {
                    try {
                        archiveNewNum = Integer.parseInt(archiveNewStr);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                String orderOldStr = editOrderOld.getText().toString();
                Integer orderOldNum = null;
                if (!TextUtils.isEmpty(orderOldStr)) {
                    try {
                        orderOldNum = Integer.parseInt(orderOldStr);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                String returnOldStr = editReturnOld.getText().toString();
                Integer returnOldNum = null;
                if (!TextUtils.isEmpty(returnOldStr)) {
                    try {
                        returnOldNum = Integer.parseInt(returnOldStr);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                String archiveOldStr = editArchiveOld.getText().toString();
                Integer archiveOldNum = null;
                if (!TextUtils.isEmpty(archiveOldStr)) {
                    try {
                        archiveOldNum = Integer.parseInt(archiveOldStr);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Only the first problem is reported, in this order: missing new-car order, return
                // and archive, then the same three for old cars, then the three sums.
                if (orderNewNum == null) {
                    Toast.makeText(this, getString(R.string.empty_create_plan, getString(R.string.text_plan_car_type_new), getString(R.string.text_plan_order_target)), Toast.LENGTH_SHORT).show();
                } else if (returnNewNum == null) {
                    Toast.makeText(this, getString(R.string.empty_create_plan, getString(R.string.text_plan_car_type_new), getString(R.string.text_plan_return_target)), Toast.LENGTH_SHORT).show();
                } else if (archiveNewNum == null) {
                    Toast.makeText(this, getString(R.string.empty_create_plan, getString(R.string.text_plan_car_type_new), getString(R.string.text_plan_archive_target)), Toast.LENGTH_SHORT).show();
                } else if (orderOldNum == null) {
                    Toast.makeText(this, getString(R.string.empty_create_plan, getString(R.string.text_plan_car_type_old), getString(R.string.text_plan_order_target)), Toast.LENGTH_SHORT).show();
                } else if (returnOldNum == null) {
                    Toast.makeText(this, getString(R.string.empty_create_plan, getString(R.string.text_plan_car_type_old), getString(R.string.text_plan_return_target)), Toast.LENGTH_SHORT).show();
                } else if (archiveOldNum == null) {
                    Toast.makeText(this, getString(R.string.empty_create_plan, getString(R.string.text_plan_car_type_old), getString(R.string.text_plan_archive_target)), Toast.LENGTH_SHORT).show();
                } else if (orderNewNum + orderOldNum != orderTotal) {
                    // Reached only when all six values are non-null, so unboxing in the sum cannot
                    // meet null. For example, orderTotal 10 with 6 new and 3 old gives 9, and the
                    // toast names the order target and 10.
                    Toast.makeText(this, getString(R.string.hint_plan_num_total_warning, getString(R.string.text_plan_order_target), orderTotal), Toast.LENGTH_SHORT).show();
                } else if (returnNewNum + returnOldNum != returnTotal) {
                    Toast.makeText(this, getString(R.string.hint_plan_num_total_warning, getString(R.string.text_plan_return_target), returnTotal), Toast.LENGTH_SHORT).show();
                } else if (archiveNewNum + archiveOldNum != archiveTotal) {
                    Toast.makeText(this, getString(R.string.hint_plan_num_total_warning, getString(R.string.text_plan_archive_target), archiveTotal), Toast.LENGTH_SHORT).show();
                } else {
                    // Declared final because the dialog and network callbacks below read it after
                    // onClick returns.
                    final List<PlanCityInfo.PlanCityItem> items = new ArrayList<>();
                    PlanCityInfo.PlanCityItem newCarItem = new PlanCityInfo.PlanCityItem();
                    // Car type 0 carries the new-car numbers.
                    newCarItem.setCarType(0);
                    newCarItem.setOrderNum(orderNewNum);
                    newCarItem.setReturnNum(returnNewNum);
                    newCarItem.setArchiveNum(archiveNewNum);
                    items.add(newCarItem);

                    PlanCityInfo.PlanCityItem oldCarItem = new PlanCityInfo.PlanCityItem();
                    // Car type 1 carries the old-car numbers.
                    oldCarItem.setCarType(1);
                    oldCarItem.setOrderNum(orderOldNum);
                    oldCarItem.setReturnNum(returnOldNum);
                    oldCarItem.setArchiveNum(archiveOldNum);
                    items.add(oldCarItem);

                    // The save request is sent only from the dialog's onAction callback, after the
                    // user confirms.
                    CustomDialog.getInstance().show(this, getString(R.string.confirm_plan), getString(R.string.text_confirm_2), getString(R.string.text_cancel), new CustomDialog.CustomDialogCallback() {
                        @Override
                        public void onAction(CustomDialog dialog) {
                            FinanceApi.savePlanCarTypes(PlanEditCityActivity.this, planId, items, new Callback<ResponseInfo>() {
                                @Override
                                public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                                    // A null body, as Retrofit returns for an unsuccessful status,
                                    // shows a generic request error and keeps the screen open.
                                    ResponseInfo info = response.body();
                                    if (info != null) {
                                        LogUtil.logKeyValue("createBusinessPlan onResponse", info.toString());
                                        // When handleApiError returns false the callback stops
                                        // here, so the screen stays open and no result is set.
                                        if (!AppUtils.handleApiError(PlanEditCityActivity.this, "createBusinessPlan", info.getErrorCode(), info.getErrorMsg(), info.getRequestId())) {
                                            return;
                                        }

                                        // The details screen receives the same id, month and title
                                        // that this screen received.
                                        Intent intent = new Intent(PlanEditCityActivity.this, PlanDetailsCityActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("id", planId);
                                        bundle.putString("time", planTime);
                                        bundle.putString("title", planTitle);
                                        intent.putExtras(bundle);

                                        // The details screen is started first; this screen then
                                        // sets result 1234 with no data intent and finishes.
                                        startActivityForResult(intent, 1234);
                                        setResult(1234);
                                        finish();

                                    } else {
                                        Toast.makeText(PlanEditCityActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseInfo> call, Throwable t) {
                                    // A transport failure only shows a toast; the entries stay
                                    // filled, so confirm can be pressed again.
                                    Toast.makeText(PlanEditCityActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
        setContentView(R.layout.activity_plan_edit_city);
        unbinder = ButterKnife.bind(this);

        // The totals are read from the "orderNum", "returnNum" and "archiveNum" extras, the same
        // keys under which PlanEditBusinessActivity returns its targets.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                this.planId = bundle.getInt("id", 0);
                this.planTime = bundle.getString("time", "");
                this.planTitle = bundle.getString("title", "");
                this.orderTotal = bundle.getInt("orderNum", 0);
                this.returnTotal = bundle.getInt("returnNum", 0);
                this.archiveTotal = bundle.getInt("archiveNum", 0);
            }
        }

        // initToolbar reads index 1 after splitting on "-", so an empty month is replaced by the
        // current one in "yyyy-MM" form.
        if (TextUtils.isEmpty(planTime)) {
            planTime = new SimpleDateFormat("yyyy-MM").format(new Date());
        }

        initToolbar(this);
        View toolbar = getLayoutInflater().inflate(R.layout.toolbar_plan_edit_city, null);
        initToolbar(toolbar);

        // Both fields of a pair are filtered by the same total, because either one alone may take
        // the whole amount.
        editOrderNew.setFilters(new InputFilter[]{new IntegerInputFilter(orderTotal)});
        editReturnNew.setFilters(new InputFilter[]{new IntegerInputFilter(returnTotal)});
        editArchiveNew.setFilters(new InputFilter[]{new IntegerInputFilter(archiveTotal)});

        editOrderOld.setFilters(new InputFilter[]{new IntegerInputFilter(orderTotal)});
        editReturnOld.setFilters(new InputFilter[]{new IntegerInputFilter(returnTotal)});
        editArchiveOld.setFilters(new InputFilter[]{new IntegerInputFilter(archiveTotal)});

        // Before any typing, every hint shows the full total; once a value is entered, the
        // text-change handlers narrow the paired field's hint.
        editOrderNew.setHint(getString(R.string.hint_plan_num_total, orderTotal));
        editReturnNew.setHint(getString(R.string.hint_plan_num_total, returnTotal));
        editArchiveNew.setHint(getString(R.string.hint_plan_num_total, archiveTotal));

        editOrderOld.setHint(getString(R.string.hint_plan_num_total, orderTotal));
        editReturnOld.setHint(getString(R.string.hint_plan_num_total, returnTotal));
        editArchiveOld.setHint(getString(R.string.hint_plan_num_total, archiveTotal));
    }
}
