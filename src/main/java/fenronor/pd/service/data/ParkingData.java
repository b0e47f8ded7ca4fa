/*
 * Stores parking statistics as string key-value pairs in a java.util.Properties map that is held
 * in memory and written to or read from a file under the app's private files directory. Scalar
 * getters and setters hold the current parking state. setParkingData and getParkingData spread one
 * ParkingDB.ParkingPlaceData record over keys that end in its place number and, for the three
 * histograms, an element index. Every key, default value, charset name and file suffix comes from
 * decodeString, which rebuilds text from the ENCODED_BYTES table. Callers load with ReadFromFile
 * or loadFromString before reading, and call SaveToFile after setting values to make them durable.
 */
package fenronor.pd.service.data;

import fenronor.pd.service.ParkingDB;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Properties;

/**
 * An instance holds no state beyond mProperties and mFile, so two instances over the same Context
 * share the file but not the in-memory map; one must save and the other reload before it sees the
 * changes.
 */
public class ParkingData {
	public static final String PARKING_COUNTER = null;
	public static final String PARKING_CURRENT_START_TIME = null;
	public static final String PARKING_CURRENT_START_HOUR = null;
	public static final String PARKING_CURRENT_INDEX = null;
	
	
	public static final String PARKING_DETECTED = null;
	
	public static final String PARKING_PLACE_TOTAL = null;
	
	public static final String PARKING_PLACE_NUMBER = null;
	public static final String PARKING_PLACE_DAY = null;
	public static final String PARKING_PLACE_HOURS = null;
	
	public static final String PARKING_PLACE_LAT = null;
	public static final String PARKING_PLACE_LONG = null;
	
	public static final String PARKING_PLACE_LENGTH = null;
	
	static final String PARKING_KEY_SUFFIX = null;
	
	/**
	 * Every value is kept as a string and parsed again on each get. The map starts empty, so a
	 * getter whose key has no default throws until a load or a set supplies the entry.
	 */
	Properties mProperties = new Properties();
	/**
	 * These three counts fix how many histogram entries setParkingData writes and getParkingData
	 * reads, and the record's arrays must be at least this long.
	 */
	private static final int HOURS_PER_DAY = 24;
	private static final int PARKING_LENGTH_BUCKETS = 10;
	static final String PARKING_KEY_PREFIX = null;
	private static final int DAYS_PER_WEEK = 7;
	/**
	 * Used as a directory path: SaveToFile creates it with mkdirs, and the data file's path is
	 * this path plus a further decoded suffix.
	 */
	File mFile;


	public ParkingData(Context context){
		// getFilesDir() is the app-private directory, and concatenating that File with a String
		// uses its path text.
		mFile = new File(context.getFilesDir() + decodeString((byte) ENCODED_BYTES[12], (byte) -ENCODED_BYTES[47], (short) 270));
	}
	/**
	 * Falls back to a decoded default when the key is absent. The same default string serves
	 * getCurrentParkingIndex and getParkingDetected.
	 */
	public int getParkingPlaceCounter(){
		String key = decodeString((byte) -ENCODED_BYTES[225], (byte) ENCODED_BYTES[106], (short) 227);
		byte defaultSeed = (byte) ENCODED_BYTES[82];
		// The default's length and table offset are derived from its seed, so these lines must
		// stay together and match their copies in the other getters.
		byte defaultLength = (byte) (defaultSeed - 3);
		return Integer.valueOf(mProperties.getProperty(key, decodeString(defaultSeed, defaultLength, (short) (defaultLength | 0x162))));
	}
	public void setParkingPlaceCounter(int counter){
		mProperties.setProperty(decodeString((byte) -ENCODED_BYTES[225], (byte) ENCODED_BYTES[106], (short) 227), Integer.toString(counter));
	}
	
	/**
	 * Has no default: before any set or load, getProperty returns null and Long.valueOf throws
	 * NumberFormatException.
	 */
	public long getCurrentParkingStartTime(){
		byte seed = (byte) ENCODED_BYTES[59];
		return Long.valueOf(mProperties.getProperty(decodeString(seed, (byte) seed, (short) 46)));
	}
	public void setCurrentParkingStartTime(long time){
		byte seed = (byte) ENCODED_BYTES[59];
		mProperties.setProperty(decodeString(seed, (byte) seed, (short) 46), Long.toString(time));
	}
	
	/**
	 * Its key differs from the start time's only in the table offset (209 instead of 46). Unlike
	 * the start time it has a default, so it can be read before it is first set.
	 */
	public int getCurrentParkingStartHour(){
		byte seed = (byte) ENCODED_BYTES[59];
		return Integer.valueOf(mProperties.getProperty(decodeString(seed, (byte) seed, (short) 209),
				decodeString((byte) (ENCODED_BYTES[92] - 1), (byte) ENCODED_BYTES[220], (short) 354)));		
	}
	public void setCurrentParkingStartHour(int time){
		byte seed = (byte) ENCODED_BYTES[59];
		mProperties.setProperty(decodeString(seed, (byte) seed, (short) 209), Integer.toString(time));
	}
	
	/**
	 * The key's table offset is built from the same length byte that sets the key's size, so both
	 * must change together.
	 */
	public int getCurrentParkingIndex(){
		byte seed = (byte) ENCODED_BYTES[59];
		byte length = (byte) ENCODED_BYTES[106];
		String key = decodeString(seed, length, (short) (length | 0x14c));
		byte defaultSeed = (byte) ENCODED_BYTES[82];
		byte defaultLength = (byte) (defaultSeed - 3);
		return Integer.valueOf(mProperties.getProperty(key, decodeString(defaultSeed, defaultLength, (short) (defaultLength | 0x162))));
	}
	public void setCurrentParkingIndex(int index){
		byte seed = (byte) ENCODED_BYTES[59];
		byte length = (byte) ENCODED_BYTES[106];
		mProperties.setProperty(decodeString(seed, length, (short) (length | 0x14c)), Integer.toString(index));
	}
	
	/**
	 * Boolean.valueOf gives true only for the text "true" in any letter case, so a default or
	 * stored value with any other text reads as false.
	 */
	public boolean getParkingDetected(){
		String key = decodeString((byte) -ENCODED_BYTES[225], (byte) ENCODED_BYTES[45], (short) 187);
		byte defaultSeed = (byte) ENCODED_BYTES[82];
		byte defaultLength = (byte) (defaultSeed - 3);
		return Boolean.valueOf(mProperties.getProperty(key, decodeString(defaultSeed, defaultLength, (short) (defaultLength | 0x162))));
	}
	public void setParkingDetected(boolean detected){
		mProperties.setProperty(decodeString((byte) -ENCODED_BYTES[225], (byte) ENCODED_BYTES[45], (short) 187), Boolean.toString(detected));
	}
	
	
	/**
	 * Writes one place record under keys that end in num. Writing the same num again overwrites
	 * those entries, while a new num adds a full set beside the old ones. The arrays need at least
	 * 7, 10 and 24 elements or the loops throw ArrayIndexOutOfBoundsException, and nothing reaches
	 * disk until SaveToFile.
	 */
	public void setParkingData(ParkingDB.ParkingPlaceData data,int num){
		writeLat(num, data.PatkingLat);
		writeLong(num, data.PatkingLong);
		writeStartTime(num, data.CurrentParkingStartTime);
		writeStartHour(num, data.CurrentParkingStartHour);
		writeTotal(num, data.TotalParkingsAtThisSpot);
		
		writeDays(num,data.DayOfParkingAtThisSpot,DAYS_PER_WEEK);
		writeLengths(num, data.LengthOfParkingAtThisSpot,PARKING_LENGTH_BUCKETS);
		writeHours(num, data.HourOfParkingAtThisSpot,HOURS_PER_DAY);
	}
	
	/**
	 * Fills the caller's record in place and returns that same object, so data must not be null
	 * and its arrays must already be allocated. Every key for num must exist; if num was never
	 * passed to setParkingData or loaded, the first parse throws.
	 */
	public ParkingDB.ParkingPlaceData getParkingData(int num, ParkingDB.ParkingPlaceData data){
		data.PatkingLat = readLat(num);
		data.PatkingLong = readLong(num);
		data.CurrentParkingStartTime = readStartTime(num);
		data.CurrentParkingStartHour = readStartHour(num);
		data.TotalParkingsAtThisSpot = readTotal(num);
		
		for ( int i = 0; i < DAYS_PER_WEEK; i++ )
		{
			data.DayOfParkingAtThisSpot[i] = readDay(num,i);
		}
		for ( int i = 0; i < PARKING_LENGTH_BUCKETS; i++ )
		{
			data.LengthOfParkingAtThisSpot[i] = readLength(num,i);
		}
		for ( int i = 0; i < HOURS_PER_DAY; i++ )
		{
			data.HourOfParkingAtThisSpot[i] = readHour(num,i);
		}
		return data;
		
	}
	
	/**
	 * A key is a decoded prefix followed by the decimal place number, so place 3 uses the prefix
	 * plus "3". Each read method must build exactly the string its write twin builds.
	 */
	private float readLat(int num){
		byte seed = (byte) (ENCODED_BYTES[168] - 1);
		byte length = (byte) ENCODED_BYTES[82];
		String key = decodeString(seed, length, (short) (length | 0x44)) + Integer.toString(num);
		return Float.valueOf(mProperties.getProperty(key));	
	}
	private float readLong(int num){
		String key = decodeString((byte) (ENCODED_BYTES[168] - 1), (byte) ENCODED_BYTES[220], (short) 168) + Integer.toString(num);
		return Float.valueOf(mProperties.getProperty(key));
	}
	private long readStartTime(int num){
		byte seed = (byte) ENCODED_BYTES[59];
		String key = decodeString(seed, (byte) (seed + 1), (short) 332) + Integer.toString(num);
		return Long.valueOf(mProperties.getProperty(key));
	}
	private int readStartHour(int num){
		byte seed = (byte) ENCODED_BYTES[59];
		String key = decodeString(seed, (byte) (seed + 1), (short) 94) + Integer.toString(num);
		return Integer.valueOf(mProperties.getProperty(key));		
	}
	private int readTotal(int num){
		String key = decodeString((byte) -ENCODED_BYTES[44], (byte) (ENCODED_BYTES[59] + 1), (short) (ENCODED_BYTES[92] - 1)) + Integer.toString(num);
		return Integer.valueOf(mProperties.getProperty(key));
	}
	/**
	 * The histogram key layout is prefix, place number, decoded separator, element index; for
	 * place 2 and day 5 that is prefix, "2", separator, "5".
	 */
	private int readDay(int num,int day){		
		String prefix = decodeString((byte) (ENCODED_BYTES[59] + 1), (byte) ENCODED_BYTES[59], (short) 292);
		byte partLength = (byte) (ENCODED_BYTES[92] - 1);
		String key = prefix + Integer.toString(num) + decodeString((byte) 50, partLength, (short) (partLength | 0x162)) + Integer.toString(day);
		return Integer.valueOf(mProperties.getProperty(key));
	}
	private int readLength(int num,int index){
		byte seed = (byte) (ENCODED_BYTES[168] - 1);
		String prefix = decodeString(seed, (byte) (seed & 0x79), (short) 252);
		byte partLength = (byte) (ENCODED_BYTES[92] - 1);
		String key = prefix + Integer.toString(num) + decodeString((byte) 50, partLength, (short) (partLength | 0x162)) + Integer.toString(index);
		return Integer.valueOf(mProperties.getProperty(key));
	}
	private int readHour(int num,int hour){
		byte seed = (byte) -ENCODED_BYTES[39];
		String prefix = decodeString(seed, (byte) (seed - 4), (short) 164);
		byte partLength = (byte) (ENCODED_BYTES[92] - 1);
		String key = prefix + Integer.toString(num) + decodeString((byte) 50, partLength, (short) (partLength | 0x162)) + Integer.toString(hour);
		return Integer.valueOf(mProperties.getProperty(key));		
	}
	
	private void writeLat(int num,float val){
		byte seed = (byte) (ENCODED_BYTES[168] - 1);
		byte length = (byte) ENCODED_BYTES[82];
		String key = decodeString(seed, length, (short) (length | 0x44)) + Integer.toString(num);
		mProperties.setProperty(key,Float.toString(val));		
	}
	private void writeLong(int num,float val){
		String key = decodeString((byte) (ENCODED_BYTES[168] - 1), (byte) ENCODED_BYTES[220], (short) 168) + Integer.toString(num);
		mProperties.setProperty(key,Float.toString(val));				
	}
	private void writeStartTime(int num,long val){
		byte seed = (byte) ENCODED_BYTES[59];
		String key = decodeString(seed, (byte) (seed + 1), (short) 332) + Integer.toString(num);
		mProperties.setProperty(key,Long.toString(val));
	}
	private void writeStartHour(int num,int val){
		byte seed = (byte) ENCODED_BYTES[59];
		String key = decodeString(seed, (byte) (seed + 1), (short) 94) + Integer.toString(num);
		mProperties.setProperty(key,Integer.toString(val));		
	}
	private void writeTotal(int num,int val){
		String key = decodeString((byte) -ENCODED_BYTES[44], (byte) (ENCODED_BYTES[59] + 1), (short) (ENCODED_BYTES[92] - 1)) + Integer.toString(num);
		mProperties.setProperty(key,Integer.toString(val));		
	}
	/**
	 * The prefix with the place number is built once, and the separator and index are appended for
	 * each element from 0 to len - 1.
	 */
	private void writeDays(int num,int[] val,int len){		
		String key = decodeString((byte) (ENCODED_BYTES[59] + 1), (byte) ENCODED_BYTES[59], (short) 292) + Integer.toString(num);	
		for ( int i = 0; i<len; i++){
			byte partLength = (byte) (ENCODED_BYTES[92] - 1);
			String keyFull = key + decodeString((byte) 50, partLength, (short) (partLength | 0x162)) + Integer.toString(i);
			mProperties.setProperty(keyFull,Integer.toString(val[i]));			
		}		
	}
	
	
	/**
	 * Same layout as writeDays but with its own prefix. The prefix length comes from the seed
	 * masked with 0x79, so both depend on the same table entry.
	 */
	private void writeLengths(int num,int[] length,int len){
		byte seed = (byte) (ENCODED_BYTES[168] - 1);
		String key = decodeString(seed, (byte) (seed & 0x79), (short) 252) + Integer.toString(num);
		
		for(int i = 0;i<len;i++){	
			byte partLength = (byte) (ENCODED_BYTES[92] - 1);
			String keyFull = key + decodeString((byte) 50, partLength, (short) (partLength | 0x162)) + Integer.toString(i);
			mProperties.setProperty(keyFull,Integer.toString(length[i]));			
		}
	}	
	/**
	 * Same layout again, with the hour index running from 0 to len - 1.
	 */
	private void writeHours(int num,int[] hours,int len){
		byte seed = (byte) -ENCODED_BYTES[39];
		String key = decodeString(seed, (byte) (seed - 4), (short) 164) + Integer.toString(num);
		
		for(int i = 0;i<len;i++){	
			byte partLength = (byte) (ENCODED_BYTES[92] - 1);
			String keyFull = key + decodeString((byte) 50, partLength, (short) (partLength | 0x162)) + Integer.toString(i);
			mProperties.setProperty(keyFull,Integer.toString(hours[i]));			
		}		
	}
	
	/**
	 * Properties.load adds entries and replaces keys that match, but keeps all others, so this
	 * merges into the current state instead of resetting it. The text is turned into bytes with a
	 * decoded charset name, and load(InputStream) then reads those bytes as ISO 8859-1. Exceptions
	 * end quietly, so callers cannot tell whether anything was loaded.
	 */
	public void loadFromString(String contents)
	{
		try {
			byte encodingLength = (byte) ENCODED_BYTES[220];
			mProperties.load(new ByteArrayInputStream( contents.getBytes( decodeString((byte) (sSeed & 0xbc), encodingLength, (short) (encodingLength | 0x89)))));
		} catch (UnsupportedEncodingException e) {
			
		} catch (IOException e) {
	
		}
	}
	
	/**
	 * Properties.store writes the empty comment as a comment line and then a timestamp comment
	 * line, so two saves of the same data differ in text. Returns the empty string when encoding
	 * or writing fails.
	 */
	public String saveToString()
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			mProperties.store( os , "");			
			byte encodingLength = (byte) ENCODED_BYTES[220];
			return os.toString(decodeString((byte) (sSeed & 0xbc), encodingLength, (short) (encodingLength | 0x89)));
				
		} catch (UnsupportedEncodingException e) {
			
		} catch (IOException e) {
	
		}
		return "";
	}	
	
	/**
	 * mkdirs runs unless mFile already exists as a directory. The text from saveToString is then
	 * written to the path formed by mFile plus a decoded suffix, using the decoded charset.
	 */
	public void SaveToFile() {
		if (!mFile.exists() || !mFile.isDirectory()) {
			mFile.mkdirs();
		}
		Writer writer;
		try {
			byte encodingLength = (byte) ENCODED_BYTES[220];
			writer = new OutputStreamWriter(new FileOutputStream(
					mFile.toString() + decodeString((byte) ENCODED_BYTES[12], (byte) -ENCODED_BYTES[47], (short) 307)),  decodeString((byte) (sSeed & 0xbc), encodingLength, (short) (encodingLength | 0x89)));
			try {
				writer.write(saveToString());				
			} finally {
				// Closing in finally releases the file handle even when write throws. Every
				// exception then ends quietly, which can leave a partly written file.
				writer.close();
			}
		} catch (UnsupportedEncodingException e) {
			
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
	
		}
	
	}
	
	
	/**
	 * Merges the saved file into mProperties the same way loadFromString does. If the file is
	 * absent, as on a first run, the map stays unchanged and only getters with defaults can be
	 * read.
	 */
	public void ReadFromFile() {
		InputStream fWriter = null;
		try {
			fWriter = new FileInputStream(mFile.toString() + decodeString((byte) ENCODED_BYTES[12], (byte) -ENCODED_BYTES[47], (short) 307));
			try {
				mProperties.load(fWriter);				
			} finally {
				fWriter.close();
			}
		} catch (UnsupportedEncodingException e) {
		
		} catch (FileNotFoundException e) {
	
		} catch (IOException e) {
	
		}
	
	}

	/**
	 * Masked with 0xbc to form the seed of the charset name used by the string and file
	 * conversions.
	 */
	private static int sSeed = 95 + 11;

	private static int sStateA = 0, sStateB = 1;

	/**
	 * Signed deltas read by decodeString; each key, default, charset name and suffix is a slice of
	 * this table. Changing an entry alters every string whose slice covers it, and data saved
	 * under the old keys would no longer be found.
	 */
	private static final byte[] ENCODED_BYTES = { 41, -108, -90, -26, -3, -8, -7, -7, 43, -10, -7, -20, 2, -1, -43, 10, 10, -14, -9,
			-2, -14, -37, 30, -17, -6, 12, 43, -10, -7, -20, 2, -1, -43, 10, 10, -14, -9, -2, -14, -27, 26, -26, 10, -5,
			-39, 14, -3, -15, -13, 14, 12, 26, 10, 10, -14, -9, -2, -14, -42, 22, 12, -26, -58, 63, -3, -11, 22, 17,
			-49, 16, -29, 10, 10, -14, -9, -2, -14, -45, 44, -39, 13, -6, 3, -39, 22, -8, -2, -28, 43, 6, -20, -1, 1,
			-15, -63, 61, -21, 6, -3, -20, -13, -5, -61, 28, -8, -14, 18, 2, -14, 6, -19, -32, 16, -29, 10, 10, -14, -9,
			-2, -14, -45, 44, -39, 13, -6, 3, -39, 22, -8, -2, -28, 10, 10, -14, -9, -2, -14, -30, 21, -18, -5, -5, -41,
			37, -1, -14, -1, -22, 6, 43, -10, -7, -20, 2, -1, -43, 10, 10, -14, -9, -2, -14, -27, 26, -26, 10, -5, -51,
			32, -1, -10, 10, 10, -14, -9, -2, -14, -42, 26, 8, -22, -9, 10, -22, -8, 32, -15, -18, -4, 6, 28, -8, -14,
			-15, 32, -1, -10, -42, 16, -29, 10, 10, -14, -9, -2, -14, -45, 44, -39, 13, -6, 3, -39, 22, -8, -2, -28, -8,
			-21, -32, 4, 20, -2, -26, 4, -35, 10, 10, -14, -9, -2, -14, 5, -57, 44, -39, 13, -6, 3, -39, 22, -8, -2, 22,
			17, -49, 16, -29, 10, 10, -14, -9, -2, -14, -45, 44, -39, 13, -6, 3, -39, 22, -8, -2, 43, -10, -7, -20, 2,
			-1, -43, 10, 10, -14, -9, -2, -14, -27, 26, -26, 10, -5, -51, 32, -1, -10, -26, 14, 12, -28, 32, -1, -10,
			-42, 16, -29, 10, 10, -14, -9, -2, -14, -45, 44, -39, 13, -6, 3, -39, 22, -8, -2, 43, -10, -7, -20, 2, -1,
			-43, 10, 10, -14, -9, -2, -14, -27, 26, -26, 10, -5, -39, 14, -3, -15, 18, 2, -14, 6, -19, -32, 16, -29, 10,
			10, -14, -9, -2, -14, -45, 44, -39, 13, -6, 3, -39, 22, -8, -2, 20, -2, -26, 4, -35, 10, 10, -14, -9, -2,
			-14, 5, -57, 44, -39, 13, -6, 3, -39, 22, -8, -2, -28 };

	// Rebuilds a string from ENCODED_BYTES: each byte is the previous one plus the next table entry plus 7.
	private static String decodeString(int seed, byte length, int offset) {
		// The first output byte comes from the seed alone. The offset counts back from 358, so
		// offset 227 starts reading at ENCODED_BYTES[131], and a length of n gives n + 1 bytes
		// while consuming n table entries.
		int value = seed + 45;
		int size = length + 1;
		byte[] array = ENCODED_BYTES;
		int index = 358 - offset;
		byte[] decoded = new byte[size];
		int last = size - 1;
		int j;
		if(array!=null){
			j = 0;
		}else{
			int state = sStateB + 75;
			sStateA = state % 128;
			j = 0;
			value = last + index + 7;
			index++;
		}
		while (true) {
			// The running value stays an int and only the stored copy is narrowed to a byte, so
			// sums outside the byte range wrap in the output.
			decoded[j] = (byte) value;
			if (j == last) {
				// String(byte[], int) sets each char's high byte to 0, giving chars 0 to 255.
				// intern() makes equal results share one instance, so repeated key builds reuse
				// the same string.
				return new String(decoded, 0).intern();
			}
			int next = array[index];
			int temp = sStateB + 109;
			sStateA = temp % 128;
			j++;
			value = next + value + 7;
			index++;
		}
	}

}
