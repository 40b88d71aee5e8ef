// Stands in for ActiveAndroid's Select query: rows of a model's table read back into new instances.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class Select {
    private Class<? extends Model> mType;
    private String mWhere;
    private String[] mArgs;
    private String mOrderBy;

    public Select from(Class<? extends Model> type) {
        mType = type;
        return this;
    }

    public Select where(String clause, Object... args) {
        mWhere = clause;
        mArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Booleans become "true"/"false" here, not ActiveAndroid's 1 or 0.
            mArgs[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public Select orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public <T> List<T> execute() {
        return query(null);
    }

    public <T> T executeSingle() {
        List<T> list = query("1");
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(String limit) {
        List<T> list = new ArrayList<>();
        String table = ActiveAndroid.getTableName(mType);
        try (Cursor cursor = ActiveAndroid.getDatabase().query(table, null, mWhere, mArgs, null, null, mOrderBy, limit)) {
            while (cursor.moveToNext()) {
                // Each row gets a new instance here; ActiveAndroid reuses its cached one for that
                // id.
                Model model = mType.getConstructor().newInstance();
                model.loadFromCursor(cursor);
                list.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }
}
