// Stand-in for Realm's native Table: the managed objects of one model class, in insertion order.
package io.realm.internal;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Unlike Realm's native Table, this stub holds the model objects themselves in a list, matches
 * rows by identity, finds a primary key by linear scan and calls sharedRealm.changed() after each
 * add or successful delete.
 */
public final class Table {
    public final SharedRealm sharedRealm;
    public final ColumnInfo columnInfo;
    /** Name of the primary-key field, or null; set from the class's RealmObjectSchema. */
    public String primaryKey;
    private final List<Object> rows = new ArrayList<>();

    Table(SharedRealm sharedRealm, Class<?> modelClass) {
        this.sharedRealm = sharedRealm;
        this.columnInfo = new ColumnInfo(modelClass);
    }

    public synchronized List<Object> rows() {
        return new ArrayList<>(rows);
    }

    public synchronized <E> E add(E row) {
        rows.add(row);
        sharedRealm.changed();
        return row;
    }

    public synchronized void delete(Object row) {
        for (Iterator<Object> it = rows.iterator(); it.hasNext(); ) {
            if (it.next() == row) {
                it.remove();
                sharedRealm.changed();
                return;
            }
        }
    }

    public synchronized boolean contains(Object row) {
        for (Object o : rows) if (o == row) return true;
        return false;
    }

    public synchronized Object findByPrimaryKey(Object key) {
        Field f = columnInfo.field(primaryKey);
        for (Object o : rows) if (key.equals(ColumnInfo.get(f, o))) return o;
        return null;
    }

    public Object get(Object row, String field) {
        return ColumnInfo.get(columnInfo.field(field), row);
    }

    /** What change listeners compare: the row's identity and its values, linked objects by identity. */
    public List<Object> snapshot(Object row) {
        List<Object> values = new ArrayList<>();
        values.add(System.identityHashCode(row));
        for (Field f : columnInfo.fields.values()) {
            Object v = ColumnInfo.get(f, row);
            if (v instanceof List) {
                List<Object> ids = new ArrayList<>();
                for (Object o : (List<?>) v) ids.add(System.identityHashCode(o));
                v = ids;
            } else if (v instanceof RealmModel) {
                v = System.identityHashCode(v);
            }
            values.add(v);
        }
        return values;
    }
}
