/*
 * Stores geofences and the station strings tied to them in a local SQLite database, keyed by an
 * integer fence id that callers pass in. A single lazily created instance owns a
 * FenceDatabaseHelper, and each write or query asks that helper for a database handle. Every table
 * name, column name, SQL text and log text is rebuilt at run time by decodeString or
 * decodeHelperString from byte tables, which the static initializers fill before any method can
 * run. removeFence clears the rows that addFence and addStation wrote for one id.
 */
package fenronor.pd.service.persistency;

import fenronor.pd.service.MobilityService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-call state beyond the helper, so the class's data lives in the database file, not
 * in memory.
 */
public class HpFencePersistency {

    private static final int DATABASE_VERSION = 1;
    
    private Context appContext;
    
    private FenceDatabaseHelper helper;
    
    private static HpFencePersistency instance = null;

    private static int keySeed;

	/**
	 * Source of every byte delta read by decodeString; its entries are also read directly to
	 * derive the length, start and offset arguments.
	 */
	private static byte[] mCipherBytes;

	static {
		initCipherBytes();
	}

	/**
	 * keySeed is set here too, so the masks applied to it in later calls depend on this
	 * initializer having run.
	 */
	private static void initCipherBytes() { mCipherBytes = new byte[] { 97, 108, 82, 82, 3, -14, 34, -32, 20, -18, 12, -5, 2, -4, 84, 3, 35, -72, -9, 84, -77, 0, -4, 85, -68, -7, -2, -3, -4, 6, -12, 14, -5, -7, 9, 9, -6, 2, -8, 12, -1, 56, -53, 3, 15, -6, 8, 3, -16, 53, -9, 11, -37, -11, 4, 3, 46, -37, -30, -8, 12, -1, -13, -44, 14, -5, -7, 9, 36, 3, 6, 8, 14, -11, 9, 0, -6, 8, -14, 16, 70, -69, 2, -8, 12, -1, 70, -32, 20, -18, 12, -5, 2, -4, 0, 20, -18, 12, -5, 2, 79, -30, -8, 12, -1, -4, -9, 0, 20, -12, 12, -1, 12, -18, -2, 1, 18, -32, 20, -18, 12, -5, 2, 79, -17, -6, 8, 3, -16, 85, -45, 14, -11, 9, 38, -69, -11, 4, 3, 78, -50, -32, 20, -18, 12, -5, 2, -4, 84, -86, 16, 4, -12, 14, 70, -40, 6, 8, -2, 2, 3, 35, -72, -9, 84, -68, -7, -2, -3, -4, -30, -8, 12, -1, -13 }; keySeed = 110; }

	private HpFencePersistency(Context context) {
		super();
		appContext = context;
		helper = new FenceDatabaseHelper(context);
	}
	
	/**
	 * The context from the first call is kept for the life of the process; contexts passed on
	 * later calls are ignored.
	 */
	public static HpFencePersistency getInstance(Context context) {
		if (instance == null) instance = new HpFencePersistency(context);
		
		return instance;
	}
	
	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 if the insert fails.
	 */
	public long addFence(double latitude, double longitude, double radius, int did){
		
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The same three arguments are rebuilt in addStation, so both tables get an identical key
		// for the fence id.
		byte keyLength = mCipherBytes[115];
		byte keyStart = (byte) (keyLength | 0x1c);
		values.put( decodeString( keyLength, keyStart, (short) (keyStart - 4) ) , did );
		values.put( decodeString( (byte) mCipherBytes[12], (byte) -mCipherBytes[7], (short) mCipherBytes[1] ) , latitude );
		values.put( decodeString( (byte) mCipherBytes[12], (byte) -mCipherBytes[7], (short) 154 ) , longitude );
		values.put( decodeString( (byte) -mCipherBytes[25], (byte) 24, (short) 101 ) , radius );
		
		return db.insert( decodeString( (byte) -mCipherBytes[11], (byte) 26, (short) 166 ) , null, values);
	}
	
	/**
	 * Each element becomes a separate insert through addStation, with no shared transaction; an
	 * empty list writes nothing.
	 */
	public void addStations( List<String> list, int did){
		
		for( int i =0; i < list.size(); i++){
			addStation( list.get( i ), did );
		}
		
	}
	
	public void addStation( String station, int did){
				
		// Logging is gated by a bit test on MobilityService.mDebugMode, so it runs only when the
		// logcat flag bit is set.
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			byte separatorLength = mCipherBytes[21];
			Log.i( decodeString( (byte) mCipherBytes[54], (byte) 26, (short) mCipherBytes[0] ), decodeString( (byte) (keySeed & 0x1b), (byte) mCipherBytes[49], (short) keySeed ) + station + decodeString( separatorLength, separatorLength, (short) separatorLength ) + did);
		}
		
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		byte keyLength = mCipherBytes[115];
		byte keyStart = (byte) (keyLength | 0x1c);
		values.put( decodeString( keyLength, keyStart, (short) (keyStart - 4) ) , did );
		values.put(	decodeString( (byte) mCipherBytes[4], (byte) mCipherBytes[6], (short) -mCipherBytes[24] ) , station);
		byte tableLength = (byte) -mCipherBytes[25];
		// The table name here is built from the same arguments as the second delete in
		// removeFence.
		db.insert( decodeString( tableLength, (byte) (tableLength | 0x20), (short) (mCipherBytes[14] - 1) ) , null, values);
		
	}
	
	public void removeFence( int did ){
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i( decodeString( (byte) mCipherBytes[54], (byte) 26, (short) mCipherBytes[0] ), decodeString( (byte) mCipherBytes[10], (byte) mCipherBytes[41], (short) (mCipherBytes[80] + 1) ) + did);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// The fence id is appended as decimal text to a decoded prefix to form the WHERE clause.
		// The first delete uses the same table arguments as addFence, and the second uses those of
		// addStation.
		db.delete( decodeString( (byte) -mCipherBytes[11], (byte) 26, (short) 166 ), decodeString( (byte) mCipherBytes[12], (byte) 29, (short) (keySeed & 0x1d3) ) + did, null);
		byte tableLength = (byte) -mCipherBytes[25];
		db.delete( decodeString( tableLength, (byte) (tableLength | 0x20), (short) (mCipherBytes[14] - 1) ), decodeString( (byte) mCipherBytes[12], (byte) 29, (short) (keySeed & 0x1d3) ) + did, null);
	}
	
	public List<String> getStationsOfFence( int did){

		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			byte messageLength = mCipherBytes[51];
			Log.i( decodeString( (byte) mCipherBytes[54], (byte) 26, (short) mCipherBytes[0] ), decodeString( messageLength, (byte) (messageLength | 0x30), (short) mCipherBytes[21] ));
		}

		SQLiteDatabase db = helper.getReadableDatabase();
		List<String> list = new ArrayList<String>();

		byte queryLength = mCipherBytes[6];
		// The fence id is concatenated onto the decoded query text rather than bound as a
		// selection argument.
		Cursor mCursor = db.rawQuery(decodeString( queryLength, (byte) (queryLength + 5), (short) 120 ) + did, null);
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			// Only column 0 of each row is read, so the query's first selected column must be the
			// station text.
			String station = mCursor.getString(0);

			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
				byte messageLength = (byte) -mCipherBytes[25];
				Log.i( decodeString( (byte) mCipherBytes[54], (byte) 26, (short) mCipherBytes[0] ), decodeString( messageLength, (byte) (messageLength | 0x40), (short) 90 ) + station);
			}

			list.add( station );
			mCursor.moveToNext();
		}
		mCursor.close();

		return list;
	}

	/**
	 * Reports true when the decoded query yields no rows and false when it yields at least one.
	 */
	public boolean isEmpty() {
		SQLiteDatabase db = helper.getReadableDatabase();
		String query = decodeString( (byte) (mCipherBytes[8] - 1), (byte) (mCipherBytes[134] + 1), (short) -mCipherBytes[155] );
		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();

		try {
			if (cursor.getCount() > 0) {
				if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
					Log.i( decodeString( (byte) mCipherBytes[54], (byte) 26, (short) mCipherBytes[0] ), decodeString( (byte) mCipherBytes[31], (byte) 24, (short) mCipherBytes[51] ));
				}
				return false;
			}

			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
				byte messageStart = (byte) 24;
				Log.i( decodeString( (byte) mCipherBytes[54], (byte) 26, (short) mCipherBytes[0] ), decodeString( (byte) (keySeed & 0x1b), messageStart, (short) (messageStart | 0x84) ));
			}
			return true;
		} catch (CursorIndexOutOfBoundsException ee) {
			return true;
		} finally {
			cursor.close();
		}
	}

	// Rebuilds an obfuscated string by walking the cipher table as a chain of byte deltas
	private static String decodeString(byte length, byte start, int offset) {
		// The first delta is read at offset + 4, and each later step reads the next byte of the
		// table.
		int index = offset + 4;
		int value = start + 44;
		byte[] source = mCipherBytes;
		// The result always has length + 1 bytes, so a length of 0 still yields one character.
		int size = length + 1;
		byte[] result = new byte[size];
		int last = size - 1;
		int pos = 0;
		if (source == null) {
			value = -index + last + 1;
			index++;
		}
		while (true) {
			result[pos] = (byte) value;
			if (pos == last) {
				// new String(byte[], int) with a high byte of 0 maps each byte to a char from 0 to
				// 255, and intern returns the shared canonical copy.
				return new String(result, 0).intern();
			}
			byte delta = source[index];
			pos++;
			// Each byte is the previous one minus the delta plus one; from 100 with a delta of 3
			// the next value is 98.
			value = -delta + value + 1;
			index++;
		}
	}

    /**
     * Opens or creates the fence database through SQLiteOpenHelper, using a separate delta table
     * and decoder.
     */
    static class FenceDatabaseHelper extends SQLiteOpenHelper {

		private static final byte[] mCipherBytes1 = { 99, -46, 120, -5, -28, 8, -12, 16, -4, -6, -6, 6, 70, -69, 2, -20, 18, -2, 0, -19, 13, 68, -71, -13, 2, 1, 76, -87, 16, -14, -2, 9, -7, 0, 77, 11, -88, 14, -2, 5, -6, 71, -88, 13, -4, -1, 75, -69, -2, -15, -2, 1, 2, -11, 88, -66, -12, -1, 75, -80, 2, 7, 67, -69, 2, -20, 18, -14, 12, -7, -9, 7, 7, -8, 0, -10, 10, -3, 54, -55, 1, -15, 2, -2, 47, -53, 18, -2, -11, 6, 36, -42, 2, 37, -38, -20, 14, -11, -2, 0, 50, -52, -34, 18, -20, 10, -7, 0, -6, -46, 12, -7, -9, 7, 34, 1, -16, 12, 3, -20, 14, 36, -53, 18, -2, -11, 6, 36, -39, -32, -10, 10, -3, -15, 82, -9, -34, 4, 35, -42, -6, -7, 14, -3, 1, -14, 49, -49, -3, 8, -5, 11, -18, -8, 56, -44, 5, -21, 44, -39, 12, 3, -12, 43, -45, 10, -20, 39, -39, 12, 3, -12, 43, -45, -4, 0, 33, -39, 12, 3, -12, 43, -37, -6, -11, -2, 18, -14, 10, -3, 27, -19, -85, 4, 78, -15, 2, -2, 47, -53, 18, -2, -11, 6, 36, -42, 2, 37, -38, -20, 14, -11, -2, 0, 50, -39, -32, -10, 10, -3, -15, -16, 12, 3, -20, 14, 36, -53, 18, -2, -11, 6, 36, -52, -34, 18, -20, 10, -7, 0, -6, 82, -9, -34, 4, 35, -42, -6, -7, 14, -3, 1, -14, 37, -41, 14, -20, 3, 51, -47, 12, -13, 7, 27, -19 };

		private static int helperKeySeed = 170;

        FenceDatabaseHelper(Context context) {
            // The database name is decoded here; no cursor factory is passed, and the version is
            // DATABASE_VERSION.
            super(context, decodeHelperString( (short) 154, (byte) mCipherBytes1[35], (byte) mCipherBytes1[18] ), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // onCreate runs two decoded statements, once, when the database file is first created.
            database.execSQL(decodeHelperString( (short) mCipherBytes1[18], (byte) -mCipherBytes1[254], (byte) 30 ));
            short offset = (short) 105;
            // 105 & 0x1df is 73, so this string is decoded with length 73 and comes out 77 bytes
            // long.
            database.execSQL(decodeHelperString( offset, (byte) (offset & 0x1df), (byte) 30 ));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            
    		// SQLiteOpenHelper calls onUpgrade only when the stored version is lower than
    		// DATABASE_VERSION.
    		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
    			byte separatorLength = mCipherBytes1[18];
        	Log.w( decodeHelperString( (short) 112, (byte) mCipherBytes1[137], (byte) -mCipherBytes1[129] ),
        		decodeHelperString( (short) 217, (byte) -mCipherBytes1[4], (byte) mCipherBytes1[68] ) +
        		oldVersion + decodeHelperString( (short) 29, separatorLength, (byte) (separatorLength | 0x41) ) + newVersion + decodeHelperString( (short) (helperKeySeed | 0x10), (byte) 29, (byte) -mCipherBytes1[85] ));
    		}
    		
    		byte dropLength = (byte) 25;
    		// A length of 25 gives 29 bytes, and the start of 29 makes the first byte 97 - 29.
    		db.execSQL(decodeHelperString( (short) 140, dropLength, (byte) (dropLength + 4) ));
    		short dropOffset = (short) (mCipherBytes1[190] - 1);
    		db.execSQL(decodeHelperString( dropOffset, (byte) (dropOffset - 3), (byte) 29 ));
            // Runs the creation statements again after the two statements above.
            onCreate(db);
        	
        }

		// Rebuilds an obfuscated string by walking the helper's cipher table as a chain of byte deltas
		private static String decodeHelperString(int offset, short length, byte start) {
			// Unlike decodeString, this starts from 97 - start and yields length + 4 bytes.
			int value = 97 - start;
			int size = length + 4;
			// Reading begins at index 221 - offset, so a larger offset starts earlier in
			// mCipherBytes1.
			int base = 221 - offset;
			byte[] source = mCipherBytes1;
			byte[] result = new byte[size];
			int last = size - 1;
			// pos starts at -1 and is incremented before each write, so the first byte lands at
			// index 0.
			int pos = -1;
			int index = base;
			if (source == null) {
				index++;
				value = -last + base - 1;
			}
			while (true) {
				pos++;
				result[pos] = (byte) value;
				if (pos == last) {
					return new String(result, 0).intern();
				}
				byte delta = source[index];
				index++;
				// Each byte is the previous one minus the delta minus one; from 100 with a delta
				// of 3 the next value is 96.
				value = -delta + value - 1;
			}
		}

    }

}
