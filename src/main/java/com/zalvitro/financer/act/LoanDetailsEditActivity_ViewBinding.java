/*
 * Attaches the views of the loan-details edit screen to the activity's fields and sends taps on
 * five views to its handler methods, with unbind undoing both. The constructor looks each view up
 * by id inside source, and a missing required view throws, so the layout must contain every id
 * used here. The car-type and brand buttons are both fields and tap targets. The three select
 * buttons are kept only in private fields of this class so that unbind can still reach them to
 * remove their listeners.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class LoanDetailsEditActivity_ViewBinding<T extends LoanDetailsEditActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in; it is nulled by unbind, which is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * The five views below are held here, not on the target, so unbind can clear their listeners
   * after the target's fields are gone.
   */
  private View viewBtnCarType;

  private View viewBtnBrand;

  private View viewBtnSelectProduct;

  private View viewBtnSelectPeriods;

  private View viewBtnSelectSupplier;

  public LoanDetailsEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_car_type, "field 'btnCarType' and method 'btnCarType'");
    target.btnCarType = view;
    viewBtnCarType = view;
    // DebouncingOnClickListener drops taps that arrive while an earlier tap is still being
    // handled, so a quick double tap opens one picker, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCarType();
      }
    });
    target.textCarType = Utils.findRequiredViewAsType(source, R.id.text_car_type, "field 'textCarType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_brand, "field 'btnBrand' and method 'btnBrand'");
    target.btnBrand = view;
    viewBtnBrand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBrand();
      }
    });
    target.textBrand = Utils.findRequiredViewAsType(source, R.id.text_brand, "field 'textBrand'", TextView.class);
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'editPrice'", EditText.class);
    target.textProduct = Utils.findRequiredViewAsType(source, R.id.text_product, "field 'textProduct'", TextView.class);
    target.editLoan = Utils.findRequiredViewAsType(source, R.id.edit_loan, "field 'editLoan'", EditText.class);
    target.textPeriods = Utils.findRequiredViewAsType(source, R.id.text_periods, "field 'textPeriods'", TextView.class);
    target.textSupplier = Utils.findRequiredViewAsType(source, R.id.text_supplier, "field 'textSupplier'", TextView.class);
    target.editRemark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'editRemark'", EditText.class);
    // The product, periods and supplier buttons have no target field; the view is needed only to
    // hang the listener on.
    view = Utils.findRequiredView(source, R.id.btn_select_product, "method 'btnProduct'");
    viewBtnSelectProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_periods, "method 'btnPeriods'");
    viewBtnSelectPeriods = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPeriods();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_supplier, "method 'btnSupplier'");
    viewBtnSelectSupplier = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSupplier();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here instead of hitting a NullPointerException on the
    // already-cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editName = null;
    target.editPhone = null;
    target.btnCarType = null;
    target.textCarType = null;
    target.btnBrand = null;
    target.textBrand = null;
    target.editPrice = null;
    target.textProduct = null;
    target.editLoan = null;
    target.textPeriods = null;
    target.textSupplier = null;
    target.editRemark = null;

    // Removing the listeners drops the anonymous listener objects, which hold a reference to the
    // target activity.
    viewBtnCarType.setOnClickListener(null);
    viewBtnCarType = null;
    viewBtnBrand.setOnClickListener(null);
    viewBtnBrand = null;
    viewBtnSelectProduct.setOnClickListener(null);
    viewBtnSelectProduct = null;
    viewBtnSelectPeriods.setOnClickListener(null);
    viewBtnSelectPeriods = null;
    viewBtnSelectSupplier.setOnClickListener(null);
    viewBtnSelectSupplier = null;

    this.target = null;
  }
}
