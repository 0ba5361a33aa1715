/*
 * Screen for creating or editing one request tied to a finance id: a header of charge, vehicle and
 * payee fields sits above a two-column grid of attachment tiles grouped by material. onCreate
 * reads the finance id, city, car type and material list from the launching intent, then fills the
 * header from server details, from a locally saved draft, or from a stored supplier card, and
 * locks fields according to the statuses in the details. buildAdapterItems builds the grid from
 * Realm Attachment rows, and the grid is redrawn on every Realm change. Submitting from the
 * toolbar waits until no file blocks it, then a delayed handler message runs submitForm, which
 * builds two separate lists of missing items and either saves a draft or calls saveFinanceDetails.
 * On success the draft is deleted and a success screen opens, and its 3234 result closes this
 * screen with the same result.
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

import com.orhanobut.dialogplus.DialogPlus;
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
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;
import com.zalvitro.financer.util.TwoDecimalInputFilter;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.realm.model.RequestDraftItem;
import com.zalvitro.financer.realm.model.SupplierCardItem;
import com.zalvitro.financer.service.TaskService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the custom toolbar, the adapter's select-mode listener and a
 * listener on the whole default Realm, so any write to that Realm redraws the grid.
 */
public class EditRequestNewActivity extends BaseLoanActivity implements View.OnClickListener, LoanAttachmentAdapter.OnSelectModeListener, RealmChangeListener {

    /**
     * Header fields are bound by ButterKnife in createHeaderView rather than from the activity
     * layout, so they stay null until that call and nothing in onCreate may touch them earlier.
     */
    @BindView(R.id.edit_request_prognosis) protected EditText editPrognosis;
    @BindView(R.id.edit_request_pledge_city) protected EditText editPledgeCity;
    @BindView(R.id.edit_request_vin) protected EditText editVin;
    @BindView(R.id.edit_request_car_charge) protected EditText editCarCharge;
    @BindView(R.id.edit_request_service_charge) protected EditText editServiceCharge;
    @BindView(R.id.edit_request_insurance) protected EditText editInsurance;
    @BindView(R.id.edit_request_purchase_tax) protected EditText editPurchaseTax;
    @BindView(R.id.edit_request_gps_charge) protected EditText editGpsCharge;
    @BindView(R.id.edit_request_register_pledge_charge) protected EditText editRegisterPledgeCharge;
    @BindView(R.id.edit_request_credit_charge) protected EditText editCreditCharge;
    @BindView(R.id.edit_request_other_charge) protected EditText editOtherCharge;
    @BindView(R.id.edit_request_total_charge) protected EditText editTotalCharge;
    @BindView(R.id.edit_request_supplier_name) protected EditText editSupplierName;
    @BindView(R.id.edit_request_pay_name) protected EditText editPayName;
    @BindView(R.id.edit_request_pay_open_bank) protected EditText editPayOpenBank;
    @BindView(R.id.edit_request_pay_account) protected BandCardEditText editPayAccount;
    @BindView(R.id.edit_payout_remark) protected EditText editRemark;

    /**
     * Each picker label shows the chosen name and keeps the chosen numeric id as its content
     * description; saveDraft stores that id and submitForm parses it back.
     */
    @BindView(R.id.btn_request_risk_type) protected LinearLayout btnRiskType;
    @BindView(R.id.text_request_risk_type) protected TextView textRiskType;
    @BindView(R.id.btn_request_register_type) protected LinearLayout btnRegisterType;
    @BindView(R.id.text_request_register_type) protected TextView textRegisterType;
    @BindView(R.id.btn_request_pledge_type) protected LinearLayout btnPledgeType;
    @BindView(R.id.text_request_pledge_type) protected TextView textPledgeType;

    /**
     * Views from the custom toolbar layout; updateToolbarState shows either back and submit or
     * cancel and delete, depending on the adapter's select mode.
     */
    private ImageView toolbarBack;
    private TextView toolbarSubmit, toolbarCancel, toolbarDelete;

    /**
     * Keys every Attachment query, the draft row and the API call; if it is still 0 after the
     * extras are parsed, onCreate finishes at once.
     */
    private long financeId;
    /**
     * Selects create or edit in saveFinanceDetails, the text of the back confirmation, whether
     * back saves a draft, and whether the supplier prefill runs.
     */
    private boolean isCreate;  // 是否为新建请款单
    /**
     * Read from the extras and passed unchanged to saveFinanceDetails.
     */
    private int isThrow;
    /**
     * Sent as the request city; 0 closes the screen in onCreate.
     */
    private int cityId;
    private int userType;
    /**
     * Defaults to -1 when absent, which closes the screen in onCreate.
     */
    private int carType;
    /**
     * Server details parsed from the info extra; null when creating, which makes onCreate load the
     * draft and showNeedDataDialog take its create branch.
     */
    private RequestDetailsInfo requestDetails;
    /**
     * Material list parsed from the model extra; it is required, because onCreate finishes when it
     * is null and both buildAdapterItems and submitForm read its list.
     */
    private MaterialInfo materialInfo;
    private LoanAttachmentAdapter adapter;
    /**
     * Created only after the extras check passes, so it is still null if onCreate finished early;
     * onDestroy checks for that.
     */
    private ActivityHandler<EditRequestNewActivity> handler;

    /**
     * what code of the delayed message posted after the user confirms a submit; handleMessage3
     * maps it to submitForm.
     */
    private final static int MSG_SUBMIT = 1;

    /**
     * Supplier chosen by the launcher; used to prefill the payee fields on create and passed to
     * the supplier record picker.
     */
    private int supplierId;
    private String supplierName;

    private final int mode = 1;

    private View createHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.edit_request_header_new, null);

        //  绑定headerView控件
        unbinder = ButterKnife.bind(this, headerView);
        return headerView;
    }

    /**
     * Finds the four toolbar views in the inflated view, sends all their clicks to onClick, sets
     * the title and installs the view as the action bar.
     */
    private void initToolbar(View customView) {
        titleView = (TextView) customView.findViewById(R.id.toolbar_title);
        toolbarBack = (ImageView) customView.findViewById(R.id.toolbar_back);
        toolbarSubmit = (TextView) customView.findViewById(R.id.toolbar_submit);
        toolbarCancel = (TextView) customView.findViewById(R.id.toolbar_cancel);
        toolbarDelete = (TextView) customView.findViewById(R.id.toolbar_delete);

        toolbarBack.setOnClickListener(this);
        toolbarSubmit.setOnClickListener(this);
        toolbarCancel.setOnClickListener(this);
        toolbarDelete.setOnClickListener(this);

        titleView.setText( R.string.title_edit_request );

        setCustomActionBarView(customView);
    }

    /**
     * Sets the adapter's select mode first, then swaps the visible buttons; INVISIBLE rather than
     * GONE keeps each button's space in the toolbar.
     */
    private void updateToolbarState(boolean selectMode) {
        adapter.setSelectMode(selectMode);
        if (selectMode) {
            toolbarBack.setVisibility(View.INVISIBLE);
            toolbarSubmit.setVisibility(View.INVISIBLE);
            toolbarCancel.setVisibility(View.VISIBLE);
            toolbarDelete.setVisibility(View.VISIBLE);
        } else {
            toolbarBack.setVisibility(View.VISIBLE);
            toolbarSubmit.setVisibility(View.VISIBLE);
            toolbarCancel.setVisibility(View.INVISIBLE);
            toolbarDelete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSelectModeChanged(boolean selectMode) {
        // Called by the adapter when the user enters or leaves select mode, so the toolbar stays
        // in step with it.
        updateToolbarState(selectMode);
    }

    /**
     * Flattens the materials and their attachments into the grid's item list. Each material adds a
     * type 1 title, a type 2 item, its attachment tiles, one add tile, and then a type 5 filler if
     * that tile count is odd, so every group holds an even number of tiles for the two columns.
     * Tiles alternate between type 3 and type 4 by the parity of itemCount. For example, two
     * attachments plus the add tile make 3, so a filler follows; three attachments plus the add
     * tile make 4, so none does.
     */
    private List<LoanListItem> buildAdapterItems() {
        List<LoanListItem> adapterItems = new ArrayList<>();

        List<MaterialInfo.MaterialItem> materialItems = materialInfo.getList();
        // A missing or empty material list falls back to the app's default attachment set, so the
        // grid still gets groups.
        if (materialItems == null || materialItems.size() == 0) {
            materialItems = AppUtils.getDefaultAttachments(this);
        }

        // Attachments of materialType 2 for this finance id; each material's tiles are filtered
        // from this set by objectType equal to the material id.
        RealmResults<Attachment> attachments = realm.where(Attachment.class)
                .equalTo("financeId", financeId)
                .equalTo("materialType", 2)
                .findAll();

        // Same query, but narrowed on every pass of the loop to rows whose objectType differs from
        // the current material. After the last pass it holds only attachments that match no listed
        // material, and those are shown under the last material.
        RealmResults<Attachment> tempAttachments = realm.where(Attachment.class)
                .equalTo("financeId", financeId)
                .equalTo("materialType", 2)
                .findAll();

        int itemCount = 0;
        for (int i = 0; i < materialItems.size(); i++) {
            String materialName = materialItems.get(i).getName();
            int materialId = materialItems.get(i).getId();
            long financeId = this.financeId;
            RealmResults<Attachment> normalAttachments = attachments.where().equalTo("objectType", materialId).findAll();
            tempAttachments = tempAttachments.where().notEqualTo("objectType", materialId).findAll();

            // The counter restarts for each material, so parity, and the tile type it picks, is
            // counted per group.
            itemCount = 0;
            // 添加材料名称标题
            if (i == 0 && materialItems.size() == 1) {
                // Title position flag: 3 when this is the only material, 1 for the first, 2 for
                // the last, and the four-argument form for materials in between. A type 2 item
                // follows every title.
                adapterItems.add(new LoanListItem(1, financeId, materialId, materialName, 3));
                adapterItems.add(new LoanListItem(2));
            } else if (i == 0) {
                adapterItems.add(new LoanListItem(1, financeId, materialId, materialName, 1));
                adapterItems.add(new LoanListItem(2));
            } else if (i == materialItems.size() - 1) {
                adapterItems.add(new LoanListItem(1, financeId, materialId, materialName, 2));
                adapterItems.add(new LoanListItem(2));
            } else {
                adapterItems.add(new LoanListItem(1, financeId, materialId, materialName));
                adapterItems.add(new LoanListItem(2));
            }

            // 最后一个材料下，追加不属于任何材料的图片
            if (i == materialItems.size() - 1) {
                // Unmatched attachments come before the last material's own ones, and itemCount is
                // not reset between the two loops, so parity runs on across both. For example, one
                // unmatched and one own attachment become types 3 and 4, the add tile becomes type
                // 3, and a filler follows.
                if (tempAttachments.size() > 0) {
                    itemCount = 0;
                    for (Attachment attachment : tempAttachments) {
                        if (i == materialItems.size() - 1) {
                            if (itemCount % 2 == 0) {
                                adapterItems.add(new LoanListItem(3, financeId, materialId, materialName, attachment, false));
                            } else {
                                adapterItems.add(new LoanListItem(4, financeId, materialId, materialName, attachment, false));
                            }
                        } else {
                            if (itemCount % 2 == 0) {
                                adapterItems.add(new LoanListItem(3, financeId, materialId, materialName, attachment));
                            } else {
                                adapterItems.add(new LoanListItem(4, financeId, materialId, materialName, attachment));
                            }
                        }
                        itemCount++;
                    }
                }
            }

            // 添加材料图片
            for (Attachment attachment : normalAttachments) {
                // Tiles of the last material use the constructor with an extra false argument; all
                // other materials use the shorter form.
                if (i == materialItems.size() - 1) {
                    if (itemCount % 2 == 0) {
                        adapterItems.add(new LoanListItem(3, financeId, materialId, materialName, attachment, false));
                    } else {
                        adapterItems.add(new LoanListItem(4, financeId, materialId, materialName, attachment, false));
                    }
                } else {
                    if (itemCount % 2 == 0) {
                        adapterItems.add(new LoanListItem(3, financeId, materialId, materialName, attachment));
                    } else {
                        adapterItems.add(new LoanListItem(4, financeId, materialId, materialName, attachment));
                    }
                }
                itemCount++;
            }

            // 添加材料的添加操作按钮
            if (i == materialItems.size() - 1) {
                // The add tile takes the next parity slot and counts toward the total, so a
                // material with no attachments still gets one add tile followed by a filler.
                if (itemCount % 2 == 0) {
                    adapterItems.add(new LoanListItem(3, financeId, null, false, LoanListItem.AddState.IS_ADD, materialId, materialName));
                } else {
                    adapterItems.add(new LoanListItem(4, financeId, null, false, LoanListItem.AddState.IS_ADD, materialId, materialName));
                }
            } else {
                if (itemCount % 2 == 0) {
                    adapterItems.add(new LoanListItem(3, financeId, null, LoanListItem.AddState.IS_ADD, materialId, materialName));
                } else {
                    adapterItems.add(new LoanListItem(4, financeId, null, LoanListItem.AddState.IS_ADD, materialId, materialName));
                }
            }
            itemCount++;

            // 数量为奇数时补充一项
            if (itemCount % 2 == 1) {
                // The filler makes the group's tile count even before the next material's title.
                adapterItems.add(new LoanListItem(5));
            }
        }

        return adapterItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the extras are checked before anything is built, the header must be
        // bound before its fields get filters or text, and realm must be open before
        // buildAdapterItems queries it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_request);

        initToolbar(this);

        // The custom toolbar is inflated and wired before the extras check, so it exists even when
        // the screen finishes right away.
        View customView = getLayoutInflater().inflate(R.layout.toolbar_edit_request, null);
        initToolbar(customView);

        // parse input params
        if (getIntent() != null) {
            // Every extra has a default, so a missing key is caught by the check below. A JSON
            // parse failure is only printed and leaves the model or the details null.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                isCreate = extras.getBoolean("isCreate", false);
                financeId = extras.getLong("financeId", 0);
                isThrow = extras.getInt("isThrow", 0);
                supplierId = extras.getInt("supplierId", 0);
                supplierName = extras.getString("supplierName", "");
                cityId = extras.getInt("cityId", 0);
                carType = extras.getInt("carType", -1);
                String jsonMaterialModel = extras.getString("model");
                String jsonFinanceInfo = extras.getString("info");
                if (!TextUtils.isEmpty(jsonMaterialModel)) {
                    try {
                        materialInfo = new Gson().fromJson(jsonMaterialModel, MaterialInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(jsonFinanceInfo)) {
                    try {
                        requestDetails = new Gson().fromJson(jsonFinanceInfo, RequestDetailsInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Required inputs are a nonzero finance id, a nonzero city id, a car type other than -1
        // and a parsed material model; the details may be absent, as when creating.
        if (financeId == 0 || cityId == 0 || carType == -1 || materialInfo == null) {
            finish();
            return;
        }

        handler = new ActivityHandler<>(this);

        // 创建请款单头部
        View headerView = createHeaderView();

        //  保留两位小数
        editCarCharge.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});
        // Amount fields get the two-decimal filter; the other-charge field gets none and is sent
        // as raw text.
        editServiceCharge.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});
        editInsurance.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});
        editPurchaseTax.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});
        editGpsCharge.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});
        editRegisterPledgeCharge.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});
        editCreditCharge.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});
        editTotalCharge.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});

        userType = AppUtils.getCurrentRoleId();

        // The listener covers the whole Realm, so any write, such as a change to an attachment's
        // status, triggers onChange.
        realm = Realm.getDefaultInstance();
        realm.addChangeListener(this);

        // 绑定RecyclerView
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // Two equal columns; buildAdapterItems pads every group to an even tile count for this
        // layout.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        //  创建RecyclerView对象LoanAttachmentAdapter，显示Items，绑定在RecyclerView
        adapter = new LoanAttachmentAdapter(this, financeId, requestDetails, materialInfo, userType, buildAdapterItems(), this);
        // The header goes in as the adapter's header row, so it scrolls with the grid.
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        // Payee prefill from the first stored card of the preselected supplier, done only when
        // creating; saved details further down overwrite these fields when present.
        if (isCreate && supplierId != 0) {
            editSupplierName.setText(supplierName);
            RealmResults<SupplierCardItem> supplierCards = realm.where(SupplierCardItem.class)
                    .equalTo("supplierId", supplierId)
                    .findAll();
            if (supplierCards.size() > 0) {
                SupplierCardItem supplierCard = (SupplierCardItem) supplierCards.get(0);
                editPayName.setText(supplierCard.getAccountName());
                editPayOpenBank.setText(supplierCard.getOpenBank());
                String bankCard = supplierCard.getBankCard();
                if (!TextUtils.isEmpty(bankCard)) {
                    // Spaces are stripped before the card field is set; for example, 1234 5678
                    // becomes 12345678.
                    bankCard = bankCard.trim().replaceAll(" ", "");
                }
                editPayAccount.setText(bankCard);
            }
        }
        
        // Details branch: each picker shows the name its string array holds for the stored id and
        // keeps the id as its content description; a null amount becomes empty text.
        if (requestDetails != null) {
            textRiskType.setText(AppUtils.getNameFromArray(this, requestDetails.getRiskType(), R.array.request_risk_type));
            textRiskType.setContentDescription(String.valueOf(requestDetails.getRiskType()));
            editVin.setText(requestDetails.getVin());
            editPledgeCity.setText(requestDetails.getPledgeCity());
            textRegisterType.setText(AppUtils.getNameFromArray(this, requestDetails.getRegisterType(), R.array.request_register_type));
            textRegisterType.setContentDescription(String.valueOf(requestDetails.getRegisterType()));
            textPledgeType.setText(AppUtils.getNameFromArray(this, requestDetails.getPledgeType(), R.array.request_pledge_type));
            textPledgeType.setContentDescription(String.valueOf(requestDetails.getPledgeType()));
            editCarCharge.setText(String.valueOf(requestDetails.getCarCharge() != null ? requestDetails.getCarCharge() : ""));
            editServiceCharge.setText(String.valueOf(requestDetails.getServiceCharge() != null ? requestDetails.getServiceCharge() : ""));
            editInsurance.setText(String.valueOf(requestDetails.getInsurance() != null ? requestDetails.getInsurance() : ""));
            editPurchaseTax.setText(String.valueOf(requestDetails.getPurchaseTax() != null ? requestDetails.getPurchaseTax() : ""));
            editGpsCharge.setText(String.valueOf(requestDetails.getGpsCharge() != null ? requestDetails.getGpsCharge() : ""));
            editRegisterPledgeCharge.setText(String.valueOf(requestDetails.getPledgeCharge() != null ? requestDetails.getPledgeCharge() : ""));
            editCreditCharge.setText(String.valueOf(requestDetails.getCreditCharge() != null ? requestDetails.getCreditCharge() : ""));
            editOtherCharge.setText(String.valueOf(requestDetails.getOtherCharge() != null ? requestDetails.getOtherCharge() : ""));
            editTotalCharge.setText(String.valueOf(requestDetails.getTotalCharge() != null ? requestDetails.getTotalCharge() : ""));
            editSupplierName.setText(requestDetails.getSupplierName());
            editPayName.setText(requestDetails.getPayName());
            editPayOpenBank.setText(requestDetails.getPayOpenBank());
            String payAccount = requestDetails.getPayAccount();
            if (!TextUtils.isEmpty(payAccount)) {
                payAccount = payAccount.trim().replaceAll(" ", "");
            }
            editPayAccount.setText(payAccount);
            editPrognosis.setText(requestDetails.getPrognosis());
            editRemark.setText(requestDetails.getRequestPayoutRemark());

            // A part is editable only when its status is 6 or 0. Risk type needs both parts
            // editable. The vehicle, pledge, car charge, service charge, total, supplier, payee
            // and prognosis fields follow the advance status alone, and the remaining fields are
            // left enabled.
            int requestStatus = requestDetails.getRequestStatus();
            int advanceStatus = requestDetails.getAdvanceStatus();
            boolean requestEdit = requestStatus == 6 || requestStatus == 0;
            boolean advanceEdit = advanceStatus == 6 || advanceStatus == 0;
            btnRiskType.setEnabled(requestEdit && advanceEdit);
            textRiskType.setEnabled(requestEdit && advanceEdit);
            editVin.setEnabled(advanceEdit);
            editPledgeCity.setEnabled(advanceEdit);
            btnRegisterType.setEnabled(advanceEdit);
            textRegisterType.setEnabled(advanceEdit);
            btnPledgeType.setEnabled(advanceEdit);
            textPledgeType.setEnabled(advanceEdit);
            editCarCharge.setEnabled(advanceEdit);
            editServiceCharge.setEnabled(advanceEdit);
            editTotalCharge.setEnabled(advanceEdit);
            editSupplierName.setEnabled(advanceEdit);
            editPayName.setEnabled(advanceEdit);
            editPayOpenBank.setEnabled(advanceEdit);
            editPayAccount.setEnabled(advanceEdit);
            editPrognosis.setEnabled(advanceEdit);
        } else {
            // 读取草稿的信息
            RequestDraftItem requestDraft = (RequestDraftItem) realm.where(RequestDraftItem.class)
                    .equalTo("financeId", financeId)
                    .findFirst();
            // With no details, this finance id's saved draft restores every field, including the
            // picker labels and their ids stored as strings; if there is no draft, the form stays
            // blank apart from any supplier prefill.
            if (requestDraft != null) {
                textRiskType.setText(requestDraft.getRiskTypeStr());
                textRiskType.setContentDescription(requestDraft.getRiskType());
                editVin.setText(requestDraft.getVin());
                editPledgeCity.setText(requestDraft.getPledgeCity());
                textRegisterType.setText(requestDraft.getRegisterTypeStr());
                textRegisterType.setContentDescription(requestDraft.getRegisterType());
                textPledgeType.setText(requestDraft.getPledgeTypeStr());
                textPledgeType.setContentDescription(requestDraft.getPledgeType());
                editCarCharge.setText(requestDraft.getCarCharge());
                editServiceCharge.setText(requestDraft.getServiceCharge());
                editInsurance.setText(requestDraft.getInsurance());
                editPurchaseTax.setText(requestDraft.getPurchaseTax());
                editGpsCharge.setText(requestDraft.getGpsCharge());
                editRegisterPledgeCharge.setText(requestDraft.getPledgeCharge());
                editCreditCharge.setText(requestDraft.getCreditCharge());
                editOtherCharge.setText(requestDraft.getOtherCharge());
                editTotalCharge.setText(requestDraft.getTotalCharge());
                editSupplierName.setText(requestDraft.getSupplierName());
                editPayName.setText(requestDraft.getPayName());
                editPayOpenBank.setText(requestDraft.getPayOpenBank());
                String payAccount = requestDraft.getPayAccount();
                if (!TextUtils.isEmpty(payAccount)) {
                    payAccount = payAccount.trim().replaceAll(" ", "");
                }
                editPayAccount.setText(payAccount);
                editPrognosis.setText(requestDraft.getPrognosis());
                editRemark.setText(requestDraft.getRequestPayoutRemark());
            }
        }

        //  按标记弹出所需资料提示，只弹一次
        if (AppPreferences.getInstance().isEditRequestDialogNew()) {
            // The flag is cleared before the dialog shows, so the requirements hint opens by
            // itself only on the first visit.
            AppPreferences.getInstance().setEditRequestDialogNew(false);
            btnNeedDialog();
        }
    }

    /**
     * 弹出提示窗口
     * @param createOrEdit 是否已提交成功
     * @param advanceIsDone  垫款是否合规，减少重复计算
     * @param requestIsDone 请款是否合规， 减少重复计算
     * @param advanceSet 垫款不合规的原因
     * @param requestSet 请款不合规的原因
     */
    private void showNeedDataDialog (final boolean createOrEdit, int advanceIsDone, int requestIsDone, List<String> advanceSet, List<String> requestSet) {
        // Non-cancelable dialog that lists what each part still lacks. Each list becomes numbered
        // lines with no trailing newline, so a list of VIN and Total becomes two lines, 1. VIN and
        // 2. Total. A part with flag 1 shows its success view instead of its list.
        hideKeyboard();
        int[] screenSize = AppUtils.getScreenSize(this);
        // Width is seven eighths of the screen width in integer math; for example, 1080 gives 945.
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_request_need_data))
                .setGravity(Gravity.CENTER)
                .setContentWidth(screenSize[0] * 7 / 8)
                .setOnClickListener((OnClickListener) null)
                .setCancelable(false)
                .create();
        View dialogView = dialog.getHolderView();
        TextView confirmView = (TextView) dialogView.findViewById(R.id.dialog_confirm);
        LinearLayout paymentNeedView = (LinearLayout) dialogView.findViewById(R.id.payment_need_view);
        LinearLayout paymentSuccessView = (LinearLayout) dialogView.findViewById(R.id.payment_success_view);
        TextView paymentNeedView1 = (TextView) dialogView.findViewById(R.id.dialog_payment_need_data);
        LinearLayout requestNeedView = (LinearLayout) dialogView.findViewById(R.id.request_need_view);
        LinearLayout requestSuccessView = (LinearLayout) dialogView.findViewById(R.id.request_success_view);
        TextView requestNeedView1 = (TextView) dialogView.findViewById(R.id.dialog_request_need_data);

        //  新建时按检查结果显示，编辑时还要看原单的状态
        if (requestDetails == null) {
            // Create path: which view each part shows depends only on its check flag.
            if (advanceIsDone == 1) {
                paymentSuccessView.setVisibility(View.VISIBLE);
                paymentNeedView.setVisibility(View.GONE);
            } else {
                String text = "";
                for (int i = 0; i < advanceSet.size(); i++) {
                    text += (i + 1) + ". " + advanceSet.get(i) + "\n";
                }
                paymentNeedView1.setText(text.endsWith("\n") ? text.substring(0, text.length() - 1) : text);
            }
            if (requestIsDone == 1) {
                requestSuccessView.setVisibility(View.VISIBLE);
                requestNeedView.setVisibility(View.GONE);
            } else {
                String text = "";
                for (int i = 0; i < requestSet.size(); i++) {
                    text += (i + 1) + ". " + requestSet.get(i) + "\n";
                }
                requestNeedView1.setText(text.endsWith("\n") ? text.substring(0, text.length() - 1) : text);
            }
        } else {
            // Edit path: a part its status has locked, meaning a status other than 6 or 0, is
            // shown as successful whatever the check found.
            int advanceStatus = requestDetails.getAdvanceStatus();
            int requestStatus = requestDetails.getRequestStatus();
            boolean requestEdit = requestStatus == 6 || requestStatus == 0;
            boolean advanceEdit = advanceStatus == 6 || advanceStatus == 0;
            if (!advanceEdit || advanceIsDone == 1) {
                paymentSuccessView.setVisibility(View.VISIBLE);
                paymentNeedView.setVisibility(View.GONE);
            } else {
                String text = "";
                for (int i = 0; i < advanceSet.size(); i++) {
                    text += (i + 1) + ". " + advanceSet.get(i) + "\n";
                }
                paymentNeedView1.setText(text.endsWith("\n") ? text.substring(0, text.length() - 1) : text);
            }
            if (!requestEdit || requestIsDone == 1) {
                requestSuccessView.setVisibility(View.VISIBLE);
                requestNeedView.setVisibility(View.GONE);
            } else {
                String text = "";
                for (int i = 0; i < requestSet.size(); i++) {
                    text += (i + 1) + ". " + requestSet.get(i) + "\n";
                }
                requestNeedView1.setText(text.endsWith("\n") ? text.substring(0, text.length() - 1) : text);
            }
        }
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // On success the draft is deleted through a separately opened Realm instance that
                // is closed right away. Then the success screen opens with request code 3234, and
                // onActivityResult turns its result into this screen's own result and finish.
                if (createOrEdit) { //  创建成功直接删除草稿信息
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    RequestDraftItem requestDraft = (RequestDraftItem) realm.where(RequestDraftItem.class).equalTo("financeId", financeId).findFirst();
                    if (requestDraft != null) {
                        requestDraft.deleteFromRealm();
                    }
                    realm.commitTransaction();
                    realm.close();
                    Intent intent = new Intent(EditRequestNewActivity.this, SuccessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 3234);
                } else {
                    // Otherwise the screen leaves through the superclass back handling and skips
                    // this class's confirmation dialog; submitForm has already saved the draft on
                    // this path.
                    EditRequestNewActivity.super.onBackPressed();
                }
            }
        });
        dialog.show();
    }

    /**
     * 提交请款单
     * @param createOrEdit  是不创建还是编辑
     * @param advanceIsDone 垫款是否合规
     * @param requestIsDone 请款是否合规
     * @param advanceSet 垫款不合规的原因
     * @param requestSet 请款不合规的原因
     */
    private void submitRequest(boolean createOrEdit, long financeId, int isThrow, int carType, int requestCity, int requestIsDone, int advanceIsDone, Integer riskType, String vin, String pledgeCity, Integer registerType, Integer pledgeType, Integer pledgeCity2, Integer createCarType, BigDecimal carCharge, BigDecimal serviceCharge, BigDecimal insurance, BigDecimal purchaseTax, BigDecimal gpsCharge, BigDecimal pledgeCharge, BigDecimal creditCharge, BigDecimal electricCharge, BigDecimal laborCharge, String otherCharge, String supplierName, BigDecimal totalCharge, String payName, String payOpenBank, String payAccount, String prognosis, String remark, String materialIds, List<String> advanceSet, List<String> requestSet) {
        // A null body shows request_error. Otherwise handleApiError decides success, and only then
        // does the dialog open with createOrEdit true. A transport failure only shows
        // network_error and leaves the form and any draft as they were. Note that
        // saveFinanceDetails takes requestIsDone before advanceIsDone, while showNeedDataDialog
        // takes advanceIsDone first, so keep the two in line when editing.
        FinanceApi.saveFinanceDetails(this, createOrEdit, financeId, isThrow, carType, requestCity, requestIsDone, advanceIsDone, riskType, vin, pledgeCity, registerType, pledgeType, pledgeCity2, createCarType, carCharge, serviceCharge, insurance, purchaseTax, gpsCharge, pledgeCharge, creditCharge, electricCharge, laborCharge, otherCharge, supplierName, totalCharge, payName, payOpenBank, payAccount, prognosis, remark, materialIds, new Callback<ResponseInfo>() {
            @Override
            public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                final ResponseInfo responseInfo = response.body();
                if (responseInfo != null) {
                    LogUtil.logKeyValue("createOrUpdateRequestNew onResponse", responseInfo.toString());
                    boolean requestStatus = AppUtils.handleApiError(EditRequestNewActivity.this, "createOrUpdateRequestNew",
                            responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId());
                    if (requestStatus) {  // 成功显示跳转页面
                        showNeedDataDialog(true, advanceIsDone, requestIsDone, advanceSet, requestSet);
                    }
                } else {
                    String text = EditRequestNewActivity.this.getString(R.string.request_error);
                    Toast.makeText(EditRequestNewActivity.this, text, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseInfo> call, Throwable t) {
                String text = EditRequestNewActivity.this.getString(R.string.network_error);
                Toast.makeText(EditRequestNewActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onChange(Object data) {
        // Runs on any change to the default Realm, including writes to upload status. It redraws
        // the existing items but does not rebuild the list, so added or deleted attachments also
        // need buildAdapterItems. The null check covers changes that arrive before the adapter
        // exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick
    protected void btnNeedDialog() {
        hideKeyboard();
        int[] screenSize = AppUtils.getScreenSize(this);
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_request_need_data))
                .setGravity(Gravity.CENTER)
                .setContentWidth(screenSize[0] * 7 / 8)
                .setOnClickListener((OnClickListener) null)
                .setCancelable(true)
                .create();
        View dialogView = dialog.getHolderView();
        TextView textView = (TextView) dialogView.findViewById(R.id.dialog_payment_need_data);
        textView.setText(getString(R.string.dialog_payment_need_data_new));
        dialog.show();
    }

    @OnClick
    protected void btnPledgeType() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((OnClickListener) null)
                .setCancelable(true)
                .create();
        View dialogView = dialog.getHolderView();
        dialogView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView titleText = (TextView) dialogView.findViewById(R.id.text_title);
        RecyclerView selectList = (RecyclerView) dialogView.findViewById(R.id.select_list);
        selectList.setLayoutManager(new LinearLayoutManager(this));
        titleText.setText(R.string.text_request_pledge_type);
        String[] riskTypes = getResources().getStringArray(R.array.request_pledge_type);
        // This local adapter hides the grid adapter field for the rest of the method.
        final BundleNameAdapter adapter = new BundleNameAdapter(AppUtils.parseBundles(riskTypes));
        selectList.setAdapter(adapter);
        selectList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                MyBundle bundle = (MyBundle) adapter.getItem(position);
                textPledgeType.setText(bundle.getName());
                textPledgeType.setContentDescription(String.valueOf(bundle.getId()));
                dialog.dismiss();
            }
        });
        hideKeyboard();
        dialog.show();
    }

    @OnClick
    protected void btnRegisterType() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((OnClickListener) null)
                .setCancelable(true)
                .create();
        View dialogView = dialog.getHolderView();
        dialogView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView titleText = (TextView) dialogView.findViewById(R.id.text_title);
        RecyclerView selectList = (RecyclerView) dialogView.findViewById(R.id.select_list);
        selectList.setLayoutManager(new LinearLayoutManager(this));
        titleText.setText(R.string.text_request_register_type);
        String[] riskTypes = getResources().getStringArray(R.array.request_register_type);
        final BundleNameAdapter adapter = new BundleNameAdapter(AppUtils.parseBundles(riskTypes));
        selectList.setAdapter(adapter);
        selectList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                MyBundle bundle = (MyBundle) adapter.getItem(position);
                textRegisterType.setText(bundle.getName());
                textRegisterType.setContentDescription(String.valueOf(bundle.getId()));
                dialog.dismiss();
            }
        });
        hideKeyboard();
        dialog.show();
    }

    @OnClick
    protected void btnRiskType() {
        hideKeyboard();
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((OnClickListener) null)
                .setCancelable(true)
                .create();
        View dialogView = dialog.getHolderView();
        dialogView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView titleText = (TextView) dialogView.findViewById(R.id.text_title);
        RecyclerView selectList = (RecyclerView) dialogView.findViewById(R.id.select_list);
        selectList.setLayoutManager(new LinearLayoutManager(this));
        titleText.setText(R.string.text_request_risk_type);
        String[] riskTypes = getResources().getStringArray(R.array.request_risk_type);
        final BundleNameAdapter adapter = new BundleNameAdapter(AppUtils.parseBundles(riskTypes));
        selectList.setAdapter(adapter);
        selectList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                MyBundle bundle = (MyBundle) adapter.getItem(position);
                textRiskType.setText(bundle.getName());
                textRiskType.setContentDescription(String.valueOf(bundle.getId()));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick
    protected void btnSelectRecord() {
        Intent intent = new Intent(this, SelectSupplierRecordsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("supplierId", supplierId);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1234);
    }

    /**
     * 保存当前草稿请款单
     */
    private void saveDraft() {
        // Captures every field as raw text, so partial or invalid amounts are kept as typed; a
        // picker id becomes an empty string when no content description was set.
        String riskTypeStr = textRiskType.getText().toString();
        String riskType = textRiskType.getContentDescription() != null ? textRiskType.getContentDescription().toString() : "";
        String vin = editVin.getText().toString();
        String pledgeCity = editPledgeCity.getText().toString();
        String registerTypeStr = textRegisterType.getText().toString();
        String registerType = textRegisterType.getContentDescription() != null ? textRegisterType.getContentDescription().toString() : "";
        String pledgeTypeStr = textPledgeType.getText().toString();
        String pledgeType = textPledgeType.getContentDescription() != null ? textPledgeType.getContentDescription().toString() : "";
        String carCharge = editCarCharge.getText().toString();
        String serviceCharge = editServiceCharge.getText().toString();
        String insurance = editInsurance.getText().toString();
        String purchaseTax = editPurchaseTax.getText().toString();
        String gpsCharge = editGpsCharge.getText().toString();
        String pledgeCharge = editRegisterPledgeCharge.getText().toString();
        String creditCharge = editCreditCharge.getText().toString();
        String otherCharge = editOtherCharge.getText().toString();
        String totalCharge = editTotalCharge.getText().toString();
        String supplierName = editSupplierName.getText().toString();
        String payName = editPayName.getText().toString();
        String payOpenBank = editPayOpenBank.getText().toString();
        String payAccount = editPayAccount.getText().toString();
        String prognosis = editPrognosis.getText().toString();
        String remark = editRemark.getText().toString();

        // copyToRealmOrUpdate updates a stored object with the same primary key instead of adding
        // another. The write uses the activity's realm, so that realm must still be open.
        realm.beginTransaction();
        RequestDraftItem requestDraft = new RequestDraftItem();
        requestDraft.setFinanceId(financeId);
        requestDraft.setRiskType(riskType);
        requestDraft.setRiskTypeStr(riskTypeStr);
        requestDraft.setVin(vin);
        requestDraft.setPledgeCity(pledgeCity);
        requestDraft.setRegisterTypeStr(registerTypeStr);
        requestDraft.setRegisterType(registerType);
        requestDraft.setPledgeTypeStr(pledgeTypeStr);
        requestDraft.setPledgeType(pledgeType);
        requestDraft.setCarCharge(carCharge);
        requestDraft.setServiceCharge(serviceCharge);
        requestDraft.setInsurance(insurance);
        requestDraft.setPurchaseTax(purchaseTax);
        requestDraft.setGpsCharge(gpsCharge);
        requestDraft.setPledgeCharge(pledgeCharge);
        requestDraft.setCreditCharge(creditCharge);
        requestDraft.setOtherCharge(otherCharge);
        requestDraft.setTotalCharge(totalCharge);
        requestDraft.setSupplierName(supplierName);
        requestDraft.setPayName(payName);
        requestDraft.setPayOpenBank(payOpenBank);
        requestDraft.setPayAccount(payAccount);
        requestDraft.setPrognosis(prognosis);
        requestDraft.setRequestPayoutRemark(remark);
        requestDraft.setTimestamp(System.currentTimeMillis());
        realm.copyToRealmOrUpdate(requestDraft);
        realm.commitTransaction();
    }

    /**
     * 对输入的请款单数据进行初步检查，并提交
     */
    private void submitForm() {
        // verify form
        String riskTypeStr = textRiskType.getContentDescription().toString();
        // An empty or unparseable picker id becomes 0, and an unparseable amount becomes null, so
        // bad input is reported by the checks below instead of being thrown.
        int riskType = 0;
        try {
            riskType = !TextUtils.isEmpty(riskTypeStr) ? Integer.parseInt(riskTypeStr) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String vin = editVin.getText().toString();
        String pledgeCity = editPledgeCity.getText().toString();
        String registerTypeStr = textRegisterType.getContentDescription().toString();
        int registerType = 0;
        try {
            registerType = !TextUtils.isEmpty(registerTypeStr) ? Integer.parseInt(registerTypeStr) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pledgeTypeStr = textPledgeType.getContentDescription().toString();
        int pledgeType = 0;
        try {
            pledgeType = !TextUtils.isEmpty(pledgeTypeStr) ? Integer.parseInt(pledgeTypeStr) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String carChargeStr = editCarCharge.getText().toString();
        BigDecimal carCharge = null;
        try {
            carCharge = !TextUtils.isEmpty(carChargeStr) ? new BigDecimal(carChargeStr) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String serviceChargeStr = editServiceCharge.getText().toString();
        BigDecimal serviceCharge = null;
        try {
            serviceCharge = !TextUtils.isEmpty(serviceChargeStr) ? new BigDecimal(serviceChargeStr) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String insuranceChargeStr = editInsurance.getText().toString();
        BigDecimal insuranceCharge = null;
        try {
            insuranceCharge = !TextUtils.isEmpty(insuranceChargeStr) ? new BigDecimal(insuranceChargeStr) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String taxChargeStr = editPurchaseTax.getText().toString();
        BigDecimal taxCharge = null;
        try {
            taxCharge = !TextUtils.isEmpty(taxChargeStr) ? new BigDecimal(taxChargeStr) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String gpsChargeStr = editGpsCharge.getText().toString();
        BigDecimal gpsCharge = null;
        try {
            gpsCharge = !TextUtils.isEmpty(gpsChargeStr) ? new BigDecimal(gpsChargeStr) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pledgeChargeStr = editRegisterPledgeCharge.getText().toString();
        BigDecimal pledgeCharge = null;
        try {
            pledgeCharge = !TextUtils.isEmpty(pledgeChargeStr) ? new BigDecimal(pledgeChargeStr) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String creditChargeStr = editCreditCharge.getText().toString();
        BigDecimal creditCharge = null;
        try {
            creditCharge= !TextUtils.isEmpty(creditChargeStr) ? new BigDecimal(creditChargeStr) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String otherCharge = editOtherCharge.getText().toString();
        String totalChargeStr = editTotalCharge.getText().toString();
        BigDecimal totalCharge = null;
        try {
            totalCharge = !TextUtils.isEmpty(totalChargeStr) ? new BigDecimal(totalChargeStr) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String supplierName = editSupplierName.getText().toString();
        String payName = editPayName.getText().toString();
        String payOpenBank = editPayOpenBank.getText().toString();
        String payAccount = editPayAccount.getText().toString();
        String prognosis = editPrognosis.getText().toString();
        String remark = editRemark.getText().toString();

        // build material ids
        String materialIds = "";
        // Collects, in material-list order and without duplicates, the ids of materials that have
        // at least one attachment of any materialType for this finance id, joined by commas. For
        // example, attachments only under 1000 and 1002 give "1000,1002".
        if (materialInfo.getList() != null && materialInfo.getList().size() > 0) {
            List<String> materialIdArray = new ArrayList<>();
            for (MaterialInfo.MaterialItem materialItem : materialInfo.getList()) {
                RealmResults<Attachment> attachments = realm.where(Attachment.class)
                        .equalTo("financeId", financeId)
                        .equalTo("objectType", materialItem.getId())
                        .findAll();
                String materialId = String.valueOf(materialItem.getId());
                if (!materialIdArray.contains(materialId) && attachments.size() > 0)
                    materialIdArray.add(materialId);
            }

            if (materialIdArray.size() > 0) {
                for (String materialId : materialIdArray) {
                    materialIds += materialId + ",";
                }
                if (materialIds.endsWith(","))
                    materialIds = materialIds.substring(0, materialIds.length() - 1);
            }
        }

        // check validation
        boolean success = true;
        // Two independent checks: requestSet lists what the request part lacks and advanceSet
        // lists what the advance part lacks. Each entry is a display string for the dialog.
        List<String> requestSet = new ArrayList<>();
        List<String> advanceSet = new ArrayList<>();

        if (riskType == 0) {
            success = false;
            requestSet.add(getString(R.string.text_riskType));
        }
        // contains is a substring test on the joined id string, not a match on whole ids.
        if (!materialIds.contains("1000")) {
            success = false;
            requestSet.add(getString(R.string.text_policy));
        }
        if (!materialIds.contains("1001")) {
            success = false;
            requestSet.add(getString(R.string.text_bill));
        }
        if (!materialIds.contains("1002")) {
            success = false;
            requestSet.add(getString(R.string.text_contract));
        }

        boolean advanceSuccess = true;
        // riskType 0 and a missing 1002 appear in both checks, so either one alone fails both
        // parts and always leads to the draft path.
        if (riskType == 0) {
            advanceSuccess = false;
            advanceSet.add(getString(R.string.text_riskType));
        }
        if (TextUtils.isEmpty(vin)) {
            advanceSuccess = false;
            advanceSet.add(getString(R.string.text_vin));
        }
        if (TextUtils.isEmpty(pledgeCity)) {
            advanceSuccess = false;
            advanceSet.add(getString(R.string.text_pledgeCity));
        }
        if (registerType == 0) {
            advanceSuccess = false;
            advanceSet.add(getString(R.string.text_registerType));
        }
        if (pledgeType == 0) {
            advanceSuccess = false;
            advanceSet.add(getString(R.string.text_pledgeType));
        }
        // compareTo == -1 rejects only negative amounts, so zero passes; null means the field was
        // empty or could not be parsed.
        if (carCharge == null || carCharge.compareTo(BigDecimal.ZERO) == -1) {
            advanceSuccess = false;
            advanceSet.add(getString(R.string.text_carCharge));
        }
        if (serviceCharge == null || serviceCharge.compareTo(BigDecimal.ZERO) == -1) {
            advanceSuccess = false;
            advanceSet.add(getString(R.string.text_serviceCharge));
        }
        if (TextUtils.isEmpty(supplierName)) {
            advanceSuccess = false;
            advanceSet.add(getString(R.string.text_supplierName));
        }
        if (totalCharge == null || totalCharge.compareTo(BigDecimal.ZERO) == -1) {
            advanceSuccess = false;
            advanceSet.add(getString(R.string.text_totalCharge));
        }
        if (TextUtils.isEmpty(payName)) {
            advanceSuccess = false;
            advanceSet.add(getString(R.string.text_payName));
        }
        if (TextUtils.isEmpty(payOpenBank)) {
            advanceSuccess = false;
            advanceSet.add(getString(R.string.text_payOpenBank));
        }
        if (TextUtils.isEmpty(payAccount)) {
            advanceSuccess = false;
            advanceSet.add(getString(R.string.text_payAccount));
        }
        if (TextUtils.isEmpty(prognosis)) {
            advanceSuccess = false;
            advanceSet.add(getString(R.string.text_prognosis));
        }
        if (!materialIds.contains("1002")) {
            advanceSuccess = false;
            advanceSet.add(getString(R.string.text_contract));
        }

        // Nothing is sent only when both checks fail: the form is saved as a draft and the dialog
        // shows both lists. If either check passes, the request is submitted with each pass flag
        // sent as 1 or 0.
        if (!advanceSuccess && !success) {
            Toast.makeText(this, getString(R.string.save_add_request), Toast.LENGTH_SHORT).show();
            saveDraft();
            showNeedDataDialog(false, advanceSuccess ? 1 : 0, success ? 1 : 0, advanceSet, requestSet);
            return;
        }

        // 提交请求更新请款单数据
        submitRequest(isCreate, financeId, isThrow, carType, cityId, success ? 1 : 0, advanceSuccess ? 1 : 0, riskType, vin, pledgeCity, registerType, pledgeType, null, null,
                carCharge, serviceCharge, insuranceCharge, taxCharge, gpsCharge, pledgeCharge, creditCharge, null, null, otherCharge, supplierName, totalCharge, payName, payOpenBank, payAccount, prognosis, remark, materialIds, advanceSet, requestSet);
    }

    /**
     * 用来对handler进行响应
     * @param msg
     */
    @Override
    protected void handleMessage3(Message msg) {
        // Runs when the delayed MSG_SUBMIT message arrives; any other message code is ignored.
        switch (msg.what) {
            case MSG_SUBMIT:
                submitForm();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Supplier picker result: a stored card fills the payee fields, with spaces stripped from
        // the card number, while an id with no card shows an error toast. Both cases return early,
        // so only a missing bundle or an id of -1 reaches the superclass.
        if (requestCode == 1234 && resultCode == 1234) {  //  是选择供应商页面
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    int id = bundle.getInt("id", -1); //  返回的供应商账户记录编号
                    if (id != -1) {
                        SupplierCardItem supplierCardItem = (SupplierCardItem) realm.where(SupplierCardItem.class).equalTo("id", id).findFirst();
                        if (supplierCardItem != null) {
                            editPayName.setText(supplierCardItem.getAccountName());
                            editPayOpenBank.setText(supplierCardItem.getOpenBank());
                            String payAccount = supplierCardItem.getBankCard();
                            if (!TextUtils.isEmpty(payAccount)) {
                                payAccount = payAccount.trim().replaceAll(" ", "");
                            }
                            editPayAccount.setText(payAccount);
                        } else {
                            String text = getString(R.string.error_select_supplier_record);
                            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 2234 && resultCode == 2234) {
            // Result 2234 rebuilds the grid from Realm, so newly stored attachments appear, and
            // starts TaskService's upload task.
            adapter.setNewData(buildAdapterItems());
            TaskService.startUploadTask(this);
        } else if (requestCode == 3234 && resultCode == 3234) {
            // Passes the success screen's 3234 result on to this screen's caller and closes.
            setResult(3234);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation. On confirm a new request is saved as a draft while
        // changes to an existing one are dropped, and then the superclass handler closes the
        // screen.
        hideKeyboard();
        CustomDialog.getInstance().show(this, getString(isCreate ? R.string.cancel_add_request : R.string.cancel_edit_request), new CustomDialog.CustomDialogCallback() {
            @Override
            public void onAction(CustomDialog dialog) {
                //  确定后，新建的请款单保存草稿并返回
                if (isCreate) {
                    saveDraft();
                }
                EditRequestNewActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_submit:
                // Submit gate over this finance id's attachments of materialType 2: it goes ahead
                // when there are none, or when none has an id of 1000 or more together with a
                // status other than 200.
                RealmResults<Attachment> apiFiles = realm.where(Attachment.class)
                        .equalTo("financeId", financeId)
                        .equalTo("materialType", 2)
                        .findAll();
                if (apiFiles.size() > 0) {
                    RealmResults<Attachment> successFiles = apiFiles.where()
                            .greaterThanOrEqualTo("id", 1000)
                            .notEqualTo("status", 200)
                            .findAll();
                    // After the confirm dialog the submit is posted with a 500 ms delay, and
                    // handleMessage3 then runs submitForm.
                    if (successFiles.size() == 0) {
                        hideKeyboard();
                        CustomDialog.getInstance().show(this, getString(R.string.confirm_commit_finance), new CustomDialog.CustomDialogCallback() {
                            @Override
                            public void onAction(CustomDialog dialog) {
                                Message message = handler.obtainMessage(MSG_SUBMIT, null);
                                handler.sendMessageDelayed(message, 500L);
                            }
                        });
                    } else {
                        // Among the blocking files, any status other than 404 shows
                        // has_uploading_file; if all are 404 it shows has_failure_file. Nothing is
                        // submitted in either case.
                        boolean uploadingExist = successFiles.where().notEqualTo("status", 404).findAll().size() > 0;
                        if (uploadingExist) {
                            String text = getString(R.string.has_uploading_file);
                            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                        } else {
                            String text = getString(R.string.has_failure_file);
                            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // With no attachments at all, the same confirm-then-post path runs.
                    hideKeyboard();
                    CustomDialog.getInstance().show(this, getString(R.string.confirm_commit_finance), new CustomDialog.CustomDialogCallback() {
                        @Override
                        public void onAction(CustomDialog dialog) {
                            Message message = handler.obtainMessage(MSG_SUBMIT, null);
                            handler.sendMessageDelayed(message, 500L);
                        }
                    });

                }
                break;
            case R.id.toolbar_cancel:
                // Leaves select mode without deleting anything.
                updateToolbarState(false);
                break;
            case R.id.toolbar_delete:
                // Deletes the selected attachments through TaskService, rebuilds the item list so
                // the removed tiles go, and leaves select mode.
                TaskService.deleteFinanceAttachments(this, 2, adapter.getSelectedIds());
                adapter.setNewData(buildAdapterItems());
                updateToolbarState(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed submit so submitForm cannot run after destruction; handler is
        // null when onCreate finished early.
        if (handler != null) {
            handler.removeMessages(MSG_SUBMIT);
            handler = null;
        }
        super.onDestroy();
    }
}
