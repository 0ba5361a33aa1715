/*
 * Fills AddLoanSmartOneFragment's view fields from the inflated layout and routes text changes and
 * clicks to its handler methods. The constructor looks up every required view and attaches a text
 * watcher or click listener where a handler exists. It keeps each of those views so unbind can
 * detach the listeners and clear the fragment's fields; unbind can run only once.
 */
package com.zalvitro.financer.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

/**
* Binds the views and listeners of {@link com.zalvitro.financer.fragment.AddLoanSmartOneFragment}.
*/
public class AddLoanSmartOneFragment_ViewBinding<T extends AddLoanSmartOneFragment> implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each watched view is kept with its watcher so unbind can remove that exact watcher.
   */
  private View priceView;
  private TextWatcher priceWatcher;
  private View loanView;
  private TextWatcher loanWatcher;
  /**
   * Click views are kept only so unbind can clear their listeners.
   */
  private View carTypeButton;
  private View brandButton;
  private View periodsButton;
  private View supplierButton;

  /**
   * Every lookup is required: a view missing from the layout, or of the wrong type, fails here
   * instead of leaving a null field.
   */
  public AddLoanSmartOneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.textCarType = Utils.findRequiredViewAsType(source, R.id.text_smart_car_type, "field 'textCarType'", TextView.class);
    target.textBrand = Utils.findRequiredViewAsType(source, R.id.text_smart_brand, "field 'textBrand'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.edit_smart_price, "field 'editPrice' and method 'afterTextChangedPrice'");
    target.editPrice = Utils.castView(view, R.id.edit_smart_price, "field 'editPrice'", EditText.class);
    priceView = view;
    // Only afterTextChanged is forwarded, so afterTextChangedPrice sees the finished text after
    // each edit, including programmatic setText calls.
    priceWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChangedPrice(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(priceWatcher);
    view = Utils.findRequiredView(source, R.id.edit_smart_loan, "field 'editLoan' and method 'afterTextChangedLoan'");
    target.editLoan = Utils.castView(view, R.id.edit_smart_loan, "field 'editLoan'", EditText.class);
    loanView = view;
    loanWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChangedLoan(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(loanWatcher);
    target.textPeriods = Utils.findRequiredViewAsType(source, R.id.text_smart_periods, "field 'textPeriods'", TextView.class);
    target.textSupplier = Utils.findRequiredViewAsType(source, R.id.text_smart_supplier, "field 'textSupplier'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_smart_car_type, "method 'btnCarType'");
    carTypeButton = view;
    // The debouncing listener drops a repeat click that arrives before it re-arms, so a quick
    // double tap does not open two dialogs or pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnCarType();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smart_brand, "method 'btnBrand'");
    brandButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnBrand();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smart_periods, "method 'btnPeriods'");
    periodsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnPeriods();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smart_supplier, "method 'selectSupplier'");
    supplierButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectSupplier();
      }
    });
  }

  /**
   * A second call throws because target is already null. The fragment's view fields are cleared
   * and every watcher and click listener is detached, so neither side keeps the other reachable.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textCarType = null;
    target.textBrand = null;
    target.editPrice = null;
    target.editLoan = null;
    target.textPeriods = null;
    target.textSupplier = null;

    ((TextView) priceView).removeTextChangedListener(priceWatcher);
    priceWatcher = null;
    priceView = null;
    ((TextView) loanView).removeTextChangedListener(loanWatcher);
    loanWatcher = null;
    loanView = null;

    carTypeButton.setOnClickListener(null);
    carTypeButton = null;
    brandButton.setOnClickListener(null);
    brandButton = null;
    periodsButton.setOnClickListener(null);
    periodsButton = null;
    supplierButton.setOnClickListener(null);
    supplierButton = null;

    this.target = null;
  }
}
