/*
 * Holds a decoded JSON reply with top-level totals for orders, returns and the key
 * "pigeonhole_num", plus a "data" list of per-city PlanAllItem rows. Each row repeats those three
 * counts alongside a rate and a finished count for each. Every numeric field is a primitive, so
 * any key missing from the reply reads back as 0 or 0.0. The class only stores values: it neither
 * sums the rows into the totals nor computes a rate from counts, so totals and rows agree only as
 * far as the reply makes them agree.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlanAllInfo extends BaseResponse {
    @SerializedName("request_id")
    private long requestId;

    /**
     * Starts empty and non-null. setList or a JSON null under "data" can replace it with null, and
     * getList returns this list itself, not a copy.
     */
    @SerializedName("data")
    private List<PlanAllItem> list = new ArrayList<>();

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("error_msg")
    private String errorMsg;

    @SerializedName("order_num")
    private int orderNum;

    @SerializedName("return_num")
    private int returnNum;

    /**
     * Named archiveNum in Java but read from and written to the JSON key "pigeonhole_num", so a
     * search for the key text will not find the accessors.
     */
    @SerializedName("pigeonhole_num")
    private int archiveNum;

    public int getArchiveNum() {
        return archiveNum;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<PlanAllItem> getList() {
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

    public void setList(List<PlanAllItem> list) {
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
     * One city row. id has no annotation, so under Gson's default naming it uses the key "id".
     */
    public static class PlanAllItem extends BaseResponse {
        /**
         * Held as an int, not a boolean, so whatever integer the reply sends is kept. Nothing here
         * limits it to 0 or 1, and it is 0 when the key is absent.
         */
        @SerializedName("is_unweave")
        private int isUnweave;

        private int id;

        @SerializedName("city_name")
        private String cityName;

        @SerializedName("order_num")
        private int orderNum;

        @SerializedName("return_num")
        private int returnNum;

        @SerializedName("pigeonhole_num")
        private int archiveNum;

        /**
         * The rate is stored as sent, not recomputed. For example, a row with orderNum 10 and
         * orderFinishNum 4 keeps whatever "order_rate" arrived, whether 0.4, 40 or something
         * unrelated.
         */
        @SerializedName("order_rate")
        private double orderRate;

        @SerializedName("return_rate")
        private double returnRate;

        @SerializedName("pigeonhole_rate")
        private double archiveRate;

        /**
         * The Java name puts "Finish" after the measure, while the JSON key starts with "finish_".
         * Getters and setters follow the Java name, for example getOrderFinishNum for
         * "finish_order_num".
         */
        @SerializedName("finish_order_num")
        private int orderFinishNum;

        @SerializedName("finish_return_num")
        private int returnFinishNum;

        @SerializedName("finish_pigeonhole_num")
        private int archiveFinishNum;

        public int getArchiveFinishNum() {
            return archiveFinishNum;
        }

        public int getArchiveNum() {
            return archiveNum;
        }

        public double getArchiveRate() {
            return archiveRate;
        }

        public String getCityName() {
            return cityName;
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

        public int getOrderNum() {
            return orderNum;
        }

        public double getOrderRate() {
            return orderRate;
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

        public void setCityName(String cityName) {
            this.cityName = cityName;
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

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public void setOrderRate(double orderRate) {
            this.orderRate = orderRate;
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
    }
}
