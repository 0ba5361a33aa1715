/*
 * Material list reply that can also be filled by hand: the error fields and each MaterialItem have
 * setters. The data list has none and is filled through the list getList returns.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Product material list response. Also built locally from the material arrays, hence the setters.
 */
public class MaterialInfo extends BaseResponse {

    public static class MaterialItem extends BaseResponse {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        /**
         * These setters let a locally built item carry the same id and name a parsed one would.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("request_id")
    private long requestId;
    /**
     * Starts empty and has no setter, so adding to the list getList returns is how a hand-built
     * instance gets its items.
     */
    @SerializedName("data")
    private List<MaterialItem> list = new ArrayList<>();

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public List<MaterialItem> getList() {
        return list;
    }
}
