/*
 * Holds one salary record that Gson fills from a JSON response; the class extends BaseResponse.
 * Each field takes its value from the snake_case key in its @SerializedName, except month, which
 * Gson's default naming reads from a key of the same name. Most pay items come as a pair of keys
 * ending in _1 and _2, next to the unsuffixed salary_should, salary_actual and individual_tax. The
 * class does no arithmetic, so every total is exactly what the response carried. Gson writes the
 * fields, callers read them through the getters, and each setter overwrites one field only.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

public class SalaryInfo extends BaseResponse {

    /**
     * Kept as the raw string from the response, with no parsing or format check. A missing key
     * leaves it null, so callers must check before formatting it.
     */
    private String month;// 年月
    /**
     * A long, so identifiers above 2147483647 still fit. A missing key leaves 0.
     */
    @SerializedName("request_id")
    private long requestId;
    /**
     * A primitive int, so an absent error_code key leaves 0, and that can't be told apart from a
     * response that sent 0.
     */
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    /**
     * Money is held as float, which keeps about seven significant digits. 123456.78 in the JSON is
     * stored as 123456.78125, so display code should round to two decimals rather than print the
     * raw value.
     */
    @SerializedName("salary_should")
    private float salaryShould;
    /**
     * Like every amount in this class, a key missing from the response leaves 0.0f rather than
     * null. A zero amount and an absent one therefore look the same to callers.
     */
    @SerializedName("base_pay_1")
    private float basePay1;
    @SerializedName("base_pay_2")
    private float basePay2;
    @SerializedName("subsidy_1")
    private float subsidy1;
    @SerializedName("subsidy_2")
    private float subsidy2;
    @SerializedName("raises_pay_1")
    private float raisesPay1;
    @SerializedName("raises_pay_2")
    private float raisesPay2;
    @SerializedName("report_pay_1")
    private float reportPay1;
    @SerializedName("report_pay_2")
    private float reportPay2;
    @SerializedName("performance_1")
    private float performance1;
    @SerializedName("performance_2")
    private float performance2;
    @SerializedName("dock_pay_1")
    private float dockPay1;
    @SerializedName("dock_pay_2")
    private float dockPay2;
    @SerializedName("push_money_1")
    private float pushMoney1;
    @SerializedName("push_money_2")
    private float pushMoney2;
    /**
     * This total is stored apart from salary_actual_1 and salary_actual_2. Setting either part
     * through its setter leaves this value unchanged, so the three agree only as far as the server
     * sent them in agreement.
     */
    @SerializedName("salary_actual")
    private float salaryActual;
    @SerializedName("social_individual_1")
    private float socialIndividual1;
    @SerializedName("social_individual_2")
    private float socialIndividual2;
    @SerializedName("social_company_1")
    private float socialCompany1;
    @SerializedName("social_company_2")
    private float socialCompany2;
    /**
     * Stands apart from individual_tax_1 and individual_tax_2 in the same way, and no method adds
     * them up.
     */
    @SerializedName("individual_tax")
    private float individualTax;
    /**
     * These suffixed keys come last in the class, but Gson matches fields by key name, so field
     * order here has no effect on parsing.
     */
    @SerializedName("salary_should_1")
    private float salaryShould1;
    @SerializedName("salary_should_2")
    private float salaryShould2;
    @SerializedName("individual_tax_1")
    private float individualTax1;
    @SerializedName("individual_tax_2")
    private float individualTax2;
    @SerializedName("salary_actual_1")
    private float salaryActual1;
    @SerializedName("salary_actual_2")
    private float salaryActual2;

    /**
     * Each getter returns its stored field as is, with no conversion or rounding. The getters are
     * ordered alphabetically, not in the order of the JSON keys.
     */
    public float getBasePay1() {
        return basePay1;
    }

    public float getBasePay2() {
        return basePay2;
    }

    public float getDockPay1() {
        return dockPay1;
    }

    public float getDockPay2() {
        return dockPay2;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Can return null when the response had no error_msg key, because the field has no
     * initializer.
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    public float getIndividualTax() {
        return individualTax;
    }

    public float getIndividualTax1() {
        return individualTax1;
    }

    public float getIndividualTax2() {
        return individualTax2;
    }

    public String getMonth() {
        return month;
    }

    public float getPerformance1() {
        return performance1;
    }

    public float getPerformance2() {
        return performance2;
    }

    public float getPushMoney1() {
        return pushMoney1;
    }

    public float getPushMoney2() {
        return pushMoney2;
    }

    public float getRaisesPay1() {
        return raisesPay1;
    }

    public float getRaisesPay2() {
        return raisesPay2;
    }

    public float getReportPay1() {
        return reportPay1;
    }

    public float getReportPay2() {
        return reportPay2;
    }

    public long getRequestId() {
        return requestId;
    }

    public float getSalaryActual() {
        return salaryActual;
    }

    public float getSalaryActual1() {
        return salaryActual1;
    }

    public float getSalaryActual2() {
        return salaryActual2;
    }

    public float getSalaryShould() {
        return salaryShould;
    }

    public float getSalaryShould1() {
        return salaryShould1;
    }

    public float getSalaryShould2() {
        return salaryShould2;
    }

    public float getSocialCompany1() {
        return socialCompany1;
    }

    public float getSocialCompany2() {
        return socialCompany2;
    }

    public float getSocialIndividual1() {
        return socialIndividual1;
    }

    public float getSocialIndividual2() {
        return socialIndividual2;
    }

    public float getSubsidy1() {
        return subsidy1;
    }

    public float getSubsidy2() {
        return subsidy2;
    }

    /**
     * Each setter overwrites a single field and nothing else. None recomputes a total or checks
     * the sign, so a negative amount is stored as given.
     */
    public void setBasePay1(float basePay1) {
        this.basePay1 = basePay1;
    }

    public void setBasePay2(float basePay2) {
        this.basePay2 = basePay2;
    }

    public void setDockPay1(float dockPay1) {
        this.dockPay1 = dockPay1;
    }

    public void setDockPay2(float dockPay2) {
        this.dockPay2 = dockPay2;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setIndividualTax(float individualTax) {
        this.individualTax = individualTax;
    }

    public void setIndividualTax1(float individualTax1) {
        this.individualTax1 = individualTax1;
    }

    public void setIndividualTax2(float individualTax2) {
        this.individualTax2 = individualTax2;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPerformance1(float performance1) {
        this.performance1 = performance1;
    }

    public void setPerformance2(float performance2) {
        this.performance2 = performance2;
    }

    public void setPushMoney1(float pushMoney1) {
        this.pushMoney1 = pushMoney1;
    }

    public void setPushMoney2(float pushMoney2) {
        this.pushMoney2 = pushMoney2;
    }

    public void setRaisesPay1(float raisesPay1) {
        this.raisesPay1 = raisesPay1;
    }

    public void setRaisesPay2(float raisesPay2) {
        this.raisesPay2 = raisesPay2;
    }

    public void setReportPay1(float reportPay1) {
        this.reportPay1 = reportPay1;
    }

    public void setReportPay2(float reportPay2) {
        this.reportPay2 = reportPay2;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setSalaryActual(float salaryActual) {
        this.salaryActual = salaryActual;
    }

    public void setSalaryActual1(float salaryActual1) {
        this.salaryActual1 = salaryActual1;
    }

    public void setSalaryActual2(float salaryActual2) {
        this.salaryActual2 = salaryActual2;
    }

    public void setSalaryShould(float salaryShould) {
        this.salaryShould = salaryShould;
    }

    public void setSalaryShould1(float salaryShould1) {
        this.salaryShould1 = salaryShould1;
    }

    public void setSalaryShould2(float salaryShould2) {
        this.salaryShould2 = salaryShould2;
    }

    public void setSocialCompany1(float socialCompany1) {
        this.socialCompany1 = socialCompany1;
    }

    public void setSocialCompany2(float socialCompany2) {
        this.socialCompany2 = socialCompany2;
    }

    public void setSocialIndividual1(float socialIndividual1) {
        this.socialIndividual1 = socialIndividual1;
    }

    public void setSocialIndividual2(float socialIndividual2) {
        this.socialIndividual2 = socialIndividual2;
    }

    public void setSubsidy1(float subsidy1) {
        this.subsidy1 = subsidy1;
    }

    public void setSubsidy2(float subsidy2) {
        this.subsidy2 = subsidy2;
    }
}
