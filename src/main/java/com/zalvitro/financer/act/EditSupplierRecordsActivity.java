/*
 * Lets the user edit a supplier's attachment materials and bank accounts, then submit them to the
 * server. onCreate loads the supplier and its cached cards from Realm. In create mode it first
 * fetches the attachment list and material names, caching them in Realm and AppPreferences before
 * setupRecycler builds the list; otherwise it builds the list at once. buildRows turns the cached
 * material JSON plus the supplier's Attachment records into adapter rows, and runs again after
 * uploads and deletions. The confirm button checks upload state, then commitRecords validates
 * materials and cards, sends the cards, and rewrites the supplier's cached cards with the ids the
 * server returns.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.AttachmentAdapter;
import com.zalvitro.financer.adapter.AttachmentItem;
import com.zalvitro.financer.adapter.SupplierRecordsAdapter;
import com.zalvitro.financer.adapter.TypedItem;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.AttachmentInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.api.model.SupplierDetailsInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.realm.model.SupplierCardItem;
import com.zalvitro.financer.realm.model.SupplierItem;
import com.zalvitro.financer.service.TaskService;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：供应商资料编辑界面
 */

public class EditSupplierRecordsActivity extends BaseActivity
        implements View.OnClickListener, AttachmentAdapter.SelectionListener, RealmChangeListener {

    @BindView(R.id.loan_manager_loading_view)
    protected RelativeLayout loadingView;

    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;

    /**
     * The Realm-managed supplier found in onCreate; its id keys every Attachment and
     * SupplierCardItem query here, and the activity finishes at once when it is not found.
     */
    private SupplierItem supplier;                      // 供应商模型

    private SupplierRecordsAdapter recordsAdapter;      // 供应商资料列表适配器

    private AttachmentAdapter materialsAdapter;         // 材料列表的适配器

    /**
     * Held so onDestroy can cancel the create-mode attachment request; stays null outside create
     * mode.
     */
    private Call attachmentCall;                        // 附件的请求对象,用于页面退出前停止请求

    private TextView confirmText, cancelText, deleteText;

    private ImageView backIcon;

    /**
     * Role id from AppUtils.getCurrentRoleId, passed only to AttachmentAdapter.
     */
    private int userType;

    /**
     * Starts as a copy of the cached cards, or one blank card; commitRecords validates every entry
     * and saves this list, so a blank card must be filled in before submitting.
     */
    private List<SupplierDetailsInfo.CardItem> cardItems = new ArrayList<>();           // 银行卡列表

    /**
     * Passed to SupplierRecordsAdapter and to saveSupplierCards; this class itself never adds to
     * it.
     */
    private List<SupplierDetailsInfo.CardItem> pendingCards = new ArrayList<>();

    /**
     * Read from the "isCreate" extra; it selects the fetch-first path in onCreate and makes both
     * leaving and a successful commit set result 4234.
     */
    private boolean isCreate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_supplier_records);

        unbinder = ButterKnife.bind(this);

        realm = Realm.getDefaultInstance();

        initToolbar(this);
        // The custom toolbar layout is inflated without a parent and handed to initToolbar(View),
        // which wires its buttons and installs it as the action bar view.
        initToolbar(getLayoutInflater().inflate(R.layout.toolbar_supplier_records_edit, null));

        // 首先尝试从Intent获取当前供应商的ID
        int supplierId = 0;
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Without extras the id stays 0, and the Realm lookup below then decides whether
                // the activity stays open.
                supplierId = bundle.getInt("supplierId");
                isCreate = bundle.getBoolean("isCreate", false);
            }
        }

        // 从Realm中获取对应供应商的模型
        supplier = realm.where(SupplierItem.class).equalTo("id", Integer.valueOf(supplierId)).findFirst();
        // 如果供应商的数据为空,则直接结束当前页面
        if (supplier == null) {
            finish();
            return;
        }

        // 根据供应商的ID,从Realm中查找所有银行账户信息
        RealmResults<SupplierCardItem> savedCards = realm.where(SupplierCardItem.class)
                .equalTo("supplierId", Integer.valueOf(supplierId)).findAll();
        // 然后判断查找结果的数量是否大于0,
        if (savedCards.size() > 0) {
            // 将结果数据进行填充到接口用的银行卡列表中
            for (SupplierCardItem card : savedCards) {
                // Cached Realm cards are copied into plain CardItem objects, so the form and the
                // save request work on unmanaged data.
                SupplierDetailsInfo.CardItem cardItem = new SupplierDetailsInfo.CardItem();
                cardItem.setId(card.getId());
                cardItem.setSupplierId(card.getSupplierId());
                cardItem.setAccountName(card.getAccountName());
                cardItem.setOpenBank(card.getOpenBank());
                cardItem.setBankCard(card.getBankCard());
                cardItems.add(cardItem);
            }
        }

        // 查找结果为0时,默认显示一个空白的item
        if (cardItems.size() == 0) cardItems.add(new SupplierDetailsInfo.CardItem());

        userType = AppUtils.getCurrentRoleId();

        // From here on each committed Realm change refreshes the materials list through onChange;
        // onDestroy removes the listener.
        realm.addChangeListener(this);

        if (isCreate) {
            // 如果是从创建供应商界面过来,则获取供应商附件列表等数据并缓存
            attachmentCall = FinanceApi.getAttachmentTypes(this, supplierId, new Callback<AttachmentInfo>() {
                @Override
                public void onResponse(Call<AttachmentInfo> call, Response<AttachmentInfo> response) {
                    AttachmentInfo info = response.body();
                    if (info != null) {
                        LogUtil.logKeyValue("getSupplierAttachmentList onResponse", info.toString());
                        // Only when handleApiError accepts the response is anything cached or the
                        // list built; otherwise the loading view stays visible.
                        if (AppUtils.handleApiError(EditSupplierRecordsActivity.this, "getSupplierAttachmentList",
                                info.getErrorCode(), info.getErrorMsg(), info.getRequestId())) {
                            // 获取列表后先将数据记录进缓存
                            saveAttachments(supplier.getId(), info.getList());
                            // 将服务器返回的Material进行填充到本地对象
                            MaterialInfo materialInfo = new MaterialInfo();
                            for (AttachmentInfo.MaterialItem item : info.getMaterialList()) {
                                MaterialInfo.MaterialItem material = new MaterialInfo.MaterialItem();
                                material.setId(item.getId());
                                material.setName(item.getName());
                                materialInfo.getList().add(material);
                            }
                            // 然后将Material对象记录进缓存
                            AppPreferences.getInstance().setSupplierRecordsMaterial(materialInfo.toString());

                            // 缓存完毕后，即可设置列表的适配器
                            setupRecycler();
                            // 最后显示列表，并隐藏加载提示
                            loadingView.setVisibility(View.GONE);
                        }
                    } else Toast.makeText(EditSupplierRecordsActivity.this, getString(R.string.request_error),
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<AttachmentInfo> call, Throwable t) {
                    // onDestroy cancels attachmentCall, which then ends here with isCanceled true,
                    // so no network toast appears after leaving.
                    if (!call.isCanceled()) Toast.makeText(EditSupplierRecordsActivity.this, getString(R.string.network_error),
                            Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // 否则直接显示列表
            setupRecycler();
            // Outside create mode the list is built from whatever materials and attachments are
            // already cached.
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 保存完整的供应商附件列表至缓存.
     *
     * @param supplierId 供应商id
     * @param list       附件列表
     */
    private void saveAttachments(int supplierId, List<AttachmentInfo.AttachmentItem> list) {

        // Uses its own Realm instance and a single transaction, so the purge, inserts and
        // duplicate removals are committed together.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        // 删除数据库中Id小于1000的附件对象
        realm.where(Attachment.class).lessThan("id", 1000)
                .findAll().deleteAllFromRealm();

        // Server attachments get ids counting up from 1 in list order, e.g. three items become ids
        // 1, 2 and 3; the purge above first removed every record with an id below 1000.
        long id = 1L;

        for (AttachmentInfo.AttachmentItem item : list) {

            Attachment attachment = new Attachment();
            attachment.setId(id);
            attachment.setThumbnail(item.getThumbnail());
            attachment.setUrl(item.getUrl());
            attachment.setTitle(item.getFileName());
            attachment.setObjectType(item.getFileType());
            attachment.setObjectId(item.getFileId());
            attachment.setSupplierId(supplierId);
            attachment.setLocal(false);
            attachment.setStatus(200);
            realm.copyToRealmOrUpdate(attachment);

            id++;

            // 过滤掉ObjectId相同的附件,避免重复内容
            realm.where(Attachment.class).greaterThanOrEqualTo("id", 1000)
                    .equalTo("objectId", item.getFileId()).findAll().deleteAllFromRealm();
        }

        realm.commitTransaction();
        realm.close();
    }

    /**
     * 将材料列表进行填充到资料列表的适配器列表中
     */
    private List<AttachmentItem> buildRows() {

        // Reads the material JSON cached in onCreate's create-mode path; an empty string or a
        // parse failure leaves materialList empty, so the method returns no rows.
        String json = AppPreferences.getInstance().getSupplierRecordsMaterial();
        List<MaterialInfo.MaterialItem> materialList = null;

        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                MaterialInfo info = gson.fromJson(json, MaterialInfo.class);

                if (info != null) materialList = info.getList();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        if (materialList == null) materialList = new ArrayList<>();

        // Fetched once for the supplier, then narrowed per material by objectType, which is
        // compared with the material id.
        RealmResults<Attachment> attachments = realm.where(Attachment.class)
                .equalTo("supplierId", Integer.valueOf(supplier.getId())).findAll();

        List<AttachmentItem> items = new ArrayList<>();

        for (int i = 0; i < materialList.size(); i++) {
            String title = materialList.get(i).getName();
            int materialId = materialList.get(i).getId();
            int supplierId = supplier.getId();
            RealmResults<Attachment> list = attachments.where().equalTo("objectType", Integer.valueOf(materialId)).findAll();
            // 只有一个材料时的标头
            if (i == 0 && materialList.size() == 1) {
                items.add(new AttachmentItem(1, supplierId, title, 3));
                // 添加材料列表的填充行
                items.add(new AttachmentItem(2));
            }
            // 第一个材料的标头
            else if (i == 0) {
                items.add(new AttachmentItem(1, supplierId, title, 1));
                // 添加材料列表的填充行
                items.add(new AttachmentItem(2));
            }
            // 最后一个材料的标头
            else if (i == materialList.size() - 1) {
                items.add(new AttachmentItem(1, supplierId, title, 2));
                // 添加材料列表的填充行
                items.add(new AttachmentItem(2));
            }
            // 中间材料的标头
            else {
                items.add(new AttachmentItem(1, supplierId, title));
                // 添加材料列表的填充行
                items.add(new AttachmentItem(2));
            }
            // 当前材料下的附件计数,用于左右交替排列
            int count = 0;
            // Attachments alternate between types 3 and 4 by count, e.g. three attachments give 3,
            // 4, 3; rows under the last material pass an extra false.
            for (Attachment attachment : list) {
                // 判断是否为最后一个材料
                if (i == materialList.size() - 1) {
                    if (count % 2 == 0) items.add(new AttachmentItem(3, supplierId, attachment, false));
                    else items.add(new AttachmentItem(4, supplierId, attachment, false));
                }
                else {
                    if (count % 2 == 0) items.add(new AttachmentItem(3, supplierId, attachment));
                    else items.add(new AttachmentItem(4, supplierId, attachment));
                }
                count++;
            }
            // 添加按钮,同样按左右交替排列
            if (i == materialList.size() - 1) {
                if (count % 2 == 0) items.add(new AttachmentItem(3, supplierId, null, false, AttachmentItem.AddState.IS_ADD, materialId, title));
                else items.add(new AttachmentItem(4, supplierId, null, false, AttachmentItem.AddState.IS_ADD, materialId, title));
            }
            else {
                if (count % 2 == 0) items.add(new AttachmentItem(3, supplierId, null, AttachmentItem.AddState.IS_ADD, materialId, title));
                else items.add(new AttachmentItem(4, supplierId, null, AttachmentItem.AddState.IS_ADD, materialId, title));
            }
            // 添加按钮位于左侧时,补一个占位项
            if ((count + 1) % 2 == 1) items.add(new AttachmentItem(5));
        }

        return items;
    }

    /**
     * Each toolbar id below must exist in the given view, since every lookup result is used
     * without a null check; titleView is set here for the base class.
     */
    private void initToolbar(View view) {
        // 初始化标头
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        backIcon = (ImageView) view.findViewById(R.id.toolbar_back);
        // 初始化标头的确认文本
        confirmText = (TextView) view.findViewById(R.id.toolbar_confirm);
        // 初始化标头的取消文本
        cancelText = (TextView) view.findViewById(R.id.toolbar_cancel);
        // 初始化标头的删除文本
        deleteText = (TextView) view.findViewById(R.id.toolbar_delete);
        // 设置按钮监听器
        backIcon.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        // 设置标题文本
        titleView.setText(R.string.title_supplier_records);
        setCustomActionBarView(view);
    }

    /**
     * Called from the adapter callback, the cancel and delete buttons and a back press during
     * selection; INVISIBLE keeps each hidden button's space, so switching sets does not shift the
     * toolbar.
     */
    private void setEditMode(boolean isEdit) {
        // 首先给适配器设置编辑模式
        materialsAdapter.setSelectionMode(isEdit);
        // 编辑模式和非编辑模式按钮集切换
        if (isEdit) {
            backIcon.setVisibility(View.INVISIBLE);
            confirmText.setVisibility(View.INVISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);
        } else {
            backIcon.setVisibility(View.VISIBLE);
            confirmText.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.INVISIBLE);
            deleteText.setVisibility(View.INVISIBLE);
        }
    }

    private void setupRecycler() {
        // buildRows needs supplier and, in create mode, the freshly cached materials, so this runs
        // only after both are ready.
        materialsAdapter = new AttachmentAdapter(this, supplier, userType, buildRows(), this);
        // 填充主类型集合
        List<TypedItem> typeList = new ArrayList<>();
        // The outer list holds two typed sections, 1 and 2, and the same SupplierRecordsAdapter
        // also receives the materials adapter and both card lists.
        typeList.add(new TypedItem(1));
        typeList.add(new TypedItem(2));
        // 初始化列表适配器
        recordsAdapter = new SupplierRecordsAdapter(this, supplier, typeList, materialsAdapter, cardItems, pendingCards);
        // 将其装配到资料列表中
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(recordsAdapter);
    }

    /**
     * Realm数据变化回调,借此刷新材料列表.
     */
    @Override
    public void onChange(Object object) {
        // materialsAdapter is null until setupRecycler runs, so changes during the create-mode
        // fetch only update Realm.
        if (materialsAdapter != null) materialsAdapter.notifyDataSetChanged();
    }

    /**
     * 适配器监听器回调自定义方法. 列表进入/退出编辑模式监听.
     */
    @Override
    public void onSelectionModeChanged(boolean isEdit) {
        setEditMode(isEdit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 判断请求码与结果码
        if (requestCode == 2234 && resultCode == 2234) {
            // Runs only when both codes are 2234; any exception, such as a null adapter before
            // setup, is printed and swallowed, so the upload task is then skipped.
            try {
                // 赋值数据给适配器后就刷新列表
                materialsAdapter.setNewData(buildRows());
                // 然后开启上传服务
                TaskService.startUploadTask(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // 如果当前列表是处于编辑状态,直接退出编辑状态,否则弹出取消编辑的确认框
        if (materialsAdapter == null || !materialsAdapter.isSelectionMode()) {
            CustomDialog.getInstance().show(this, getString(R.string.cancel_edit_supplier_records), new CustomDialog.CustomDialogCallback() {
                @Override
                public void onAction(CustomDialog dialog) {
                    // The same code 4234 is set after a successful commit, so a create-mode caller
                    // receives it whether the user cancels or submits.
                    if (isCreate) setResult(4234);
                    finish();
                }
            });
        } else setEditMode(false);
    }

    /**
     * 按钮点击监听
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 编辑标头的返回按钮
            case R.id.toolbar_back:
                onBackPressed();
                break;
            // 取消按钮,退出编辑模式
            case R.id.toolbar_cancel:
                setEditMode(false);
                break;
            // 删除按钮,执行列表的删除操作,并退出编辑模式
            case R.id.toolbar_delete:
                // Hands the adapter's selected ids to TaskService, then rebuilds the rows from
                // Realm straight away.
                TaskService.deleteSupplierAttachments(this, materialsAdapter.getSelectedIds());
                // 然后生成数据赋值给适配器后刷新列表
                materialsAdapter.setNewData(buildRows());
                setEditMode(false);
                break;
            // 确定按钮,检查附件后提交供应商资料
            case R.id.toolbar_confirm:
                // 首先确认当前列表中是否有附件,强制用户传图
                RealmResults<Attachment> attachmentList = realm.where(Attachment.class)
                        .equalTo("supplierId", Integer.valueOf(supplier.getId())).findAll();
                if (attachmentList.size() > 0) {
                    // 附件列表不为空的情况下，检查附件的上传状态
                    RealmResults<Attachment> waitingList = attachmentList.where().greaterThanOrEqualTo("id", 1000)
                            .notEqualTo("status", Integer.valueOf(200)).findAll();
                    if (waitingList.size() == 0) {
                        hideKeyboard();
                        CustomDialog.getInstance().show(this, getString(R.string.confirm_commit_finance), new CustomDialog.CustomDialogCallback() {
                            @Override
                            public void onAction(CustomDialog dialog) {
                                // commitRecords runs only after the user accepts this dialog.
                                commitRecords();
                            }
                        });
                    } else {
                        if (waitingList.where().notEqualTo("status", Integer.valueOf(404)).findAll().size() > 0) {
                            Toast.makeText(this, getString(R.string.has_uploading_file), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, getString(R.string.has_failure_file), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else Toast.makeText(this, getString(R.string.must_upload_file), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 填充Realm模型
     */
    private SupplierCardItem fillCardItem(SupplierCardItem card, SupplierDetailsInfo.CardItem item, int supplierId) {
        // supplierId comes from the parameter rather than from item, so each saved card is tied to
        // the current supplier.
        card.setId(item.getId());
        card.setSupplierId(supplierId);
        card.setAccountName(item.getAccountName());
        card.setOpenBank(item.getOpenBank());
        card.setBankCard(item.getBankCard());
        return card;
    }

    /**
     * 提交供应商资料至服务器
     */
    private void commitRecords() {

        // 首先进行校验,分开校验资料列表与银行卡
        String json = AppPreferences.getInstance().getSupplierRecordsMaterial();
        // 首先检查材料JSON是否存在,检查JSON是否有数据
        if (!TextUtils.isEmpty(json)) {
            // For each cached material the supplier needs an attachment whose objectType equals
            // the material id; when showFormError returns false the method stops at that material
            // without sending anything.
            MaterialInfo material = new Gson().fromJson(json, MaterialInfo.class);
            if (material.getList().size() > 0) {
                for (MaterialInfo.MaterialItem item : material.getList()) {
                    // 依次检查材料对象是否存在附件,若不存在则显示提示文本
                    RealmResults<Attachment> list = realm.where(Attachment.class)
                            .equalTo("supplierId", Integer.valueOf(supplier.getId())).equalTo("objectType", Integer.valueOf(item.getId())).findAll();
                    if (!AppUtils.showFormError(this, list.size() > 0, AppUtils.FormError.EMPTY_SUPPLIER_RECORDS_MATERIAL)) {
                        // 当前材料下没有附件,不再继续检查与提交
                        return;
                    }
                }
            }
        }


        // Cards are checked in order and the method returns at the first failed check, so one
        // error shows at a time and nothing is sent.
        for (SupplierDetailsInfo.CardItem item : cardItems) {
            // 检查账户名是否填写
            if (!AppUtils.showFormError(this, !TextUtils.isEmpty(item.getAccountName()), AppUtils.FormError.EMPTY_ACCOUNT_NAME)) { return; }
            // 检查开户行名称是否填写
            if (!AppUtils.showFormError(this, !TextUtils.isEmpty(item.getOpenBank()), AppUtils.FormError.EMPTY_OPEN_BANK)) { return; }
            // 检查银行账户是否填写
            if (!AppUtils.showFormError(this, !TextUtils.isEmpty(item.getBankCard()), AppUtils.FormError.EMPTY_BANK_CARD)) { return; }
            // 检查银行账户是否正确
            String reg = "^(\\d{16,21})$";
            // Spaces are removed before matching, e.g. "6222 0000 0000 0000" becomes 16 digits and
            // passes, while 15 or 22 digits fail.
            if (!AppUtils.showFormError(this, item.getBankCard().trim().replaceAll(" ", "").matches(reg), AppUtils.FormError.ERROR_BANK_CARD)) { return; }
            LogUtil.logMessage("this card is OK!");
        }

        hideKeyboard();

        // The loading dialog stays up until an error branch dismisses it; the success branch
        // finishes the activity instead.
        ToastDialog.getInstance().show(this, getString(R.string.loading), true);

        // Sends cardItems together with pendingCards; the response's recordsIds supply ids for the
        // cards that still have id 0.
        FinanceApi.saveSupplierCards(this, supplier.getId(), cardItems, pendingCards, new Callback<ResponseInfo>() {
            @Override
            public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                ResponseInfo responseInfo = response.body();

                if (responseInfo != null) {

                    LogUtil.logKeyValue("setSupplierRecords onResponse", responseInfo.toString());

                    if (AppUtils.handleApiError(EditSupplierRecordsActivity.this, "setSupplierRecords",
                            responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())) {

                        // 先将返回的字符串转成String数组,用于给新增的银行卡填充ID
                        String idsStr = responseInfo.getRecordsIds();
                        String[] idsArray = null;
                        if (!TextUtils.isEmpty(idsStr)) idsArray = idsStr.split(",");

                        // 清空该供应商缓存中的银行卡
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();

                        // Every cached card of this supplier is deleted and rewritten from
                        // cardItems, so cards dropped from the list also disappear from Realm.
                        realm.where(SupplierCardItem.class).equalTo("supplierId", Integer.valueOf(supplier.getId())).findAll().deleteAllFromRealm();

                        int count = 0;

                        for (SupplierDetailsInfo.CardItem card : cardItems) {
                            // Ids are handed out in order to cards whose id is 0, e.g. ids 5, 0, 0
                            // with recordsIds "11,12" become 5, 11, 12; extra new cards keep 0,
                            // and an unparsable id still uses up its slot.
                            if (card.getId() == 0 && idsArray != null && count < idsArray.length) {
                                String idStr = idsArray[count];
                                count++;
                                try {
                                    card.setId(Integer.parseInt(idStr));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            realm.copyToRealmOrUpdate(fillCardItem(new SupplierCardItem(), card, supplier.getId()));
                        }

                        realm.commitTransaction();
                        realm.close();

                        if (isCreate) setResult(4234);
                        finish();
                        // Returning here skips the dismiss below, which therefore runs only for
                        // rejected or empty responses.
                        return;
                    }
                } else Toast.makeText(EditSupplierRecordsActivity.this, getString(R.string.request_error),
                        Toast.LENGTH_SHORT).show();

                ToastDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(Call<ResponseInfo> call, Throwable t) {
                Toast.makeText(EditSupplierRecordsActivity.this, getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();

                ToastDialog.getInstance().dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {

        // Removes the listener that onCreate added, so later Realm changes no longer call
        // onChange.
        if (realm != null) realm.removeChangeListener(this);

        // 退出前,如果请求仍未结束,取消请求
        if (attachmentCall != null) attachmentCall.cancel();

        super.onDestroy();
    }
}
