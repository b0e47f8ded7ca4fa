/*
 * Stores Location objects in SQLite through a DatabaseController and reads them back, spreading
 * history over a main and a secondary table. insert copies each location's coordinates, metadata
 * and two extras values into ContentValues and counts inserted rows in mMainTableSize. On an
 * insert a day after the last recorded swap, it first calls swapTables, which moves that count
 * into mSecondaryTableSize and runs fixed SQL statements. Reads go through readLocationsFromTables
 * or getSecondaryLocationsHistory into queryLocations, which rebuilds Location objects by column
 * position. Every table name, column key and SQL text comes from decodeString over the static
 * encodedTable, so identical argument triples always yield the same string.
 */
package fenronor.pd.service.history;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationTable extends BaseTable {

    /**
     * Built per instance from encodedTable, which the static block fills before any instance
     * initializer runs; keyOffset & 0xF0 is 41 & 240 = 32.
     */
    private String upgradeCommand1 = decodeString((byte) (keyOffset & 0xF0), (short) -encodedTable[152], (byte) encodedTable[142]);
    /**
     * Same decodeString arguments as the first statement swapTables executes, so upgrades and
     * swaps run identical SQL.
     */
    private String upgradeCommand2 = decodeString((byte) encodedTable[151], (short) 256, (byte) encodedTable[142]);

    private static final int STATE_FOUR = 4;
    private static final int STATE_ZERO = 0;
    private static final int STATE_EIGHT = 8;
    private static final int STATE_TWO = 2;
    private static final int STATE_SEVEN = 7;
    private static final int STATE_SIX = 6;
    private static final int STATE_ONE = 1;
    private static final int STATE_NINE = 9;
    private static final int STATE_THREE = 3;
    private static final int STATE_FIVE = 5;

    /**
     * Shared source for every decodeString call; filled once by initEncodedTable and never changed
     * afterwards.
     */
    private static byte[] encodedTable;
    /**
     * Set to 41 by initEncodedTable and mixed into several decodeString arguments, for example
     * keyOffset | 0x54 gives 125.
     */
    private static int keyOffset;

    static {
        initEncodedTable();
    }

    public static int LOCATIONS_TABLE_LIMIT = 10000;

    public LocationTable(String mainHistoryTable) {
        super(mainHistoryTable);
    }

    @Override
    public String getCreateCommand() {
        return mCreateTable;
    }

    @Override
    public List<String> getUpgradeCommands() {
        List<String> commands = new ArrayList<>();
        commands.add(upgradeCommand1);
        commands.add(upgradeCommand2);
        return commands;
    }

    /**
     * Returns true only when this call performed a table swap, not when rows were inserted; rows
     * whose extras lack a non-zero tag are skipped silently.
     */
    public boolean insert(List<Location> locations, DatabaseController controller) {
        boolean result = false;
        long now = System.currentTimeMillis();
        SQLiteDatabase db = null;
        try {
            // A null database means nothing is swapped or written and false is returned; otherwise
            // the finally block always closes the database.
            db = controller.getWritableDatabase();
            if (db == null) {
                return result;
            }

            // Swap the tables once the last swap is at least a day old
            if (MobilityService.getLastTimeLocationsHistoryTableWasSwapped() > 0L
                    && now - MobilityService.getLastTimeLocationsHistoryTableWasSwapped() >= 86400000L) {
                swapTables(db);
                result = true;
            } else if (MobilityService.getLastTimeLocationsHistoryTableWasSwapped() == 0L) {
                MobilityService.setLastTimeLocationsHistoryTableWasSwapped(now);
            }

            Iterator<Location> locationIterator = locations.iterator();
            while (locationIterator.hasNext()) {
                Location location = locationIterator.next();

                ContentValues values = new ContentValues();

                // Each location must carry extras, since the result is read without a null check.
                Bundle bundle = location.getExtras();
                long tagId = bundle.getLong(
                        decodeString((byte) encodedTable[216], (short) encodedTable[36], (byte) encodedTable[2])
                        , 0L);
                // A tag of zero, including a missing key that falls back to the default, causes
                // the location to be skipped entirely.
                if (tagId == 0) {
                    continue;
                }
                // Same decodeString arguments as one fragment of the query text built in
                // queryLocations.
                values.put(decodeString((byte) encodedTable[216],
                        (short) 150, (byte) encodedTable[8])
                        , tagId);
                byte latitudeLength = (byte) encodedTable[29];
                // Latitude and longitude are stored as decimal strings, which queryLocations
                // parses back with Double.parseDouble.
                values.put(decodeString(latitudeLength,
                        (short) (latitudeLength | 0x110),
                        (byte) encodedTable[42])
                        , Double.toString(location.getLatitude()));
                values.put(decodeString((byte) encodedTable[25],
                        (short) 58,
                        (byte) encodedTable[42])
                        , Double.toString(location.getLongitude()));
                byte accuracyLength = (byte) -encodedTable[137];
                values.put(
                        decodeString(accuracyLength,
                                (short) (accuracyLength | 0x182),
                                (byte) encodedTable[17])
                        , location.getAccuracy());
                // The fix time is stored as a long; queryLocations reads it back as a string and
                // parses it with Long.parseLong.
                values.put(decodeString((byte) encodedTable[27],
                        (short) 268,
                        (byte) encodedTable[42])
                        , location.getTime());
                values.put(decodeString((byte) -encodedTable[137],
                        (short) 316,
                        (byte) encodedTable[181])
                        , location.getProvider());

                byte altitudeLength = (byte) encodedTable[29];
                // Missing altitude is stored as -9999, and missing speed and bearing as -1. A
                // reader gets these values back as real numbers, because queryLocations sets them
                // unconditionally.
                if (!location.hasAltitude()) {
                    values.put(decodeString(altitudeLength,
                            (short) (altitudeLength | 0x10E),
                            (byte) encodedTable[17]),
                            -9999);
                } else {
                    values.put(decodeString(altitudeLength,
                            (short) (altitudeLength | 0x10E),
                            (byte) encodedTable[17]),
                            location.getAltitude());
                }

                if (!location.hasSpeed()) {
                    values.put(decodeString((byte) encodedTable[7],
                            (short) encodedTable[45],
                            (byte) encodedTable[29])
                            , -1);
                } else {
                    values.put(decodeString((byte) encodedTable[7],
                            (short) encodedTable[45],
                            (byte) encodedTable[29])
                            , location.getSpeed());
                }

                if (!location.hasBearing()) {
                    values.put(decodeString((byte) encodedTable[45],
                            (short) 64,
                            (byte) (encodedTable[17] - 1)),
                            -1);
                } else {
                    values.put(decodeString((byte) encodedTable[45],
                            (short) 64,
                            (byte) (encodedTable[17] - 1)),
                            location.getBearing());
                }
                // The column key and its base both derive from one table entry: extraKey ORs it
                // with 0x7F and the base keeps only bits 0x11 of that.
                byte extraLength = (byte) encodedTable[29];
                short extraKey = (short) (extraLength | 0x7F);
                // The extras key read here is produced by the same arguments queryLocations uses
                // when rebuilding the bundle; a missing value is stored as -9999.0.
                values.put(decodeString(extraLength,
                        extraKey,
                        (byte) (extraKey & 0x11)), bundle.getDouble(
                        decodeString((byte) encodedTable[20],
                                (short) (keyOffset | 0x54),
                                (byte) encodedTable[15])
                        , -9999.0)
                );

                // Clears the caller's own Location extras once their values are copied, so the tag
                // and extra double are gone from the passed-in objects afterwards.
                bundle.clear();

                // Logs every stored location with its latitude, longitude, accuracy and time, one
                // entry per row.
                NotificationLogManager.getInstance().log(
                        ServiceLoggingSettings.LogType.GENERAL,
                        decodeString((byte) 29,
                                (short) -encodedTable[1],
                                (byte) encodedTable[158]),
                        location.getLatitude(),
                        location.getLongitude(),
                        location.getAccuracy(),
                        location.getTime());
                try {
                    // Uses the same table name that getMainHistoryTableName returns, so the row
                    // counter tracks the main table.
                    db.insert(
                            decodeString((byte) encodedTable[24],
                                    (short) 329,
                                    (byte) encodedTable[42])
                            , null
                            , values);
                    // Counted only when insert does not throw; the count later decides how
                    // readLocationsFromTables splits a limit.
                    mMainTableSize++;
                } catch (SQLException exception) {
                    NotificationLogManager.getInstance().log(
                            ServiceLoggingSettings.LogType.GENERAL,
                            decodeString((byte) keyOffset,
                                    (short) 193,
                                    (byte) encodedTable[289]),
                            exception.getMessage());
                }
            }
            return result;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    private void swapTables(SQLiteDatabase db) {
        // The timestamp and both counters change before any SQL runs, so an exception from the
        // first execSQL leaves them updated; it propagates out of insert, whose finally block
        // still closes the database.
        MobilityService.setLastTimeLocationsHistoryTableWasSwapped(System.currentTimeMillis());

        // The main count becomes the secondary count; the main table starts again from zero.
        mSecondaryTableSize = mMainTableSize;
        mMainTableSize = 0;

        db.execSQL(
                decodeString((byte) encodedTable[151],
                        (short) 256,
                        (byte) encodedTable[142]));

        // The second statement runs only when the main table had counted rows; a failure is logged
        // with a fixed message and the method continues.
        if (mSecondaryTableSize > 0) {
            try {
                db.execSQL(decodeString((byte) -encodedTable[16],
                        (short) 384,
                        (byte) encodedTable[158]));
            } catch (SQLException exception) {
                NotificationLogManager.getInstance().log(
                        ServiceLoggingSettings.LogType.GENERAL,
                        decodeString((byte) encodedTable[398],
                                (short) (encodedTable[317] - 1),
                                (byte) encodedTable[42]),
                        decodeString((byte) encodedTable[280],
                                (short) 309,
                                (byte) encodedTable[289]));
            }
            // Called after the second statement whether or not it failed, so the main table can
            // still take the next insert.
            createMainTableIfNeededSafe(db);
        }

        NotificationLogManager.getInstance().log(
                ServiceLoggingSettings.LogType.GENERAL,
                decodeString((byte) encodedTable[398],
                        (short) (encodedTable[317] - 1),
                        (byte) encodedTable[42]));
    }

    private List<Location> readLocationsFromTables(int limit, SQLiteDatabase db) {
        List<Location> result;
        // Splits the limit. For example, limit 100 with 30 main rows queries main with limit 30
        // and secondary with limit 70; limit 20 with 30 main rows queries only main with limit 20.
        int remaining = limit - mMainTableSize;
        if (remaining > 0) {
            // When mMainTableSize is zero the main query gets limit 0, and the whole request falls
            // to the secondary table.
            result = queryLocations(db, mMainTableSize, decodeString((byte) encodedTable[24],
                    (short) 329,
                    (byte) encodedTable[42]));
            // The secondary table is skipped while its counter is zero, even if remaining is
            // positive.
            if (mSecondaryTableSize > 0) {
                byte repeatKey = (byte) encodedTable[8];
                result.addAll(
                        queryLocations(
                                db
                                , remaining
                                , decodeString(repeatKey,
                                        (short) (repeatKey | 0xC3),
                                        (byte) encodedTable[42])
                        )
                );
            }
        } else {
            result = queryLocations(db, limit, decodeString((byte) encodedTable[24],
                    (short) 329,
                    (byte) encodedTable[42]));
        }
        return result;
    }

    private List<Location> queryLocations(SQLiteDatabase rodb, int limit, String tableName) {
        List<Location> result = new ArrayList<Location>();
        // Query text is the decoded prefix, then the table name, three decoded fragments, then the
        // limit as a decimal number.
        String selectCommand = decodeString((byte) encodedTable[24], (short) 140, (byte) (keyOffset & 0xF0))
                + tableName
                + decodeString((byte) encodedTable[42], (short) encodedTable[218], (byte) encodedTable[107])
                + decodeString((byte) encodedTable[216], (short) 150, (byte) encodedTable[8])
                + decodeString((byte) encodedTable[7], (short) encodedTable[29], (byte) encodedTable[107])
                + decodeString((byte) encodedTable[45], (short) 217, (byte) encodedTable[107])
                + limit;
        Cursor cursor;
        try {
            cursor = rodb.rawQuery(selectCommand, null);
        } catch (SQLiteException exception) {
            // A failed query resets the counter of the table it hit. The choice depends on whether
            // the name contains a decoded substring; the main counter is reset if it does,
            // otherwise the secondary one. Either way an empty list is returned.
            if (tableName.indexOf(decodeString((byte) encodedTable[25],
                    (short) encodedTable[91],
                    (byte) encodedTable[20])) != -1) {
                mMainTableSize = 0;
                return result;
            }
            mSecondaryTableSize = 0;
            return result;
        }

        // One Bundle is reused for every row, so it is cleared before each row is filled.
        Bundle bundle = new Bundle();
        if (cursor == null) {
            return result;
        }
        if (cursor.moveToFirst()) {
            do {
                // The provider is left empty here and set from column 5 below.
                Location location = new Location("");
                bundle.clear();
                // Column 0 goes back under the same extras key insert reads the tag from, and
                // column 9 under the key of the extra double.
                bundle.putLong(decodeString((byte) encodedTable[216],
                        (short) encodedTable[36],
                        (byte) encodedTable[2]),
                        Long.parseLong(cursor.getString(0)));
                bundle.putDouble(
                        decodeString((byte) encodedTable[20],
                                (short) (keyOffset | 0x54),
                                (byte) encodedTable[15])
                        , cursor.getDouble(9));
                location.setExtras(bundle);
                location.setLatitude(Double.parseDouble(cursor.getString(1)));
                location.setLongitude(Double.parseDouble(cursor.getString(2)));
                // Accuracy is parsed as a double and narrowed to float, matching the float
                // Location stores.
                location.setAccuracy((float) Double.parseDouble(cursor.getString(3)));
                location.setTime(Long.parseLong(cursor.getString(4)));
                location.setProvider(cursor.getString(5));

                // Sentinel values written by insert, such as -9999 altitude or -1 speed, come back
                // as ordinary values here.
                location.setAltitude(cursor.getDouble(6));
                location.setSpeed(cursor.getFloat(7));
                location.setBearing(cursor.getFloat(8));

                result.add(location);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    /**
     * Returns null, not an empty list, when no readable database is available; the database is
     * closed after reading.
     */
    public List<Location> getLocationsHistory(int limit, DatabaseController controller) {
        List<Location> result = null;
        SQLiteDatabase db = null;
        try {
            db = controller.getReadableDatabase();
            if (db == null) {
                return result;
            }

            return readLocationsFromTables(limit, db);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns null both when no readable database is available and when the secondary counter is
     * zero; only otherwise does it query the secondary table.
     */
    public List<Location> getSecondaryLocationsHistory(int limit, DatabaseController controller) {
        List<Location> result = null;
        SQLiteDatabase db = null;
        try {
            db = controller.getReadableDatabase();
            if (db == null) {
                return result;
            }

            if (mSecondaryTableSize > 0) {
                byte selector = (byte) encodedTable[8];
                result = queryLocations(
                        db
                        , limit
                        , decodeString(selector,
                                (short) (selector | 0xC3),
                                (byte) encodedTable[42])
                );
            }

            return result;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Gives a location the tag that insert requires, under the same extras key that insert reads
     * it from; insert skips a location without a non-zero tag.
     */
    public static void setHistoryTag(Location location, long tagId) {
        Bundle bundle = location.getExtras() != null ? location.getExtras() : new Bundle();
        bundle.putLong(decodeString((byte) encodedTable[216], (short) encodedTable[36], (byte) encodedTable[2]), tagId);
        location.setExtras(bundle);
    }

    @Override
    protected String getMainHistoryTableName() {
        // Same arguments insert and the read methods use, so all of them address one table.
        return decodeString((byte) encodedTable[24],
                (short) 329,
                (byte) encodedTable[42]);
    }

    @Override
    protected String getSecondaryHistoryTableName() {
        // Matches the secondary table name used by readLocationsFromTables and
        // getSecondaryLocationsHistory.
        byte table = (byte) encodedTable[8];
        return decodeString(table,
                (short) (table | 0xC3),
                (byte) encodedTable[42]);
    }

    /**
     * Run once from the static block; the instance fields built in declarations depend on it
     * having run first.
     */
    private static void initEncodedTable() {
        encodedTable = new byte[]{93, -117, 48, -72, -3, -1, -19, 2, 16, -3, -23, -12, -9, 14, -14, 49, -53, 18, -2, -11, 6,
                36, -77, -4, 11, 1, -20, 10, -7, 0, -6, 19, -15, 11, -9, -6, 77, -51, 12, -10, 12, -13, 7, 36, -53, 4,
                46, -77, -4, 11, 1, -20, 10, -7, 0, -6, 19, -21, 13, 1, -13, 0, 9, 2, -18, -8, -4, 11, 1, -20, 10, -7,
                0, -6, 19, -15, 11, -9, -6, -3, 2, -8, 12, 4, -2, -14, -28, -9, -4, 6, 0, 67, -85, 4, 78, -83, 12, -10,
                12, -13, 7, 68, -71, -4, -10, -2, -2, 83, -85, 18, -2, -11, 6, 68, -85, 4, 78, -84, 13, 1, -13, 0, 9,
                10, -20, -12, -9, -4, 11, 1, -20, 10, -7, 0, 14, -22, 10, -5, 7, -15, 2, -2, 47, -53, 18, -2, -11, 6,
                36, -42, 2, 37, -38, -20, 14, -11, -2, 0, 50, -77, -4, 11, 1, -20, 10, -7, 0, -6, 19, -21, 13, 1, -13,
                0, 9, 2, -18, -8, -45, 2, -5, 3, -12, 51, -4, 11, 1, -20, 10, -7, 0, -6, 19, -21, 13, 1, -13, 0, 9, 2,
                -18, -8, -28, -9, -4, 6, 0, 67, -85, 4, 78, -66, -4, -1, 67, -79, 8, -19, 86, -77, -4, 11, 1, -20, 10,
                -7, 0, 77, -85, 4, 78, -37, 1, 33, -14, 12, -70, -20, 20, -3, -12, -5, 10, -7, 0, -10, 2, 3, -10, -7,
                20, -22, 10, -5, 7, 13, -8, 6, 1, -18, 51, -11, 9, -39, -13, 2, 1, 44, 0, -18, 0, -18, 2, 1, 7, -16, 14,
                -14, -4, -1, 35, -45, -4, 11, 1, -20, 10, -7, 0, 45, -53, 4, 46, -45, -4, 11, 1, -20, 10, -7, 0, 45,
                -41, -2, -11, -2, 4, -4, -8, -48, -4, 13, -2, -14, 49, -35, -24, 56, -10, 2, 3, -10, -7, -12, 10, 10,
                -5, 7, 11, -9, -6, -4, 3, -18, 8, -6, 6, -4, 0, 6, -4, 11, 1, -20, 10, -7, 0, 25, -14, -2, -11, 6, -15,
                31, -37, 21, -16, -15, 2, -2, 47, -53, 18, -2, -11, 6, 36, -42, 2, 37, -38, -20, 14, -11, -2, 0, 50,
                -77, -4, 11, 1, -20, 10, -7, 0, -6, 19, -15, 11, -9, -6, 2, 10, -1, 0, -37, -2, -15, 15};
        keyOffset = 41;
    }

    // Each character is the previous one minus the next table entry minus one
    private static String decodeString(byte number, short key, byte base) {
        // The first character code is 115 - base; the start position is 394 - key, and reading
        // begins one past it. For example, key 329 gives offset 65, so the first table entry used
        // is encodedTable[66].
        int value = 115 - base;
        int offset = 394 - key;
        // The result always has number + 3 characters, so number 29 yields 32 characters.
        int length = number + 3;
        byte[] table = encodedTable;
        byte[] val = new byte[length];
        int state = 0;
        while (true) {
            // Each code is cast to byte, so it wraps into -128..127 before being stored.
            val[state++] = (byte) value;
            if (state == length) {
                // The hibyte constructor maps each byte to one char with a zero high byte, and
                // intern returns one shared instance per distinct string.
                return new String(val, 0).intern();
            }
            offset++;
            value = value - table[offset] - 1;
        }
    }
}
