/*
 * Turns a point into a place name by asking the Android Geocoder for one address. It retries up to
 * ten times while the lookup throws IOException. It formats the first address line and the
 * locality through a pattern decoded from a byte table. It returns null when no lookup succeeds,
 * when the result list is empty, or when the coordinates are rejected.
 */
package fenronor.pd.service.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoCoder {

	public static String getPlaceNameFor(Context context, Point point) {
		String placeName = null;
		int count = 0;
		Geocoder geo = new Geocoder(context, Locale.getDefault());
		List<Address> address = null;
		
		while (address == null && count < 10) {
			try {
				address = geo.getFromLocation(point.getLat(), point.getLon(), 1);
				if ( address != null && address.size() > 0 ) {
					String sNumColon = "";
					String sTypeAndCity = "";
					
					if ( address.get(0).getMaxAddressLineIndex() >= 0 ) {
						sNumColon = address.get(0).getAddressLine(0);
					}
					if ( address.get(0).getLocality() != null ) {
						sTypeAndCity = address.get(0).getLocality();
					}
					placeName = String.format(""+decodeString(0, (short)0, 0).intern() , sNumColon, sTypeAndCity);
				}
			} catch (IOException e) {
				// Clearing the result keeps the loop retrying until the ten attempts are spent.
				address = null;
			} catch (IllegalArgumentException illegalArgumentException) {
				// Geocoder rejects out-of-range coordinates this way, and retrying cannot help, so
				// the loop stops with a null name.
				break;
			}
			
			count++;
		}

		return placeName;
	}
	
	private static final byte encodedBytes[] = new byte[]{51,-121,60,101,75,-74,-15,2,75};

	// decodes a string from encodedBytes
	private static String decodeString(int start, short offset, int lengthKey){
		// Builds strLen = 6 - lengthKey*3 bytes; each byte after the first adds localByte[index] +
		// 3 to the previous one, reading from index 4 - start*3 onward.
		int mark = offset*4 + 37;
		int index = 4 - start*3;
		byte[] localByte = encodedBytes;
		int strLen = 6 - lengthKey*3;
		byte[] byteOut = new byte[strLen];
		int last = strLen - 1;
		int counterI = -1;
		while(true){
			counterI++;
			byteOut[counterI]=(byte)mark;
			if(counterI == last){
				return new String(byteOut, 0);
			}
			mark = localByte[index] + mark + 3;
			index++;
		}
	}

	}
