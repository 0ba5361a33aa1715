// Stand-in for the RealmProxyInterface that Realm's annotation processor generates for ContactItem:
// the realmGet$/realmSet$ accessors the model overrides.
package io.realm;

public interface ContactItemRealmProxyInterface {
    String realmGet$account();
    String realmGet$cityColor();
    int realmGet$cityId();
    String realmGet$cityName();
    int realmGet$departmentId();
    String realmGet$departmentName();
    int realmGet$id();
    String realmGet$imageUrl();
    int realmGet$isResponsible();
    int realmGet$isSelect();
    String realmGet$name();
    String realmGet$phone();
    String realmGet$positionDesc();
    String realmGet$start();
    void realmSet$account(String account);
    void realmSet$cityColor(String cityColor);
    void realmSet$cityId(int cityId);
    void realmSet$cityName(String cityName);
    void realmSet$departmentId(int departmentId);
    void realmSet$departmentName(String departmentName);
    void realmSet$id(int id);
    void realmSet$imageUrl(String imageUrl);
    void realmSet$isResponsible(int isResponsible);
    void realmSet$isSelect(int isSelect);
    void realmSet$name(String name);
    void realmSet$phone(String phone);
    void realmSet$positionDesc(String positionDesc);
    void realmSet$start(String start);
}
