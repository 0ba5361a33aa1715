/*
 * Holds one JSON response that Gson maps through the field annotations: a request id, a timestamp,
 * an error code and message, and eleven category lists (age, asset, census, credit, education,
 * income, marriage, monthly pay, position, profession, work age) of id, name and remark entries.
 * Each list starts empty, so a response that leaves out a category still gives an empty list.
 * Getters return the stored list itself, so a caller that edits it changes this object.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DimensionInfo extends BaseResponse {
    /**
     * Kept as the raw time_stamp string; nothing here parses or checks it as a date.
     */
    @SerializedName("time_stamp")
    private String timeStamp;
    /**
     * A long, so ids beyond the int limit of 2147483647 still fit; an absent key leaves 0.
     */
    @SerializedName("request_id")
    private long requestId;
    /**
     * A primitive, so an absent error_code reads as 0, the same value as a response that sends 0.
     */
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;

    /**
     * Each list field starts as an empty ArrayList and Gson replaces it only when the key is
     * present, so callers can loop without a null check unless the JSON sends null or a setter
     * stored null.
     */
    @SerializedName("age_data")
    private List<DimensionItem> ageList = new ArrayList<>();
    @SerializedName("asset_data")
    private List<DimensionItem> assetList = new ArrayList<>();
    @SerializedName("census_data")
    private List<DimensionItem> censusList = new ArrayList<>();
    @SerializedName("credit_data")
    private List<DimensionItem> creditList = new ArrayList<>();
    @SerializedName("education_data")
    private List<DimensionItem> educationList = new ArrayList<>();
    @SerializedName("income_data")
    private List<DimensionItem> incomeList = new ArrayList<>();
    @SerializedName("marriage_data")
    private List<DimensionItem> marriageList = new ArrayList<>();
    /**
     * The key monthlyPay_data mixes camelCase with an underscore; the annotation must keep that
     * exact spelling, and renaming the Java field does not change which key is read.
     */
    @SerializedName("monthlyPay_data")
    private List<DimensionItem> monthlyPayList = new ArrayList<>();
    @SerializedName("position_data")
    private List<DimensionItem> positionList = new ArrayList<>();
    @SerializedName("profession_data")
    private List<DimensionItem> professionList = new ArrayList<>();
    @SerializedName("workAge_data")
    private List<DimensionItem> workAgeList = new ArrayList<>();

    public List<DimensionItem> getAgeList() {
        return ageList;
    }

    public List<DimensionItem> getAssetList() {
        return assetList;
    }

    public List<DimensionItem> getCensusList() {
        return censusList;
    }

    public List<DimensionItem> getCreditList() {
        return creditList;
    }

    public List<DimensionItem> getEducationList() {
        return educationList;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<DimensionItem> getIncomeList() {
        return incomeList;
    }

    public List<DimensionItem> getMarriageList() {
        return marriageList;
    }

    public List<DimensionItem> getMonthlyPayList() {
        return monthlyPayList;
    }

    public List<DimensionItem> getPositionList() {
        return positionList;
    }

    public List<DimensionItem> getProfessionList() {
        return professionList;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public List<DimensionItem> getWorkAgeList() {
        return workAgeList;
    }

    /**
     * Stores the given reference with no copy and no null check, so getAgeList returns null after
     * setAgeList(null); each of the other list setters works the same way.
     */
    public void setAgeList(List<DimensionItem> ageList) {
        this.ageList = ageList;
    }

    public void setAssetList(List<DimensionItem> assetList) {
        this.assetList = assetList;
    }

    public void setCensusList(List<DimensionItem> censusList) {
        this.censusList = censusList;
    }

    public void setCreditList(List<DimensionItem> creditList) {
        this.creditList = creditList;
    }

    public void setEducationList(List<DimensionItem> educationList) {
        this.educationList = educationList;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setIncomeList(List<DimensionItem> incomeList) {
        this.incomeList = incomeList;
    }

    public void setMarriageList(List<DimensionItem> marriageList) {
        this.marriageList = marriageList;
    }

    public void setMonthlyPayList(List<DimensionItem> monthlyPayList) {
        this.monthlyPayList = monthlyPayList;
    }

    public void setPositionList(List<DimensionItem> positionList) {
        this.positionList = positionList;
    }

    public void setProfessionList(List<DimensionItem> professionList) {
        this.professionList = professionList;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setWorkAgeList(List<DimensionItem> workAgeList) {
        this.workAgeList = workAgeList;
    }

    /**
     * Entry type shared by all eleven lists; its fields have no annotations, so Gson reads the
     * keys id, name and remark under its default naming.
     */
    public static class DimensionItem extends BaseResponse {
        private int id;
        private String name;
        private String remark;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
