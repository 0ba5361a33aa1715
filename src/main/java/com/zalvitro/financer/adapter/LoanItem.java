/*
 * Holds one row of a multi-type loan list: a view type code, a finance id, and one payload chosen
 * by constructor, either a finance item, request details or loan status, sometimes paired with
 * material info. Fields that the chosen constructor does not set stay null, and selected stays
 * false unless the boolean constructor sets it. The getters only read these values, and nothing in
 * the class changes them after construction.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.api.model.FinanceInfo;
import com.zalvitro.financer.api.model.LoanStatusInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.RequestDetailsInfo;

public class LoanItem implements com.chad.library.adapter.base.entity.MultiItemEntity {

    private final int itemType;
    private long financeId;
    private FinanceInfo.FinanceItem financeItem;
    private RequestDetailsInfo requestDetails;
    private LoanStatusInfo loanStatus;
    private MaterialInfo materialInfo;

    /**
     * Defaults to false. Only the constructor taking a boolean sets it, and there is no setter, so
     * the flag is fixed for each instance.
     */
    private boolean selected;

    public LoanItem(int itemType, long financeId, FinanceInfo.FinanceItem financeItem) {
        this.itemType = itemType;
        this.financeId = financeId;
        this.financeItem = financeItem;
    }

    public LoanItem(int itemType, long financeId, FinanceInfo.FinanceItem financeItem, MaterialInfo materialInfo) {
        this.itemType = itemType;
        this.financeId = financeId;
        this.financeItem = financeItem;
        this.materialInfo = materialInfo;
    }

    public LoanItem(int itemType, long financeId, FinanceInfo.FinanceItem financeItem, boolean selected) {
        this.itemType = itemType;
        this.financeId = financeId;
        this.financeItem = financeItem;
        this.selected = selected;
    }

    /**
     * Carries loan status instead of a finance item, so getFinanceItem and getRequestDetails
     * return null for these entries.
     */
    public LoanItem(int itemType, long financeId, LoanStatusInfo loanStatus) {
        this.itemType = itemType;
        this.financeId = financeId;
        this.loanStatus = loanStatus;
    }

    /**
     * Request-details entries leave financeItem and loanStatus null, and materialInfo too unless
     * the four-argument form below is used.
     */
    public LoanItem(int itemType, long financeId, RequestDetailsInfo requestDetails) {
        this.itemType = itemType;
        this.financeId = financeId;
        this.requestDetails = requestDetails;
    }

    public LoanItem(int itemType, long financeId, RequestDetailsInfo requestDetails, MaterialInfo materialInfo) {
        this.itemType = itemType;
        this.financeId = financeId;
        this.requestDetails = requestDetails;
        this.materialInfo = materialInfo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public long getFinanceId() {
        return financeId;
    }

    public FinanceInfo.FinanceItem getFinanceItem() {
        return financeItem;
    }

    public RequestDetailsInfo getRequestDetails() {
        return requestDetails;
    }

    public LoanStatusInfo getLoanStatus() {
        return loanStatus;
    }

    public MaterialInfo getMaterialInfo() {
        return materialInfo;
    }

    public boolean isSelected() {
        return selected;
    }

}
