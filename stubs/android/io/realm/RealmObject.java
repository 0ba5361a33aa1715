// Stand-in for Realm's RealmObject: base of the model classes. A managed object (built by the
// in-memory store) knows its table; objects the app creates with `new` are unmanaged.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

public abstract class RealmObject implements RealmModel {
    /** Taken from BaseRealm.objectContext, which the store sets only while it builds a managed object. */
    transient Row row = BaseRealm.objectContext.get().row;

    public final void deleteFromRealm() {
        if (row == null) throw new IllegalStateException("Object malformed: missing object in Realm.");
        row.table.delete(this);
    }

    /** Told after each commit that changes this object's values or deletes it. */
    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(final RealmChangeListener<E> listener) {
        // On an unmanaged object row is null, so this throws NullPointerException; Realm throws
        // its own exception for unmanaged objects.
        final Table table = row.table;
        table.sharedRealm.addWatch(null, this, listener,
                () -> table.contains(this) ? table.snapshot(this) : "deleted",
                () -> listener.onChange((E) this));
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        row.table.sharedRealm.removeWatch(this, listener);
    }
}
