// Stand-in for the RealmProxyInterface that Realm's annotation processor generates for Attachment:
// the realmGet$/realmSet$ accessors the model overrides.
package io.realm;

public interface AttachmentRealmProxyInterface {
    String realmGet$extras();
    String realmGet$fileName();
    String realmGet$filePath();
    long realmGet$fileSize();
    long realmGet$financeId();
    long realmGet$id();
    boolean realmGet$isLocal();
    int realmGet$materialType();
    String realmGet$mimeType();
    String realmGet$objectId();
    String realmGet$objectName();
    int realmGet$objectType();
    int realmGet$status();
    int realmGet$supplierId();
    String realmGet$thumbnail();
    String realmGet$title();
    long realmGet$uploadSize();
    String realmGet$url();
    void realmSet$extras(String extras);
    void realmSet$fileName(String fileName);
    void realmSet$filePath(String filePath);
    void realmSet$fileSize(long fileSize);
    void realmSet$financeId(long financeId);
    void realmSet$id(long id);
    void realmSet$isLocal(boolean isLocal);
    void realmSet$materialType(int materialType);
    void realmSet$mimeType(String mimeType);
    void realmSet$objectId(String objectId);
    void realmSet$objectName(String objectName);
    void realmSet$objectType(int objectType);
    void realmSet$status(int status);
    void realmSet$supplierId(int supplierId);
    void realmSet$thumbnail(String thumbnail);
    void realmSet$title(String title);
    void realmSet$uploadSize(long uploadSize);
    void realmSet$url(String url);
}
