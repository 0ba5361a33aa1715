/*
 * Describes one file record: where it lives (filePath, url, thumbnail), its name, MIME type and
 * title, two size counters, a status code, and several id values that tie it to other records. No
 * field carries @SerializedName, so any Gson mapping uses the Java field names themselves as keys.
 * Every accessor only reads or writes a single field.
 */
package com.zalvitro.financer.api.model;

public class RecordPhoto extends BaseResponse {

    private String extras;
    private String fileName;
    private String filePath;
    /**
     * fileSize and uploadSize are independent longs set through separate setters, and nothing here
     * keeps uploadSize at or below fileSize.
     */
    private long fileSize;
    private long financeId;
    private long followId;
    private long id;
    /**
     * The field is named isLocal, while its accessors are isLocal() and setLocal(boolean).
     * Field-based mapping such as Gson's uses the key isLocal, whereas JavaBeans-style tools see a
     * property named local.
     */
    private boolean isLocal;
    private String mimeType;
    private String objectId;
    private String objectName;
    /**
     * objectType and status are raw int codes, and this class places no limit on the values they
     * may take.
     */
    private int objectType;
    private int status;
    private String thumbnail;
    private String title;
    private long uploadSize;
    private String url;

    public String getExtras() {
        return extras;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getFinanceId() {
        return financeId;
    }

    public long getFollowId() {
        return followId;
    }

    public long getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public int getObjectType() {
        return objectType;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public long getUploadSize() {
        return uploadSize;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFinanceId(long financeId) {
        this.financeId = financeId;
    }

    public void setFollowId(long followId) {
        this.followId = followId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadSize(long uploadSize) {
        this.uploadSize = uploadSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
