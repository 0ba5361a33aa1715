/*
 * Screen where order, return and archive targets for one month are entered for the item named by
 * the passed title, each field limited by a total supplied through the launching Intent. onCreate
 * reads the position, month, title, totals and any existing numbers from the extras. If no
 * position was given it finishes at once; otherwise it sets up a toolbar titled with the title and
 * month, then the input filters, hints and prefilled text. A tap on save parses the three fields
 * and reports the first empty one with a toast. When all three are present it returns the position
 * and numbers with result code 2234 and finishes, while back defers to onBackPressed.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvitro.financer.R;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.util.IntegerInputFilter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlanEditDepartmentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index sent back unchanged in the result; -1 means none was passed and makes onCreate finish
     * immediately.
     */
    private int pos = -1;
    /**
     * Month in yyyy-MM form; initToolbar splits it on the dash and reads the second piece, so it
     * must contain one.
     */
    private String time;
    private String title;
    /**
     * Limits given to each field's IntegerInputFilter and shown in the hints; each defaults to 0
     * when absent from the extras.
     */
    private int orderTotal, returnTotal, archiveTotal;
    /**
     * Previously saved numbers; -1 means no value, which leaves the field empty so its hint shows.
     */
    private int orderNum = -1, returnNum = -1, archiveNum = -1;

    @BindView(R.id.edit_plan_order_target)
    protected EditText editOrderTarget;
    @BindView(R.id.edit_plan_return_target)
    protected EditText editReturnTarget;
    @BindView(R.id.edit_plan_archive_target)
    protected EditText editArchiveTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_edit_department);
        // Binding must come before the extras are handled because the EditText fields are used
        // further down; the unbinder goes into the inherited field.
        unbinder = ButterKnife.bind(this);

        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                pos = extras.getInt("pos", -1);

                time = extras.getString("time", "");
                title = extras.getString("title", "");

                orderTotal = extras.getInt("orderTotal", 0);
                returnTotal = extras.getInt("returnTotal", 0);
                archiveTotal = extras.getInt("archiveTotal", 0);

                orderNum = extras.getInt("orderNum", -1);
                returnNum = extras.getInt("returnNum", -1);
                archiveNum = extras.getInt("archiveNum", -1);
            }
        }

        // A missing position ends the screen here, and none of the view setup below runs.
        if (pos == -1) {
            finish();
        } else {
            if (TextUtils.isEmpty(time)) {
                // Falls back to the current month so the split in initToolbar still finds a month
                // part.
                time = new SimpleDateFormat("yyyy-MM").format(new Date());
            }

            initToolbar(this);

            // Inflating with a null parent gives a detached view, which initToolbar wires up and
            // passes to setCustomActionBarView.
            View toolbar = getLayoutInflater().inflate(R.layout.toolbar_plan_edit_department, null);
            initToolbar(toolbar);

            editOrderTarget.setFilters(new InputFilter[]{new IntegerInputFilter(orderTotal)});
            editReturnTarget.setFilters(new InputFilter[]{new IntegerInputFilter(returnTotal)});
            editArchiveTarget.setFilters(new InputFilter[]{new IntegerInputFilter(archiveTotal)});

            editOrderTarget.setHint(getString(R.string.hint_plan_num_total, orderTotal));
            editReturnTarget.setHint(getString(R.string.hint_plan_num_total, returnTotal));
            editArchiveTarget.setHint(getString(R.string.hint_plan_num_total, archiveTotal));

            // The text is set after the filters, so prefilled numbers pass through those filters
            // too.
            editOrderTarget.setText(orderNum != -1 ? String.valueOf(orderNum) : null);
            editReturnTarget.setText(returnNum != -1 ? String.valueOf(returnNum) : null);
            editArchiveTarget.setText(archiveNum != -1 ? String.valueOf(archiveNum) : null);
        }
    }

    private void initToolbar(View actionBarView) {
        // titleView is an inherited field; each call overwrites it with the title view found in
        // the view passed in.
        titleView = (TextView) actionBarView.findViewById(R.id.toolbar_title);
        ImageView back = (ImageView) actionBarView.findViewById(R.id.toolbar_back);
        TextView save = (TextView) actionBarView.findViewById(R.id.toolbar_save);

        back.setOnClickListener(this);
        save.setOnClickListener(this);

        // month part of "yyyy-MM" without its leading zero
        String month = time.split("-")[1];
        // replace removes every zero, but this branch runs only for 01 to 09, which hold a single
        // zero, so 07 becomes 7 while 10, 11 and 12 are left as they are.
        if (month.startsWith("0")) month = month.replace("0", "");

        titleView.setText(getString(R.string.title_plan_edit_department, title, month));

        setCustomActionBarView(actionBarView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                return;
            case R.id.toolbar_save:
                hideKeyboard();

                // -1 stands for no usable value: it stays when the field is empty or when parseInt
                // throws, for example on a number beyond the int range, and the checks below treat
                // both cases as missing.
                int newOrderNum = -1;
                String order = editOrderTarget.getText().toString();
                if (!TextUtils.isEmpty(order)) {
                    try {
                        newOrderNum = Integer.parseInt(order);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                int newReturnNum = -1;
                String reurn = editReturnTarget.getText().toString();
                if (!TextUtils.isEmpty(reurn)) {
                    try {
                        newReturnNum = Integer.parseInt(reurn);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                int newArchiveNum = -1;
                String archive = editArchiveTarget.getText().toString();
                if (!TextUtils.isEmpty(archive)) {
                    try {
                        newArchiveNum = Integer.parseInt(archive);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The checks run in the order order, return, archive; the first missing field
                // shows a single toast and stops the save, leaving the screen open for editing.
                if (newOrderNum == -1) {
                    Toast.makeText(this, getString(R.string.empty_create_plan, title,
                            getString(R.string.text_plan_order_target)), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (newReturnNum == -1) {
                    Toast.makeText(this, getString(R.string.empty_create_plan, title,
                            getString(R.string.text_plan_return_target)), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (newArchiveNum == -1) {
                    Toast.makeText(this, getString(R.string.empty_create_plan, title,
                            getString(R.string.text_plan_archive_target)), Toast.LENGTH_SHORT).show();
                    return;
                }

                // pos is sent back unchanged alongside the three numbers, under the same keys as
                // the incoming extras, with result code 2234.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", pos);
                bundle.putInt("orderNum", newOrderNum);
                bundle.putInt("returnNum", newReturnNum);
                bundle.putInt("archiveNum", newArchiveNum);
                intent.putExtras(bundle);
                setResult(2234, intent);
                finish();

                return;
        }
    }
}
