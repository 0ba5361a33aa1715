// Stand-in for Realm's ColumnInfo: the persisted fields of a model class, found by reflection
// (every instance field declared below RealmObject that is neither static nor transient).
package io.realm.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Realm's abstract ColumnInfo, which generated proxies extend with native column indices,
 * this stub keeps reflected Field objects by name, subclass fields first.
 */
public final class ColumnInfo {
    public final Map<String, Field> fields = new LinkedHashMap<>();

    public ColumnInfo(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != Object.class && !c.getName().startsWith("io.realm."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                fields.putIfAbsent(f.getName(), f);
            }
        }
    }

    public Field field(String name) {
        Field f = fields.get(name);
        if (f == null) throw new IllegalArgumentException("Field '" + name + "' does not exist.");
        return f;
    }

    public static Object get(Field f, Object row) {
        try {
            return f.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void set(Field f, Object row, Object value) {
        try {
            f.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
