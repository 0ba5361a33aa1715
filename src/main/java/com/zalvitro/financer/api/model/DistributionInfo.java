/*
 * Holds a Gson-mapped response with a request id, an error code and message, and two lists of id
 * and name entries read from different keys: "data" fills oldList and "list" fills newList. Both
 * lists start empty, so a response that carries only one of the keys leaves the other list empty
 * rather than null.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DistributionInfo extends BaseResponse {
    @SerializedName("request_id")
    private long requestId;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    /**
     * The Java name does not follow the key, so code that wants the "data" array must call
     * getOldList.
     */
    @SerializedName("data")
    private List<DistributionItem> oldList = new ArrayList<>();
    @SerializedName("list")
    private List<DistributionItem> newList = new ArrayList<>();

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<DistributionItem> getNewList() {
        return newList;
    }

    public List<DistributionItem> getOldList() {
        return oldList;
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

    public void setNewList(List<DistributionItem> newList) {
        this.newList = newList;
    }

    public void setOldList(List<DistributionItem> oldList) {
        this.oldList = oldList;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    /**
     * The fields have no annotations, so Gson matches the keys id and name as they are spelled.
     */
    public static class DistributionItem extends BaseResponse {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
