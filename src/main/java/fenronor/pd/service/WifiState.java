package fenronor.pd.service;

import fenronor.pd.service.userstate.UserState;

import android.location.Location;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This model represent the current phone state.
 * 
 */
public class WifiState {

	private List<WifiStation> wifiStations;
	private Location location;
	private double barometerPressure;
	private UserState userState;
	private boolean isWalking;
	private boolean movement;
	private int steps;
	private boolean connectedToNetwork;
	private String networkName;
	/** it's our date time in millisecond */
	private long clientTime = System.currentTimeMillis();

	private long timeStamp;

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setWifiStations(List<WifiStation> wifiStations) {
		this.wifiStations = wifiStations;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public double getBarometerPressure() {
		return barometerPressure;
	}

	public void setBarometerPressure(double barometerPressure) {
		this.barometerPressure = barometerPressure;
	}

	public UserState getUserState() {
		return userState;
	}

	public void setUserState(UserState getState) {
		this.userState = getState;
	}

	public boolean isIsWalking() {
		return isWalking;
	}

	public void setIsWalking(boolean isWalking) {
		this.isWalking = isWalking;
	}

	public boolean isMovement() {
		return movement;
	}

	public void setMovement(boolean movement) {
		this.movement = movement;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public boolean isConnectedToNetwork() {
		return connectedToNetwork;
	}

	public void setIsConnectedToNetwork(boolean isConnectedToNetwork) {
		this.connectedToNetwork = isConnectedToNetwork;
	}

	public String getNetworkName() {
		return networkName;
	}

	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}

	public long getClientTime() {
		return clientTime;
	}

	public void setClientTime(long clientTime) {
		this.clientTime = clientTime;
	}

	public JSONObject getWifiStateAsJson() {
		JSONObject wifiStateJson = new JSONObject();
		try {
			String key = decodeString((byte) 0, (byte) 39, (byte) 4);
			wifiStateJson.put(key, location.getLatitude());
			key = decodeString((byte) 8, (byte) 39, (byte) 5);
			wifiStateJson.put(key, location.getLongitude());
			key = decodeString((byte) 104, (byte) 28, (byte) 4);
			wifiStateJson.put(key, location.getAccuracy());
			key = decodeString((byte) 19, (byte) 39, (byte) 8);
			wifiStateJson.put(key, String.format(Locale.US, decodeString((byte) 22, (byte) 0, (byte) 0), location.getTime() / 1000.0));
			double altitudeValue = 0.0;
			key = decodeString((byte) 33, (byte) 28, (byte) 4);
			if (location.hasAltitude()) {
				altitudeValue = location.getAltitude();
			} else {
				altitudeValue = -9999;
			}
			wifiStateJson.put(key, altitudeValue);

			double speedValue = 0.0;
			key = decodeString((byte) 26, (byte) 46, (byte) 1);
			if (location.hasSpeed()) {
				speedValue = location.getSpeed();
			} else {
				speedValue = -9999;
			}
			wifiStateJson.put(key, speedValue);

			double bearingValue = 0.0;
			key = decodeString((byte) 97, (byte) 29, (byte) 3);
			if (location.hasBearing()) {
				bearingValue = location.getBearing();
			} else {
				bearingValue = -9999;
			}
			wifiStateJson.put(key, bearingValue);

			JSONArray wifiStationsJson = new JSONArray();
			for (WifiStation w : wifiStations) {
				wifiStationsJson.put(w.getAsJSON());
			}
			key = decodeString((byte) 40, (byte) 46, (byte) 4);
			wifiStateJson.put(key, wifiStationsJson);
		} catch (JSONException e) {
			NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte) 91, (byte) 37, (byte) 48));
			return null;
		}
		return wifiStateJson;
	}

	private static final byte[] encodedStrings = { 122, 4, -120, -99, 33, -1, 17, -4, -18, 1, 21, 34, -5, 16, -10, 4, -8, 40, -5, -2, -42, 50, -22, 1, 10, 3, -12, 5, -2, -67, -13, 66, -3, 12, -1, 0, 4, -85, 82, -15, 12, -10, -9, 10, -4, 16, -22, -70, 86, -15, -4, 2, -74, 82, 0, -20, 18, -12, 5, -2, -79, 83, -6, -80, 73, 8, -5, -2, 32, -20, 18, -12, 5, -2, 4, 42, 7, -12, 10, 0, -18, 0, 28, -12, -1, -2, 8, 4, 50, 34, -13, -3, 18, -12, 5, -2, -27, 20, 3, -9, 34, -2, -8, 1, 10, 0, -18, 0, 20, 18, -12, 10, 0, -18, 0 };
	private static int keyOffset = 196;
	private static int keyIndexA = 0;
	private static int keyIndexB = 1;

	// Decodes one entry of encodedStrings; each next character adds a table byte plus one to the previous one.
	private static String decodeString(byte indexKey, byte valueKey, byte lengthKey) {
		byte[] source = encodedStrings;
		int length = lengthKey + 4;
		int index = 107 - indexKey;
		int value = valueKey + 37;
		byte[] decoded = new byte[length];
		int pos = 0;
		int delta = 0;
		boolean step = false;
		if (source == null) {
			keyIndexA = (keyIndexB + 1) % 128;
			delta = index;
			value = length;
			step = true;
		}
		while (true) {
			if (step) {
				value = delta + value + 1;
				keyIndexB = (keyIndexA + 81) % 128;
			}
			decoded[pos] = (byte) value;
			index++;
			if (++pos == length) {
				break;
			}
			delta = source[index];
			step = true;
		}
		return new String(decoded, 0).intern();
	}
}
