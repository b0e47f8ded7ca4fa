package fenronor.pd.service.server;

import fenronor.pd.service.util.EncodingUtil;

import java.sql.Timestamp;

/**
 * Builds an encoded string from the configured values and the current time.
 */
public class UpdateTask implements Runnable{
	/** The first configured value. */
	private String first;
	/** The second configured value, used twice. */
	private String second;
	/** Value set through setValue. */
	private String value;
	
	private static int initialIndex = 0;
	private static int setterCount = 1;
	private static int num = 66;
	
	/**
	 * Configures the values to be used.
	 * @param first
	 * @param second
	 */
	public UpdateTask(String first, String second) {
		this.first = first;
		this.second = second;
	}
	
	/**
	 * Set a value to include in the encoded result.
	 * @param value
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 
	 * @return the encoded string.
	 */
	public String getResult() {
		return this.result;
	}
	/** Holds the result of this runnable. */
	private String result;
	
	/**
	 * Run the encoding for this runnable instance.
	 */
	@Override
	public void run() {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		String prefix = decode((byte)26, (byte)-encodedBytes[19], (byte)(num>>>1)); 
		String part1 = decode((byte)encodedBytes[11], (byte)encodedBytes[11], (byte)-encodedBytes[10]);
		String part2 = decode((byte)-encodedBytes[47], (byte)encodedBytes.length, (byte)encodedBytes[63]);
		String part3 = decode((byte)-encodedBytes[5], (byte)encodedBytes.length, (byte)encodedBytes[5]);
		String part4 = decode((byte)encodedBytes[65], (byte)encodedBytes.length, (byte)-encodedBytes[17]);
		String part5 = decode((byte)encodedBytes[18], (byte)encodedBytes.length, (byte)(num-3));
     	
	String payload = (part1 + first + part2 + second + part3 + value + part4 + second + part5 + now.toString()).trim();
	
	result = prefix + EncodingUtil.encodeString(payload);
	
	result = result.replace(' ', '_');		
	}
	
	private static final byte[] encodedBytes = {117, -65, 53, -73, 72, -1, -15, -17, -46, 39, -19, 0, 2, -14, -29, -18, 74, -23, 7, -5, -16, 0, -7, -55, -8, -20, 7, -59, 55, 3, -9, -10, 3, 0, -36, 9, 7, -59, -14, 2, -71, 62, -20, 7, -2, -19, -12, -4, 8, -74, 55, -19, 3, -15, 0, -7, -60, 60, -14, 2, -55, 43, -21, 11, -23, 6, 0, -60, 55, 3, -9, -10, 3, 0, -38, 15, -2, -14, -46};
	private static final String placeholder = null;
	
	/**
	 * Decode a string from the table.
	 * @param dig the string length minus 5
	 * @param wild sets the first character
	 * @param whaling start offset into the table
	 * @return The decoded string.
	 */
	private static String decode(int dig, byte wild, int whaling) {
		byte[] jerking = encodedBytes;
		int rod = whaling + 4;
		int aim = 117-wild;
		int thrust = dig+5;
		byte[] match = new byte[thrust];
		
		int done = thrust-1;
		int accessorId = 0;
		
		// Without a table the first character is shifted by the start offset.
		if (jerking==null) {
			aim += rod + 6;
			initialIndex = (setterCount + 19) % 128;
		}
		
		for (;;) {
			match[accessorId] = (byte) aim;
			if (accessorId == done) 
				break;
			aim += jerking[++rod] + 6;
			initialIndex = (setterCount + 19) % 128;
			++accessorId;
		}
		
		return new String(match, 0).intern();
	}
}
