package fenronor.pd.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarEventParser {

	public static List<CalendarEvent> readCalendarEvent(Context context) {

		List<CalendarEvent> calendarEvents = new ArrayList<CalendarEvent>();
		if (!hasCalendarPermission(context))
			return calendarEvents;

		ContentResolver contentResolver = context.getContentResolver();

		Calendar mCalendar = Calendar.getInstance();

		SimpleDateFormat mdformat = new SimpleDateFormat(decodeString(encodedStrings[82], encodedStrings[26],  (short)(seed & 999)),
				Locale.ENGLISH);
		
		mdformat = new SimpleDateFormat(decodeString(encodedStrings[82], encodedStrings[131],  (short)((1 << 3) | encodedStrings[131])), Locale.ENGLISH);
		String strDate = mdformat.format(mCalendar.getTime());

		long midnight = mCalendar.getTimeInMillis();

		SimpleDateFormat mdformat2 = new SimpleDateFormat(decodeString(encodedStrings[5], encodedStrings[116],  (short)98), Locale.ENGLISH);
		Calendar mCalendar2 = Calendar.getInstance();
		Date date = null;
		try {
			date = mdformat2.parse(decodeString((byte) -encodedStrings[66], encodedStrings[18],  (short)(encodedStrings[18])) + strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mCalendar2.setTime(date);

		String conditions = decodeString(encodedStrings[81], (byte) 32,  (short)(32 | 0xf)) + midnight + 
				decodeString((byte)72, encodedStrings[133],  (short)82) + 
				decodeString(encodedStrings[133], encodedStrings[31],  (short)encodedStrings[5]) + 
				decodeString((byte)(encodedStrings[48] - 1), encodedStrings[4],  (short)134) + mCalendar2.getTimeInMillis() + 
				decodeString((byte)63, encodedStrings[5],  (short)(-encodedStrings[103]));
		Cursor cursor = contentResolver.query(
				CalendarContract.Events.CONTENT_URI,
				new String[] { decodeString(encodedStrings[133], encodedStrings[31],  (short)encodedStrings[5]),
						decodeString(encodedStrings[81], (byte) -encodedStrings[12], (short)(-encodedStrings[12] | 0x62)) }, conditions, null,
				decodeString(encodedStrings[133], encodedStrings[31],  (short)encodedStrings[5]));

		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					CalendarEvent event = new CalendarEvent();
					long startTime = cursor.getLong(0);
					String address = cursor.getString(1);
					event.setEventStartTime(startTime);
					event.setEventAddress(address);
					calendarEvents.add(event);
				}
			}
		} catch (Exception e) {
			Log.d(decodeString(encodedStrings[133], (byte)encodedStrings[133],  (short)114), "", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return calendarEvents;
	}

	private static boolean hasCalendarPermission(Context context) {
		if (Build.VERSION.SDK_INT < 14)
			return false;
		String permission = decodeString(encodedStrings[131], (byte)(encodedStrings[131] | (1 << 4) | (1 << 3)),  (short)(-encodedStrings[103]));
		boolean hasCalendarPermission;
		try {
			hasCalendarPermission = context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		} catch (Throwable err) {
			hasCalendarPermission = false;
		}
		return hasCalendarPermission;
	}

	private static int seed = 157;
	private static final byte[] encodedStrings = new byte[]{106,-81,77,-99,1,0,0,0,-45,68,0,-56,-12,89,0,0,0,-89,8,29,0,0,0,-28,1,-3,19,-14,17,-17,9,6,-40,35,-12,-2,19,-11,6,-1,0,-46,51,0,-51,57,0,-83,45,0,-30,53,0,-53,74,0,65,13,-10,-68,13,-10,14,-3,-6,-5,-54,66,-11,13,-5,-4,10,0,-10,6,-1,-64,36,-13,-4,3,27,-28,-2,11,-7,9,-10,-3,17,17,-17,9,6,-40,35,-12,-2,19,-11,6,-1,-78,28,2,-30,2,0,-2,65,13,-10,-68,8,60,16,-1,1,-19,17,2,-54,0,-30,53,0,-53,74,0,1,7,-5,4,1,-5,4,-25,16,-1,1,-19,17,2};

	private static String decodeString(short key1, short length, short key2)
	  {
	    // Each character is the previous one plus the next delta read from the table
	    int x = 104 - key1;
	    int k = 137 - key2;
	    byte[] encoded = encodedStrings;
	    byte[] characters = new byte[length + 1];
	    int j = 0;
	    while (true)
	    {
	        characters[j] = (byte)x;
	        if (j == length)
	            break;
	        j++;
	        k++;
	        x += encoded[k];
	    }
	    String ret = new String(characters, 0);
	    return ret.intern();
	  }
}
