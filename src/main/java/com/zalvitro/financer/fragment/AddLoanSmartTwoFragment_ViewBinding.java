/*
 * Connects AddLoanSmartTwoFragment to its layout. Two EditTexts get watchers that forward each
 * edit to afterTextChangedName or afterTextChangedPhone, twelve TextViews are assigned to fragment
 * fields, and twelve buttons get click listeners that each call one btn method on the fragment.
 * The constructor performs all lookups up front from the source view and keeps every view or
 * listener it attaches in a private field, so unbind can detach exactly those. unbind nulls the
 * fragment fields, removes the watchers, clears the click listeners and drops target; calling it
 * again throws IllegalStateException.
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

public class AddLoanSmartTwoFragment_ViewBinding<T extends AddLoanSmartTwoFragment> implements Unbinder {

  protected T target;

  /**
   * The view and its watcher are kept as a pair because removeTextChangedListener needs the same
   * watcher instance that was added.
   */
  private View editNameView;

  private TextWatcher nameWatcher;

  private View editPhoneView;

  private TextWatcher phoneWatcher;

  /**
   * The button views are held only so unbind can clear their listeners; the fragment has no fields
   * for them.
   */
  private View genderButton;

  private View ageButton;

  private View educationButton;

  private View marriageButton;

  private View censusButton;

  private View professionButton;

  private View positionButton;

  private View workAgeButton;

  private View incomeButton;

  private View monthlyPayButton;

  private View creditButton;

  private View assetButton;

  public AddLoanSmartTwoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the editName field and the watcher. findRequiredView throws
    // IllegalStateException quoting this description when the id is absent, so the message names
    // both bindings that depend on the view.
    view = Utils.findRequiredView(source, R.id.edit_smart_name, "field 'editName' and method 'afterTextChangedName'");
    target.editName = Utils.castView(view, R.id.edit_smart_name, "field 'editName'", EditText.class);
    editNameView = view;
    // Only afterTextChanged forwards to the fragment, passing the final Editable; the other two
    // callbacks do nothing.
    nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s,
          int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s,
          int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChangedName(s);
      }
    };
    ((TextView) view).addTextChangedListener(nameWatcher);
    view = Utils.findRequiredView(source, R.id.edit_smart_phone, "field 'editPhone' and method 'afterTextChangedPhone'");
    target.editPhone = Utils.castView(view, R.id.edit_smart_phone, "field 'editPhone'", EditText.class);
    editPhoneView = view;
    phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s,
          int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s,
          int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChangedPhone(s);
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    // Each lookup throws if its id is missing or the view is not a TextView, so the layout must
    // supply all twelve.
    target.textGender = Utils.findRequiredViewAsType(source, R.id.text_smart_gender, "field 'textGender'", TextView.class);
    target.textAge = Utils.findRequiredViewAsType(source, R.id.text_smart_age, "field 'textAge'", TextView.class);
    target.textEducation = Utils.findRequiredViewAsType(source, R.id.text_smart_education, "field 'textEducation'", TextView.class);
    target.textMarriage = Utils.findRequiredViewAsType(source, R.id.text_smart_marriage, "field 'textMarriage'", TextView.class);
    target.textCensus = Utils.findRequiredViewAsType(source, R.id.text_smart_census, "field 'textCensus'", TextView.class);
    target.textProfession = Utils.findRequiredViewAsType(source, R.id.text_smart_profession, "field 'textProfession'", TextView.class);
    target.textPosition = Utils.findRequiredViewAsType(source, R.id.text_smart_position, "field 'textPosition'", TextView.class);
    target.textWorkAge = Utils.findRequiredViewAsType(source, R.id.text_smart_work_age, "field 'textWorkAge'", TextView.class);
    target.textIncome = Utils.findRequiredViewAsType(source, R.id.text_smart_income, "field 'textIncome'", TextView.class);
    target.textMonthlyPay = Utils.findRequiredViewAsType(source, R.id.text_smart_monthly_pay, "field 'textMonthlyPay'", TextView.class);
    target.textCredit = Utils.findRequiredViewAsType(source, R.id.text_smart_credit, "field 'textCredit'", TextView.class);
    target.textAsset = Utils.findRequiredViewAsType(source, R.id.text_smart_asset, "field 'textAsset'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_smart_gender, "method 'btnGender'");
    genderButton = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the main thread
    // runs the re-enable it posted for the previous debounced click. A rapid double tap therefore
    // reaches btnGender once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smart_age, "method 'btnAge'");
    ageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnAge();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smart_education, "method 'btnEducation'");
    educationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnEducation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smart_marriage, "method 'btnMarriage'");
    marriageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnMarriage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smart_census, "method 'btnCensus'");
    censusButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCensus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smart_profession, "method 'btnProfession'");
    professionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnProfession();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smart_position, "method 'btnPosition'");
    positionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnPosition();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smart_work_age, "method 'btnWorkAge'");
    workAgeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnWorkAge();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smart_income, "method 'btnIncome'");
    incomeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnIncome();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smart_monthly_pay, "method 'btnMonthlyPay'");
    monthlyPayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnMonthlyPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smart_credit, "method 'btnCredit'");
    creditButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCredit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smart_asset, "method 'btnAsset'");
    assetButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnAsset();
      }
    });
  }

  @Override
  public void unbind() {
    // Checking target makes unbind usable only once per binding.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fragment fields are cleared first, so the fragment holds no bound views afterwards. Then
    // each watcher and click listener attached in the constructor is removed and its reference
    // dropped.
    target.editName = null;
    target.editPhone = null;
    target.textGender = null;
    target.textAge = null;
    target.textEducation = null;
    target.textMarriage = null;
    target.textCensus = null;
    target.textProfession = null;
    target.textPosition = null;
    target.textWorkAge = null;
    target.textIncome = null;
    target.textMonthlyPay = null;
    target.textCredit = null;
    target.textAsset = null;

    ((TextView) editNameView).removeTextChangedListener(nameWatcher);
    nameWatcher = null;
    editNameView = null;
    ((TextView) editPhoneView).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    editPhoneView = null;
    // Each anonymous listener captures target, so clearing the listeners means no later click or
    // edit reaches the fragment through this binding.
    genderButton.setOnClickListener(null);
    genderButton = null;
    ageButton.setOnClickListener(null);
    ageButton = null;
    educationButton.setOnClickListener(null);
    educationButton = null;
    marriageButton.setOnClickListener(null);
    marriageButton = null;
    censusButton.setOnClickListener(null);
    censusButton = null;
    professionButton.setOnClickListener(null);
    professionButton = null;
    positionButton.setOnClickListener(null);
    positionButton = null;
    workAgeButton.setOnClickListener(null);
    workAgeButton = null;
    incomeButton.setOnClickListener(null);
    incomeButton = null;
    monthlyPayButton.setOnClickListener(null);
    monthlyPayButton = null;
    creditButton.setOnClickListener(null);
    creditButton = null;
    assetButton.setOnClickListener(null);
    assetButton = null;

    this.target = null;
  }
}
