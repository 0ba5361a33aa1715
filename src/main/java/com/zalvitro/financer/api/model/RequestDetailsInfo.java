package com.zalvitro.financer.api.model;

import com.google.a.a.c_2;

import java.math.BigDecimal;

/**
 * Holds one request's details. Accessors pass values through unchanged, so nothing here rounds,
 * sums or defaults an amount.
 */
public class RequestDetailsInfo extends BaseResponse {
    @c_2(a = "advance_status")
    private int advanceStatus;
    @c_2(a = "advance_status_name")
    private String advanceStatusName;
    /**
     * Field carCharge is annotated "car_loan_charge". BigDecimal fields start null, unlike the int
     * fields which start at 0, so readers must handle a missing amount.
     */
    @c_2(a = "car_loan_charge")
    private BigDecimal carCharge;
    @c_2(a = "car_type")
    private int carType;
    @c_2(a = "city_id")
    private int cityId;
    /**
     * Compare amounts with compareTo, not equals. BigDecimal.equals also compares scale, so 1.0
     * and 1.00 differ by equals, yet compareTo returns 0.
     */
    @c_2(a = "credit_charge")
    private BigDecimal creditCharge;
    @c_2(a = "error_code")
    private int errorCode;
    @c_2(a = "error_msg")
    private String errorMsg;
    @c_2(a = "express_id")
    private int expressId;
    @c_2(a = "express_name")
    private String expressName;
    @c_2(a = "express_num")
    private String expressNum;
    @c_2(a = "express_type")
    private int expressType;
    @c_2(a = "finance_id")
    private long financeId;
    @c_2(a = "gps_charge")
    private BigDecimal gpsCharge;
    /**
     * insurance is the only amount field here without an annotation.
     */
    private BigDecimal insurance;
    /**
     * Annotated "insurance_isfinish" but typed int, not boolean. The class gives no meaning to
     * particular values.
     */
    @c_2(a = "insurance_isfinish")
    private int insuranceFinish;
    @c_2(a = "insurance_rebate")
    private BigDecimal insuranceRebate;
    /**
     * otherCharge is a String, unlike the BigDecimal charges, so it must be parsed before it can
     * be added to them.
     */
    @c_2(a = "other_charge")
    private String otherCharge;
    /**
     * Payment account, name and bank are plain Strings with no format check.
     */
    @c_2(a = "pay_account")
    private String payAccount;
    @c_2(a = "pay_name")
    private String payName;
    @c_2(a = "pay_open_bank")
    private String payOpenBank;
    @c_2(a = "pigeonhole_material")
    private String pigeonholeMaterial;
    @c_2(a = "pledge_charge")
    private BigDecimal pledgeCharge;
    @c_2(a = "pledge_city")
    private String pledgeCity;
    @c_2(a = "pledge_type")
    private int pledgeType;
    private String prognosis;
    @c_2(a = "purchase_tax")
    private BigDecimal purchaseTax;
    /**
     * Annotated "regist_isfinish"; an int like insuranceFinish, with no meaning given to its
     * values here.
     */
    @c_2(a = "regist_isfinish")
    private int registerFinish;
    @c_2(a = "regist_type")
    private int registerType;
    private String remark;
    @c_2(a = "request_id")
    private long requestId;
    @c_2(a = "request_payout_remark")
    private String requestPayoutRemark;
    /**
     * requestStatus, status and advanceStatus are separate ints, each paired with a name String.
     * Setting one never updates its name or the others.
     */
    @c_2(a = "request_status")
    private int requestStatus;
    @c_2(a = "request_status_name")
    private String requestStatusName;
    @c_2(a = "risk_type")
    private int riskType;
    @c_2(a = "service_charge")
    private BigDecimal serviceCharge;
    @c_2(a = "service_charge_rebate")
    private BigDecimal serviceChargeRebate;
    private int status;
    @c_2(a = "status_name")
    private String statusName;
    @c_2(a = "supplier_name")
    private String supplierName;
    /**
     * totalCharge is stored, not computed. With serviceCharge 100 and gpsCharge 20, nothing here
     * checks that totalCharge is 120.
     */
    @c_2(a = "total_charge")
    private BigDecimal totalCharge;
    /**
     * vin is kept as given, with no length or character check.
     */
    private String vin;

    public int getAdvanceStatus() {
        return advanceStatus;
    }

    public String getAdvanceStatusName() {
        return advanceStatusName;
    }

    public BigDecimal getCarCharge() {
        return carCharge;
    }

    public int getCarType() {
        return carType;
    }

    public int getCityId() {
        return cityId;
    }

    public BigDecimal getCreditCharge() {
        return creditCharge;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getExpressId() {
        return expressId;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public int getExpressType() {
        return expressType;
    }

    public long getFinanceId() {
        return financeId;
    }

    public BigDecimal getGpsCharge() {
        return gpsCharge;
    }

    public BigDecimal getInsurance() {
        return insurance;
    }

    public int getInsuranceFinish() {
        return insuranceFinish;
    }

    public BigDecimal getInsuranceRebate() {
        return insuranceRebate;
    }

    public String getOtherCharge() {
        return otherCharge;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayOpenBank() {
        return payOpenBank;
    }

    public String getPigeonholeMaterial() {
        return pigeonholeMaterial;
    }

    public BigDecimal getPledgeCharge() {
        return pledgeCharge;
    }

    public String getPledgeCity() {
        return pledgeCity;
    }

    public int getPledgeType() {
        return pledgeType;
    }

    public String getPrognosis() {
        return prognosis;
    }

    public BigDecimal getPurchaseTax() {
        return purchaseTax;
    }

    public int getRegisterFinish() {
        return registerFinish;
    }

    public int getRegisterType() {
        return registerType;
    }

    public String getRemark() {
        return remark;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getRequestPayoutRemark() {
        return requestPayoutRemark;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public String getRequestStatusName() {
        return requestStatusName;
    }

    public int getRiskType() {
        return riskType;
    }

    public BigDecimal getServiceCharge() {
        return serviceCharge;
    }

    public BigDecimal getServiceChargeRebate() {
        return serviceChargeRebate;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public BigDecimal getTotalCharge() {
        return totalCharge;
    }

    public String getVin() {
        return vin;
    }

    public void setAdvanceStatus(int advanceStatus) {
        this.advanceStatus = advanceStatus;
    }

    public void setAdvanceStatusName(String advanceStatusName) {
        this.advanceStatusName = advanceStatusName;
    }

    public void setCarCharge(BigDecimal carCharge) {
        this.carCharge = carCharge;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCreditCharge(BigDecimal creditCharge) {
        this.creditCharge = creditCharge;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setExpressId(int expressId) {
        this.expressId = expressId;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    public void setExpressType(int expressType) {
        this.expressType = expressType;
    }

    public void setFinanceId(long financeId) {
        this.financeId = financeId;
    }

    public void setGpsCharge(BigDecimal gpsCharge) {
        this.gpsCharge = gpsCharge;
    }

    public void setInsurance(BigDecimal insurance) {
        this.insurance = insurance;
    }

    public void setInsuranceFinish(int insuranceFinish) {
        this.insuranceFinish = insuranceFinish;
    }

    public void setInsuranceRebate(BigDecimal insuranceRebate) {
        this.insuranceRebate = insuranceRebate;
    }

    public void setOtherCharge(String otherCharge) {
        this.otherCharge = otherCharge;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setPayOpenBank(String payOpenBank) {
        this.payOpenBank = payOpenBank;
    }

    public void setPigeonholeMaterial(String pigeonholeMaterial) {
        this.pigeonholeMaterial = pigeonholeMaterial;
    }

    public void setPledgeCharge(BigDecimal pledgeCharge) {
        this.pledgeCharge = pledgeCharge;
    }

    public void setPledgeCity(String pledgeCity) {
        this.pledgeCity = pledgeCity;
    }

    public void setPledgeType(int pledgeType) {
        this.pledgeType = pledgeType;
    }

    public void setPrognosis(String prognosis) {
        this.prognosis = prognosis;
    }

    public void setPurchaseTax(BigDecimal purchaseTax) {
        this.purchaseTax = purchaseTax;
    }

    public void setRegisterFinish(int registerFinish) {
        this.registerFinish = registerFinish;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setRequestPayoutRemark(String requestPayoutRemark) {
        this.requestPayoutRemark = requestPayoutRemark;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    public void setRequestStatusName(String requestStatusName) {
        this.requestStatusName = requestStatusName;
    }

    public void setRiskType(int riskType) {
        this.riskType = riskType;
    }

    public void setServiceCharge(BigDecimal serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setServiceChargeRebate(BigDecimal serviceChargeRebate) {
        this.serviceChargeRebate = serviceChargeRebate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setTotalCharge(BigDecimal totalCharge) {
        this.totalCharge = totalCharge;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
