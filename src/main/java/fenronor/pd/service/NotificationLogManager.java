package fenronor.pd.service;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationLogManager {

	private static byte[] dataBytes =
			null;
	private static int keyOffset;
	private static int opState;
	private static int sequenceState;
	private static String[] strings;
	
	static {
		initDataTable();
		opState = 0;
		sequenceState = 1;
		String[] strs = { 
			decodeString(48, dataBytes[43], (short)(dataBytes[43] | 0xa3)),
			decodeString(-dataBytes[115], dataBytes[43], (short)133),
			decodeString(-dataBytes[16], dataBytes[21], (short)150),
			decodeString(-dataBytes[246], dataBytes[45], (short)121),
			decodeString(dataBytes[123], dataBytes[21], (short)56),
			decodeString(dataBytes[60], dataBytes[9], (short)272) 
		};
		strings = strs;
	}
	private List<ServiceLoggingSettings> settings;
	private File logDir;
	private File logFile;
	private String fileName;
	private String folderName;
	private boolean generalEnabled = false;
	private boolean algorithmStateEnabled = false;
	private boolean wifiStateEnabled = false;
	private boolean accelerometerEnabled = false;
	private boolean halfNotificationsEnabled = false;
	private static Object lock = new Object();
	private boolean encryptionEnabled = false;
	private boolean enabled = false;
	private float level = 1.0f;
	private boolean soundEnabled = false;
	private final char[] xorKey = new char[] { 'x', 'x', 'x', 'x', 'x' };
	private final String label = decodeString(
			(int)dataBytes[6], dataBytes[10], (short)257);
	private static NotificationLogManager instance = null;

	private NotificationLogManager() {
	}
	
	public static String getStateFromNum(int num) {
		if (num < 0 ||
				num >= strings.length) {
			return decodeString(36, dataBytes[15], (short)301) + 
					Integer.toString(num);
		}
		return strings[num];
	}

	public static NotificationLogManager getInstance() {
		if (instance == null) {
			instance = new NotificationLogManager();
		}
		
		return instance;
	}

	public void init(String fileName, String folderName) {
		synchronized (lock) {
			this.fileName = fileName;
			this.folderName = folderName;
		
			File dir = Environment.getExternalStorageDirectory();
			logDir = new File(dir.getAbsolutePath() + folderName);
			logFile = new File(logDir, this.fileName);
		}
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public void setSettings(List<ServiceLoggingSettings> settings) {
		synchronized (lock) {
			this.settings = settings;
		}
	}
	
	/*
	 * Contract: Disable by default
	 */
	public void setGeneralNotificationsState(boolean enabled) {
		synchronized(lock) {
			this.generalEnabled = enabled;
		}
	}
	
	public void setAlgorithmStateChange(boolean enabled) {
		synchronized(lock) {
			this.algorithmStateEnabled = enabled;
		}
	}

	public void setWifiStateChange(boolean enabled) {
		synchronized(lock) {
			this.wifiStateEnabled = enabled;
		}		
	}
	
	public void setAccelerometerChange(boolean enabled) {
		synchronized(lock) {
			this.accelerometerEnabled = enabled;
		}		
	}

	public void setHalfNotificationsState(boolean enabled) {
		synchronized(lock) {
			this.halfNotificationsEnabled = enabled;
		}		
	}
	
	public void setEncryptionState(boolean encryption) {
		synchronized(lock) {
			this.encryptionEnabled = encryption;
		}
	}
	
	public void setEnabled(boolean enabled) {
		synchronized(lock) {
			// Log a message only when the state actually changes
			if (enabled && !this.enabled) {
				this.log(ServiceLoggingSettings.LogType.Internal, 
						decodeString(-dataBytes[62], 
								dataBytes[38], dataBytes[38]));
			} else if (!enabled && this.enabled) {
				this.log(ServiceLoggingSettings.LogType.Internal, 
						decodeString(-dataBytes[62], (byte)-dataBytes[118], 
								(short)96));
			}
			this.enabled = enabled;
		}
	}
	
	
	public void setLevel(float level) {
		synchronized(lock) {
			this.level = level;
		}
	}
	
	public void setSoundNotifications(boolean soundState) {
		synchronized(lock) {
			this.soundEnabled = soundState;
		}
	}
	
	public boolean addNewFile(boolean overwrite) {
		boolean result = false;
		synchronized (lock) {
			String state = Environment.getExternalStorageState();

			if (decodeString(dataBytes[43], dataBytes[36], (short)163).equals(state)) {
				if (!logFile.exists() || overwrite) {
					if (overwrite) {
						logFile.delete();
					}
					if (!logDir.exists()) {
						logDir.mkdirs();
					}
					try {
						logFile.createNewFile();
						result = true;
					} catch (IOException e) {
					}
				} else {
					result = true;
				}
			}
		}

		return result;
	}

	public boolean append(String text) {
		boolean result = false;

		String prefix = "";
		
		if (!this.encryptionEnabled) {
			Log.d(decodeString(56, dataBytes[5], (short)(dataBytes[5] | 0x117)), text);
		}
		synchronized (lock) {
			String state = Environment.getExternalStorageState();

			if (decodeString(dataBytes[43], dataBytes[36], (short)163).equals(state)) {
				if (!logFile.exists()) {
					try {
						addNewFile(true);
					} catch (Exception e) {
						return result;
					}

					prefix = decodeString(-dataBytes[62], 
								(byte)(-dataBytes[62] & 0xf6), 
								(short)345);
				}
				FileOutputStream fOut = null;

				try {
					fOut = new FileOutputStream(logFile, true);
				} catch (FileNotFoundException e) {
					return result;
				}

				String toPrint = prefix + text + 
					decodeString(108, dataBytes[13], 
						(short)(dataBytes[13] | 0x116));

				if (this.encryptionEnabled) {
					toPrint = this.xorTransform(toPrint);
				}
				
				boolean written = false;
				try {
					if (!this.encryptionEnabled) {
						fOut.write(toPrint.getBytes());	
					} else {
						byte[] stringBytes = toPrint.getBytes();
						int sizeBytes = stringBytes.length;
						
						fOut.write(ByteBuffer.allocate(4).putInt(sizeBytes).array());
						fOut.write(stringBytes);
					}
					
					written = true;
				} catch (IOException e) {
				}

				try {
					fOut.close();
					result = written;
				} catch (IOException e) {
					// Empty
				}
			}
		}
		return result;
	}
	
	public boolean log(ServiceLoggingSettings.LogType type, Object ... objects) {
		// Don't write to log if not enabled
		if (!this.enabled && type != ServiceLoggingSettings.LogType.Internal) {
			return false;
		}
		// Check whether this type of message requires the settings list.
		else if ((type == ServiceLoggingSettings.LogType.NOTIFICATIONS || 
			type == ServiceLoggingSettings.LogType.SERVER_MESSAGES)
			&& settings == null) {
			return false;
		}
		// Check whether this type is allowed
		else if ((type == ServiceLoggingSettings.LogType.GENERAL && 
				!this.generalEnabled)) {
			return false;
		}
		else if (type == ServiceLoggingSettings.LogType.ALGORITHM_STATE_CHANGE && 
				!this.algorithmStateEnabled) {
			return false;
		}
		else if (type == ServiceLoggingSettings.LogType.WIFI_STATE_CHANGE &&
				!this.wifiStateEnabled) {
			return false;
		} else if (type == ServiceLoggingSettings.LogType.HALF &&
				!this.halfNotificationsEnabled) {
			return false;
		}
		else if (type == ServiceLoggingSettings.LogType.ACCELEROMETER &&
				!this.accelerometerEnabled) {
			return false;
		}

		DateFormat dateFormat = new SimpleDateFormat(
				decodeString(dataBytes[108], 
						(byte)(dataBytes[108] | 0x16), 
						(short)241));
		Date date = new Date();
		String dateStr = dateFormat.format(date);
		String strToPrint = "";

		// Find the class that triggered the event in question.
		final StackTraceElement[] stackTraceElements = Thread.currentThread()
				.getStackTrace();
		int i_index = -1;

		for (int i = 0; i < stackTraceElements.length; i++) {
			if (stackTraceElements[i].getMethodName()
					.equalsIgnoreCase(
							decodeString(dataBytes[9], 
									dataBytes[82],
									(short)(dataBytes[82] | 0x101)))) {
				i_index = i;
				break;
			}
		}

		synchronized (lock) {
			// Check if there's any data.
			if (objects.length == 0) {
				return false;
			}

			if (type == ServiceLoggingSettings.LogType.NOTIFICATIONS
					|| type == ServiceLoggingSettings.LogType.SERVER_MESSAGES) {
				boolean found = false;
				for (int i = 0; i < settings.size(); i++) {
					ServiceLoggingSettings setting_i = settings.get(i);
					if (setting_i.getLogType() == type) {
						found = true;
						break;
					}
				}
				if (!found) {
					return false;
				}

				String textData = objects[0].toString();
				if (type == ServiceLoggingSettings.LogType.NOTIFICATIONS) {
					int lastDot = textData.lastIndexOf('.');

					if (lastDot != -1) {
						textData = textData.substring(lastDot + 1);
					}
				}
				
			} else if (type == ServiceLoggingSettings.LogType.ALGORITHM_STATE_CHANGE) {
				if (objects.length < 4) {
					append(dateStr + 
							decodeString(keyOffset - 1, (byte)-dataBytes[16], (short)219));
					return false;
				}
				objects[1] = lookupString((Integer.parseInt(objects[1].toString())));
				objects[3] = lookupString((Integer.parseInt(objects[3].toString())));
			}

			strToPrint += dateStr +
					decodeString(keyOffset - 1, dataBytes[108], 
							(short)(dataBytes[108] | 0x159)) +
					date.getTime() +
					decodeString(keyOffset - 1, dataBytes[108], 
							(short)(dataBytes[108] | 0x159)) +
					type +
					((objects.length > 0) ? 
						(decodeString(keyOffset - 1, dataBytes[108], 
								(short)(dataBytes[108] | 0x159)) + 
								objects[0]) : "");

			if (level > 1.0f) {
				strToPrint += decodeString(keyOffset - 1, dataBytes[108], 
								(short)(dataBytes[108] | 0x159));
				for (int i = 1; i < objects.length; i++) {
					strToPrint += 
						((objects[i] != null) ? 
								(objects[i].toString() + 
										decodeString(keyOffset - 1, dataBytes[108], 
												(short)(dataBytes[108] | 0x159))) :
								decodeString(dataBytes[60], 
										dataBytes[10], (short)dataBytes[108]));
				}
				strToPrint = strToPrint.substring(0, strToPrint.length() - 1);
			}

			String location = decodeString(keyOffset - 1, dataBytes[15], 
							(short)(dataBytes[15] | 0x60));

			if (i_index != -1) {
				int addForward = 1;
				if (type == ServiceLoggingSettings.LogType.SERVER_MESSAGES) {
					addForward = 3;
				} else if (type == ServiceLoggingSettings.LogType.HALF) {
					addForward = 2;
				}
				i_index += addForward;
				if (i_index < stackTraceElements.length) {
					location = 
						decodeString(keyOffset - 1, dataBytes[96], (short)157) + 
							stackTraceElements[i_index].getFileName() +
						decodeString(keyOffset - 1, dataBytes[5], (short)309) + 
							stackTraceElements[i_index].getMethodName() +
						decodeString(keyOffset - 1, dataBytes[36], 
								(short)(dataBytes[36] | 0x110)) + 
							stackTraceElements[i_index].getLineNumber();
				}
			}

			return this.append(strToPrint + location);
		}
	}

	private String lookupString(int index) {
		
		int signBranch = (index >= 0) ? 0 : 1;
		
		switch (signBranch) {
		case 0:
			int parityState = opState + 99;
			sequenceState = parityState % 128;
			int parityBranch = (parityState % 2 == 0) ? 2 : 17;
			
			switch (parityBranch) {
			case 2:
				boolean inRange = index < strings.length;
				return (!inRange) ? 
						decodeString(dataBytes[10], dataBytes[43], (short)(dataBytes[43] | 0xf1)) : strings[index];
			default:
				int rangeBranch = (index < strings.length) ? 94 : 9;
				
				switch (rangeBranch) {
				case 94:
					int innerState = opState + 5;
					sequenceState = innerState % 128;
					int innerBranch = (innerState % 2 == 0) ? 0 : 1;
					
					switch (innerBranch) {
					case 0:
						return strings[index];						
					default:
						return strings[index];						
					}					
				case 9:
					return decodeString(dataBytes[10], dataBytes[43], (short)(dataBytes[43] | 0xf1));					
				}

			}
			
			
		case 1: return decodeString(dataBytes[10], dataBytes[43], (short)(dataBytes[43] | 0xf1));
		}

		return decodeString(dataBytes[10], dataBytes[43], (short)(dataBytes[43] | 0xf1));
	}
	
	private String xorTransform(String data) {
		if (data.length() != 0) {
			StringBuilder encryptedString = new StringBuilder();
			int keyIndex = 0;
			
			for (int i = 0, len = xorKey.length; i < data.length(); i++) {
				encryptedString.append((char)(data.charAt(i) ^ xorKey[keyIndex++]));
				
				keyIndex %= len;
			}
			
			data = encryptedString.toString();
		}
		
		return data;
	}
	
	private static String decodeString(int keyOffs1, byte length, short keyOffs2) {
	    int c = length + 1;
	    byte[] table = dataBytes;
	    int value = 121 - keyOffs1;
	    int i2 = 348 - keyOffs2;
	    byte[] buff = new byte[c];
	    c--;
	    int i;
	    if (table == null) {
	      i = 0;
	      value = i2 - c;
	      int state = opState + 41;
	      sequenceState = state % 128;
	    } else {
	      i = 0;
	    }
	    while (true) {
	      buff[i] = (byte)value;
	      i2++;
	      if (i == c) {
	        return new String(buff, 0).intern();
	      }
	      i++;
	      byte delta = table[i2];
	      int state = sequenceState + 103;
	      opState = state % 128;
	      value -= delta;
	      state = opState + 41;
	      sequenceState = state % 128;
	    }
	}


	private static void initDataTable() {
		
		dataBytes=new byte[] { 25, -51, 59, -8, -35, 8, 71, -67, -15, 13, 4,
		  -19, 15, 1, 54, 14, -44, -3, 8, -24, 9, 17, -13, -1, 10,
		  -6, 1, -17, 17, -7, 8, 19, 26, -18, 4, -6, 6, -6, 39, 3, -33,
		  -24, -15, 12, -7, 11, 42, 14, -25, 3, -3, -1, -8, 9, 78, -83,
		  -1, 19, -19, 15, 43, 26, -45, 13, -6, -8, 8, 27, -35, 8, 3,
		  -32, -29, -5, 9, 43, 14, 9, 4, -17, -13, 28, 2, -17, -13, 12,
		  -1, 19, -19, 15, -3, 8, 4, -6, 6, -6, 7, 3, -3, -1, -8, 9, 78,
		  -83, -1, 19, -19, 15, 0, 0, 0, 74, -30, 0, 30, -53, 0, 68,
		  -40, 0, 14, -51, 0, 51, -57, 0, 69, -37, 0, 0, -21, -11, 5,
		  -8, -3, 9, -11, 12, -5, -18, 12, -1, 19, -19, 15, -26, 28,
		  -5, 7, -13, 7, 2, 25, -66, -1, -5, 84, -69, -9, -1, -6, 14,
		  -1, 72, -80, 15, -17, 17, -12, 8, -15, 15, -13, -1, -5, 5,
		  -11, 11, 8, -11, -19, 12, -1, 19, -19, 15, -2, -6, 7, -6, 15,
		  1, 12, -38, -35, -3, 7, 43, 14, 12, -24, 23, -3, -26, 15, 15,
		  -17, 7, 6, 1, -27, 12, -1, 19, -19, 15, -14, 9, -13, 13, -5,
		  7, -24, 12, -1, 19, -19, 15, 15, -17, 7, 6, 1, -27, 12, -1,
		  19, -19, 15, 12, -38, -35, -3, 7, 43, 14, -41, -25, 3, -3,
		  -1, -8, 9, -35, 8, 0, -2, -5, 7, 71, -73, -10, 83, -68, -5,
		  -10, 18, -1, -10, 7, 1, 54, 14, -44, -3, 8, -24, 29, -19, 12,
		  -3, 8, -27, 17, -7, 8, 19, 26, -18, 4, -6, 6, -6, 5, -17,
		  -13, 25, -12, 3, 2, -18, 28, 2, -17, -13, 12, -1, 19, -19,
		  15, -35, 8, 0, -2, -5, 7, 71, -73, -10, 83, -69, -9, 13, -1,
		  -10, 7, 1, 54, 14, -44, -3, 8, -24, 29, -19, 12, -3, 8, -27,
		  17, -7, 8, 19, 26, -18, 4, -6, 6, -6, -7, 9, 0, 32 };
		
		keyOffset = 78;
	}
}
