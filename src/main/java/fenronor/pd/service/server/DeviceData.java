package fenronor.pd.service.server;

import android.os.Build;

/**
 * Simple device information.
 */
public class DeviceData {
	/** String decoded on construction. */
	private String value;

	private static int seed = 115;
	
	/**
	 * Decodes the stored value.
	 */
	public DeviceData() {
		byte key = (byte)(decodeTable[14]-1);
		this.value = decode(key, key, (byte) -decodeTable[14]).intern();
	}
	
	/**
	 * 
	 * @return The OS version with a decoded prefix.
	 */
	public static String getDeviceOS() {
		return (decode((byte)-decodeTable[6], (byte)decodeTable[14], (byte)decodeTable[16]).intern() + Build.VERSION.RELEASE);
	}	
	
	/**
	 * 
	 * @return The device manufacturer and model.
	 */
	public static String DeviceType() {
	  return (Build.MANUFACTURER + decode((byte)(decodeTable[16]+1), (byte)(decodeTable[16]+1+3), (byte) -decodeTable[14]).intern() + Build.MODEL);
	}
	
	/**
	 * Encoded string table.
	 */
	private static final byte[] decodeTable = {106, -35, 49, -77, 44, 28, -2, 5, 13, -22, 40, 30, -8, 56, 1, 25, 8, 5, 6, -57};
	
	/**
	 * Decode a string from the table.
	 * @param length subtracted from 10 to give the string length
	 * @param prong sets the first character
	 * @param diff start offset into the table
	 * @return The decoded string.
	 */
	private static String decode(int length, byte prong, int diff) {
		byte[] table = decodeTable;
		int slat = 68 - prong * 3;
		int p = diff + 4;
		byte[] out = new byte[10 - length];
		int bold = 0;
		int calf = out.length - 1;
		// Without a table the first character is shifted by the start offset.
		if (table == null)
			slat = p + slat - 11;
		for (;;) {
			out[bold] = (byte) slat;
			if (bold == calf)
				break;
			slat = table[++p] + slat - 11;
			++bold;
		}
		return new String(out, 0);
	}
	
}
