/*
 * Gson model for a response listing car types, each with an id, a name, a series_id and a year.
 * The envelope holds the error code, message, request id and a String time_stamp, and its data
 * array maps to list.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CarTypeInfo extends BaseResponse {

    /*  Class  Item  */

    public static class CarTypeItem extends BaseResponse {

        private int     id;
        private String  name;
        /**
         * series_id and year are plain ints, so when either key is absent the value is 0, not
         * null.
         */
        @SerializedName("series_id")
        private int     seriesId;
        private int     year;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSeriesId() {
            return seriesId;
        }

        public int getYear() {
            return year;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSeriesId(int seriesId) {
            this.seriesId = seriesId;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }

    /*  Field  */

    @SerializedName("error_code")
    private int                         errorCode;
    /**
     * A missing error_code leaves 0 in the int field above, and a missing error_msg leaves null.
     */
    @SerializedName("error_msg")
    private String                      errorMsg;
    /**
     * Empty by default, so a reply without data yields an empty list; an explicit JSON null for
     * data is stored as null.
     */
    @SerializedName("data")
    private List<CarTypeItem>           list = new ArrayList<>();
    @SerializedName("request_id")
    private long                        requestId;
    /**
     * The timestamp stays as the raw string the server sends.
     */
    @SerializedName("time_stamp")
    private String                      timeStamp;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<CarTypeItem> getList() {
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

    public void setList(List<CarTypeItem> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
