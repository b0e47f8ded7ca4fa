package com.talberel.pangoandroid.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The app's own database: the parkings the driver has running, kept across restarts of the app so
 * the parking screen can show them before the server answers.
 */
@Database(entities = {ParkingEntity.class}, version = 1, exportSchema = false)
public abstract class PDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "pango_database";

    public abstract ParkingDao parkingDao();
}
