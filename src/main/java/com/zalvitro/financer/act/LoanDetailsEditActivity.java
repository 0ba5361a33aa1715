/*
 * Edits an existing loan application: onCreate reads the loan and its material types as JSON
 * extras, fills a form that lives in a list header, and builds a two-column attachment grid from
 * Realm records. Picker screens and bottom dialogs write their choices straight into the shared
 * financeItem, and onActivityResult sorts each returning screen by its request code. The toolbar
 * confirm button checks the stored attachments for unfinished uploads, then a confirmation dialog
 * posts a delayed message whose handler runs validateAndUpdate. That method copies the form into
 * financeItem, checks it against the chosen product, and calls updateFinance, whose success chains
 * into commitFinance and then a success screen.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.BundleNameAdapter;
import com.zalvitro.financer.adapter.LoanListAdapter;
import com.zalvitro.financer.adapter.LoanListItem;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.FinanceInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseLoanActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.dialog.ThrowOrderDialog;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;
import com.zalvitro.financer.util.ThreeDecimalInputFilter;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.realm.model.CarBrandItem;
import com.zalvitro.financer.realm.model.CarSeriesItem;
import com.zalvitro.financer.realm.model.CarTypeItem;
import com.zalvitro.financer.realm.model.CustomProductItem;
import com.zalvitro.financer.service.TaskService;

import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款详情-编辑界面
 */
public class LoanDetailsEditActivity extends BaseLoanActivity implements
        View.OnClickListener, LoanListAdapter.SelectModeListener, RealmChangeListener {
    private final int initialMode = 1;
    /**
     * Edit-mode toolbar buttons looked up in initToolbar; setEditMode shows either back/confirm or
     * cancel/delete, never both pairs.
     */
    private ImageView toolbarBack;
    private TextView toolbarConfirm;
    private TextView toolbarCancel;
    private TextView toolbarDelete;
    // 消息Handler
    private ActivityHandler<LoanDetailsEditActivity> handler;
    // 列表适配器
    private LoanListAdapter adapter;
    // 贷款信息
    private FinanceInfo.FinanceItem financeItem;
    // 贷款产品信息
    private CustomProductItem customProduct;
    // 材料类型和附件信息
    private MaterialInfo materialInfo;
    // 当前城市ID
    private int cityId;

    /**
     * These fields are bound by ButterKnife in createHeaderView against the list header view, not
     * the activity layout, so they stay null until that call runs in onCreate.
     */
    @BindView(R.id.edit_name)
    protected EditText editName;
    @BindView(R.id.edit_phone)
    protected EditText editPhone;
    @BindView(R.id.text_brand)
    protected TextView textBrand;
    @BindView(R.id.edit_price)
    protected EditText editPrice;
    @BindView(R.id.text_product)
    protected TextView textProduct;
    @BindView(R.id.edit_loan)
    protected EditText editLoan;
    @BindView(R.id.text_periods)
    protected TextView textPeriods;
    @BindView(R.id.text_supplier)
    protected TextView textSupplier;
    @BindView(R.id.edit_remark)
    protected EditText editRemark;
    @BindView(R.id.btn_brand)
    protected View btnBrand;
    @BindView(R.id.text_car_type)
    protected TextView textCarType;
    @BindView(R.id.btn_car_type)
    protected View btnCarType;

    /**
     * 更新贷款
     * @param loadingFlag       加载框标识,1.为显示，0或其他为隐藏
     * @param isThrow           非风控抛单
     * @param financeId         贷款ID
     * @param userName          用户名
     * @param phone             手机号
     * @param carType           车类型
     * @param brandId           车品牌
     * @param brandName         车品牌名称
     * @param seriesId          车系列
     * @param seriesName        车系列名称
     * @param typeId            车型别
     * @param typeName          车型别名称
     * @param productId         产品ID
     * @param productName       产品名称
     * @param carPrice          车价格
     * @param loanAmount        贷款额度
     * @param payPeriods        期限
     * @param supplierId        供应商ID
     * @param supplierName      供应商名称
     * @param remark            备注信息
     */
    private void updateFinance(final int loadingFlag, int isThrow,
            long financeId, String userName, String phone, int carType, int brandId,
            String brandName, int seriesId, String seriesName, int typeId, String typeName,int productId,
            String productName, double carPrice, double loanAmount, int payPeriods,
            int supplierId, String supplierName, String remark) {
        // 显示加载框
        if(loadingFlag == 1)
            ToastDialog.getInstance().show(LoanDetailsEditActivity.this, getString(R.string.loading), true);
        // 更新贷款
        FinanceApi.editFinance(LoanDetailsEditActivity.this, isThrow,
                financeId, userName, phone, carType, brandId, brandName, seriesId,
                seriesName, typeId, typeName, productId, productName, carPrice,
                loanAmount, payPeriods, supplierId, supplierName, remark,
                new retrofit2.Callback<ResponseInfo>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseInfo> call, Response<ResponseInfo> response) {
                        // Retrofit gives a null body for a non-successful HTTP reply, so that case
                        // falls to the request_error toast below.
                        ResponseInfo responseInfo = response.body();
                        if (responseInfo != null) {
                            LogUtil.logKeyValue("updateFinance onResponse", responseInfo.toString());
                            // Only when AppUtils.handleApiError returns true does the edit chain
                            // into commitFinance; commitFinance reads the id from financeItem,
                            // which matches the financeId argument for every caller in this class.
                            if(AppUtils.handleApiError(LoanDetailsEditActivity.this, "updateFinance",
                                    responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())) {
                                // 提交贷款
                                commitFinance(financeItem.getFinanceId());
                                // Returning here skips the dismissal below, so a loading box shown
                                // above stays up through the submit request and is closed by
                                // commitFinance's callbacks.
                                return;
                            }
                        } else {
                            Toast.makeText(LoanDetailsEditActivity.this,
                                    getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }
                        // 隐藏加载框
                        if(loadingFlag == 1)
                            ToastDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseInfo> call, Throwable t) {
                        // On network failure nothing is submitted and the form keeps its values,
                        // so the user can confirm again.
                        Toast.makeText(LoanDetailsEditActivity.this,
                                getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        // 隐藏加载框
                        if(loadingFlag == 1)
                            ToastDialog.getInstance().dismiss();
                    }
                });
    }

    /**
     * 提交贷款最终实现方法
     * @param financeId     贷款ID
     */
    private void commitFinance(long financeId) {
        // Second step of saving: runs only after editFinance succeeded, and shows no loading box
        // of its own.
        FinanceApi.submitFinance(LoanDetailsEditActivity.this, financeId,
                new retrofit2.Callback<ResponseInfo>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseInfo> call, Response<ResponseInfo> response) {
                        ResponseInfo resultInfo = response.body();
                        if(resultInfo != null) {
                            LogUtil.logKeyValue("commitFinance onResponse", resultInfo.toString());
                            if(AppUtils.handleApiError(LoanDetailsEditActivity.this, "commitFinance",
                                    resultInfo.getErrorCode(), resultInfo.getErrorMsg(), resultInfo.getRequestId())) {
                                // 跳转至成功提示页面
                                Intent intent = new Intent(LoanDetailsEditActivity.this, SuccessActivity.class);
                                // The success screen type depends on the loan status read from
                                // financeItem: status 6 or 7 gives type 2, any other status (e.g.
                                // 3) gives type 0.
                                Bundle bundle = new Bundle();
                                // 状态为6或7时类型为2，否则为0
                                if(financeItem.getStatus() == 7 || financeItem.getStatus() == 6)
                                    bundle.putInt("type", 2);
                                else
                                    bundle.putInt("type", 0);
                                intent.putExtras(bundle);
                                // Request code 3234 pairs with onActivityResult, which passes
                                // result 3234 back to this screen's caller and finishes when
                                // SuccessActivity returns that code.
                                startActivityForResult(intent, 3234);
                            }
                        } else {
                            // The shared ToastDialog is dismissed after this branch on every
                            // response path, even when updateFinance ran with a loadingFlag other
                            // than 1 and showed nothing.
                            Toast.makeText(LoanDetailsEditActivity.this,
                                    getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }
                        // 隐藏加载框
                        ToastDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseInfo> call, Throwable t) {

                        // Failure path also closes the shared loading box; the success screen is
                        // never opened.
                        Toast.makeText(LoanDetailsEditActivity.this,
                                getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        // 隐藏加载框
                        ToastDialog.getInstance().dismiss();
                    }
                });
    }

    /**
     * 创建头部View
     * @return              头部View
     */
    private View createHeaderView() {
        // Inflated without a parent because the adapter attaches it as the list header; binding
        // ButterKnife to it fills every @BindView field and keeps the binding in the inherited
        // unbinder.
        View headerView = getLayoutInflater().inflate(R.layout.details_loan_list_edit_header, null);
        // 视图绑定
        unbinder = ButterKnife.bind(this, headerView);
        return headerView;
    }

    /**
     * 初始化工具栏
     * @param view      工具栏布局View
     */
    private void initToolbar(View view) {
        // Wires all four toolbar buttons to this activity's onClick and installs the inflated view
        // as the custom action bar.
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarBack = (ImageView) view.findViewById(R.id.toolbar_back);
        toolbarConfirm = (TextView) view.findViewById(R.id.toolbar_confirm);
        toolbarCancel = (TextView) view.findViewById(R.id.toolbar_cancel);
        toolbarDelete = (TextView) view.findViewById(R.id.toolbar_delete);
        toolbarBack.setOnClickListener(this);
        toolbarConfirm.setOnClickListener(this);
        toolbarCancel.setOnClickListener(this);
        toolbarDelete.setOnClickListener(this);

        titleView.setText(R.string.title_loan_details_edit);

        setCustomActionBarView(view);
    }

    /**
     * 设置编辑模式
     * @param flag      是否可编辑标识
     */
    private void setEditMode(boolean flag) {
        // 设置编辑模式
        adapter.setSelectMode(flag);
        // Select mode (true) hides back and confirm and shows cancel and delete; INVISIBLE keeps
        // each button's space so the toolbar layout does not shift.
        if(flag) {
            toolbarBack.setVisibility(View.INVISIBLE);
            toolbarConfirm.setVisibility(View.INVISIBLE);
            toolbarCancel.setVisibility(View.VISIBLE);
            toolbarDelete.setVisibility(View.VISIBLE);
        } else {
            toolbarBack.setVisibility(View.VISIBLE);
            toolbarConfirm.setVisibility(View.VISIBLE);
            toolbarCancel.setVisibility(View.INVISIBLE);
            toolbarDelete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 组装列表子项信息
     * @return      适配器列表子项列表
     */
    private List<LoanListItem> buildItemList() {
        // An empty or missing material list falls back to AppUtils.getDefaultAttachments, so the
        // grid always has at least those types.
        List<MaterialInfo.MaterialItem> mainList = materialInfo.getList();
        if(mainList == null || mainList.size() == 0)
            mainList = AppUtils.getDefaultAttachments(LoanDetailsEditActivity.this);

        // 获得该贷款的附件信息
        RealmResults<Attachment> tempMainAttachments = realm.where(Attachment.class)
                .equalTo("financeId", Long.valueOf(financeItem.getFinanceId()))
                .findAll();
        // Both queries start as all Realm attachments of this loan; the main set is filtered per
        // type inside the loop, while the sub set is narrowed on every pass.
        RealmResults<Attachment> tempSubAttachments = realm.where(Attachment.class)
                .equalTo("financeId", Long.valueOf(financeItem.getFinanceId()))
                .findAll();
        List<LoanListItem> listItems = new ArrayList<>();
        // 遍历资料类型，插入RecycleView列表中，分左右2列来显示
        for(int i = 0; i < mainList.size(); i++) {
            String title = mainList.get(i).getName();
            int objectType = mainList.get(i).getId();
            long financeId = financeItem.getFinanceId();
            // Attachments whose objectType equals the current material type id.
            RealmResults<Attachment> mainAttachments = tempMainAttachments.where()
                    .equalTo("objectType", Integer.valueOf(objectType))
                    .findAll();
            // Each pass removes the current type, so after the last pass only attachments matching
            // no listed type remain; e.g. types 1 and 2 with attachments of objectType 1, 2 and 9
            // leave {2, 9} after the first pass and {9} after the second.
            tempSubAttachments = tempSubAttachments.where()
                    .notEqualTo("objectType", Integer.valueOf(objectType))
                    .findAll();
            // 当前类型的图片计数
            int subPosition = 0;
            // 材料类型标题项，按所在位置区分样式
            if(i == 0 && mainList.size() == 1) {
                // Each material type emits a title item (view type 1) then an item of type 2; the
                // last argument selects the title style: 3 for a single type, 1 for the first, 2
                // for the last, none for middle ones.
                listItems.add(new LoanListItem(1, financeId, objectType, title, 3));
                listItems.add(new LoanListItem(2));
            } else if(i == 0) {
                // 最上面的Header
                listItems.add(new LoanListItem(1, financeId, objectType, title, 1));
                listItems.add(new LoanListItem(2));
            } else if(i == mainList.size() - 1){
                // 最下面的Header
                listItems.add(new LoanListItem(1, financeId, objectType, title, 2));
                listItems.add(new LoanListItem(2));
            } else {
                // 中间的Header
                listItems.add(new LoanListItem(1, financeId, objectType, title));
                listItems.add(new LoanListItem(2));
            }
            // 最后一个分类时，附上不属于已列出类型的其余附件
            if(i == mainList.size() - 1 && tempSubAttachments.size() > 0) {
                // Leftover attachments are listed under the last type, ahead of its own
                // attachments, so they share its objectType and title and continue the same column
                // counter.
                subPosition = 0;
                for(Attachment subAttachment : tempSubAttachments) {
                    if(i == mainList.size() - 1) {
                        if(subPosition % 2 == 0)
                            listItems.add(new LoanListItem(3, financeId, objectType, title, subAttachment, false));
                        else
                            listItems.add(new LoanListItem(4, financeId, objectType, title, subAttachment, false));
                    } else {
                        if(subPosition % 2 == 0)
                            listItems.add(new LoanListItem(3, financeId, objectType, title, subAttachment));
                        else
                            listItems.add(new LoanListItem(4, financeId, objectType, title, subAttachment));
                    }
                    // 图片Index偏移
                    subPosition++;
                }
            }
            // Items alternate view types 3 and 4 by the parity of subPosition, which places them
            // in the left and right columns of the two-column grid; the last type uses the
            // constructor overload with an extra false argument.
            for(Attachment subAttachment : mainAttachments) {
                if(i == mainList.size() - 1) {
                    if(subPosition % 2 == 0)
                        listItems.add(new LoanListItem(3, financeId, objectType, title, subAttachment, false));
                    else
                        listItems.add(new LoanListItem(4, financeId, objectType, title, subAttachment, false));
                } else {
                    if(subPosition % 2 == 0)
                        listItems.add(new LoanListItem(3, financeId, objectType, title, subAttachment));
                    else
                        listItems.add(new LoanListItem(4, financeId, objectType, title, subAttachment));
                }
                // 图片Index偏移
                subPosition++;
            }
            // The add item takes the next free slot after the attachments: with 2 attachments
            // subPosition is 2, so the add item is type 3 in the left column.
            if(i == mainList.size() - 1) {
                if (subPosition % 2 == 0)
                    listItems.add(new LoanListItem(3, financeId, null, false, LoanListItem.AddState.IS_ADD, objectType, title));
                else
                    listItems.add(new LoanListItem(4, financeId, null, false, LoanListItem.AddState.IS_ADD, objectType, title));
            } else {
                if (subPosition % 2 == 0)
                    listItems.add(new LoanListItem(3, financeId, null, LoanListItem.AddState.IS_ADD, objectType, title));
                else
                    listItems.add(new LoanListItem(4, financeId, null, LoanListItem.AddState.IS_ADD, objectType, title));
            }
            // 如果奇数个则补一个空位
            if((subPosition + 1) % 2 == 1) {
                // subPosition even means attachments plus the add item are odd in number, so a
                // type 5 filler completes the row; e.g. 0 or 2 attachments get a filler, 1 or 3 do
                // not.
                listItems.add(new LoanListItem(5));
            }
        }

        // Rebuilt from Realm on each call, so callers pass the result to adapter.setNewData after
        // attachments are added or deleted.
        return listItems;
    }

    /**
     * 验证并提交表单
     */
    private void validateAndUpdate() {
        // The form is copied into financeItem before validation, so even a rejected form leaves
        // the edited values in financeItem.
        String name = editName.getText().toString();
        financeItem.setUserName(name);

        String phone = editPhone.getText().toString();
        financeItem.setPhone(phone);

        String sPrice = editPrice.getText().toString();
        // A price that does not parse (e.g. empty text) leaves the previous car price in
        // financeItem, and that old value is what the checks below see.
        try {
            double price = Double.parseDouble(sPrice);
            financeItem.setCarPrice(price);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String sLoan = editLoan.getText().toString();
        try {
            double loanAmount = Double.parseDouble(sLoan);
            financeItem.setLoanAmount(loanAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String sPeriods = textPeriods.getText().toString();
        // textPeriods may show a period name chosen in btnPeriods; if that text is not an integer
        // the parse fails and the id already stored by the dialog is kept.
        try {
            int payPeriods = Integer.parseInt(sPeriods);
            financeItem.setPayPeriods(payPeriods);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String remark = editRemark.getText().toString();
        financeItem.setRemark(remark);

        // Each check returns early at the first condition for which AppUtils.showFormError returns
        // false, so only one form error is handled per attempt.
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, !TextUtils.isEmpty(financeItem.getUserName()), AppUtils.FormError.EMPTY_USER_NAME))
            return;
        // The phone must be non-empty and exactly 11 characters long; no digit check is made.
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, !TextUtils.isEmpty(financeItem.getPhone()) && financeItem.getPhone().length() == 11, AppUtils.FormError.EMPTY_PHONE))
            return;
        // Car type -1 counts as unset; btnCarType stores 0 for new and 1 for used cars.
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, financeItem.getCarType() != -1, AppUtils.FormError.EMPTY_CAR_TYPE))
            return;
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, financeItem.getBrandId() != 0, AppUtils.FormError.EMPTY_BRAND_ID))
            return;
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, !TextUtils.isEmpty(financeItem.getBrandName()), AppUtils.FormError.EMPTY_BRAND_NAME))
            return;
        // A missing series from the brand picker stores id 0, which passes this -1 check but fails
        // the empty series name check that follows.
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, financeItem.getSeriesId() != -1, AppUtils.FormError.EMPTY_SERIES_ID))
            return;
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, !TextUtils.isEmpty(financeItem.getSeriesName()), AppUtils.FormError.EMPTY_SERIES_NAME))
            return;
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, financeItem.getProductId() != -1, AppUtils.FormError.EMPTY_PRODUCT_ID))
            return;
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, !TextUtils.isEmpty(financeItem.getProductName()), AppUtils.FormError.EMPTY_PRODUCT_NAME))
            return;
        // Price and loan amount must be strictly positive, so a value of 0 is rejected.
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, financeItem.getCarPrice() > 0, AppUtils.FormError.EMPTY_CAR_PRICE))
            return;
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, financeItem.getLoanAmount() > 0, AppUtils.FormError.EMPTY_LOAN_AMOUNT))
            return;
        // After this periods check, the product rules are skipped whenever customProduct is null;
        // otherwise they require the product's car type, a period that appears as a whole token in
        // the comma-separated term (",12,24,36," contains ",24," but not ",2,"), and a loan amount
        // inside the inclusive financeStart to financeEnd range.
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, financeItem.getPayPeriods() > 0, AppUtils.FormError.ERROR_PAY_PERIODS))
            return;
        // 满足产品条件判断
        // 车类型问题
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, customProduct == null || financeItem.getCarType() == customProduct.getCarType(), AppUtils.FormError.UNMATCH_CAR_TYPE))
            return;
        // 贷款期限
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, customProduct == null || (("," + customProduct.getTerm() + ",").contains("," + financeItem.getPayPeriods() + ",")), AppUtils.FormError.UNMATCH_PAY_PERIODS))
            return;
        // 贷款额度范围
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, customProduct == null || (financeItem.getLoanAmount() >= customProduct.getFinanceStart()
                && financeItem.getLoanAmount() <= customProduct.getFinanceEnd()), AppUtils.FormError.ERROR_LOAN_RANGE))
            return;

        // 判断有系统否走不同提交逻辑
        if(customProduct == null) {
            // Without a local product record, the loan's own isThrow value is sent and the loading
            // box is shown.
            updateFinance(1, financeItem.getIsThrow(), financeItem.getFinanceId(),
                    financeItem.getUserName(), financeItem.getPhone(),
                    financeItem.getCarType(), financeItem.getBrandId(), financeItem.getBrandName(),
                    financeItem.getSeriesId(), financeItem.getSeriesName(), financeItem.getTypeId(),
                    financeItem.getTypeName(), financeItem.getProductId(), financeItem.getProductName(),
                    financeItem.getCarPrice(), financeItem.getLoanAmount(), financeItem.getPayPeriods(),
                    financeItem.getSupplierId(), financeItem.getSupplierName(), financeItem.getRemark());
        } else {
            // hasSystem is also passed as loadingFlag, so the loading box appears only when it
            // equals 1.
            final int hasSystem = customProduct.getHasSystem();
            // 1.有系统，不提醒确认直接提单；否则弹出抛单/非风控抛单提醒
            if(hasSystem == 1) {
                // hasSystem 1 submits at once with isThrow 0 and no throw-order prompt.
                updateFinance(hasSystem, 0, financeItem.getFinanceId(),
                        financeItem.getUserName(), financeItem.getPhone(),
                        financeItem.getCarType(), financeItem.getBrandId(), financeItem.getBrandName(),
                        financeItem.getSeriesId(), financeItem.getSeriesName(), financeItem.getTypeId(),
                        financeItem.getTypeName(), financeItem.getProductId(), financeItem.getProductName(),
                        financeItem.getCarPrice(), financeItem.getLoanAmount(), financeItem.getPayPeriods(),
                        financeItem.getSupplierId(), financeItem.getSupplierName(), financeItem.getRemark());
            } else {
                // The throw-order dialog offers two actions that differ only in isThrow: the first
                // sends 0, the second sends 1.
                ThrowOrderDialog dialog = ThrowOrderDialog.getInstance();
                dialog.show(LoanDetailsEditActivity.this, new ThrowOrderDialog.ThrowOrderCallback() {
                    @Override
                    public void onAction(ThrowOrderDialog dialog) {
                        // loadingFlag here equals hasSystem, which is not 1 in this branch, so no
                        // loading box is shown while the request runs.
                        updateFinance(hasSystem, 0, financeItem.getFinanceId(),
                                financeItem.getUserName(), financeItem.getPhone(),
                                financeItem.getCarType(), financeItem.getBrandId(), financeItem.getBrandName(),
                                financeItem.getSeriesId(), financeItem.getSeriesName(), financeItem.getTypeId(),
                                financeItem.getTypeName(), financeItem.getProductId(), financeItem.getProductName(),
                                financeItem.getCarPrice(), financeItem.getLoanAmount(), financeItem.getPayPeriods(),
                                financeItem.getSupplierId(), financeItem.getSupplierName(), financeItem.getRemark());
                    }
                }, new ThrowOrderDialog.ThrowOrderCallback() {
                    @Override
                    public void onAction(ThrowOrderDialog dialog) {
                        // Same request as the first action but with isThrow 1.
                        updateFinance(hasSystem, 1, financeItem.getFinanceId(),
                                financeItem.getUserName(), financeItem.getPhone(),
                                financeItem.getCarType(), financeItem.getBrandId(), financeItem.getBrandName(),
                                financeItem.getSeriesId(), financeItem.getSeriesName(), financeItem.getTypeId(),
                                financeItem.getTypeName(), financeItem.getProductId(), financeItem.getProductName(),
                                financeItem.getCarPrice(), financeItem.getLoanAmount(), financeItem.getPayPeriods(),
                                financeItem.getSupplierId(), financeItem.getSupplierName(), financeItem.getRemark());
                    }
                });
            }
        }
    }

    @Override
    protected void handleMessage3(Message msg) {
        // What 1 is posted with a 500 ms delay by the confirm dialog in onClick; onDestroy removes
        // it, so a pending submit is dropped if the screen is destroyed first.
        switch (msg.what) {
            // 点击确定提交表单
            case 1:
                validateAndUpdate();
                break;
            default:
                break;
        }
    }

    /**
     * Called for any change on this Realm instance; it only rebinds the existing items and does
     * not rerun buildItemList, so added or removed attachments appear only after setNewData.
     */
    @Override
    public void onChange(Object element) {
        // 数据变化更新列表显示
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Raised by LoanListAdapter when its select mode changes, keeping the toolbar buttons in step
     * with the list.
     */
    @Override
    public void onSelectModeChanged(boolean selectMode) {
        setEditMode(selectMode);
    }

    @OnClick
    protected void btnBrand() {
        // 跳转至品牌型号选择界面
        Intent intent = new Intent(LoanDetailsEditActivity.this, SelectBrandActivity.class);
        // Results come back with request and result code 1234 and are read in onActivityResult.
        startActivityForResult(intent, 1234);
    }

    /**
     * Bottom dialog that cannot be cancelled by outside touch or back; it closes only through its
     * close button or a choice.
     */
    @OnClick
    protected void btnCarType() {
        // 初始化Dialog
        final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_car_type))
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(com.orhanobut.dialogplus.DialogPlus dialog) {
                        dialog.dismiss();
                    }
                })
                .setOnClickListener((OnClickListener) null)
                .setCancelable(false)
                .create();
        // Dialog视图
        View dialogView = dialog.getHolderView();
        // 按钮实现
        dialogView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 按钮实现
        dialogView.findViewById(R.id.layout_old_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Used car is stored as car type 1; onCreate shows the used-car label only for 1.
                financeItem.setCarType(1);
                textCarType.setText(R.string.text_old_car);
                dialog.dismiss();
            }
        });
        // 按钮实现
        dialogView.findViewById(R.id.layout_new_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New car is stored as 0; changing the car type does not clear a product chosen
                // earlier, but validateAndUpdate rejects a mismatch.
                financeItem.setCarType(0);
                textCarType.setText(R.string.text_new_car);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick
    protected void btnPeriods() {
        // 初始化Dialog
        final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((OnClickListener) null)
                .setCancelable(true)
                .create();
        // Dialog视图
        View dialogView = dialog.getHolderView();
        // 按钮实现
        dialogView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 标题显示
        TextView titleText = (TextView) dialogView.findViewById(R.id.text_title);
        // 初始化列表
        RecyclerView listView = (RecyclerView) dialogView.findViewById(R.id.select_list);
        // Single-column list of loan periods parsed from the loan_periods string array via
        // AppUtils.parseBundles.
        listView.setLayoutManager(new LinearLayoutManager(LoanDetailsEditActivity.this));

        titleText.setText(R.string.text_loan_periods);

        // 解析贷款期限列表
        final String array[] = getResources().getStringArray(R.array.loan_periods);
        final List<MyBundle> list = AppUtils.parseBundles(array);

        final BundleNameAdapter nameAdapter = new BundleNameAdapter(list);
        listView.setAdapter(nameAdapter);

        // 列表点击事件
        listView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter itemAdapter, View view, int position) {
                // The chosen bundle's id becomes payPeriods and its name is shown in textPeriods;
                // validateAndUpdate later tries to parse that text.
                MyBundle bundle = (MyBundle) nameAdapter.getItem(position);
                // 设置期限ID和名称，并显示期限名称
                financeItem.setPayPeriods(bundle.getId());
                financeItem.setPayPeriodsName(bundle.getName());
                textPeriods.setText(financeItem.getPayPeriodsName());
                dialog.dismiss();
            }
        });

        // 隐藏键盘
        hideKeyboard();
        // The keyboard is hidden first so the bottom dialog is not covered by it.
        dialog.show();
    }

    @OnClick
    protected void btnProduct() {
        // 点击选择产品前验证车类型、贷款金额、贷款期限是否已填写
        String sLoan = editLoan.getText().toString();
        // Read from the edit field, not financeItem, so an unsaved amount counts; text that does
        // not parse stays 0 and fails the check below.
        double loanAmount = 0;
        try {
            loanAmount = Double.parseDouble(sLoan);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Product choice needs a car type, a positive loan amount and a period, since all three go
        // to SelectProductActivity as filters.
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, financeItem.getCarType() != -1, AppUtils.FormError.EMPTY_CAR_TYPE))
            return;
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, loanAmount > 0, AppUtils.FormError.EMPTY_LOAN_AMOUNT))
            return;
        if(!AppUtils.showFormError(LoanDetailsEditActivity.this, financeItem.getPayPeriods() > 0, AppUtils.FormError.ERROR_PAY_PERIODS))
            return;

        Intent intent = new Intent(LoanDetailsEditActivity.this, SelectProductActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("carType", financeItem.getCarType());
        bundle.putDouble("loanAmount", loanAmount);
        bundle.putInt("periodsId", financeItem.getPayPeriods());
        // The city is read again from AppUtils.getWorkCity2 rather than from the cityId field set
        // in onCreate.
        bundle.putInt("cityId", AppUtils.getWorkCity2());
        intent.putExtras(bundle);
        // Request code 5234 pairs with the branch in onActivityResult that sets the product and
        // may replace materialInfo.
        startActivityForResult(intent, 5234);
    }

    @OnClick
    protected void btnSupplier() {
        // 跳转至选择供应商界面
        Intent intent = new Intent(LoanDetailsEditActivity.this, SelectSupplierActivity.class);
        // Results come back with request and result code 4234.
        startActivityForResult(intent, 4234);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each branch needs the result code to equal its request code; 2234 rebuilds the grid and
        // starts TaskService's upload task, and unmatched pairs go to the base class.
        if(requestCode == 1234 && resultCode == 1234) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // Missing keys default to 0; a brand id of 0 means nothing was picked, and the
                    // whole brand block is skipped.
                    int brandId = bundle.getInt("brandId", 0);
                    int seriesId = bundle.getInt("seriesId", 0);
                    int typeId = bundle.getInt("typeId", 0);
                    if (brandId != 0) {
                        StringBuilder builder = new StringBuilder();
                        CarBrandItem brandItem = realm.where(CarBrandItem.class)
                                .equalTo("id", Integer.valueOf(brandId))
                                .findFirst();
                        // Brand, series and type are each looked up in Realm by id; one not found
                        // is reset to id 0 and an empty name rather than keeping the old value.
                        if(brandItem != null) {
                            financeItem.setBrandId(brandId);
                            financeItem.setBrandName(brandItem.getName());
                            builder.append(financeItem.getBrandName());
                            builder.append(" ");
                        } else {
                            financeItem.setBrandId(0);
                            financeItem.setBrandName("");
                        }

                        CarSeriesItem seriesItem = realm.where(CarSeriesItem.class)
                                .equalTo("id", Integer.valueOf(seriesId))
                                .findFirst();
                        if(seriesItem != null) {
                            financeItem.setSeriesId(seriesId);
                            financeItem.setSeriesName(seriesItem.getName());
                            builder.append(financeItem.getSeriesName());
                            builder.append(" ");
                        } else {
                            // Series reset uses 0 here, while validateAndUpdate treats only -1 as
                            // unset, so the empty name is what blocks submission.
                            financeItem.setSeriesId(0);
                            financeItem.setSeriesName("");
                        }

                        CarTypeItem typeItem = realm.where(CarTypeItem.class)
                                .equalTo("id", Integer.valueOf(typeId))
                                .findFirst();
                        if(typeItem != null) {
                            financeItem.setTypeId(typeId);
                            financeItem.setTypeName(typeItem.getName());
                            builder.append(financeItem.getTypeName());
                            builder.append(" ");
                        } else {
                            financeItem.setTypeId(0);
                            financeItem.setTypeName("");
                        }

                        // Names are joined with trailing spaces, e.g. "BrandA S3 " trims to
                        // "BrandA S3"; if nothing was found, the label keeps its previous text.
                        String carModel = builder.toString();
                        if(!TextUtils.isEmpty(carModel) && !TextUtils.isEmpty(carModel.trim())) {
                            textBrand.setText(carModel.trim());
                        }
                    }
                }
            }
        } else if(requestCode == 2234 && resultCode == 2234) {
            // 重新组装数据源并刷新适配器
            adapter.setNewData(buildItemList());
            // 上传资料
            TaskService.startUploadTask(LoanDetailsEditActivity.this);
        } else if(requestCode == 3234 && resultCode == 3234) {
            // Passes the success screen's result on to this screen's caller and closes the editor.
            setResult(3234);
            finish();
        } else if(requestCode == 4234 && resultCode == 4234) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    int supplierId = bundle.getInt("supplier_id", 0);
                    String supplierName = bundle.getString("supplier_name");
                    // The supplier is replaced only when both a non-zero id and a non-empty name
                    // are returned.
                    if(supplierId != 0 && !TextUtils.isEmpty(supplierName)) {
                        financeItem.setSupplierId(supplierId);
                        financeItem.setSupplierName(supplierName);
                        textSupplier.setText(supplierName);
                    }
                }
            }
        } else if(requestCode == 5234 && resultCode == 5234) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    int id = bundle.getInt("id", 0);
                    String name = bundle.getString("name");
                    // The product is replaced only when both a non-zero id and a non-empty name
                    // are returned.
                    if(id != 0 && !TextUtils.isEmpty(name)) {
                        financeItem.setProductId(id);
                        financeItem.setProductName(name);
                        textProduct.setText(name);

                        // customProduct is reloaded from Realm; if no local record exists it
                        // becomes null and validateAndUpdate skips all product rules.
                        customProduct = realm.where(CustomProductItem.class)
                                .equalTo("id", Integer.valueOf(financeItem.getProductId()))
                                .findFirst();
                    }
                    // The product screen may send new material types; the grid is rebuilt from
                    // materialInfo whether or not it changed.
                    String json = bundle.getString("model");
                    if (!TextUtils.isEmpty(json))
                        materialInfo = new Gson().fromJson(json, MaterialInfo.class);
                    // 重新组装数据源并刷新适配器
                    adapter.setNewData(buildItemList());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮点击
            case R.id.toolbar_back:
                // Back goes through onBackPressed, so the same path runs as for the system back
                // key.
                LoanDetailsEditActivity.this.onBackPressed();
                break;
            // 取消按钮点击
            case R.id.toolbar_cancel:
                // Cancel leaves select mode without deleting anything; setEditMode also turns off
                // the adapter's select mode.
                setEditMode(false);
                break;
            // 删除按钮点击
            case R.id.toolbar_delete:
                // Deletion goes through TaskService with the ids selected in the adapter, and the
                // grid is rebuilt at once from Realm.
                TaskService.deleteFinanceAttachments(LoanDetailsEditActivity.this, 1, adapter.getSelectedIds());
                // 重新组装数据源并刷新适配器
                adapter.setNewData(buildItemList());

                setEditMode(false);
                break;
            // 确定按钮点击
            case R.id.toolbar_confirm:
                // Submitting needs at least one stored attachment for this loan; with none the
                // must_upload_file toast is shown.
                RealmResults<Attachment> tempAttachments = realm.where(Attachment.class)
                        .equalTo("financeId", Long.valueOf(financeItem.getFinanceId()))
                        .findAll();
                // Pending attachments are those with id >= 1000 whose status is not 200; only when
                // none are pending is the confirm dialog shown.
                if(tempAttachments.size() > 0) {
                    // 判断是否有未上传完成的附件
                    RealmResults<Attachment> rightSizedlist = tempAttachments.where()
                            .greaterThanOrEqualTo("id", 1000)
                            .notEqualTo("status", Integer.valueOf(200))
                            .findAll();
                    if (rightSizedlist.size() == 0) {
                        // 隐藏键盘
                        hideKeyboard();
                        CustomDialog.getInstance().show(LoanDetailsEditActivity.this, getString(R.string.confirm_commit_finance), new CustomDialog.CustomDialogCallback() {
                            @Override
                            public void onAction(CustomDialog dialog) {
                                // 延迟发送提交消息
                                Message msg = handler.obtainMessage(1, null);
                                // The submit runs through the handler, not directly, so onDestroy
                                // can cancel it by removing message 1.
                                handler.sendMessageDelayed(msg, 500);
                            }
                        });
                    } else {
                        // 未完成的附件中状态不为404的
                        RealmResults<Attachment> errorTempStatusAttachments = rightSizedlist.where()
                                .notEqualTo("status", Integer.valueOf(404))
                                .findAll();
                        // Any pending attachment with a status other than 404 gives the
                        // has_uploading_file toast; only when every pending one has status 404 is
                        // has_failure_file shown.
                        if (errorTempStatusAttachments.size() > 0) {
                            Toast.makeText(this, getString(R.string.has_uploading_file), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, getString(R.string.has_failure_file), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, getString(R.string.must_upload_file), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: the toolbars come first, the extras must parse before anything
        // reads financeItem, and the header must be bound before its fields are filtered or
        // filled.
        super.onCreate(savedInstanceState);

        // 设置内容区域布局
        setContentView(R.layout.activity_load_details_edit);
        // 初始化工具栏
        initToolbar(LoanDetailsEditActivity.this);
        // 初始化可编辑模式工具栏
        initToolbar(getLayoutInflater().inflate(R.layout.toolbar_loan_details_edit, null));

        // Both values arrive as Gson JSON strings under the keys "info" and "model".
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                String financeItemInfo = bundle.getString("info");
                if (!TextUtils.isEmpty(financeItemInfo))
                    financeItem = new Gson().fromJson(financeItemInfo, FinanceInfo.FinanceItem.class);
                String json = bundle.getString("model");
                if (!TextUtils.isEmpty(json))
                    materialInfo = new Gson().fromJson(json, MaterialInfo.class);
            }
        }

        // 缺少贷款信息或材料信息时直接关闭
        if(financeItem == null || materialInfo == null) {
            // Finishing here leaves handler unset, which is why onDestroy checks it for null.
            finish();
            return;
        }

        // 创建Handler
        handler = new ActivityHandler<LoanDetailsEditActivity>(LoanDetailsEditActivity.this);
        // 通过LayoutInflater加载需要放在头部的视图
        View headerView = createHeaderView();

        // 设置金额输入过滤器
        editPrice.setFilters(new InputFilter[] { new ThreeDecimalInputFilter() });
        // Both amount fields use ThreeDecimalInputFilter to limit what can be typed.
        editLoan.setFilters(new InputFilter[] { new ThreeDecimalInputFilter() });

        // 获取当前城市
        cityId = AppUtils.getWorkCity2();
        // 初始化数据库
        realm = Realm.getDefaultInstance();
        // Realm must be open before the product lookup and buildItemList, which both query it; the
        // listener refreshes the grid on any Realm change.
        realm.addChangeListener(LoanDetailsEditActivity.this);

        // A loan whose product id has no local record leaves customProduct null, which relaxes the
        // product checks in validateAndUpdate.
        customProduct = realm.where(CustomProductItem.class)
                .equalTo("id", Integer.valueOf(financeItem.getProductId()))
                .findFirst();

        // 初始化列表
        RecyclerView listView = (RecyclerView) findViewById(R.id.rv_list);
        // 2列，竖直方向排列
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        // 声明 layoutManager
        listView.setLayoutManager(layoutManager);
        // 声明 适配器
        adapter = new LoanListAdapter(LoanDetailsEditActivity.this, financeItem, materialInfo, cityId, buildItemList(), this);
        // 设置头部
        adapter.addHeaderView(headerView);
        // 设置适配器
        listView.setAdapter(adapter);

        // 初始化数据
        editName.setText(financeItem.getUserName());
        editPhone.setText(financeItem.getPhone());
        // Any car type other than 1, including unset -1, shows the new-car label.
        textCarType.setText(financeItem.getCarType() == 1 ? R.string.text_old_car : R.string.text_new_car);
        // An empty series or type name leaves extra spaces that trim removes, e.g. "BrandA  "
        // becomes "BrandA".
        String brandName = String.format("%s %s %s", financeItem.getBrandName(), financeItem.getSeriesName(), financeItem.getTypeName());
        textBrand.setText(brandName.trim());
        // Doubles are shown with String.valueOf, so a price of 150000 appears as "150000.0", which
        // parses back to the same value.
        editPrice.setText(String.valueOf(financeItem.getCarPrice()));
        textProduct.setText(financeItem.getProductName());
        editLoan.setText(String.valueOf(financeItem.getLoanAmount()));
        // The period id is shown as a number, so validateAndUpdate can parse it back unless
        // btnPeriods replaces it with a name.
        textPeriods.setText(String.valueOf(financeItem.getPayPeriods()));
        textSupplier.setText(financeItem.getSupplierName());
        editRemark.setText(financeItem.getRemark());
    }

    @Override
    protected void onDestroy() {
        // 释放资源
        if(handler != null) {
            // Removing message 1 drops a submit still waiting in its 500 ms delay.
            handler.removeMessages(1);
            handler = null;
        }
        // 移除数据变化监听器
        if(realm != null) {
            // The listener is removed so onChange no longer touches the adapter after the screen
            // is gone; realm may be null if onCreate finished early.
            realm.removeChangeListener(LoanDetailsEditActivity.this);
        }
        super.onDestroy();
    }
}
