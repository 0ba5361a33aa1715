/*
 * Carries one page of a Gson-mapped listing: paging fields, a top-level loan_amount, an error code
 * and message, and a "data" array of entries, each with a work city id, an image URL, a name and a
 * personal loan amount. The list starts empty, so a response without "data" gives an empty page.
 * getList returns the stored list, not a copy.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FinanceAmountInfo extends BaseResponse {
    @SerializedName("request_id")
    private long requestId;
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("total_page")
    private int totalPage;
    /**
     * No annotation, so under Gson's default naming the key read is "limit".
     */
    private int limit;
    /**
     * Stored as a float, which keeps about seven significant digits; for example 16777217 is read
     * as 16777216.
     */
    @SerializedName("loan_amount")
    private float loanAmount;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;

    @SerializedName("data")
    private List<FinanceAmountItem> list = new ArrayList<>();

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

    public List<FinanceAmountItem> getList() {
        return list;
    }

    public float getLoanAmount() {
        return loanAmount;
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

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setList(List<FinanceAmountItem> list) {
        this.list = list;
    }

    public void setLoanAmount(float loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public static class FinanceAmountItem extends BaseResponse {
        /**
         * The JSON key is work_city while the Java name is cityId; keep the annotation when
         * renaming the field.
         */
        @SerializedName("work_city")
        private int cityId;
        @SerializedName("image_url")
        private String imageUrl;
        private String name;
        /**
         * Per-entry amount, separate from the outer loan_amount; it is also a float with the same
         * precision limit.
         */
        @SerializedName("loan_amount_personal")
        private float personalAmount;

        public int getCityId() {
            return cityId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public float getPersonalAmount() {
            return personalAmount;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPersonalAmount(float personalAmount) {
            this.personalAmount = personalAmount;
        }
    }
}
