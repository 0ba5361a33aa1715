/*
 * One reply carries two option lists beside the usual error fields: rates under data, each an id
 * and a text value, and amounts under money_data, each a text value only.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Down-payment rates ("data") and the money options ("money_data").
 */
public class DownpaymentInfo extends BaseResponse {

    public static class DownpaymentItem extends BaseResponse {

        private int id;
        /**
         * Held as text, not a number; nothing here parses it.
         */
        private String value;

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }

    public static class MoneyItem extends BaseResponse {

        private String value;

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
     * Both lists start empty, so either key may be missing without leaving a null list.
     */
    @SerializedName("data")
    private List<DownpaymentItem> list = new ArrayList<>();
    @SerializedName("money_data")
    private List<MoneyItem> moneyList = new ArrayList<>();

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getRequestId() {
        return requestId;
    }

    public List<DownpaymentItem> getList() {
        return list;
    }

    public List<MoneyItem> getMoneyList() {
        return moneyList;
    }
}
