/*
 * Registers, queries and deletes circular fences through the persistency singleton, and on
 * creation asks a server for the stations inside the fence. addNewFence stores the fence first.
 * fetchStationNames then builds a query from the coordinates and radius and parses the JSON array
 * reply into names, which are stored under the same fence id. All literal text is built at run
 * time by decodeSmallString from the shared byte table, so every call site depends on that table's
 * contents and its index arithmetic.
 */
package fenronor.pd.service.hp;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.persistency.HpFencePersistency;
import fenronor.pd.service.util.ServerClient;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HpFenceUtil {
	
	public static final String SERVER_ADDR = null;
	private static int cipherKey = 109;
	private static final byte[] encodedBytes = {105, 96, -63, -8, 12, 0, -4, -54, -11, 0, 6, -1, -6, 4, -2, 4, -6, 5, 2, -7, 6, -2, -3, 65, -8, 8, -65, 68, -14, 13, 4, -13, -6, 2, 14, -68, 72, -14, -3, 3, -10, 3, 15, -67, 66, -8, 8, -49, 53, -19, 18, -8, -46, 42, -2, 15, -21, 24, -14, -3, 3, -10, 6, 17, -17, 9, 6, -1, -20, 10, 5, -15, 19, -17, 3, 5, 12, -2, -66, 70, 3, -1, -49, 76, -17, 3, 5, 12, -2, -54, -1, 9, -11, 2, 31, 9, -11, 2, -14, 7, -7, -2, 17, -15, -1, 70, -11, 19, -55, 45, 0, -3, 3, -82, 73, 5, -78, 80, -15, 17, 1, -10, 5, -7, -71, 83, 1, -19, 19, -11, 6, -1, 5, -83, 42, 9, -4, -1, -46};
	
	
	public static void addNewFence(Context context, double latitude, double longitude, double radius, int fenceId) {
		HpFencePersistency fencePersistency = HpFencePersistency.getInstance(context);
		fencePersistency.addFence(latitude, longitude, radius, fenceId);
		// The fence row already exists at this point, so a null or unparsable reply still leaves
		// it stored, and an empty list is passed on as its stations.
		List<String> stationNames = fetchStationNames(latitude, longitude, radius);
		fencePersistency.addStations(stationNames, fenceId);
	}
	
	// Queries the server for the names of the stations around the given fence
	private static List<String> fetchStationNames(double latitude, double longitude, double radius) {
		List<String> result = new ArrayList<String>();
		// Text pieces from the table are interleaved with latitude, longitude and radius in that
		// order. The doubles use Java's default text form, so 1.5 appears as 1.5 and values below
		// 0.001 appear in exponent notation such as 1.0E-4.
		String url = decodeSmallString(encodedBytes[5], (byte)(encodedBytes[5]|77), encodedBytes[13]) + latitude + decodeSmallString(encodedBytes[5], (byte)(encodedBytes[5]|77), (byte)(encodedBytes[94] - 1)) + longitude + decodeSmallString(encodedBytes[39], (byte)(cipherKey & 479), (byte)26) + radius; 
		String response = ServerClient.getDataFromServer(decodeSmallString((byte)-encodedBytes[124], (byte)-encodedBytes[8], encodedBytes[0]), url, decodeSmallString(encodedBytes[5], encodedBytes[109], encodedBytes[72]), 250000);
		if (response != null) {
			try {
				JSONArray jsonArray = new JSONArray(response);
				for (int i = 0; i < jsonArray.length(); i++) {
					// A non-object element throws ClassCastException, which the catch below does
					// not handle. A missing field throws JSONException, which ends the loop but
					// keeps the names already added.
					JSONObject station = (JSONObject)jsonArray.get(i);
					result.add(station.getString(decodeSmallString(encodedBytes[39], encodedBytes[5], (byte)-encodedBytes[8])));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
					Log.i(decodeSmallString(encodedBytes[5], encodedBytes[109], encodedBytes[42]), decodeSmallString((byte)26, (byte)-encodedBytes[52], encodedBytes[5]) + e.getMessage());
				}
			}
		}
		return result;
	}
	
	
	public static List<String> getStationsOfFence(Context context, int fenceId) {
		HpFencePersistency fencePersistency = HpFencePersistency.getInstance(context);
		return fencePersistency.getStationsOfFence(fenceId);
	}

	
	public static void removeFence(Context context, int fenceId) {
		HpFencePersistency fencePersistency = HpFencePersistency.getInstance(context);
		fencePersistency.removeFence(fenceId);
	}
	
	
	// Decodes a string from the byte table: each character is the previous one plus the next table entry
	private static String decodeSmallString(final short offset, final short shift, final int length) {
		// With k = 109 - length and s = 115 - shift, a three-character result is s, s + t[k], s +
		// t[k] + t[k+1], and the result always holds offset + 5 characters.
		int seedKey = 115 - shift;
		int keyIndex = 108 - length;
		final byte[] cipherText = encodedBytes;
		final byte[] result = new byte[offset + 5];
		int charCounter = 0;
		while (true) {
			keyIndex++;
			result[charCounter++] = (byte) seedKey;
			if (charCounter == result.length) {
				// The high-byte constructor maps each byte to a char from 0 to 255, and interning
				// returns one shared instance per distinct string.
				return new String(result, 0).intern();
			}
			seedKey += cipherText[keyIndex];
		}
	}
}
