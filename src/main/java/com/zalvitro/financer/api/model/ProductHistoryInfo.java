/*
 * Product notice history as Gson reads it: the shared error fields and a data list of past
 * notices, each with a title, creation time, description, text and image.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Product notice history response.
 */
public class ProductHistoryInfo extends BaseResponse {

    public static class ProductHistoryItem extends BaseResponse {

        private String title;
        /**
         * create_time is held as text, and nothing here parses it into a date.
         */
        @SerializedName("create_time")
        private String createTime;
        /**
         * product_description and product_text are two separate keys, mapped to productDescription
         * and productText.
         */
        @SerializedName("product_description")
        private String productDescription;
        @SerializedName("product_text")
        private String productText;
        @SerializedName("image_url")
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public String getProductText() {
            return productText;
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
     * Starts empty, so a reply without data gives an empty list. getList returns this list itself,
     * not a copy.
     */
    @SerializedName("data")
    private List<ProductHistoryItem> list = new ArrayList<>();

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getRequestId() {
        return requestId;
    }

    public List<ProductHistoryItem> getList() {
        return list;
    }
}
