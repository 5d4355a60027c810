/*
 * Stand-in for LitePal's query builder (not served): order and where, then find.
 */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private String orderBy;
    private String selection;
    private String[] selectionArgs;

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    /**
     * The first value is the condition, the rest its arguments, as in {@code where("simi=?", "0")}.
     */
    public FluentQuery where(String... conditions) {
        if (conditions != null && conditions.length > 0) {
            selection = conditions[0];
            selectionArgs = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        String table = LitePalSupport.tableOf(modelClass);
        LitePalSupport.createTable(LitePal.getDatabase(), modelClass);
        try (Cursor cursor = LitePal.getDatabase().query(table, null, selection, selectionArgs, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                result.add(LitePalSupport.fromCursor(modelClass, cursor));
            }
        }
        return result;
    }
}
