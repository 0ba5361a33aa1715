/*
 * Parses the attachment list reply with Gson: the shared error_code, error_msg and request_id
 * fields plus two lists, files under data and material types under material_data. Each entry is
 * filled by field name or by its @SerializedName key.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Attachment list response: the files in "data" and the material types in "material_data".
 */
public class AttachmentInfo extends BaseResponse {

    /**
     * One file: file_id is kept as text, and file_type is an int that reads 0 when the key is
     * missing.
     */
    public static class AttachmentItem extends BaseResponse {

        @SerializedName("file_id")
        private String fileId;
        @SerializedName("file_name")
        private String fileName;
        @SerializedName("file_type")
        private int fileType;
        /**
         * thumbnail and url carry no annotation, so they match JSON keys of the same name.
         */
        private String thumbnail;
        private String url;

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public int getFileType() {
            return fileType;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class MaterialItem extends BaseResponse {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Primitive fields stay 0 when the key is absent, so a missing error_code reads the same as 0.
     */
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("request_id")
    private long requestId;
    /**
     * Both lists start empty, so a reply without the key gives an empty list rather than null.
     * getList hands out this same list, not a copy.
     */
    @SerializedName("data")
    private List<AttachmentItem> list = new ArrayList<>();
    @SerializedName("material_data")
    private List<MaterialItem> materialList = new ArrayList<>();

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getRequestId() {
        return requestId;
    }

    public List<AttachmentItem> getList() {
        return list;
    }

    public List<MaterialItem> getMaterialList() {
        return materialList;
    }
}
