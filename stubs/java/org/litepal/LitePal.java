// Replacement written for this project (LitePal is not served by a registry): deletes a model's row
// by id from the app's SQLite database, one table per model class.
package org.litepal;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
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

    /** Returns the number of rows deleted; a missing database or table holds no row. */
    public static int delete(Class<?> modelClass, long id) {
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            return 0;
        }
        String table = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = 'table' AND name = ?", new String[]{table}) == 0) {
                return 0;
            }
            return db.delete(table, "id = ?", new String[]{String.valueOf(id)});
        } finally {
            db.close();
        }
    }
}
