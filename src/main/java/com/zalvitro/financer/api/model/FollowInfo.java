/*
 * One page of follow records as parsed by Gson: the shared error fields, the paging pair
 * current_page and total_page, and a data list of records. Each record holds its own photo_list of
 * FollowPhoto entries.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplier follow-up list response, paged.
 */
public class FollowInfo extends BaseResponse {

    public static class FollowItem extends BaseResponse {

        /**
         * A record's photo; url and thumbnail have no annotation and match the JSON keys by name.
         */
        public static class FollowPhoto extends BaseResponse {

            private String url;
            private String thumbnail;

            public String getUrl() {
                return url;
            }

            public String getThumbnail() {
                return thumbnail;
            }
        }

        private int id;
        /**
         * A plain int read from the type key, and 0 when the key is missing.
         */
        private int type;
        private String title;
        private String content;
        private String address;
        @SerializedName("create_name")
        private String createName;
        /**
         * Two times are kept: create_time as text and ctime as an int. Each is read from its own
         * key, and neither is derived from the other.
         */
        @SerializedName("create_time")
        private String createTime;
        @SerializedName("image_url")
        private String imageUrl;
        private int ctime;
        /**
         * Both default to 0.0 when absent, which reads the same as a real position at 0,0.
         */
        private double latitude;
        private double longitude;
        /**
         * chat_count maps to chatCount and is 0 when missing.
         */
        @SerializedName("chat_count")
        private int chatCount;
        /**
         * Starts empty, so a record without photo_list gives an empty list rather than null.
         */
        @SerializedName("photo_list")
        private List<FollowPhoto> photoList = new ArrayList<>();

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAddress() {
            return address;
        }

        public String getCreateName() {
            return createName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getCtime() {
            return ctime;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getChatCount() {
            return chatCount;
        }

        public List<FollowPhoto> getPhotoList() {
            return photoList;
        }
    }

    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("request_id")
    private long requestId;
    /**
     * Both paging fields are ints and read 0 when the keys are absent.
     */
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("total_page")
    private int totalPage;
    @SerializedName("data")
    private List<FollowItem> list = new ArrayList<>();

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<FollowItem> getList() {
        return list;
    }
}
