/*
 * Binds a new-supplier form to its activity. Nine display views (one EditText, eight TextViews)
 * are stored in target fields. Eight separate button views, which have no target fields, each get
 * a click handler calling a select method on the target. Only this binding keeps the buttons, in
 * private fields. unbind runs once: it nulls the display fields, removes the eight listeners and
 * drops the target.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class EditSupplierNewActivity_ViewBinding<T extends EditSupplierNewActivity> implements Unbinder {
  /**
   * The bound activity, or null once unbind has run.
   */
  protected T target;

  /**
   * Each of these eight button views is used only for its click. This binding holds the only
   * reference to it, which unbind needs in order to remove the listener.
   */
  private View supplierTypeButton;
  private View levelButton;
  private View statusButton;
  private View brandButton;
  private View carPriceButton;
  private View mouthSalesButton;
  private View mouthFinanceButton;
  private View distributionButton;

  /**
   * Each required id must be present in view. A missing id makes a lookup throw
   * IllegalStateException and leaves the target partly bound.
   */
  public EditSupplierNewActivity_ViewBinding(final T target, View view) {
    this.target = target;

    // The display views come first. Each button is a separate id from the text it shows (for
    // example btn_level and text_level), so the target never stores the button itself.
    target.editSupplier = Utils.findRequiredViewAsType(view, R.id.edit_supplier, "field 'editSupplier'", EditText.class);
    target.textSupplierType = Utils.findRequiredViewAsType(view, R.id.text_supplier_type, "field 'textSupplierType'", TextView.class);
    target.textLevel = Utils.findRequiredViewAsType(view, R.id.text_level, "field 'textLevel'", TextView.class);
    target.textStatus = Utils.findRequiredViewAsType(view, R.id.text_status, "field 'textStatus'", TextView.class);
    target.textBrand = Utils.findRequiredViewAsType(view, R.id.text_brand, "field 'textBrand'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(view, R.id.text_car_price, "field 'textPrice'", TextView.class);
    target.textSales = Utils.findRequiredViewAsType(view, R.id.text_mouth_sales, "field 'textSales'", TextView.class);
    target.textFinance = Utils.findRequiredViewAsType(view, R.id.text_mouth_finance, "field 'textFinance'", TextView.class);
    target.textDistribution = Utils.findRequiredViewAsType(view, R.id.text_distribution, "field 'textDistribution'", TextView.class);

    // The description "method 'selectSupplierType'" is what the exception reports if
    // btn_supplier_type is absent.
    View supplierTypeView = Utils.findRequiredView(view, R.id.btn_supplier_type, "method 'selectSupplierType'");
    supplierTypeButton = supplierTypeView;
    // Quick repeat taps are dropped until the previous click has been handled, so each select
    // method runs once per tap burst.
    supplierTypeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSupplierType();
      }
    });

    View levelView = Utils.findRequiredView(view, R.id.btn_level, "method 'selectLevel'");
    levelButton = levelView;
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

    View brandView = Utils.findRequiredView(view, R.id.btn_brand, "method 'selectBrand'");
    brandButton = brandView;
    brandView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectBrand();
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
    // The guard runs before any cleanup, so a second call does not reach the already-nulled button
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The nine display fields are nulled so the activity drops its view references.
    target.editSupplier = null;
    target.textSupplierType = null;
    target.textLevel = null;
    target.textStatus = null;
    target.textBrand = null;
    target.textPrice = null;
    target.textSales = null;
    target.textFinance = null;
    target.textDistribution = null;

    // Each button's listener is removed, then its field is nulled. Reversing that order would lose
    // the reference needed for the removal.
    supplierTypeButton.setOnClickListener(null);
    supplierTypeButton = null;
    levelButton.setOnClickListener(null);
    levelButton = null;
    statusButton.setOnClickListener(null);
    statusButton = null;
    brandButton.setOnClickListener(null);
    brandButton = null;
    carPriceButton.setOnClickListener(null);
    carPriceButton = null;
    mouthSalesButton.setOnClickListener(null);
    mouthSalesButton = null;
    mouthFinanceButton.setOnClickListener(null);
    mouthFinanceButton = null;
    distributionButton.setOnClickListener(null);
    distributionButton = null;

    // Nulling the target last is what makes the guard fail on a later call.
    this.target = null;
  }
}
