/*
 * Maps a generic JSON reply onto one object that can carry a count, an error code and message, and
 * the ids of whatever the call created or touched. A key the reply lacks stays 0 for numeric
 * fields and null for String fields, so callers must know which ids their endpoint actually fills.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 通用返回数据
 */
public class ResponseInfo extends BaseResponse {

    private int count;
    @SerializedName("department_id")
    private int departmentId;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    /**
     * The key id fills financeId, not a field called id, so the reply's plain id is read through
     * getFinanceId.
     */
    @SerializedName("id")
    private long financeId;
    @SerializedName("follow_id")
    private int followId;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * file_id is decoded into objectId as a String, and further down uid fills userId; code
     * looking for either key must go by these annotations, not the field names.
     */
    @SerializedName("file_id")
    private String objectId;
    @SerializedName("plan_id")
    private int planId;
    /**
     * records_ids arrives as a single String, and nothing here splits it into separate ids.
     */
    @SerializedName("records_ids")
    private String recordsIds;
    /**
     * requestId and financeId are longs, while followId, planId, supplierId and departmentId are
     * ints; each id is decoded into the width its field declares.
     */
    @SerializedName("request_id")
    private long requestId;
    @SerializedName("supplier_id")
    private int supplierId;
    @SerializedName("uid")
    private int userId;

    public int getCount() {
        return count;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getFinanceId() {
        return financeId;
    }

    public int getFollowId() {
        return followId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getObjectId() {
        return objectId;
    }

    public int getPlanId() {
        return planId;
    }

    public String getRecordsIds() {
        return recordsIds;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public int getUserId() {
        return userId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFinanceId(long financeId) {
        this.financeId = financeId;
    }

    public void setFollowId(int followId) {
        this.followId = followId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setRecordsIds(String recordsIds) {
        this.recordsIds = recordsIds;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
