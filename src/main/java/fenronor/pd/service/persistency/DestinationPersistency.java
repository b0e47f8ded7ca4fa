/*
 * Stores and queries per-location visit histograms in a local SQLite database on Android. The
 * table name, column names and SQL text are not written out; they are rebuilt at run time from
 * byte tables by two decoders, one for the outer class and one for the nested open-helper. Callers
 * get one shared instance through getInstance. Each row holds a position, a timestamp, a geocoded
 * place name and one integer column per histogram bucket. Writes go through ContentValues and the
 * update calls select rows by their exact latitude and longitude. Reads walk a Cursor and rebuild
 * Point or DestinationHistogram objects.
 */
package fenronor.pd.service.persistency;

import fenronor.pd.service.destination.DestinationHistogram;
import fenronor.pd.service.util.GeoCoder;
import fenronor.pd.service.util.Point;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Every table, column and SQL name used below comes from decodeString, so the string constants
 * never appear in plain form in this class.
 */
public class DestinationPersistency
{
    /**
     * Runs before any decodeString call, because every query and column name depends on
     * encodedBytes and keyOffset being set.
     */
    static
    {
        initEncodedBytes();
    }
    private static final String unusedText = null;
    private static final String cachedText = null;
    /**
     * This field and keyOffset are declared without initializers on purpose. Static initializers
     * run in textual order, so an "= null" or "= 0" here would run after the static block above
     * and wipe out what initEncodedBytes stored.
     */
    private static byte[] encodedBytes;
    /**
     * Set to 178 in initEncodedBytes. Many decodeString arguments are built from it by shifts,
     * masks and additions, so changing it changes every name that depends on it.
     */
    private static int keyOffset;

    private static final int databaseVersion = 1;
    private static int stateCounter  = 0;
    private static int stateIndex = 1;

    /**
     * Created lazily by getInstance. It then lives for the rest of the process.
     */
    private static DestinationPersistency instance = null;
    private Context context = null;
    private DatabaseHelper dbHelper = null;

    /**
     * SQLiteOpenHelper does not open or create the database file until the first
     * getWritableDatabase or getReadableDatabase call.
     */
    private DestinationPersistency(Context context)
    {
        this.context = context;
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * Only the context from the first call is kept. Later calls return the existing instance and
     * ignore their argument.
     */
    public static DestinationPersistency getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DestinationPersistency(context);
        }
        return instance;
    }

    /**
     * Inserts one new row. The caller must ensure no row with the same position exists yet,
     * because the update methods match on position and would then change every such row.
     */
    public void addDestinationHistogram(double lat, double lng, int[] histogram, Timestamp timestamp)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Reverse geocoding may give no result. The empty string keeps the address column from
        // being null, and getDestinationHistogramFor later reads that column with getString.
        String address = GeoCoder.getPlaceNameFor(context, new Point(lat, lng));
        if(address == null)
            address = "";

        ContentValues values = new ContentValues();
        values.put(decodeString((short)(keyOffset + 4), (byte)(keyOffset >>> 2), (byte)(keyOffset & 0x6F)), lat);
        values.put(decodeString((short)138, (byte)(keyOffset >>> 2), (byte)(keyOffset & 0x6F)), lng);
        // Timestamp.toString writes the yyyy-mm-dd hh:mm:ss.fffffffff form, which
        // Timestamp.valueOf parses back when rows are read.
        values.put(decodeString((short) encodedBytes[28], (byte)((byte) encodedBytes[28] + 1), (byte)((byte) encodedBytes[4] + 1)), timestamp.toString());
        values.put(decodeString((short)103, (byte)(103 & 0xb9), (byte)((byte)(103 & 0xb9) - 3)), address);
        // Each bucket gets its own column, named by a decoded prefix followed by the bucket index.
        // Bucket 0 goes to prefix+"0" and bucket 5 to prefix+"5". The array length must not exceed
        // the number of such columns the schema defines.
        for (int i = 0; i < histogram.length; i++)
        {
            values.put(decodeString((short)(keyOffset + 4), (byte) encodedBytes[29], (byte)((byte) encodedBytes[29] - 4)) + i, histogram[i]);
        }

        // SQLiteDatabase.insert reports a failure by returning -1 rather than throwing, and that
        // return value is not checked here.
        db.insert(decodeString((short)54, (byte)(54 & 0xed), (byte) encodedBytes[6]), null, values);
    }

    /**
     * Replaces the timestamp and every bucket column of the rows at this position. The position
     * and address are left as they are.
     */
    public void updateDestinationHistogram(double lat, double lng, int[] histogram, Timestamp timestamp)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(decodeString((short) encodedBytes[28], (byte)((byte) encodedBytes[28] + 1), (byte)((byte) encodedBytes[4] + 1)), timestamp.toString());
        for (int i = 0; i < histogram.length; i++)
        {
            values.put(decodeString((short)(keyOffset + 4), (byte) encodedBytes[29], (byte)((byte) encodedBytes[29] - 4)) + i, histogram[i]);
        }

        // The where clause is built by string concatenation, so lat and lng appear in
        // Double.toString form. A row matches only if its stored value has that exact text, and
        // zero matching rows is a silent no-op.
        long rowsUpdated = db.update(decodeString((short)54, (byte)(54 & 0xed), (byte) encodedBytes[6]), values, decodeString((short)36, (byte)(36 | 0x08),   (byte)33) + lat + decodeString((short)136, (byte) encodedBytes[8],
                (byte) encodedBytes[4]) + lng, null);
    }

    /**
     * Changes only the address column of rows whose stored position has exactly the same decimal
     * text as lat and lng.
     */
    public void updateDestinationHistogramAddress(double lat, double lng, String address)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(decodeString((short)103, (byte)(103 & 0xb9), (byte)((byte)(103 & 0xb9) - 3)), address);
        long rowsUpdated = db.update(decodeString((short)54, (byte)(54 & 0xed), (byte) encodedBytes[6]), values, decodeString((short)36, (byte)(36 | 0x08),   (byte)33) + lat + decodeString((short)136, (byte) encodedBytes[8],
                (byte) encodedBytes[4]) + lng, null);
    }

    /**
     * Returns the position whose stored count is highest for the time slot of the given timestamp.
     */
    public Point getDestinationPredicted(Timestamp timestamp)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        double maxLat = -1.0;
        double maxLng = -1.0;
        int max = 0;

        // Date.getDay gives 0 for Sunday through 6 for Saturday, and getHours gives 0 to 23. Both
        // use the default time zone.
        int day = timestamp.getDay();
        int hour = timestamp.getHours();
        // The slot number runs from 1 to 168. For example, Tuesday (2) at 13:00 gives 2*24+13+1 =
        // 62, and Saturday at 23:00 gives 6*24+23+1 = 168.
        int pos = (day * 24) + hour + 1;

        Cursor dbCursor = db.rawQuery(decodeString((short)(keyOffset + 2), (byte) encodedBytes[12], (byte) encodedBytes[0]) + pos + decodeString((short)163, (byte) encodedBytes[8],
                (byte)(encodedBytes[8] | 0x12)), null);
        // Only a strictly larger count replaces the current best, so on a tie the first row
        // returned by the query wins.
        for (dbCursor.moveToFirst(); !dbCursor.isAfterLast(); dbCursor.moveToNext())
        {
            double lat = dbCursor.getDouble(0);
            double lng = dbCursor.getDouble(1);
            int counter = dbCursor.getInt(2);

            if (counter > max)
            {
                max = counter;
                maxLat = lat;
                maxLng = lng;
            }
        }
        dbCursor.close();

        // If the query returns no row, or no count is above 0, the result is the point (-1.0,
        // -1.0). Callers have to treat that value as "no prediction".
        return new Point(maxLat, maxLng);
    }

    /**
     * Returns one Point per row, made from the first two result columns. The list is empty when
     * the query matches nothing.
     */
    public List<Point> getParkingSpots()
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<Point> spots = new ArrayList<Point>();

        Cursor dbCursor = db.rawQuery(decodeString((short)33, (byte) encodedBytes[12], (byte) -encodedBytes[52]), null);
        for (dbCursor.moveToFirst(); !dbCursor.isAfterLast(); dbCursor.moveToNext())
        {
            double lat = dbCursor.getDouble(0);
            double lng = dbCursor.getDouble(1);

            spots.add(new Point(lat, lng));
        }
        dbCursor.close();

        return spots;
    }

    /**
     * Looks up the row for one exact position. It returns null when no row matches, and lat and
     * lng are concatenated into the query text in Double.toString form.
     */
    public DestinationHistogram getDestinationHistogramFor(double requestedLat, double requestedLng)
    {
        DestinationHistogram histogram = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor dbCursor = db.rawQuery(decodeString((short) encodedBytes[8], (byte) encodedBytes[12], (byte) encodedBytes[8]) + requestedLat + decodeString((short)136, (byte) encodedBytes[8], (byte) encodedBytes[4]) + requestedLng, null);
        dbCursor.moveToFirst();
        // only the first matching row is read
        if (!dbCursor.isAfterLast())
        {
            double lat = dbCursor.getDouble(0);
            double lng = dbCursor.getDouble(1);
            // Timestamp.valueOf throws IllegalArgumentException if the stored text is not in the
            // form Timestamp.toString wrote on insert.
            Timestamp timestamp = Timestamp.valueOf(dbCursor.getString(2));
            String address = dbCursor.getString(3);

            // 168 buckets is 7 days × 24 hours. They are read from result columns 4 to 171, after
            // lat, lng, timestamp and address in columns 0 to 3.
            int[] values = new int[168];
            for (int i = 0; i < values.length; i++)
            {
                values[i] = dbCursor.getInt(i + 4);
            }
            histogram = new DestinationHistogram(lat, lng, values, timestamp, address);
            dbCursor.moveToNext();
        }
        dbCursor.close();
        return histogram;
    }

    /**
     * Builds one DestinationHistogram for each row, with the same column layout as
     * getDestinationHistogramFor. The list is empty when the table has no rows.
     */
    public List<DestinationHistogram> getDestinationHistogramAll()
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<DestinationHistogram> list = new ArrayList<DestinationHistogram>();
        Cursor dbCursor = db.rawQuery(decodeString((short)97, (byte) encodedBytes[12], (byte) encodedBytes[148]), null);
        for (dbCursor.moveToFirst(); !dbCursor.isAfterLast(); dbCursor.moveToNext())
        {
            double lat = dbCursor.getDouble(0);
            double lng = dbCursor.getDouble(1);
            Timestamp timestamp = Timestamp.valueOf(dbCursor.getString(2));
            String address = dbCursor.getString(3);

            int[] values = new int[168];
            for (int i = 0; i < values.length; i++)
            {
                values[i] = dbCursor.getInt(i + 4);
            }
            list.add(new DestinationHistogram(lat, lng, values, timestamp, address));
        }
        dbCursor.close();
        return list;
    }


    /**
     * Runs the same query as getDestinationHistogramAll, because the decodeString arguments are
     * identical. It differs only in how many buckets it copies.
     */
    public List<DestinationHistogram> getDestinationHistogramWeekDays()
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<DestinationHistogram> list = new ArrayList<DestinationHistogram>();
        Cursor dbCursor = db.rawQuery(decodeString((short)97, (byte) encodedBytes[12], (byte) encodedBytes[148]), null);
        for (dbCursor.moveToFirst(); !dbCursor.isAfterLast(); dbCursor.moveToNext())
        {
            double lat = dbCursor.getDouble(0);
            double lng = dbCursor.getDouble(1);
            Timestamp timestamp = Timestamp.valueOf(dbCursor.getString(2));
            String address = dbCursor.getString(3);

            // 120 buckets is 5 × 24, so only result columns 4 to 123 are copied. The
            // DestinationHistogram objects built here therefore hold a shorter array than the
            // 168-bucket ones.
            int[] values = new int[120];
            for (int i = 0; i < values.length; i++)
            {
                values[i] = dbCursor.getInt(i + 4);
            }

            list.add(new DestinationHistogram(lat, lng, values, timestamp, address));
        }
        dbCursor.close();
        return list;
    }

    /**
     * Returns true when the query yields no rows and false otherwise.
     */
    public boolean isEmpty()
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        boolean retVal = true;
        Cursor dbCursor = db.rawQuery(decodeString((short)(keyOffset & 0x3C0), (byte) encodedBytes[12], (byte) encodedBytes[148]), null);
        dbCursor.moveToFirst();
        try
        {
            int count = dbCursor.getCount();
            // getCount reports the number of rows in the result set and does not depend on the
            // cursor position.
            retVal = (count > 0) ? false : true;
        }
        catch (CursorIndexOutOfBoundsException e)
        {
        }
        dbCursor.close();
        return retVal;
    }

    // each character is the previous one plus the next table entry minus 7
    private static String decodeString(short offset, short seed, int size) {
        // The result has 37 − size characters, and reading starts at table index 186 − offset. The
        // first character is seed + 32, and each later one adds the next table entry minus 7 to
        // the previous value.
        byte[] data = encodedBytes;
        int index = 186 - offset;
        int value = seed + 32;
        byte[] result = new byte[37 - size];
        int last = result.length - 1;
        int pos = 0;
        // encodedBytes is assigned in the static block before any caller can reach this method.
        if (data == null)
        {
            value = index + last - 7;
            index++;
        }
        for (;;) {
            // The cast keeps only the low 8 bits, so the running value wraps within a byte.
            result[pos] = (byte) value;
            if (pos == last)
            {
                // The deprecated String(byte[], hibyte) constructor turns each byte into the char
                // (hibyte << 8) | (b & 0xFF). With hibyte 0, a negative byte becomes a char from
                // 128 to 255. intern lets repeated calls share one String object.
                return new String(result, 0).intern();
            }
            // The table index is advanced only after a character has been written, so the first
            // character never reads the table. A bad offset or size raises
            // ArrayIndexOutOfBoundsException here.
            int delta = data[index];
            pos++;
            index++;
            value = delta + value - 7;
        }
    }

    /**
     * Called only from the static block. It fills the table read by decodeString and sets the base
     * value that many call sites use to build decoder arguments.
     */
    private static void initEncodedBytes() {
        encodedBytes = new byte[]{19, 86, 12, 93, 28, 26, 25, 14, 0, 5, 24, -77, 51, 28, 26, -65, -5, 51, 42, 6, -59, -5, 47, 77, 19, 4, 5, -70, 43, 40, 21, 8, -4, 12, -6, 26, -4, 13, 6, 12, -76, 52, -6, 13, 15, -1, -28, 5, 42, 6, 72, 20, -3, -61, 51, 42, 6, -42, -7, 14, 0, 5, 24, -45, 17, -3, 45, 19, 4, 5, -38, 43, 40, 21, 8, -4, 12, -6, 26, -4, 13, 6, 12, 42, 7, 21, -6, 21, 7, 25, 14, 0, 5, 24, -77, 17, -3, 77, 19, 4, 5, -70, 43, 40, 21, 8, -4, 12, -6, 26, -4, 13, 6, 12, 20, -6, 13, 15, -1, -1, 12, 8, 21, 8, -14, 16, 8, 17, 8, -63, 61, 5, 40, 21, 8, -4, 12, -6, 26, -4, 13, 6, 12, 28, 25, 8, -25, 28, 11, -1, 28, 26, -48, 25, 14, 0, 5, 24, -77, 51, 28, 26, -65, -5, 51, 42, 6, -71, 77, 19, 4, 5, -70, 43, 40, 21, 8, -4, 12, -6, 26, -4, 13, 6, 12, -76, 25, 14, 0, 5, 24, -77, 17, -3, 77, 19, 4, 5, -70, 43, 40, 21, 8, -4, 12, -6, 26, -4, 13, 6, 12, -76, 62, 24, 4, 20, -6, -62, 51, 28, 26, -48};
        keyOffset = 178;
    }

    /**
     * SQLiteOpenHelper subclass whose database name and schema SQL come from decodeSchemaString.
     * It is passed version 1, so onUpgrade runs only if an existing database file has a different
     * version number.
     */
    static class DatabaseHelper extends SQLiteOpenHelper
    {
        private static int helperStateIndex1 = 0;
        private static int helperStateIndex2 = 1;
        private static final byte[] schemaBytes = {2, 47, 90, 124, 30, 2, 11, 34, 0, -22, 67, -4, 16, 25, 8, -22, 51, 48, 29, 16, 4, 20, 2, 34, 4, 21, 14, 20, -68, 23, 51, 36, 34, -69, 65, 2, 11, 26, -17, 47, 50, 14, -63, 65, 2, 11, 26, -17, 47, 36, 33, 16, -17, 36, 19, 7, -54, 67, 0, 34, 11, -25, 36, 50, 15, 29, 2, 29, 15, -68, 67, 0, 34, 11, -25, 43, -9, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -7, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -6, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -5, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -4, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -3, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -2, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -1, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, 0, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 14, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 15, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 16, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 17, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 18, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 19, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 20, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 21, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 22, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 23, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, -7, 13, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -7, 14, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -7, 15, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -7, 16, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -7, 17, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -7, 18, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -7, 19, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -7, 20, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -7, 21, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -7, 22, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, -6, 12, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -6, 13, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -6, 14, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -6, 15, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -6, 16, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -6, 17, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -6, 18, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -6, 19, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -6, 20, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -6, 21, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, -5, 11, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -5, 12, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -5, 13, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -5, 14, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -5, 15, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -5, 16, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -5, 17, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -5, 18, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -5, 19, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -5, 20, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, -4, 10, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -4, 11, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -4, 12, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -4, 13, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -4, 14, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -4, 15, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -4, 16, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -4, 17, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -4, 18, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -4, 19, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, -3, 9, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -3, 10, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -3, 11, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -3, 12, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -3, 13, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -3, 14, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -3, 15, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -3, 16, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -3, 17, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -3, 18, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, -2, 8, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -2, 9, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -2, 10, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -2, 11, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -2, 12, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -2, 13, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -2, 14, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -2, 15, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -2, 16, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -2, 17, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, -1, 7, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -1, 8, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -1, 9, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -1, 10, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -1, 11, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -1, 12, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -1, 13, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -1, 14, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -1, 15, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -1, 16, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, 0, 6, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, 0, 7, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, 0, 8, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, 0, 9, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, 0, 10, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, 0, 11, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, 0, 12, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, 0, 13, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, 0, 14, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, 0, 15, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 14, 15, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 14, 16, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 14, 17, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 14, 18, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 14, 19, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 14, 20, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 14, 21, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 14, 22, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 14, 23, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 14, 24, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 15, 14, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 15, 15, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 15, 16, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 15, 17, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 15, 18, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 15, 19, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 15, 20, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 15, 21, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 15, 22, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 15, 23, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 16, 13, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 16, 14, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 16, 15, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 16, 16, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 16, 17, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 16, 18, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 16, 19, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 16, 20, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 16, 21, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 16, 22, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 17, 12, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 17, 13, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 17, 14, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 17, 15, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 17, 16, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 17, 17, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 17, 18, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 17, 19, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 17, 20, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 17, 21, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 18, 11, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 18, 12, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 18, 13, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 18, 14, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 18, 15, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 18, 16, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 18, 17, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 18, 18, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 18, 19, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 18, 20, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 19, 10, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 19, 11, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 19, 12, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 19, 13, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 19, 14, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 19, 15, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 19, 16, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 19, 17, -8, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 19, 18, -9, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 19, 19, -10, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 20, 9, -1, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 20, 10, -2, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 20, 11, -3, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 20, 12, -4, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 20, 13, -5, 56, 20, 21, 0, 17, 13, 28, -23, 43, -8, 20, 14, -6, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 20, 15, -7, 56, 20, 21, 0, 17, 13, 28, -23, 3, 55, -8, 20, 16, -8, 56, 20, 21, 0, 17, 13, 28, -26, 33, 29, 12, 16, -33, 67, -4, 16, 25, 8, -22, 56, 12, -23, 52, 34, 0, 25, 16, 14, -36, 51, 48, 29, 16, 4, 20, 2, 34, 4, 21, 14, 20, 28, 2, 21, 23, 7, 7, 20, 16, 29, 16, -6, 24, 16, 25, 16, -55, 69, 13};
        private static int retryLimit = 10;

        DatabaseHelper(Context context)
        {
            // The name passed to super picks the database file, so any change to the decoder
            // inputs here points the app at a different, empty database.
            super(context, decodeSchemaString((byte) schemaBytes[4], (short) schemaBytes[8], (short)(schemaBytes[8] | 0x0907)).intern(), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // SQLiteOpenHelper calls this once, when the database file has no version yet. The
            // decoded statement must create the table and every column the outer class reads and
            // writes.
            db.execSQL(decodeSchemaString((byte) schemaBytes[8], (short)(schemaBytes[8] | 0x046b), (short) schemaBytes[77]).intern());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Runs the decoded statement first, then rebuilds the schema through onCreate. The
            // order matters: calling onCreate first would run its statement while the old schema
            // still exists.
            db.execSQL(decodeSchemaString((byte)-schemaBytes[77], (short) schemaBytes[55],
                    (short)(schemaBytes[55] | 0x08e0)).intern());
            onCreate(db);
        }

        // each character is the previous one plus the next table entry minus 15
        private static String decodeSchemaString(short seed, short size, int offset) {
            byte[] data = schemaBytes;
            // The output length is size*2 + 19 characters, and size comes from a schemaBytes entry
            // or from constants combined with one.
            int length = size * 2 + 19;
            // index is incremented before each character is written, so the first table entry read
            // as a step is schemaBytes[offset + 5].
            int index = offset + 4;
            // The first character is seed + 67. Each later character is the previous one plus the
            // table entry minus 15, as the loop below shows.
            int value = seed + 67;
            byte[] result = new byte[length];
            int last = length - 1;
            int pos = 0;
            // schemaBytes is a static final array initializer, so it is set before any
            // DatabaseHelper constructor can call this.
            if (data == null)
            {
                value = index + last - 15;
            }
            for (;;) {
                index++;
                result[pos] = (byte) value;
                if (pos == last)
                {
                    // Same byte-to-char mapping as in decodeString. The callers above call intern
                    // themselves.
                    return new String(result, 0);
                }
                // An offset or size that runs past the end of schemaBytes throws
                // ArrayIndexOutOfBoundsException here, and no shorter string is returned.
                value = data[index] + value - 15;
                pos++;
            }
        }
    }
}
