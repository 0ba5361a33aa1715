// Stand-in for Realm's RealmModel: marks a class whose objects the (in-memory) Realm stores.
package io.realm;

public interface RealmModel {
}
