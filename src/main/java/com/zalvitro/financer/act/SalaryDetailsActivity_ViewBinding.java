/*
 * Connects the twenty-six TextView fields of SalaryDetailsActivity to the views with the same ids
 * inside a given root view, and later disconnects them. The constructor looks up each id with
 * Utils.findRequiredViewAsType, which fails at bind time if a view is missing or has a different
 * type; the quoted field name is used in that failure message. unbind sets every field, and then
 * the stored target, to null. So the binding is built once after the layout exists and can be
 * cleared once, and a second unbind throws.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

/**
 * The bound type is generic, so the same binding also serves subclasses of the activity. It
 * assigns the fields directly and therefore needs them to be non-private.
 */
public class SalaryDetailsActivity_ViewBinding<T extends SalaryDetailsActivity> implements Unbinder {
  /**
   * Holds the activity between construction and unbind. A null value here is the marker that the
   * bindings are cleared.
   */
  protected T target;

  public SalaryDetailsActivity_ViewBinding(T target, View view) {
    this.target = target;

    // Looking each view up here means that an id missing from the layout fails immediately with
    // the field's name, rather than as a null dereference later in onCreate.
    target.salaryMouth = Utils.findRequiredViewAsType(view, R.id.salary_salary_mouth, "field 'salaryMouth'", TextView.class);
    target.salarySum = Utils.findRequiredViewAsType(view, R.id.salary_salary_sum, "field 'salarySum'", TextView.class);

    target.basePay1 = Utils.findRequiredViewAsType(view, R.id.salary_base_pay_1, "field 'basePay1'", TextView.class);
    target.raisesPay1 = Utils.findRequiredViewAsType(view, R.id.salary_raises_pay_1, "field 'raisesPay1'", TextView.class);
    target.dockPay1 = Utils.findRequiredViewAsType(view, R.id.salary_dock_pay_1, "field 'dockPay1'", TextView.class);
    target.pushMoney1 = Utils.findRequiredViewAsType(view, R.id.salary_push_money_1, "field 'pushMoney1'", TextView.class);
    target.performance1 = Utils.findRequiredViewAsType(view, R.id.salary_performance_1, "field 'performance1'", TextView.class);
    target.subsidy1 = Utils.findRequiredViewAsType(view, R.id.salary_subsidy_1, "field 'subsidy1'", TextView.class);
    target.socialIndividual1 = Utils.findRequiredViewAsType(view, R.id.salary_social_individual_1, "field 'socialIndividual1'", TextView.class);
    target.socialCompany1 = Utils.findRequiredViewAsType(view, R.id.salary_social_company_1, "field 'socialCompany1'", TextView.class);
    target.reportPay1 = Utils.findRequiredViewAsType(view, R.id.salary_report_pay_1, "field 'reportPay1'", TextView.class);
    target.salaryShould1 = Utils.findRequiredViewAsType(view, R.id.salary_salary_should_1, "field 'salaryShould1'", TextView.class);
    target.individualTax1 = Utils.findRequiredViewAsType(view, R.id.salary_individual_tax_1, "field 'individualTax1'", TextView.class);
    target.salaryActual1 = Utils.findRequiredViewAsType(view, R.id.salary_salary_actual_1, "field 'salaryActual1'", TextView.class);

    target.basePay2 = Utils.findRequiredViewAsType(view, R.id.salary_base_pay_2, "field 'basePay2'", TextView.class);
    target.raisesPay2 = Utils.findRequiredViewAsType(view, R.id.salary_raises_pay_2, "field 'raisesPay2'", TextView.class);
    target.dockPay2 = Utils.findRequiredViewAsType(view, R.id.salary_dock_pay_2, "field 'dockPay2'", TextView.class);
    target.pushMoney2 = Utils.findRequiredViewAsType(view, R.id.salary_push_money_2, "field 'pushMoney2'", TextView.class);
    target.performance2 = Utils.findRequiredViewAsType(view, R.id.salary_performance_2, "field 'performance2'", TextView.class);
    target.subsidy2 = Utils.findRequiredViewAsType(view, R.id.salary_subsidy_2, "field 'subsidy2'", TextView.class);
    target.socialIndividual2 = Utils.findRequiredViewAsType(view, R.id.salary_social_individual_2, "field 'socialIndividual2'", TextView.class);
    target.socialCompany2 = Utils.findRequiredViewAsType(view, R.id.salary_social_company_2, "field 'socialCompany2'", TextView.class);
    target.reportPay2 = Utils.findRequiredViewAsType(view, R.id.salary_report_pay_2, "field 'reportPay2'", TextView.class);
    target.salaryShould2 = Utils.findRequiredViewAsType(view, R.id.salary_salary_should_2, "field 'salaryShould2'", TextView.class);
    target.individualTax2 = Utils.findRequiredViewAsType(view, R.id.salary_individual_tax_2, "field 'individualTax2'", TextView.class);
    target.salaryActual2 = Utils.findRequiredViewAsType(view, R.id.salary_salary_actual_2, "field 'salaryActual2'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local first, so the check and all the clearing steps act on the
    // same reference.
    T target = this.target;
    // Guards against a second call, which would otherwise silently run on a target that was
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After unbind, any code in the activity that reads these fields gets null instead of a view.
    target.salaryMouth = null;
    target.salarySum = null;

    target.basePay1 = null;
    target.raisesPay1 = null;
    target.dockPay1 = null;
    target.pushMoney1 = null;
    target.performance1 = null;
    target.subsidy1 = null;
    target.socialIndividual1 = null;
    target.socialCompany1 = null;
    target.reportPay1 = null;
    target.salaryShould1 = null;
    target.individualTax1 = null;
    target.salaryActual1 = null;

    target.basePay2 = null;
    target.raisesPay2 = null;
    target.dockPay2 = null;
    target.pushMoney2 = null;
    target.performance2 = null;
    target.subsidy2 = null;
    target.socialIndividual2 = null;
    target.socialCompany2 = null;
    target.reportPay2 = null;
    target.salaryShould2 = null;
    target.individualTax2 = null;
    target.salaryActual2 = null;
    // The target is cleared last, so it only becomes null after all its fields have been cleared,
    // and the guard above then rejects any repeat.
    this.target = null;
  }
}
