/*
 * Holds a flat set of string key/value pairs in a java.util.Properties, with typed setters and
 * getters for sound flags, status text, counters, intervals and server addresses, plus a pair of
 * methods that turn the whole set into one string and back. No key is written as a literal. Each
 * key is rebuilt at call time by the private decode method from the shared keyBytes table and an
 * argument triple, so a setter and its getter meet on the same entry only because both pass
 * identical arguments. Getters either return null for an absent key or fall back to a default,
 * which is decoded the same way or is a literal empty string. saveToString writes records ending
 * in a decoded delimiter, and loadFromString splits on that same delimiter and on '=' to refill
 * the map.
 */
package fenronor.pd.service;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Each instance owns its own Properties map, while decode, keyBytes and seed are static and
 * shared, so the same argument triple yields the same key string in every instance.
 */
public class UIData {

	
	/**
	 * Signed byte table read by decode in two ways: single entries are passed as string lengths or
	 * as parts of start offsets, and runs of entries act as per-character deltas. Editing any
	 * entry changes every key, default and separator derived from it, so strings written by
	 * saveToString before the edit would no longer map to the accessors.
	 */
	private static final byte[] keyBytes={
		27, -88, -96, 25, 0, 7, -28, 34, -32, -10, 3, 6, 16, -21, -21, 3, -2, -9, 3, 16,
		-33, -3, -9, -13, -7, -4, -22, -13, -9, 0, -7, 27, -33, 7, -4, -3, -23, -15, -3, -7, -6, 29, -18, -16, -7,
		0, 3, 13, -25, -8, 4, -34, 13, -9, -4, -7, 2, 12, -22, -17, -8, 13, -17, 45, -39, -4, -18, -39, 8, -2, -23,
		7, -10, -3, 34, -37, -14, -5, 1, -7, -11, 48, -45, 9, -5, -14, 3, -3, -21, -21, 3, -12, 26, -31, 8, -1, -23,
		11, -38, -11, -4, 31, -41, 4, -13, 0, 7, -28, 40, -38, 9, -11, -7, -1, -15, -9, 50, -48, -2, -4, 8, -17, 6,
		13, -32, -10, 3, 6, 3, -15, 2, -17, -37, 15, -23, -5, -2, 28, -37, -2, 5, -9, 3, -39, -19, 32, -25, -8, 4,
		-22, -1, -7, 18, -37, 15, -23, 7, -10, -3, 9, -21, -11, 34, -22, -17, -8, 13, -17, 45, -39, -4, -18, -50, 5,
		-17, 9, -9, 3, 32, -47, -10, -37, 7, -7, -4, 17, -14, -14, 2, 24, -41, -10, 11, -17, -8, 17, -15, -14, -15,
		-3, -2, -9, 3, -51, -4, -6, -1, 8, -9, -5, -9, 3, -37, 15, -23, 11, 0, 7, -28, 34, -37, 1, -5, 25, -32, -10,
		3, 6, -34, -21, 42, -41, -14, -5, 15, -17, 7, -6, -21, -18, -5, 29, -22, -17, -8, 13, -17, 45, -39, -4, -18,
		-23, -18, -5, 15, -21, -6, 45, -48, -10, 3, -10, 11, -17, 27, -22, -2, -16, -3, 6, -19, -53, 5, 7, -17, 34,
		-39, 8, -2, -15, 21, -22, -17, -8, 13, -17, 45, -39, -4, -18, -38, -11, -4, 46, -41, -14, 14, -5, -14, 3,
		18, -42, -3, 33, -27, 31, -48, -10, 3, -10, -2, -11, 0, 7, -28, 35, -19, -7, -1, -21, 27, -32, -10, 3, 6, 0,
		7, -28, 34, -32, -10, 3, 6, -35, -12, 14, -17, 43, -48, -3, -9, 14, -16, -7, -8, 7, -10, -3, -9, 34, -32,
		-9, -25, -8, 4, 13, -21, -23, 0, -20, -19, 31, -35, 39, -41, -1, -2, -12, 2, -3, -21, -21, 3, -2, -9, 3, 23,
		-39, -9, -3, 28, -22, -17, -8, 13, -17, 45, -39, -4, -18, -38, 9, -3, -9, 2, -21, 11, -3, 28, -37, -18, -5,
		7, -9, 9, -23, 7, -10, -3, 30, -25, -23, 0, 7, -28, 34, -37, 1, -5, 40, -37, -4, -15, 25, -29, 3, -4, -15,
		-27, -19, -7, 4, -7, 3, 27, -39, 8, -2, -23, 7, -10, -3, 33, -41, -10, 11, -17, -8, 17, -15, 0, 7, -28, 35,
		-23, -18, -5, 15, -21, -6, 43, -49, -4, -1, -7, 27, -32, -10, 3, 6, -27, -19, -7, 4, -7, 3, 27, -39, 8, -2,
		-23, 7, -10, -3, 38, -41, -14, -5, 15, -17, 7, -6, -21, -21, 3, -2, -9, 3, 15, -25, -8, 4, -23, -15, -3, -7,
		-6, 35, -32, -9, 33, -41, -10, 11, -17, -8, 17, -15, -35, -23, -4, 11, -17, -11, 41, -29, -21, 13, -11, -31,
		-9, 15, -15, 36, -33, -23, 15, 10, -22, -13, -10, -24, -28, 19, -7, 17, -21, -21, 3, 16, -14, -14, 2, 24,
		-41, -10, 11, -17, -8, 17, -15, -46, 46, -38, -4, 10, -31, 8, -1, -23, 11, -14, -15, -3, -2, -9, 3, 32, -47,
		-10, -13, -7, -4, -22, -13, -9, 0, -7, 34, -25, -23, -23, -15, -3, -7, -6, 39, -41, -10, 11, -17, -8, 17,
		-15, -21, -21, 3, -2, -9, 3, 28, -34, -13, 5, -17, 5, 2, 12, -37, -2, 5, -9, 3, 0, 7, -28, 34, -37, 15, -21,
		-6, 29, -32, -10, 3, 6, -21, -21, 3, -2, -9, 3, 16, -22, -17, -8, 13, -17, 45, -39, -4, -18, -30, -4, -15,
		43, -47, -1, -17, 13, 17, -21, -21, 13, -16, -10, 40, -34, -13, 5, -17, 5, 2, 12, -37, -2, 5, -9, 3, -39, 5,
		0, -13, -10, 15, -23, 7, -10, -3, 41, -61, 13, -8, -12, -3, 8, -38, -11, 9, -9, 3, 12, -14, -14, 2, 24, -41,
		-10, 11, -17, -8, 17, -15, -47, 1, -12, 24, -37, 15, -23, -5, -2, -30, -4, -15, 43, -47, -1, -17, 13, 14,
		-22, -17, -8, 13, -17, 45, -39, -4, -18, -9, 8, -1, -17, 27, -37, 15, -23, -5, -2, 28, -37, -2, 5, -9, 3,
		-35, -12, 14, -17, 43, -48, -3, -9, 14, -16, -7, -8, 7, -10, -3, -9, 46, -57, 13, -17, 13, -10, -2, 0, 7,
		-28, 30, -14, -15, -3, -2, -9, 3, 16, -32, -10, 3, 6, 0, 7, -28, 34, -37, 15, -21, -6, 44, -37, -4, -15, 25,
		-29, 3, -4, -15, -38, -4, -6, -11, 3, -17, -1, -2, 4, -19, 11, -17, 37, -41, -10, 11, -17, -8, 17, -15, -29,
		6, -5, -17, 7, -15, -1, -10, 3, 6, 13, -37, 15, -23, -5, -2, 28, -37, -2, 5, -9, 3, -23, -15, -3, -7, -6,
		32, -25, -17, 5, -10, 7, 0, 7, -28, 41, -39, 8, -12, 2, -3, 13, -32, -10, 3, 6, -14, -14, -2, -9, 3, 17,
		-19, -23, 11, 0, 7, -28, 49, -50, 5, -17, 9, -9, 3, 16, -32, -10, 3, 6, -31, -9, 15, -15, 26, -27, -19, 36,
		-39, 8, -2, -23, 7, -10, -3, 21, -31, 8, -1, -23, 11, -18, -21, -21, 3, -2, -9, 3, 34, -38, -4, -22, -1, 13,
		-6, -26, -22, -13, 6, 13, -37, 15, -23, 7, -10, -3, 9, -21, -11, 48, -45, 9, -5, -14, 3, -3, -9, 3, -21, 7,
		-2, -50, 5, -17, 9, -9, 3, 12, -14, -14, 2, 24, -41, -10, 11, -17, -8, 17, -15, -22, -1, -7, 18, -37, 15,
		-23, 7, -10, -3, 9, -21, -11, -51, -4, -6, -1, 10, -6, -9, 27, -41, -10, 11, -17, -8, 17, -15, 0, 7, -28,
		40, -38, -11, 13, -12, 4, -13, -10, 29, -32, -10, 3, 6, -51, -4, -6, -1, 10, -6, -9, 32, -41, -14, -5, 15,
		-17, 7, -6, -21, -21, 3, -2, -9, 3, 16, -33, -3, -9, 36, -39, -3, 3, -19, -17, -5, 6, -10, -3, -46, 13, 10,
		-31, -4, -9, 8, 15, -31, 8, -1, -23, 11, 0, 7, -28, 35, -19, -7, -1, -21, 43, -48, -3, -10, 29, -32, -10, 3,
		6, -51, -4, -6, -1, 10, -6, -9, 31, -45, 6, 24, -43, -10, -1, -38, -4, 12, 14, -48, -7, 0, 3, 15, -19, -23,
		11, -25, -8, 4, 14, -26, -9, 7, -6, 24, -41, -9, -5, 15, -15, -4, 19, -31, 8, -1, -23, 11, 0, 7, -28, 46,
		-45, -7, 42, -49, -4, -1, -7, 27, -32, -10, 3, 6, -51, -4, -6, -1, 10, -6, -9, 31, -45, 9, -5, -14, 3, 29,
		-41, -14, -5, 15, -17, 7, -6, -45, -7, 32, -35, 21, -31, 8, -1, -23, 11, -13, -7, -4, -22, -13, -9, 0, -7,
		34, -39, -3, 3, -21, -21, 3, 16, -14, -14, 2, 24, -41, -10, 11, -17, -8, 17, -15, -31, -9, 15, -15, 37, -49,
		-9, 29, -25, -8, 4, 0, 7, -28, 40, -38, -11, 13, -12, 4, -13, -10, 33, -39, 5, 18, -32, -10, 3, 6, -38, 9,
		-3, -9, 2, -21, 11, -3, 28, -37, -18, -5, 7, -9, 9, -23, 7, -10, -3, 30, -39, -3, 3, -39, 8, -2, -23, 7,
		-10, -3, 34, -37, -14, -5, 1, -7, -11, 34, -22, -17, -8, 13, -17, 45, -39, -4, -18, -28, -7, 3, 26, -38, 7,
		-5, -37, -1, -23, 10, 15, -21, -23, 0, -8, -34, -15, 3, -13, 6, -1, -21, 34, -39, 8, -2, -23, 7, -10, -3,
		23, -22, -17, -8, 13, -17, 45, -39, -4, -18, -2, -7, 12, -49, -9, 30, -37, 15, -23, -5, -2, 28, -37, -2, 5,
		-9, 3, -22, -13, 6, 19, -24, -28, 19, -7, 17, -21, -21, 3, 2, -3, 27, -45, 9, -5, -14, 3, -3, -41, 3, -21,
		7, -2, -17, 28, -23, -15, -3, -7, -6, 39, -41, -10, 11, -17, -8, 17, -15, -35, -21, -1, -2, 4, -19, 11, -17,
		27, -37, 15, -23, -5, -2, 28, -37, -2, 5, -9, 3, -35, -23, -4, 11, -17, -11, 34, -37, 15, -23, -51, -4, -6,
		-1, 10, -6, -9, 17, -37, 15, -21, -6, 40, -43, -10, -1, -45, 9, -5, -14, 3, 32, -51, -4, -6, -1, 10, -6, -9,
		18, -23, -15, -3, -7, -6, -30, -4, -15, 43, -47, -1, -17, 13, 30, -48, -2, -4, 8, -17, 6, -19, 40, -34, -13,
		5, -17, 5, 2, 12, -37, -2, 5, -9, 3, -50, 5, -17, 9, -9, 3, -38, -4, -22, -1, 13, -6, -26, 31, -23, 0, -22,
		48, -48, -1, -7, -7, -25, -22, -5, 36, -39, 8, -2, -23, 7, -10, -3, 20, -23, 0, -22, -38, -4, -22, -1, 13,
		-6, -26, 31, -23, 0, -22, -38, -11, -4, 31, -31, -50, 5, -17, 13, 17, -35, -8, 6, -15, 7, -10, -3, -21, -21,
		3, -2, -9, 3, 16, -33, -3, -9, 36, -25, -23, -27, -19, 33, -35, 21, -31, 8, -1, -23, 11, -31, -9, 15, -15,
		21, -22, -17, -8, 13, -17, 23, -14, -14, 2, -35, -12, 14, -17, 43, -48, -3, -9, 14, -16, -7, -8, 7, -10, -3,
		-9, 34, -24, -27, -23, -18, -5, 15, -21, -6, 45, -48, -10, 3, -10, 11, -17, -37, 15, -23, 11, 30, -48, -1,
		-7, -7, -39, 5, 0, -13, -10, 15, -23, 7, -10, -3, 26, -29, -15, 13, -9, -47, 1, -12, 24, -37, 15, -23, 11,
		-39, 8, -2, -23, 7, -10, -3, 36, -39, -7, -12, 11, -17, -21, -21, 3, 35, -41, -14, -5, -33, -14, -5, 11,
		-13, 5, -17, 27, -37, 15, -23, -5, -2, 0, 7, -28, 50, -34, -21, 41, -55, 11, -15, 29, -32, -10, 3, 6, -37,
		15, -15, -4, -13, -7, -5, -25, -8, 4, 0, 7, -28, 34, -32, -10, 3, 6, 16, -21, -21, 3, -2, -9, 3, 16, -33,
		-3, -9, 62, -34, 13, -9, -4, -7, 2, 22, -41, -10, 11, -17, -8, 17, -15, -39, 5, 0, -13, -10, 15, -23, 7,
		-10, -3, 24, -33, -1, -4, -51, -4, -6, -1, 10, -6, -9, 17, -37, 15, -23, -5, -2, 28, -37, -2, 5, -9, 3, -31,
		-9, 15, -15, 33, -45, -7, 27, -25, -8, 4, -33, 0, -25, -7, 35, -39, 3, -4, 1, -9, 3, 17, -19, -23, 11
	}; 
	
	/**
	 * OR'd into many decoderB and offset arguments at every call. It is a mutable static, so any
	 * write to it changes every key built from it, for all instances and for both halves of each
	 * setter/getter pair.
	 */
	private static int seed = 32;
	private static int counterA = 0;
	private static int counterB = 1;
	/**
	 * Every accessor goes through this one map. Properties is a Hashtable, so each single get or
	 * set is synchronized, but multi-step writes such as setOrientation or setGPSSensor are not
	 * atomic as a group.
	 */
	private Properties properties ;

	public UIData() {

		// The map starts empty, so getters without a default return null and getters with a
		// default return that default until something is stored or loadFromString fills the map.
		properties = new Properties();
		
	}

	
	


	
	/**
	 * Stores the same decoded value used by every other play method. The flag is one-way: nothing
	 * here removes it, so only reset or loadFromString clears it again.
	 */
	public void playSound()
	{
		properties.setProperty(decode(keyBytes[68],(short)(0x592|seed), (byte)(0x46|seed)), decode(keyBytes[10],(short)454,(byte)(0x4A|seed)));
	}
	/**
	 * Tests presence only, never the stored text. Hashtable refuses null values, so a present key
	 * always means play was called or the key was loaded from a string.
	 */
	public boolean isPlaySound()
	{
		return properties.getProperty(decode(keyBytes[68],(short)(0x592|seed), (byte)(0x46|seed))) != null;
	}
	
	/**
	 * Same pattern as playSound but with a different decoderB, so it lands on a different start
	 * position in keyBytes even though the length comes from keyBytes[12].
	 */
	public void playMovementSound()
	{
		properties.setProperty(decode(keyBytes[12],(short)774, (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	public boolean isPlayMovementSound()
	{
		// Returns false before touching any other state when the flag is absent. Only a present
		// flag reaches the counter update and the true result.
		if (properties.getProperty(decode(keyBytes[12],(short)774, (byte)(0x46|seed))) == null)
			return false;
		counterA=(29+counterB)%128;
		return true;
	}
	public void playMovementOriSound()
	{
		// Uses keyBytes[543] as the key length and (0x211|seed) as decoderB. Its getter below must
		// keep both values identical, or the flag would be written under one key and checked under
		// another.
		properties.setProperty(decode(keyBytes[543],(short)(0x211|seed), (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	public boolean isPlayMovementOriSound()
	{
		if (properties.getProperty(decode(keyBytes[543],(short)(0x211|seed), (byte)(0x46|seed))) == null)
			return false;
		counterA=(17+counterB)%128;
		return true;
	}
	
	public void playMobilityCommandSound()
	{
		// A fixed decoderB literal with no seed in it, so this key does not shift when seed
		// changes, unlike keys built with seed.
		properties.setProperty(decode(keyBytes[376],(short)1678, (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	public boolean isPlayMobilityCommandSound()
	{
		return properties.getProperty(decode(keyBytes[376],(short)1678, (byte)(0x46|seed))) != null;
	}
	
	public void playWalkingSound()
	{
		// playWalkingSound, playDrivingSound and playCarExitSound all take their length from
		// keyBytes[133]. They differ only in decoderB, which moves the start index 1783-decoderB
		// and so selects a different run of deltas.
		properties.setProperty(decode(keyBytes[133],(short)(0x3CC|seed), (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	public boolean isPlayWalkingSound()
	{
		return properties.getProperty(decode(keyBytes[133],(short)(0x3CC|seed), (byte)(0x46|seed))) != null;
	}
	
	public void playDrivingSound()
	{
		properties.setProperty(decode(keyBytes[133],(short)896, (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	
	public boolean isPlayDrivingSound()
	{
		// Presence test as in the other isPlay methods. The counter update only happens on the
		// true path.
		if (properties.getProperty(decode(keyBytes[133],(short)896, (byte)(0x46|seed))) == null)
			return false;
		counterB=(17+counterA)%128;
		return true;
	}
	
	public void playGpsErrorSound()
	{
		// Shares the keyBytes[12] length with the movement and stop-deep-sleep flags, but uses its
		// own literal decoderB of 646.
		properties.setProperty(decode(keyBytes[12],(short)646, (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	
	public boolean isPlayGpsErrorSound()
	{
		return properties.getProperty(decode(keyBytes[12],(short)646, (byte)(0x46|seed))) != null;
	}

	public void playRestartErrorSound()
	{
		// keyBytes[1514] is sign-extended to int before the OR with 0x521, so a negative entry
		// sets all upper bits and the short becomes negative. The start index 1783-decoderB then
		// lies above 1783. The getter repeats the exact expression, so both calls reach the same
		// key.
		properties.setProperty(decode(keyBytes[1514],(short)(0x521|keyBytes[1514]), (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	
	public boolean isPlayRestartErrorSound()
	{
		// Repeats the setter's key expression character for character. Any change to one copy must
		// be made to the other.
		if (properties.getProperty(decode(keyBytes[1514],(short)(0x521|keyBytes[1514]), (byte)(0x46|seed))) == null)
			return false;
		counterB=(3+counterA)%128;
		return true;
	}
	
	public void playCarExitSound()
	{
		// decoderB here is (0x47|seed), a small value, so the deltas for this key are read from
		// near the end of the range that decode can reach from 1783.
		properties.setProperty(decode(keyBytes[133],(short)(0x47|seed), (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	
	public boolean isPlayCarExitSound()
	{
		return properties.getProperty(decode(keyBytes[133],(short)(0x47|seed), (byte)(0x46|seed))) != null;
	}

	public void playStartSound()
	{
		// Shares the keyBytes[47] length with the radar flag and several server-address keys. The
		// literal decoderB 1160 is what sets this key apart.
		properties.setProperty(decode(keyBytes[47],(short)1160, (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	
	public boolean isPlayStartSound()
	{
		return properties.getProperty(decode(keyBytes[47],(short)1160, (byte)(0x46|seed))) != null;
	}

	public void playStopSound()
	{
		// decoderB mixes a literal with keyBytes[57], the same entry that gives the key length, so
		// changing that one table entry moves both the length and the start index of this key.
		properties.setProperty(decode(keyBytes[57],(short)(0x613|keyBytes[57]), (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	
	public boolean isPlayStopSound()
	{
		return properties.getProperty(decode(keyBytes[57],(short)(0x613|keyBytes[57]), (byte)(0x46|seed))) != null;
	}

	public void playLockedSound()
	{
		properties.setProperty(decode(keyBytes[296],(short)919, (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	
	public boolean isPlayLockedSound()
	{
		return properties.getProperty(decode(keyBytes[296],(short)919, (byte)(0x46|seed))) != null;
	}

	public void playRadarSound()
	{
		// As in playStopSound, one table entry (keyBytes[47]) feeds both the length argument and
		// the OR in decoderB.
		properties.setProperty(decode(keyBytes[47],(short)(0x5B2|keyBytes[47]), (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	
	public boolean isPlayRadarSound()
	{
		if (properties.getProperty(decode(keyBytes[47],(short)(0x5B2|keyBytes[47]), (byte)(0x46|seed))) == null)
			return false;
		counterB=(51+counterA)%128;
		return true;
	}
	
	public void playRadarContSound()
	{
		// The key has length keyBytes[185]+1, and its deltas start at 1783-710.
		properties.setProperty(decode(keyBytes[185],(short)710, (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	
	public boolean isPlayRadarContSound()
	{
		if (properties.getProperty(decode(keyBytes[185],(short)710, (byte)(0x46|seed))) == null)
			return false;
		counterA=(91+counterB)%128;
		return true;
	}


	public void playSoundParkingSpot()
	{
		// decoderB is 0x6E0 OR'd with the sign-extended keyBytes[543]. The result is truncated to
		// short before decode subtracts it from 1783.
		properties.setProperty(decode(keyBytes[543],(short)(0x6E0|keyBytes[543]), (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	
	public boolean isPlaySoundParkingSpot()
	{
		return properties.getProperty(decode(keyBytes[543],(short)(0x6E0|keyBytes[543]), (byte)(0x46|seed))) != null;
	}

	public void playSoundParkingSpot2()
	{
		// Same length source as playRestartErrorSound (keyBytes[1514]) but with a plain literal
		// decoderB, so the two flags are told apart only by their start index.
		properties.setProperty(decode(keyBytes[1514],(short)78, (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	
	public boolean isPlaySoundParkingSpot2()
	{
		return properties.getProperty(decode(keyBytes[1514],(short)78, (byte)(0x46|seed))) != null;
	}

	public void playStartDeepSleep()
	{
		// Built exactly like the play flags, so the deep-sleep markers share the same one-way
		// behaviour: set here, and cleared only by reset or loadFromString.
		properties.setProperty(decode(keyBytes[185],(short)(0x3CC|keyBytes[185]), (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	
	public boolean isPlayStartDeepSleep()
	{
		if (properties.getProperty(decode(keyBytes[185],(short)(0x3CC|keyBytes[185]), (byte)(0x46|seed))) == null)
			return false;
		counterA=(47+counterB)%128;
		return true;
	}

	public void playStopDeepSleep()
	{
		// The getter rebuilds this key with the identical expression, including the OR with
		// keyBytes[12].
		properties.setProperty(decode(keyBytes[12],(short)(0x54B|keyBytes[12]), (byte)(0x46|seed)), decode(keyBytes[10],(short)454, (byte)(0x4A|seed)));
	}
	
	public boolean isPlayStopDeepSleep()
	{
		return properties.getProperty(decode(keyBytes[12],(short)(0x54B|keyBytes[12]), (byte)(0x46|seed))) != null;
	}

	public void setScrOnChecked(boolean value)
	{
		// String concatenation turns the boolean into "true" or "false". The getter hands back
		// that text, or null if it was never set, rather than a boolean.
		properties.setProperty(decode(keyBytes[97],(short)1424, (byte)('I')), ""+value);
	}
	
	public String getScrOnChecked()
	{
		return properties.getProperty(decode(keyBytes[97],(short)1424, (byte)('I')));
	}
	
	public void setStateColor(int color,int text)
	{
		// Stores both ints in one value: color, then a decoded separator, then text. getStateColor
		// returns the joined string unsplit, so callers have to split on the same separator.
		// setRestartCounterSeconds builds its separator from the same decode arguments.
		properties.setProperty(decode(keyBytes[83],(short)(0x88|seed), (byte)('I')), color + decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[7]) + text);

	}
	
	public String getStateColor()
	{
		return properties.getProperty(decode(keyBytes[83],(short)(0x88|seed), (byte)('I')));

	}
	
	public void setState(int state)
	{
		properties.setProperty(decode(keyBytes[50],(short)(0x603|seed), (byte)('I')), ""+state);

	}
	
	public int getState()
	{
		// Falls back to a decoded default when the key is absent and parses the result with
		// Integer.parseInt, so stored text that is not a plain int throws NumberFormatException.
		// After setState(3), for example, the stored "3" parses back to 3.
		return  Integer.parseInt(properties.getProperty(decode(keyBytes[50],(short)(0x603|seed), (byte)('I')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484])));

	}
	
	public void setParkingTime(long time)
	{
		properties.setProperty(decode(keyBytes[537],(short)(0x501|keyBytes[537]), (byte)('F')), ""+time);

	}
	public long getParkingTime()
	{
		// Its default is decoded from different arguments than most numeric getters here, so a
		// missing parking time may not read back the same value as a missing driving time.
		return  Long.parseLong(properties.getProperty(decode(keyBytes[537],(short)(0x501|keyBytes[537]), (byte)('F')),decode(keyBytes[78],(short)(0x1C0|seed), keyBytes[315])));

	}
	public void setDriving(long timeDrivingMsec)
	{
		// setDriving and setWalking both take their key length from keyBytes[11]. They are told
		// apart by decoderB and offset, so swapping either argument between them would merge the
		// two entries.
		properties.setProperty(decode(keyBytes[11],(short)(0x128|keyBytes[11]), (byte)(0x1A|seed)), ""+timeDrivingMsec);

	}
	public long getDriving()
	{
		// Long.parseLong reads back the decimal text written by ""+timeDrivingMsec. Any value
		// loaded through loadFromString must also be plain decimal, or this throws
		// NumberFormatException.
		return  Long.parseLong(properties.getProperty(decode(keyBytes[11],(short)(0x128|keyBytes[11]), (byte)(0x1A|seed)),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484])));

	}
	public void setWalking(long timeWalkingMsec)
	{
		properties.setProperty(decode(keyBytes[11],(short)(0x612|seed), (byte)('M')), ""+timeWalkingMsec);

	}
	public long getWalking()
	{
		return  Long.parseLong(properties.getProperty(decode(keyBytes[11],(short)(0x612|seed), (byte)('M')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484])));

	}

	public void setDrivingCnt(String numDriving)
	{
		// Stores the caller's string as-is. A null argument goes straight to Hashtable, which
		// throws NullPointerException, unlike setWalkingCnt, whose long is turned into text first.
		properties.setProperty(decode(keyBytes[83],(short)(0x642|keyBytes[83]), (byte)(0x1A|seed)), numDriving);

	}
	public String getDrivingCnt()
	{
		// Returns the raw text or the decoded default without parsing, unlike getWalkingCnt, which
		// parses to long.
		return  properties.getProperty(decode(keyBytes[83],(short)(0x642|keyBytes[83]), (byte)(0x1A|seed)),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));

	}
	public void setWalkingCnt(long numWalking)
	{
		properties.setProperty(decode(keyBytes[83],(short)(0x49C|seed), (byte)('M')), ""+numWalking);

	}
	public long getWalkingCnt()
	{
		return  Long.parseLong(properties.getProperty(decode(keyBytes[83],(short)(0x49C|seed), (byte)('M')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484])));

	}
	public void setStallCnt(String stall)
	{
		// Unary minus promotes the byte to int before the cast to short, so -keyBytes[1] is
		// computed in int range.
		properties.setProperty(decode(keyBytes[50],(short)-keyBytes[1], (byte)('I')), stall);

	}
	public String getStallCnt()
	{
		// The default comes from the same decode arguments that getParkingTime uses for its own
		// default.
		return  properties.getProperty(decode(keyBytes[50],(short)-keyBytes[1], (byte)('I')),decode(keyBytes[78],(short)(0x1C0|seed), keyBytes[315]));

	}
	
	public void setAccSampleRate(long rate)
	{
		// The offset is -keyBytes[1687] narrowed to byte. Negation is done in int, so an entry of
		// -128 gives 128, which the cast turns back into -128.
		properties.setProperty(decode(keyBytes[57],(short)(0x287|seed), (byte)-keyBytes[1687]), ""+rate);

	}
	public long getAccSampleRate()
	{
		// Reads the decimal text back with Long.parseLong. Anything else stored under this key,
		// for example by loadFromString, throws NumberFormatException.
		return  Long.parseLong(properties.getProperty(decode(keyBytes[57],(short)(0x287|seed), (byte)-keyBytes[1687]),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484])));

	}
	
	public void setBatteryLevel(String batteryLevel)
	{
		// Stores the argument unchanged. Passing null throws NullPointerException from
		// Hashtable.setProperty, and setters that pass their argument directly share this
		// behaviour.
		properties.setProperty(decode(keyBytes[97],(short)(0x4D1|seed), (byte)(0x18|seed)), batteryLevel);

	}
	public String getBatteryLevel()
	{
		// No default is given, so this returns null until setBatteryLevel has run or the key
		// arrives through loadFromString.
		return  properties.getProperty(decode(keyBytes[97],(short)(0x4D1|seed), (byte)(0x18|seed)));

	}
	public void setAccuracyView(String accuracyViewGoogle)
	{
		properties.setProperty(decode(keyBytes[97],(short)265, (byte)-keyBytes[1687]), accuracyViewGoogle);

	}
	public String getAccuracyView()
	{
		return  properties.getProperty(decode(keyBytes[97],(short)265, (byte)-keyBytes[1687]));

	}
	
	public void setLastLocationView(String lastLocationView)
	{
		properties.setProperty(decode(keyBytes[133],(short)280, (byte)('B')), lastLocationView);

	}
	public String getLastLocationView()
	{
		return  properties.getProperty(decode(keyBytes[133],(short)280, (byte)('B')));

	}
	
	public void setCellIdView(String cellIDview)
	{
		// decoderB is (0xDE|seed) and offset is the negated keyBytes[773]. The same pair is used
		// by the getter and by no other accessor in this class.
		properties.setProperty(decode(keyBytes[140],(short)(0xDE|seed), (byte)-keyBytes[773]), cellIDview);

	}
	public String getCellIdView()
	{
		return  properties.getProperty(decode(keyBytes[140],(short)(0xDE|seed), (byte)-keyBytes[773]));

	}
	
	public void setChargerBt(String bt)
	{
		// The offset is the character code of 'Y' widened to int. That code becomes the first
		// character of the key after decode adds 10.
		properties.setProperty(decode(keyBytes[140],(short)(0x319|seed), (byte)'Y'), bt);

	}
	public String getChargerBt()
	{
		return  properties.getProperty(decode(keyBytes[140],(short)(0x319|seed), (byte)'Y'));

	}
	
	public void setListenerStatus(String listenerStatus)
	{
		// Shares its 'B' offset with setLastLocationView and setLocationFilter, so those keys
		// share a first character and differ only in length and deltas.
		properties.setProperty(decode(keyBytes[47],(short)(0x54|seed), (byte)('B')), listenerStatus);

	}
	public String getListenerStatus()
	{
		return  properties.getProperty(decode(keyBytes[47],(short)(0x54|seed), (byte)('B')));

	}
	public void setAlgoStatus(String algoStatus)
	{
		properties.setProperty(decode(keyBytes[83],(short)(0x40E|seed), (byte)-keyBytes[1687]), algoStatus);

	}
	public String getAlgoStatus()
	{
		return  properties.getProperty(decode(keyBytes[83],(short)(0x40E|seed), (byte)-keyBytes[1687]));

	}
	public void setAccuracyViewColor(int accuracyColor)
	{
		// The int is stored as decimal text, and getAccuracyViewColor returns that text as a
		// String, not as an int.
		properties.setProperty(decode(keyBytes[12],(short)(0x108|seed), (byte)-keyBytes[1687]), ""+accuracyColor);

	}
	public String getAccuracyViewColor()
	{
		return  properties.getProperty(decode(keyBytes[12],(short)(0x108|seed), (byte)-keyBytes[1687]));

	}
	public void setFixTime(String fixTime)
	{
		// The offset (seed|0x1C) is computed in int and passed without a byte cast. It enters
		// decode as is, and its low 8 bits become the first character.
		properties.setProperty(decode(keyBytes[11],(short)(0x648|seed), (byte)(seed|0x1C)), fixTime);

	}
	public String getFixTime()
	{
		return  properties.getProperty(decode(keyBytes[11],(short)(0x648|seed), (byte)(seed|0x1C)));

	}
	public void setApproching(String approching)
	{
		properties.setProperty(decode(keyBytes[83],(short)(0x60C|seed), (byte)-keyBytes[1687]), approching);

	}
	public String getApproching()
	{
		return  properties.getProperty(decode(keyBytes[83],(short)(0x60C|seed), (byte)-keyBytes[1687]));

	}
	public void setGPSTime(String gpsTime)
	{
		// The GPS time, latitude, longitude, speed and GPS-on keys all use -keyBytes[690] as
		// offset, so they share a first character.
		properties.setProperty(decode(keyBytes[11],(short)84, (byte)-keyBytes[690]), gpsTime);

	}
	public String getGPSTime()
	{
		return  properties.getProperty(decode(keyBytes[11],(short)84, (byte)-keyBytes[690]));

	}
	public void setCarDistance(String carDistance)
	{
		// Stored without a default. getCarDistance returns null until set.
		properties.setProperty(decode(keyBytes[537],(short)1555, (byte)-keyBytes[773]), carDistance);
	}
	public String getCarDistance()
	{
		return  properties.getProperty(decode(keyBytes[537],(short)1555, (byte)-keyBytes[773]));
	}

	
	public void setOrientation(String azimuth, String pitch, String roll)
	{
		// Writes three separate keys in sequence. A reader running in between can see the new
		// azimuth with the old pitch and roll.
		properties.setProperty(decode(keyBytes[185],(short)1104, (byte)('E')), azimuth);
		// decoderB is 0x90 OR'd with keyBytes[133], the same entry that sets the key length. A
		// change to that entry moves both.
		properties.setProperty(decode(keyBytes[133],(short)(0x90|keyBytes[133]), (byte)('E')), pitch);
		// A single table byte serves directly as decoderB here, so the start index is 1783 minus
		// that signed entry.
		properties.setProperty(decode(keyBytes[296],(short)keyBytes[802], (byte)('E')), roll);
	}
	
	public String getOrientationAzimuth()
	{
		// The key expression must match the azimuth write in setOrientation exactly, or this
		// returns null.
		return properties.getProperty(decode(keyBytes[185],(short)1104, (byte)('E')));
	}

	public String getOrientationPitch()
	{
		return properties.getProperty(decode(keyBytes[133],(short)(0x90|keyBytes[133]), (byte)('E')));
	}

	public String getOrientationRoll()
	{
		return properties.getProperty(decode(keyBytes[296],(short)keyBytes[802], (byte)('E')));
	}

	public void setGPSSensor(double latitude,double longitude, double speed)
	{
		// Concatenation uses Double.toString, whose output Double.parseDouble reads back to the
		// same double, so getGPSSensorLat returns exactly the latitude stored here.
		properties.setProperty(decode(keyBytes[97],(short)(0x493|seed), (byte)-keyBytes[690]),latitude+"");
		// Longitude uses a literal decoderB while latitude and speed mix in seed, so only the
		// latitude and speed keys shift if seed changes.
		properties.setProperty(decode(keyBytes[57],(short)599, (byte)-keyBytes[690]),longitude+"");
		properties.setProperty(decode(keyBytes[47],(short)(0x6C0|seed), (byte)-keyBytes[690]), speed+"");

	}
	
	public double getGPSSensorLat()
	{
		// Missing keys fall back to the shared decoded default, which Double.parseDouble must be
		// able to read, or the getter throws NumberFormatException.
		return  Double.parseDouble(properties.getProperty(decode(keyBytes[97],(short)(0x493|seed), (byte)-keyBytes[690]),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484])));

	}
	
	public double getGPSSensorLong()
	{
		return  Double.parseDouble(properties.getProperty(decode(keyBytes[57],(short)599, (byte)-keyBytes[690]),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484])));

	}
	public double getGPSSensorSpeed()
	{
		return  Double.parseDouble(properties.getProperty(decode(keyBytes[47],(short)(0x6C0|seed), (byte)-keyBytes[690]),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484])));

	}
	
	public void setRestartCounter(int restartCount)
	{
		// The restartCount int is stored as decimal text. getRestartCounter parses it back with
		// Integer.parseInt.
		properties.setProperty(decode(keyBytes[47],(short)(0x95|seed), (byte)('H')), ""+restartCount);
	}
	public int getRestartCounter()
	{
		// The default uses the same length and decoderB as the common default but a different
		// offset (keyBytes[363]). decode subtracts the same deltas, so every character code of the
		// two defaults differs by one constant shift, taken modulo 256.
		return  Integer.parseInt(properties.getProperty(decode(keyBytes[47],(short)(0x95|seed), (byte)('H')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[363])));

	}
	
	public void setCellInfo(String cellInfo)
	{
		properties.setProperty(decode(keyBytes[5],(short)1685, (byte)-keyBytes[773]), cellInfo);
	}
	public String getCellInfo()
	{
		// The default here is built from its own decode arguments, not from the common default
		// used by most getters.
		return properties.getProperty(decode(keyBytes[5],(short)1685, (byte)-keyBytes[773]),decode(keyBytes[50],(short)(0x5D1|keyBytes[50]), (byte)-keyBytes[773]));
	}

	public void setRestartCounterSeconds(long time,long secondsFromLastSample)
	{
		// The offset masks (0x5E8|keyBytes[1514]) with 0x4A before the byte cast, so only bits of
		// 0x4A survive and the value stays within 0 to 0x4A. For time 1000 and 5 seconds, the
		// stored value is 1000, the decoded separator, then 5.
		properties.setProperty(decode(keyBytes[1514],(short)(0x5E8|keyBytes[1514]), (byte)((0x5E8|keyBytes[1514])&0x4A)), ""+time+decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[7])+secondsFromLastSample);
	}
	public String getRestartCounterSeconds()
	{
		// Returns the joined text unparsed. Callers must split on the separator that
		// setRestartCounterSeconds inserted.
		return properties.getProperty(decode(keyBytes[1514],(short)(0x5E8|keyBytes[1514]), (byte)((0x5E8|keyBytes[1514])&0x4A)));
	}
	
	public void setTimeText(String timeText)
	{
		properties.setProperty(decode(keyBytes[5],(short)(0x590|keyBytes[5]), (byte)('J')), timeText);
	}
	public void setBatteryStatText(String text)
	{
		// The cast binds before &, so (0x158|seed) is first narrowed to a sign-extended byte and
		// then masked with 0xBE. The offset is an int between 0 and 0xBE.
		properties.setProperty(decode(keyBytes[537],(short)(0x158|seed), (byte)(0x158|seed)&0xBE), text);
	}
	
	public String getBatteryStatText()
	{
		return properties.getProperty(decode(keyBytes[537],(short)(0x158|seed), (byte)(0x158|seed)&0xBE));
	}
	
	public String getTimeText()
	{
		// No default is given. The time text stays null until setTimeText or loadFromString
		// provides it.
		return properties.getProperty(decode(keyBytes[5],(short)(0x590|keyBytes[5]), (byte)('J')));
	}
	
	public void setVersionText(String version)
	{
		properties.setProperty(decode(keyBytes[11],(short)729, (byte)('L')), version);
	}
	public String getVersionText()
	{
		return properties.getProperty(decode(keyBytes[11],(short)729, (byte)('L')));
	}
	
	public void setDebugText(String debugText)
	{
		// The key length and the OR in decoderB both come from keyBytes[68], the same entry that
		// gives playSound's key its length.
		properties.setProperty(decode(keyBytes[68],(short)(0x1E0|keyBytes[68]), (byte)(0x1A|seed)), debugText);
	}
	public String getDebugText()
	{
		return properties.getProperty(decode(keyBytes[68],(short)(0x1E0|keyBytes[68]), (byte)(0x1A|seed)));
	}
	
	public double getParkingSpotLat()
	{
		// Double.valueOf returns a boxed Double that is unboxed on return. A stored value that is
		// not a number throws NumberFormatException.
		return  Double.valueOf(properties.getProperty(decode(keyBytes[47],(short)(0xE0|keyBytes[47]), (byte)('F')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484])));
	}
	public void setParkingSpotLat(double parkingSpotLat)
	{
		// The double is written as Double.toString text, so getParkingSpotLat reads back the exact
		// value.
		properties.setProperty( decode(keyBytes[47],(short)(0xE0|keyBytes[47]), (byte)('F')),parkingSpotLat+"");
		
	}
	
	public double getParkingSpotLong()
	{
		// Here the mask 0x15E is applied to the int before the byte cast, so the offset is the low
		// 8 bits of (0x2C7|seed)&0x15E.
		return  Double.valueOf(properties.getProperty(decode(keyBytes[296],(short)(0x2C7|seed), (byte)((0x2C7|seed)&0x15E)),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484])));
	}
	public void setParkingSpotLong(double parkingSpotLong)
	{
		properties.setProperty( decode(keyBytes[296],(short)(0x2C7|seed), (byte)((0x2C7|seed)&0x15E)),parkingSpotLong+"");
	
	}
	
	public void setParkingAccuracy(int parkingAccuracy)
	{
		// The int accuracy is stored as decimal text, while its getter widens the parsed int to
		// double.
		properties.setProperty( decode(keyBytes[296],(short)859, (byte)('F')),parkingAccuracy+"");
	
	}
	public double getParkingAccuracy()
	{
		// Integer.valueOf requires integer text. A stored "15" comes back as 15.0, and a stored
		// "15.5" throws NumberFormatException.
		return  Integer.valueOf(properties.getProperty(decode(keyBytes[296],(short)859, (byte)('F')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484])));
	}
	
	public void setAlgorithmState(int alogorithmState)
	{
		properties.setProperty( decode(keyBytes[68],(short)144, (byte)-keyBytes[1687]),alogorithmState+"");
	
	}
	public double getAlgorithmState()
	{
		// Same pattern as getParkingAccuracy: the text is parsed as an int and returned widened to
		// double.
		return  Integer.valueOf(properties.getProperty(decode(keyBytes[68],(short)144, (byte)-keyBytes[1687]),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484])));
	}
	public void setDistanceFromParkingSpot(long distanceFromParkingSpot)
	{
		properties.setProperty( decode(keyBytes[5],(short)(0x5B|seed), (byte)('F')),distanceFromParkingSpot+"");
	
	}
	public long getDistanceFromParkingSpot()
	{
		// Long.valueOf is unboxed to long. Text outside long range or with a fraction throws
		// NumberFormatException.
		return  Long.valueOf(properties.getProperty(decode(keyBytes[5],(short)(0x5B|seed), (byte)('F')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484])));
	}
	
	public String getPredictedDestinationLat()
	{
		// The default is the literal empty string, not a decoded one, so a missing predicted
		// latitude reads as "" rather than null.
		return properties.getProperty(decode(keyBytes[1731],(short)(0x551|seed), (byte)('F')),"");
	}
	public void setPredictedDestinationLat(String predictedDestinationLat)
	{
		properties.setProperty(decode(keyBytes[1731],(short)(0x551|seed), (byte)('F')),predictedDestinationLat);
	}
	
	
	public String getPredictedDestinationLong()
	{
		// Like the latitude getter, this returns "" when unset.
		return properties.getProperty(decode(keyBytes[376],(short)542, (byte)('F')),"");
	}
	public void setPredictedDestinationLong(String predictedDestinationLong)
	{
		properties.setProperty(decode(keyBytes[376],(short)542, (byte)('F')),predictedDestinationLong);
	}
	
	
	public void setReportInterval(String reportInterval)
	{
		// Concatenating with "" turns a null argument into the text "null" instead of throwing.
		// Setters written this way store "null", while setters that pass their argument directly
		// throw NullPointerException. The offset is the byte-cast (0x488|seed) masked with 0x48,
		// which lies between 0 and 0x48.
		properties.setProperty(decode(keyBytes[47],(short)(0x488|seed), (byte)(0x488|seed)&0x48),reportInterval+"");
	}
	public String getReportInterval()
	{
		// Returns the stored text or the common decoded default, without checking that the text
		// holds a number.
		return  properties.getProperty(decode(keyBytes[47],(short)(0x488|seed), (byte)(0x488|seed)&0x48),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	
	public void setChargerReportInterval(String reportInterval)
	{
		// The charger report interval uses keyBytes[1514] for its key length, not keyBytes[47] as
		// setReportInterval does, so the two intervals never collide.
		properties.setProperty(decode(keyBytes[1514],(short)(0x180|seed), (byte)-keyBytes[773]),reportInterval+"");
	}
	public String getChargerReportInterval()
	{
		return  properties.getProperty(decode(keyBytes[1514],(short)(0x180|seed), (byte)-keyBytes[773]),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	
	public void setReportPeriod(String period)
	{
		// The report period, sample time and minimum interval keys all take offset 'H'. They are
		// told apart by length and decoderB.
		properties.setProperty(decode(keyBytes[97],(short)(0x382|seed), (byte)('H')),period+"");
	}
	public String getReportPeriod()
	{
		return  properties.getProperty(decode(keyBytes[97],(short)(0x382|seed), (byte)('H')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	
	public void setReportSampleTime(String period)
	{
		properties.setProperty(decode(keyBytes[133],(short)1747, (byte)('H')),period+"");
	}
	public String getReportSampleTime()
	{
		return  properties.getProperty(decode(keyBytes[133],(short)1747, (byte)('H')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	
	public void setReportMinInterval(String period)
	{
		properties.setProperty(decode(keyBytes[12],(short)1281, (byte)('H')),period+"");
	}
	public String getReportMinInterval()
	{
		return  properties.getProperty(decode(keyBytes[12],(short)1281, (byte)('H')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setApproachInterval(String interval)
	{
		// setApproachInterval and setApproachDistance share keyBytes[133] as length and
		// -keyBytes[1687] as offset. Only decoderB separates them.
		properties.setProperty(decode(keyBytes[133],(short)789, (byte)-keyBytes[1687]),interval+"");
	}
	public String getApproachInterval()
	{
		return  properties.getProperty(decode(keyBytes[133],(short)789, (byte)-keyBytes[1687]),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}

	public void setApproachDistance(String interval)
	{
		properties.setProperty(decode(keyBytes[133],(short)(0x2D6|seed), (byte)-keyBytes[1687]),interval+"");
	}
	public String getApproachDistance()
	{
		return  properties.getProperty(decode(keyBytes[133],(short)(0x2D6|seed), (byte)-keyBytes[1687]),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}

	
	public void setApproachEnableDistance(String interval)
	{
		// The parameter is named interval but holds the enable-distance text. It is stored as
		// given, with null becoming "null".
		properties.setProperty(decode(keyBytes[280],(short)(0x256|seed), (byte)-keyBytes[1687]),interval+"");
	}
	public String getApproachEnableDistance()
	{
		return  properties.getProperty(decode(keyBytes[280],(short)(0x256|seed), (byte)-keyBytes[1687]),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setApproachStartHour(String interval)
	{
		// The start and end hour keys differ in length source (keyBytes[12] versus keyBytes[296])
		// and in decoderB.
		properties.setProperty(decode(keyBytes[12],(short)(0x14E|seed), (byte)-keyBytes[1687]),interval+"");
	}
	public String getApproachStartHour()
	{
		return  properties.getProperty(decode(keyBytes[12],(short)(0x14E|seed), (byte)-keyBytes[1687]),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	
	
	public void setApproachEndHour(String interval)
	{
		properties.setProperty(decode(keyBytes[296],(short)(0x295|seed), (byte)-keyBytes[1687]),interval+"");
	}
	public String getApproachEndHour()
	{
		return  properties.getProperty(decode(keyBytes[296],(short)(0x295|seed), (byte)-keyBytes[1687]),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	
	
	public void setMaybeParkWakeInterval(String maybeParkWakeMSec)
	{
		// The wake-interval setters store millisecond text. Parsing is left to callers, because
		// the getters return String.
		properties.setProperty(decode(keyBytes[1514],(short)1242, (byte)('C')),maybeParkWakeMSec+"");
	}
	public String getMaybeParkWakeInterval()
	{
		return  properties.getProperty(decode(keyBytes[1514],(short)1242, (byte)('C')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}

	public void setDrivingWakeInterval(String drivingWakeMsec)
	{
		// The offset (0x1A|seed) is also used by setDriving, setDrivingCnt, setDebugText and
		// setDrivePosition, so those keys share a first character.
		properties.setProperty(decode(keyBytes[152],(short)(0x314|seed), (byte)(0x1A|seed)),drivingWakeMsec+"");
	}
	public String getDrivingWakeInterval()
	{
		return  properties.getProperty(decode(keyBytes[152],(short)(0x314|seed), (byte)(0x1A|seed)),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}

	public void setParkWakeInterval(String parkWakeMSec)
	{
		properties.setProperty(decode(keyBytes[133],(short)587, (byte)('F')),parkWakeMSec+"");
	}
	public String getParkWakeInterval()
	{
		return  properties.getProperty(decode(keyBytes[133],(short)587, (byte)('F')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}

	public void setStillWakeInterval(String stillWakeMSec)
	{
		properties.setProperty(decode(keyBytes[12],(short)1602, (byte)('I')),stillWakeMSec+"");
	}
	public String getStillWakeInterval()
	{
		return  properties.getProperty(decode(keyBytes[12],(short)1602, (byte)('I')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}

	public void setMovingWakeInterval(String movingWakeMSec)
	{
		// decoderB ORs 0x42E with keyBytes[185], the same entry that sets the key length.
		properties.setProperty(decode(keyBytes[185],(short)(0x42E|keyBytes[185]), (byte)('C')),movingWakeMSec+"");
	}
	public String getMovingWakeInterval()
	{
		return  properties.getProperty(decode(keyBytes[185],(short)(0x42E|keyBytes[185]), (byte)('C')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}

	
	
	public void setEnableApproachReport(String enableApproachReport)
	{
		// The offset (seed|0x1B) differs from the (0x1A|seed) used elsewhere only in bit 0, so it
		// only tells these keys apart when that bit of seed is clear.
		properties.setProperty(decode(keyBytes[543],(short)350, (byte)(seed|0x1B)),enableApproachReport+"");
	}
	public String getEnableApproachReport()
	{
		return  properties.getProperty(decode(keyBytes[543],(short)350, (byte)(seed|0x1B)),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	
	public void setNetworkLocationInterval(String networkLocationInterval)
	{
		// The network interval and distance keys share both length (keyBytes[1731]) and offset
		// ('D'). decoderB alone separates them.
		properties.setProperty(decode(keyBytes[1731],(short)1355, (byte)('D')),networkLocationInterval+"");
	}
	public String getNetworkLocationInterval()
	{
		return  properties.getProperty(decode(keyBytes[1731],(short)1355, (byte)('D')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setNetworkLocationDistance(String networkLocationDistance)
	{
		properties.setProperty(decode(keyBytes[1731],(short)(0x501|seed), (byte)('D')),networkLocationDistance+"");
	}
	public String getNetworkLocationDistance()
	{
		return  properties.getProperty(decode(keyBytes[1731],(short)(0x501|seed), (byte)('D')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setIsAccUpdate(String isAccUpdate)
	{
		// The acc and bTooth update flags share offset (0x1F|seed) but take their lengths from
		// different table entries.
		properties.setProperty(decode(keyBytes[537],(short)1222, (byte)(0x1F|seed)),isAccUpdate+"");
	}
	public String getIsAccUpdate()
	{
		return  properties.getProperty(decode(keyBytes[537],(short)1222, (byte)(0x1F|seed)),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setIsbToothUpdate(String isStationaryUpdate)
	{
		properties.setProperty(decode(keyBytes[47],(short)723, (byte)(0x1F|seed)),isStationaryUpdate+"");
	}
	public String getIsbToothUpdate()
	{
		return  properties.getProperty(decode(keyBytes[47],(short)723, (byte)(0x1F|seed)),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setGpsOnUpdate(String gpsOnUpdate)
	{
		properties.setProperty(decode(keyBytes[537],(short)(0x241|seed), (byte)-keyBytes[690]),gpsOnUpdate+"");
	}
	public String getGpsOnUpdate()
	{
		return  properties.getProperty(decode(keyBytes[537],(short)(0x241|seed), (byte)-keyBytes[690]),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setTimeSinceInstallUpdate(String days)
	{
		// Stores the days text unparsed. getTimeSinceInstallUpdate returns it, or the common
		// decoded default when it is missing.
		properties.setProperty(decode(keyBytes[280],(short)667, (byte)('J')),days+"");
	}
	public String getTimeSinceInstallUpdate()
	{
		return  properties.getProperty(decode(keyBytes[280],(short)667, (byte)('J')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setNetOnUpdate(String isNetworkStationaryUpdate)
	{
		properties.setProperty(decode(keyBytes[537],(short)(0xC0|seed), (byte)('D')),isNetworkStationaryUpdate+"");
	}
	public String getNetOnUpdate()
	{
		return  properties.getProperty(decode(keyBytes[537],(short)(0xC0|seed), (byte)('D')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setParksUpdate(String isParksUpdate)
	{
		properties.setProperty(decode(keyBytes[537],(short)(0x695|keyBytes[537]), (byte)('F')),isParksUpdate+"");
	}
	public String getParksUpdate()
	{
		return  properties.getProperty(decode(keyBytes[537],(short)(0x695|keyBytes[537]), (byte)('F')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	public void setWorkMode(String workMode)
	{
		// The cast applies before the mask: the OR is narrowed to a sign-extended byte, then ANDed
		// with 0x5D, giving an int offset between 0 and 0x5D.
		properties.setProperty(decode(keyBytes[5],(short)(0x1E8|keyBytes[5]), (byte)(0x1E8|keyBytes[5])&0x5D), workMode+"");
	}
	public String getWorkMode()
	{
		return  properties.getProperty(decode(keyBytes[5],(short)(0x1E8|keyBytes[5]), (byte)(0x1E8|keyBytes[5])&0x5D),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	
	public void setTrafficInterval(String trafficInterval)
	{
		properties.setProperty(decode(keyBytes[296],(short)(0x1A|seed), (byte)('J')),trafficInterval+"");
	}
	public String getTrafficInterval()
	{
		return  properties.getProperty(decode(keyBytes[296],(short)(0x1A|seed), (byte)('J')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setPowerConsamptionsAverage(String powerConsamptionsAverage)
	{
		// The power average, min and max keys all use offset 'F'. Min and max share length
		// keyBytes[543], so only their decoderB values differ.
		properties.setProperty(decode(keyBytes[376],(short)1027, (byte)('F')),powerConsamptionsAverage+"");
	}
	public String getPowerConsamptionsAverage()
	{
		return  properties.getProperty(decode(keyBytes[376],(short)1027, (byte)('F')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setPowerConsamptionsMin(String powerConsamptionsMin)
	{
		properties.setProperty(decode(keyBytes[543],(short)(0x58A|seed), (byte)('F')),powerConsamptionsMin+"");
	}
	public String getPowerConsamptionsMin()
	{
		return  properties.getProperty(decode(keyBytes[543],(short)(0x58A|seed), (byte)('F')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setPowerConsamptionsMax(String powerConsamptionsMax)
	{
		properties.setProperty(decode(keyBytes[543],(short)200, (byte)('F')),powerConsamptionsMax+"");
	}
	public String getPowerConsamptionsMax()
	{
		return  properties.getProperty(decode(keyBytes[543],(short)200, (byte)('F')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setTotalCpuTime(String totalCpuTime)
	{
		// The four totals setters below store counters as text. They do no arithmetic, so
		// accumulation happens in the caller.
		properties.setProperty(decode(keyBytes[97],(short)(0x21C|seed), (byte)('J')),totalCpuTime+"");
	}
	public String getTotalCpuTime()
	{
		return  properties.getProperty(decode(keyBytes[97],(short)(0x21C|seed), (byte)('J')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setTotalDataSent(String totalDataSent)
	{
		properties.setProperty(decode(keyBytes[57],(short)(0x4C6|seed), (byte)('J')),totalDataSent+"");
	}
	public String getTotalDataSent()
	{
		return  properties.getProperty(decode(keyBytes[57],(short)(0x4C6|seed), (byte)('J')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setTotalServerWake(String totalServerWake)
	{
		properties.setProperty(decode(keyBytes[296],(short)214, (byte)('J')),totalServerWake+"");
	}
	public String getTotalServerWake()
	{
		return  properties.getProperty(decode(keyBytes[296],(short)214, (byte)('J')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}

	public void setTotalNetLocationUpdates(String totalNetLocationUpdates)
	{
		properties.setProperty(decode(keyBytes[1731],(short)(0x351|seed), (byte)('J')),totalNetLocationUpdates+"");
	}
	public String getTotalNetLocationUpdates()
	{
		return  properties.getProperty(decode(keyBytes[1731],(short)(0x351|seed), (byte)('J')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}

	public void setTotalGpsTime(String totalGpsTime)
	{
		// The same table entry is both the key length and decoderB, so the start index is 1783
		// minus that entry.
		properties.setProperty(decode(keyBytes[97],(short)keyBytes[97], (byte)('J')),totalGpsTime+"");
	}
	public String getTotalGpsTime()
	{
		return  properties.getProperty(decode(keyBytes[97],(short)keyBytes[97], (byte)('J')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setAccelerometerInterval(String accelerometerInterval)
	{
		properties.setProperty(decode(keyBytes[1514],(short)972, (byte)-keyBytes[1687]),accelerometerInterval+"");
	}
	public String getAccelerometerInterval()
	{
		return  properties.getProperty(decode(keyBytes[1514],(short)972, (byte)-keyBytes[1687]),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setWakingRate(String wakingRate)
	{
		// Unlike most accessors, this setter is declared before its getter, with the
		// location-history pair in between. The key expression must still match getWakingRate.
		properties.setProperty(decode(keyBytes[83],(short)(0x380|keyBytes[83]), (byte)('M')), wakingRate+"");
	}
	
	public String getLocationHistoryEnabled()
	{
		// Returns the common decoded default when unset, so callers cannot tell "never set" from
		// "set to the default text".
		return  properties.getProperty(decode(keyBytes[280],(short)(0x694|seed), (byte)('B')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	public void setLocationHistoryEnabled(String enabled)
	{
		properties.setProperty(decode(keyBytes[280],(short)(0x694|seed), (byte)('B')), enabled+"");
	}
	
	public String getWakingRate()
	{
		return  properties.getProperty(decode(keyBytes[83],(short)(0x380|keyBytes[83]), (byte)('M')),decode(keyBytes[4],(short)(0x6D3|keyBytes[4]), keyBytes[484]));
	}
	
	public void setDrivePosition(String time)
	{
		// Stores the argument directly, so a null time throws NullPointerException. There is no
		// default, so the getter returns null when the key is absent.
		properties.setProperty(decode(keyBytes[57],(short)(0xD9|seed), (byte)(0x1A|seed)),time);
	}
	public String getDrivePosition()
	{
		return  properties.getProperty(decode(keyBytes[57],(short)(0xD9|seed), (byte)(0x1A|seed)));
	}
	
	public void setParkingServerAddr(String parkingServerAddr)
	{
		// Server addresses are stored and returned verbatim, without defaults. Each getter returns
		// null until set here or loaded from a string.
		properties.setProperty(decode(keyBytes[12],(short)(0x46B|keyBytes[12]), (byte)('F')),parkingServerAddr);
	}
	public String getParkingServerAddr()
	{
		return properties.getProperty(decode(keyBytes[12],(short)(0x46B|keyBytes[12]), (byte)('F')));
	}
	
	public void setTestServerAddr(String testServer)
	{
		properties.setProperty(decode(keyBytes[47],(short)1545, (byte)('J')),testServer);
	}
	public String getTestServerAddr()
	{
		return properties.getProperty(decode(keyBytes[47],(short)1545, (byte)('J')));
	}
	
	public void setKeepAliveServerAddr(String keepAliveServerAddr)
	{
		properties.setProperty(decode(keyBytes[152],(short)(0x405|seed), (byte)('A')),keepAliveServerAddr);
	}
	public String getKeepAliveServerAddr()
	{
		return properties.getProperty(decode(keyBytes[152],(short)(0x405|seed), (byte)('A')));
	}
	
	public void setParkingLotsServerAddr(String parkingLotsServerAddr)
	{
		properties.setProperty(decode(keyBytes[1514],(short)1413, (byte)('F')),parkingLotsServerAddr);
	}
	public String getParkingLotsServerAddr()
	{
		return properties.getProperty(decode(keyBytes[1514],(short)1413, (byte)('F')));
	}
	
	public void setHyperLocalServerAddr(String hyperLocalServerAddr)
	{
		// A table byte is used directly as the offset, so the first character of the key is that
		// entry plus 10, taken as a byte.
		properties.setProperty(decode(keyBytes[543],(short)(0x5C8|seed), (byte)keyBytes[1724]),hyperLocalServerAddr);
	}
	public String getHyperLocalServerAddr()
	{
		return properties.getProperty(decode(keyBytes[543],(short)(0x5C8|seed), (byte)keyBytes[1724]));
	}
	
	public void setTrafficServerAddr(String trafficServerAddr)
	{
		properties.setProperty(decode(keyBytes[12],(short)1732, (byte)('J')),trafficServerAddr);
	}
	public String getTrafficServerAddr()
	{
		return properties.getProperty(decode(keyBytes[12],(short)1732, (byte)('J')));
	}
	
	public void setDisableOutOfCountry(String allowOutOfCountry)
	{
		// The parameter name differs from the method name, but the code just stores whatever
		// string is passed.
		properties.setProperty(decode(keyBytes[152],(short)1489, (byte)(0x1A|seed)),allowOutOfCountry);
	}
	public String getDisableOutOfCountry()
	{
		return properties.getProperty(decode(keyBytes[152],(short)1489, (byte)(0x1A|seed)));
	}
	
	
	public void setHeavyRunningRate(String heavyRunningRate)
	{
		// decoderB is keyBytes[4], the same entry that sets the length of the shared separator and
		// default strings.
		properties.setProperty(decode(keyBytes[133],(short)keyBytes[4], (byte)keyBytes[1724]),heavyRunningRate);
	}
	public String getHeavyRunningRate()
	{
		return properties.getProperty(decode(keyBytes[133],(short)keyBytes[4], (byte)keyBytes[1724]));
	}
	
	public String getCpuStatusString()
	{
		return properties.getProperty(decode(keyBytes[296],(short)451, (byte)-keyBytes[773]));
	}

	public void setCpuStatusString(String cpuStatusString)
	{
		properties.setProperty(decode(keyBytes[296],(short)451, (byte)-keyBytes[773]),cpuStatusString);
	}
	
	public void setApproachStatusString(String approachStatusString)
	{
		// A single table entry (keyBytes[409]) serves as decoderB here.
		properties.setProperty(decode(keyBytes[543],(short)keyBytes[409], (byte)-keyBytes[1687]),approachStatusString);
	}
	
	public String getApproachStatusString()
	{
		return properties.getProperty(decode(keyBytes[543],(short)keyBytes[409], (byte)-keyBytes[1687]));
	}
	
	public void setUndergroundStatusString(String undergroundStatusString)
	{
		// Offset 'K' appears only in this pair of accessors.
		properties.setProperty(decode(keyBytes[1731],(short)(0x398|seed), (byte)('K')),undergroundStatusString);
	}
	
	public String getUndergroundStatusString()
	{
		return properties.getProperty(decode(keyBytes[1731],(short)(0x398|seed), (byte)('K')));
	}
	
	public void setHALFStatusString(String statusString)
	{
		properties.setProperty(decode(keyBytes[133],(short)(0x657|seed), (byte)keyBytes[1724]),statusString);
	}
	
	public String getHALFStatusString()
	{
		return properties.getProperty(decode(keyBytes[133],(short)(0x657|seed), (byte)keyBytes[1724]));
	}
	
	
	public void setBarometerStatusString(String statusString)
	{
		properties.setProperty(decode(keyBytes[1514],(short)396, (byte)(0x18|seed)),statusString);
	}
	
	public String getBarometerStatusString()
	{
		return properties.getProperty(decode(keyBytes[1514],(short)396, (byte)(0x18|seed)));
	}
	
	public void setOtherStatusString(String statusString)
	{
		// decoderB ORs 0x403 with keyBytes[12], and the offset is (0x45|seed). The getter repeats
		// both expressions.
		properties.setProperty(decode(keyBytes[12],(short)(0x403|keyBytes[12]), (byte)(0x45|seed)),statusString);
	}
	
	public String getOtherStatusString()
	{
		return properties.getProperty(decode(keyBytes[12],(short)(0x403|keyBytes[12]), (byte)(0x45|seed)));
	}
	


	

	public void reset()
	{
		// Empties the whole map, sound flags included, so every isPlay method returns false and
		// every getter falls back to its default or to null afterwards.
		properties.clear();
	}

	public String saveToString()
	{
		// Collects records in memory; the string is returned, not written anywhere.
		StringBuffer buf = new StringBuffer();
		// propertyNames also lists keys from a defaults table, but this map is built with none, so
		// only stored keys appear. The order follows Hashtable's layout, not insertion order.
		Enumeration<?> enum1 = properties.propertyNames();
		counterA = (35 + counterB) % 128;

		while (enum1.hasMoreElements())
		{
			counterB = (113 + counterA) % 128;
			String key = (String) enum1.nextElement();
			// Each record is key, a decoded separator, the value, then a decoded terminator, so
			// even the last record ends with a terminator. loadFromString splits records on the
			// same terminator and splits each record at the first '=', so the two match only when
			// this separator decodes to '='.
			buf.append(key).append(decode(keyBytes[4],(short)(0x6B4|keyBytes[4]), (byte)-keyBytes[203])).append(properties.getProperty(key))
			   .append(decode(keyBytes[4],(short)(0x6E0|keyBytes[4]), keyBytes[4]));
		}

		// An empty map gives an empty string, which loadFromString turns back into an empty map.
		return buf.toString();
	}

	public void loadFromString(String string)
	{
		// Clears first, so keys missing from the input are dropped rather than kept from the
		// earlier state.
		properties.clear();

		// StringTokenizer treats every character of the delimiter string as a separate delimiter
		// and skips empty tokens, so a value containing any of those characters is cut into
		// pieces.
		for (StringTokenizer tok = new StringTokenizer(string, decode(keyBytes[4],(short)(0x6E0|keyBytes[4]), keyBytes[4])); tok.hasMoreTokens();)
		{
			counterA = (41 + counterB) % 128;
			String values = tok.nextToken();
			// Only the first '=' splits the record, so a key cannot contain '=' but a value can.
			// The record "a=b=c" gives key "a" and value "b=c".
			int index = values.indexOf('=');
			// Tokens without '=' are skipped silently, for example the pieces of a value cut by a
			// delimiter character.
			if (index < 0)
				continue;
			// "a=" gives key "a" with an empty value. An empty value still counts as present for
			// the isPlay checks.
			final String key = values.substring(0, index), value = values.substring(index + 1, values.length());
			properties.setProperty(key, value);
			counterB = (45 + counterA) % 128;
		}
	}

	
	
	public String getSendStationaryEnabled()
	{
		// The cast binds before the mask, so 845 is first narrowed to a byte, then ANDed with 0xFB
		// to form the offset.
		return properties.getProperty(decode(keyBytes[1514],(short)845, (byte)845&0xFB));
	}
	
	public void setSendStationaryEnabled(String sendStationary)
	{
		properties.setProperty(decode(keyBytes[1514],(short)845, (byte)845&0xFB),sendStationary);
	}
	
	public String getLocationFilter()
	{
		return properties.getProperty(decode(keyBytes[47],(short)136, (byte)('B')));
	}
	
	public void setLocationFilter(String locationFilter)
	{
		properties.setProperty(decode(keyBytes[47],(short)136, (byte)('B')),locationFilter);
	}
	
	
	
	public String getSendMaybeParkedEnabled()
	{
		// decoderB ORs 0x1A0 with keyBytes[280], which is also the key length for the
		// location-history and approach-enable keys.
		return properties.getProperty(decode(keyBytes[280],(short)(0x1A0|keyBytes[280]), (byte)('I')));
	}
	
	public void setSendMaybeParkedEnabled(String sendStationary)
	{
		properties.setProperty(decode(keyBytes[280],(short)(0x1A0|keyBytes[280]), (byte)('I')),sendStationary);
	}
	
	
	public String getParkingGenericString()
	{
		return properties.getProperty(decode(keyBytes[543],(short)(0x488|keyBytes[543]), (byte)('F')));
	}
	
	public void setParkingGenericString(String parkingGeneric)
	{
		properties.setProperty(decode(keyBytes[543],(short)(0x488|keyBytes[543]), (byte)('F')),parkingGeneric);
	}
	
	
	public String getKeepAliveParamsGenericString()
	{
		// Takes its length from keyBytes[0], which no other accessor uses. The offset is the
		// byte-narrowed (0x44B|seed) masked with 0x1D5.
		return properties.getProperty(decode(keyBytes[0],(short)(0x44B|seed), (byte)(0x44B|seed)&0x1D5));
	}
	
	public void setKeepAliveParamsGenericString(String keepAliveParamsGeneric)
	{
		properties.setProperty(decode(keyBytes[0],(short)(0x44B|seed), (byte)(0x44B|seed)&0x1D5),keepAliveParamsGeneric);
	}
	
	
	public String getKeepAliveCommandsGenericString()
	{
		// Like the stationary getter, this narrows the literal to a byte before masking, so the
		// offset is a small non-negative int.
		return properties.getProperty(decode(keyBytes[41],(short)331, (byte)331&0xF5));
	}
	
	public void setKeepAliveCommandsGenericString(String keepAliveCommandsGeneric)
	{
		properties.setProperty(decode(keyBytes[41],(short)331, (byte)331&0xF5),keepAliveCommandsGeneric);
	}
	
	
	public String getWifiStationaryServerAddr()
	{
		// The parameter of the matching setter is named stationaryFile, but the value is stored
		// under the same key this getter reads.
		return properties.getProperty(decode(keyBytes[376],(short)(0x642|seed), (byte)('M')));
	}
	
	public void setWifiStationaryServerAddr(String stationaryFile)
	{
		properties.setProperty(decode(keyBytes[376],(short)(0x642|seed), (byte)('M')),stationaryFile);
	}
	
	public String getLocationHistoryServerAddr()
	{
		return properties.getProperty(decode(keyBytes[189],(short)519, (byte)('B')));
	}
	
	public void setLocationHistoryServerAddr(String historyFile)
	{
		properties.setProperty(decode(keyBytes[189],(short)519, (byte)('B')),historyFile);
	}
	
	public String getCalendarLocationServerAddr()
	{
		// Takes its length from keyBytes[3] and ORs that same entry into decoderB.
		return properties.getProperty(decode(keyBytes[3],(short)(0x1C6|keyBytes[3]), (byte)-keyBytes[773]));
	}
	
	public void setCalendarLocationServerAddr(String calendarLocationFile)
	{
		properties.setProperty(decode(keyBytes[3],(short)(0x1C6|keyBytes[3]), (byte)-keyBytes[773]),calendarLocationFile);
	}
	
	
	public void setWifiStationaryString(String stationaryString)
	{
		// Shares offset 'M' and length keyBytes[47] with no other setter, and stores the string
		// unchanged, so null throws NullPointerException.
		properties.setProperty(decode(keyBytes[47],(short)(0x302|seed), (byte)('M')),stationaryString);
	}
	
	public String getWifiStationaryString()
	{
		return properties.getProperty(decode(keyBytes[47],(short)(0x302|seed), (byte)('M')));
	}

	// Rebuilds a string of amount+1 chars: starts at offset+10, then subtracts keyBytes deltas (from index 1783-decoderB) and 4 per char.
	private static String decode(int amount, short decoderB,int offset){
		// Reads the shared static table. Nothing here writes to it, so a given argument triple
		// always rebuilds the same text.
		final byte[] bytesb=keyBytes;
		// amount must be at least 0. With -1 the array is empty and resStr[0] throws
		// ArrayIndexOutOfBoundsException, and lower values throw NegativeArraySizeException.
		final int stop=amount+1;
		final byte[] resStr=new byte[stop];
		// Deltas are read from keyBytes[1783-decoderB] upward, one per remaining character. A
		// decoderB above 1783, or one that leaves too few entries, throws
		// ArrayIndexOutOfBoundsException on the first call that uses it.
		int index=1783-decoderB;
		int value=offset+10;
		// The first character comes from offset alone. No table entry is consumed for it.
		resStr[0]=(byte)value;
		// The != test relies on stop being at least 1, which the array write above already
		// ensures.
		for (int i=1;i!=stop;++i)
		{
			// value stays an int and is only narrowed when stored, so each character is the
			// running total modulo 256. With a start value of 70 and deltas 3 and -5, the codes
			// are 70, then 70-3-4=63, then 63+5-4=64.
			value=value-bytesb[index++]-4;
			counterA=(111+counterB)%128;
			resStr[i]=(byte)value;
		}
		// The String(byte[], int hibyte) constructor with hibyte 0 maps each byte b to the char b
		// & 0xFF without any charset, so characters lie in 0 to 255. intern() returns one shared
		// instance for equal results.
		return new String(resStr,0).intern();
	}
	}
