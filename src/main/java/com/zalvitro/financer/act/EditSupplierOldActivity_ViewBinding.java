/*
 * Binds an existing-supplier form to its activity. The constructor stores nine views in target
 * fields (three EditTexts and six TextViews). It then gives six separate buttons click handlers
 * that call the target's select methods. The buttons are held only in private fields of this
 * binding. unbind must be called once: it nulls the nine target fields, removes the six listeners,
 * then nulls the target.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class EditSupplierOldActivity_ViewBinding<T extends EditSupplierOldActivity> implements Unbinder {
  /**
   * This is non-null only between construction and unbind.
   */
  protected T target;

  /**
   * These six buttons have no target fields, so unbind reaches their listeners only through these
   * references.
   */
  private View levelButton;
  private View statusButton;
  private View carPriceButton;
  private View mouthSalesButton;
  private View mouthFinanceButton;
  private View distributionButton;

  /**
   * A missing or mistyped id throws IllegalStateException from the lookup. Views bound before that
   * point remain set on the target.
   */
  public EditSupplierOldActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.editSupplier = Utils.findRequiredViewAsType(view, R.id.edit_supplier, "field 'editSupplier'", EditText.class);
    // Unlike the new-supplier form, this one has editable number and carport inputs and no
    // supplier-type or brand display.
    target.editNumber = Utils.findRequiredViewAsType(view, R.id.edit_number, "field 'editNumber'", EditText.class);
    target.textLevel = Utils.findRequiredViewAsType(view, R.id.text_level, "field 'textLevel'", TextView.class);
    target.textStatus = Utils.findRequiredViewAsType(view, R.id.text_status, "field 'textStatus'", TextView.class);
    target.editCarport = Utils.findRequiredViewAsType(view, R.id.edit_carport, "field 'editCarport'", EditText.class);
    target.textPrice = Utils.findRequiredViewAsType(view, R.id.text_car_price, "field 'textPrice'", TextView.class);
    target.textSales = Utils.findRequiredViewAsType(view, R.id.text_mouth_sales, "field 'textSales'", TextView.class);
    target.textFinance = Utils.findRequiredViewAsType(view, R.id.text_mouth_finance, "field 'textFinance'", TextView.class);
    target.textDistribution = Utils.findRequiredViewAsType(view, R.id.text_distribution, "field 'textDistribution'", TextView.class);

    // Each button is looked up by id only; no cast is needed because only setOnClickListener is
    // used.
    View levelView = Utils.findRequiredView(view, R.id.btn_level, "method 'selectLevel'");
    levelButton = levelView;
    // The debouncing listener ignores a second tap that arrives before the first has been handled.
    levelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectLevel();
      }
    });

    View statusView = Utils.findRequiredView(view, R.id.btn_status, "method 'selectStatus'");
    statusButton = statusView;
    statusView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectStatus();
      }
    });

    View carPriceView = Utils.findRequiredView(view, R.id.btn_car_price, "method 'selectCarPrice'");
    carPriceButton = carPriceView;
    carPriceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCarPrice();
      }
    });

    View mouthSalesView = Utils.findRequiredView(view, R.id.btn_mouth_sales, "method 'selectMouthSales'");
    mouthSalesButton = mouthSalesView;
    mouthSalesView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectMouthSales();
      }
    });

    View mouthFinanceView = Utils.findRequiredView(view, R.id.btn_mouth_finance, "method 'selectMouthFinance'");
    mouthFinanceButton = mouthFinanceView;
    mouthFinanceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectMouthFinance();
      }
    });

    View distributionView = Utils.findRequiredView(view, R.id.btn_distribution, "method 'selectDistribution'");
    distributionButton = distributionView;
    distributionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectDistribution();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The check comes before any field is cleared, so a repeated call throws IllegalStateException
    // rather than a NullPointerException on a nulled button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editSupplier = null;
    target.editNumber = null;
    target.textLevel = null;
    target.textStatus = null;
    target.editCarport = null;
    target.textPrice = null;
    target.textSales = null;
    target.textFinance = null;
    target.textDistribution = null;

    // The listener is removed while the field still holds the view, and the field is nulled
    // afterwards.
    levelButton.setOnClickListener(null);
    levelButton = null;
    statusButton.setOnClickListener(null);
    statusButton = null;
    carPriceButton.setOnClickListener(null);
    carPriceButton = null;
    mouthSalesButton.setOnClickListener(null);
    mouthSalesButton = null;
    mouthFinanceButton.setOnClickListener(null);
    mouthFinanceButton = null;
    distributionButton.setOnClickListener(null);
    distributionButton = null;

    // The target is nulled last, so this binding counts as unbound only after all cleanup has
    // finished.
    this.target = null;
  }
}
