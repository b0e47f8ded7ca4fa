/*
 * Holds one predicted parking spot: its point, grade, type code, an age flag, the time of the last
 * parking event and an address. It has getters and a toString that joins labelled fields. The
 * labels between the values are built at runtime by decodeString from the class's byte table.
 */
package fenronor.pd.service.util;

import java.sql.Timestamp;

public class PredictedCluster {
	
	private static int decodeSlot = 0;
	private static int decodeStep = 1;

	private static final byte[] encodedBytes = new byte[]{
		(byte)3, (byte)-72, (byte)41, (byte)55, (byte)50, (byte)32, 
		(byte)-5, (byte)-39, (byte)-23, (byte)24, (byte)22, (byte)-55, (byte)-23, 
		(byte)42, (byte)46, (byte)-14, (byte)6, (byte)4, (byte)-40, 
		(byte)-23, (byte)47, (byte)24, (byte)21, (byte)4, (byte)-55, (byte)-23, 
		(byte)47, (byte)38, (byte)2, (byte)-4, (byte)-42, (byte)-23, (byte)36, 
		(byte)38, (byte)3, (byte)17, (byte)-53, (byte)-23, (byte)55, (byte)40, 
		(byte)-6, (byte)-8, (byte)-40, (byte)-23
	};
	
	private static int decodeKey = 65;
	
	/**
	 * These are the values for type; they are plain ints, and the constructor does not check them.
	 */
	public static final int CANDIDATE = 1;
	public static final int POPULAR_IN_EVENING = 4;
	public static final int POPULAR_IN_MORNING = 3;
	public static final int POPULAR_IN_SPOT = 2;
	public static final int POPULAR_IN_WEEK = 6;
	public static final int POPULAR_IN_WEKKDAYS = 5;

	/**
	 * Fields are public and mutable, so direct access and the getters see the same values.
	 */
	public Point point;
	public int grade;
	public int type;
	public boolean tooOld;
	public Timestamp lastParkingEvent;
	public String address;
	
	public PredictedCluster(Point point, int grade, int type, boolean tooOld, Timestamp lastTime, String address) {
		super();
		this.point = point;
		this.grade = grade;
		this.type = type;
		this.tooOld = tooOld;
		this.lastParkingEvent = lastTime;
		this.address = address;
	}

	public Point getPoint() {
		return point;
	}

	public int getGrade() {
		return grade;
	}

	public int getType() {
		return type;
	}

	public boolean isTooOld() {
		return tooOld;
	}
	
	public String getAddress() {
		return address;
	}

	@Override
	public String toString() {

	  // Every field is printed, so point and lastParkingEvent must be non-null because methods are
	  // called on them; a null address prints as the text null.
	  byte gb = (byte)-encodedBytes[6];
	  byte nb = (byte)(gb - 4);

	  return decodeString(gb,nb,(byte)(nb-1)) + point.getLat() + 
	  decodeString((byte)encodedBytes[10],(byte)0,(byte)encodedBytes[28]) + point.getLon() + 
	  decodeString((byte)34,(byte)0,(byte)encodedBytes[28]) + type + decodeString((byte)9,(byte)0,(byte)encodedBytes[0]) + grade + 
	  decodeString((byte)0,(byte)0,(byte)0+1) + tooOld + decodeString((byte)(decodeKey>>>2),(byte)0,(byte)encodedBytes[28]) + lastParkingEvent.toString() +
	  decodeString((byte)28,(byte)0,(byte)encodedBytes[28]) + address;
	  
	}
	
	private static String decodeString(final int bb,final int mb, final int cb){
      // Builds a String of cb+5 bytes: the first is mb*44+32, and each next one adds
      // encodedBytes[index] minus 3, with index starting at bb+4 and rising by one per byte.
      int index = bb + 4;
      int value = mb * 44 + 32;
      int length = cb + 5;
      byte[] eb = encodedBytes;
      byte[] b = new byte[length];
      int pos = 0;
      if (eb == null) {
          decodeStep = (decodeSlot + 31) % 128;
          value = length + index - 3;
          index++;
          decodeSlot = (decodeStep + 123) % 128;
      }
      while (true) {
          b[pos] = (byte)value;
          pos++;
          if (pos == length) {
              return new String(b, 0).intern();
          }
          byte step = eb[index];
          decodeStep = (decodeSlot + 5) % 128;
          value = step + value - 3;
          index++;
          decodeSlot = (decodeStep + 123) % 128;
      }
    }

}
