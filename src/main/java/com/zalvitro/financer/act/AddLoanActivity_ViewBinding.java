/*
 * Binds AddLoanActivity's annotated view fields to views found under the given root and routes
 * clicks on six views to the activity's handler methods. The constructor fills the fields and
 * attaches the listeners. unbind nulls every field, detaches each listener and clears the target,
 * so a second unbind throws. Views that carry only a listener are kept in private fields so that
 * unbind can reach them.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class AddLoanActivity_ViewBinding<T extends AddLoanActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these holds a view whose click listener this object installed, so unbind can remove
   * it.
   */
  private View viewOldCar;

  private View viewNewCar;

  private View viewSelectProduct;

  private View viewSelectBrand;

  private View viewSelectPeriods;

  private View viewSelectSupplier;

  public AddLoanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    // A view that is both a field and a click target is looked up once, then cast for the field,
    // kept for unbind and given a listener. The description string names the field and method in
    // the error raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.layout_old_car, "field 'layoutOldCar' and method 'layoutOldCar'");
    target.layoutOldCar = Utils.castView(view, R.id.layout_old_car, "field 'layoutOldCar'", LinearLayout.class);
    viewOldCar = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutOldCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_new_car, "field 'layoutNewCar' and method 'layoutNewCar'");
    target.layoutNewCar = Utils.castView(view, R.id.layout_new_car, "field 'layoutNewCar'", LinearLayout.class);
    viewNewCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutNewCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_product, "field 'btnSelectProduct' and method 'selectProduct'");
    target.btnSelectProduct = Utils.castView(view, R.id.btn_select_product, "field 'btnSelectProduct'", LinearLayout.class);
    viewSelectProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProduct();
      }
    });
    target.checkOldCar = Utils.findRequiredViewAsType(source, R.id.check_old_car, "field 'checkOldCar'", CheckBox.class);
    target.checkNewCar = Utils.findRequiredViewAsType(source, R.id.check_new_car, "field 'checkNewCar'", CheckBox.class);
    target.textBrand = Utils.findRequiredViewAsType(source, R.id.text_brand, "field 'textBrand'", TextView.class);
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'editPrice'", EditText.class);
    target.textProduct = Utils.findRequiredViewAsType(source, R.id.text_product, "field 'textProduct'", TextView.class);
    target.editLoan = Utils.findRequiredViewAsType(source, R.id.edit_loan, "field 'editLoan'", EditText.class);
    target.textPeriods = Utils.findRequiredViewAsType(source, R.id.text_periods, "field 'textPeriods'", TextView.class);
    target.textSupplier = Utils.findRequiredViewAsType(source, R.id.text_supplier, "field 'textSupplier'", TextView.class);
    // These three buttons have no field in the activity, so they are only looked up and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_select_brand, "method 'selectBrand'");
    viewSelectBrand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBrand();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_periods, "method 'selectPeriods'");
    viewSelectPeriods = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPeriods();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_supplier, "method 'selectSupplier'");
    viewSelectSupplier = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSupplier();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks this binding as already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editName = null;
    target.editPhone = null;
    target.layoutOldCar = null;
    target.layoutNewCar = null;
    target.btnSelectProduct = null;
    target.checkOldCar = null;
    target.checkNewCar = null;
    target.textBrand = null;
    target.editPrice = null;
    target.textProduct = null;
    target.editLoan = null;
    target.textPeriods = null;
    target.textSupplier = null;

    // Removing the listeners drops their references to the target, and nulling the fields above
    // stops the activity from holding its views.
    viewOldCar.setOnClickListener(null);
    viewOldCar = null;
    viewNewCar.setOnClickListener(null);
    viewNewCar = null;
    viewSelectProduct.setOnClickListener(null);
    viewSelectProduct = null;
    viewSelectBrand.setOnClickListener(null);
    viewSelectBrand = null;
    viewSelectPeriods.setOnClickListener(null);
    viewSelectPeriods = null;
    viewSelectSupplier.setOnClickListener(null);
    viewSelectSupplier = null;

    this.target = null;
  }
}
