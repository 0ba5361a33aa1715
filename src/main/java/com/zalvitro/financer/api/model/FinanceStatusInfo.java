/*
 * Finance status reply: the shared error fields and a data list of statuses, each an id paired
 * with a text value.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Finance status list response.
 */
public class FinanceStatusInfo extends BaseResponse {

    public static class FinanceStatusItem extends BaseResponse {

        /**
         * The id is an int and reads 0 when absent, while value stays null in that case.
         */
        private int id;
        private String value;

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }

    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("request_id")
    private long requestId;
    /**
     * Starts empty, so a missing data key leaves an empty list.
     */
    @SerializedName("data")
    private List<FinanceStatusItem> list = new ArrayList<>();

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getRequestId() {
        return requestId;
    }

    public List<FinanceStatusItem> getList() {
        return list;
    }
}
