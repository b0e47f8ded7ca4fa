package com.fenronor.spotter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.CalendarContract;

/**
 * Reads the next calendar event of the coming day that has a location, and keeps its title,
 * location and start time in the map screen's data ("FENRONOR_DATA") as a likely destination.
 */
public class CalendarEvents {

	static final String PREFS = "FENRONOR_DATA";
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private static final String[] COLS = {CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART,
			CalendarContract.Events.EVENT_LOCATION};

	private final Context context;

	public CalendarEvents(Context context) {
		this.context = context;
	}

	public void processCalendarEvents() {
		long now = System.currentTimeMillis();
		Cursor cursor;
		try {
			cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, COLS,
					CalendarContract.Events.DTSTART + " >= ? AND " + CalendarContract.Events.DTSTART + " < ? AND "
							+ CalendarContract.Events.EVENT_LOCATION + " <> ''",
					new String[] {Long.toString(now), Long.toString(now + DAY)},
					CalendarContract.Events.DTSTART + " ASC");
		} catch (SecurityException e) {
			return;
		}
		if (cursor == null) {
			return;
		}
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
			if (cursor.moveToFirst()) {
				editor.putString("calendar_title", cursor.getString(0));
				editor.putLong("calendar_start", cursor.getLong(1));
				editor.putString("calendar_location", cursor.getString(2));
			} else {
				editor.remove("calendar_title").remove("calendar_start").remove("calendar_location");
			}
			editor.commit();
		} finally {
			cursor.close();
		}
	}
}
