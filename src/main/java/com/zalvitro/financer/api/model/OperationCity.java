/*
 * Maps order counts grouped by status with Gson. Besides error_code, error_msg and request_id, the
 * data array becomes OperationCityItem rows, each with a status code, its label and four counts.
 * The counts are stored exactly as received: nothing here checks that new plus old equals the
 * total or works out the change from the preceding month.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营城市单数统计
 */
public class OperationCity extends BaseResponse
{

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("error_msg")
    private String errorMsg;

    @SerializedName("request_id")
    private long requestId;

    /**
     * Filled from data and starts as an empty list.
     */
    @SerializedName("data")
    private List<OperationCityItem> list = new ArrayList<>();

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    public List<OperationCityItem> getList()
    {
        return list;
    }

    public long getRequestId()
    {
        return requestId;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    public void setList(List<OperationCityItem> list)
    {
        this.list = list;
    }

    public void setRequestId(long requestId)
    {
        this.requestId = requestId;
    }

    /**
     * One status row. All four counts are ints that default to 0 when absent.
     */
    public static class OperationCityItem extends BaseResponse
    {

        /**
         * Read from order_count, under a different Java name.
         */
        @SerializedName("order_count")
        private int amountCount;

        /**
         * The key precedingMonth_count mixes camelCase and snake_case, and it must match the reply
         * exactly for this field to fill.
         */
        @SerializedName("precedingMonth_count")
        private int lastCount;

        @SerializedName("new_order_count")
        private int newCount;

        @SerializedName("old_order_count")
        private int oldCount;

        /**
         * Has no annotation, so it binds to the key status.
         */
        private int status;

        /**
         * Read from status_value, the same key LoanStatusItem stores as statusValue.
         */
        @SerializedName("status_value")
        private String statusName;

        public int getAmountCount()
        {
            return amountCount;
        }

        public int getLastCount()
        {
            return lastCount;
        }

        public int getNewCount()
        {
            return newCount;
        }

        public int getOldCount()
        {
            return oldCount;
        }

        public int getStatus()
        {
            return status;
        }

        public String getStatusName()
        {
            return statusName;
        }

        public void setAmountCount(int amountCount)
        {
            this.amountCount = amountCount;
        }

        public void setLastCount(int lastCount)
        {
            this.lastCount = lastCount;
        }

        public void setNewCount(int newCount)
        {
            this.newCount = newCount;
        }

        public void setOldCount(int oldCount)
        {
            this.oldCount = oldCount;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        public void setStatusName(String statusName)
        {
            this.statusName = statusName;
        }
    }
}
