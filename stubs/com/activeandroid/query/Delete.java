// Stands in for ActiveAndroid's Delete query: removes the matching rows of a model's table.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

public class Delete {
    private Class<? extends Model> mType;
    private String mWhere;
    private String[] mArgs;

    public Delete from(Class<? extends Model> type) {
        mType = type;
        return this;
    }

    public Delete where(String clause, Object... args) {
        mWhere = clause;
        mArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Booleans become "true" or "false" here, not ActiveAndroid's 1 or 0.
            mArgs[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public void execute() {
        ActiveAndroid.getDatabase().delete(ActiveAndroid.getTableName(mType), mWhere, mArgs);
    }
}
