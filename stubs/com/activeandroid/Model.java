// Stands in for ActiveAndroid's Model: a row of its class's table, saved and read through its @Column fields.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Subclasses need a public no-arg constructor; fields other than text, numbers and booleans are kept as JSON. */
public abstract class Model {
    private static final Gson GSON = new Gson();
    private Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row, or replaces the row with this id. */
    public final Long save() {
        String table = ActiveAndroid.getTableName(getClass());
        ContentValues values = new ContentValues();
        if (mId != null) {
            values.put("Id", mId);
        }
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                String name = columnName(field);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else {
                    // Other types, enums and Model subclasses among them, are stored here as Gson
                    // JSON text; ActiveAndroid stores an enum by its name and a Model field by
                    // that row's id.
                    values.put(name, value instanceof String ? (String) value : GSON.toJson(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // A model that already has an id has its whole row replaced here through SQLite's REPLACE;
        // ActiveAndroid updates that row in place.
        mId = ActiveAndroid.getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return mId;
    }

    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Field field : columns(getClass())) {
                int i = cursor.getColumnIndex(columnName(field));
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = field.getType();
                Object value;
                if (t == String.class) {
                    value = cursor.getString(i);
                } else if (t == int.class || t == Integer.class) {
                    value = cursor.getInt(i);
                } else if (t == long.class || t == Long.class) {
                    value = cursor.getLong(i);
                } else if (t == double.class || t == Double.class) {
                    value = cursor.getDouble(i);
                } else if (t == float.class || t == Float.class) {
                    value = cursor.getFloat(i);
                } else if (t == boolean.class || t == Boolean.class) {
                    value = cursor.getInt(i) != 0;
                } else {
                    value = GSON.fromJson(cursor.getString(i), field.getGenericType());
                }
                field.set(this, value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }

    static String columnName(Field field) {
        String name = field.getAnnotation(Column.class).name();
        return name.isEmpty() ? field.getName() : name;
    }
}
