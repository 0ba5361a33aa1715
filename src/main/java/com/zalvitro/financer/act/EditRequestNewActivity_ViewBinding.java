/*
 * Binds an edit-request screen's views into its activity. The constructor finds each required view
 * in the given root by resource id and stores it in a field of the target. It also attaches click
 * handlers that pass taps on five controls to the target's no-argument methods. The five clickable
 * views are kept in private fields so that unbind can later strip their listeners. unbind undoes
 * the work once: it nulls the target's view fields, detaches every listener and drops the target,
 * and any later call fails.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.library.BandCardEditText;
import com.zalvitro.financer.R;

public class EditRequestNewActivity_ViewBinding<T extends EditRequestNewActivity> implements Unbinder {
  /**
   * This is the bound activity. It stays non-null from construction until unbind, and a null value
   * is the only sign that unbind has already run.
   */
  protected T target;

  /**
   * These five clickable views are held only so that unbind can remove their listeners. Two of
   * them have no matching field on the target.
   */
  private View riskTypeButton;
  private View registerTypeButton;
  private View pledgeTypeButton;
  private View needDataButton;
  private View selectRecordButton;

  /**
   * Every id must exist under view. A missing view, or one of the wrong class, makes the lookup
   * throw IllegalStateException. The target then keeps whatever fields were assigned before the
   * failure.
   */
  public EditRequestNewActivity_ViewBinding(final T target, View view) {
    this.target = target;

    // The description names both the field and the click method, so the exception for a missing
    // view says what needed it.
    View riskTypeView = Utils.findRequiredView(view, R.id.btn_request_risk_type, "field 'btnRiskType' and method 'btnRiskType'");
    // castView checks that the found view is a LinearLayout and throws with this description if it
    // is not.
    target.btnRiskType = Utils.castView(riskTypeView, R.id.btn_request_risk_type, "field 'btnRiskType'", LinearLayout.class);
    riskTypeButton = riskTypeView;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls btnRiskType only once.
    riskTypeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRiskType();
      }
    });
    // findRequiredViewAsType does the lookup and the class check in one step, for views that need
    // only a field.
    target.textRiskType = Utils.findRequiredViewAsType(view, R.id.text_request_risk_type, "field 'textRiskType'", TextView.class);
    target.editVin = Utils.findRequiredViewAsType(view, R.id.edit_request_vin, "field 'editVin'", EditText.class);
    target.editPledgeCity = Utils.findRequiredViewAsType(view, R.id.edit_request_pledge_city, "field 'editPledgeCity'", EditText.class);

    View registerTypeView = Utils.findRequiredView(view, R.id.btn_request_register_type, "field 'btnRegisterType' and method 'btnRegisterType'");
    target.btnRegisterType = Utils.castView(registerTypeView, R.id.btn_request_register_type, "field 'btnRegisterType'", LinearLayout.class);
    registerTypeButton = registerTypeView;
    registerTypeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRegisterType();
      }
    });
    target.textRegisterType = Utils.findRequiredViewAsType(view, R.id.text_request_register_type, "field 'textRegisterType'", TextView.class);

    View pledgeTypeView = Utils.findRequiredView(view, R.id.btn_request_pledge_type, "field 'btnPledgeType' and method 'btnPledgeType'");
    target.btnPledgeType = Utils.castView(pledgeTypeView, R.id.btn_request_pledge_type, "field 'btnPledgeType'", LinearLayout.class);
    pledgeTypeButton = pledgeTypeView;
    pledgeTypeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnPledgeType();
      }
    });
    target.textPledgeType = Utils.findRequiredViewAsType(view, R.id.text_request_pledge_type, "field 'textPledgeType'", TextView.class);
    target.editCarCharge = Utils.findRequiredViewAsType(view, R.id.edit_request_car_charge, "field 'editCarCharge'", EditText.class);
    target.editServiceCharge = Utils.findRequiredViewAsType(view, R.id.edit_request_service_charge, "field 'editServiceCharge'", EditText.class);
    target.editInsurance = Utils.findRequiredViewAsType(view, R.id.edit_request_insurance, "field 'editInsurance'", EditText.class);
    target.editPurchaseTax = Utils.findRequiredViewAsType(view, R.id.edit_request_purchase_tax, "field 'editPurchaseTax'", EditText.class);
    target.editGpsCharge = Utils.findRequiredViewAsType(view, R.id.edit_request_gps_charge, "field 'editGpsCharge'", EditText.class);
    target.editRegisterPledgeCharge = Utils.findRequiredViewAsType(view, R.id.edit_request_register_pledge_charge, "field 'editRegisterPledgeCharge'", EditText.class);
    target.editCreditCharge = Utils.findRequiredViewAsType(view, R.id.edit_request_credit_charge, "field 'editCreditCharge'", EditText.class);
    target.editOtherCharge = Utils.findRequiredViewAsType(view, R.id.edit_request_other_charge, "field 'editOtherCharge'", EditText.class);
    target.editTotalCharge = Utils.findRequiredViewAsType(view, R.id.edit_request_total_charge, "field 'editTotalCharge'", EditText.class);
    target.editSupplierName = Utils.findRequiredViewAsType(view, R.id.edit_request_supplier_name, "field 'editSupplierName'", EditText.class);
    target.editPayName = Utils.findRequiredViewAsType(view, R.id.edit_request_pay_name, "field 'editPayName'", EditText.class);
    target.editPayOpenBank = Utils.findRequiredViewAsType(view, R.id.edit_request_pay_open_bank, "field 'editPayOpenBank'", EditText.class);
    // The account view must be a BandCardEditText in the layout; a plain EditText at this id fails
    // the type check.
    target.editPayAccount = Utils.findRequiredViewAsType(view, R.id.edit_request_pay_account, "field 'editPayAccount'", BandCardEditText.class);
    target.editPrognosis = Utils.findRequiredViewAsType(view, R.id.edit_request_prognosis, "field 'editPrognosis'", EditText.class);
    // The remark field comes from edit_payout_remark, not from an edit_request_ id, so the layout
    // must use that id.
    target.editRemark = Utils.findRequiredViewAsType(view, R.id.edit_payout_remark, "field 'editRemark'", EditText.class);

    // This view is bound only for its click method, so it has no target field and needs no cast,
    // but it is still kept for unbind.
    View needDataView = Utils.findRequiredView(view, R.id.btn_dialog_need_data, "method 'btnNeedDialog'");
    needDataButton = needDataView;
    needDataView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnNeedDialog();
      }
    });

    View selectRecordView = Utils.findRequiredView(view, R.id.btn_select_record, "method 'btnSelectRecord'");
    selectRecordButton = selectRecordView;
    selectRecordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSelectRecord();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The check runs before any field is touched. A repeated call therefore fails with a clear
    // message instead of a NullPointerException on the button fields that were nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnRiskType = null;
    target.textRiskType = null;
    target.editVin = null;
    target.editPledgeCity = null;
    target.btnRegisterType = null;
    target.textRegisterType = null;
    target.btnPledgeType = null;
    target.textPledgeType = null;
    target.editCarCharge = null;
    target.editServiceCharge = null;
    target.editInsurance = null;
    target.editPurchaseTax = null;
    target.editGpsCharge = null;
    target.editRegisterPledgeCharge = null;
    target.editCreditCharge = null;
    target.editOtherCharge = null;
    target.editTotalCharge = null;
    target.editSupplierName = null;
    target.editPayName = null;
    target.editPayOpenBank = null;
    target.editPayAccount = null;
    target.editPrognosis = null;
    target.editRemark = null;

    // Each listener holds the target. Removing it stops views that outlive this binding from
    // calling into the activity.
    riskTypeButton.setOnClickListener(null);
    riskTypeButton = null;
    registerTypeButton.setOnClickListener(null);
    registerTypeButton = null;
    pledgeTypeButton.setOnClickListener(null);
    pledgeTypeButton = null;
    needDataButton.setOnClickListener(null);
    needDataButton = null;
    selectRecordButton.setOnClickListener(null);
    selectRecordButton = null;

    // This is cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
