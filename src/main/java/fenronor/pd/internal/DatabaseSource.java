package fenronor.pd.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The profile table that the attributes read their place keys from.
 */
public class DatabaseSource {

    public static final String TABLE = "profile";

    public boolean isOpen;
    public Table database;

    public DatabaseSource(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + ProfileRow.COLUMN_KEY + " TEXT, "
                + ProfileRow.COLUMN_STATUS + " TEXT)");
        database = new Table(db);
        isOpen = db.isOpen();
    }

    /** Queries of the profile table. */
    public static class Table {
        private final SQLiteDatabase db;

        Table(SQLiteDatabase db) {
            this.db = db;
        }

        public Cursor query(String[] columns, SelectionBuilder selection) {
            return db.query(TABLE, columns, selection.selection, selection.args, null, null, null);
        }
    }
}
