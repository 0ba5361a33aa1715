// Stand-in for Realm (io.realm.Realm), whose engine is native code for Android devices: a working
// in-memory object store, one per configuration name for the life of the process. Objects handed in
// are copied into managed objects (upserted by primary key on request); queries run over the managed
// objects; change listeners are told after each commit that changes what they watch.
package io.realm;

import android.content.Context;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm extends BaseRealm {
    private static RealmConfiguration defaultConfiguration;

    private Realm(RealmConfiguration configuration) {
        super(configuration);
        synchronized (sharedRealm) {
            if (sharedRealm.schema != null) return;
            RealmProxyMediator mediator = configuration.mediator;
            RealmSchema schema = new RealmSchema();
            for (Class<? extends RealmModel> c : mediator.getModelClasses()) {
                mediator.createTable(c, sharedRealm).primaryKey = mediator.createRealmObjectSchema(c, schema).getPrimaryKey();
            }
            sharedRealm.schema = schema;
        }
    }

    /** The in-memory store needs no files or native library, so there is nothing to load here. */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return new Realm(defaultConfiguration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, table(clazz), null, null);
    }

    /**
     * Realm throws IllegalStateException here outside a write transaction and
     * IllegalArgumentException for a null object; this stub has no transactions, and a null object
     * fails with NullPointerException at getClass in copy.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        return configuration.mediator.copyOrUpdate(this, object, false, new HashMap<RealmModel, RealmObjectProxy>());
    }

    /**
     * For a class without a primary key this just adds a new object, while Realm throws
     * IllegalArgumentException for such classes.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return configuration.mediator.copyOrUpdate(this, object, true, new HashMap<RealmModel, RealmObjectProxy>());
    }

    Table table(Class<? extends RealmModel> clazz) {
        return configuration.mediator.createTable(clazz, sharedRealm);
    }

    /**
     * The proxies' copyOrUpdate: the managed object holding the values of {@code object}. With
     * {@code update}, an object stored under the same primary key is overwritten; without it, that
     * key may not be stored yet. Linked objects and lists are copied the same way; a managed object's
     * list is never null.
     */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E copy(E object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) return object;
        if (cache.containsKey(object)) return (E) cache.get(object);
        RealmProxyMediator mediator = configuration.mediator;
        Class<E> clazz = (Class<E>) object.getClass();
        Table table = table(clazz);
        E managed = null;
        if (table.primaryKey != null) {
            Object key = table.get(object, table.primaryKey);
            managed = (E) table.findByPrimaryKey(key);
            if (managed != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
        }
        if (managed == null) {
            ColumnInfo columnInfo = mediator.validateTable(clazz, sharedRealm, false);
            managed = table.add(mediator.newInstance(clazz, this, new Row(table), columnInfo, false, Collections.<String>emptyList()));
        }
        cache.put(object, (RealmObjectProxy) managed);
        for (Field f : table.columnInfo.fields.values()) {
            Object value = ColumnInfo.get(f, object);
            if (value instanceof RealmModel) {
                value = mediator.copyOrUpdate(this, (RealmModel) value, update, cache);
            } else if (f.getType() == RealmList.class) {
                RealmList<RealmModel> list = new RealmList<>();
                if (value != null) for (Object o : (List<?>) value) list.add(mediator.copyOrUpdate(this, (RealmModel) o, update, cache));
                list.realm = this;
                value = list;
            }
            ColumnInfo.set(f, managed, value);
        }
        sharedRealm.changed();
        return managed;
    }
}
