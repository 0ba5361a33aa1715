/*
 * Holds a parsed JSON plan response in which Gson fills each field from the key named in its
 * @SerializedName annotation. The outer object carries three response-wide totals, the error code
 * and message, a request id, and the "data" array. Gson turns each element of "data" into a
 * PlanDepartmentItem that repeats the totals alongside finished counts, rates, a display name and
 * an image URL. Callers read the values through the getters after parsing. The setters write
 * fields directly, with no checks or recalculation.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlanDepartmentInfo extends BaseResponse {

    /**
     * Filled from the key "pigeonhole_num". As a primitive int it reads 0 when the key is absent,
     * so a missing total cannot be told apart from a real zero.
     */
    @SerializedName("pigeonhole_num")
    private int archiveNum;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    /**
     * Starts as an empty list so that getList() returns an empty list, not null, when the response
     * has no "data" key. A call to setList(null) can still leave it null.
     */
    @SerializedName("data")
    private List<PlanDepartmentItem> list = new ArrayList<>();
    @SerializedName("order_num")
    private int orderNum;
    @SerializedName("request_id")
    private long requestId;
    @SerializedName("return_num")
    private int returnNum;

    public int getArchiveNum() {
        return archiveNum;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object.
     */
    public List<PlanDepartmentItem> getList() {
        return list;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getReturnNum() {
        return returnNum;
    }

    public void setArchiveNum(int archiveNum) {
        this.archiveNum = archiveNum;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setList(List<PlanDepartmentItem> list) {
        this.list = list;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setReturnNum(int returnNum) {
        this.returnNum = returnNum;
    }

    /**
     * One element of the "data" array. Its three totals are Integer rather than int, so each one
     * stays null when its key is missing or null in the JSON. The finished counts and rates fall
     * back to 0 instead.
     */
    public static class PlanDepartmentItem extends BaseResponse {

        @SerializedName("finish_pigeonhole_num")
        private int archiveFinishNum;
        @SerializedName("pigeonhole_num")
        private Integer archiveNum;
        @SerializedName("pigeonhole_rate")
        private double archiveRate;
        /**
         * Has no annotation, so with Gson's default naming it is read from the key "id".
         */
        private int id;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("is_unweave")
        private int isUnweave;
        /**
         * Filled from "create_name", so getName() returns that value rather than anything under a
         * "name" key.
         */
        @SerializedName("create_name")
        private String name;
        @SerializedName("finish_order_num")
        private int orderFinishNum;
        @SerializedName("order_num")
        private Integer orderNum;
        @SerializedName("order_rate")
        private double orderRate;
        @SerializedName("finish_return_num")
        private int returnFinishNum;
        @SerializedName("return_num")
        private Integer returnNum;
        @SerializedName("return_rate")
        private double returnRate;

        public int getArchiveFinishNum() {
            return archiveFinishNum;
        }

        /**
         * May return null. Unboxing the result, as in int n = item.getArchiveNum(), then throws
         * NullPointerException.
         */
        public Integer getArchiveNum() {
            return archiveNum;
        }

        public double getArchiveRate() {
            return archiveRate;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getIsUnweave() {
            return isUnweave;
        }

        public String getName() {
            return name;
        }

        public int getOrderFinishNum() {
            return orderFinishNum;
        }

        public Integer getOrderNum() {
            return orderNum;
        }

        public double getOrderRate() {
            return orderRate;
        }

        public int getReturnFinishNum() {
            return returnFinishNum;
        }

        public Integer getReturnNum() {
            return returnNum;
        }

        public double getReturnRate() {
            return returnRate;
        }

        /**
         * Setting a finished count leaves archiveRate, orderRate and returnRate unchanged. A rate
         * only ever holds what was parsed or passed to its own setter.
         */
        public void setArchiveFinishNum(int archiveFinishNum) {
            this.archiveFinishNum = archiveFinishNum;
        }

        public void setArchiveNum(Integer archiveNum) {
            this.archiveNum = archiveNum;
        }

        public void setArchiveRate(double archiveRate) {
            this.archiveRate = archiveRate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setIsUnweave(int isUnweave) {
            this.isUnweave = isUnweave;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderFinishNum(int orderFinishNum) {
            this.orderFinishNum = orderFinishNum;
        }

        public void setOrderNum(Integer orderNum) {
            this.orderNum = orderNum;
        }

        public void setOrderRate(double orderRate) {
            this.orderRate = orderRate;
        }

        public void setReturnFinishNum(int returnFinishNum) {
            this.returnFinishNum = returnFinishNum;
        }

        public void setReturnNum(Integer returnNum) {
            this.returnNum = returnNum;
        }

        public void setReturnRate(double returnRate) {
            this.returnRate = returnRate;
        }

    }

}
