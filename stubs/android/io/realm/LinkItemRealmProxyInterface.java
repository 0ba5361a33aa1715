// Stand-in for the RealmProxyInterface that Realm's annotation processor generates for LinkItem:
// the realmGet$/realmSet$ accessors the model overrides.
package io.realm;

public interface LinkItemRealmProxyInterface {
    String realmGet$birthday();
    int realmGet$createId();
    int realmGet$ctime();
    int realmGet$gender();
    int realmGet$id();
    int realmGet$modifyId();
    int realmGet$mtime();
    String realmGet$name();
    String realmGet$phone();
    int realmGet$positionId();
    String realmGet$remark();
    int realmGet$status();
    int realmGet$supplierId();
    String realmGet$wechat();
    void realmSet$birthday(String birthday);
    void realmSet$createId(int createId);
    void realmSet$ctime(int ctime);
    void realmSet$gender(int gender);
    void realmSet$id(int id);
    void realmSet$modifyId(int modifyId);
    void realmSet$mtime(int mtime);
    void realmSet$name(String name);
    void realmSet$phone(String phone);
    void realmSet$positionId(int positionId);
    void realmSet$remark(String remark);
    void realmSet$status(int status);
    void realmSet$supplierId(int supplierId);
    void realmSet$wechat(String wechat);
}
