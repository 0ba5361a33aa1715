// Stand-in for the RealmProxyInterface that Realm's annotation processor generates for CarSeriesItem:
// the realmGet$/realmSet$ accessors the model overrides.
package io.realm;

public interface CarSeriesItemRealmProxyInterface {
    int realmGet$brandId();
    int realmGet$id();
    String realmGet$name();
    void realmSet$brandId(int brandId);
    void realmSet$id(int id);
    void realmSet$name(String name);
}
