/*
 * Edits three monthly plan targets (order, return and archive) for one plan row and returns them
 * to the screen that launched it. onCreate reads the position, month, title, totals and current
 * targets from the intent extras. It closes at once when no position was passed; otherwise it
 * builds the toolbar and prefills the three fields. Saving parses each field, puts the position
 * and the three numbers into a result intent with result code 2234, and finishes.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvitro.financer.R;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.util.IntegerInputFilter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlanEditBusinessActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edit_plan_order_target)
    protected EditText editOrderTarget;
    @BindView(R.id.edit_plan_return_target)
    protected EditText editReturnTarget;
    @BindView(R.id.edit_plan_archive_target)
    protected EditText editArchiveTarget;
    /**
     * -1 means no position was passed; onCreate then finishes without building the screen.
     */
    private int planPos = -1;
    private String planTime;
    private String planTitle;
    /**
     * Totals received from the caller; each is shown in its field's hint and used to build that
     * field's IntegerInputFilter.
     */
    private int orderTotal;
    private int returnTotal;
    private int archiveTotal;
    /**
     * -1 marks a target that is not set yet, so onCreate leaves that field empty and its hint
     * visible.
     */
    private int orderNum = -1;
    private int returnNum = -1;
    private int archiveNum = -1;

    /**
     * Titles the toolbar with the plan title and month, and routes back and save clicks on the
     * given view to onClick.
     */
    private void initToolbar(View v) {
        titleView = (TextView) v.findViewById(R.id.toolbar_title);
        ImageView toolbarBack = (ImageView) v.findViewById(R.id.toolbar_back);
        TextView toolbarSave = (TextView) v.findViewById(R.id.toolbar_save);

        toolbarBack.setOnClickListener(this);
        toolbarSave.setOnClickListener(this);

        // Month part of "yyyy-MM" without its leading zero
        String[] times = planTime.split("-");
        String month = times[1];
        // Months 01 to 09 hold a single zero, so removing every "0" turns "03" into "3"; months 10
        // to 12 skip this branch.
        if (month.startsWith("0")) {
            month = month.replace("0", "");
        }
        titleView.setText(getString(R.string.title_plan_edit_business, planTitle, month));
        setCustomActionBarView(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_save:
                hideKeyboard();

                String orderStr = editOrderTarget.getText().toString();
                // These are locals, separate from the fields: an empty field or text that fails to
                // parse yields -1, the same sentinel onCreate uses for an unset target.
                int orderNum = -1;
                if (!TextUtils.isEmpty(orderStr)) {
                    try {
                        orderNum = Integer.parseInt(orderStr);
                    } catch (Exception ex) {
                        // A NumberFormatException, for example from text too long for an int,
                        // lands here and the value stays -1.
                        ex.printStackTrace();
                    }
                }

                String returnStr = editReturnTarget.getText().toString();
                int returnNum = -1;
                if (!TextUtils.isEmpty(returnStr)) {
                    try {
                        returnNum = Integer.parseInt(returnStr);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                String archiveStr = editArchiveTarget.getText().toString();
                int archiveNum = -1;
                if (!TextUtils.isEmpty(archiveStr)) {
                    try {
                        archiveNum = Integer.parseInt(archiveStr);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Returns the position received in the "pos" extra, together with the three parsed
                // values.
                bundle.putInt("pos", planPos);
                bundle.putInt("orderNum", orderNum);
                bundle.putInt("returnNum", returnNum);
                bundle.putInt("archiveNum", archiveNum);
                intent.putExtras(bundle);

                setResult(2234, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_edit_business);
        unbinder = ButterKnife.bind(this);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                this.planPos = bundle.getInt("pos", -1);
                this.planTime = bundle.getString("time", "");
                this.planTitle = bundle.getString("title", "");
                this.orderTotal = bundle.getInt("orderTotal", 0);
                this.returnTotal = bundle.getInt("returnTotal", 0);
                this.archiveTotal = bundle.getInt("archiveTotal", 0);
                this.orderNum = bundle.getInt("orderNum", -1);
                this.returnNum = bundle.getInt("returnNum", -1);
                this.archiveNum = bundle.getInt("archiveNum", -1);
            }
        }

        // With no "pos" extra, or no extras at all, planPos stays -1 and the activity closes
        // before any view is filled.
        if (planPos == -1) {
            finish();
        } else {
            // initToolbar splits planTime on "-" and reads index 1, so an empty month falls back
            // to the current one in "yyyy-MM" form.
            if (TextUtils.isEmpty(planTime)) {
                planTime = new SimpleDateFormat("yyyy-MM").format(new Date());
            }

            initToolbar(this);
            View toolbar = getLayoutInflater().inflate(R.layout.toolbar_plan_edit_business, null);
            initToolbar(toolbar);

            // Each filter is built from the matching total, the same value that field's hint
            // shows.
            editOrderTarget.setFilters(new InputFilter[]{new IntegerInputFilter(orderTotal)});
            editReturnTarget.setFilters(new InputFilter[]{new IntegerInputFilter(returnTotal)});
            editArchiveTarget.setFilters(new InputFilter[]{new IntegerInputFilter(archiveTotal)});

            editOrderTarget.setHint(getString(R.string.hint_plan_num_total, orderTotal));
            editReturnTarget.setHint(getString(R.string.hint_plan_num_total, returnTotal));
            editArchiveTarget.setHint(getString(R.string.hint_plan_num_total, archiveTotal));

            // Null text for an unset target (-1) keeps the field empty so the total hint shows; an
            // orderNum of 5 is shown as "5".
            editOrderTarget.setText(orderNum != -1 ? String.valueOf(orderNum) : null);
            editReturnTarget.setText(returnNum != -1 ? String.valueOf(returnNum) : null);
            editArchiveTarget.setText(archiveNum != -1 ? String.valueOf(archiveNum) : null);
        }
    }
}
