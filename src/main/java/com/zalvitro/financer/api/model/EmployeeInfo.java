/*
 * Maps the employee list reply: the shared error fields and a data list in which each employee
 * carries id, name, image_url, city_name and a count.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Employee list response.
 */
public class EmployeeInfo extends BaseResponse {

    public static class EmployeeItem extends BaseResponse {

        private int id;
        private String name;
        /**
         * image_url and city_name map to imageUrl and cityName, and the other fields match their
         * keys.
         */
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("city_name")
        private String cityName;
        /**
         * An int, so it reads 0 when the server omits it, the same as a real zero.
         */
        private int count;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getCityName() {
            return cityName;
        }

        public int getCount() {
            return count;
        }
    }

    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("request_id")
    private long requestId;
    /**
     * Starts empty, so a reply without data gives an empty list rather than null.
     */
    @SerializedName("data")
    private List<EmployeeItem> list = new ArrayList<>();

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getRequestId() {
        return requestId;
    }

    public List<EmployeeItem> getList() {
        return list;
    }
}
