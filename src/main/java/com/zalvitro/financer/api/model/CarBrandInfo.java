/*
 * Holds the car brand reply: the shared error fields, a time_stamp kept as text, and a data list
 * of brands with id, name, start_with and image_url.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Car brand response, with the time_stamp of the list for incremental sync.
 */
public class CarBrandInfo extends BaseResponse {

    public static class CarBrandItem extends BaseResponse {

        private int id;
        private String name;
        /**
         * start_with and image_url are renamed to start and imgUrl in Java, and getStart and
         * getImgUrl read them.
         */
        @SerializedName("start_with")
        private String start;
        @SerializedName("image_url")
        private String imgUrl;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStart() {
            return start;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("request_id")
    private long requestId;
    /**
     * Kept as a String here, so the value passes through unparsed.
     */
    @SerializedName("time_stamp")
    private String timeStamp;
    /**
     * Starts empty, so a reply without data gives an empty list, not null.
     */
    @SerializedName("data")
    private List<CarBrandItem> list = new ArrayList<>();

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public List<CarBrandItem> getList() {
        return list;
    }
}
