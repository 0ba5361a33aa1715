/*
 * Shows one finance record as a list of sections, choosing what to fetch from the server by the
 * launch "type" extra and the record's status. onCreate reads the record and its loan material
 * from JSON extras. It then starts a chain of callbacks: request details, then attachments, then
 * loan status for types 1 and 2. Each step stores its result in a field and, on success, starts
 * the next. The last step calls initRecyclerView, which reveals action buttons, builds the adapter
 * items from whichever fields were filled and hides the loading view. Buttons open follow-up
 * screens with request code 3234, and a matching result closes this screen with the same code.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.LoanDetailsAdapter;
import com.zalvitro.financer.adapter.LoanItem;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.AttachmentInfo;
import com.zalvitro.financer.api.model.FinanceInfo;
import com.zalvitro.financer.api.model.LoanStatusInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.RequestDetailsInfo;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseLoanActivity;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class LoanDetailsActivity extends BaseLoanActivity implements View.OnClickListener {

    @BindView(R.id.loan_manager_loading_view)
    protected RelativeLayout loadingView;
    @BindView(R.id.btn_edit_loan)
    protected RelativeLayout btnEditLoan;
    @BindView(R.id.btn_edit_request)
    protected RelativeLayout btnEditRequest;
    @BindView(R.id.btn_distribute)
    protected RelativeLayout btnDistribute;
    @BindView(R.id.btn_apply_request)
    protected RelativeLayout btnApplyRequest;
    @BindView(R.id.view_archive)
    protected LinearLayout viewArchive;
    @BindView(R.id.view_check)
    protected LinearLayout viewCheck;
    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;

    /**
     * Role id read in initRecyclerView and handed to the adapter.
     */
    private int userType;
    /**
     * Launch mode from the "type" extra: 1 and 2 select a flow that needs only the finance item,
     * and any other value (default 0) needs both JSON extras.
     */
    private int type = 0;
    /**
     * Found in setupToolbar, which has to run before onCreate sets its visibility.
     */
    private ImageView loanStatusButton;
    private FinanceInfo.FinanceItem financeItem;
    /**
     * Parsed from the "model" extra; required only when type is neither 1 nor 2.
     */
    private MaterialInfo loanMaterial;
    /**
     * Built from the attachments response and passed to the request editors; null until
     * loadAttachments succeeds.
     */
    private MaterialInfo attachmentMaterial;
    /**
     * Filled by loadRequestDetails; it stays null on paths that skip that call, and the request
     * sections and status-dependent buttons then stay out.
     */
    private RequestDetailsInfo requestDetails;
    private LoanDetailsAdapter adapter;
    private LoanStatusInfo loanStatus;
    /**
     * Holds the latest request-details or attachments call so onDestroy can cancel it.
     */
    private Call pendingCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_load_details);
        // Binding happens after setContentView so the bound ids resolve against this layout.
        unbinder = ButterKnife.bind(this);

        initToolbar(this);
        // Runs before the extras are read because loanStatusButton is used further down in
        // onCreate.
        setupToolbar(getLayoutInflater().inflate(R.layout.toolbar_loan_details, null));

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                type = bundle.getInt("type", 0);
                String infoJson = bundle.getString("info");
                if (!TextUtils.isEmpty(infoJson)) {
                    // An empty or missing "info" string leaves financeItem null, which the check
                    // below treats as a reason to close.
                    financeItem = new Gson().fromJson(infoJson, FinanceInfo.FinanceItem.class);
                }
                String modelJson = bundle.getString("model");
                if (!TextUtils.isEmpty(modelJson)) {
                    loanMaterial = new Gson().fromJson(modelJson, MaterialInfo.class);
                }
            }
        }

        // Types 1 and 2 need only the finance item; every other type also needs the loan material,
        // and the screen finishes without showing anything if a required extra is absent.
        if (type == 1 || type == 2) {
            if (financeItem == null) {
                finish();
                return;
            }
        } else {
            if (financeItem == null || loanMaterial == null) {
                finish();
                return;
            }
        }

        realm = Realm.getDefaultInstance();

        // Message records hide the loan-status icon but keep its space, because INVISIBLE is used
        // rather than GONE.
        loanStatusButton.setVisibility(financeItem.isMessage() ? View.INVISIBLE : View.VISIBLE);

        // Chooses the first load. Types 1 and 2 always start with request details. Otherwise
        // status 5 goes straight to attachments, statuses 8 to 11 start with request details, and
        // any other status builds the list at once from the extras. Example: type 0 with status 3
        // shows only sections 1 and 2.
        if (type == 1 || type == 2) {
            loadRequestDetails(financeItem.getFinanceId());
        } else {
            if (financeItem.getStatus() == 5) {
                loadAttachments(financeItem);
            } else if (financeItem.getStatus() == 8 ||
                    financeItem.getStatus() == 9 ||
                    financeItem.getStatus() == 10 ||
                    financeItem.getStatus() == 11) {
                loadRequestDetails(financeItem.getFinanceId());
            } else {
                initRecyclerView();
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    private void setupToolbar(View view) {
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        final ImageView backButton = (ImageView) view.findViewById(R.id.toolbar_back);
        loanStatusButton = (ImageView) view.findViewById(R.id.toolbar_loan_status);
        backButton.setOnClickListener(this);
        loanStatusButton.setOnClickListener(this);
        titleView.setText(R.string.title_loan_details);
        setCustomActionBarView(view);
    }

    /**
     * On a body that passes handleApiError, stores requestDetails and moves on to loadAttachments.
     * A null body shows a request-error toast and leaves the loading view up. A failure shows a
     * network-error toast unless the call was cancelled, as onDestroy does.
     */
    private void loadRequestDetails(final long financeId) {
        pendingCall = FinanceApi.getRequestDetails(this, financeId, new Callback<RequestDetailsInfo>() {
            @Override
            public void onResponse(Call<RequestDetailsInfo> call, Response<RequestDetailsInfo> response) {
                RequestDetailsInfo model = response.body();
                if (model != null) {
                    LogUtil.logKeyValue("getRequestDetails onResponse", model.toString());
                    if (AppUtils.handleApiError(LoanDetailsActivity.this, "getRequestDetails",
                            model.getErrorCode(),
                            model.getErrorMsg(), model.getRequestId())) {
                        requestDetails = model;
                        loadAttachments(financeItem);
                    }
                } else {
                    Toast.makeText(LoanDetailsActivity.this, getString(R.string.request_error),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RequestDetailsInfo> call, Throwable t) {
                if (!call.isCanceled()) {
                    Toast.makeText(LoanDetailsActivity.this, getString(R.string.network_error),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the attachments of material type 2 for the record's id and car type, then saves them
     * to Realm. It rebuilds the response's material list as a MaterialInfo that carries the same
     * error code, message and request id. Afterwards types 1 and 2 fetch the loan status before
     * building the list, while other types build it at once. The parameter shadows the field of
     * the same name, and callers pass that field.
     */
    private void loadAttachments(final FinanceInfo.FinanceItem financeItem) {
        pendingCall = FinanceApi.getAttachments(this, financeItem.getFinanceId(), financeItem.getCarType(),
                2, new Callback<AttachmentInfo>() {
                    @Override
                    public void onResponse(Call<AttachmentInfo> call, Response<AttachmentInfo> response) {
                        AttachmentInfo model = response.body();
                        if (model != null) {
                            LogUtil.logKeyValue("getAttachmentList onResponse", model.toString());
                            if (AppUtils.handleApiError(LoanDetailsActivity.this, "getAttachmentList",
                                    model.getErrorCode(),
                                    model.getErrorMsg(), model.getRequestId())) {
                                saveAttachments(financeItem.getFinanceId(), model.getList());
                                MaterialInfo materialInfo = new MaterialInfo();
                                materialInfo.setErrorCode(model.getErrorCode());
                                materialInfo.setErrorMsg(model.getErrorMsg());
                                materialInfo.setRequestId(model.getRequestId());
                                // Only the id and name of each material item are copied.
                                for (AttachmentInfo.MaterialItem attachmentItem : model.getMaterialList()) {
                                    MaterialInfo.MaterialItem materialItem = new MaterialInfo.MaterialItem();
                                    materialItem.setId(attachmentItem.getId());
                                    materialItem.setName(attachmentItem.getName());
                                    materialInfo.getList().add(materialItem);
                                }
                                attachmentMaterial = materialInfo;
                                if (type == 1 || type == 2) {
                                    loadLoanStatus();
                                } else {
                                    initRecyclerView();
                                    loadingView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            Toast.makeText(LoanDetailsActivity.this, getString(R.string.request_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AttachmentInfo> call, Throwable t) {
                        Toast.makeText(LoanDetailsActivity.this, getString(R.string.network_error),
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Replaces the server attachments stored for one finance record inside a single Realm
     * transaction. Rows written here get ids below 1000. Rows with id 1000 or more are touched
     * only when their objectId matches an incoming file id.
     */
    private void saveAttachments(long financeId, List<AttachmentInfo.AttachmentItem> list) {
        // Opens its own Realm instance and closes it at the end, separate from the activity's
        // realm field.
        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Deletes this record's earlier material-type-2 rows in the low id range first, so the new
        // list replaces the old one instead of adding to it.
        realm.where(Attachment.class)
                .lessThan("id", 1000)
                .equalTo("financeId", financeId)
                .equalTo("materialType", 2)
                .findAll()
                .deleteAllFromRealm();
        // The next id is one past the largest id below 1000 left across all records, or 1 if none
        // remain. Example: remaining ids 1, 2 and 7 give the new rows ids 8, 9 and so on.
        final RealmResults<Attachment> attachmentRealmResults = realm.where(Attachment.class)
                .lessThan("id", 1000).findAll();
        long id = 1;
        if (attachmentRealmResults.size() > 0) {
            id = attachmentRealmResults.max("id").longValue() + 1;
        }
        for (AttachmentInfo.AttachmentItem attachmentItem : list) {
            Attachment newAttachment = new Attachment();
            newAttachment.setId(id);
            newAttachment.setThumbnail(attachmentItem.getThumbnail());
            newAttachment.setUrl(attachmentItem.getUrl());
            newAttachment.setTitle(attachmentItem.getFileName());
            newAttachment.setObjectType(attachmentItem.getFileType());
            newAttachment.setObjectId(attachmentItem.getFileId());
            newAttachment.setFinanceId(financeId);
            newAttachment.setLocal(false);
            newAttachment.setStatus(200);
            newAttachment.setMaterialType(2);
            // Overwrites any row that already has the same id.
            realm.copyToRealmOrUpdate(newAttachment);
            ++id;
            // Deletes rows with id 1000 or more that refer to the same file id as the row just
            // written.
            realm.where(Attachment.class)
                    .greaterThanOrEqualTo("id", 1000)
                    .equalTo("objectId", attachmentItem.getFileId())
                    .findAll()
                    .deleteAllFromRealm();
        }
        // The commit makes the deletes and inserts visible together; the instance is closed only
        // afterwards.
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Runs once the data for the current flow is loaded. Types 1 and 2 may reveal the check view.
     * Other types, except 3, reveal action buttons only when the user is allowed the
     * finance-create API. The adapter gets the activity's Realm, the role id and the items from
     * buildAdapterItems.
     */
    private void initRecyclerView() {
        userType = AppUtils.getCurrentRoleId();
        if (type == 1 || type == 2) {
            updateCheckView(financeItem.getStatus());
        } else {
            if (type != 3 && AppUtils.isAllowed(getString(R.string.api_finance_create))) {
                applyStatusVisibility(financeItem.getStatus());
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new LoanDetailsAdapter(this, realm, userType, buildAdapterItems());
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Shows at most one action area for the status, and unlisted statuses change nothing. Example:
     * status 9 with non-empty pigeonhole material and express type 0 shows the archive view.
     * Status 8 shows edit-request when either the request or the advance status is 0 or 6.
     */
    private void applyStatusVisibility(int status) {
        LogUtil.logMessage("finance status : " + status);
        switch (status) {
            case 1:
            case 2:
            case 6:
            case 7: {
                btnEditLoan.setVisibility(View.VISIBLE);
                break;
            }
            case 3:
            case 4:
            case 9:
            case 10: {
                if (requestDetails != null) {
                    if (!TextUtils.isEmpty(requestDetails.getPigeonholeMaterial())) {
                        if (requestDetails.getExpressType() == 0) {
                            viewArchive.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            }
            case 5: {
                btnApplyRequest.setVisibility(View.VISIBLE);
                break;
            }
            case 8: {
                if (requestDetails != null) {
                    if (requestDetails.getRequestStatus() == 6 ||
                            requestDetails.getAdvanceStatus() == 6 ||
                            requestDetails.getRequestStatus() == 0 ||
                            requestDetails.getAdvanceStatus() == 0) {
                        btnEditRequest.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
    }

    /**
     * Only type 1 shows the check view; the status argument is only logged.
     */
    private void updateCheckView(int status) {
        LogUtil.logMessage("finance status : " + status);
        switch (type) {
            case 1: {
                viewCheck.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Last step for types 1 and 2: it stores the loan status, builds the list and hides the
     * loading view. This call is not stored in pendingCall.
     */
    private void loadLoanStatus() {
        FinanceApi.fetchLoanStatus(this, financeItem.getFinanceId(), 1,
                new Callback<LoanStatusInfo>() {
                    @Override
                    public void onResponse(Call<LoanStatusInfo> call, Response<LoanStatusInfo> response) {
                        LoanStatusInfo model = response.body();
                        if (model != null) {
                            LogUtil.logKeyValue("getLoanStatusList onResponse", model.toString());
                            if (AppUtils.handleApiError(LoanDetailsActivity.this, "getLoanStatusList", model.getErrorCode(),
                                    model.getErrorMsg(), model.getRequestId())) {
                                loanStatus = model;
                                initRecyclerView();
                                loadingView.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(LoanDetailsActivity.this, getString(R.string.request_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoanStatusInfo> call, Throwable t) {
                        Toast.makeText(LoanDetailsActivity.this, getString(R.string.network_error),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds the sections in display order, each tagged with a view-type number and the record id.
     * Types 1 and 2 get 1, then 3 or 4 by request car type, then 5, then 7 if the loan status
     * loaded. Other types get 1, 2, then 3 or 4 and 5 if request details loaded, and 6 for status
     * 10 or 11 with pigeonhole material. Example: type 0, status 10, request car type 1 and
     * material present give 1, 2, 4, 5, 6.
     */
    private List<LoanItem> buildAdapterItems() {
        List<LoanItem> items = new ArrayList<>();
        if (type == 1 || type == 2) {
            items.add(new LoanItem(1, financeItem.getFinanceId(), financeItem,
                    type == 1 || type == 2));
            if (requestDetails != null) {
                items.add(new LoanItem(requestDetails.getCarType() == 0 ? 3 : 4, financeItem.getFinanceId(),
                        requestDetails));
                items.add(new LoanItem(5, financeItem.getFinanceId(),
                        requestDetails, attachmentMaterial));
            }
            if (loanStatus != null) {
                items.add(new LoanItem(7, financeItem.getFinanceId(),
                        loanStatus));
            }
        } else {
            items.add(new LoanItem(1, financeItem.getFinanceId(), financeItem));
            items.add(new LoanItem(2, financeItem.getFinanceId(),
                    financeItem, loanMaterial));
            if (requestDetails != null) {
                items.add(new LoanItem(requestDetails.getCarType() == 0 ? 3
                        : 4, financeItem.getFinanceId(), requestDetails));
                items.add(new LoanItem(5, financeItem.getFinanceId(),
                        requestDetails, attachmentMaterial));
                if (financeItem.getStatus() == 10 ||
                        financeItem.getStatus() == 11) {
                    if (!TextUtils.isEmpty(requestDetails.getPigeonholeMaterial())) {
                        items.add(new LoanItem(6, financeItem.getFinanceId(),
                                requestDetails));
                    }
                }
            }
        }
        return items;
    }

    /**
     * Opens the new-car or old-car request editor by the record's car type with isCreate false.
     * The attachment material and request details go as strings under "model" and "info", so both
     * must be loaded; the status-8 path that shows this button loads both first.
     */
    @OnClick(R.id.btn_edit_request)
    protected void clickBtnEditRequest() {
        Intent intent = null;
        if (financeItem.getCarType() == 0) {
            intent = new Intent(this, EditRequestNewActivity.class);
        } else {
            intent = new Intent(this, EditRequestOldActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCreate", false);
        bundle.putLong("financeId", financeItem.getFinanceId());
        bundle.putInt("isThrow", financeItem.getIsThrow());
        bundle.putInt("supplierId", financeItem.getSupplierId());
        bundle.putString("supplierName", financeItem.getSupplierName());
        bundle.putInt("cityId", financeItem.getCityId());
        bundle.putInt("carType", financeItem.getCarType());
        bundle.putString("model", attachmentMaterial.toString());
        bundle.putString("info", requestDetails.toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, 3234);
    }

    /**
     * Passes the record and loan material as strings under "info" and "model", the same keys
     * onCreate reads.
     */
    @OnClick(R.id.btn_edit_loan)
    protected void clickBtnEditLoan() {
        Intent intent = new Intent(this, LoanDetailsEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("info", financeItem.toString());
        bundle.putString("model", loanMaterial.toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, 3234);
    }

    /**
     * Uses the same editor as editing, but with isCreate true and no "info". It is shown for
     * status 5, whose path loads the attachments first, so attachmentMaterial is set.
     */
    @OnClick(R.id.btn_apply_request)
    protected void clickBtnApplyRequest() {
        Intent intent = null;
        if (financeItem.getCarType() == 0) {
            intent = new Intent(this, EditRequestNewActivity.class);
        } else {
            intent = new Intent(this, EditRequestOldActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCreate", true);
        bundle.putLong("financeId", financeItem.getFinanceId());
        bundle.putInt("isThrow", financeItem.getIsThrow());
        bundle.putInt("supplierId", financeItem.getSupplierId());
        bundle.putString("supplierName", financeItem.getSupplierName());
        bundle.putInt("cityId", financeItem.getCityId());
        bundle.putInt("carType", financeItem.getCarType());
        bundle.putString("model", attachmentMaterial.toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, 3234);
    }

    @OnClick(R.id.btn_distribute)
    protected void clickBtnDistribute() {
        // Only the record id is passed on.
        Intent intent = new Intent(this, DistributeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("financeId", financeItem.getFinanceId());
        intent.putExtras(bundle);
        startActivityForResult(intent, 3234);
    }

    /**
     * Shows the loading dialog and calls updateFinance with 1 and three nulls. On success it opens
     * SuccessActivity with type 4 under request code 3234, so that screen's result can close this
     * one as well. The dialog is dismissed on success, error body and failure alike.
     */
    @OnClick(R.id.btn_archive_face)
    protected void clickBtnArchiveFace() {
        ToastDialog.getInstance().show(this, getString(R.string.loading), true);
        FinanceApi.updateFinance(this, financeItem.getFinanceId(), 1, null, null, null, new Callback<ResponseInfo>() {
            @Override
            public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                ResponseInfo model = response.body();
                if (model != null) {
                    LogUtil.logKeyValue("requestArchive onResponse", model.toString());
                    if (AppUtils.handleApiError(LoanDetailsActivity.this, "requestArchive", model.getErrorCode(),
                            model.getErrorMsg(), model.getRequestId())) {
                        Intent intent = new Intent(LoanDetailsActivity.this, SuccessActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 4);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3234);
                    }
                } else {
                    Toast.makeText(LoanDetailsActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                ToastDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(Call<ResponseInfo> call, Throwable t) {
                Toast.makeText(LoanDetailsActivity.this, getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
                ToastDialog.getInstance().dismiss();
            }
        });
    }

    @OnClick(R.id.btn_archive_express)
    protected void clickBtnArchiveExpress() {
        // Only the record id is passed; the express details are entered in the next screen.
        Intent intent = new Intent(this, ArchiveExpressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("financeId", financeItem.getFinanceId());
        intent.putExtras(bundle);
        startActivityForResult(intent, 3234);
    }

    //同意
    @OnClick(R.id.btn_check_agree)
    protected void clickBtnCheckAgree() {
        // Both check buttons open the same screen and differ only in the "agree" flag.
        Intent intent = new Intent(this, CityManagerCheckAgreeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("financeId", financeItem.getFinanceId());
        bundle.putBoolean("agree", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 3234);
    }

    //不同意
    @OnClick(R.id.btn_check_disagree)
    protected void clickBtnCheckDisagree() {
        Intent intent = new Intent(this, CityManagerCheckAgreeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("financeId", financeItem.getFinanceId());
        bundle.putBoolean("agree", false);
        intent.putExtras(bundle);
        startActivityForResult(intent, 3234);
    }


    /**
     * Any child started here that returns 3234 for request 3234 makes this screen finish with 3234
     * too, so the result travels up the stack. Other results go to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3234 &&
                resultCode == 3234) {
            setResult(3234);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back: {
                onBackPressed();
                break;
            }
            case R.id.toolbar_loan_status: {
                // Opened with startActivity, so its result never reaches onActivityResult.
                Intent intent = new Intent(this, LoanStatusActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("info", financeItem.toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes the request-details callback see isCanceled and skip its toast; this
        // runs before super.onDestroy.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        super.onDestroy();
    }
}
