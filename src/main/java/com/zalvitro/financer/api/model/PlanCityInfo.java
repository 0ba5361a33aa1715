/*
 * Holds a decoded JSON reply whose "data" array becomes PlanCityItem rows, with a request id and
 * an error code and message around it. Each row pairs a car type value and an id with order,
 * return and "pigeonhole_num" counts, their rates and their finished counts, all stored as
 * received. The row has the same measure fields as PlanBusinessItem but no department or leader
 * name, and this reply has no top-level totals. Nothing sums or derives values.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlanCityInfo extends BaseResponse {
    @SerializedName("request_id")
    private long requestId;

    /**
     * Starts as an empty, non-null list. setList or a JSON null under "data" can make it null, and
     * getList returns the list itself rather than a copy.
     */
    @SerializedName("data")
    private List<PlanCityItem> list = new ArrayList<>();

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("error_msg")
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<PlanCityItem> getList() {
        return list;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setList(List<PlanCityItem> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    /**
     * Row type keyed by carType and id, both primitive ints that read as 0 when absent. Like
     * PlanBusinessItem, it holds the three plain counts as Integer, which can be null, and the
     * finished counts as int, which default to 0.
     */
    public static class PlanCityItem extends BaseResponse {
        @SerializedName("car_type")
        private int carType;

        @SerializedName("is_unweave")
        private int isUnweave;

        private int id;

        /**
         * A row with "order_num" missing but "finish_order_num": 3 decodes to orderNum null and
         * orderFinishNum 3. A ratio of the two therefore cannot be formed without first checking
         * for null.
         */
        @SerializedName("order_num")
        private Integer orderNum;

        @SerializedName("return_num")
        private Integer returnNum;

        /**
         * Mapped from the JSON key "pigeonhole_num" and null when that key is absent.
         */
        @SerializedName("pigeonhole_num")
        private Integer archiveNum;

        /**
         * Stored as sent and not derived from the counts. A missing key leaves 0.0.
         */
        @SerializedName("order_rate")
        private double orderRate;

        @SerializedName("return_rate")
        private double returnRate;

        @SerializedName("pigeonhole_rate")
        private double archiveRate;

        @SerializedName("finish_order_num")
        private int orderFinishNum;

        @SerializedName("finish_return_num")
        private int returnFinishNum;

        @SerializedName("finish_pigeonhole_num")
        private int archiveFinishNum;

        public int getArchiveFinishNum() {
            return archiveFinishNum;
        }

        /**
         * Returns the boxed value. Assigning it to an int unboxes it and throws
         * NullPointerException when the key was absent.
         */
        public Integer getArchiveNum() {
            return archiveNum;
        }

        public double getArchiveRate() {
            return archiveRate;
        }

        public int getCarType() {
            return carType;
        }

        public int getId() {
            return id;
        }

        public int getIsUnweave() {
            return isUnweave;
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

        public void setArchiveFinishNum(int archiveFinishNum) {
            this.archiveFinishNum = archiveFinishNum;
        }

        public void setArchiveNum(Integer archiveNum) {
            this.archiveNum = archiveNum;
        }

        public void setArchiveRate(double archiveRate) {
            this.archiveRate = archiveRate;
        }

        public void setCarType(int carType) {
            this.carType = carType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsUnweave(int isUnweave) {
            this.isUnweave = isUnweave;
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
