/*
 * Holds the decoded details of one request, mapped by Gson from snake_case JSON keys onto
 * camelCase fields. Money amounts are BigDecimal so decimal figures keep their exact value.
 * Progress and type information arrives as int codes, several of them paired with a display
 * string, such as requestStatus with requestStatusName. The class only stores and returns what was
 * decoded: it sums no charge, looks up no status name from its code and validates no field.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Several Java names differ from their keys. carCharge comes from car_loan_charge, insuranceFinish
 * from insurance_isfinish, and registerFinish and registerType from regist_isfinish and
 * regist_type. Searching for a JSON key therefore means reading the annotations, not the field
 * names.
 */
public class RequestDetailsInfo extends BaseResponse {
    @SerializedName("advance_status")
    private int advanceStatus;
    @SerializedName("advance_status_name")
    private String advanceStatusName;
    /**
     * BigDecimal keeps an amount such as 0.1 exact, where a double would hold the nearest binary
     * value and 0.1 + 0.2 would not equal 0.3. A missing key leaves the field null rather than
     * zero, so arithmetic on any of these amounts needs a null check first.
     */
    @SerializedName("car_loan_charge")
    private BigDecimal carCharge;
    @SerializedName("car_type")
    private int carType;
    @SerializedName("city_id")
    private int cityId;
    @SerializedName("credit_charge")
    private BigDecimal creditCharge;
    /**
     * These error fields are decoded from error_code and error_msg in this payload; absent keys
     * give 0 and null.
     */
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    /**
     * expressId and expressType are int codes, while expressName and expressNum stay text, so a
     * value such as 00123 keeps its leading zeros.
     */
    @SerializedName("express_id")
    private int expressId;
    @SerializedName("express_name")
    private String expressName;
    @SerializedName("express_num")
    private String expressNum;
    @SerializedName("express_type")
    private int expressType;
    /**
     * A long, so values above 2,147,483,647 still decode; requestId below is a long for the same
     * reason.
     */
    @SerializedName("finance_id")
    private long financeId;
    @SerializedName("gps_charge")
    private BigDecimal gpsCharge;
    /**
     * This field has no annotation, so its key is insurance itself; prognosis, remark, status and
     * vin are matched by their field names the same way.
     */
    private BigDecimal insurance;
    /**
     * An int flag rather than a boolean, so it decodes from a JSON number; registerFinish works
     * the same way, and deciding which numbers mean finished is left to the reader.
     */
    @SerializedName("insurance_isfinish")
    private int insuranceFinish;
    @SerializedName("insurance_rebate")
    private BigDecimal insuranceRebate;
    /**
     * Unlike the other charges this one is a String, not a number. Code that adds it to the
     * BigDecimal amounts must parse it first, for example with new BigDecimal(otherCharge), which
     * throws NumberFormatException on text that is not a number.
     */
    @SerializedName("other_charge")
    private String otherCharge;
    /**
     * pay_account stays text, so an account number keeps every digit and any leading zeros, while
     * a long would overflow beyond 19 digits.
     */
    @SerializedName("pay_account")
    private String payAccount;
    @SerializedName("pay_name")
    private String payName;
    @SerializedName("pay_open_bank")
    private String payOpenBank;
    @SerializedName("pigeonhole_material")
    private String pigeonholeMaterial;
    @SerializedName("pledge_charge")
    private BigDecimal pledgeCharge;
    @SerializedName("pledge_city")
    private String pledgeCity;
    @SerializedName("pledge_type")
    private int pledgeType;
    private String prognosis;
    @SerializedName("purchase_tax")
    private BigDecimal purchaseTax;
    @SerializedName("regist_isfinish")
    private int registerFinish;
    @SerializedName("regist_type")
    private int registerType;
    private String remark;
    @SerializedName("request_id")
    private long requestId;
    @SerializedName("request_payout_remark")
    private String requestPayoutRemark;
    /**
     * requestStatus, advanceStatus and status are three separate codes, each with its own name
     * string. They are stored side by side and never derived from one another here.
     */
    @SerializedName("request_status")
    private int requestStatus;
    @SerializedName("request_status_name")
    private String requestStatusName;
    @SerializedName("risk_type")
    private int riskType;
    @SerializedName("service_charge")
    private BigDecimal serviceCharge;
    @SerializedName("service_charge_rebate")
    private BigDecimal serviceChargeRebate;
    private int status;
    @SerializedName("status_name")
    private String statusName;
    @SerializedName("supplier_name")
    private String supplierName;
    /**
     * Taken exactly as sent. It is neither checked against nor computed from the individual
     * charges above, so a total of 100.00 stays 100.00 even if those parts add up to something
     * else.
     */
    @SerializedName("total_charge")
    private BigDecimal totalCharge;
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

    /**
     * Returns the stored instance, but BigDecimal is immutable, so a caller cannot change the
     * stored total through it, only replace it with setTotalCharge.
     */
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
