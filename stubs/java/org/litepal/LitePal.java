/*
 * Stand-in for LitePal (not served): stores models in the platform's SQLite, a table per model
 * class and a column per plain field. Only the members the app calls.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

public class LitePal {
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        // Fixed name, version 1; LitePal reads both from litepal.xml.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return getDatabase().update(LitePalSupport.tableOf(modelClass), values, "id = ?",
                new String[]{String.valueOf(id)});
    }
}
