/*
 * Persists one file attachment as a Realm object. Every public getter and setter forwards to a
 * matching realmGet$ or realmSet$ method, and those methods read or write the private fields
 * directly. The indirection matters because Realm's generated proxy overrides the realmGet$ and
 * realmSet$ methods on a managed object so that they go to the database. The fields here therefore
 * hold the values only for an unmanaged instance.
 */
package com.zalvitro.financer.realm.model;

import io.realm.RealmObject;
import io.realm.AttachmentRealmProxyInterface;

/**
 * An instance made with new starts with 0 in every numeric field, false in isLocal and null in
 * every String field, so an unset id or size reads back as 0 rather than as absent.
 */
public class Attachment extends RealmObject implements AttachmentRealmProxyInterface {

    private String title;       //标题
    private String url;         //在线路径
    /**
     * A long id, like financeId below, holds values past the int range, while supplierId stays an
     * int; casting a long id down to int would silently truncate it.
     */
    private long id;            //ID
    private long financeId;     //融资申请ID
    /**
     * Both sizes are long, so byte counts above 2,147,483,647 do not overflow as they would in an
     * int.
     */
    private long uploadSize;    //上传大小
    private long fileSize;      //文件大小
    private String fileName;    //文件名
    private String filePath;    //文件路径
    private String thumbnail;   //缩略图
    /**
     * Stored as given with no format check; nothing in this class ties it to the extension in
     * fileName.
     */
    private String mimeType;    //文件类型
    private String objectId;    //项目ID
    private String objectName;  //项目名
    /**
     * These int codes are stored as raw numbers, and this class defines no named values for them;
     * an unset one reads as 0.
     */
    private int objectType;     //物件类别
    private String extras;      //附加信息
    private int materialType;   //材料类型
    private int supplierId;     //供应商id
    private int status;         //文件状态
    /**
     * Its public accessors are named isLocal() and setLocal(), not getIsLocal or setIsLocal, while
     * the Realm-side pair keeps the full isLocal name.
     */
    private boolean isLocal;    //是否为本地文件,true:本地文件,false:线上文件

    public String getExtras() {
        return realmGet$extras();
    }

    public String getFileName() {
        return realmGet$fileName();
    }

    public String getFilePath() {
        return realmGet$filePath();
    }

    public long getFileSize() {
        return realmGet$fileSize();
    }

    public long getFinanceId() {
        return realmGet$financeId();
    }

    /**
     * Reads through realmGet$id, so on a managed object the value comes from the database row
     * rather than from the private field.
     */
    public long getId() {
        return realmGet$id();
    }

    public int getMaterialType() {
        return realmGet$materialType();
    }

    public String getMimeType() {
        return realmGet$mimeType();
    }

    public String getObjectId() {
        return realmGet$objectId();
    }

    public String getObjectName() {
        return realmGet$objectName();
    }

    public int getObjectType() {
        return realmGet$objectType();
    }

    public int getStatus() {
        return realmGet$status();
    }

    public int getSupplierId() {
        return realmGet$supplierId();
    }

    public String getThumbnail() {
        return realmGet$thumbnail();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public long getUploadSize() {
        return realmGet$uploadSize();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public boolean isLocal() {
        return realmGet$isLocal();
    }

    /**
     * This body runs only on an unmanaged object; for a managed one Realm's proxy supplies its
     * own, so logic added here would not affect stored objects.
     */
    @Override
    public String realmGet$extras() {
        return extras;
    }

    @Override
    public String realmGet$fileName() {
        return fileName;
    }

    @Override
    public String realmGet$filePath() {
        return filePath;
    }

    @Override
    public long realmGet$fileSize() {
        return fileSize;
    }

    @Override
    public long realmGet$financeId() {
        return financeId;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isLocal() {
        return isLocal;
    }

    @Override
    public int realmGet$materialType() {
        return materialType;
    }

    @Override
    public String realmGet$mimeType() {
        return mimeType;
    }

    @Override
    public String realmGet$objectId() {
        return objectId;
    }

    @Override
    public String realmGet$objectName() {
        return objectName;
    }

    @Override
    public int realmGet$objectType() {
        return objectType;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public int realmGet$supplierId() {
        return supplierId;
    }

    @Override
    public String realmGet$thumbnail() {
        return thumbnail;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public long realmGet$uploadSize() {
        return uploadSize;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    /**
     * Assigns the field directly with no validation, so null Strings and negative numbers are
     * accepted as given.
     */
    @Override
    public void realmSet$extras(String extras) {
        this.extras = extras;
    }

    @Override
    public void realmSet$fileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void realmSet$filePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void realmSet$fileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public void realmSet$financeId(long financeId) {
        this.financeId = financeId;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$isLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    @Override
    public void realmSet$materialType(int materialType) {
        this.materialType = materialType;
    }

    @Override
    public void realmSet$mimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public void realmSet$objectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public void realmSet$objectName(String objectName) {
        this.objectName = objectName;
    }

    @Override
    public void realmSet$objectType(int objectType) {
        this.objectType = objectType;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$supplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    @Override
    public void realmSet$thumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$uploadSize(long uploadSize) {
        this.uploadSize = uploadSize;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    /**
     * Setters call realmSet$ rather than assigning the field, so the same call updates the
     * database when the object is managed; Realm then requires the call to run inside a write
     * transaction and throws otherwise.
     */
    public void setExtras(String extras) {
        realmSet$extras(extras);
    }

    public void setFileName(String fileName) {
        realmSet$fileName(fileName);
    }

    public void setFilePath(String filePath) {
        realmSet$filePath(filePath);
    }

    public void setFileSize(long fileSize) {
        realmSet$fileSize(fileSize);
    }

    public void setFinanceId(long financeId) {
        realmSet$financeId(financeId);
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    /**
     * Takes a parameter named local but writes the isLocal field through realmSet$isLocal.
     */
    public void setLocal(boolean local) {
        realmSet$isLocal(local);
    }

    public void setMaterialType(int materialType) {
        realmSet$materialType(materialType);
    }

    public void setMimeType(String mimeType) {
        realmSet$mimeType(mimeType);
    }

    public void setObjectId(String objectId) {
        realmSet$objectId(objectId);
    }

    public void setObjectName(String objectName) {
        realmSet$objectName(objectName);
    }

    public void setObjectType(int objectType) {
        realmSet$objectType(objectType);
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public void setSupplierId(int supplierId) {
        realmSet$supplierId(supplierId);
    }

    public void setThumbnail(String thumbnail) {
        realmSet$thumbnail(thumbnail);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setUploadSize(long uploadSize) {
        realmSet$uploadSize(uploadSize);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

}
