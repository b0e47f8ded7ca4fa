/*
 * Holds one parking cluster: its centre, an optional address, the time of its latest event, and a
 * 168-bin weekly histogram with one bin per hour of the week. update increments the bin for a
 * timestamp and advances the latest event time. The histogramSum overloads and histogramWeekDaySum
 * total bins over inclusive hour ranges that may wrap past their end.
 */
package fenronor.pd.service.destination;

import java.sql.Timestamp;
import java.util.Arrays;

/**
 * This class holds the destination points for a user. The points are classified into bins of
 * hours in a week.
 */

public class DestinationHistogram {
	
	private double lat;
	private double lon;
	/**
	 * Bin index is day*24 + hour, with day taken from Timestamp.getDay (0 to 6) and hour from
	 * getHours (0 to 23).
	 */
	private int[] parkingHistogram;
	private Timestamp  recentParkingEvent = null;
	private String address = null;
	
	public DestinationHistogram(double lat, double lon, Timestamp dateAndTime){
		this.lat = lat;
		this.lon = lon;
		parkingHistogram = new int[24*7];
		// Records the creation time as the first event, so a new cluster starts with a count of 1.
		update(dateAndTime);
	}
	
	public DestinationHistogram(double lat, double lon, int[] parkingHistogram, Timestamp recentParkingEvent, String address){
		this.lat = lat;
		this.lon= lon;
		this.recentParkingEvent = recentParkingEvent;
		// The caller's array is stored as given, not copied.
		this.parkingHistogram = parkingHistogram;
		this.address = address;
	}

	public void update(Timestamp dateAndTime){
		// For example, day 2 at 14:00 gives 2*24 + 14 = 62; the largest possible index is 6*24 +
		// 23 = 167.
		int index = dateAndTime.getDay()*24 + dateAndTime.getHours();
		if (index < 24*7)
			parkingHistogram[index]++;
		// Keeps whichever of the stored and the new time is later, so events that arrive out of
		// order never move it back.
		if (recentParkingEvent!= null){
			Timestamp newer = recentParkingEvent;
			if (dateAndTime.after(recentParkingEvent))
				newer = dateAndTime;
			recentParkingEvent = newer;
		}
		else 
			recentParkingEvent = dateAndTime;
	}

	public double getLat(){
		return lat;
	}

	public double getLon(){
		return lon;
	}

	public int[] getParkingHistogram(){
		return parkingHistogram;
	}

	public Timestamp getRecentParkingEvent(){
		return recentParkingEvent;
	}
	
	public String serializeHistogram(){
		// Produces text such as "[0, 2, 1, ...]".
		return Arrays.toString(parkingHistogram);
	}
	
	public void setLat(double lat){
		this.lat = lat;
	}
	
	public void setLon(double lon){
		this.lon = lon;
	}
	
	public String getAddress(){
		return address;
	}
	
	public void setAddress(String address){
		this.address = address;
	}
	
	public int histogramSum(){
		int sum = 0;
		for (int i=0; i<parkingHistogram.length; i++)
			sum+=parkingHistogram[i];
		return sum;
	}
	
	/**
	 * Both ends are inclusive; when start > end the range wraps, e.g. 160 to 5 covers bins 160 to
	 * 167 and then 0 to 5.
	 */
	public int histogramSum(int start, int end){
		int sum=0;
		if (start <= end){
			for (int i=start; i<=end; i++)
				sum+=parkingHistogram[i];
		}
		 else {
			 for (int i = start; i < 24*7; i++)
				 sum+=parkingHistogram[i];
			 for (int j = 0; j <= end; j++)
				 sum+=parkingHistogram[j];
		 }
		return sum;
	}

	/**
	 * Adds the hour range for each of day rows 0 to 4; a wrapping range such as 22 to 2 takes
	 * hours 22, 23, 0, 1 and 2 from the same day's row.
	 */
	public int histogramWeekDaySum(int start, int end){
		int sum;
		sum = 0;
		for (int i = 0; i <= 4; i++){
			if (start <= end){
				for (int h = start; h <= end; h++)
					sum+=parkingHistogram[i*24+h];
			} else {
				for (int h = start; h < 24; h++)
					sum+=parkingHistogram[i*24+h];
				for (int h = 0; h <=end; h++)
					sum+=parkingHistogram[i*24+h];
			}
		}
		return sum;
	}
	
	/**
	 * Adds exactly three bins, which do not need to be adjacent.
	 */
	public int histogramSum(int start, int element1, int element2){
		return parkingHistogram[start] + parkingHistogram[element1] + parkingHistogram[element2];
	}
}
