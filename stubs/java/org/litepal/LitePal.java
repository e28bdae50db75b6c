// Replacement written for this project (LitePal is not served by a registry): reads and deletes a
// model's rows in the app's SQLite database, one table per model class, one column per field.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LitePal {

    /** The app's database file in its databases folder. */
    private static final String DB_NAME = "app.db";

    private static Context context;

    private LitePal() {
    }

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }

    /** Every row of the model's table in id order, each column set on the field of its name. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> models = new ArrayList<>();
        SQLiteDatabase db = open(modelClass, SQLiteDatabase.OPEN_READONLY);
        if (db == null) {
            return models;
        }
        try (Cursor cursor = db.query(table(modelClass), null, null, null, null, null, "id")) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : modelClass.getDeclaredFields()) {
                    int column = cursor.getColumnIndex(field.getName().toLowerCase(Locale.ROOT));
                    if (column == -1 || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(model, field.getType() == long.class ? cursor.getLong(column) : cursor.getString(column));
                }
                models.add(model);
            }
            return models;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            db.close();
        }
    }

    /** Returns the number of rows deleted; a missing database or table holds no row. */
    public static int delete(Class<?> modelClass, long id) {
        SQLiteDatabase db = open(modelClass, SQLiteDatabase.OPEN_READWRITE);
        if (db == null) {
            return 0;
        }
        try {
            return db.delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
        } finally {
            db.close();
        }
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** The database, or null when it or the model's table is missing. */
    private static SQLiteDatabase open(Class<?> modelClass, int flags) {
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            return null;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, flags);
        if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = 'table' AND name = ?", new String[]{table(modelClass)}) == 0) {
            db.close();
            return null;
        }
        return db;
    }
}
