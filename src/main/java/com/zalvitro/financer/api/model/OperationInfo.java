/*
 * Holds a decoded JSON reply with a request id, a "time" string, an error code and message, and a
 * "data" list of per-city rows. Each row carries counts of employees, returns, orders and passes,
 * plus an image URL and a finish rate, all stored as received. The class does no arithmetic, so
 * the finish rate is whatever the reply sent and is not derived from the counts here.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OperationInfo extends BaseResponse {
    @SerializedName("request_id")
    private long requestId;

    /**
     * Has no annotation, so with Gson's default naming it reads the key "time". It is kept as text
     * and not parsed into a date.
     */
    private String time;

    /**
     * Starts as an empty, non-null list, but setList or a JSON null under "data" can make it null.
     * getList returns this same list rather than a copy.
     */
    @SerializedName("data")
    private List<OperationItem> list = new ArrayList<>();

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

    public List<OperationItem> getList() {
        return list;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getTime() {
        return time;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setList(List<OperationItem> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * One city row. Its int counts fall back to 0 when their keys are absent, unlike finishRate.
     */
    public static class OperationItem extends BaseResponse {
        @SerializedName("city_name")
        private String cityName;

        @SerializedName("city_id")
        private int cityId;

        @SerializedName("emp_count")
        private int empCount;

        @SerializedName("return_count")
        private int returnCount;

        /**
         * This is a boxed Double rather than a double. If "finish_rate" is missing, the field
         * stays null instead of 0.0, and unboxing getFinishRate() into a double then throws
         * NullPointerException.
         */
        @SerializedName("finish_rate")
        private Double finishRate;

        @SerializedName("order_count")
        private int orderCount;

        @SerializedName("image_url")
        private String imageUrl;

        @SerializedName("pass_count")
        private int passCount;

        public int getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public int getEmpCount() {
            return empCount;
        }

        public Double getFinishRate() {
            return finishRate;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public int getPassCount() {
            return passCount;
        }

        public int getReturnCount() {
            return returnCount;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setEmpCount(int empCount) {
            this.empCount = empCount;
        }

        /**
         * Accepts null, which leaves the row in the same state as a reply without "finish_rate".
         */
        public void setFinishRate(Double finishRate) {
            this.finishRate = finishRate;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public void setPassCount(int passCount) {
            this.passCount = passCount;
        }

        public void setReturnCount(int returnCount) {
            this.returnCount = returnCount;
        }
    }
}
