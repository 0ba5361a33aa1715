// Stand-in for the RealmProxyInterface that Realm's annotation processor generates for CarTypeItem:
// the realmGet$/realmSet$ accessors the model overrides.
package io.realm;

public interface CarTypeItemRealmProxyInterface {
    int realmGet$id();
    String realmGet$name();
    int realmGet$seriesId();
    int realmGet$year();
    void realmSet$id(int id);
    void realmSet$name(String name);
    void realmSet$seriesId(int seriesId);
    void realmSet$year(int year);
}
