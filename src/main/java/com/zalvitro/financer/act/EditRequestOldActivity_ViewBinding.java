/*
 * Connects an older-style edit-request screen to its activity. Each view is looked up by id in a
 * root view and assigned to a target field. Three LinearLayout controls and two field-less buttons
 * get click handlers that call the matching target method. unbind must follow construction exactly
 * once. It clears the target's fields, removes the five listeners held in private fields, and then
 * nulls the target so a second call throws.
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

public class EditRequestOldActivity_ViewBinding<T extends EditRequestOldActivity> implements Unbinder {
  /**
   * This is non-null only while bound; unbind tests it to detect a repeated call.
   */
  protected T target;

  /**
   * These are the five views whose listeners unbind must remove, including two that the target
   * does not keep.
   */
  private View riskTypeButton;
  private View insuranceFinishButton;
  private View registerFinishButton;
  private View needDataButton;
  private View selectRecordButton;

  /**
   * Construction needs every listed id to be present with the right class. Otherwise a lookup
   * throws IllegalStateException part way through, and the earlier assignments stay on the target.
   */
  public EditRequestOldActivity_ViewBinding(final T target, View view) {
    this.target = target;

    // A view with both a field and a click method is looked up untyped first, so the same instance
    // can be cast for the field and also given a listener.
    View riskTypeView = Utils.findRequiredView(view, R.id.btn_request_risk_type, "field 'btnRiskType' and method 'btnRiskType'");
    target.btnRiskType = Utils.castView(riskTypeView, R.id.btn_request_risk_type, "field 'btnRiskType'", LinearLayout.class);
    riskTypeButton = riskTypeView;
    // Rapid repeat taps are dropped by the debouncing listener until the first click has been
    // handled.
    riskTypeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRiskType();
      }
    });
    target.textRiskType = Utils.findRequiredViewAsType(view, R.id.text_request_risk_type, "field 'textRiskType'", TextView.class);
    target.editVin = Utils.findRequiredViewAsType(view, R.id.edit_request_vin, "field 'editVin'", EditText.class);
    // This screen binds a register-city input where the new-request binding uses a pledge-city
    // input; the activity must declare a field of this name.
    target.editRegisterCity = Utils.findRequiredViewAsType(view, R.id.edit_request_register_city, "field 'editRegisterCity'", EditText.class);
    // The insurance-finish control is both a stored LinearLayout and a click target, and its label
    // is bound separately below.
    View insuranceFinishView = Utils.findRequiredView(view, R.id.btn_request_insurance_finish, "field 'btnInsuranceFinish' and method 'btnInsuranceFinish'");
    target.btnInsuranceFinish = Utils.castView(insuranceFinishView, R.id.btn_request_insurance_finish, "field 'btnInsuranceFinish'", LinearLayout.class);
    insuranceFinishButton = insuranceFinishView;
    insuranceFinishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnInsuranceFinish();
      }
    });
    target.textInsuranceFinish = Utils.findRequiredViewAsType(view, R.id.text_request_insurance_finish, "field 'textInsuranceFinish'", TextView.class);
    // The register-finish control follows the same three steps: find it, cast it to LinearLayout
    // for the field, and attach the click handler.
    View registerFinishView = Utils.findRequiredView(view, R.id.btn_request_register_finish, "field 'btnRegisterFinish' and method 'btnRegisterFinish'");
    target.btnRegisterFinish = Utils.castView(registerFinishView, R.id.btn_request_register_finish, "field 'btnRegisterFinish'", LinearLayout.class);
    registerFinishButton = registerFinishView;
    registerFinishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRegisterFinish();
      }
    });
    target.textRegisterFinish = Utils.findRequiredViewAsType(view, R.id.text_request_register_finish, "field 'textRegisterFinish'", TextView.class);
    target.editCarCharge = Utils.findRequiredViewAsType(view, R.id.edit_request_car_charge, "field 'editCarCharge'", EditText.class);
    target.editServiceCharge = Utils.findRequiredViewAsType(view, R.id.edit_request_service_charge, "field 'editServiceCharge'", EditText.class);
    target.editInsurance = Utils.findRequiredViewAsType(view, R.id.edit_request_insurance, "field 'editInsurance'", EditText.class);
    target.editPledgeCharge = Utils.findRequiredViewAsType(view, R.id.edit_request_pledge_charge, "field 'editPledgeCharge'", EditText.class);
    target.editGpsCharge = Utils.findRequiredViewAsType(view, R.id.edit_request_gps_charge, "field 'editGpsCharge'", EditText.class);
    // The two rebate fields are plain EditText views that are only bound here; nothing in this
    // class reads their text.
    target.editServiceRebate = Utils.findRequiredViewAsType(view, R.id.edit_request_service_rebate, "field 'editServiceRebate'", EditText.class);
    target.editInsuranceRebate = Utils.findRequiredViewAsType(view, R.id.edit_request_insurance_rebate, "field 'editInsuranceRebate'", EditText.class);
    target.editOtherCharge = Utils.findRequiredViewAsType(view, R.id.edit_request_other_charge, "field 'editOtherCharge'", EditText.class);
    target.editTotalCharge = Utils.findRequiredViewAsType(view, R.id.edit_request_total_charge, "field 'editTotalCharge'", EditText.class);
    target.editSupplierName = Utils.findRequiredViewAsType(view, R.id.edit_request_supplier_name, "field 'editSupplierName'", EditText.class);
    target.editPayName = Utils.findRequiredViewAsType(view, R.id.edit_request_pay_name, "field 'editPayName'", EditText.class);
    target.editPayOpenBank = Utils.findRequiredViewAsType(view, R.id.edit_request_pay_open_bank, "field 'editPayOpenBank'", EditText.class);
    // The payout-account view must be a BandCardEditText. A different class at this id fails the
    // type check with the message "field 'editPayAccount'".
    target.editPayAccount = Utils.findRequiredViewAsType(view, R.id.edit_request_pay_account, "field 'editPayAccount'", BandCardEditText.class);
    target.editPrognosis = Utils.findRequiredViewAsType(view, R.id.edit_request_prognosis, "field 'editPrognosis'", EditText.class);
    // The remark view uses the edit_payout_remark id, unlike the other inputs here.
    target.editRemark = Utils.findRequiredViewAsType(view, R.id.edit_payout_remark, "field 'editRemark'", EditText.class);

    // This view is looked up only for its btnNeedDialog click. The target gets no field for it,
    // and the reference is kept solely for unbind.
    View needDataView = Utils.findRequiredView(view, R.id.btn_dialog_need_data, "method 'btnNeedDialog'");
    needDataButton = needDataView;
    needDataView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnNeedDialog();
      }
    });

    // The select-record button is likewise method-only, with no field on the target.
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
    // Without this guard, a second call would reach the nulled button fields and fail with a
    // NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each view field the constructor filled is set back to null, so the activity no longer
    // references the layout's views.
    target.btnRiskType = null;
    target.textRiskType = null;
    target.editVin = null;
    target.editRegisterCity = null;
    target.btnInsuranceFinish = null;
    target.textInsuranceFinish = null;
    target.btnRegisterFinish = null;
    target.textRegisterFinish = null;
    target.editCarCharge = null;
    target.editServiceCharge = null;
    target.editInsurance = null;
    target.editPledgeCharge = null;
    target.editGpsCharge = null;
    target.editServiceRebate = null;
    target.editInsuranceRebate = null;
    target.editOtherCharge = null;
    target.editTotalCharge = null;
    target.editSupplierName = null;
    target.editPayName = null;
    target.editPayOpenBank = null;
    target.editPayAccount = null;
    target.editPrognosis = null;
    target.editRemark = null;

    // A listener is removed before its field is nulled, because the field is the only handle this
    // binding has on that view.
    riskTypeButton.setOnClickListener(null);
    riskTypeButton = null;
    insuranceFinishButton.setOnClickListener(null);
    insuranceFinishButton = null;
    registerFinishButton.setOnClickListener(null);
    registerFinishButton = null;
    needDataButton.setOnClickListener(null);
    needDataButton = null;
    selectRecordButton.setOnClickListener(null);
    selectRecordButton = null;

    // This is nulled last; it marks the binding as consumed for the guard above.
    this.target = null;
  }
}
