/*
 * Subordinate list reply: error_code, error_msg, request_id and a data list in which each
 * subordinate has an id, a name and an image_url.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Subordinate list response.
 */
public class SubordinateInfo extends BaseResponse {

    public static class SubordinateItem extends BaseResponse {

        private int id;
        private String name;
        /**
         * image_url maps to imageUrl, while id and name match their keys by name.
         */
        @SerializedName("image_url")
        private String imageUrl;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("request_id")
    private long requestId;
    /**
     * Starts empty, so a missing data key leaves an empty list, and getList hands out this same
     * list.
     */
    @SerializedName("data")
    private List<SubordinateItem> list = new ArrayList<>();

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getRequestId() {
        return requestId;
    }

    public List<SubordinateItem> getList() {
        return list;
    }
}
