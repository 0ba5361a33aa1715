/*
 * Gson model for a response listing car series, each with an id, a name and a brand id. Besides
 * the error code, message and request id, the envelope carries time_stamp, kept here as an
 * unparsed String.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CarSeriesInfo extends BaseResponse {

    /*  Class  Item  */

    public static class CarSeriesItem extends BaseResponse {

        /**
         * A missing brand_id or id reads as 0 and a missing name as null.
         */
        @SerializedName("brand_id")
        private int     brandId;
        private int     id;
        private String  name;

        public int getBrandId() {
            return brandId;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /*  Field  */

    @SerializedName("error_code")
    private int                         errorCode;
    @SerializedName("error_msg")
    private String                      errorMsg;
    /**
     * Starts as an empty list, so a missing data key yields no items instead of null.
     */
    @SerializedName("data")
    private List<CarSeriesItem>         list = new ArrayList<>();
    @SerializedName("request_id")
    private long                        requestId;
    /**
     * Kept as text; any conversion to a time is left to the caller.
     */
    @SerializedName("time_stamp")
    private String                      timeStamp;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<CarSeriesItem> getList() {
        return list;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setList(List<CarSeriesItem> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
