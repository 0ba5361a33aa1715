// Stand-in for Realm's RealmChangeListener: told after a commit that changed the Realm, results or object it watches.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
