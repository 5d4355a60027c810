/*
 * Stand-in for LitePal's model base class (not served): save() writes the model's plain fields as
 * one row and assigns the row id back to the field "id".
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePalSupport {
    private transient long baseObjId;

    public static String tableOf(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /**
     * Inserts the model, or updates its row when this object was saved or read before.
     */
    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        createTable(db, getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                if (!field.getName().equals("id")) {
                    put(values, field.getName().toLowerCase(), field.get(this));
                }
            }
            if (baseObjId > 0) {
                db.update(tableOf(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                baseObjId = db.insert(tableOf(getClass()), null, values);
            }
            if (baseObjId <= 0) {
                return false;
            }
            for (Field field : columns(getClass())) {
                if (field.getName().equals("id")) {
                    field.set(this, baseObjId);
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            // An inaccessible field ends here in an IllegalStateException, and a failed insert
            // gives false; LitePal's own save() catches any failure and returns false instead of
            // throwing.
            throw new IllegalStateException(e);
        }
    }

    public static void createTable(SQLiteDatabase db, Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableOf(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            if (!field.getName().equals("id")) {
                sql.append(", ").append(field.getName().toLowerCase()).append(' ').append(sqlType(field.getType()));
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    public static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName().toLowerCase());
                if (index < 0) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == int.class) {
                    field.set(model, cursor.getInt(index));
                } else {
                    field.set(model, cursor.getLong(index));
                }
            }
            if (model instanceof LitePalSupport) {
                ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The plain fields of the class and its model superclasses: no static or transient fields, and
     * only ints, longs and strings.
     */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        // Only String, int and long fields become columns in this stub. LitePal itself also stores
        // types such as boolean, float, double and Date, which are skipped here without notice.
        return type == int.class || type == long.class ? "INTEGER" : null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, (String) value);
        }
    }
}
