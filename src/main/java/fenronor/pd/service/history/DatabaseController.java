/*
 * Opens the history database through SQLiteOpenHelper for the table list it is given, creating
 * every table on first open. On a version change it runs each table's upgrade commands, calls
 * MobilityService.resetHistoryTables, recreates the tables and logs. Its readable and writable
 * accessors catch SQLException, delete the database file and return null instead of throwing, so
 * callers such as BaseTable must check for null. The file name and log messages are decoded at run
 * time from a delta-encoded byte table.
 */
package fenronor.pd.service.history;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class DatabaseController extends SQLiteOpenHelper{
	/**
	 * Used only to locate the database file when it has to be deleted.
	 */
	Context context;
    private List<ISQLTable> tables = null;
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade for an existing database on its
     * next open.
     */
    private final static int DATABASE_VERSION = 5;
    private static final byte[] ENCODED_BYTES = {61, -57, 83, -99, 25, 6, 1, -9, -3, -70, 82, -7, -81, 77, -1, -13, 7, -80, 48, 17,
            -6, 1, -5, -1, 8, -9, -35, 27, 17, -21, -1, -3, 16, -16, -71, 11, -15, 67, 17, -23, 0, 9, 2, -13, 4, -3, -3,
            -27, 25, -11, 9, -19, 1, -1, -71, 49, -4, -7, 27, 9, -17, -71, 34, -4, 1, -14, -4, 17, -13, 4, -3, 3, -40,
            18, 11, -15, 4, -4, 11};
    public DatabaseController(Context aContext, List<ISQLTable> aList) {
        // The decoded string is the database file name; deleteDatabaseFile decodes it with the
        // same keys, so both refer to the same file.
        super(aContext, decodeString(ENCODED_BYTES[41], (byte) (ENCODED_BYTES[41] | 0x32), ENCODED_BYTES[71]).intern(),
                null, DATABASE_VERSION);
        this.context = aContext;
        tables = aList;
      }

    @Override
    public void onCreate(SQLiteDatabase aDatabase) {
        // With a null list the database opens with no tables created.
        if (tables != null) {
            for (ISQLTable table : tables) {
                aDatabase.execSQL(table.getCreateCommand());

            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase aDatabase, int aOldVersion, int aNewVersion) {
        for (ISQLTable table : tables
        		) {
            for (String command : table.getUpgradeCommands()) {
                aDatabase.execSQL(command);
            }
        }
        MobilityService.resetHistoryTables();
        // Tables are created only after every table's upgrade commands have run, in list order.
        onCreate(aDatabase);
        byte b = ENCODED_BYTES[24];
        NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
                decodeString(b, (byte) (b | 0x21), ENCODED_BYTES[40]).intern());
    }

    /*
     * If the database cannot be opened, the database file is deleted
     * and null is returned.
	*/

    @Override
    public SQLiteDatabase getReadableDatabase() {
    	SQLiteDatabase db  =null;
    	try {
    		db = super.getReadableDatabase();
    	}catch(SQLException e){
    		if (db != null) db.close();			
    		// Removing the file lets the next open call start from an empty database instead of
    		// failing the same way again.
    		deleteDatabaseFile();
    		byte b1 = ENCODED_BYTES[14];
    		NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
    				decodeString(ENCODED_BYTES[40], b1, (byte) (b1 & 0x29)).intern(), e.getMessage());
    	}
    	return db;
    }
    
    @Override
	public SQLiteDatabase getWritableDatabase() {
    	SQLiteDatabase db  =null;
    	try {
    		db = super.getWritableDatabase();
    	}catch(SQLException e){
    		if (db != null) db.close();			
    		deleteDatabaseFile();
    		byte b1 = ENCODED_BYTES[14];
    		NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
    				decodeString(ENCODED_BYTES[40], b1, (byte) (b1 & 0x29)).intern(), e.getMessage());
    	}
    	return db;
    }
    
    private void deleteDatabaseFile() {
    	context.getDatabasePath(
    			decodeString(ENCODED_BYTES[41], (byte) (ENCODED_BYTES[41] | 0x32), ENCODED_BYTES[71]).intern()).delete();
    }

    // Decodes a string stored as running byte deltas in ENCODED_BYTES.
    private static String decodeString(int aLengthKey, short aOffsetKey, int aStartKey) {
    	// The string is 43 - 3 * aLengthKey bytes long; the first byte is 111 - aStartKey, and
    	// each next byte adds the table entry from index aOffsetKey + 5 onward, plus 2, to the
    	// previous byte.
    	int length = 43 - aLengthKey * 3;
    	int value = 111 - aStartKey;
    	int index = aOffsetKey + 4;
    	byte[] buff = new byte[length];
    	int last = length - 1;
    	int counter = 0;
    	while (true) {
    		index++;
    		buff[counter] = (byte) value;
    		if (counter == last) {
    			return new String(buff, 0);
    		}
    		counter++;
    		value = ENCODED_BYTES[index] + value + 2;
    	}
    }
}
