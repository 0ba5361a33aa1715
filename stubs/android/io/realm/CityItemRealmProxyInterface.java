// Stand-in for the RealmProxyInterface that Realm's annotation processor generates for CityItem:
// the realmGet$/realmSet$ accessors the model overrides.
package io.realm;

public interface CityItemRealmProxyInterface {
    Integer realmGet$archiveNum();
    int realmGet$id();
    String realmGet$imageUrl();
    String realmGet$name();
    Integer realmGet$orderNum();
    Integer realmGet$returnNum();
    void realmSet$archiveNum(Integer archiveNum);
    void realmSet$id(int id);
    void realmSet$imageUrl(String imageUrl);
    void realmSet$name(String name);
    void realmSet$orderNum(Integer orderNum);
    void realmSet$returnNum(Integer returnNum);
}
