// Stand-in for Realm's RealmList: a list field of linked model objects (a plain list in memory).
// The lists of managed objects store what is added to them, as Realm's managed lists do.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {
    /** Set on the lists of managed objects. */
    transient Realm realm;

    @Override
    public boolean add(E object) {
        return super.add(realm == null ? object : realm.copyToRealmOrUpdate(object));
    }
}
