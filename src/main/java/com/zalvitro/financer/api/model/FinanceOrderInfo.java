/*
 * Maps one page of a Gson-parsed response: paging fields, a finance_count total, an error code and
 * message, and a "data" array of entries, each with a work city id, a count, an image URL and a
 * name. The list starts empty, so a missing "data" key gives an empty page, and getList returns
 * that stored list rather than a copy.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FinanceOrderInfo extends BaseResponse {
    @SerializedName("request_id")
    private long requestId;
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("total_page")
    private int totalPage;
    /**
     * Taken as sent; nothing here checks it against the size of the list.
     */
    @SerializedName("finance_count")
    private int financeCount;
    /**
     * No annotation, so the key read is "limit"; an absent key leaves 0.
     */
    private int limit;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;

    @SerializedName("data")
    private List<FinanceOrderItem> list = new ArrayList<>();

    public int getCurrentPage() {
        return currentPage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getFinanceCount() {
        return financeCount;
    }

    public int getLimit() {
        return limit;
    }

    public List<FinanceOrderItem> getList() {
        return list;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFinanceCount(int financeCount) {
        this.financeCount = financeCount;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setList(List<FinanceOrderItem> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * cityId is read from work_city; count and name have no annotation and use their own names as
     * keys.
     */
    public static class FinanceOrderItem extends BaseResponse {
        @SerializedName("work_city")
        private int cityId;
        /**
         * An int count for this entry; an absent key leaves 0.
         */
        private int count;
        @SerializedName("image_url")
        private String imageUrl;
        private String name;

        public int getCityId() {
            return cityId;
        }

        public int getCount() {
            return count;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
