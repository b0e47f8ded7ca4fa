package fenronor.pd.service.history;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings.LogType;
import fenronor.pd.service.WifiState;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

public class WifiTable extends BaseTable {
	private String firstUpgradeCommand;
	private String secondUpgradeCommand;
	public WifiTable(String tableName) {
		super(tableName);		firstUpgradeCommand = decodeString((byte)encodedStrings[197],(byte)encodedStrings[36],(short)158);
		secondUpgradeCommand = decodeString((byte)encodedStrings[197],(byte)encodedStrings[32],(short)274);
	}
	@Override
	public String getCreateCommand() {
		return mCreateTable;
	}

	@Override	protected String getMainHistoryTableName() {
		return decodeString((byte)encodedStrings[24],(byte)encodedStrings[219],(short)encodedStrings[39]);	}	
	@Override	protected String getSecondaryHistoryTableName() {
		return decodeString((byte)encodedStrings[24],(byte)(encodedStrings[243]-1),(short)encodedStrings[161]);
	}	@Override
	public List<String> getUpgradeCommands() {
		List<String> upgradeCommands = new ArrayList<String>();
		upgradeCommands.add(firstUpgradeCommand);
		upgradeCommands.add(secondUpgradeCommand);
		return upgradeCommands;
	}	public static int WIFI_TABLE_LIMIT = 5000;
	private static final int ON_STATE = 1;
	private static final int OFF_STATE = 0;

	public boolean insert(WifiState wifi, DatabaseController databaseController) {
		boolean isInsertedToSecondaryTable = false;		SQLiteDatabase db = null;
		long currentTimeStamp = System.currentTimeMillis();

		try {
			db = databaseController.getWritableDatabase();

			if (db != null) {	
				if (MobilityService.getLastTimeWifiHistoryTableWasSwapped() > 0) {
					// tables are swapped at most once a day (86400000 ms)
					if (currentTimeStamp - MobilityService.getLastTimeWifiHistoryTableWasSwapped() >= 86400000L) {
						rotateHistoryTables(db);
						isInsertedToSecondaryTable = true;
					}
				} else if (MobilityService.getLastTimeWifiHistoryTableWasSwapped() == 0) {
					MobilityService.setLastTimeWifiHistoryTableWasSwapped(currentTimeStamp);
				}

				ContentValues insertRowContentValues = new ContentValues();
				insertRowContentValues.put(decodeString((byte)(keyValue&487),(byte)encodedStrings[197],(short)(keyValue|32)),

						Long.valueOf(wifi.getClientTime()));
				insertRowContentValues.put(decodeString((byte)encodedStrings[24],(byte)encodedStrings[219],(short)29),

						wifi.getWifiStateAsJson().toString());
				try {
					db.insert(decodeString((byte)encodedStrings[24],(byte)encodedStrings[219],(short)encodedStrings[39]), null, insertRowContentValues);
					mMainTableSize++;
				} catch (SQLException exception) {
						NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString((byte)encodedStrings[219],(byte)encodedStrings[176],(short)(encodedStrings[176]|113)), exception.getMessage());
				}
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return isInsertedToSecondaryTable;
	}

	private void rotateHistoryTables(SQLiteDatabase db) {
		MobilityService.setLastTimeWifiHistoryTableWasSwapped(System.currentTimeMillis());
		mSecondaryTableSize = mMainTableSize;
		mMainTableSize = 0;
		db.execSQL(decodeString((byte)encodedStrings[197],(byte)encodedStrings[32],(short)274));

		if (mSecondaryTableSize > 0) {
			try {
				db.execSQL(decodeString((byte)(encodedStrings[243]-1),(byte)encodedStrings[6],(short)240));
			} catch (SQLException e) {
					NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString((byte)55,(byte)(55&233),(short)54), decodeString((byte)encodedStrings[219],(byte)encodedStrings[61],(short)195));
			}
			createMainTableIfNeededSafe(db);	
		}

		NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString((byte)55,(byte)(55&233),(short)54));
	}

	public List<String> getWifiHistory(int lastHours, DatabaseController databaseController) {
		SQLiteDatabase db = null;
		List<String> questionList = null;

		try {
			db = databaseController.getReadableDatabase();
			if (db != null) {
				if (mSecondaryTableSize > 0) {
					questionList = queryHistory(db, lastHours, decodeString((byte)encodedStrings[24], (byte)(encodedStrings[243]-1),(short)encodedStrings[161]));
				}
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return questionList;
	}

	private List<String> queryHistory(SQLiteDatabase db, int lastHours, String tableName) {
		List<String> entriesList = new ArrayList<String>();
		String wifiHistoryQuery = decodeString((byte)-encodedStrings[23],(byte)(-encodedStrings[23]&237),(short)(keyValue&487)) + tableName + decodeString((byte)encodedStrings[176],(byte)encodedStrings[17],(short)encodedStrings[14]) + decodeString((byte)(keyValue&487),(byte)encodedStrings[197],(short)(keyValue|32))
				+ decodeString((byte)encodedStrings[176],(byte)(encodedStrings[176]|42),(short)encodedStrings[176]) + decodeString((byte)encodedStrings[176],(byte)(encodedStrings[176]|40),(short)129) + lastHours;
		Cursor rawQuery;
		try {
			rawQuery = db.rawQuery(wifiHistoryQuery, null);
		} catch (SQLiteException e) {
			if (tableName.indexOf(decodeString((byte)(encodedStrings[178]-1),(byte)(encodedStrings[149]-1),(short)-encodedStrings[233])) != -1) {
				mMainTableSize = 0;
			} else {
				mSecondaryTableSize = 0;
			}

			return entriesList;
		}
		if (rawQuery != null) {
			if (rawQuery.moveToFirst()) {
				do {
					entriesList.add(rawQuery.getString(1));
				} while (rawQuery.moveToNext());
			}
			rawQuery.close();
		}
		return entriesList;
	}
	private static byte[] encodedStrings;
	private static int keyValue;

	// Decodes a string from the encoded byte table
	private static String decodeString(int keyIndex,byte stringIndex, short arrayLen) {
		int libLen = 47 - stringIndex;
		int keyLen = 277 - arrayLen;
		byte[] stringBuff = new byte[libLen];
		int i = 0;keyIndex += 32;
		while (true) {
			stringBuff[i] = (byte) (keyIndex);
			if (i == (libLen - 1)) {
				return new String(stringBuff, 0).intern();
			}

			i++;
			keyIndex += encodedStrings[++keyLen];
		}
	}
	private static void initEncodedStrings()	{
		encodedStrings = new byte[] { 19 , -63  , -59 , -19 , 14 , -3 , 1 , -48 , 52 , -19 , 1 , 10 , -7 , -37 , 41 , -3 , -38 , 37 , 19 , -15 , 10 , 1 , -1 , -51 , 87 , -14 , -3 , 3 , -10 , 20 , -14 , -2 , 12 , -1 , -10 , -3 , 17 , 7 , 11 , 8 , -15 , 13 , -50 , 52 , -19 , 1 , 10 , -7 , -37 , 87 , -14 , -3 , 3 , -10 , 14 , -12 , 8 , 5 , -78 , 50 , -13 , 9 , -13 , 12 , -8 , -37 , 52 , -5 , -47 , 87 , -14 , -3 , 3 , -10 , 20 , -14 , -2 , 12 , -1 , -10 , -3 , 17 , 7 , 27 , 8 , 3 , -7 , -1 , -68 , 84 , -5 , -79 , 82 , -13 , 9 , -13 , 12 , -8 , -69 , 70 , 3 , 9 , 1 , 1 , -84 , 84 , -19 , 1 , 10 , -7 , -69 , 84 , -5 , -79 , 83 , -14 , -2 , 12 , -1 , -10 , 14 , -3 , 1 , -48 , 52 , -19 , 1 , 10 , -7 , -37 , 41 , -3 , -38 , 37 , 19 , -15 , 10 , 1 , -1 , -51 , 87 , -14 , -3 , 3 , -10 , 14 , -12 , 8 , 5 , 44 , -3 , 4 , -4 , 11 , -52 , 9 , -3 , -4 , 9 , 6 , -21 , 21 , -11 , 4 , -8 , 27 , 8 , 3 , -7 , -1 , -68 , 84 , -5 , -79 , 65 , 3 , 0 , -68 , 78 , -9 , 18 , -87 , 87 , -14 , -3 , 3 , -73 , 82 , -13 , -2 , 12 , 3 , -14 , -68 , 84 , -5 , -79 , 36 , -2 , -34 , 13 , -13 , 69 , 19 , -21 , 2 , 11 , 4 , -11 , 6 , -1 , -14 , 7 , -7 , -2 , 17 , -52 , 10 , -10 , 38 , 12 , -3 , -2 , -45 , 18 , -3 , 3 , -21 , 13 , 1 , 10 , -7 , 14 , -32 , 36 , -22 , 15 , 47 , 3 , -14 , 1 , 13 , -50 , 34 , 23 , -57 , -12 , 8 , 5 , -14 , -3 , 3 , 10 , 1 , -19 , 19 , -15 , -14 , -3 , 3 , -10 , 20 , -14 , -2 , 12 , -1 , -10 , -3 , 17 , 7 , -14 , -3 , 3 , -10 , 14 , -12 , 8 , 5 , 36 , 1 , 14 , -16 } ; 

	keyValue = 91	 ;

}

static
{
	initEncodedStrings() ;
}

}
