/*
 * Holds one follow-up's conversation: the shared error fields, a numeric time_stamp and a data
 * list of chat entries. Each entry has its text, author name, creation time, author image and its
 * own list of photos.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Follow-up conversation response: the chat items and the time_stamp of the newest one.
 */
public class FollowDetailsInfo extends BaseResponse {

    public static class ChatItem extends BaseResponse {

        private String content;
        @SerializedName("create_name")
        private String createName;
        @SerializedName("create_time")
        private String createTime;
        @SerializedName("image_url")
        private String imageUrl;
        /**
         * Starts empty, so an entry without photo_list gives an empty list. getPhotoList returns
         * this list itself.
         */
        @SerializedName("photo_list")
        private List<PhotoItem> photoList = new ArrayList<>();

        public String getContent() {
            return content;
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

        public List<PhotoItem> getPhotoList() {
            return photoList;
        }
    }

    /**
     * A photo of a chat entry; url and thumbnail match their JSON keys by name.
     */
    public static class PhotoItem extends BaseResponse {

        private String url;
        private String thumbnail;

        public String getUrl() {
            return url;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }

    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("request_id")
    private long requestId;
    /**
     * A long here, unlike the String time_stamp of the car brand reply, and 0 when the key is
     * absent.
     */
    @SerializedName("time_stamp")
    private long timeStamp;
    /**
     * data maps to chatList here, and the list is empty by default rather than null.
     */
    @SerializedName("data")
    private List<ChatItem> chatList = new ArrayList<>();

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getRequestId() {
        return requestId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public List<ChatItem> getChatList() {
        return chatList;
    }
}
