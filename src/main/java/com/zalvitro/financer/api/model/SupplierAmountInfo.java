/*
 * Represents one page of a Gson-parsed supplier listing: the items from the data array, the paging
 * fields current_page, total_page and limit, and a supplier_count total. The class only stores
 * what the response carried. It never checks that currentPage lies within totalPage or that the
 * list size matches limit, so callers that page through results must do those checks themselves.
 * Each item gives a name, an image URL, two counts and a city id.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SupplierAmountInfo extends BaseResponse {
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    private int limit;
    @SerializedName("request_id")
    private long requestId;
    @SerializedName("supplier_count")
    private int supplierCount;
    @SerializedName("total_page")
    private int totalPage;
    @SerializedName("current_page")
    private int currentPage;
    /**
     * Starts empty, so a page without data still returns a list. The getter returns this same
     * object, not a copy.
     */
    @SerializedName("data")
    private List<SupplierAmountItem> list = new ArrayList();

    public int getCurrentPage() {
        return currentPage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getLimit() {
        return limit;
    }

    public List<SupplierAmountItem> getList() {
        return list;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getSupplierCount() {
        return supplierCount;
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

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setList(List<SupplierAmountItem> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setSupplierCount(int supplierCount) {
        this.supplierCount = supplierCount;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Extends BaseResponse like the outer class. count and sumCount come from separate keys, and
     * neither is derived from the other here.
     */
    public static class SupplierAmountItem extends BaseResponse {
        private int count;
        @SerializedName("image_url")
        private String imageUrl;
        private String name;
        @SerializedName("sum_count")
        private int sumCount;
        /**
         * The JSON key work_city fills cityId. Renaming the field is harmless while the annotation
         * stays. Changing the key string makes parsing leave 0 here without any error.
         */
        @SerializedName("work_city")
        private int cityId;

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

        public int getSumCount() {
            return sumCount;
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

        public void setSumCount(int sumCount){
            this.sumCount = sumCount;
        }
    }
}
