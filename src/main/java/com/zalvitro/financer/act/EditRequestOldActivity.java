/*
 * Lets the user fill in or edit one finance request as a form header above a two-column grid of
 * attachments, grouped by material type. onCreate reads the extras and finishes at once when a
 * required one is missing. It then binds the header, opens the default Realm, builds the grid and
 * fills the form from server details, a saved draft or the supplier's first bank card. Submitting
 * checks uploads, asks for confirmation, then validates the fields into two missing lists and
 * either saves a draft or sends everything through FinanceApi. showNeedDataDialog reports the
 * outcome; after a send its button deletes the draft and opens a success screen whose result
 * closes this screen too.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.example.library.BandCardEditText;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.BundleNameAdapter;
import com.zalvitro.financer.adapter.LoanAttachmentAdapter;
import com.zalvitro.financer.adapter.LoanListItem;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.api.model.RequestDetailsInfo;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseLoanActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.realm.model.RequestDraftItem;
import com.zalvitro.financer.realm.model.SupplierCardItem;
import com.zalvitro.financer.service.TaskService;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;
import com.zalvitro.financer.util.TwoDecimalInputFilter;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the four toolbar buttons, as the adapter's select-mode
 * listener that swaps those buttons, and as a Realm change listener that redraws the grid after
 * any write to the default Realm.
 */
public class EditRequestOldActivity extends BaseLoanActivity implements View.OnClickListener,
        LoanAttachmentAdapter.OnSelectModeListener, RealmChangeListener {

    /**
     * Read from the isCreate extra. When true, the back confirmation uses the add-request text and
     * saves a draft before leaving. The value is also passed to the server call.
     */
    private boolean isCreate;
    /**
     * Key for every Realm query on attachments and drafts, and for the server call. 0, the default
     * when the extra is absent, makes onCreate finish before any setup.
     */
    private long financeId;
    /**
     * Passed through unchanged to saveFinanceDetails.
     */
    private int isThrow;
    /**
     * Used for two things: prefilling the first stored bank card when creating, and handing to the
     * record picker. 0 skips the prefill.
     */
    private int supplierId;
    /**
     * Copied into the supplier field only when creating with a non-zero supplierId.
     */
    private String supplierName;
    /**
     * Required: cityId 0 or carType -1, the defaults when the extras are missing, make onCreate
     * finish. Otherwise both values are only forwarded to the server.
     */
    private int cityId;
    private int carType;
    /**
     * Parsed from the model JSON extra and required non-null by onCreate, since buildListItems and
     * collectAndSubmit read its list without a null check on the object.
     */
    private MaterialInfo materialInfo;
    /**
     * Parsed from the info JSON extra. Null means there are no server details: the form is filled
     * from a draft instead, no field is disabled, and showNeedDataDialog judges each section by
     * its completeness flag alone.
     */
    private RequestDetailsInfo requestDetails;

    private final int requestType = 1;

    private ImageView toolbarBack;
    private TextView toolbarSubmit;
    private TextView toolbarCancel;
    private TextView toolbarDelete;

    /**
     * Grid adapter, created in onCreate after the Realm is open. Its data is replaced with a fresh
     * buildListItems result after a delete and after a 2234 result.
     */
    private LoanAttachmentAdapter listAdapter;
    /**
     * Carries the delayed submit message. It is created in onCreate only after the early-finish
     * check, and onDestroy clears it.
     */
    private ActivityHandler<EditRequestOldActivity> handler;
    /**
     * Role id read in onCreate and handed to the adapter.
     */
    private int userType;

    /**
     * Bound by ButterKnife in createHeaderView, so all of these are null until onCreate has called
     * it. The three choice TextViews keep the display name as their text and the chosen id as
     * their content description.
     */
    @BindView(R.id.btn_risk_type) protected LinearLayout btnRiskType;
    @BindView(R.id.text_risk_type) protected TextView textRiskType;
    @BindView(R.id.edit_vin) protected EditText editVin;
    @BindView(R.id.edit_register_city) protected EditText editRegisterCity;
    @BindView(R.id.btn_insurance_finish) protected LinearLayout btnInsuranceFinish;
    @BindView(R.id.text_insurance_finish) protected TextView textInsuranceFinish;
    @BindView(R.id.btn_register_finish) protected LinearLayout btnRegisterFinish;
    @BindView(R.id.text_register_finish) protected TextView textRegisterFinish;
    @BindView(R.id.edit_car_charge) protected EditText editCarCharge;
    @BindView(R.id.edit_service_charge) protected EditText editServiceCharge;
    @BindView(R.id.edit_insurance) protected EditText editInsurance;
    @BindView(R.id.edit_pledge_charge) protected EditText editPledgeCharge;
    @BindView(R.id.edit_gps_charge) protected EditText editGpsCharge;
    @BindView(R.id.edit_service_rebate) protected EditText editServiceRebate;
    @BindView(R.id.edit_insurance_rebate) protected EditText editInsuranceRebate;
    @BindView(R.id.edit_other_charge) protected EditText editOtherCharge;
    @BindView(R.id.edit_total_charge) protected EditText editTotalCharge;
    @BindView(R.id.edit_supplier_name) protected EditText editSupplierName;
    @BindView(R.id.edit_pay_name) protected EditText editPayName;
    @BindView(R.id.edit_pay_open_bank) protected EditText editPayOpenBank;
    @BindView(R.id.edit_pay_account) protected BandCardEditText editPayAccount;
    @BindView(R.id.edit_prognosis) protected EditText editPrognosis;
    @BindView(R.id.edit_remark) protected EditText editRemark;

    /**
     * 显示缺少资料对话框
     */
    private void showNeedDataDialog(final boolean isSubmit, int paymentComplete, int requestComplete,
                                    List<String> paymentMissings, List<String> requestMissings) {
        // The dialog is not cancelable, so the confirm button is the only way out, and what that
        // button does depends on isSubmit.
        hideKeyboard();
        int[] screenSize = AppUtils.getScreenSize(EditRequestOldActivity.this);
        // The content width is seven eighths of screenSize[0], using integer division: 1080 gives
        // 1080 * 7 / 8 = 945.
        final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(EditRequestOldActivity.this)
                .setContentHolder(new ViewHolder(R.layout.dialog_request_need_data)).setGravity(Gravity.CENTER)
                .setContentWidth(screenSize[0] * 7 / 8).setOnClickListener((OnClickListener) null).setCancelable(false).create();
        View view = dialog.getHolderView();
        TextView dialogConfirm = (TextView) view.findViewById(R.id.dialog_confirm);
        LinearLayout paymentNeedView = (LinearLayout) view.findViewById(R.id.payment_need_view);
        LinearLayout paymentSuccessView = (LinearLayout) view.findViewById(R.id.payment_success_view);
        TextView dialogRequest = (TextView) view.findViewById(R.id.dialog_payment_need_data);
        LinearLayout requestNeedView = (LinearLayout) view.findViewById(R.id.request_need_view);
        LinearLayout requestSuccessView = (LinearLayout) view.findViewById(R.id.request_success_view);
        TextView dialogPledge = (TextView) view.findViewById(R.id.dialog_request_need_data);

        // Without server details, each section is judged only by its completeness flag. 1 switches
        // to the success view; any other value shows the numbered missing labels.
        if(requestDetails == null){
            if(paymentComplete == 1){
                paymentSuccessView.setVisibility(View.VISIBLE);
                paymentNeedView.setVisibility(View.GONE);
            }else{
                String msg = "";
                // Builds one numbered line per label. Labels A and B give "1. A\n2. B\n", and the
                // trailing newline is cut just below. An empty list leaves the text empty.
                for(int i = 0; i < paymentMissings.size(); i ++){
                    msg = msg + (i + 1) + ". " + paymentMissings.get(i) + "\n";
                }
                if(msg.endsWith("\n")){
                    msg =  msg.substring(0, msg.length() - "\n".length());
                }
                dialogRequest.setText(msg);
            }
            if(requestComplete == 1){
                requestSuccessView.setVisibility(View.VISIBLE);
                requestNeedView.setVisibility(View.GONE);
            }else{
                String msg = "";
                for(int i = 0; i < requestMissings.size(); i ++){
                    msg = msg + (i + 1) + ". " + requestMissings.get(i) + "\n";
                }
                if(msg.endsWith("\n")){
                    msg =  msg.substring(0, msg.length() - "\n".length());
                }
                dialogPledge.setText(msg);
            }
        }else{
            // With server details, a section can list missing items only while its status is 6 or
            // 0, the same values onCreate uses to enable fields. Any other status shows the
            // success view even when the flag is not 1.
            int advanceStatus = requestDetails.getAdvanceStatus();
            int requestStatus = requestDetails.getRequestStatus();

            boolean isEditRequest = requestStatus == 6 || requestStatus == 0;
            boolean isEditPayout = advanceStatus == 6 || advanceStatus == 0;
            if(isEditPayout && paymentComplete != 1){
                String msg = "";
                for(int i = 0; i < paymentMissings.size(); i ++){
                    msg = msg + (i + 1) + ". " + paymentMissings.get(i) + "\n";
                }
                if(msg.endsWith("\n")){
                    msg =  msg.substring(0, msg.length() - "\n".length());
                }
                dialogRequest.setText(msg);
            }else{
                paymentSuccessView.setVisibility(View.VISIBLE);
                paymentNeedView.setVisibility(View.GONE);
            }
            if(isEditRequest && requestComplete != 1){
                String msg = "";
                for(int i = 0; i < requestMissings.size(); i ++){
                    msg = msg + (i + 1) + ". " + requestMissings.get(i) + "\n";
                }
                if(msg.endsWith("\n")){
                    msg =  msg.substring(0, msg.length() - "\n".length());
                }
                dialogPledge.setText(msg);
            }else{
                requestSuccessView.setVisibility(View.VISIBLE);
                requestNeedView.setVisibility(View.GONE);
            }
        }

        // The confirm button is forced visible here in every case, since it is the dialog's only
        // exit.
        dialogConfirm.setVisibility(View.VISIBLE);
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // After a send, the saved draft for this financeId is removed. The success screen
                // is then opened with type 3 and request code 3234, and onActivityResult uses its
                // 3234 result to close this screen as well.
                if(isSubmit){
                    // This handler uses its own Realm from Realm.getDefaultInstance() and closes it before leaving,
                    // apart from the activity's realm field.
                    Realm realm = Realm.getDefaultInstance();
                    // The draft lookup and delete run in one transaction; when no draft exists,
                    // the transaction commits without changes.
                    realm.beginTransaction();
                    RequestDraftItem draftItem = realm.where(RequestDraftItem.class)
                            .equalTo("financeId", Long.valueOf(financeId)).findFirst();
                    if(draftItem != null){
                        draftItem.deleteFromRealm();
                    }
                    realm.commitTransaction();
                    realm.close();
                    Intent intent = new Intent(EditRequestOldActivity.this, SuccessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    intent.putExtras(bundle);
                    EditRequestOldActivity.this.startActivityForResult(intent, 3234);
                }else{
                    // Reached only from collectAndSubmit, after it has saved a draft. The
                    // superclass back handling is called directly, so the confirmation in this
                    // class's onBackPressed is not shown again.
                    EditRequestOldActivity.super.onBackPressed();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends every form value to the server via FinanceApi.saveFinanceDetails. The completeness
     * flags and missing lists are captured as finals so the callback can hand them to
     * showNeedDataDialog. The dialog opens with isSubmit true only when handleApiError returns
     * true for the reply's error fields. A null body shows request_error and a transport failure
     * shows network_error; both leave the form as it is, so the user can try again.
     */
    private void submitRequest(boolean isCreate, long financeId, int isThrow, int carType, int cityId,
                               final int requestComplete, final int paymentComplete, Integer riskType,
                               String vin, String pledgeCity, Integer pledgeType, Integer carAge,
                               Integer insuranceFinish, Integer registerFinish, BigDecimal carCharge,
                               BigDecimal serviceCharge, BigDecimal insurance, BigDecimal carPrice,
                               BigDecimal gpsCharge, BigDecimal pledgeCharge, BigDecimal deposit,
                               BigDecimal serviceRebate, BigDecimal insuranceRebate, String otherCharge,
                               final String supplierName, BigDecimal totalCharge, String payName,
                               String payBank, String payAccount, String prognosis, String remark,
                               String attachmentTypes, final List<String> paymentMissings, final List<String> requestMissings) {
        FinanceApi.saveFinanceDetails(this, isCreate, financeId, isThrow, carType, cityId, requestComplete, paymentComplete,
                riskType, vin, pledgeCity, pledgeType, carAge, insuranceFinish, registerFinish, carCharge,
                serviceCharge, insurance, carPrice, gpsCharge, pledgeCharge, deposit, serviceRebate,
                insuranceRebate, otherCharge, supplierName, totalCharge, payName, payBank, payAccount,
                prognosis, remark, attachmentTypes, new Callback<ResponseInfo>() {
            @Override
            public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                ResponseInfo responseInfo = response.body();
                // A non-null body is logged, then its error code, message and request id go to
                // AppUtils.handleApiError; only a true return continues to the dialog.
                if(responseInfo != null){
                    LogUtil.logKeyValue("createOrUpdateRequestOld onResponse", responseInfo.toString());
                    if(AppUtils.handleApiError(EditRequestOldActivity.this, "createOrUpdateRequestOld",
                            responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())){
                        showNeedDataDialog(true, paymentComplete, requestComplete, paymentMissings, requestMissings);
                    }
                }else{
                    Toast.makeText(EditRequestOldActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseInfo> call, Throwable t) {
                Toast.makeText(EditRequestOldActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 创建顶部视图
     */
    private View createHeaderView(){
        // Inflated without a parent. Binding against this view is what sets every @BindView field,
        // and the binder handle is kept in the inherited unbinder field.
        View view = getLayoutInflater().inflate(R.layout.edit_request_header_old, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 绑定标题栏
     */
    private void bindToolbar(View view){
        // titleView is an inherited field. All four buttons route to this class's onClick;
        // setToolbarMode switches their visibility when selection mode changes.
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarBack = (ImageView) view.findViewById(R.id.toolbar_back);
        toolbarSubmit = (TextView) view.findViewById(R.id.toolbar_submit);
        toolbarCancel = (TextView) view.findViewById(R.id.toolbar_cancel);
        toolbarDelete = (TextView) view.findViewById(R.id.toolbar_delete);
        toolbarBack.setOnClickListener(this);
        toolbarSubmit.setOnClickListener(this);
        toolbarCancel.setOnClickListener(this);
        toolbarDelete.setOnClickListener(this);
        titleView.setText(R.string.title_edit_request);
        // The inflated toolbar layout becomes the action bar's custom view through the inherited
        // setCustomActionBarView.
        setCustomActionBarView(view);
    }

    /**
     * 设置标题栏样式
     * @param selectMode 新状态
     */
    private void setToolbarMode(boolean selectMode){
        // The adapter is updated first, then the toolbar. Selecting hides back and submit and
        // shows cancel and delete; leaving selection reverses this. INVISIBLE rather than GONE
        // keeps each hidden button's space in the layout.
        listAdapter.setSelectMode(selectMode);
        if(selectMode){
            toolbarBack.setVisibility(View.INVISIBLE);
            toolbarSubmit.setVisibility(View.INVISIBLE);
            toolbarCancel.setVisibility(View.VISIBLE);
            toolbarDelete.setVisibility(View.VISIBLE);
        }else{
            toolbarBack.setVisibility(View.VISIBLE);
            toolbarSubmit.setVisibility(View.VISIBLE);
            toolbarCancel.setVisibility(View.INVISIBLE);
            toolbarDelete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 根据材料拓展数据
     */
    private List<LoanListItem> buildListItems(){
        // Falls back to the AppUtils default attachment list when the material list is null or
        // empty.
        List<MaterialInfo.MaterialItem> materialItems = materialInfo.getList();
        if(materialItems == null || materialItems.size() == 0){
            materialItems = AppUtils.getDefaultAttachments(this);
        }
        // Both queries select this finance's attachments with materialType 2. temp stays whole and
        // is filtered per section. tempTemp is narrowed on each pass to drop the current
        // material's objectType, so at the last material it holds only attachments whose
        // objectType matches none of the listed ids.
        RealmResults<Attachment> temp = realm.where(Attachment.class)
                .equalTo("financeId", Long.valueOf(financeId)).equalTo("materialType", (Integer)2).findAll();
        RealmResults<Attachment> tempTemp = realm.where(Attachment.class)
                .equalTo("financeId", Long.valueOf(financeId)).equalTo("materialType", (Integer)2).findAll();
        List<LoanListItem> items = new ArrayList<>();
        for(int i = 0; i < materialItems.size(); i ++){
            String title = materialItems.get(i).getName();
            int objectType = materialItems.get(i).getId();
            long financeId = this.financeId;
            // This section's own attachments: the subset of temp whose objectType equals the
            // material id, queried again for each section.
            RealmResults<Attachment> attachments = temp.where().equalTo("objectType", Integer.valueOf(objectType)).findAll();
            tempTemp = tempTemp.where().notEqualTo("objectType", Integer.valueOf(objectType)).findAll();
            int attachCount = 0;
            // Each section opens with a type 1 title item followed by a type 2 item. The fifth
            // argument marks the section's position: 3 for a single section, 1 for the first, 2
            // for the last, and none for middle sections.
            if(i == 0 && materialItems.size() == 1){
                items.add(new LoanListItem(1, financeId, objectType, title, 3));
                items.add(new LoanListItem(2));
            }else if(i == 0){
                items.add(new LoanListItem(1, financeId, objectType, title, 1));
                items.add(new LoanListItem(2));
            }else if(i == materialItems.size() - 1){
                items.add(new LoanListItem(1, financeId, objectType, title, 2));
                items.add(new LoanListItem(2));
            }else{
                items.add(new LoanListItem(1, financeId, objectType, title));
                items.add(new LoanListItem(2));
            }
            // On the last section only, the attachments left in tempTemp are placed first.
            // Attachments of unlisted types therefore appear under the last title, ahead of that
            // section's own attachments, and they share its attachCount.
            if(i == materialItems.size() - 1){
                if(tempTemp.size() > 0){
                    for(Attachment attachment : tempTemp){
                        if(i == materialItems.size() - 1){
                            // The parity of attachCount picks type 3 for even positions and type 4
                            // for odd ones, so consecutive tiles alternate. Items in the last
                            // section get an extra false argument.
                            if(attachCount % 2 == 0){
                                items.add(new LoanListItem(3, financeId, objectType, title, attachment, false));
                            }else{
                                items.add(new LoanListItem(4, financeId, objectType, title, attachment, false));
                            }
                        }else{
                            if(attachCount % 2 == 0){
                                items.add(new LoanListItem(3, financeId, objectType, title, attachment));
                            }else{
                                items.add(new LoanListItem(4, financeId, objectType, title, attachment));
                            }
                        }
                        attachCount ++;
                    }
                }
            }
            for(Attachment attachment : attachments){
                if(i == materialItems.size() - 1){
                    if(attachCount % 2 == 0){
                        items.add(new LoanListItem(3, financeId, objectType, title, attachment, false));
                    }else{
                        items.add(new LoanListItem(4, financeId, objectType, title, attachment, false));
                    }
                }else{
                    if(attachCount % 2 == 0){
                        items.add(new LoanListItem(3, financeId, objectType, title, attachment));
                    }else{
                        items.add(new LoanListItem(4, financeId, objectType, title, attachment));
                    }
                }
                attachCount ++;
            }
            // Every section ends with an add tile that carries no attachment and the IS_ADD state,
            // typed by the same parity rule and, in the last section, with the extra false
            // argument.
            if(i == materialItems.size() - 1){
                if(attachCount % 2 == 0){
                    items.add(new LoanListItem(3, financeId, null, false, LoanListItem.AddState.IS_ADD, objectType, title));
                }else{
                    items.add(new LoanListItem(4, financeId, null, false, LoanListItem.AddState.IS_ADD, objectType, title));
                }
            }else{
                if(attachCount % 2 == 0){
                    items.add(new LoanListItem(3, financeId, null, LoanListItem.AddState.IS_ADD, objectType, title));
                }else{
                    items.add(new LoanListItem(4, financeId, null, LoanListItem.AddState.IS_ADD, objectType, title));
                }
            }
            // After the add tile a section holds attachCount + 1 tiles, and a type 5 item follows
            // when that count is odd. With 0 attachments the add tile is type 3 and a type 5 item
            // is added. With 1 attachment the add tile is type 4 and nothing is added. With 2 the
            // add tile is type 3 again and a type 5 item follows.
            if((attachCount + 1) % 2 == 1){
                items.add(new LoanListItem(5));
            }
        }
        return items;
    }

    /**
     * 收集数据提交
     */
    private void collectAndSubmit(){
        int riskType, insuranceFinish, registerFinish;
        BigDecimal carCharge, serviceCharge, insurance, gpsCharge, pledgeCharge,
                serviceRebate, insuranceRebate, totalCharge;
        // Choice ids come from the content description, not the shown text. An empty or
        // unparseable risk type becomes 0, and the two finish choices become -1; the checks below
        // treat these values as missing.
        String riskTypeStr = textRiskType.getContentDescription().toString();
        try {
            riskType = TextUtils.isEmpty(riskTypeStr) ? 0 : Integer.parseInt(riskTypeStr);
        } catch (Exception e) {
            e.printStackTrace();
            riskType = 0;
        }
        String vin = editVin.getText().toString();
        String pledgeCity = editRegisterCity.getText().toString();
        String insuranceFinishStr = textInsuranceFinish.getContentDescription().toString();
        try {
            insuranceFinish = TextUtils.isEmpty(insuranceFinishStr) ? -1 : Integer.parseInt(insuranceFinishStr);
        } catch (Exception e) {
            e.printStackTrace();
            insuranceFinish = -1;
        }
        String registerFinishStr = textRegisterFinish.getContentDescription().toString();
        try {
            registerFinish = TextUtils.isEmpty(registerFinishStr) ? -1 : Integer.parseInt(registerFinishStr);
        } catch (Exception e) {
            e.printStackTrace();
            registerFinish = -1;
        }
        // Each amount becomes null when empty or not a valid BigDecimal, so bad text counts as
        // missing instead of aborting the submit. Null amounts are sent as null, and carCharge,
        // serviceCharge and totalCharge are also checked below.
        String carChargeStr = editCarCharge.getText().toString();
        try {
            carCharge = TextUtils.isEmpty(carChargeStr) ? null : new BigDecimal(carChargeStr);
        } catch (Exception e) {
            e.printStackTrace();
            carCharge = null;
        }
        String serviceChargeStr = editServiceCharge.getText().toString();
        try {
            serviceCharge = TextUtils.isEmpty(serviceChargeStr) ? null : new BigDecimal(serviceChargeStr);
        } catch (Exception e) {
            e.printStackTrace();
            serviceCharge = null;
        }
        String insuranceStr = editInsurance.getText().toString();
        try {
            insurance = TextUtils.isEmpty(insuranceStr) ? null : new BigDecimal(insuranceStr);
        } catch (Exception e) {
            e.printStackTrace();
            insurance = null;
        }
        String pledgeChargeStr = editPledgeCharge.getText().toString();
        try {
            pledgeCharge = TextUtils.isEmpty(pledgeChargeStr) ? null : new BigDecimal(pledgeChargeStr);
        } catch (Exception e) {
            e.printStackTrace();
            pledgeCharge = null;
        }
        String gpsChargeStr = editGpsCharge.getText().toString();
        try {
            gpsCharge = TextUtils.isEmpty(gpsChargeStr) ? null : new BigDecimal(gpsChargeStr);
        } catch (Exception e) {
            e.printStackTrace();
            gpsCharge = null;
        }
        String serviceRebateStr = editServiceRebate.getText().toString();
        try {
            serviceRebate = TextUtils.isEmpty(serviceRebateStr) ? null : new BigDecimal(serviceRebateStr);
        } catch (Exception e) {
            e.printStackTrace();
            serviceRebate = null;
        }
        String insuranceRebateStr = editInsuranceRebate.getText().toString();
        try {
            insuranceRebate = TextUtils.isEmpty(insuranceRebateStr) ? null : new BigDecimal(insuranceRebateStr);
        } catch (Exception e) {
            e.printStackTrace();
            insuranceRebate = null;
        }
        // otherCharge stays a plain string and is sent without parsing or checking.
        String otherCharge = editOtherCharge.getText().toString();
        String totalChargeStr = editTotalCharge.getText().toString();
        try {
            totalCharge = TextUtils.isEmpty(totalChargeStr) ? null : new BigDecimal(totalChargeStr);
        } catch (Exception e) {
            e.printStackTrace();
            totalCharge = null;
        }
        String supplierName = editSupplierName.getText().toString();
        String payName = editPayName.getText().toString();
        String payOpenBank = editPayOpenBank.getText().toString();
        String payAccount = editPayAccount.getText().toString();
        String prognosis = editPrognosis.getText().toString();
        String remark = editRemark.getText().toString();
        // Collects the ids of listed materials that have at least one stored attachment for this
        // financeId, with no materialType filter, joined by commas. Materials 1000, 1001 and 1002
        // with attachments only under 1000 and 1002 give "1000,1002". No listed materials, or no
        // attachments, leave it empty, which fails every id check below.
        String materialIds = "";
        if(materialInfo.getList() != null && materialInfo.getList().size() > 0){
            List<String> ids = new ArrayList<>();
            for(MaterialInfo.MaterialItem item : materialInfo.getList()){
                RealmResults<Attachment> _temp = realm.where(Attachment.class)
                        .equalTo("financeId", Long.valueOf(financeId))
                        .equalTo("objectType", Integer.valueOf(item.getId())).findAll();
                String objectType = String.valueOf(item.getId());
                // The contains test keeps a material id that is listed twice from being added
                // twice.
                if(!ids.contains(objectType) && _temp.size() > 0){
                    ids.add(objectType);
                }
            }
            if(ids.size() > 0){
                for(String id : ids){
                    materialIds += id + ",";
                }
                if(materialIds.endsWith(",")){
                    materialIds = materialIds.substring(0, materialIds.length() - ",".length());
                }
            }
        }
        // There are two independent checks. requestComplete and paymentComplete start at 1 and
        // drop to 0 for any missing item. Each missing item appends its label in check order,
        // which is the order the dialog numbers them.
        int requestComplete = 1, paymentComplete = 1;
        List<String> requestMissings = new ArrayList<>();
        List<String> paymentMissings = new ArrayList<>();

        if(riskType == 0){
            requestComplete = 0;
            requestMissings.add(getString(R.string.text_riskType));
        }
        // These checks search for the id text inside the joined string; for example, "1000" is
        // found in "1000,1002".
        if(!materialIds.contains("1000")){
            requestComplete = 0;
            requestMissings.add(getString(R.string.text_policy));
        }
        if(!materialIds.contains("1001")){
            requestComplete = 0;
            requestMissings.add(getString(R.string.text_bill));
        }
        if(!materialIds.contains("1002")){
            requestComplete = 0;
            requestMissings.add(getString(R.string.text_contract));
        }

        // The payment check starts with the same risk type test, so a missing risk type appears in
        // both lists.
        if(riskType == 0){
            paymentComplete = 0;
            paymentMissings.add(getString(R.string.text_riskType));
        }
        // A text field counts as missing only when empty; it is not trimmed, so a single space
        // passes.
        if(TextUtils.isEmpty(vin)){
            paymentComplete = 0;
            paymentMissings.add(getString(R.string.text_vin));
        }
        if(TextUtils.isEmpty(pledgeCity)){
            paymentComplete = 0;
            paymentMissings.add(getString(R.string.text_pledgeCity));
        }
        if(insuranceFinish == -1){
            paymentComplete = 0;
            paymentMissings.add(getString(R.string.text_insuranceFinish));
        }
        if(registerFinish == -1){
            paymentComplete = 0;
            paymentMissings.add(getString(R.string.text_registerFinish));
        }
        // compareTo returning -1 means below zero, so zero passes and only null or negative
        // amounts are listed.
        if(carCharge == null || carCharge.compareTo(BigDecimal.ZERO) == -1){
            paymentComplete = 0;
            paymentMissings.add(getString(R.string.text_carCharge));
        }
        if(serviceCharge == null || serviceCharge.compareTo(BigDecimal.ZERO) == -1){
            paymentComplete = 0;
            paymentMissings.add(getString(R.string.text_serviceCharge));
        }
        if(TextUtils.isEmpty(supplierName)){
            paymentComplete = 0;
            paymentMissings.add(getString(R.string.text_supplierName));
        }
        if(totalCharge == null || totalCharge.compareTo(BigDecimal.ZERO) == -1){
            paymentComplete = 0;
            paymentMissings.add(getString(R.string.text_totalCharge));
        }
        if(TextUtils.isEmpty(payName)){
            paymentComplete = 0;
            paymentMissings.add(getString(R.string.text_payName));
        }
        if(TextUtils.isEmpty(payOpenBank)){
            paymentComplete = 0;
            paymentMissings.add(getString(R.string.text_payOpenBank));
        }
        if(TextUtils.isEmpty(payAccount)){
            paymentComplete = 0;
            paymentMissings.add(getString(R.string.text_payAccount));
        }
        if(TextUtils.isEmpty(prognosis)){
            paymentComplete = 0;
            paymentMissings.add(getString(R.string.text_prognosis));
        }
        // The 1002 attachment check is repeated here, so one missing attachment lowers both flags
        // and appears in both lists.
        if(!materialIds.contains("1002")){
            paymentComplete = 0;
            paymentMissings.add(getString(R.string.text_contract));
        }

        // Nothing is sent only when both sections are incomplete: a toast is shown, a draft is
        // saved, and the dialog opens in its non-submit form. If either section is complete, both
        // flags go to the server and the dialog appears only after a successful reply.
        if(paymentComplete != 1 && requestComplete != 1){
            Toast.makeText(this, getString(R.string.save_add_request), Toast.LENGTH_SHORT).show();
            saveDraft();
            showNeedDataDialog(false, paymentComplete, requestComplete, paymentMissings, requestMissings);
        }else{
            // pledgeType, carAge, carPrice and deposit are always sent as null from this form.
            submitRequest(isCreate, financeId, isThrow, carType, cityId, requestComplete, paymentComplete,
                    riskType, vin, pledgeCity, null, null, insuranceFinish, registerFinish,
                    carCharge, serviceCharge, insurance, null, gpsCharge, pledgeCharge, null,
                    serviceRebate, insuranceRebate, otherCharge, supplierName, totalCharge, payName,
                    payOpenBank, payAccount, prognosis, remark, materialIds, paymentMissings, requestMissings);
        }
    }

    /**
     * 保存草稿
     */
    private void saveDraft(){
        // Each choice field is stored twice: its display text through the Str setters and its id
        // from the content description, so onCreate can restore both. A null content description
        // is stored as empty.
        String riskType = textRiskType.getText().toString();
        String _riskType = textRiskType.getContentDescription() == null ? "" : textRiskType.getContentDescription().toString();
        String vin = editVin.getText().toString();
        String pledgeCity = editRegisterCity.getText().toString();
        String insuranceFinish = textInsuranceFinish.getText().toString();
        String _insuranceFinish = textInsuranceFinish.getContentDescription() == null ? "" : textInsuranceFinish.getContentDescription().toString();
        String registerFinish = textRegisterFinish.getText().toString();
        String _registerFinish = textRegisterFinish.getContentDescription() == null ? "" : textRegisterFinish.getContentDescription().toString();
        String carCharge = editCarCharge.getText().toString();
        String serviceCharge = editServiceCharge.getText().toString();
        String insurance = editInsurance.getText().toString();
        String pledgeCharge = editPledgeCharge.getText().toString();
        String gpsCharge = editGpsCharge.getText().toString();
        String serviceRebate = editServiceRebate.getText().toString();
        String insuranceRebate = editInsuranceRebate.getText().toString();
        String otherCharge = editOtherCharge.getText().toString();
        String totalCharge = editTotalCharge.getText().toString();
        String supplierName = editSupplierName.getText().toString();
        String payName = editPayName.getText().toString();
        String payOpenBank = editPayOpenBank.getText().toString();
        String payAccount = editPayAccount.getText().toString();
        String prognosis = editPrognosis.getText().toString();
        String remark = editRemark.getText().toString();

        // Uses the activity's realm field, so it can run only after onCreate has opened it. A new
        // draft object is built on every call and written with copyToRealmOrUpdate in one
        // transaction, and the timestamp records the save time in milliseconds.
        realm.beginTransaction();
        RequestDraftItem draftItem = new RequestDraftItem();
        draftItem.setFinanceId(financeId);
        draftItem.setRiskType(_riskType);
        draftItem.setRiskTypeStr(riskType);
        draftItem.setVin(vin);
        draftItem.setPledgeCity(pledgeCity);
        draftItem.setInsuranceFinishStr(insuranceFinish);
        draftItem.setInsuranceFinish(_insuranceFinish);
        draftItem.setRegisterFinishStr(registerFinish);
        draftItem.setRegisterFinish(_registerFinish);
        draftItem.setCarCharge(carCharge);
        draftItem.setServiceCharge(serviceCharge);
        draftItem.setInsurance(insurance);
        draftItem.setPledgeCharge(pledgeCharge);
        draftItem.setGpsCharge(gpsCharge);
        draftItem.setServiceChargeRebate(serviceRebate);
        draftItem.setInsuranceRebate(insuranceRebate);
        draftItem.setOtherCharge(otherCharge);
        draftItem.setTotalCharge(totalCharge);
        draftItem.setSupplierName(supplierName);
        draftItem.setPayName(payName);
        draftItem.setPayOpenBank(payOpenBank);
        draftItem.setPayAccount(payAccount);
        draftItem.setPrognosis(prognosis);
        draftItem.setRequestPayoutRemark(remark);
        draftItem.setTimestamp(System.currentTimeMillis());
        realm.copyToRealmOrUpdate(draftItem);
        realm.commitTransaction();
    }

    @Override
    protected void handleMessage3(Message msg) {
        // Only what 1 is handled, the message posted by the submit confirmation in onClick; it
        // runs collectAndSubmit.
        switch (msg.what){
            case 1:
                collectAndSubmit();
                break;
        }
    }

    @Override
    public void onChange(Object element) {
        // Runs for any change to the default Realm and redraws the whole grid. The null check
        // covers changes that arrive between registering this listener and creating the adapter in
        // onCreate.
        if(listAdapter != null){
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectModeChanged(boolean isSelectMode) {
        // The adapter calls this when selection mode changes, and the toolbar follows.
        setToolbarMode(isSelectMode);
    }

    /**
     * Opens a bottom sheet list built from the request_insurance_finish string array. Picking a
     * row shows its name and stores its id as the content description, which collectAndSubmit
     * parses and saveDraft stores. The close button and a row pick both dismiss the sheet.
     */
    @OnClick(R.id.btn_insurance_finish) protected void btnInsuranceFinish(){
        com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(EditRequestOldActivity.this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_select)).setGravity(Gravity.BOTTOM)
                .setOnClickListener((OnClickListener) null).setCancelable(true).create();
        View view = dialog.getHolderView();
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView textTitle = (TextView) view.findViewById(R.id.text_title);
        RecyclerView selectList = (RecyclerView) view.findViewById(R.id.select_list);
        selectList.setLayoutManager(new LinearLayoutManager(EditRequestOldActivity.this));
        textTitle.setText(R.string.text_request_insurance_finish);
        final BundleNameAdapter adapter = new BundleNameAdapter(AppUtils.parseBundles(getResources()
                .getStringArray(R.array.request_insurance_finish)));
        selectList.setAdapter(adapter);
        final com.orhanobut.dialogplus.DialogPlus finalDialog = dialog;
        selectList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View itemView, int i) {
                MyBundle bundle = (MyBundle) adapter.getItem(i);
                textInsuranceFinish.setText(bundle.getName());
                textInsuranceFinish.setContentDescription(String.valueOf(bundle.getId()));
                finalDialog.dismiss();
            }
        });
        hideKeyboard();
        dialog.show();
    }

    /**
     * Shows the need-data layout with only the payment text replaced by
     * dialog_payment_need_data_old. Unlike showNeedDataDialog it is cancelable and sets no confirm
     * action. onCreate also opens it once while the preference flag is set.
     */
    @OnClick(R.id.btn_need_dialog) protected void btnNeedDialog(){
        hideKeyboard();
        {
            int[] screenSize = AppUtils.getScreenSize(EditRequestOldActivity.this);
            final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(EditRequestOldActivity.this)
                    .setContentHolder(new ViewHolder(R.layout.dialog_request_need_data)).setGravity(Gravity.CENTER)
                    .setContentWidth(screenSize[0] * 7 / 8).setOnClickListener((OnClickListener) null).setCancelable(true).create();
            View view = dialog.getHolderView();
            TextView dialogRequest = (TextView) view.findViewById(R.id.dialog_payment_need_data);
            dialogRequest.setText(getString(R.string.dialog_payment_need_data_old));
            dialog.show();
        }
    }

    /**
     * Follows the same pattern as btnInsuranceFinish, using the request_register_finish array and
     * title, and writing into textRegisterFinish.
     */
    @OnClick(R.id.btn_register_finish) protected void btnRegisterFinish(){
        com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(EditRequestOldActivity.this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_select)).setGravity(Gravity.BOTTOM)
                .setOnClickListener((OnClickListener) null).setCancelable(true).create();
        View view = dialog.getHolderView();
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView textTitle = (TextView) view.findViewById(R.id.text_title);
        RecyclerView selectList = (RecyclerView) view.findViewById(R.id.select_list);
        selectList.setLayoutManager(new LinearLayoutManager(EditRequestOldActivity.this));
        textTitle.setText(R.string.text_request_register_finish);
        final BundleNameAdapter adapter = new BundleNameAdapter(AppUtils.parseBundles(getResources()
                .getStringArray(R.array.request_register_finish)));
        selectList.setAdapter(adapter);
        final com.orhanobut.dialogplus.DialogPlus finalDialog = dialog;
        selectList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View itemView, int i) {
                MyBundle bundle = (MyBundle) adapter.getItem(i);
                textRegisterFinish.setText(bundle.getName());
                textRegisterFinish.setContentDescription(String.valueOf(bundle.getId()));
                finalDialog.dismiss();
            }
        });
        hideKeyboard();
        dialog.show();
    }

    /**
     * Follows the same pattern with the request_risk_type array. Here the keyboard is hidden
     * before the sheet is built instead of just before it is shown.
     */
    @OnClick(R.id.btn_risk_type) protected void btnRiskType(){
        hideKeyboard();
        com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(EditRequestOldActivity.this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_select)).setGravity(Gravity.BOTTOM)
                .setOnClickListener((OnClickListener) null).setCancelable(true).create();
        View view = dialog.getHolderView();
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView textTitle = (TextView) view.findViewById(R.id.text_title);
        RecyclerView selectList = (RecyclerView) view.findViewById(R.id.select_list);
        selectList.setLayoutManager(new LinearLayoutManager(EditRequestOldActivity.this));
        textTitle.setText(R.string.text_request_risk_type);
        final BundleNameAdapter adapter = new BundleNameAdapter(AppUtils.parseBundles(getResources()
                .getStringArray(R.array.request_risk_type)));
        selectList.setAdapter(adapter);
        final com.orhanobut.dialogplus.DialogPlus finalDialog = dialog;
        selectList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View itemView, int i) {
                MyBundle bundle = (MyBundle) adapter.getItem(i);
                textRiskType.setText(bundle.getName());
                textRiskType.setContentDescription(String.valueOf(bundle.getId()));
                finalDialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the supplier record picker for supplierId with request code 1234. The card chosen
     * there fills the payment fields in onActivityResult.
     */
    @OnClick(R.id.btn_select_record) protected void btnSelectRecord(){
        Intent intent = new Intent(this, SelectSupplierRecordsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("supplierId", supplierId);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1234);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1234 needs a matching result code and an id extra other than -1. That id is
        // looked up as a SupplierCardItem in Realm, and its account name, bank and card number
        // fill the payment fields. A card not found shows error_select_supplier_record; missing
        // data, missing extras or an id of -1 are passed to the superclass.
        if(requestCode == 1234 && resultCode == 1234){
            if(data != null){
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    int id = bundle.getInt("id", -1);
                    if(id != -1){
                        SupplierCardItem cardItem = realm.where(SupplierCardItem.class)
                                .equalTo("id", Integer.valueOf(id)).findFirst();
                        if(cardItem != null){
                            editPayName.setText(cardItem.getAccountName());
                            editPayOpenBank.setText(cardItem.getOpenBank());
                            String bankCard = cardItem.getBankCard();
                            // Trims the card number and removes every space, so "1234 5678" is
                            // shown as "12345678". Null or empty values pass through unchanged.
                            bankCard = TextUtils.isEmpty(bankCard) ? bankCard : bankCard.trim().replaceAll(" ", "");
                            editPayAccount.setText(bankCard);
                        }else{
                            Toast.makeText(this, getString(R.string.error_select_supplier_record), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        super.onActivityResult(requestCode, resultCode, data);
                    }
                }else{
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }else{
                super.onActivityResult(requestCode, resultCode, data);
            }
        }else if(requestCode == 2234 && resultCode == 2234){
            listAdapter.setNewData(buildListItems());
            TaskService.startUploadTask(this);
        }else if(requestCode == 3234 && resultCode == 3234){
            setResult(3234);
            finish();
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Every back action, including the toolbar back button, asks for confirmation first.
        // Confirming saves a draft only when creating, then leaves through the superclass.
        hideKeyboard();
        CustomDialog.getInstance().show(this, getString(isCreate ? R.string.cancel_add_request : R.string.cancel_edit_request), new CustomDialog.CustomDialogCallback() {
            @Override
            public void onAction(CustomDialog dialog) {
                if(isCreate){
                    saveDraft();
                }
                EditRequestOldActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_delete:{
                // Deletes the adapter's selected attachments through TaskService with 2, rebuilds
                // the grid from Realm and leaves selection mode.
                TaskService.deleteFinanceAttachments(this, 2, listAdapter.getSelectedIds());
                listAdapter.setNewData(buildListItems());
                setToolbarMode(false);
            }
            break;
            case R.id.toolbar_submit:{
                // Submitting is blocked while any of this finance's materialType 2 attachments
                // with an id of 1000 or more has a status other than 200. If some of those also
                // differ from 404, has_uploading_file is shown; otherwise has_failure_file.
                RealmResults<Attachment> temp = realm.where(Attachment.class).equalTo("financeId", Long.valueOf(financeId))
                        .equalTo("materialType", Integer.valueOf(2)).findAll();
                if(temp.size() > 0){
                    RealmResults<Attachment> tempTemp = temp
                            .where().greaterThanOrEqualTo("id", 1000).notEqualTo("status", Integer.valueOf(200))
                            .findAll();
                    if(tempTemp.size() > 0){
                        if(tempTemp.where().notEqualTo("status", Integer.valueOf(404))
                                .findAll().size() > 0){
                            Toast.makeText(this, getString(R.string.has_uploading_file), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(this, getString(R.string.has_failure_file), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        hideKeyboard();
                        CustomDialog.getInstance().show(this, getString(R.string.confirm_commit_finance), new CustomDialog.CustomDialogCallback() {
                            @Override
                            public void onAction(CustomDialog dialog) {
                                // The submit is deferred by 500 ms as message what 1 through the
                                // handler; onDestroy removes it if the screen closes first. The
                                // same path is used below when there are no attachments at all.
                                Message message = handler.obtainMessage(1, null);
                                handler.sendMessageDelayed(message, 500);
                            }
                        });
                    }
                }else{
                    hideKeyboard();
                    CustomDialog.getInstance().show(this, getString(R.string.confirm_commit_finance), new CustomDialog.CustomDialogCallback() {
                        @Override
                        public void onAction(CustomDialog dialog) {
                            Message message = handler.obtainMessage(1, null);
                            handler.sendMessageDelayed(message, 500);
                        }
                    });
                }
            }
            break;
            case R.id.toolbar_cancel:{
                // Leaves selection mode without deleting anything; the adapter's selection
                // handling is left to setSelectMode.
                setToolbarMode(false);
            }
            break;
            case R.id.toolbar_back:{
                onBackPressed();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout holds the grid. The form fields live in the header that createHeaderView
        // inflates later.
        setContentView(R.layout.activity_edit_request);

        initToolbar(this);
        View title = getLayoutInflater().inflate(R.layout.toolbar_edit_request, null);
        bindToolbar(title);

        // The extras drive the whole screen: ids, supplier data and two JSON strings parsed with
        // Gson. A parse failure only prints the stack trace and leaves that object null.
        if(getIntent() != null){
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                isCreate = bundle.getBoolean("isCreate", false);
                financeId = bundle.getLong("financeId", 0);
                isThrow = bundle.getInt("isThrow", 0);
                supplierId = bundle.getInt("supplierId", 0);
                supplierName = bundle.getString("supplierName", "");
                cityId = bundle.getInt("cityId", 0);
                carType = bundle.getInt("carType", -1);
                String material = bundle.getString("model");
                String details = bundle.getString("info");

                if(!TextUtils.isEmpty(material)){
                    try {
                        materialInfo = new Gson().fromJson(material, MaterialInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(!TextUtils.isEmpty(details)){
                    try {
                        requestDetails = new Gson().fromJson(details, RequestDetailsInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Finishes before any further setup when a required value is missing or materialInfo could
        // not be parsed. The handler stays unset in that case, and onDestroy's null check allows
        // for it.
        if(financeId == 0 || cityId == 0 || carType == -1 || materialInfo == null){
            finish();
            return;
        }
        handler = new ActivityHandler<>(this);

        // Binding happens here, so this must precede the filters and every field prefill below.
        View view = createHeaderView();

        // Each parsed amount field gets a TwoDecimalInputFilter. otherCharge gets none and is sent
        // as text.
        editCarCharge.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});
        editServiceCharge.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});
        editInsurance.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});
        editPledgeCharge.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});
        editGpsCharge.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});
        editServiceRebate.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});
        editInsuranceRebate.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});
        editTotalCharge.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});

        userType = AppUtils.getCurrentRoleId();

        // The Realm is opened and the listener registered before buildListItems runs, because that
        // method queries the realm field.
        realm = Realm.getDefaultInstance();
        realm.addChangeListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // Two vertical columns. The form header is added to the adapter, so it scrolls together
        // with the grid.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        listAdapter = new LoanAttachmentAdapter(this, financeId, requestDetails, materialInfo, userType, buildListItems(), this);
        listAdapter.addHeaderView(view);
        recyclerView.setAdapter(listAdapter);

        // When creating for a known supplier, the supplier name and the first stored card for that
        // supplier prefill the form. The card number is stripped of spaces, as in
        // onActivityResult. A draft applied next can overwrite these values.
        if(isCreate && supplierId != 0){
            editSupplierName.setText(this.supplierName);
            RealmResults<SupplierCardItem> cardItems = realm.where(SupplierCardItem.class)
                    .equalTo("supplierId", Integer.valueOf(supplierId)).findAll();
            if(cardItems.size() > 0){
                SupplierCardItem cardItem = cardItems.get(0);
                editPayName.setText(cardItem.getAccountName());
                editPayOpenBank.setText(cardItem.getOpenBank());
                String bankCard = cardItem.getBankCard();
                bankCard = TextUtils.isEmpty(bankCard) ? bankCard : bankCard.trim().replaceAll(" ", "");
                editPayAccount.setText(bankCard);
            }
        }
        // Server details take priority over any draft. Choice fields get both their display name,
        // looked up in the matching array, and the raw id as content description. Null amounts
        // show as empty text.
        if(requestDetails != null){
            textRiskType.setText(AppUtils.getNameFromArray(this, requestDetails.getRiskType(),
                    R.array.request_risk_type));
            textRiskType.setContentDescription(String.valueOf(requestDetails.getRiskType()));
            editVin.setText(requestDetails.getVin());
            editRegisterCity.setText(requestDetails.getPledgeCity());
            textInsuranceFinish.setText(AppUtils.getNameFromArray(this, requestDetails.getInsuranceFinish(),
                    R.array.request_insurance_finish));
            textInsuranceFinish.setContentDescription(String.valueOf(requestDetails.getInsuranceFinish()));
            textRegisterFinish.setText(AppUtils.getNameFromArray(this, requestDetails.getRegisterFinish(),
                    R.array.request_register_finish));
            textRegisterFinish.setContentDescription(String.valueOf(requestDetails.getRegisterFinish()));
            editCarCharge.setText(String.valueOf(requestDetails.getCarCharge() == null ? "" : requestDetails.getCarCharge()));
            editServiceCharge.setText(String.valueOf(requestDetails.getServiceCharge() == null ? "" : requestDetails.getServiceCharge()));
            editInsurance.setText(String.valueOf(requestDetails.getInsurance() == null ? "" : requestDetails.getInsurance()));
            editPledgeCharge.setText(String.valueOf(requestDetails.getPledgeCharge() == null ? "" : requestDetails.getPledgeCharge()));
            editGpsCharge.setText(String.valueOf(requestDetails.getGpsCharge() == null ? "" : requestDetails.getGpsCharge()));
            editServiceRebate.setText(String.valueOf(requestDetails.getServiceChargeRebate() == null ? "" : requestDetails.getServiceChargeRebate()));
            editInsuranceRebate.setText(String.valueOf(requestDetails.getInsuranceRebate() == null ? "" : requestDetails.getInsuranceRebate()));
            editOtherCharge.setText(String.valueOf(requestDetails.getOtherCharge() == null ? "" : requestDetails.getOtherCharge()));
            editTotalCharge.setText(String.valueOf(requestDetails.getTotalCharge() == null ? "" : requestDetails.getTotalCharge()));
            editSupplierName.setText(requestDetails.getSupplierName());
            editPayName.setText(requestDetails.getPayName());
            editPayOpenBank.setText(requestDetails.getPayOpenBank());
            String payAccount = requestDetails.getPayAccount();
            payAccount = TextUtils.isEmpty(payAccount) ? payAccount : payAccount.trim().replaceAll(" ", "");
            editPayAccount.setText(payAccount);
            editPrognosis.setText(requestDetails.getPrognosis());
            editRemark.setText(requestDetails.getRequestPayoutRemark());

            // Editing is allowed for a status of 6 or 0. Risk type needs both the request and the
            // payout side editable; the payout fields listed below need only the payout side.
            // Fields not listed here keep their default enabled state.
            int requestStatus = requestDetails.getRequestStatus();
            int advanceStatus = requestDetails.getAdvanceStatus();
            boolean canEditRequest = requestStatus == 6 || requestStatus == 0;
            boolean canEditPayout = advanceStatus == 6 || advanceStatus == 0;
            btnRiskType.setEnabled(canEditRequest && canEditPayout);
            textRiskType.setEnabled(canEditRequest && canEditPayout);
            editVin.setEnabled(canEditPayout);
            editRegisterCity.setEnabled(canEditPayout);
            btnInsuranceFinish.setEnabled(canEditPayout);
            textInsuranceFinish.setEnabled(canEditPayout);
            btnRegisterFinish.setEnabled(canEditPayout);
            textRegisterFinish.setEnabled(canEditPayout);
            editCarCharge.setEnabled(canEditPayout);
            editServiceCharge.setEnabled(canEditPayout);
            editTotalCharge.setEnabled(canEditPayout);
            editSupplierName.setEnabled(canEditPayout);
            editPayName.setEnabled(canEditPayout);
            editPayOpenBank.setEnabled(canEditPayout);
            editPayAccount.setEnabled(canEditPayout);
            editPrognosis.setEnabled(canEditPayout);
        }else {
            // Without server details, a draft saved earlier for this financeId is restored field
            // by field, including both the text and the ids of the choice fields, and the card
            // number is stripped of spaces.
            RequestDraftItem draftItem = realm.where(RequestDraftItem.class).equalTo("financeId", Long.valueOf(financeId)).findFirst();
            if(draftItem != null){
                textRiskType.setText(draftItem.getRiskTypeStr());
                textRiskType.setContentDescription(draftItem.getRiskType());
                editVin.setText(draftItem.getVin());
                editRegisterCity.setText(draftItem.getPledgeCity());
                textInsuranceFinish.setText(draftItem.getInsuranceFinishStr());
                textInsuranceFinish.setContentDescription(draftItem.getInsuranceFinish());
                textRegisterFinish.setText(draftItem.getRegisterFinishStr());
                textRegisterFinish.setContentDescription(draftItem.getRegisterFinish());
                editCarCharge.setText(draftItem.getCarCharge());
                editServiceCharge.setText(draftItem.getServiceCharge());
                editInsurance.setText(draftItem.getInsurance());
                editPledgeCharge.setText(draftItem.getPledgeCharge());
                editGpsCharge.setText(draftItem.getGpsCharge());
                editServiceRebate.setText(draftItem.getServiceChargeRebate());
                editInsuranceRebate.setText(draftItem.getInsuranceRebate());
                editOtherCharge.setText(draftItem.getOtherCharge());
                editTotalCharge.setText(draftItem.getTotalCharge());
                editSupplierName.setText(draftItem.getSupplierName());
                editPayName.setText(draftItem.getPayName());
                editPayOpenBank.setText(draftItem.getPayOpenBank());
                String payAccount = draftItem.getPayAccount();
                payAccount = TextUtils.isEmpty(payAccount) ? payAccount : payAccount.trim().replaceAll(" ", "");
                editPayAccount.setText(payAccount);
                editPrognosis.setText(draftItem.getPrognosis());
                editRemark.setText(draftItem.getRequestPayoutRemark());
            }
        }

        // The need-data help appears automatically only once, because the flag is cleared before
        // it is shown.
        if(AppPreferences.getInstance().isEditRequestDialogOld()){
            AppPreferences.getInstance().setEditRequestDialogOld(false);
            btnNeedDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending delayed submit so collectAndSubmit cannot run after destruction. The
        // null check covers the early finish in onCreate, where no handler was created.
        if(handler != null){
            handler.removeMessages(1);
            handler = null;
        }
        super.onDestroy();
    }

}
