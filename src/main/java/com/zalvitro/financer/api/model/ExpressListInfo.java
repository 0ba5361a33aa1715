/*
 * Express company list as parsed by Gson: error_code, error_msg, request_id and a data list of
 * companies, each just an id and a name.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Express company list response.
 */
public class ExpressListInfo extends BaseResponse {

    public static class ExpressItem extends BaseResponse {

        /**
         * id and name carry no annotation and match the JSON keys by field name.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("request_id")
    private long requestId;
    /**
     * Empty by default, so a missing data key gives no companies rather than null.
     */
    @SerializedName("data")
    private List<ExpressItem> list = new ArrayList<>();

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getRequestId() {
        return requestId;
    }

    public List<ExpressItem> getList() {
        return list;
    }
}
