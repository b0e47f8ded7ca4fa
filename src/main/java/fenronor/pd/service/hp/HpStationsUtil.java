/*
 * Keeps a lazily created singleton map from station name to a running score. getStrongestStation
 * both reads and updates the map on each call, so scores accumulate across scans. The map can be
 * replaced wholesale or cleared. It can also be serialized into a raw and a URL-encoded text form
 * and rebuilt from text, with separators produced by decodeSmallString over the small byte table.
 */
package fenronor.pd.service.hp;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HpStationsUtil {
	private static HpStationsUtil instance = null;
	private Map<String, Integer> stations;

	public class SerialString {
		String encoded, normal;

		public SerialString(String encoded, String normal) {
			super();
			this.encoded = encoded;
			this.normal = normal;
		}

		public String getEncoded() {
			return encoded;
		}

		public String getNormal() {
			return normal;
		}
	}

	private static final byte[] encodedBytes = {127, 1, -100, 10, 0};
	private static final int BASE_STRENGTH = 100;

	private HpStationsUtil() {
		stations = new HashMap<String, Integer>();
	}

	public static HpStationsUtil getInstance() {
		if (instance == null)
			instance = new HpStationsUtil();
		return instance;
	}

	/**
	 * Returns the live map, so changes made by callers affect later rankings.
	 */
	public Map<String, Integer> getAllStations() {
		return stations;
	}

	public SerialString getAllStationsString() {
		StringBuffer normal = new StringBuffer(); StringBuffer encoded = new StringBuffer();
		// HashMap iteration order is unspecified, so the entry order in both strings can vary
		// between runs.
		for (Iterator<String> stationIt = stations.keySet().iterator(); stationIt.hasNext(); ) {
			String name = stationIt.next();
			int strength = stations.get(name);
			encoded.append(URLEncoder.encode(name) + decodeSmallString(encodedBytes[4], (byte)(encodedBytes[4]|33), encodedBytes[4]).intern() + strength + decodeSmallString(encodedBytes[4], encodedBytes[4], encodedBytes[4]).intern());
			normal.append(name + decodeSmallString(encodedBytes[4], (byte)(encodedBytes[4]|33), encodedBytes[4]).intern() + strength + decodeSmallString(encodedBytes[4], encodedBytes[4], encodedBytes[4]).intern());
		}
		return new SerialString(encoded.toString(), normal.toString());
	}
	
	public void clearStations() {
		stations = new HashMap<String, Integer>();
	}

	public void updateStations(HashMap<String, Integer> stations) {
		// Keeps the caller's map itself rather than a copy.
		this.stations = stations;
	}

	public void updateStationsFromString(String stationsStr) {
		stations = new HashMap<String, Integer>();
		String[] stationsStrs = stationsStr.split(decodeSmallString(encodedBytes[4], (byte)(encodedBytes[4]|16), encodedBytes[1]).intern());
		for (int i = 0; i < stationsStrs.length; i++) {
			String[] stationPair = stationsStrs[i].split(decodeSmallString(encodedBytes[4], (byte)(encodedBytes[4]|33), encodedBytes[4]).intern());
			// split takes a regular expression. A piece that does not split into exactly two parts
			// is skipped, and a non-numeric strength throws NumberFormatException.
			if (stationPair.length == 2) {
				stations.put(URLDecoder.decode(stationPair[0]), Integer.valueOf(stationPair[1]));
			}
		}
	}

	public HpStation getStrongestStation(List<HpStation> detectedStations) {
		HpStation strongestStation = null;
		int maxStrength = Integer.MIN_VALUE;
		for (int i = 0; i < detectedStations.size(); i++) {
			HpStation station = detectedStations.get(i);
			// Example: strength 20 with a saved score of 30 scores 100 + 20 + 30 = 150, which is
			// also written back. Ties keep the earlier station, and an empty list returns null.
			int currentStationStrength = BASE_STRENGTH + station.getStrength();
			Integer savedStation = stations.get(station.getName());
			if (savedStation != null) {
				currentStationStrength += savedStation;
			}
			if (currentStationStrength > maxStrength) {
				maxStrength = currentStationStrength;
				strongestStation = station;
			}
			stations.put(station.getName(), currentStationStrength);
		}
		return strongestStation;
	}


	
	// Decodes a string from the byte table: each character is derived from the previous one and the next table entry
	private static String decodeSmallString(final short offset, final byte shift, final short length) {
		// The first character is 124 - 2 * shift, and each next one adds table entry k plus 32,
		// with k starting at 4 - 2 * offset, giving length + 1 characters.
		int seedKey = 124 - shift*2;
		int keyIndex = 4 - offset*2;
		final byte[] cipherText = encodedBytes;
		final byte[] result = new byte[length + 1];
		int charCounter = 0;
		while (true) {
			result[charCounter] = (byte) seedKey;
			if (charCounter == length) {
				return new String(result, 0);
			}
			seedKey = cipherText[keyIndex] + seedKey + 32;
			keyIndex++;
			charCounter++;
		}
	}
}
