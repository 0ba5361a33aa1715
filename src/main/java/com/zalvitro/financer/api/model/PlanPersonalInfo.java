/*
 * Holds a parsed plan response that pairs response-wide counters with a per-entry breakdown. Gson
 * fills the top-level totals, finished counts and rates for three measures, plus the error code,
 * message and request id. It also turns the "data" array into PlanPersonalItem entries that reuse
 * the same key names at item level. Because Gson binds each key at the level where it appears, the
 * outer and inner values stay separate. For example,
 * {"pigeonhole_num":5,"data":[{"pigeonhole_num":2}]} gives getArchiveNum() 5 on the response and 2
 * on its only item.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlanPersonalInfo extends BaseResponse{

    /**
     * Every response-level counter and rate in this class is a primitive, so each one reads 0 or
     * 0.0 when its key is missing. Only the item-level totals in PlanPersonalItem can be null.
     */
    @SerializedName("finish_pigeonhole_num")
    private int archiveFinishNum;
    @SerializedName("pigeonhole_num")
    private int archiveNum;
    @SerializedName("pigeonhole_rate")
    private double archiveRate;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("finish_order_num")
    private int orderFinishNum;
    @SerializedName("order_num")
    private int orderNum;
    /**
     * The rates are stored exactly as the JSON sends them and are not derived here from the
     * finished and total counts. With order_num 10, finish_order_num 4 and no "order_rate" key,
     * getOrderRate() returns 0.0, not 0.4.
     */
    @SerializedName("order_rate")
    private double orderRate;
    @SerializedName("request_id")
    private long requestId;
    /**
     * Defaults to an empty list so that an absent "data" key yields an empty list rather than
     * null. setList(null) can still clear it.
     */
    @SerializedName("data")
    private List<PlanPersonalInfo.PlanPersonalItem> list = new ArrayList<>();
    @SerializedName("finish_return_num")
    private int returnFinishNum;
    @SerializedName("return_num")
    private int returnNum;
    @SerializedName("return_rate")
    private double returnRate;

    public int getArchiveFinishNum() {
        return archiveFinishNum;
    }

    public int getArchiveNum() {
        return archiveNum;
    }

    public double getArchiveRate() {
        return archiveRate;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Hands out the stored list itself, so callers that modify it modify this response.
     */
    public List<PlanPersonalInfo.PlanPersonalItem> getList() {
        return list;
    }

    public int getOrderFinishNum() {
        return orderFinishNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public double getOrderRate() {
        return orderRate;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getReturnFinishNum() {
        return returnFinishNum;
    }

    public int getReturnNum() {
        return returnNum;
    }

    public double getReturnRate() {
        return returnRate;
    }

    public void setArchiveFinishNum(int archiveFinishNum) {
        this.archiveFinishNum = archiveFinishNum;
    }

    public void setArchiveNum(int archiveNum) {
        this.archiveNum = archiveNum;
    }

    public void setArchiveRate(double archiveRate) {
        this.archiveRate = archiveRate;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setList(List<PlanPersonalItem> list) {
        this.list = list;
    }

    /**
     * Setting a finished count does not update the matching rate. Callers that change counts must
     * also set the rate themselves if they need the two to agree.
     */
    public void setOrderFinishNum(int orderFinishNum) {
        this.orderFinishNum = orderFinishNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderRate(double orderRate) {
        this.orderRate = orderRate;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setReturnFinishNum(int returnFinishNum) {
        this.returnFinishNum = returnFinishNum;
    }

    public void setReturnNum(int returnNum) {
        this.returnNum = returnNum;
    }

    public void setReturnRate(double returnRate) {
        this.returnRate = returnRate;
    }

    /**
     * One element of "data". Its totals are Integer and can be null, unlike the primitive totals
     * on the outer class.
     */
    public static class PlanPersonalItem extends BaseResponse {
        @SerializedName("finish_pigeonhole_num")
        private int archiveFinishNum;
        @SerializedName("pigeonhole_num")
        private Integer archiveNum;
        @SerializedName("pigeonhole_rate")
        private double archiveRate;
        /**
         * Has no annotation, so Gson's default naming reads it from the key "id".
         */
        private int id;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("is_unweave")
        private int isUnweave;
        /**
         * Filled from "create_name", which getName() returns.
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

        /**
         * May return null when "order_num" was absent or null. Auto-unboxing it, for example in a
         * sum, then throws NullPointerException.
         */
        public Integer getOrderNum() {
            return orderNum;
        }

        public double getOrderRate() {
            return orderRate;
        }

        public int getReturnFinishNum() {
            return returnFinishNum;
        }

        /**
         * Same null rule as getOrderNum(); check the result before doing arithmetic with it.
         */
        public Integer getReturnNum() {
            return returnNum;
        }

        public double getReturnRate() {
            return returnRate;
        }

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

        /**
         * Accepts null, which lets a caller mark the total as unknown again.
         */
        public void setReturnNum(Integer returnNum) {
            this.returnNum = returnNum;
        }

        public void setReturnRate(double returnRate) {
            this.returnRate = returnRate;
        }

    }

}
