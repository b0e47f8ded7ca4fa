package com.lorvivel.android.database;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database, "lorvivel_db.db", behind LorvivelContentProvider. It holds the tables the public API
 * reads: the app's event subscriptions and the device's capabilities.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper sInstance;

    public DatabaseHelper(Context context) {
        super(context, "lorvivel_db.db", null, 1);
        sInstance = this;
    }

    /** The helper the provider opened last, or null while none is open. */
    public static DatabaseHelper getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE subscriptions (_id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT, event_name TEXT, "
                + "app_id TEXT, method TEXT, webhook_id TEXT)");
        db.execSQL("CREATE TABLE capabilities (_id INTEGER PRIMARY KEY AUTOINCREMENT, lorvivel_id TEXT, name TEXT, "
                + "column_display_name TEXT, column_description TEXT, image_ur TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void close() {
        super.close();
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
