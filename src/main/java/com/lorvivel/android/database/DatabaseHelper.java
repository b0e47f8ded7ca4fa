package com.lorvivel.android.database;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database, "lorvivel_db.db", behind LorvivelContentProvider. It holds the tables the public API
 * reads (the app's event subscriptions and the device's capabilities), those the collection writes until a
 * data sync sends them: device states, Bluetooth events, routers, transit events, activities, locations (and their log),
 * visible access points, wake-ups and the hosts of the local network; and those of the sign-in screens: the apps
 * the user authorized and the events the server defines for them.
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
        db.execSQL("CREATE TABLE device_state (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT, source TEXT, "
                + "timestamp INTEGER)");
        db.execSQL("CREATE TABLE bt_events (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_name TEXT, name TEXT, mac TEXT, "
                + "uuids TEXT, device_class TEXT, device_type TEXT, timestamp INTEGER)");
        db.execSQL("CREATE TABLE routers (_id INTEGER PRIMARY KEY AUTOINCREMENT, ssid TEXT, bssid TEXT, rssi INTEGER, "
                + "timestamp INTEGER, connected INTEGER, network_state TEXT, source TEXT)");
        db.execSQL("CREATE TABLE transit (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, state TEXT, timestamp INTEGER, "
                + "real_time INTEGER)");
        db.execSQL("CREATE TABLE activities (_id INTEGER PRIMARY KEY AUTOINCREMENT, activity_type INTEGER, confidence INTEGER, "
                + "description TEXT, source TEXT, alternatives TEXT, timestamp INTEGER)");
        db.execSQL("CREATE TABLE locations (_id INTEGER PRIMARY KEY AUTOINCREMENT, latitude REAL, longitude REAL, "
                + "accuracy REAL, altitude REAL, bearing REAL, speed REAL, provider TEXT, time INTEGER, timestamp INTEGER)");
        db.execSQL("CREATE TABLE locations_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, latitude REAL, longitude REAL, "
                + "accuracy REAL, source TEXT, time INTEGER, timestamp INTEGER)");
        db.execSQL("CREATE TABLE visible_aps (_id INTEGER PRIMARY KEY AUTOINCREMENT, ssid TEXT, bssid TEXT, rssi INTEGER, "
                + "frequency INTEGER, timestamp INTEGER)");
        db.execSQL("CREATE TABLE wakeups (_id INTEGER PRIMARY KEY AUTOINCREMENT, source TEXT, timestamp INTEGER)");
        db.execSQL("CREATE TABLE network_devices (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, host_name TEXT, "
                + "timestamp INTEGER)");
        db.execSQL("CREATE TABLE authorized_apps (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT, name TEXT, image_url TEXT, "
                + "package_name TEXT, permissions TEXT)");
        db.execSQL("CREATE TABLE event_definitions (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT, code TEXT, name TEXT, "
                + "display_name TEXT)");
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
