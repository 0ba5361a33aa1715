/*
 * Stores one draft request as a Realm record. Each public getter and setter forwards to a matching
 * realmGet$/realmSet$ accessor. On a plain instance those accessors read and write the Java fields
 * directly. Once Realm manages the object, its proxy subclass overrides the accessors, so the same
 * getters and setters reach the database row instead. No method here checks, parses or converts a
 * value, so every rule about content lies with the callers.
 */
package com.zalvitro.financer.realm.model;

import io.realm.RealmObject;
import io.realm.RequestDraftItemRealmProxyInterface;

/**
 * Extending RealmObject makes this class a Realm table. Implementing the proxy interface binds it
 * to the realmGet$/realmSet$ pairs that Realm's generated proxy overrides for managed instances.
 * Realm relies on the implicit public no-argument constructor, which exists because no other
 * constructor is declared.
 */
public class RequestDraftItem extends RealmObject implements RequestDraftItemRealmProxyInterface {
    /**
     * Amounts such as this one are kept as String, so no rounding or parsing happens here. Null,
     * empty or non-numeric text is stored exactly as given, and totalCharge is never computed from
     * the other charges by this class.
     */
    private String carCharge;
    private String creditCharge;
    /**
     * financeId and timestamp are primitive longs, so they read 0 until set and can never be null,
     * unlike the String fields. No field is annotated as a primary key, so Realm does not stop two
     * drafts with the same financeId from being stored.
     */
    private long financeId;
    private String gpsCharge;
    private String insurance;
    private String insuranceFinish;
    /**
     * Each *Str field is stored apart from its companion field (insuranceFinish, pledgeType,
     * registerFinish, registerType, riskType). Setting one never touches the other, so a caller
     * that changes only one leaves the pair out of step.
     */
    private String insuranceFinishStr;
    private String insuranceRebate;
    private String otherCharge;
    private String payAccount;
    private String payName;
    private String payOpenBank;
    private String pledgeCharge;
    private String pledgeCity;
    private String pledgeType;
    private String pledgeTypeStr;
    private String prognosis;
    private String purchaseTax;
    private String registerFinish;
    private String registerFinishStr;
    private String registerType;
    private String registerTypeStr;
    private String requestPayoutRemark;
    private String riskType;
    private String riskTypeStr;
    private String serviceCharge;
    private String serviceChargeRebate;
    private String supplierName;
    private long timestamp;
    private String totalCharge;
    private String vin;

    /**
     * Every public getter reads through its realmGet$ accessor rather than the field. On a managed
     * object the Java field stays at its default, and only the overridden accessor returns the
     * stored value. For a managed object the call must come from the thread that owns its Realm.
     */
    public String getCarCharge() {
        return realmGet$carCharge();
    }

    /**
     * Setters likewise route through realmSet$ so that a managed object writes its row, which
     * Realm accepts only inside a write transaction. On a plain instance a setter just updates the
     * field, and nothing is persisted until the object is copied into a Realm.
     */
    public void setCarCharge(String carCharge) {
        realmSet$carCharge(carCharge);
    }

    public String getCreditCharge() {
        return realmGet$creditCharge();
    }

    public void setCreditCharge(String creditCharge) {
        realmSet$creditCharge(creditCharge);
    }

    /**
     * Returns 0 for a fresh plain instance, because the long field starts at its default and no
     * constructor fills it in.
     */
    public long getFinanceId() {
        return realmGet$financeId();
    }

    public void setFinanceId(long financeId) {
        realmSet$financeId(financeId);
    }

    public String getGpsCharge() {
        return realmGet$gpsCharge();
    }

    public void setGpsCharge(String gpsCharge) {
        realmSet$gpsCharge(gpsCharge);
    }

    public String getInsurance() {
        return realmGet$insurance();
    }

    public void setInsurance(String insurance) {
        realmSet$insurance(insurance);
    }

    public String getInsuranceFinish() {
        return realmGet$insuranceFinish();
    }

    public void setInsuranceFinish(String insuranceFinish) {
        realmSet$insuranceFinish(insuranceFinish);
    }

    public String getInsuranceFinishStr() {
        return realmGet$insuranceFinishStr();
    }

    public void setInsuranceFinishStr(String insuranceFinishStr) {
        realmSet$insuranceFinishStr(insuranceFinishStr);
    }

    public String getInsuranceRebate() {
        return realmGet$insuranceRebate();
    }

    public void setInsuranceRebate(String insuranceRebate) {
        realmSet$insuranceRebate(insuranceRebate);
    }

    public String getOtherCharge() {
        return realmGet$otherCharge();
    }

    public void setOtherCharge(String otherCharge) {
        realmSet$otherCharge(otherCharge);
    }

    public String getPayAccount() {
        return realmGet$payAccount();
    }

    public void setPayAccount(String payAccount) {
        realmSet$payAccount(payAccount);
    }

    public String getPayName() {
        return realmGet$payName();
    }

    public void setPayName(String payName) {
        realmSet$payName(payName);
    }

    public String getPayOpenBank() {
        return realmGet$payOpenBank();
    }

    public void setPayOpenBank(String payOpenBank) {
        realmSet$payOpenBank(payOpenBank);
    }

    public String getPledgeCharge() {
        return realmGet$pledgeCharge();
    }

    public void setPledgeCharge(String pledgeCharge) {
        realmSet$pledgeCharge(pledgeCharge);
    }

    public String getPledgeCity() {
        return realmGet$pledgeCity();
    }

    public void setPledgeCity(String pledgeCity) {
        realmSet$pledgeCity(pledgeCity);
    }

    public String getPledgeType() {
        return realmGet$pledgeType();
    }

    public void setPledgeType(String pledgeType) {
        realmSet$pledgeType(pledgeType);
    }

    public String getPledgeTypeStr() {
        return realmGet$pledgeTypeStr();
    }

    public void setPledgeTypeStr(String pledgeTypeStr) {
        realmSet$pledgeTypeStr(pledgeTypeStr);
    }

    public String getPrognosis() {
        return realmGet$prognosis();
    }

    public void setPrognosis(String prognosis) {
        realmSet$prognosis(prognosis);
    }

    public String getPurchaseTax() {
        return realmGet$purchaseTax();
    }

    public void setPurchaseTax(String purchaseTax) {
        realmSet$purchaseTax(purchaseTax);
    }

    public String getRegisterFinish() {
        return realmGet$registerFinish();
    }

    public void setRegisterFinish(String registerFinish) {
        realmSet$registerFinish(registerFinish);
    }

    public String getRegisterFinishStr() {
        return realmGet$registerFinishStr();
    }

    public void setRegisterFinishStr(String registerFinishStr) {
        realmSet$registerFinishStr(registerFinishStr);
    }

    public String getRegisterType() {
        return realmGet$registerType();
    }

    public void setRegisterType(String registerType) {
        realmSet$registerType(registerType);
    }

    public String getRegisterTypeStr() {
        return realmGet$registerTypeStr();
    }

    public void setRegisterTypeStr(String registerTypeStr) {
        realmSet$registerTypeStr(registerTypeStr);
    }

    public String getRequestPayoutRemark() {
        return realmGet$requestPayoutRemark();
    }

    public void setRequestPayoutRemark(String requestPayoutRemark) {
        realmSet$requestPayoutRemark(requestPayoutRemark);
    }

    public String getRiskType() {
        return realmGet$riskType();
    }

    public void setRiskType(String riskType) {
        realmSet$riskType(riskType);
    }

    public String getRiskTypeStr() {
        return realmGet$riskTypeStr();
    }

    public void setRiskTypeStr(String riskTypeStr) {
        realmSet$riskTypeStr(riskTypeStr);
    }

    public String getServiceCharge() {
        return realmGet$serviceCharge();
    }

    public void setServiceCharge(String serviceCharge) {
        realmSet$serviceCharge(serviceCharge);
    }

    public String getServiceChargeRebate() {
        return realmGet$serviceChargeRebate();
    }

    public void setServiceChargeRebate(String serviceChargeRebate) {
        realmSet$serviceChargeRebate(serviceChargeRebate);
    }

    public String getSupplierName() {
        return realmGet$supplierName();
    }

    public void setSupplierName(String supplierName) {
        realmSet$supplierName(supplierName);
    }

    /**
     * The timestamp is whatever long the caller passed in, since no clock is read here. It stays 0
     * until set, and the caller decides its unit.
     */
    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public String getTotalCharge() {
        return realmGet$totalCharge();
    }

    public void setTotalCharge(String totalCharge) {
        realmSet$totalCharge(totalCharge);
    }

    public String getVin() {
        return realmGet$vin();
    }

    public void setVin(String vin) {
        realmSet$vin(vin);
    }

    /**
     * The realmGet$/realmSet$ pairs below are the plain-object implementation and touch only the
     * Java field. Realm's proxy subclass overrides each one for managed instances, so logic added
     * to these bodies runs only for unmanaged objects. A new persisted field follows the same
     * shape: a field, an accessor pair here, and a public getter/setter above that calls them.
     */
    public String realmGet$carCharge() {
        return this.carCharge;
    }

    public void realmSet$carCharge(String carCharge) {
        this.carCharge = carCharge;
    }

    public String realmGet$creditCharge() {
        return this.creditCharge;
    }

    public void realmSet$creditCharge(String creditCharge) {
        this.creditCharge = creditCharge;
    }

    /**
     * Plain read of the long field; for a managed object this body is replaced and the value comes
     * from the row.
     */
    public long realmGet$financeId() {
        return this.financeId;
    }

    public void realmSet$financeId(long financeId) {
        this.financeId = financeId;
    }

    public String realmGet$gpsCharge() {
        return this.gpsCharge;
    }

    public void realmSet$gpsCharge(String gpsCharge) {
        this.gpsCharge = gpsCharge;
    }

    public String realmGet$insurance() {
        return this.insurance;
    }

    public void realmSet$insurance(String insurance) {
        this.insurance = insurance;
    }

    public String realmGet$insuranceFinish() {
        return this.insuranceFinish;
    }

    public void realmSet$insuranceFinish(String insuranceFinish) {
        this.insuranceFinish = insuranceFinish;
    }

    /**
     * Reads only this field; insuranceFinish is held separately, which is why the two can
     * disagree.
     */
    public String realmGet$insuranceFinishStr() {
        return this.insuranceFinishStr;
    }

    public void realmSet$insuranceFinishStr(String insuranceFinishStr) {
        this.insuranceFinishStr = insuranceFinishStr;
    }

    public String realmGet$insuranceRebate() {
        return this.insuranceRebate;
    }

    public void realmSet$insuranceRebate(String insuranceRebate) {
        this.insuranceRebate = insuranceRebate;
    }

    public String realmGet$otherCharge() {
        return this.otherCharge;
    }

    public void realmSet$otherCharge(String otherCharge) {
        this.otherCharge = otherCharge;
    }

    public String realmGet$payAccount() {
        return this.payAccount;
    }

    public void realmSet$payAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public String realmGet$payName() {
        return this.payName;
    }

    public void realmSet$payName(String payName) {
        this.payName = payName;
    }

    public String realmGet$payOpenBank() {
        return this.payOpenBank;
    }

    public void realmSet$payOpenBank(String payOpenBank) {
        this.payOpenBank = payOpenBank;
    }

    public String realmGet$pledgeCharge() {
        return this.pledgeCharge;
    }

    public void realmSet$pledgeCharge(String pledgeCharge) {
        this.pledgeCharge = pledgeCharge;
    }

    public String realmGet$pledgeCity() {
        return this.pledgeCity;
    }

    public void realmSet$pledgeCity(String pledgeCity) {
        this.pledgeCity = pledgeCity;
    }

    /**
     * pledgeType and pledgeTypeStr come from separate fields, so a stored draft can hold a value
     * in one and null in the other.
     */
    public String realmGet$pledgeType() {
        return this.pledgeType;
    }

    public void realmSet$pledgeType(String pledgeType) {
        this.pledgeType = pledgeType;
    }

    public String realmGet$pledgeTypeStr() {
        return this.pledgeTypeStr;
    }

    public void realmSet$pledgeTypeStr(String pledgeTypeStr) {
        this.pledgeTypeStr = pledgeTypeStr;
    }

    public String realmGet$prognosis() {
        return this.prognosis;
    }

    public void realmSet$prognosis(String prognosis) {
        this.prognosis = prognosis;
    }

    public String realmGet$purchaseTax() {
        return this.purchaseTax;
    }

    public void realmSet$purchaseTax(String purchaseTax) {
        this.purchaseTax = purchaseTax;
    }

    public String realmGet$registerFinish() {
        return this.registerFinish;
    }

    public void realmSet$registerFinish(String registerFinish) {
        this.registerFinish = registerFinish;
    }

    public String realmGet$registerFinishStr() {
        return this.registerFinishStr;
    }

    public void realmSet$registerFinishStr(String registerFinishStr) {
        this.registerFinishStr = registerFinishStr;
    }

    public String realmGet$registerType() {
        return this.registerType;
    }

    public void realmSet$registerType(String registerType) {
        this.registerType = registerType;
    }

    public String realmGet$registerTypeStr() {
        return this.registerTypeStr;
    }

    public void realmSet$registerTypeStr(String registerTypeStr) {
        this.registerTypeStr = registerTypeStr;
    }

    /**
     * Free text returned as stored, with no trimming or length limit applied here; null stays
     * null.
     */
    public String realmGet$requestPayoutRemark() {
        return this.requestPayoutRemark;
    }

    public void realmSet$requestPayoutRemark(String requestPayoutRemark) {
        this.requestPayoutRemark = requestPayoutRemark;
    }

    public String realmGet$riskType() {
        return this.riskType;
    }

    public void realmSet$riskType(String riskType) {
        this.riskType = riskType;
    }

    public String realmGet$riskTypeStr() {
        return this.riskTypeStr;
    }

    public void realmSet$riskTypeStr(String riskTypeStr) {
        this.riskTypeStr = riskTypeStr;
    }

    public String realmGet$serviceCharge() {
        return this.serviceCharge;
    }

    public void realmSet$serviceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String realmGet$serviceChargeRebate() {
        return this.serviceChargeRebate;
    }

    public void realmSet$serviceChargeRebate(String serviceChargeRebate) {
        this.serviceChargeRebate = serviceChargeRebate;
    }

    public String realmGet$supplierName() {
        return this.supplierName;
    }

    public void realmSet$supplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    /**
     * Returns the raw field. On a plain instance, 0 means the timestamp was never set, because
     * nothing in this class assigns it except the setter.
     */
    public long realmGet$timestamp() {
        return this.timestamp;
    }

    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String realmGet$totalCharge() {
        return this.totalCharge;
    }

    public void realmSet$totalCharge(String totalCharge) {
        this.totalCharge = totalCharge;
    }

    /**
     * Last accessor pair, read and written like the others with no conversion. Since vin is a
     * String, any length or case is kept as given.
     */
    public String realmGet$vin() {
        return this.vin;
    }

    public void realmSet$vin(String vin) {
        this.vin = vin;
    }
}
