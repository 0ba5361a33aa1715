// Stand-in for Realm's RealmObjectProxy: marks the managed copy of a model object, the one the store holds.
package io.realm.internal;

/**
 * Declares none of Realm's methods, such as realmGet$proxyState.
 */
public interface RealmObjectProxy {
}
