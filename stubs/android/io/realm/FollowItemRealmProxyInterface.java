// Stand-in for the RealmProxyInterface that Realm's annotation processor generates for FollowItem:
// the realmGet$/realmSet$ accessors the model overrides.
package io.realm;

public interface FollowItemRealmProxyInterface {
    String realmGet$address();
    int realmGet$chatCount();
    String realmGet$chatListStr();
    String realmGet$content();
    String realmGet$createName();
    String realmGet$createTime();
    int realmGet$ctime();
    int realmGet$id();
    String realmGet$imageUrl();
    double realmGet$latitude();
    double realmGet$longitude();
    String realmGet$photoListStr();
    int realmGet$supplierId();
    long realmGet$timeStamp();
    String realmGet$title();
    int realmGet$type();
    void realmSet$address(String address);
    void realmSet$chatCount(int chatCount);
    void realmSet$chatListStr(String chatListStr);
    void realmSet$content(String content);
    void realmSet$createName(String createName);
    void realmSet$createTime(String createTime);
    void realmSet$ctime(int ctime);
    void realmSet$id(int id);
    void realmSet$imageUrl(String imageUrl);
    void realmSet$latitude(double latitude);
    void realmSet$longitude(double longitude);
    void realmSet$photoListStr(String photoListStr);
    void realmSet$supplierId(int supplierId);
    void realmSet$timeStamp(long timeStamp);
    void realmSet$title(String title);
    void realmSet$type(int type);
}
