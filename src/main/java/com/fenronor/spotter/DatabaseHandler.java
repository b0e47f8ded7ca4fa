package com.fenronor.spotter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history: the searched addresses, newest first.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "spotterSearch";
	private static final String TABLE_ADDRESSES = "addresses";
	private static final String KEY_ID = "id";
	private static final String KEY_ADDRESS = "address";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_ADDRESSES + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_ADDRESS + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADDRESSES);
		onCreate(db);
	}

	public void addAddress(Address address) {
		ContentValues values = new ContentValues();
		values.put(KEY_ADDRESS, address.getAddress());
		getWritableDatabase().insert(TABLE_ADDRESSES, null, values);
	}

	public void deleteAddress(String address) {
		getWritableDatabase().delete(TABLE_ADDRESSES, KEY_ADDRESS + " = ?", new String[] {address});
	}

	public List<Address> getAllAddresses() {
		List<Address> list = new ArrayList<Address>();
		Cursor cursor = getReadableDatabase().query(TABLE_ADDRESSES, new String[] {KEY_ID, KEY_ADDRESS}, null, null,
				null, null, KEY_ID + " DESC");
		while (cursor.moveToNext()) {
			list.add(new Address(cursor.getInt(0), cursor.getString(1)));
		}
		cursor.close();
		return list;
	}
}
