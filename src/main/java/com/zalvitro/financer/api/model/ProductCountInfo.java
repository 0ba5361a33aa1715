/*
 * Holds a parsed response whose "data" array becomes ProductCountItem entries, beside the error
 * code, message and request id. Each entry carries an id, an apply count and a pass rate.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductCountInfo extends  BaseResponse {

    /**
     * Empty by default, so a response without "data" gives an empty list from getList() rather
     * than null.
     */
    @SerializedName("data")
    private List<ProductCountInfo.ProductCountItem> list = new ArrayList<>();
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("request_id")
    private long requestId;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<ProductCountItem> getList() {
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
    public void setList(List<ProductCountItem> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    /**
     * All three fields are primitives, so a missing "apply_count" or "pass_rate" reads as 0.
     * passRate is a float, less precise than the double rates in the plan models.
     */
    public static class ProductCountItem extends BaseResponse{

        @SerializedName("apply_count")
        private int applyCount;
        /**
         * Read from the key "id" by field name.
         */
        private int id;
        @SerializedName("pass_rate")
        private float passRate;

        public int getApplyCount() {
            return applyCount;
        }

        public int getId() {
            return id;
        }

        public float getPassRate() {
            return passRate;
        }

        public void setApplyCount(int applyCount) {
            this.applyCount = applyCount;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Stores the value as given, with no range check.
         */
        public void setPassRate(float passRate) {
            this.passRate = passRate;
        }

    }

}
