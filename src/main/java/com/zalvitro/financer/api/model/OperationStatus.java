/*
 * Operation status reply: the shared error fields and a data list of entries, each with an id, a
 * content text and a status text.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Operation status list response.
 */
public class OperationStatus extends BaseResponse {

    public static class OperationStatusItem extends BaseResponse {

        private int id;
        private String content;
        /**
         * status is a String here, not a numeric code, and no mapping is applied to it.
         */
        private String status;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getStatus() {
            return status;
        }
    }

    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("request_id")
    private long requestId;
    /**
     * Starts empty, so a missing data key gives an empty list rather than null.
     */
    @SerializedName("data")
    private List<OperationStatusItem> list = new ArrayList<>();

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getRequestId() {
        return requestId;
    }

    public List<OperationStatusItem> getList() {
        return list;
    }
}
