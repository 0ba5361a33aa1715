// Stand-in for the RealmProxyInterface that Realm's annotation processor generates for FinanceDistribution:
// the realmGet$/realmSet$ accessors the model overrides.
package io.realm;

public interface FinanceDistributionRealmProxyInterface {
    int realmGet$carType();
    int realmGet$id();
    String realmGet$name();
    void realmSet$carType(int carType);
    void realmSet$id(int id);
    void realmSet$name(String name);
}
