// Stands in for ActiveAndroid's setup: one SQLite database whose model tables are made on first use.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sTables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), "shop.db", null, 1) {
            // onCreate and onUpgrade are empty, unlike ActiveAndroid, which builds every model
            // table on creation and runs migrations on upgrade. Here a table appears only when
            // getTableName first meets its class.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sTables.clear();
    }

    public static SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }

    /** The table name of a model class; its table is created on the first call. */
    public static synchronized String getTableName(Class<? extends Model> type) {
        String name = type.getAnnotation(Table.class).name();
        if (sTables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : Model.columns(type)) {
                Class<?> t = field.getType();
                String sqlType = t == double.class || t == Double.class || t == float.class || t == Float.class ? "REAL"
                        : t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class ? "INTEGER" : "TEXT";
                sql.append(", ").append(Model.columnName(field)).append(' ').append(sqlType);
            }
            getDatabase().execSQL(sql.append(')').toString());
        }
        return name;
    }
}
