/*
 * Owns the three history tables (location, user state, wifi) and the one DatabaseController they
 * share. The constructor builds the tables, hands them to the controller in a fixed order, loads
 * each table's row counts and logs once. Each insert method forwards to the matching table, and
 * when that insert returns true it posts the matching callback to the main thread. The history
 * getters forward straight to the tables. Table strings and log messages are decoded at run time
 * from a delta-encoded byte table filled in a static initializer.
 */
package fenronor.pd.service.history;

import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.WifiState;
import fenronor.pd.service.userstate.UserState;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
	private DatabaseController mController;
	/**
	 * Never null after construction, because a null argument is replaced by NO_OP_CALLBACK, so the
	 * posted runnables need no null check.
	 */
	private DatabaseManagerCallback mCallback;
	private WifiTable mWifiTable;
	private UserStateTable mUserStateTable;
	private LocationTable mLocationTable;
	
	public DatabaseManager(Context aContext,
			DatabaseManagerCallback aCallback) {
		mCallback = aCallback; 
		if (mCallback == null) {
			mCallback = NO_OP_CALLBACK; 
		}
		// initTables must run before createTables, or the list handed to the controller would hold
		// nulls.
		initTables();
		mController = new DatabaseController(aContext, createTables());
		// Needs mController, so it must follow controller creation; each table's load opens and
		// closes its own database.
		loadTablesSizes();
		NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
				decodeString((byte) -encodedBytes[67], (short) -encodedBytes[180], encodedBytes[198]).intern());
	}
	
	private List<ISQLTable> createTables() {
		// List order sets the order in which the controller runs create and upgrade commands:
		// location, then user state, then wifi.
		List<ISQLTable> tables = new ArrayList<ISQLTable>();
		tables.add(mLocationTable);
		tables.add(mUserStateTable);
		tables.add(mWifiTable);
		return tables;
	}

	private void initTables() {
		byte b = encodedBytes[28];
		// Each table constructor receives a string decoded from encodedBytes with its own set of
		// keys.
		mLocationTable = new LocationTable(decodeString(b, (short) (b | 0x64), encodedBytes[28]).intern());
		mUserStateTable = new UserStateTable(decodeString((byte) (keyA & 0x3b), (short) 285, encodedBytes[28]).intern());
		short s = (short) encodedBytes[28];
		mWifiTable = new WifiTable(decodeString((byte) -encodedBytes[288], s, (byte) s).intern());
	}

	private void loadTablesSizes() {
		mLocationTable.loadTablesSize(mController);
		mUserStateTable.loadTablesSize(mController);
		mWifiTable.loadTablesSize(mController);
	}
	
	public void insertWifi(final WifiState aWifiState) {
		if (mWifiTable.insert(aWifiState, mController)) {
			// A Handler on the main looper makes the callback run on the main thread whichever
			// thread called insertWifi, while the insert itself runs on the caller's thread.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					mCallback.onWifiDatabaseSwap();
				}
			});
		}
	}
	
	public void insertLocations(final List<Location> aLocations) {
		// The location write runs on the caller's thread, and only the callback is posted to the
		// main thread.
		if (mLocationTable.insert(aLocations, mController)) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					mCallback.onLocationDatabaseSwap();
				}
			});
		}
	}

	public void insertUserState(final UserState aUserState) {
		// Only a true result from the user state insert triggers the posted callback.
		if (mUserStateTable.insert(aUserState, mController)) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					mCallback.onUserStateDatabaseSwap();
				}
			});
		}
	}

	/**
	 * aCount is passed through unchanged, so the table decides its meaning and limits.
	 */
	public List<String> getWifiHistory(int aCount) {
		return mWifiTable.getWifiHistory(aCount, mController);
	}	
	
	public List<UserState> getUserStateHistory(int aCount) {
		return mUserStateTable.getUserStateHistory(aCount, mController);
	}

	public List<Location> getLocationsHistory(int aCount) {
		return mLocationTable.getLocationsHistory(aCount, mController);
	}
	
	/**
	 * Reads the location table's secondary history through the same shared controller.
	 */
	public List<Location> getSecondaryLocationsHistory(int aCount) {
		return mLocationTable.getSecondaryLocationsHistory(aCount, mController);
	}
	
	/**
	 * Receives notifications posted to the main thread after a table insert returns true.
	 */
	public interface DatabaseManagerCallback {
		public void onLocationDatabaseSwap();
		public void onUserStateDatabaseSwap();
		public void onWifiDatabaseSwap();
	}

	/**
	 * Default used when no callback is given; each method does nothing.
	 */
	private static final DatabaseManagerCallback NO_OP_CALLBACK
			= new DatabaseManagerCallback() {

		@Override
		public void onLocationDatabaseSwap() {
		}

		@Override
		public void onUserStateDatabaseSwap() {
		}

		@Override
		public void onWifiDatabaseSwap() {
		}
	};

	// Decodes a string stored as running byte deltas in encodedBytes.
	private static String decodeString(byte aLengthKey, short aOffsetKey, byte aStartKey) {
		// The first byte is 44 * aStartKey + 67 and the length is 186 - 3 * aLengthKey; each next
		// byte is the previous byte plus the entry read from index aOffsetKey + 4 onward, minus 1.
		int code = aStartKey * 44 + 67;
		int length = 186 - aLengthKey * 3;
		int index = aOffsetKey + 4;
		byte buff[] = new byte[length];
		int last = length - 1;
		int counter = 0;
		for (;;)
		{
			buff[counter] = (byte) code;
			if (counter == last)
				break;
			counter++;
			code = encodedBytes[index] + code - 1;
			index++;
		}
		// Each byte becomes one char with a zero high byte.
		return new String(buff, 0);
	}

	private static byte encodedBytes[];
	private static int keyA;

	/**
	 * Runs at class initialization, before any constructor, so initTables and the constructor's
	 * log call see a filled table and a set keyA.
	 */
	static
	{
		initEncodedBytes();
	}

	private static void initEncodedBytes() {
		encodedBytes = new byte[] { 65, 17, -48, -88, 16, -12, -3, 20, -14, -36, 53, -18, 2, 11, -6, -36, 42, -2, -37, 47, 2, 6, -51, 38, 20, -14, 11, 2, 0, -50,
				88, -13, -2, 4, -9, 15, -11, 9, 6, -69, 60, 10, -2, -3, 10, 7, -20, 22, -10, 5, -7, -68, 42, 6, 7, -14, 3, -1, 14, -49, 49, 3, -8, 5, -11, 18, 8,
				-56, 44, -5, 21, -44, 76, -13, -2, 4, 11, 2, -18, 20, -14, -68, 53, -14, 20, -3, -42, 0, -42, 48, -12, -3, 20, -14, -68, 52, -1, -4, 30, 12, -14,
				-68, 37, -1, 16, -12, -3, 20, -14, -36, 53, -18, 2, 11, -6, -36, 42, -2, -37, 47, 2, 6, -51, 38, 20, -14, 11, 2, 0, -50, 77, 4, -11, -1, 20, -10,
				7, 0, 6, -19, 15, -11, 9, 6, -69, 60, 10, -2, -3, 10, 7, -20, 22, -10, 5, -7, -68, 42, 6, 7, -14, 3, -1, 14, -49, 49, 3, -8, 5, -11, 18, 8, -56,
				44, -5, 21, -44, 65, -10, 20, -83, 53, -14, 20, -3, -39, 65, 4, 0, -6, -70, 53, -14, 20, -3, -39, 54, 3, 1, 19, -2, -16, 3, 23, -88, 51, -12, -3,
				12, -31, 65, 4, -11, -1, 20, -10, 7, 0, -14, 22, -10, 5, -7, -68, 42, 6, 7, -14, 3, -1, 14, -37, 69, 3, -2, 8, -12, -4, 2, 14, -81, 53, -14, 20,
				-3, -39, -11, 66, 12, 9, -83, 51, -12, -3, 12, -31, 72, -2, -10, 1, 0, -67, 51, -12, -3, 12, -31, 55, 4, -3, 18, -8, 6, -6, -70, 51, -12, -3, 12,
				-31, 55, 0, 18, -81, 51, -12, -3, 12, -34, 16, -12, -3, 20, -14, -36, 53, -18, 2, 11, -6, -36, 42, -2, -37, 47, 2, 6, -51, 38, 20, -14, 11, 2, 0,
				-50, 86, -1, -13, 14, -18, 21, 2, -18, 20, -14, -5, 15, -11, 9, 6, -69, 60, 10, -2, -3, 10, 7, -20, 22, -10, 5, -7, -68, 42, 6, 7, -14, 3, -1,
				14, -49, 49, 3, -8, 5, -11, 18, 8, -56, 44, -5, 21, -44, 72, 2, -18, 20, -14, 15, -82, 53, -14, 20, -3, -42 };
		// keyA is read only in initTables, masked with 0x3b.
		keyA = 229;
	}
}
