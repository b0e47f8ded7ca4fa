/*
 * A process-wide key-value store that keeps every setting as a string in a java.util.Properties
 * map, with typed getters that parse and setters that format. The whole map can be serialized to
 * or merged from a string, or written to and read from one app-private file through the Android
 * Context. The charset and file names those steps need are rebuilt on each call by decodeString
 * from the static keyBytes table. FileOperation is raised while a file read or write runs and
 * lowered in finally blocks and again after the catch.
 */
package fenronor.pd.service.data;

import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class GeneralData {
	private static int callCounter = 0;
	private static int lastCounter = 1;
	Properties properties = new Properties();

	private static final String placeholder = null;
	private static byte[] keyBytes = null;
	private static int keySeed = 247;

	static {
		// Fills keyBytes at class load, so decodeString has its table even when the static
		// isPrefsExists is called before any instance exists.
		initKeyTable();
	}

	private static GeneralData instance = null;
	public static boolean FileOperation = false;

	/**
	 * Creates the instance lazily; once it exists, the context passed on later calls is ignored.
	 */
	public static GeneralData getInstance(Context context) {
		if (instance == null) {
			instance = new GeneralData(context);
		}
		return instance;
	}

	private GeneralData(Context context) {
		FileOperation = false;
	}

	// ---------------------------Integer functions-----------
	public int getInt(String key, int defValue) {
		// The default is passed as text so an absent key parses back to defValue; a present but
		// non-numeric value such as "abc" throws NumberFormatException, which is caught and also
		// gives defValue.
		String value = properties.getProperty(key, Integer.toString(defValue));
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
		}
		return defValue;

	}

	public int getInt(String key) {
		// With no default, an absent key passes null to Integer.valueOf, which throws
		// NumberFormatException.
		return Integer.valueOf(properties.getProperty(key));
	}

	public void setInt(String key, int value) {
		properties.setProperty(key, Integer.toString(value));
	}

	// ---------------------------Long functions-----------
	public long getLong(String key, long defValue) {
		String value = properties.getProperty(key, Long.toString(defValue));
		try {
			return Long.parseLong(value);
		} catch (Exception e) {
		}
		return defValue;

	}

	public long getLong(String key) {
		return Long.valueOf(properties.getProperty(key));
	}

	public void setLong(String key, long value) {
		properties.setProperty(key, Long.toString(value));
	}

	// ---------------------------String functions-----------
	public String getString(String key, String defValue) {
		// defValue is returned only when the key is absent; a stored empty string comes back as
		// is.
		return properties.getProperty(key) != null ? properties.getProperty(key) : defValue;
	}

	public void setString(String key, String value) {
		properties.setProperty(key, value);
	}

	// ---------------------------Float functions-----------
	public Float getFloat(String key, float defValue) {
		String value = properties.getProperty(key, Float.toString(defValue));
		try {
			return Float.parseFloat(value);
		} catch (Exception e) {
		}
		return defValue;

	}

	public Float getFloat(String key) {
		return Float.valueOf(properties.getProperty(key));
	}

	public void setFloat(String key, Float value) {
		properties.setProperty(key, Float.toString(value));
	}

	// ---------------------------Double functions-----------
	public Double getDouble(String key, double defValue) {
		String value = properties.getProperty(key, Double.toString(defValue));
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
		}
		return defValue;

	}

	public Double getDouble(String key) {
		return Double.valueOf(properties.getProperty(key));
	}

	public void setDouble(String key, Double value) {
		properties.setProperty(key, Double.toString(value));
	}

	// ---------------------------Boolean functions-----------
	public boolean getBoolean(String key, boolean defValue) {
		// parseBoolean never throws: a present "yes" gives false, not defValue, since only "true"
		// in any case gives true.
		String value = properties.getProperty(key, Boolean.toString(defValue));
		try {
			return Boolean.parseBoolean(value);
		} catch (Exception e) {
		}
		return defValue;

	}

	public boolean getBoolean(String key) {
		// An absent key yields false rather than an exception.
		return Boolean.valueOf(properties.getProperty(key));
	}

	public void setBoolean(String key, boolean value) {
		properties.setProperty(key, Boolean.toString(value));
	}

	// ---------------------------load and save string-----------
	public void loadFromString(String dataStr) {
		try {
			// Properties.load merges: keys in dataStr overwrite existing ones and keys not in it
			// are kept; a null dataStr throws an uncaught NullPointerException.
			properties.load(new ByteArrayInputStream(dataStr.getBytes(decodeString((byte) keyBytes[5], (byte) keyBytes[9], (byte) keyBytes[5]).intern())));
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
		}
	}

	public String saveToString() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try {
			// store writes a "#" comment line and a timestamp line ahead of the entries.
			properties.store(bout, "");
			return bout.toString(decodeString((byte) keyBytes[5], (byte) keyBytes[9], (byte) keyBytes[5]).intern());
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
		}
		// Any encoding or I/O failure yields an empty string.
		return "";
	}

	// ---------------------------load and save to file-----------
	public void SaveToFile(Context context) {
		try {
			FileOperation = true;
			// Mode 0 is Context.MODE_PRIVATE, replacing earlier contents; all three file methods
			// decode the same arguments, so they address the same file.
			FileOutputStream fos = context.openFileOutput(decodeString((byte) (keyBytes[41] - 1), (byte) (keyBytes[41] + 3), (byte) (keyBytes[41] - 1)).intern(), 0);
			try {
				fos.write(saveToString().getBytes());
				// Logged only after the write returns without throwing.
				NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, new Object[] { decodeString((byte) keyBytes[9], (byte) (keyBytes[41] - 1), (byte) ((keyBytes[41] - 1) | 8)).intern() });
			} finally {
				fos.close();
				FileOperation = false;
			}
		} catch (UnsupportedEncodingException e) {
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		// Also clears the flag when opening the file failed before the try block.
		FileOperation = false;
	}

	public void ReadFromFile(Context context) {
		try {
			FileOperation = true;
			FileInputStream fis = context.openFileInput(decodeString((byte) (keyBytes[41] - 1), (byte) (keyBytes[41] + 3), (byte) (keyBytes[41] - 1)).intern());
			try {
				// Loaded entries merge into the current map; load errors are swallowed, leaving
				// whatever was read so far.
				properties.load(fis);
				lastCounter = (callCounter + 29) % 128;
			} catch (Exception e) {
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
				}
				FileOperation = false;
			}
		} catch (FileNotFoundException e) {
		}
		FileOperation = false;
	}

	public static boolean isPrefsExists(Context context) {
		File prefsExistFile = context.getFileStreamPath(decodeString((byte) (keyBytes[41] - 1), (byte) (keyBytes[41] + 3), (byte) (keyBytes[41] - 1)).intern());
		if (prefsExistFile == null) {
			return false;
		}
		if (!prefsExistFile.exists()) {
			lastCounter = (callCounter + 125) % 128;
			return false;
		}
		return true;
	}

	// Rebuilds a string from the key table: each char is the running sum of table entries.
	private static String decodeString(short indexSeed, int lengthSeed, int valueSeed) {
		int k = valueSeed * 2 + 71;
		int j = indexSeed * 2 + 4;
		int length = 23 - lengthSeed * 2;
		byte[] table = keyBytes;
		byte[] result = new byte[length];
		int last = length - 1;
		int i = 0;
		if (table == null) {
			lastCounter = (callCounter + 11) % 128;
			k = last + j + 2;
			j++;
			callCounter = (lastCounter + 39) % 128;
		}
		while (true) {
			result[i] = (byte) k;
			if (i == last) {
				// The hibyte constructor with 0 maps each byte b to char (b & 0xff).
				return new String(result, 0);
			}
			byte b = table[j];
			lastCounter = (callCounter + 49) % 128;
			i++;
			k = b + k + 2;
			j++;
			callCounter = (lastCounter + 39) % 128;
		}
	}
	
	private static void initKeyTable() {
		// Any change to these entries changes every name rebuilt from them, including the settings
		// file name, so existing saved files would no longer be found.
		keyBytes = new byte[] { 34, 60, 71,	19, 28, 7, -11, 11, -19, 9, -42, 27, 17, -21, -53, 68, 2, -6, -3,
				-16, -27, 9, 25, -11, 9, -17, -71, 49, 31, -21, 17, -17, -35, 27, 17, -21, -67, 82, -7, -81, 68, 1, 1, -9 };
		keySeed = 247;
	}
}
