/*
 * Renders a loan's detail screen as a RecyclerView whose rows come in seven kinds, picked by each
 * LoanItem's item type: a finance header, two attachment grids, a new-car or old-car payout
 * request header, an archive section and a status history. convert dispatches on the holder's view
 * type. It either fills a header through one of the bind helpers or puts a nested RecyclerView in
 * place with its own adapter. The two attachment grids get their rows from buildFirstMaterialRows
 * and buildSecondMaterialRows, which query the shared Realm for Attachment records of the finance
 * and group them by material. The Activity passed in serves as context for the child adapters, the
 * call dialog and the gallery launch. Inner adapters render status records, phone choices, status
 * photos and archive material names.
 */
package com.zalvitro.financer.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.library.BandCardEditText;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.GalleryActivity;
import com.zalvitro.financer.api.model.FinanceInfo;
import com.zalvitro.financer.api.model.LoanStatusInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.RecordPhoto;
import com.zalvitro.financer.api.model.RequestDetailsInfo;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.util.AppUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Multi-type adapter. Each LoanItem's item type must be one of the seven keys registered in the
 * constructor, because the holder's view type picks both the inflated layout and the branch taken
 * in convert.
 */
public class LoanDetailsAdapter extends BaseMultiItemQuickAdapter<LoanItem> {

    /**
     * Host activity. It is the Context for child adapters and layout managers, for string and
     * color lookups, and for starting the call and gallery intents.
     */
    private Activity activity;
    /**
     * Realm instance queried synchronously by both material-row builders while binding. It must
     * still be open whenever a row of type 2 or 5 is bound.
     */
    private Realm realm;
    /**
     * Passed unchanged to LoanListAdapter and LoanAttachmentAdapter; nothing in this class
     * branches on it.
     */
    private int type;

    /**
     * Registers one layout per item type. Types 2 and 5 share
     * R.layout.details_loan_request_loan_list because both are two-column attachment grids. They
     * differ only in the material type queried and the adapter attached.
     */
    public LoanDetailsAdapter(Activity activity, Realm realm, int type, List<LoanItem> data) {
        super(data);
        this.activity = activity;
        this.realm = realm;
        this.type = type;
        addItemType(1, R.layout.details_loan_list_header);
        addItemType(2, R.layout.details_loan_request_loan_list);
        addItemType(3, R.layout.details_request_list_header_new);
        addItemType(4, R.layout.details_request_list_header_old);
        addItemType(5, R.layout.details_loan_request_loan_list);
        addItemType(6, R.layout.details_loan_request_archive);
        addItemType(7, R.layout.details_loan_request_history);
    }

    /**
     * Runs on every bind, including for recycled holders. Each grid or list case therefore builds
     * a new layout manager and adapter and re-queries Realm, rather than updating what the holder
     * already carries.
     */
    @Override
    protected void convert(BaseViewHolder holder, LoanItem item) {
        switch (holder.getItemViewType()) {
            case 1: //分期走单记录抬头
                bindFinanceHeader(holder, item);
                break;

            case 2: //第一个材料列表

                // Two-column vertical staggered grid. Setting a fresh layout manager and adapter
                // on each bind replaces whatever the recycled holder showed before.
                RecyclerView rv_list_first = (RecyclerView) holder.getView(R.id.rv_list);
                rv_list_first.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

                // Rows are built from the finance's materialType 1 attachments. LoanListAdapter
                // also receives the FinanceItem, the MaterialInfo and type for its own use.
                LoanListAdapter loanListAdapter = new LoanListAdapter(activity, item.getFinanceItem(),
                        item.getMaterialInfo(), type, buildFirstMaterialRows(item.getFinanceId(), item.getMaterialInfo()));
                rv_list_first.setAdapter(loanListAdapter);

                break;

            case 3: //新车请求付款抬头
                bindRequestNewHeader(holder, item);
                break;

            case 4: //旧车请求付款抬头
                bindRequestOldHeader(holder, item);
                break;

            case 5: //第二个材料列表

                // Same grid setup as case 2, but the rows come from materialType 2 attachments.
                RecyclerView rv_list_two = (RecyclerView) holder.getView(R.id.rv_list);
                rv_list_two.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                // Unlike case 2, this adapter gets the finance id and the request details rather
                // than the FinanceItem.
                LoanAttachmentAdapter questionAdapter = new LoanAttachmentAdapter(activity,
                        item.getFinanceId(), item.getRequestDetails(), item.getMaterialInfo(), type,
                        buildSecondMaterialRows(item.getFinanceId(), item.getMaterialInfo()));
                rv_list_two.setAdapter(questionAdapter);

                break;
            case 6: //归档信息
                // The archive section shows how archiving was arranged, adds the carrier name and
                // number for the express method, then lists the archive materials.
                RecyclerView rv_list_three = (RecyclerView) holder.getView(R.id.rv_list);
                LinearLayout view_archive_info = (LinearLayout) holder.getView(R.id.view_archive_info);
                TextView text_archive_type = (TextView) holder.getView(R.id.text_archive_type);
                LinearLayout view_archive_express = (LinearLayout) holder.getView(R.id.view_archive_express);
                TextView text_archive_express_name = (TextView) holder.getView(R.id.text_archive_express_name);
                TextView text_archive_express_number = (TextView) holder.getView(R.id.text_archive_express_number);

                // Dereferenced with no null check, so every type 6 item must carry a
                // RequestDetailsInfo.
                RequestDetailsInfo details = item.getRequestDetails();

                // An expressType other than 0, 1 or 2 falls through. The visibility of
                // view_archive_info and view_archive_express then stays as the recycled view had
                // it.
                switch (details.getExpressType()) {
                    case 0: //无归档方式
                        view_archive_info.setVisibility(View.GONE);
                        break;
                    case 1: //面签归档方式
                        view_archive_info.setVisibility(View.VISIBLE);
                        // Only statuses 10 and 11 set text_archive_type. Any other status leaves
                        // the text the view already held.
                        switch (details.getStatus()) {
                            case 10: //已选择归档方式
                                text_archive_type.setText(mContext.getString(R.string.success_request_archive_face_select));
                                break;
                            case 11: //已完成归档
                                text_archive_type.setText(mContext.getString(R.string.success_request_archive_face_finish));
                                break;
                        }
                        //隐藏
                        view_archive_express.setVisibility(View.INVISIBLE);
                        break;
                    case 2: //快递归档方式

                        view_archive_info.setVisibility(View.VISIBLE);

                        switch (details.getStatus()) {
                            case 10: //已选择归档方式
                                text_archive_type.setText(mContext.getString(R.string.success_request_archive_express_select));
                                break;
                            case 11: //已完成归档
                                text_archive_type.setText(mContext.getString(R.string.success_request_archive_express_finish));
                                break;
                        }

                        //显示
                        view_archive_express.setVisibility(View.VISIBLE);

                        // A null or empty express name becomes an empty string, so the formatted
                        // label shows a blank value instead of the text null.
                        String expressName = "";
                        if (!TextUtils.isEmpty(details.getExpressName())) {
                            expressName = details.getExpressName();
                        }
                        text_archive_express_name.setText(mContext.getString(R.string.text_archive_express_name_show, expressName));

                        // Same null-to-empty rule for the tracking number before it is formatted
                        // into its label.
                        String expressNum = "";
                        if (!TextUtils.isEmpty(details.getExpressNum())) {
                            expressNum = details.getExpressNum();
                        }
                        text_archive_express_number.setText(mContext.getString(R.string.text_archive_express_number_show, expressNum));
                        break;
                }

                // The archive materials arrive as one comma-separated string, and each piece
                // becomes a row. For example, "A,B,C" gives three rows.
                rv_list_three.setLayoutManager(new LinearLayoutManager(mContext));
                List<String> pigeonholeMaterials = new ArrayList<>();
                String pigeonholeMaterialText = details.getPigeonholeMaterial();
                if (!TextUtils.isEmpty(pigeonholeMaterialText)) {
                    // String.split drops trailing empty pieces. So "A,B," yields two entries, and
                    // ",,," yields an empty array, which the length check skips. An inner gap such
                    // as "A,,B" still yields an empty middle entry, shown as a blank row.
                    String[] pigeonholeMaterialArray = pigeonholeMaterialText.split(",");
                    if (pigeonholeMaterialArray.length > 0) {
                        Collections.addAll(pigeonholeMaterials, pigeonholeMaterialArray);
                    }
                }
                ArchiveAdapter archiveAdapter = new ArchiveAdapter(pigeonholeMaterials);
                rv_list_three.setAdapter(archiveAdapter);

                break;
            case 7: //状态记录
                // When the status info is null nothing is bound, and the nested list keeps
                // whatever adapter the recycled holder had.
                LoanStatusInfo loanStatusInfo = item.getLoanStatus();
                if (loanStatusInfo != null) {
                    RecyclerView rv_list = (RecyclerView) holder.getView(R.id.rv_list);
                    rv_list.setLayoutManager(new LinearLayoutManager(activity));
                    LoanStatusAdapter loanStatusAdapter = new LoanStatusAdapter(loanStatusInfo.getList());
                    rv_list.setAdapter(loanStatusAdapter);
                }
                break;
        }
    }

    /**
     * 绑定分期走单记录抬头
     */
    private void bindFinanceHeader(BaseViewHolder holder, LoanItem item) {
        // Copies FinanceItem fields straight into the header. Price, loan amount and periods go
        // through String.valueOf, which also stops an int value from being read as a string
        // resource id by setText(int).
        FinanceInfo.FinanceItem financeItem = item.getFinanceItem();

        TextView text_name = (TextView) holder.getView(R.id.text_name);
        TextView text_phone = (TextView) holder.getView(R.id.text_phone);
        TextView text_car_type = (TextView) holder.getView(R.id.text_car_type);
        TextView text_brand = (TextView) holder.getView(R.id.text_brand);
        TextView text_price = (TextView) holder.getView(R.id.text_price);
        TextView text_product = (TextView) holder.getView(R.id.text_product);
        TextView text_loan = (TextView) holder.getView(R.id.text_loan);
        TextView text_periods = (TextView) holder.getView(R.id.text_periods);
        TextView text_supplier = (TextView) holder.getView(R.id.text_supplier);
        TextView text_remark = (TextView) holder.getView(R.id.text_remark);
        RelativeLayout header_photo = (RelativeLayout) holder.getView(R.id.header_photo);

        text_name.setText(financeItem.getUserName());
        text_phone.setText(financeItem.getPhone());
        // Car type 1 shows the old-car label; every other value, 0 included, shows the new-car
        // label.
        text_car_type.setText(financeItem.getCarType() == 1 ? R.string.text_old_car : R.string.text_new_car);
        // Brand, series and type names are joined with single spaces. trim only strips the ends,
        // so an empty series name leaves a double space in the middle, and a null part is printed
        // by String.format as "null".
        String brand = String.format("%s %s %s", financeItem.getBrandName(),
                financeItem.getSeriesName(), financeItem.getTypeName()).trim();
        text_brand.setText(brand);
        text_price.setText(String.valueOf(financeItem.getCarPrice()));
        text_product.setText(financeItem.getProductName());
        text_loan.setText(String.valueOf(financeItem.getLoanAmount()));
        text_periods.setText(String.valueOf(financeItem.getPayPeriods()));
        text_supplier.setText(financeItem.getSupplierName());
        text_remark.setText(financeItem.getRemark());

        // The photo header is hidden for selected items and shown for all others.
        header_photo.setVisibility(item.isSelected() ? View.GONE : View.VISIBLE);
    }

    /**
     * 绑定新车请求付款抬头
     */
    private void bindRequestNewHeader(BaseViewHolder holder, LoanItem item) {
        // Must be non-null, since every field below reads from it without checks.
        RequestDetailsInfo requestDetailsItem = item.getRequestDetails();

        TextView text_request_risk_type = (TextView) holder.getView(R.id.text_request_risk_type);
        TextView text_request_vin = (TextView) holder.getView(R.id.text_request_vin);
        TextView text_request_pledge_city = (TextView) holder.getView(R.id.text_request_pledge_city);
        TextView text_request_register_type = (TextView) holder.getView(R.id.text_request_register_type);
        TextView text_request_pledge_type = (TextView) holder.getView(R.id.text_request_pledge_type);
        TextView text_request_car_charge = (TextView) holder.getView(R.id.text_request_car_charge);
        TextView text_request_service_charge = (TextView) holder.getView(R.id.text_request_service_charge);
        TextView text_request_insurance = (TextView) holder.getView(R.id.text_request_insurance);
        TextView text_request_purchase_tax = (TextView) holder.getView(R.id.text_request_purchase_tax);
        TextView text_request_gps_charge = (TextView) holder.getView(R.id.text_request_gps_charge);
        TextView text_request_register_pledge_charge = (TextView) holder.getView(R.id.text_request_register_pledge_charge);
        TextView text_request_credit_charge = (TextView) holder.getView(R.id.text_request_credit_charge);
        TextView text_request_other_charge = (TextView) holder.getView(R.id.text_request_other_charge);
        TextView text_request_total_charge = (TextView) holder.getView(R.id.text_request_total_charge);
        TextView text_request_supplier_name = (TextView) holder.getView(R.id.text_request_supplier_name);
        TextView text_request_pay_name = (TextView) holder.getView(R.id.text_request_pay_name);
        TextView text_request_pay_open_bank = (TextView) holder.getView(R.id.text_request_pay_open_bank);
        BandCardEditText text_request_pay_account = (BandCardEditText) holder.getView(R.id.text_request_pay_account);
        // Disabled so the account field is display-only in this header.
        text_request_pay_account.setEnabled(false);
        TextView text_request_prognosis = (TextView) holder.getView(R.id.text_request_prognosis);
        TextView text_remark = (TextView) holder.getView(R.id.text_remark);

        // Coded fields such as risk type are turned into labels by AppUtils.getNameFromArray,
        // using the matching string-array resource.
        text_request_risk_type.setText(AppUtils.getNameFromArray(mContext, requestDetailsItem.getRiskType(),
                R.array.request_risk_type));
        text_request_vin.setText(requestDetailsItem.getVin());
        text_request_pledge_city.setText(requestDetailsItem.getPledgeCity());
        text_request_register_type.setText(AppUtils.getNameFromArray(mContext, requestDetailsItem.getRegisterType(),
                R.array.request_register_type));
        text_request_pledge_type.setText(AppUtils.getNameFromArray(mContext, requestDetailsItem.getPledgeType(),
                R.array.request_pledge_type));
        // Each nullable charge becomes an empty string when null. Otherwise String.valueOf renders
        // its toString form; for example, a charge of 1500.5 shows as "1500.5".
        text_request_car_charge.setText(String.valueOf(requestDetailsItem.getCarCharge() != null ?
                requestDetailsItem.getCarCharge() : ""));
        text_request_service_charge.setText(String.valueOf(requestDetailsItem.getServiceCharge() != null ?
                requestDetailsItem.getServiceCharge() : ""));
        text_request_insurance.setText(String.valueOf(requestDetailsItem.getInsurance() != null ?
                requestDetailsItem.getInsurance() : ""));
        text_request_purchase_tax.setText(String.valueOf(requestDetailsItem.getPurchaseTax() != null ?
                requestDetailsItem.getPurchaseTax() : ""));
        text_request_gps_charge.setText(String.valueOf(requestDetailsItem.getGpsCharge() != null ?
                requestDetailsItem.getGpsCharge() : ""));
        text_request_register_pledge_charge.setText(String.valueOf(requestDetailsItem.getPledgeCharge() != null ?
                requestDetailsItem.getPledgeCharge() : ""));
        text_request_credit_charge.setText(String.valueOf(requestDetailsItem.getCreditCharge() != null ?
                requestDetailsItem.getCreditCharge() : ""));
        // The other charge is set exactly as returned, without the null-to-empty handling the
        // numeric charges get.
        text_request_other_charge.setText(requestDetailsItem.getOtherCharge());
        text_request_total_charge.setText(String.valueOf(requestDetailsItem.getTotalCharge() != null ?
                requestDetailsItem.getTotalCharge() : ""));
        text_request_supplier_name.setText(requestDetailsItem.getSupplierName());
        text_request_pay_name.setText(requestDetailsItem.getPayName());
        text_request_pay_open_bank.setText(requestDetailsItem.getPayOpenBank());
        // Spaces are removed before display, so " 12 34 56 " becomes "123456". A null or empty
        // account is passed through unchanged. Only the space character is removed; other
        // whitespace stays.
        String payAccount = requestDetailsItem.getPayAccount();
        text_request_pay_account.setText(!TextUtils.isEmpty(payAccount) ?
                payAccount.trim().replaceAll(" ", "") : payAccount);
        text_request_prognosis.setText(requestDetailsItem.getPrognosis());
        text_remark.setText(requestDetailsItem.getRequestPayoutRemark());
    }

    /**
     * 绑定旧车请求付款抬头
     */
    private void bindRequestOldHeader(BaseViewHolder holder, LoanItem item) {
        // Old-car counterpart of bindRequestNewHeader, with the same charge and payout fields.
        // Instead of register type, pledge type, purchase tax and credit charge, it shows
        // insurance and registration completion labels and two rebates.
        RequestDetailsInfo requestDetailsItem = item.getRequestDetails();

        TextView text_request_risk_type = (TextView) holder.getView(R.id.text_request_risk_type);
        TextView text_request_vin = (TextView) holder.getView(R.id.text_request_vin);
        TextView text_request_register_city = (TextView) holder.getView(R.id.text_request_register_city);
        TextView text_request_insurance_finish = (TextView) holder.getView(R.id.text_request_insurance_finish);
        TextView text_request_register_finish = (TextView) holder.getView(R.id.text_request_register_finish);
        TextView text_request_car_charge = (TextView) holder.getView(R.id.text_request_car_charge);
        TextView text_request_service_charge = (TextView) holder.getView(R.id.text_request_service_charge);
        TextView text_request_insurance = (TextView) holder.getView(R.id.text_request_insurance);
        TextView text_request_pledge_charge = (TextView) holder.getView(R.id.text_request_pledge_charge);
        TextView text_request_gps_charge = (TextView) holder.getView(R.id.text_request_gps_charge);
        TextView text_request_service_rebate = (TextView) holder.getView(R.id.text_request_service_rebate);
        TextView text_request_insurance_rebate = (TextView) holder.getView(R.id.text_request_insurance_rebate);
        TextView text_request_other_charge = (TextView) holder.getView(R.id.text_request_other_charge);
        TextView text_request_total_charge = (TextView) holder.getView(R.id.text_request_total_charge);
        TextView text_request_supplier_name = (TextView) holder.getView(R.id.text_request_supplier_name);
        TextView text_request_pay_name = (TextView) holder.getView(R.id.text_request_pay_name);
        TextView text_request_pay_open_bank = (TextView) holder.getView(R.id.text_request_pay_open_bank);
        BandCardEditText text_request_pay_account = (BandCardEditText) holder.getView(R.id.text_request_pay_account);
        text_request_pay_account.setEnabled(false);
        TextView text_request_prognosis = (TextView) holder.getView(R.id.text_request_prognosis);
        TextView text_remark = (TextView) holder.getView(R.id.text_remark);

        text_request_risk_type.setText(AppUtils.getNameFromArray(mContext, requestDetailsItem.getRiskType(),
                R.array.request_risk_type));
        text_request_vin.setText(requestDetailsItem.getVin());
        // The register-city view is filled from getPledgeCity, the same value the new-car header
        // shows as the pledge city.
        text_request_register_city.setText(requestDetailsItem.getPledgeCity());
        // Completion flags become labels through the request_insurance_finish and
        // request_register_finish string arrays.
        text_request_insurance_finish.setText(AppUtils.getNameFromArray(mContext, requestDetailsItem.getInsuranceFinish(),
                R.array.request_insurance_finish));
        text_request_register_finish.setText(AppUtils.getNameFromArray(mContext, requestDetailsItem.getRegisterFinish(),
                R.array.request_register_finish));

        // Charges follow the same rule as the new-car header: null shows empty, anything else
        // shows its toString form.
        text_request_car_charge.setText(String.valueOf(requestDetailsItem.getCarCharge() != null ?
                requestDetailsItem.getCarCharge() : ""));
        text_request_service_charge.setText(String.valueOf(requestDetailsItem.getServiceCharge() != null ?
                requestDetailsItem.getServiceCharge() : ""));
        text_request_insurance.setText(String.valueOf(requestDetailsItem.getInsurance() != null ?
                requestDetailsItem.getInsurance() : ""));
        text_request_pledge_charge.setText(String.valueOf(requestDetailsItem.getPledgeCharge() != null ?
                requestDetailsItem.getPledgeCharge() : ""));
        text_request_gps_charge.setText(String.valueOf(requestDetailsItem.getGpsCharge() != null ?
                requestDetailsItem.getGpsCharge() : ""));
        // Both rebates use the same null-to-empty rule as the charges.
        text_request_service_rebate.setText(String.valueOf(requestDetailsItem.getServiceChargeRebate() != null ?
                requestDetailsItem.getServiceChargeRebate() : ""));
        text_request_insurance_rebate.setText(String.valueOf(requestDetailsItem.getInsuranceRebate() != null ?
                requestDetailsItem.getInsuranceRebate() : ""));
        text_request_other_charge.setText(requestDetailsItem.getOtherCharge());
        text_request_total_charge.setText(String.valueOf(requestDetailsItem.getTotalCharge() != null ?
                requestDetailsItem.getTotalCharge() : ""));
        text_request_supplier_name.setText(requestDetailsItem.getSupplierName());
        text_request_pay_name.setText(requestDetailsItem.getPayName());
        text_request_pay_open_bank.setText(requestDetailsItem.getPayOpenBank());
        String payAccount = requestDetailsItem.getPayAccount();
        // Same space stripping of the pay account as in the new-car header.
        text_request_pay_account.setText(!TextUtils.isEmpty(payAccount) ?
                payAccount.trim().replaceAll(" ", "") : payAccount);
        text_request_prognosis.setText(requestDetailsItem.getPrognosis());
        text_remark.setText(requestDetailsItem.getRequestPayoutRemark());
    }

    /**
     * 构建第一个列表数据
     */
    private List<LoanListItem> buildFirstMaterialRows(long financeId, MaterialInfo materialInfo) {
        // materialInfo itself must be non-null. A missing or empty list falls back to
        // AppUtils.getDefaultAttachments, so saved attachments still have material entries to be
        // grouped under.
        List<MaterialInfo.MaterialItem> materials = materialInfo.getList();
        if (materials == null || materials.size() == 0) {
            materials = AppUtils.getDefaultAttachments(activity);
        }
        // Materials that will get a section: each one with attachments of its own, plus the last
        // entry when attachments of unlisted types remain.
        List<MaterialInfo.MaterialItem> materialItems = new ArrayList<>();
        // All materialType 1 attachments stored for this finance, queried again per material
        // below.
        RealmResults<Attachment> financeAttachments = realm.where(Attachment.class).equalTo("financeId", financeId)
                .equalTo("materialType", 1).findAll();
        // Starts out identical to financeAttachments. The first loop narrows it step by step until
        // only attachments whose objectType matches no listed material remain; these leftovers are
        // later shown under the last section.
        RealmResults<Attachment> objectAttachments = realm.where(Attachment.class).equalTo("financeId", financeId)
                .equalTo("materialType", 1).findAll();
        List<LoanListItem> loanListItems = new ArrayList<>();

        // Trace with materials A, B, C and attachments of objectType A, C and X. At i=0, A is kept
        // and the leftovers narrow to {C, X}. At i=1, B has none and is skipped. At i=2, C is kept
        // and the leftovers narrow to {X}.
        for (int i = 0; i < materials.size(); i++) {
            MaterialInfo.MaterialItem materialItem = materials.get(i);

            int materialId = materialItem.getId();
            RealmResults<Attachment> realmResults = financeAttachments.where().equalTo("objectType", materialId).findAll();
            // 逐步排除已列出类型的附件，剩余附件归入最后一项
            objectAttachments = objectAttachments.where().notEqualTo("objectType", materialId).findAll();
            // The last material is kept even with no attachments of its own when leftovers exist,
            // so those attachments still have a section to appear in.
            if (i == materials.size() - 1) {
                if (realmResults.size() > 0 || objectAttachments.size() > 0) {
                    materialItems.add(materialItem);
                }
            } else {
                if (realmResults.size() > 0) {
                    materialItems.add(materialItem);
                }
            }
        }

        // Second pass emits the rows. Each kept material gets a type 1 header and a type 2 row,
        // then its attachments alternating between types 3 and 4.
        for (int i = 0; i < materialItems.size(); i++) {
            String materialName = materialItems.get(i).getName();
            int materialId = materialItems.get(i).getId();
            // Queried again per kept material. For every entry except the last this is non-empty,
            // because the first pass kept only materials with attachments.
            RealmResults<Attachment> realmResults = financeAttachments.where().equalTo("objectType", materialId).findAll();

            // index counts attachment rows within the current section and restarts at zero for
            // each material, so the 3/4 alternation and the padding check work per section.
            int index = 0;
            // Holds for every kept entry. Earlier entries have their own attachments, and the last
            // was kept only because it has its own attachments or leftovers.
            if (realmResults.size() > 0 || (i == materialItems.size() - 1 && objectAttachments.size() > 0)) {

                // The header's last argument marks its place: 3 when it is the only section, 1 for
                // the first, 2 for the last. Middle sections use the four-argument constructor.
                if (i == 0 && materialItems.size() == 1) {
                    loanListItems.add(new LoanListItem(1,
                            financeId, materialId, materialName, 3));
                    loanListItems.add(new LoanListItem(2));
                } else if (i == 0) {
                    loanListItems.add(new LoanListItem(1,
                            financeId, materialId, materialName, 1));
                    loanListItems.add(new LoanListItem(2));
                } else if (i == materialItems.size() - 1) {
                    loanListItems.add(new LoanListItem(1,
                            financeId, materialId, materialName, 2));
                    loanListItems.add(new LoanListItem(2));
                } else {
                    loanListItems.add(new LoanListItem(1,
                            financeId, materialId, materialName));
                    loanListItems.add(new LoanListItem(2));
                }

                // Leftover attachments come first in the last section, ahead of its own
                // attachments, and share one index so the alternation carries on. In the trace,
                // section C emits X as type 3 and then C's own attachment as type 4.
                if (i == materialItems.size() - 1 && objectAttachments.size() > 0) {

                    for (Attachment attachment : objectAttachments) {
                        // Rows in the last section are built with the extra false argument.
                        if (i == materialItems.size() - 1) {
                            if (index % 2 == 0) {
                                loanListItems.add(new LoanListItem(
                                        3,
                                        financeId,
                                        materialId,
                                        materialName,
                                        attachment,
                                        false));
                            } else {
                                loanListItems.add(new LoanListItem(
                                        4,
                                        financeId,
                                        materialId,
                                        materialName,
                                        attachment,
                                        false));
                            }
                        } else {
                            if (index % 2 == 0) {
                                loanListItems.add(new LoanListItem(
                                        3,
                                        financeId,
                                        materialId,
                                        materialName,
                                        attachment));
                            } else {
                                loanListItems.add(new LoanListItem(
                                        4,
                                        financeId,
                                        materialId,
                                        materialName,
                                        attachment));
                            }
                        }
                        index++;
                    }

                }

                // The material's own attachments follow. Rows of the last section carry the extra
                // false argument; rows of other sections use the five-argument constructor.
                for (Attachment attachment : realmResults) {
                    if (i == materialItems.size() - 1) {
                        if (index % 2 == 0) {
                            loanListItems.add(new LoanListItem(
                                    3,
                                    financeId,
                                    materialId,
                                    materialName,
                                    attachment,
                                    false));
                        } else {
                            loanListItems.add(new LoanListItem(
                                    4,
                                    financeId,
                                    materialId,
                                    materialName,
                                    attachment,
                                    false));
                        }
                    } else {
                        if (index % 2 == 0) {
                            loanListItems.add(new LoanListItem(
                                    3,
                                    financeId,
                                    materialId,
                                    materialName,
                                    attachment));
                        } else {
                            loanListItems.add(new LoanListItem(
                                    4,
                                    financeId,
                                    materialId,
                                    materialName,
                                    attachment));
                        }
                    }
                    index++;
                }
            }
            // 奇数个附件时补一个占位项
            if (index % 2 == 1) {
                loanListItems.add(new LoanListItem(5));
            }
        }
        // Returns an empty list when no material has attachments, leaving the grid with no rows.
        return loanListItems;
    }

    /**
     * 构建第二个列表数据
     */
    private List<LoanListItem> buildSecondMaterialRows(long financeId, MaterialInfo materialInfo) {
        // Same algorithm as buildFirstMaterialRows, line for line, applied to materialType 2
        // attachments. The A, B, C trace there applies unchanged.
        List<MaterialInfo.MaterialItem> materials = materialInfo.getList();
        if (materials == null || materials.size() == 0) {
            materials = AppUtils.getDefaultAttachments(activity);
        }
        List<MaterialInfo.MaterialItem> materialItems = new ArrayList<>();
        // Only materialType 2 records. objectAttachments below starts as the same set and is
        // narrowed to the leftovers.
        RealmResults<Attachment> financeAttachments = realm.where(Attachment.class).equalTo("financeId", financeId)
                .equalTo("materialType", 2).findAll();
        RealmResults<Attachment> objectAttachments = realm.where(Attachment.class).equalTo("financeId", financeId)
                .equalTo("materialType", 2).findAll();

        List<LoanListItem> loanListItems = new ArrayList<>();

        // Selects materials exactly as the first builder does, with unmatched attachments assigned
        // to the last kept material.
        for (int i = 0; i < materials.size(); i++) {
            MaterialInfo.MaterialItem materialItem = materials.get(i);

            int materialId = materialItem.getId();
            RealmResults<Attachment> realmResults = financeAttachments.where().equalTo("objectType", materialId).findAll();
            // 逐步排除已列出类型的附件，剩余附件归入最后一项
            objectAttachments = objectAttachments.where().notEqualTo("objectType", materialId).findAll();
            if (i == materials.size() - 1) {
                if (realmResults.size() > 0 || objectAttachments.size() > 0) {
                    materialItems.add(materialItem);
                }
            } else {
                if (realmResults.size() > 0) {
                    materialItems.add(materialItem);
                }
            }
        }

        // Emits a header row, a type 2 row and alternating 3/4 attachment rows for each kept
        // material.
        for (int i = 0; i < materialItems.size(); i++) {
            String materialName = materialItems.get(i).getName();
            int materialId = materialItems.get(i).getId();
            RealmResults<Attachment> realmResults = financeAttachments.where().equalTo("objectType", materialId).findAll();

            // Attachment counter restarted per section; it drives both the 3/4 alternation and the
            // filler below.
            int index = 0;
            if (realmResults.size() > 0 || (i == materialItems.size() - 1 && objectAttachments.size() > 0)) {

                // Header position flag: 3 for a sole section, 1 for the first, 2 for the last,
                // four-argument constructor for the middle.
                if (i == 0 && materialItems.size() == 1) {
                    loanListItems.add(new LoanListItem(1,
                            financeId, materialId, materialName, 3));
                    loanListItems.add(new LoanListItem(2));
                } else if (i == 0) {
                    loanListItems.add(new LoanListItem(1,
                            financeId, materialId, materialName, 1));
                    loanListItems.add(new LoanListItem(2));
                } else if (i == materialItems.size() - 1) {
                    loanListItems.add(new LoanListItem(1,
                            financeId, materialId, materialName, 2));
                    loanListItems.add(new LoanListItem(2));
                } else {
                    loanListItems.add(new LoanListItem(1,
                            financeId, materialId, materialName));
                    loanListItems.add(new LoanListItem(2));
                }

                // Leftovers come first in the last section, continuing the same index as its own
                // attachments.
                if (i == materialItems.size() - 1 && objectAttachments.size() > 0) {

                    for (Attachment attachment : objectAttachments) {
                        if (i == materialItems.size() - 1) {
                            if (index % 2 == 0) {
                                loanListItems.add(new LoanListItem(
                                        3,
                                        financeId,
                                        materialId,
                                        materialName,
                                        attachment,
                                        false));
                            } else {
                                loanListItems.add(new LoanListItem(
                                        4,
                                        financeId,
                                        materialId,
                                        materialName,
                                        attachment,
                                        false));
                            }
                        } else {
                            if (index % 2 == 0) {
                                loanListItems.add(new LoanListItem(
                                        3,
                                        financeId,
                                        materialId,
                                        materialName,
                                        attachment));
                            } else {
                                loanListItems.add(new LoanListItem(
                                        4,
                                        financeId,
                                        materialId,
                                        materialName,
                                        attachment));
                            }
                        }
                        index++;
                    }

                }
                // Own attachments of the material. Last-section rows carry the extra false
                // argument, as in the first builder.
                for (Attachment attachment : realmResults) {
                    if (i == materialItems.size() - 1) {
                        if (index % 2 == 0) {
                            loanListItems.add(new LoanListItem(
                                    3,
                                    financeId,
                                    materialId,
                                    materialName,
                                    attachment,
                                    false));
                        } else {
                            loanListItems.add(new LoanListItem(
                                    4,
                                    financeId,
                                    materialId,
                                    materialName,
                                    attachment,
                                    false));
                        }
                    } else {
                        if (index % 2 == 0) {
                            loanListItems.add(new LoanListItem(
                                    3,
                                    financeId,
                                    materialId,
                                    materialName,
                                    attachment));
                        } else {
                            loanListItems.add(new LoanListItem(
                                    4,
                                    financeId,
                                    materialId,
                                    materialName,
                                    attachment));
                        }
                    }
                    index++;
                }
            }
            // 奇数个附件时补一个占位项
            if (index % 2 == 1) {
                // An odd attachment count in this section ends it with a type 5 row.
                loanListItems.add(new LoanListItem(5));
            }
        }
        return loanListItems;
    }

    /**
     * 贷款状态记录列表
     */
    private class LoanStatusAdapter extends BaseQuickAdapter<LoanStatusInfo.LoanStatusItem> {

        /**
         * Timeline of status records, one row per LoanStatusItem, with the row's position choosing
         * the top, middle or bottom artwork.
         */
        public LoanStatusAdapter(List<LoanStatusInfo.LoanStatusItem> data) {
            super(R.layout.item_loan_status_item, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final LoanStatusInfo.LoanStatusItem item) {
            // Subtracts the header count so the first data row is position 0 whether or not
            // headers are attached.
            int position = holder.getAdapterPosition() - getHeaderLayoutCount();
            // A one-record list matches this branch, so its only row gets the top drawable and a
            // visible img_line rather than the bottom style.
            if (position == 0) {
                holder.getView(R.id.img_line).setVisibility(View.VISIBLE);
                holder.setBackgroundRes(R.id.img_list, R.drawable.img_list_top_product_notice);
            } else if (position == getData().size() - 1) {
                // Only the final row hides img_line and uses the bottom drawable.
                holder.getView(R.id.img_line).setVisibility(View.INVISIBLE);
                holder.setBackgroundRes(R.id.img_list, R.drawable.img_list_bottom_product_notice);
            } else {
                holder.getView(R.id.img_line).setVisibility(View.VISIBLE);
                holder.setBackgroundRes(R.id.img_list, R.drawable.img_list_center_product_notice);
            }

            // Builds the HTML text for the remark area. Commas in the reason become line breaks,
            // and the remark follows on its own line. For example, reason "a,b" and remark "c"
            // give "a<br/>b<br/>c"; a remark with an empty reason is used alone.
            String reason = "";
            if (!TextUtils.isEmpty(item.getReason())) {
                reason += item.getReason().replaceAll(",", "<br/>");
            }

            if (!TextUtils.isEmpty(item.getRemark())) {
                if (!TextUtils.isEmpty(reason)) {
                    reason += "<br/>" + item.getRemark();
                } else {
                    reason += item.getRemark();
                }
            }

            // Type 0 records color the status with black_6B6B6B and all others with orange_FD5722.
            // The time, body and remark areas are hidden when their source text is empty. The
            // remark uses the titled format when parentValue is present and the plain reason
            // format otherwise.
            holder.setTextColor(R.id.item_status, item.getType() == 0 ?
                    activity.getResources().getColor(R.color.black_6B6B6B) :
                    activity.getResources().getColor(R.color.orange_FD5722))
                    .setText(R.id.text_flow, item.getModifyDes())
                    .setText(R.id.item_status, item.getStatusValue())
                    .setVisible(R.id.item_time, !TextUtils.isEmpty(item.getModifyTime()))
                    .setText(R.id.item_time, item.getModifyTime())
                    .setVisible(R.id.body_view, !TextUtils.isEmpty(item.getModifyName()))
                    .setText(R.id.item_name, item.getModifyName())
                    .setText(R.id.item_phone, !TextUtils.isEmpty(item.getPhone()) ?
                            Html.fromHtml(activity.getString(R.string.text_loan_status_phone, item.getPhone())) : "")
                    .setVisible(R.id.item_remark_view, !TextUtils.isEmpty(reason))
                    .setText(R.id.item_remark, !TextUtils.isEmpty(item.getParentValue()) ?
                            Html.fromHtml(activity.getString(R.string.text_loan_status_reason_title, item.getParentValue(), reason))
                            : Html.fromHtml(activity.getString(R.string.text_loan_status_reason, reason)))
                    .setOnClickListener(R.id.user_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the user area does nothing when the record has no phone.
                            // Otherwise a one-entry contact list built from the modifier name and
                            // phone is shown in the call dialog.
                            if (!TextUtils.isEmpty(item.getPhone())) {
                                List<PhoneContact> phones = new ArrayList<PhoneContact>();
                                phones.add(new PhoneContact(item.getModifyName(), item.getPhone()));
                                showCallDialog(phones);
                            }
                        }
                    });

            RecyclerView rv_list = (RecyclerView) holder.getView(R.id.material_list);
            // getMaterialList must be non-null. When it has entries, the photos go into a
            // three-column grid with a new adapter; otherwise the list is hidden.
            if (item.getMaterialList().size() > 0) {
                rv_list.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                MaterialPhotoAdapter materialPhotoAdapter = new MaterialPhotoAdapter(item.getMaterialList());
                rv_list.setAdapter(materialPhotoAdapter);
                rv_list.setVisibility(View.VISIBLE);
            } else {
                rv_list.setVisibility(View.GONE);
            }

            SimpleDraweeView img_header = (SimpleDraweeView) holder.getView(R.id.img_header);
            // The avatar loads from the record's image URL through Fresco's SimpleDraweeView.
            img_header.setImageURI(item.getImageUrl());
        }

        /**
         * 显示拨打电话对话框
         */
        private void showCallDialog(List<PhoneContact> list) {
            // Centered, cancelable dialog listing the given contacts; choosing one starts a phone
            // call.
            final com.orhanobut.dialogplus.DialogPlus dialog_call = com.orhanobut.dialogplus.DialogPlus.newDialog(activity)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_layout_select_phone))
                    .setGravity(Gravity.CENTER)
                    .setCancelable(true)
                    .create();
            final View view = dialog_call.getHolderView();
            TextView text_title = (TextView) view.findViewById(R.id.text_title);
            RecyclerView select_list = (RecyclerView) view.findViewById(R.id.select_list);
            select_list.setLayoutManager(new LinearLayoutManager(activity));

            text_title.setText(R.string.text_call_phone);

            final PhoneContactAdapter phoneAdapter = new PhoneContactAdapter(list);
            select_list.setAdapter(phoneAdapter);
            // Taps are handled through an item touch listener on the list. position indexes
            // phoneAdapter directly, since that adapter has no headers added.
            select_list.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                    PhoneContact phoneContact = phoneAdapter.getItem(position);

                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneContact.getPhone()));
                    // Without CALL_PHONE permission no call is attempted: a failure toast appears
                    // and the dialog closes. Nothing here requests the permission.
                    if (ActivityCompat.checkSelfPermission(activity,
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(activity, activity.getString(R.string.call_phone_failure), Toast.LENGTH_SHORT).show();
                        dialog_call.dismiss();
                        return;
                    }
                    // ACTION_CALL dials at once instead of opening the dialer, which is why the
                    // permission check must come before it. The dialog closes after the call
                    // starts.
                    activity.startActivity(intent);
                    dialog_call.dismiss();
                }
            });

            dialog_call.show();
        }

        /**
         * Name and phone pair shown as one choice in the call dialog.
         */
        private class PhoneContact {


            private String name;
            private String phone;

            public PhoneContact(String name, String phone) {
                this.name = name;
                this.phone = phone;
            }

            /**
             * Returns the stored name, which PhoneContactAdapter uses for the row label.
             */
            public String getName2() {
                return name;
            }

            public String getPhone() {
                return phone;
            }
        }

        private class PhoneContactAdapter extends BaseQuickAdapter<PhoneContact> {

            public PhoneContactAdapter(List<PhoneContact> data) {
                super(R.layout.item_select_phone_item, data);
            }

            @Override
            protected void convert(BaseViewHolder holder, PhoneContact item) {
                // Name and phone are separated by a full-width space.
                holder.setText(R.id.text_select, item.getName2() + "　" + item.getPhone());
            }
        }

        /**
         * Thumbnails attached to one status record. Tapping one opens GalleryActivity on the whole
         * set.
         */
        private class MaterialPhotoAdapter extends BaseQuickAdapter<LoanStatusInfo.LoanStatusItem.PhotoEntity> {

            public MaterialPhotoAdapter(List<LoanStatusInfo.LoanStatusItem.PhotoEntity> data) {
                super(R.layout.item_loan_status_material_item, data);
            }

            @Override
            protected void convert(final BaseViewHolder holder, LoanStatusInfo.LoanStatusItem.PhotoEntity item) {

                SimpleDraweeView content_img = (SimpleDraweeView) holder.getView(R.id.content_img);
                // The grid shows the small image. The gallery later receives both the big and
                // small URLs.
                content_img.setImageURI(item.getSmallImageUrl());
                content_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index of the tapped photo among data rows, read at click time so it
                        // reflects the holder's current position.
                        int pos = holder.getAdapterPosition() - getHeaderLayoutCount();
                        // Each non-null photo is packed into a RecordPhoto holding its big and
                        // small URLs and passed on in its toString form, so the gallery receives
                        // strings rather than objects.
                        List<String> list = new ArrayList<>();
                        for (LoanStatusInfo.LoanStatusItem.PhotoEntity photo : getData()) {
                            if (photo != null) {
                                RecordPhoto recordPhoto = new RecordPhoto();
                                recordPhoto.setUrl(photo.getBigImageUrl());
                                recordPhoto.setThumbnail(photo.getSmallImageUrl());
                                list.add(recordPhoto.toString());
                            }
                        }
                        Intent intent = new Intent(activity, GalleryActivity.class);
                        Bundle bundle = new Bundle();
                        // Extras are type 1, the start position and the photo strings under
                        // "list". The cast holds because list was created as an ArrayList.
                        bundle.putInt("type", 1);
                        bundle.putInt("pos", pos);
                        bundle.putStringArrayList("list", (ArrayList<String>) list);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            }
        }
    }


    /**
     * 归档材料列表
     */
    private class ArchiveAdapter extends BaseQuickAdapter<String> {

        /**
         * One text row per archive material name taken from the comma-split string.
         */
        public ArchiveAdapter(List<String> data) {
            super(R.layout.item_loan_archive_item, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String s) {
            // Empty entries, such as those produced by "A,,B", show as blank text.
            holder.setText(R.id.text_archive, TextUtils.isEmpty(s) ? "" : s);
        }
    }
}
