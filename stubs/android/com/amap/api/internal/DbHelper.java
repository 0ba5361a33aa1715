// Stand-in neighbour of the Amap SDK fragments in src/main/java/com/amap/api/internal (the
// SDK's private classes are in no served jar): stores objects of classes marked @DbTable, one
// row each, with their @DbColumn fields as columns. The table is made on first use.
package com.amap.api.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

class DbHelper extends SQLiteOpenHelper {

    DbHelper(Context context, DbTableConfig config) {
        super(context, config.getDatabaseName(), null, config.getVersion());
    }

    static DbTableConfig getTableConfig(Class<? extends DbTableConfig> configClass) throws Exception {
        return configClass.newInstance();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    <T> void insert(T item) throws IllegalAccessException {
        getWritableDatabase().insert(table(item.getClass()), null, values(item));
    }

    <T> void update(String where, T item) throws IllegalAccessException {
        getWritableDatabase().update(table(item.getClass()), values(item), where, null);
    }

    <T> List<T> query(String where, Class<T> type) throws Exception {
        List<T> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table(type), null, where, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T item = type.newInstance();
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(field.getAnnotation(DbColumn.class).name());
                    if (field.getAnnotation(DbColumn.class).type() == 2) {
                        field.setInt(item, cursor.getInt(index));
                    } else {
                        field.set(item, cursor.getString(index));
                    }
                }
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    private String table(Class<?> type) {
        String name = type.getAnnotation(DbTable.class).name();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
        List<Field> fields = columns(type);
        for (int i = 0; i < fields.size(); i++) {
            DbColumn column = fields.get(i).getAnnotation(DbColumn.class);
            sql.append(i > 0 ? ", " : "").append(column.name())
                    .append(column.type() == 2 ? " INTEGER" : " TEXT");
        }
        getWritableDatabase().execSQL(sql.append(")").toString());
        return name;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(DbColumn.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static ContentValues values(Object item) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(item.getClass())) {
            DbColumn column = field.getAnnotation(DbColumn.class);
            if (column.type() == 2) {
                values.put(column.name(), field.getInt(item));
            } else {
                Object value = field.get(item);
                values.put(column.name(), value != null ? value.toString() : null);
            }
        }
        return values;
    }
}
