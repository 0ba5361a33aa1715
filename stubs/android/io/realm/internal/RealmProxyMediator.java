// Stand-in for Realm's RealmProxyMediator: the per-module dispatcher (MyModuleMediator) that maps each
// model class to its proxy. The in-memory store takes its model set, table names, primary keys,
// tables and managed instances through it.
package io.realm.internal;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class RealmProxyMediator {
    public abstract RealmObjectSchema createRealmObjectSchema(Class<? extends RealmModel> clazz, RealmSchema realmSchema);

    public abstract <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache);

    public abstract <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields);

    public abstract Table createTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm);

    public abstract ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean immutable);

    public abstract String getTableName(Class<? extends RealmModel> clazz);

    public abstract Set<Class<? extends RealmModel>> getModelClasses();

    public abstract boolean transformerApplied();

    protected static void checkClass(Class<? extends RealmModel> clazz) {
        if (clazz == null) throw new NullPointerException("A class extending RealmObject must be provided");
    }

    protected static RuntimeException getMissingProxyClassException(Class<? extends RealmModel> clazz) {
        // Realm's mediator gives a RealmException with this message, where this stub gives an
        // IllegalArgumentException.
        return new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }
}
