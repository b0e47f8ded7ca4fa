/*
 * Keeps a set of circular location alerts keyed by id, stores them in an app-private file, and on
 * each location fix decides for every alert whether the device entered or left its circle.
 * newAlert, removeAlert and removeAll edit one static map shared by all instances, save it and
 * report the change through MobilityService.SendLogToServer. run compares the fix with each
 * alert's centre, radius and the fix accuracy. It broadcasts an Intent on a qualifying entry or
 * exit, updates per-alert inside and outside flags, and raises needNetwork when a boundary may be
 * reached soon. The constructor must run first, since it sets the static context that every save,
 * load and broadcast uses.
 */
package fenronor.pd.service;

import fenronor.pd.service.util.Point;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.Toast;

import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class LocationAlert {
	
	/**
	 * Reset to false at the start of each run call and set true when any alert's timing test
	 * passes; callers read it after run returns.
	 */
	public boolean needNetwork = false;
	
	private boolean busy = false;
	
	/**
	 * run only writes this field: once from the first fix, then after each alert it checks.
	 */
	Location lastLocation = null;
	
	/**
	 * Static, so AlertStore.save and load use the context of the most recently constructed
	 * instance to open the file.
	 */
	private static Context appContext;
	
	AlertStore alertStore;
	
	public LocationAlert(Context context) {
		appContext = context;
		// load hands back the singleton store after putting any alerts read from the file into the
		// static map.
		alertStore = AlertStore.load(this);
		if (alertStore==null){
			alertStore = AlertStore.getInstance();
		}
	}
	
	public void newAlert(double latitude, double longitude, long radius,long radius2, long id, boolean enter, boolean exit,boolean dwell){
		// A duplicate id only shows a short toast; the existing alert is kept unchanged and
		// nothing is saved or logged.
		if (AlertStore.alerts.containsKey(id)) {
			Toast.makeText(appContext, decodeString(encryptedKeys[7], (byte)(encryptedKeys[7] | 0x2b), (short)164), Toast.LENGTH_SHORT).show();
		} else {
			Alert alert = new Alert();
			alert.latitude=latitude;
			alert.longitude=longitude;
			alert.radius = radius;
			alert.radius2 = radius2;
			alert.id = id;
			alert.notifyExit = exit;
			alert.notifyEnter = enter;
			alert.notifyDwell = dwell;
			// active marks an alert not yet checked against a fix, so the first run call may fire
			// enter or exit without a known inside or outside state.
			alert.active=true;
			AlertStore.alerts.put(alert.id, alert);
			// Rewrites the whole file with every alert, not just the new one.
			AlertStore.save(alertStore);
			String logString = decodeString((byte)30, (byte)(seed | 0x20), (short)133) + latitude + decodeString(encryptedKeys[0], encryptedKeys[223], (short)(seed | 0x110)) + longitude + decodeString((byte)(seed | 0x24), encryptedKeys[223], (short)(encryptedKeys[223] | 0xb9)) + radius + decodeString(encryptedKeys[0], encryptedKeys[223], (short)(encryptedKeys[223] | 0x106)) + radius2 + decodeString((byte)-encryptedKeys[108], encryptedKeys[223], (short)(encryptedKeys[223] | 0x9a))+id+ decodeString((byte)-encryptedKeys[156], encryptedKeys[223], (short)(encryptedKeys[223] | 0x101))+enter+ decodeString((byte)-encryptedKeys[334], encryptedKeys[223], (short)-encryptedKeys[116])+exit+ decodeString((byte)(encryptedKeys[11]-1), encryptedKeys[223], (short)(encryptedKeys[223] | 0x10a))+dwell;
			MobilityService.SendLogToServer(logString);
		}
	}
	
	public void removeAlert(long id){
		// A missing id only triggers a toast; the remove, save and log below still run, so the
		// file is rewritten unchanged.
		if(!AlertStore.alerts.containsKey(id)){
			byte messageKey = (byte)(encryptedKeys[124] - 1);
			Toast.makeText(appContext, decodeString(messageKey, (byte)(messageKey | 0xb), (short)(seed | 0x114)), Toast.LENGTH_SHORT).show();
		}
		AlertStore.alerts.remove(id);
		AlertStore.save(alertStore);
		MobilityService.SendLogToServer(decodeString((byte)-encryptedKeys[133], (byte)(seed | 0x20), (short)256)+id);
	}
	
	public void removeAll(){
		AlertStore.alerts.clear();
		AlertStore.save(alertStore);
		MobilityService.SendLogToServer(decodeString((byte)-encryptedKeys[133], (byte)(seed | 0x20), (short)encryptedKeys[22]));
	}
	
	public boolean isEmpty() {
		return AlertStore.alerts.size()==0;
	}

	// Checks every stored alert against the new location fix; the store is saved once any alert changed state.
	public void run(int state, boolean radiusAlert, boolean dwell, boolean steadyState, boolean signalQualityGood, boolean neededFix, Location location, int gpsSeconds) {
		needNetwork = false;
		// Runs before the null check, so a null first fix leaves lastLocation null until a real
		// fix arrives.
		if (lastLocation == null) {
			lastLocation = location;
		}
		if (location == null) {
			return;
		}
		boolean handled = false;
		for (Alert alert:AlertStore.alerts.values()){
			Point center = new Point(alert.latitude,alert.longitude);
			Point lastPoint = new Point(alert.lastLatitude,alert.lastLongitude);
			double distance = MainAlgorithm.getAbsDistance(location, center);
			// Negative when the fix, widened by its accuracy, reaches into the circle. For
			// example, distance 120, accuracy 15 and radius 100 give 5, counted as outside;
			// distance 110 gives -5, counted as inside.
			double innerMargin = distance - location.getAccuracy() - alert.radius;
			// Distance from the fix last recorded inside this alert, minus both accuracies. It is
			// non-negative only when the two accuracy circles cannot overlap: 40 apart with
			// accuracies 15 and 20 gives 5.
			double movedAmount = MainAlgorithm.getAbsDistance(location, lastPoint) - location.getAccuracy() - alert.lastAccuracy;

			// Enter fires on a move from outside, or on an alert's first check. Because exit is an
			// else branch, one fix never fires both.
			if (alert.notifyEnter && (alert.outside || alert.active) && innerMargin<0.0) {
				Intent listener = new Intent(decodeString(encryptedKeys[13], (byte)seed, (short)((byte)seed | 0x54)));
				if (listener!=null) {
					listener.putExtra(decodeString((byte)(seed | 0x24), encryptedKeys[7], (short)(encryptedKeys[7] | 0xdd)), location.getLatitude());
					listener.putExtra(decodeString(encryptedKeys[11], encryptedKeys[7], (short)(encryptedKeys[7] | 0x2c)), location.getLongitude());
					listener.putExtra(decodeString((byte)(seed | 0x24), (byte)seed, (short)encryptedKeys[181]), location.getAccuracy());
					listener.putExtra(decodeString((byte)42, (byte)seed, (short)309), alert.latitude);
					listener.putExtra(decodeString((byte)41, (byte)seed, (short)(encryptedKeys[10] + 1)), alert.longitude);
					listener.putExtra(decodeString((byte)(seed << 2), (byte)seed, (short)58), alert.radius);
					listener.putExtra(decodeString((byte)53, encryptedKeys[5], (short)(encryptedKeys[5] | 0x24)), alert.id);
					// The two boolean extras flag entry and exit; this branch sends true for entry
					// and false for exit, and the exit branch sends the reverse.
					listener.putExtra(decodeString((byte)-encryptedKeys[108], encryptedKeys[112], (short)157), true);
					listener.putExtra(decodeString(encryptedKeys[0], encryptedKeys[112], (short)40), false);
					appContext.sendBroadcast(listener);
					byte logKey = (byte)(encryptedKeys[124] + 1);
					MobilityService.SendLogToServer(decodeString(logKey, (byte)(logKey | 9), (short)encryptedKeys[49])+alert.id+decodeString(encryptedKeys[0], encryptedKeys[223], (short)0xa0)+alert.latitude+decodeString(encryptedKeys[0], encryptedKeys[223], (short)(seed | 0x110))+alert.longitude);
				}
			} else if (alert.notifyExit && ((alert.inside && movedAmount>=0.0) || alert.active) && innerMargin>=0.0) {
				// Exit needs the fix outside the circle and, when coming from inside, a move past
				// the accuracy of both fixes, so jitter at the edge does not fire repeated exits.
				Intent listener = new Intent(decodeString(encryptedKeys[13], (byte)seed, (short)((byte)seed | 0x54)));
				if (listener!=null) {
					listener.putExtra(decodeString((byte)(seed | 0x24), encryptedKeys[7], (short)(encryptedKeys[7] | 0xdd)), location.getLatitude());
					listener.putExtra(decodeString(encryptedKeys[11], encryptedKeys[7], (short)(encryptedKeys[7] | 0x2c)), location.getLongitude());
					listener.putExtra(decodeString((byte)(seed | 0x24), (byte)seed, (short)encryptedKeys[181]), location.getAccuracy());
					listener.putExtra(decodeString((byte)42, (byte)seed, (short)309), alert.latitude);
					listener.putExtra(decodeString((byte)41, (byte)seed, (short)(encryptedKeys[10] + 1)), alert.longitude);
					listener.putExtra(decodeString((byte)(seed << 2), (byte)seed, (short)58), alert.radius);
					listener.putExtra(decodeString((byte)53, encryptedKeys[5], (short)(encryptedKeys[5] | 0x24)), alert.id);
					listener.putExtra(decodeString((byte)-encryptedKeys[108], encryptedKeys[112], (short)157), false);
					listener.putExtra(decodeString(encryptedKeys[0], encryptedKeys[112], (short)40), true);
					appContext.sendBroadcast(listener);
					MobilityService.SendLogToServer(decodeString(encryptedKeys[124], (byte)(encryptedKeys[124] | 0xa), (short)228)+alert.id+decodeString(encryptedKeys[0], encryptedKeys[223], (short)0xa0)+alert.latitude+decodeString(encryptedKeys[0], encryptedKeys[223], (short)(seed | 0x110))+alert.longitude);
				}
			}

			// The state update runs whatever branch fired above, so the flags track position even
			// for alerts with no notify flag set.
			if (innerMargin>=0.0) {
				// outside the alert radius
				if (!alert.inside || movedAmount>=0.0 || alert.active) {
					// handled marks a real transition from inside or from the unknown state, and
					// it leads to a save below.
					if (alert.inside || !alert.outside) {
						handled = true;
					}
					alert.inside = false;
					alert.outside = true;
					if (alert.notifyExit) {
						if (state==1) {
							// With state 1, the margin divided by 50 and scaled by 1000 is taken
							// as milliseconds, less 30 s, and added to the fix time. A margin of
							// 2500 gives 20000, so needNetwork is set once the fix is over 20 s
							// old; any margin under 1500 sets it at once.
							if (innerMargin/50.0*1000.0-30000.0+location.getTime()<System.currentTimeMillis()) {
								needNetwork = true;
							}
						} else if (radiusAlert) {
							// The same test for radius alerts, with the margin halved and 60 s
							// subtracted: a margin of 200 gives 100000 - 60000 = 40000, so the fix
							// must be over 40 s old.
							if (innerMargin/2.0*1000.0-60000.0+location.getTime()<System.currentTimeMillis()) {
								needNetwork = true;
							}
						}
					}
				}
			} else {
				// inside the alert radius
				if (!alert.inside || alert.outside) {
					handled = true;
				}
				alert.inside = true;
				alert.outside = false;
				// Stored so that a later outside fix can compute movedAmount from the last
				// position known to be inside.
				alert.lastLatitude=location.getLatitude();
				alert.lastLongitude=location.getLongitude();
				alert.lastAccuracy = location.getAccuracy();
				if (state==1) {
					if (!steadyState) {
						// Here the margin is the distance left to the edge (radius minus distance
						// minus accuracy), and the test is skipped in steady state.
						if ((alert.radius-distance-location.getAccuracy())/50.0*1000.0-30000.0+location.getTime()<System.currentTimeMillis()) {
							needNetwork = true;
						}
					}
				} else if (radiusAlert && !steadyState) {
					if ((alert.radius-distance-location.getAccuracy())/2.0*1000.0-60000.0+location.getTime()<System.currentTimeMillis()) {
						needNetwork = true;
					}
				}
			}

			lastLocation = location;
			// Cleared after the first check, so later fixes need a real transition to fire.
			alert.active = false;
			// handled is not reset per alert, so once any alert changes, the store is saved again
			// after each later alert in this loop.
			if (handled) {
				AlertStore.save(alertStore);
			}
		}
	}

	private static final byte[] encryptedKeys = {50, -28, -11, 81, 5, 3, 21, 0, -14, 5, 25, 46, -4, 16, 5, -55, -23, 72, 22, -12,
			14, -81, 68, 14, -4, 16, 5, -81, 76, -2, -36, 14, -4, 16, 5, -37, 38, 2, -4, 5, 14, 4, -14, 4, -2, 12, 9,
			-12, 16, 6, 2, -4, 5, 14, 4, -14, 4, 60, 12, 9, -12, 16, -50, 14, -4, 16, 5, -31, 18, 6, 8, 15, 1, 46, -4,
			16, 5, -55, -23, 85, -10, 11, 5, 10, -14, 2, -65, 68, 14, 3, -73, 79, 6, -9, 1, 22, -8, 9, 2, 8, 16, -10, 9,
			11, -5, -54, 69, -9, -51, 72, -11, 16, 7, -10, -3, 5, -52, 62, 8, 9, -12, 12, 9, -67, 33, 6, -9, 1, 22, -8,
			9, 2, 20, -27, 14, -4, 16, 5, 46, -4, 16, 5, -55, -23, 81, -6, 21, -84, 79, 6, -9, 1, 22, -8, 9, 2, -49,
			-23, 79, -8, 22, -52, 22, -12, 14, 67, -8, 22, -52, 46, -4, 16, 5, -81, 76, -2, -65, 68, 14, 9, -10, -1, 6,
			24, -86, 72, 22, -12, 13, 4, -69, -9, 85, -10, 11, 5, 10, -14, -66, 76, 14, -81, 69, 6, 4, 12, 6, -10, -66,
			68, 6, 3, 8, 8, -4, -68, 81, -6, 21, -84, 82, 2, -6, 64, -2, -36, -8, 22, -8, 14, 4, -14, 4, 46, -4, 16, 5,
			-55, -23, 72, 12, 9, -12, 16, -79, 68, 14, -4, 16, 5, -81, 76, -2, -36, 73, -14, 6, 8, 15, 1, -51, 46, -4,
			16, 5, -55, -23, 85, -10, 11, 5, 10, -14, 2, -65, 79, 6, -9, 1, 22, -8, 9, 2, -49, -23, 76, -2, -36, 67, 6,
			2, -46, 46, -4, 16, 5, -81, 76, -2, -65, 71, 14, -7, 17, -80, 81, 4, 8, -81, 72, 22, -12, 13, 4, 14, -4, 16,
			5, -37, 24, 22, -8, 14, 4, -14, 4, 60, 22, -12, 14, -52, 60, 22, -5, -48, 56, 5, 3, 21, 0, -14, 5, 25, -57};
    private static int seed = 11;

    // Builds a string from the byte table: each character is derived from the previous one plus a table entry.
    private static String decodeString(byte key, short key2, int offset) {
    	// iterator is incremented before each read, so table entries from offset+5 onward supply
    	// the steps.
    	int iterator = offset + 4;
    	byte[] array = encryptedKeys;
    	// The first character is 108 minus key2 and the length is 55 minus key; each following
    	// character adds its table entry minus 3 to the previous one, cut to a byte.
    	int previousChar = 108 - key2;
    	int length = 55 - key;
        byte[] result = new byte[length];
        int i = 0;
        if(array == null){
        	previousChar = iterator + length - 3;
        }
        result[i] = (byte) previousChar;
        ++i;

        while(true) {
        	if(i < length) {
                ++iterator;

                previousChar += array[iterator] - 3;   // fill out the string char by char
                result[i] = (byte) previousChar;
                ++i;
            } else {
                // Bytes become chars through the high-byte String constructor with high byte 0,
                // and intern returns the pooled copy.
                return new String(result, 0).intern();  // return a new string
            }
        }
    }
	
	/**
	 * The map and instance are static, so all LocationAlert objects share one set of alerts and
	 * one file.
	 */
	private static class AlertStore implements java.io.Serializable {
		private static final long serialVersionUID = 1;

		/**
		 * Filled by the static initializer through initKeys before any save or load can read it.
		 */
		private static byte[] seedBytes;

		static {
			initKeys();
		}

		/**
		 * Keyed by alert id; put replaces any alert with the same id.
		 */
		private static HashMap<Long,Alert> alerts = new HashMap<Long,Alert>();

		static AlertStore instance = null;
		
		public static AlertStore getInstance() {
			if (instance==null) {
				instance = new AlertStore();
			}
			return instance;
		}
		
		/**
		 * Exceptions are swallowed, so a failed write leaves the file as far as it got and callers
		 * are never told.
		 */
		public static void save(AlertStore store2) {
			ObjectOutput out = null;
			try {
				byte nameKey = (byte)(seedBytes[5] - 1);
				out = new ObjectOutputStream(appContext.getApplicationContext().openFileOutput(decodeName(nameKey, nameKey, nameKey).intern(), Context.MODE_PRIVATE));
				// The count comes first, then eleven fields per alert in a fixed order that load
				// reads back exactly, so changing one side breaks the other. active, inside,
				// outside, lastSeen and lastAlertTime are not stored.
				out.writeInt(alerts.size());
				for (Alert alert:alerts.values()) 
				{
	    			out.writeDouble(alert.latitude);
	    			out.writeDouble(alert.longitude);
	    			out.writeLong(alert.radius);
	    			out.writeDouble(alert.lastLatitude);
	    			out.writeDouble(alert.lastLongitude);
	    			out.writeFloat(alert.lastAccuracy);
	    			out.writeLong(alert.radius2);
	    			out.writeLong(alert.id);
	    			out.writeBoolean(alert.notifyExit);
	    			out.writeBoolean(alert.notifyEnter);
	    			out.writeBoolean(alert.notifyDwell);
				}
			} catch (Exception e) {
			} finally {
				if (out != null) {
					try { out.close(); } catch (Exception e) { }
				}
			}
		}
		
		/**
		 * Alerts read are put into the static map without clearing it first. A missing or short
		 * file stops reading at the exception and keeps the alerts read so far.
		 */
		public static AlertStore load(LocationAlert store) {
			AlertStore s = getInstance();
			ObjectInput in = null;
			try {
				byte nameKey = (byte)(seedBytes[5] - 1);
				in = new ObjectInputStream(appContext.getApplicationContext().openFileInput(decodeName(nameKey, nameKey, nameKey).intern()));
				int n = in.readInt();
				for (int i = 0; i < n; ++i) {
					// Alert is an inner class, so it needs an enclosing LocationAlert instance.
					Alert alert = store.new Alert();
	       			alert.latitude = in.readDouble();
	       			alert.longitude = in.readDouble();
	       			alert.radius = in.readLong();
	       			alert.lastLatitude = in.readDouble();
	       			alert.lastLongitude = in.readDouble();
	       			alert.lastAccuracy = in.readFloat();
	       			alert.radius2 = in.readLong();
	       			alert.id = in.readLong();
	       			alert.notifyExit = in.readBoolean();
	       			alert.notifyEnter = in.readBoolean();
	       			alert.notifyDwell = in.readBoolean();
	       			alerts.put(alert.id, alert);
				}
			} catch (Exception e) {
			} finally {
				if (in != null) {
					try { in.close(); } catch (Exception e) { }
				}
			}
			// Returns the singleton whether or not reading succeeded.
			return s;
		}
		
		// Builds the storage file name from the seed table.
	    private static String decodeName(byte key2, short key3, byte offsetKey) {
	        byte[] buf = seedBytes;
	        // The first table read is at index 4 - key3*4. The length is 10 - key2*3 and the first
	        // character is 97 - offsetKey*4; each later character adds the table byte minus 8.
	        int cipherIndex = 3 - key3 * 4;
	        int lengthOfSubKey = 10 - key2 * 3;
	        int previousChar = 97 - offsetKey * 4;
	        byte[] result = new byte[lengthOfSubKey];
	        int last = lengthOfSubKey - 1;
	        int i = 0;
	        if (buf == null) {
	            previousChar = previousChar + last - 8;
	        }
	        while (true) {
	            result[i] = (byte) previousChar;
	            cipherIndex++;
	            // The last character is stored before the return, so the loop reads one fewer
	            // table entry than the name's length.
	            if (i == last) {
	                return new String(result, 0);
	            }
	            byte b = buf[cipherIndex];
	            i++;
	            previousChar = b + previousChar - 8;
	        }
	    }

		private static void initKeys() {
	        seedBytes = new byte[]{27, 114, 58, 84, 19, 1, 21, 10, -62, 62, 5, 27, -11};
		}
	}
	
	/**
	 * Fields are package-private and set directly by LocationAlert and AlertStore.
	 */
	class Alert implements java.io.Serializable {
		
		private static final long serialVersionUID = 1;

		double latitude;
		double longitude;
		long radius;
		long radius2;
		double lastLatitude;
		double lastLongitude;
		float lastAccuracy;
		long id;
		long lastSeen = 0;
		/**
		 * inside and outside both start false, an unknown state; run sets exactly one of them once
		 * an alert is checked.
		 */
		boolean active = false;
		boolean inside = false;
		boolean outside = false;
		long lastAlertTime = 0;
		boolean notifyExit = false;
		boolean notifyEnter = false;
		boolean notifyDwell = false;
	}
}
