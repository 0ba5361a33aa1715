/*
 * Shows one salary record that the caller passes as a JSON string in the "info" extra. onCreate
 * sets the layout, binds the views through ButterKnife and sets up the toolbar. It then parses the
 * JSON into a SalaryInfo with Gson and writes each value into its TextView. The body has two
 * parallel groups of twelve fields, one suffixed 1 and one suffixed 2, and each group is filled
 * from the getters with the same suffix. If no record can be read, the activity finishes before
 * any view is touched.
 */
package com.zalvitro.financer.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.SalaryInfo;
import com.zalvitro.financer.base.BaseActivity;

/**
 * Every field below is filled by SalaryDetailsActivity_ViewBinding, which lives in the same
 * package and writes the fields directly. That is why they are protected rather than private.
 */
public class SalaryDetailsActivity extends BaseActivity {
    /**
     * These two header views take their text from string resources that have placeholders, not
     * from the shared per-item format.
     */
    @BindView(R.id.salary_salary_mouth)
    protected TextView salaryMouth;
    @BindView(R.id.salary_salary_sum)
    protected TextView salarySum;

    /**
     * The first group of twelve values. The second group below follows the same order, so a field
     * added to one group usually needs its twin in the other and in the binding class.
     */
    @BindView(R.id.salary_base_pay_1)
    protected TextView basePay1;
    @BindView(R.id.salary_raises_pay_1)
    protected TextView raisesPay1;
    @BindView(R.id.salary_dock_pay_1)
    protected TextView dockPay1;
    @BindView(R.id.salary_push_money_1)
    protected TextView pushMoney1;
    @BindView(R.id.salary_performance_1)
    protected TextView performance1;
    @BindView(R.id.salary_subsidy_1)
    protected TextView subsidy1;
    @BindView(R.id.salary_social_individual_1)
    protected TextView socialIndividual1;
    @BindView(R.id.salary_social_company_1)
    protected TextView socialCompany1;
    @BindView(R.id.salary_report_pay_1)
    protected TextView reportPay1;
    @BindView(R.id.salary_salary_should_1)
    protected TextView salaryShould1;
    @BindView(R.id.salary_individual_tax_1)
    protected TextView individualTax1;
    @BindView(R.id.salary_salary_actual_1)
    protected TextView salaryActual1;

    @BindView(R.id.salary_base_pay_2)
    protected TextView basePay2;
    @BindView(R.id.salary_raises_pay_2)
    protected TextView raisesPay2;
    @BindView(R.id.salary_dock_pay_2)
    protected TextView dockPay2;
    @BindView(R.id.salary_push_money_2)
    protected TextView pushMoney2;
    @BindView(R.id.salary_performance_2)
    protected TextView performance2;
    @BindView(R.id.salary_subsidy_2)
    protected TextView subsidy2;
    @BindView(R.id.salary_social_individual_2)
    protected TextView socialIndividual2;
    @BindView(R.id.salary_social_company_2)
    protected TextView socialCompany2;
    @BindView(R.id.salary_report_pay_2)
    protected TextView reportPay2;
    @BindView(R.id.salary_salary_should_2)
    protected TextView salaryShould2;
    @BindView(R.id.salary_individual_tax_2)
    protected TextView individualTax2;
    @BindView(R.id.salary_salary_actual_2)
    protected TextView salaryActual2;

    /**
     * Stays null when the extras are missing or empty, and onCreate treats that as a signal to
     * finish.
     */
    private SalaryInfo salaryInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_details);
        // Binding must follow setContentView, because the binder looks up every view id in the
        // layout that was just set. The returned Unbinder goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this);

        initToolbar(this);
        showToolbarTitle(getString(R.string.title_salary_details));

        // Each level can be absent, so each is checked in turn. TextUtils.isEmpty rejects both
        // null and "" before Gson sees the string. Malformed JSON makes Gson.fromJson throw, and
        // nothing here catches that.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String info = bundle.getString("info");
                if (!TextUtils.isEmpty(info)) {
                    Gson gson = new Gson();
                    salaryInfo = gson.fromJson(info, SalaryInfo.class);
                }
            }
        }

        // finish() only schedules the close and does not stop this method. The return is what
        // keeps the setText calls below from dereferencing a null salaryInfo.
        if (salaryInfo == null) {
            finish();
            return;
        }

        // getString with extra arguments formats like String.format, so each value is placed into
        // its resource's placeholder. The total comes from the unsuffixed getSalaryActual, not
        // from either group.
        salarySum.setText(getString(R.string.salary_salary_sum, salaryInfo.getSalaryActual()));
        salaryMouth.setText(getString(R.string.salary_salary_month, salaryInfo.getMonth()));

        // Every item in both groups goes through the single salary_salary_format resource, so
        // changing that resource changes all twenty-four values at once.
        basePay1.setText(getString(R.string.salary_salary_format, salaryInfo.getBasePay1()));
        raisesPay1.setText(getString(R.string.salary_salary_format, salaryInfo.getRaisesPay1()));
        dockPay1.setText(getString(R.string.salary_salary_format, salaryInfo.getDockPay1()));
        pushMoney1.setText(getString(R.string.salary_salary_format, salaryInfo.getPushMoney1()));
        performance1.setText(getString(R.string.salary_salary_format, salaryInfo.getPerformance1()));
        subsidy1.setText(getString(R.string.salary_salary_format, salaryInfo.getSubsidy1()));
        socialIndividual1.setText(getString(R.string.salary_salary_format, salaryInfo.getSocialIndividual1()));
        socialCompany1.setText(getString(R.string.salary_salary_format, salaryInfo.getSocialCompany1()));
        reportPay1.setText(getString(R.string.salary_salary_format, salaryInfo.getReportPay1()));
        salaryShould1.setText(getString(R.string.salary_salary_format, salaryInfo.getSalaryShould1()));
        individualTax1.setText(getString(R.string.salary_salary_format, salaryInfo.getIndividualTax1()));
        salaryActual1.setText(getString(R.string.salary_salary_format, salaryInfo.getSalaryActual1()));

        // Mirrors the first group line for line, reading the getters that end in 2.
        basePay2.setText(getString(R.string.salary_salary_format, salaryInfo.getBasePay2()));
        raisesPay2.setText(getString(R.string.salary_salary_format, salaryInfo.getRaisesPay2()));
        dockPay2.setText(getString(R.string.salary_salary_format, salaryInfo.getDockPay2()));
        pushMoney2.setText(getString(R.string.salary_salary_format, salaryInfo.getPushMoney2()));
        performance2.setText(getString(R.string.salary_salary_format, salaryInfo.getPerformance2()));
        subsidy2.setText(getString(R.string.salary_salary_format, salaryInfo.getSubsidy2()));
        socialIndividual2.setText(getString(R.string.salary_salary_format, salaryInfo.getSocialIndividual2()));
        socialCompany2.setText(getString(R.string.salary_salary_format, salaryInfo.getSocialCompany2()));
        reportPay2.setText(getString(R.string.salary_salary_format, salaryInfo.getReportPay2()));
        salaryShould2.setText(getString(R.string.salary_salary_format, salaryInfo.getSalaryShould2()));
        individualTax2.setText(getString(R.string.salary_salary_format, salaryInfo.getIndividualTax2()));
        salaryActual2.setText(getString(R.string.salary_salary_format, salaryInfo.getSalaryActual2()));
    }
}
