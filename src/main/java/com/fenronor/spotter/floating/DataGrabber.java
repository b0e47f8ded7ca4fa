package com.fenronor.spotter.floating;

import android.location.Location;

import com.fenronor.spotter.util.GeneralUtil;
import com.fenronor.spotter.util.ServerClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Calendar;

/**
 * Fetches real time and historical parking/departure event counts around a
 * location from the servers, and estimates the time to park from them.
 */
public class DataGrabber {

    private static final int RADIUS = 1; // km
	private static final String TAG = "Spotter Widget";
	private String mOccupancyServer;
	
	private static final int EVENTS_THRESHOLD = 10;
	
	/*
	 * For the "Time to park" feature, what normal parking duration should be
	 */
	private static final int HALF_PARK_TIME_CONSTANT = 15 * 60; // 15 Min.
	
	public DataGrabber(String occupancyServer)
	{
		this.mOccupancyServer = occupancyServer;
	}

	/**
	 * Queries the servers for the number of depart and parked events in the
	 * bounding box around the given location.
	 * 
	 * @return array of four counts: real time (indices 0 and 1) and
	 *         historical (indices 2 and 3); entries stay 0 when a request
	 *         fails or its answer can't be parsed.
	 */
	protected int[] grabData(Location loc, int histFetchPeriod, 
								String histFetchSpan,
								String rtServer, String rtKey) {
		
		//Build the request string for getting real time information
		LatLngBounds bounds = GeneralUtil.getBoundingBox(new LatLng(
				loc.getLatitude(), loc.getLongitude()), RADIUS);

		String query = "php/real_time/rtp_events.php?API_KEY="
				+ rtKey + "&lat1="
				+ bounds.southwest.latitude + "&lat2="
				+ bounds.northeast.latitude + "&long1="
				+ bounds.southwest.longitude + "&long2="
				+ bounds.northeast.longitude;
		
		String server = "https://" + rtServer + "/";
				
		ServerClient sc = new ServerClient();
		
		//Get real time information
		String values = sc.getDataFromServer(server, query, TAG, 10000);
		int[] valNum = new int[4];
		
		if(values!=null)
		{
			String[] val = values.split(",");
			if(val!=null && val.length == 2)
			{
				int depart = 0;
				int parking =0;
				try {
					depart = Integer.parseInt(val[1]);
					parking = Integer.parseInt(val[0]);
					valNum[0] = depart;
					valNum[1] = parking;
				} catch (NumberFormatException e) {
				}
			}
       }
			
		//Build the request string for historical information
         Calendar calendar = Calendar.getInstance();
         int day = calendar.get(Calendar.DAY_OF_WEEK);
         int hour = calendar.get(Calendar.HOUR_OF_DAY);
         int past = hour;
         int minute = calendar.get(Calendar.MINUTE);
         int pastMinute = calendar.get(Calendar.MINUTE)-histFetchPeriod;
         if(pastMinute<0)
         {
        	 past = hour-1;
        	 if(past<0)
        		 past = 23;
        	 // borrow one hour
        	 pastMinute = 60 + pastMinute;
         }
         
         query = "real_time/rtp_hist_events.php" +
         		 "?" +
         		 "lat1=" + bounds.southwest.latitude +
         		 "&lat2=" + bounds.northeast.latitude +
         		 "&long1=" + bounds.southwest.longitude +
         		 "&long2=" + bounds.northeast.longitude +
         		 "&day=" + day+
         		 "&start_hour=" + past + 
         		 "&end_hour=" + hour+
         		 "&start_min=" + pastMinute+
         		 "&end_min=" + minute;

         if( histFetchSpan != null &&
        		 histFetchSpan.equalsIgnoreCase("Current") )
         {
        	 query += "&all_days=0";
         }
         else
         {
        	 query += "&all_days=1";
         }
         
 		/*
 		 * For this specific query the server URL address which performs the analytics
 		 * is needed which is different from the one databases real time data is located in.
 		 */
         server = mOccupancyServer;
         
           
         // Get the historical data
         values = new ServerClient().getDataFromServer(server, query, TAG, 25000);
         
         if(values!=null)
         {
 			String[] val = values.split(",");
 			if(val!=null && val.length == 2)
 			{
 				int depart = 0;
 				int parking =0;
 				try {
 					depart = Integer.parseInt(val[1]);
 					parking = Integer.parseInt(val[0]);
 					valNum[2] = depart;
 					valNum[3] = parking;
 				} catch (NumberFormatException e) {
 				}
 			}
        }
		return valNum;
	}
	
	/**
	 * Returns the estimated time to park in seconds, based on the number of
	 * parking vs. departing events.
	 * 
	 * If the two counts differ by at most 1, HALF_PARK_TIME_CONSTANT is
	 * returned when there are more than EVENTS_THRESHOLD events in total,
	 * otherwise -1. For a larger difference below EVENTS_THRESHOLD the time
	 * decreases by 90 seconds per unit of difference; from EVENTS_THRESHOLD
	 * on, 0 is returned.
	 * @param parked number of parking events
	 * @param depart number of departure events
	 * @return time to park in seconds, or -1 if there are too few events
	 */
	protected int timeToPark(int parked, int depart)
	{
		if(Math.abs(depart - parked) <= 1)
		{
			if(depart + parked > EVENTS_THRESHOLD)	
				return HALF_PARK_TIME_CONSTANT;
			else
				return -1;
		}
		else
		{
			int diff = depart - parked;
			if( diff < EVENTS_THRESHOLD )
				return (HALF_PARK_TIME_CONSTANT - 90*diff);
			else
				return 0;
		}
	}
}
