/*
 * Computes the great-circle distance in metres between two points, and blocks until the active
 * network is connected or a time limit passes. The wait polls the connectivity service once a
 * second. It gets that service's name at run time from a byte table through decodeString. Any
 * exception during a poll increments a counter on MobilityService and stores a message built from
 * the same table.
 */
package fenronor.pd.service.util;

import fenronor.pd.service.MobilityService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

public class GeneralUtil {

	

	/**
	 * Converts degrees to radians and applies the spherical law of cosines with a radius of
	 * 6,371,000 m; two equator points one degree of longitude apart give about 111,195 m.
	 */
	public static double getAbsDistance(Point aPointA, Point aPointB){
    	double latA = aPointA.getLat()/180*Math.PI;
    	double latB = aPointB.getLat()/180*Math.PI;
    	double lngA = aPointA.getLon()/180*Math.PI;
    	double lngB = aPointB.getLon()/180*Math.PI;
    	double R = 6371000;
    	double dis = R*Math.abs(Math.acos(Math.min(1.0, Math.max(-1.0, Math.cos(latA) *Math.cos(latB) *Math.cos(lngB-lngA)+Math.sin(latA)*Math.sin(latB)))));
    	return dis;
    	
    }
	
	/**
	 * aDuration is in milliseconds of elapsedRealtime; true is returned only when a connection is
	 * seen and the deadline has not yet passed.
	 */
	public static Boolean WaitForDataConnection(Context context, int aDuration){
		
		long cStartTime = SystemClock.elapsedRealtime();
		boolean connected = false;
		while(!connected){
			try{
				// With seed at 251 the keys are 1 and -1, so decodeString builds a 12-character
				// name.
				byte lengthKey = (byte)(seed & 5);
				byte offsetKey = (byte)-lengthKey;
				ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(decodeString(lengthKey,offsetKey,(byte)(offsetKey + 1)).intern());
				
				NetworkInfo netInfo = conMan.getActiveNetworkInfo();
				if(netInfo != null && netInfo.isAvailable() && netInfo.isConnected()){
					connected = true;
				}
			}catch(Exception e){
				// Exceptions do not end the loop; the next poll retries until connected or timed
				// out.
				MobilityService.mExceptions++;
				MobilityService.mExceptionStr = decodeString((byte)0,(byte)-encodedBytes[4],(byte)(seed & 5)).intern();
			}
			if(!connected){
				// Sleeping only while disconnected means a successful poll returns without a
				// one-second delay.
				SystemClock.sleep(1000);
			}
			// the timeout is checked even after a connection was found
			if(SystemClock.elapsedRealtime() > (cStartTime + aDuration)){
				return false;
			}
		}
		
		return true;
	}
	
	
	private static final byte encodedBytes[] = new byte[]{118,-7,32,5,-10,3,2,11,4,-15,13,-11,15,-9,-3,-35
    	,5,4,-6,42,-42,3,2,11,4,-15,13,-11,15,-9,-3};

	private static int seed=251;

	// decodes a string from encodedBytes, starting after the given offset
	private static String decodeString(byte lengthKey, short offset, byte startKey){
		// Each character is the running mark, which starts at 99 - startKey*32 and then loses
		// array[j] - 2 per step. The length is 17 - lengthKey*5, and reading starts at index
		// offset + 5, so offset + 4 + length - 1 must stay within the table.
		int mark = 99 - startKey*32;
		byte[] array = encodedBytes;
		int length = 17 - lengthKey*5;
		int j = offset + 4;
		byte[] byteResult = new byte[length];
		int last = length - 1;
		int i = 0;
		while(true){
			j++;
			byteResult[i]=(byte) mark;
			if(i==last)return new String(byteResult, 0);
			i++;
			mark = mark - array[j] + 2;
		}
	}
}
