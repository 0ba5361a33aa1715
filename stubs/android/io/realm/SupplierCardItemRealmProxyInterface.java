// Stand-in for the RealmProxyInterface that Realm's annotation processor generates for SupplierCardItem:
// the realmGet$/realmSet$ accessors the model overrides.
package io.realm;

public interface SupplierCardItemRealmProxyInterface {
    String realmGet$accountName();
    void realmSet$accountName(String accountName);
    String realmGet$bankCard();
    void realmSet$bankCard(String bankCard);
    int realmGet$id();
    void realmSet$id(int id);
    String realmGet$openBank();
    void realmSet$openBank(String openBank);
    int realmGet$supplierId();
    void realmSet$supplierId(int supplierId);
}
