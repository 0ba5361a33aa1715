// Stand-in for the RealmProxyInterface that Realm's annotation processor generates for CarBrandItem:
// the realmGet$/realmSet$ accessors the model overrides.
package io.realm;

public interface CarBrandItemRealmProxyInterface {
    int realmGet$id();
    String realmGet$imgUrl();
    String realmGet$name();
    String realmGet$start();
    void realmSet$id(int id);
    void realmSet$imgUrl(String imgUrl);
    void realmSet$name(String name);
    void realmSet$start(String start);
}
