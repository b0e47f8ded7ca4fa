/*
 * Shared base for history tables that counts rows in a main and a secondary table. loadTablesSize
 * opens a readable database from DatabaseController and stores both row counts in the protected
 * size fields. When counting the main table fails, it runs the stored create statement instead. It
 * closes the database in a finally block once it has opened one. Subclasses supply the two table
 * names.
 */
package fenronor.pd.service.history;

import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public abstract class BaseTable implements ISQLTable {
	
	private static final byte[] ENCODED_BYTES = {43, -52, 85, -64, 27, 8, 3, -7, -1, -68, 84, -5, -79, 71, -2, 15, -84, 65, -65,
			68, -3, 19, -19, 1, -1, 18, -14, 27, 8, 3, -7, -1, -68, 84, -5, -79, 82, -13, -2, 15, -13, -4, 19, -15, -69,
			65, -65, 84, -19, 1, 10, -7};
	
	/**
	 * SQL run by createMainTableIfNeededSafe; if executing it throws SQLException, the failure is
	 * logged and not rethrown.
	 */
	protected final String mCreateTable;
	protected int mMainTableSize;
	protected int mSecondaryTableSize;
	
	 protected abstract String getMainHistoryTableName();

	 protected abstract String getSecondaryHistoryTableName();
	    
	public BaseTable(String aCreateTableString){
		mCreateTable = aCreateTableString;
	}
	
	@Override
	public void loadTablesSize(DatabaseController aController) {
		SQLiteDatabase db = null;
		try {
			db = aController.getReadableDatabase();
			// The controller returns null after deleting a database file it could not open, so a
			// second call can open a fresh database; a second null is logged and the method
			// returns without touching either size field.
			if (db == null) {
				db = aController.getReadableDatabase();
				if (db == null) {
					byte b = ENCODED_BYTES[23];
					byte b1 = (byte) (b - 1);
					NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
							decodeString(b, b1, b1).intern());
					return;
				}
			}
			
			try {
				// A SQLiteException here is treated as a missing table, and mMainTableSize then
				// keeps its previous value.
				mMainTableSize = (int) DatabaseUtils.queryNumEntries(db, getMainHistoryTableName());
			} catch (SQLiteException e) {
				//table doesn't exist
				createMainTableIfNeededSafe(db);
			}
			
			try{
				// Unlike the main table, a failed count of the secondary table resets its size to
				// 0 and creates nothing.
				mSecondaryTableSize = (int) DatabaseUtils.queryNumEntries(db, getSecondaryHistoryTableName());
			} catch (SQLiteException e) {
				mSecondaryTableSize = 0;
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	protected void createMainTableIfNeededSafe(SQLiteDatabase aDb) {//make sure that table exists
		try {
			aDb.execSQL(mCreateTable);
		} catch(SQLException e) {
			byte b = (byte) (ENCODED_BYTES[23] - 1);
			NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
					decodeString(b, b, ENCODED_BYTES[23]).intern());
		}
	}

	// Decodes a string stored as running byte deltas in ENCODED_BYTES.
	private static String decodeString(short aOffsetKey, short aStartKey, int aLengthKey) {
		// The buffer holds 2 * aLengthKey + 24 bytes; the first byte comes from aStartKey, and
		// each next byte is the previous one plus the table entry read from index 27 - 23 *
		// aOffsetKey onward.
		int length = aLengthKey * 2 + 24;
		int value = 70 - aStartKey * 3;
		int index = 26 - aOffsetKey * 23;
		byte[] buff = new byte[length];
		int counter = 0;
		while (true) {
			index++;
			buff[counter] = (byte) value;
			counter++;
			if (counter == length) {
				// new String(buff, 0) turns each byte into one char with a zero high byte.
				return new String(buff, 0);
			}
			value = ENCODED_BYTES[index] + value;
		}
	}
}
