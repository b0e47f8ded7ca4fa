package fenronor.pd.service.userstate;

import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import android.location.Location;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the user state JSON data.
 */
public class UserState 
{
	public static final String USER_STATE_STATUS = null;
	public static final String USER_STATE_CONFIDENCE_LEVEL = null;
	public static final String USER_STATE_TIMESTAMP = null;
	
	/**
	 * The user state JSON data.
	 */
	private JSONObject data;
	
	private static final byte[] encodedBytes = {90, 15, 94, -102, 33, -19, 19, 1, -2, 21, 4, -8, -18, 33, -19, 12, 3, 34, 0, 18, -3, -17, 2, 22, 41, -3, -4, 9, 6, -32, 21, 4, -8, 44, -1, -8, 3, -5, 1, 9, -11, 2, 18, 15, -84, 48, -1, -6, -41, 84, -5, -79, 67, 18, -3, 0, -13, 9, 6, -84, 85, -2, -14, 13, -82, 83, 1, -19, 19, -15, -5, 35, -12, -2, 19, -11, 6, -1, -26, 21, 4, -8, -1, -6, 35, -1, -7, 2, 11, 1, -17, 1, 21, 19, -11, 11, 1, -17, 1, 30, 13, 0, 1, 5, -84, 82, -13, 15, -2, -9, -4, 17, -17, -69, 84, -11, 4, -8, 14, 1, -19, 15, -3, -77, 70, 12, -3, -2, -77, 85, -2, -14, 13, -82, 83, 1, -19, 19, -15, 30, 13, 0, 1, 5, -84, 67, 15, -13, -4, 19, -15, -69, 42, 9, -4, -1, -46, 70, 12, -3, -2, -77, 83, 1, -2, -9, 5, -7, 2};
	
/** Internal counters advanced by several methods. */
private static int stateCounter = 0;
private static int offsetA = 69;
private static int stateSlot = (1);

	private JSONObject poi = null;
	
	/**
	 * Copy constructor
	 * @param userState to create a copy of
	 */
	public UserState(UserState userState)
	{
		try {
			this.data = new JSONObject(userState.data.toString());
		} catch (JSONException e) {
			this.data = new JSONObject();
		}
		this.poi = userState.poi;
	}
	
	/**
	 * Init.
	 * @param jsonString is the JSON string of the user state
	 */
	public UserState(String jsonString) {
		
		try {
			if (TextUtils.isEmpty(jsonString)) {
				data = new JSONObject();
			} else {
				data = new JSONObject(jsonString);
			}
			if (data.has(decode((byte)(24+14), (byte)(24+14+5), (short) -encodedBytes[123]))) {
				poi = data.getJSONObject(decode((byte)(24+14), (byte)(24+14+5), (short) -encodedBytes[123]));
			}
		} catch
		(JSONException e) {
			data = new JSONObject();
			NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decode((byte)encodedBytes[88], (byte)56, (short) 134), jsonString);
		}
		
	}
	
	/**
	 * Compares the long value read from the given POI JSON with the stored POI's value under the same key.
	 * The standard "equals" method is not overridden.
	 * @param poi
	 * @param radius
	 * @return true if a POI is stored and both values match
	 */
	public boolean isEqualsPOI(String poi, float radius) {
		boolean result = false;
		if (this.poi != null) {
			long t = this.parseLongValue(poi);
			if (this.poi.optLong(decode((byte)39, (byte)encodedBytes[19], (short) (offsetA-4))) == t) {
				stateSlot = (stateCounter + 11) % 128;
				result = true;
			}
			else {
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Set the point of interest data represented by this object
	 * @param poi
	 * @param radius
	 */
	public void setPOI(String poi, float radius)
	{
		NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decode((byte)encodedBytes[15], (byte)(encodedBytes[24]-1), (short) 
		(encodedBytes[24]-1-3)), poi);
		try 
		{
			this.poi = new JSONObject(poi);
			this.poi.put(decode((byte)(encodedBytes[99]+1), (byte)56, (short) (56>>>1)), radius);
		}
		catch (JSONException e)
		{

			this.poi = new JSONObject();
		}
	}
	
	/**
	 * Set the client time represented by this object
	 * @param clientTime
	 */
	public void setClientTime(long clientTime)
	{
		
		try 
		{
			this.data.put(decode((byte)(encodedBytes[99]+1), (byte)56, (short) encodedBytes[6]), clientTime);
		}
		catch (JSONException e)
		{
		}
	}
	
	/**
	 * Set a key value represented by this object
	 * @param key
	 * @param confidenceLevel
	 * @param radius
	 * @param timestamp
	 */
	public void setValue(String key, int confidenceLevel, float radius, long timestamp)
	{
		try 
		{
			JSONObject value = new JSONObject();
			value.put(decode((byte)encodedBytes[71], (byte)(encodedBytes[71]+5), (short) encodedBytes[34]), confidenceLevel);
			value.put(decode((byte)(encodedBytes[99]+1), (byte)56, (short) (56>>>1)), radius);
			value.put(decode((byte) -encodedBytes[29], (byte) (-encodedBytes[29]|7), (short) encodedBytes[10]), timestamp);
			this.data.put(key, value);
		}
		catch (JSONException e)
		{
		}
	}
	
	/**
	 * Set a location represented by this object
	 * @param location
	 */
	public void setLocation(Location location)
	{
		double latitude = -1000.0d;
		double longitude = latitude;
		int accuracy = 0;
		long locationTimeStamp = 0;
		if (location != null) {
			stateCounter = (stateSlot+83)%128;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			accuracy = (int)location.getAccuracy();
			locationTimeStamp = location.getTime();
			if (stateCounter % 2 == 0) {
				stateCounter = (stateSlot+1)%128;
			}
		}
		
		try {
			this.data.put(decode((byte)encodedBytes[4], (byte)(encodedBytes[4]|14), (short) (offsetA|18)), latitude);
			this.data.put(decode((byte)-encodedBytes[29], (byte)(-encodedBytes[29]|15), (short) -encodedBytes[51]), longitude);
			this.data.put(decode((byte)encodedBytes[4], (byte)58, (short) encodedBytes[15]), accuracy);
			this.data.put(decode((byte) (encodedBytes[99]-1), (byte)(encodedBytes[45]-1), (short) (offsetA-3)), locationTimeStamp);
		} catch (JSONException e) {
		}
	}
	
	/**
	 * Get the data as JSON formatted string
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		if (null != this.data)
		{
			try 
			{
				this.data.put(decode((byte)(24+14), (byte)(24+14+5), (short) -encodedBytes[123]), this.poi);
				stateCounter = (stateSlot+13)%128;
			}
			catch (JSONException e)
			{
			}
			String json = this.data.toString();
			if (json != null) {
				return json;
			}
			return decode((byte)39, (byte)encodedBytes[18], (short)(encodedBytes[18]|163));
		}
		else	
		{
			this.data = new JSONObject();
			return decode((byte)39, (byte)encodedBytes[18], (short)(encodedBytes[18]|163));
		}
	}
	
	/**
	 * Get the data as JSONObject
	 * @return a JSONObject
	 */
	public JSONObject getData() {
		return data;
	}
	
	/**
	 * Reads a long value from the given JSON string.
	 * @param string
	 * @return the value, or 0 if the string is not valid JSON
	 */
	private long parseLongValue(String string) {
		long timestamp = 0;
		try {
			timestamp = new JSONObject(string).optLong(decode((byte)39, (byte)encodedBytes[19], (short) (offsetA-4)));
		} catch (JSONException e) {
			return timestamp;
		}
		stateSlot = (stateCounter + 87)%128;
		return timestamp;
	}
	
	/**
	 * 
	 * @return true if no POI is set or this POI's json is empty
	 */
	public boolean isPoiEmpty() {
		if (poi == null) {
			return true;
		}
		stateSlot = (stateCounter + 79)%128;
		if (poi.toString().equals(decode((byte)39, (byte)encodedBytes[18], (short)(encodedBytes[18]|163)))) {
			return true;
		}
		if (poi.toString().isEmpty()) {
			stateCounter = (stateSlot + 89)%128;
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @param string
	 * @return the timestamp of given user state type
	 */
	public long getLastStatusChangeTimeByType(String string) {
		long timestamp = -1;
		if (null != data)
		{
			if (data.has(string))
			{	
				try 
				{
					timestamp = data.getJSONObject(string).getLong(decode((byte) -encodedBytes[29], (byte) (-encodedBytes[29]|7), (short) encodedBytes[10]));
				} 
				catch (JSONException e) 
				{
					NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decode((byte)encodedBytes[18], (byte)(encodedBytes[18]|56), (short) encodedBytes[2]));
				}
			}
		}
		return timestamp;
	}
	
	/**
	 * Decode a string from the table.
	 * @param lengthSeed subtracted from 41 to give the string length
	 * @param valueSeed sets the first character
	 * @param offset start offset into the table
	 * @return The decoded string.
	 */
	private static String decode(byte lengthSeed, byte valueSeed, short offset)
	{
		int jam = 123-valueSeed;
		byte[] stop = encodedBytes;
		int index = offset + 4;
		int sold = -1;
		byte[] height = new byte[41-lengthSeed];
		
		int marry = height.length - 1;
		
		// Without a table the first character is derived from the offset and length.
		if (stop==null) {
			stateCounter = (stateSlot + 53)%128;
			jam = index + marry;
		}
		
		for (;;) {
			++index;
			height[++sold] = (byte) jam;
			if (sold == marry) 
				break;
			jam += stop[index];
			stateCounter = (stateSlot + 97)%128;
		}
		
		return new String(height, 0).intern();
	}
}
