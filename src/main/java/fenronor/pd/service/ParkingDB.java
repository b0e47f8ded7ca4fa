package fenronor.pd.service;

import fenronor.pd.service.data.ParkingData;

import android.content.Context;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.Date;

public class ParkingDB {
	private static final int NO_PLACE_INDEX = -1;
	private static final int DAYS_PER_WEEK = 7;
	private static final int HOURS_PER_DAY = 24;
	private static final int PARKING_LENGTH_BUCKETS = 10;
	public static final int MAX_PLACES = 10;

	public ParkingData mParkingSavedData;
	public ParkingPlace[] mParkingPlaces;
	public int mParkingPlaceCounter = 0;
	public Context mContext;
	private static int mCurrentParkingIndex;
	private static boolean mParkingDetected = false;

	private static double EARTH_RADIUS_METERS = 6371 * 1000;
	private static double SAME_PLACE_DISTANCE_METERS = 1000;
	
	private static final int EXIT_FLAG = 1;
	private static final int ENTER_FLAG = 0;
	private static double MS_PER_HOUR = 1000 * 60 * 60;

	public class ParkingPlaceData{
		public int[] DayOfParkingAtThisSpot;
		public int[] LengthOfParkingAtThisSpot;
		public int[] HourOfParkingAtThisSpot; //Hours of the day we're parking
		public int TotalParkingsAtThisSpot;

		public float PatkingLat;
		public float PatkingLong;
		public int CurrentParkingStartHour; //Time of day when we parked
		public long CurrentParkingStartTime; //ms since boot
	}


	public class ParkingPlace{
		private ParkingPlaceData data;

		public ParkingPlace(){
			data = new ParkingPlaceData();
			data.DayOfParkingAtThisSpot = new int[DAYS_PER_WEEK];
			for (int i=0; i< DAYS_PER_WEEK; ++i) {
				data.DayOfParkingAtThisSpot[i]=0;
			}

			data.LengthOfParkingAtThisSpot = new int[PARKING_LENGTH_BUCKETS];
			for (int i=0; i< PARKING_LENGTH_BUCKETS; ++i) {
				data.LengthOfParkingAtThisSpot[i]=0;
			}
			data.HourOfParkingAtThisSpot = new int[HOURS_PER_DAY];
			for (int i=0; i< HOURS_PER_DAY; ++i) {
				data.HourOfParkingAtThisSpot[i]=0;
			}
		}

	}


	public ParkingDB(Context context){
		mContext = context;
		mParkingPlaceCounter = 0;
		mCurrentParkingIndex = 0;
		mParkingDetected = false;
		mParkingPlaces = new ParkingPlace[MAX_PLACES + 1];
		mParkingSavedData = new ParkingData(context);
		loadSavedState();
	}



	void resetPlace(int index){

		for (int i=0; i<DAYS_PER_WEEK;++i) {
			mParkingPlaces[index].data.DayOfParkingAtThisSpot[i] = 0;
		}

		for (int i=0; i<PARKING_LENGTH_BUCKETS;++i) {
			mParkingPlaces[index].data.LengthOfParkingAtThisSpot[i] = 0;
		}

		for(int i=0; i<HOURS_PER_DAY;++i) {
			mParkingPlaces[index].data.HourOfParkingAtThisSpot[i] = 0;
		}

		mParkingPlaces[index].data.CurrentParkingStartTime = 0;
		mParkingPlaces[index].data.CurrentParkingStartHour = 0;
	}



	public void enterParking(float lat, float lon) {
		int placeIndex;
		mParkingDetected = true;
		placeIndex = findNearbyPlace(lat, lon);
		if (placeIndex == NO_PLACE_INDEX) { //No known place nearby, add a new one
			recordNewPlace(lat, lon);
		} else{ //Known place, we were parked here before or almost
			startParkingAt(placeIndex);
		}
	}

	public void exitParking() {
		long elapsedRealtime = SystemClock.elapsedRealtime();
		Date date = Calendar.getInstance().getTime();
		int currentHour =  date.getHours();

		if ((mParkingDetected) && (mParkingPlaceCounter <= MAX_PLACES)) {
			float length;
			int bucket;

			//Mark hours I was parking for
			if (mParkingPlaces[mCurrentParkingIndex].data.CurrentParkingStartHour <= currentHour) {
				for(int i=mParkingPlaces[mCurrentParkingIndex].data.CurrentParkingStartHour; i<=currentHour;++i) {
					mParkingPlaces[mCurrentParkingIndex].data.HourOfParkingAtThisSpot[i]+=1;
				}
			} else {
				for(int i=mParkingPlaces[mCurrentParkingIndex].data.CurrentParkingStartHour; i<HOURS_PER_DAY;++i) {
					mParkingPlaces[mCurrentParkingIndex].data.HourOfParkingAtThisSpot[i]+=1;
				}
				for(int i=0; i<currentHour;++i) {
					mParkingPlaces[mCurrentParkingIndex].data.HourOfParkingAtThisSpot[i]+=1;
				}
			}

			//Calc how long we were parking for 
			length = (float) (( elapsedRealtime - mParkingPlaces[mCurrentParkingIndex].data.CurrentParkingStartTime)/MS_PER_HOUR);
			bucket = durationBucket(length);
			mParkingPlaces[mCurrentParkingIndex].data.LengthOfParkingAtThisSpot[bucket] += 1;

			saveState(EXIT_FLAG);
		}
		mParkingDetected = false;
	} 


	private void startParkingAt(int index){
		mCurrentParkingIndex = index;

		java.util.Date date = Calendar.getInstance().getTime();
		int currentHour =  date.getHours();
		int currentDay =  date.getDay();

		mParkingPlaces[mCurrentParkingIndex].data.CurrentParkingStartHour = currentHour;

		mParkingPlaces[mCurrentParkingIndex].data.TotalParkingsAtThisSpot +=1;
		mParkingPlaces[mCurrentParkingIndex].data.DayOfParkingAtThisSpot[currentDay] += 1;
		mParkingPlaces[mCurrentParkingIndex].data.CurrentParkingStartTime = SystemClock.elapsedRealtime();

		saveState(ENTER_FLAG);
	}


	private int findNearbyPlace(float lat, float lon) {
		int placeFound = NO_PLACE_INDEX;

		for(int i=0; i<mParkingPlaceCounter; ++i){
			if(distanceMeters(lat, lon, mParkingPlaces[i].data.PatkingLat, mParkingPlaces[i].data.PatkingLong) < SAME_PLACE_DISTANCE_METERS){
				placeFound = i;
				break;
			}
		}

		return placeFound;
	}
 

	private float distanceMeters(float lat1, float lon1, float lat2, float lon2){
		float distance;
		double lat1Rad;
		double lon1Rad;
		double lat2Rad;
		double lon2Rad;

		lat1Rad = lat1/180.0f * Math.PI;
		lon1Rad = lon1/180.0f * Math.PI;
		lat2Rad = lat2/180.0f * Math.PI;
		lon2Rad = lon2/180.0f * Math.PI;

		distance  = (float) Math.abs(EARTH_RADIUS_METERS *
				Math.acos(Math.min(1.0, (Math.cos(lat1Rad) * Math.cos(lat2Rad) * Math.cos(lon2Rad - lon1Rad))
						+ (Math.sin(lat1Rad) * Math.sin(lat2Rad)))));

		return distance;
	}


	private void recordNewPlace(float lat, float lon) {

		if (mParkingPlaceCounter >= MAX_PLACES) {
			int minIdx = 0;
			int minVal = mParkingPlaces[minIdx].data.TotalParkingsAtThisSpot;
			for (int i=1; i<MAX_PLACES;++i) {
				if (mParkingPlaces[i].data.TotalParkingsAtThisSpot < minVal) {
					minIdx = i;
					minVal = mParkingPlaces[i].data.TotalParkingsAtThisSpot;
				}
			}

			mCurrentParkingIndex = minIdx;
			resetPlace(mCurrentParkingIndex);

		} else {
			mCurrentParkingIndex = mParkingPlaceCounter;
			mParkingPlaces[mCurrentParkingIndex] = new ParkingPlace();
		}


		java.util.Date date = Calendar.getInstance().getTime();
		int currentHour =  date.getHours();
		int currentDay =  date.getDay();

		mParkingPlaces[mCurrentParkingIndex].data.PatkingLat = lat;
		mParkingPlaces[mCurrentParkingIndex].data.PatkingLong = lon;

		mParkingPlaces[mCurrentParkingIndex].data.TotalParkingsAtThisSpot = 1;
		mParkingPlaces[mCurrentParkingIndex].data.CurrentParkingStartHour = currentHour;
		mParkingPlaces[mCurrentParkingIndex].data.DayOfParkingAtThisSpot[currentDay] = 1;

		mParkingPlaces[mCurrentParkingIndex].data.CurrentParkingStartTime = SystemClock.elapsedRealtime();

		if (mParkingPlaceCounter < (MAX_PLACES - 1)){
			mParkingPlaceCounter += 1;
		}

		saveState(ENTER_FLAG);
	}


	private int durationBucket(float durationHours){
		if(durationHours <= 0.25) {
			return 0;
		}else if((durationHours > 0.25) && (durationHours <= 0.5)) {
			return 1;
		}else if((durationHours > 0.5) && (durationHours <= 1)) {
			return 2;
		}else if((durationHours > 1) && (durationHours <= 1.5)) {
			return 3;
		}else if((durationHours > 1.5) && (durationHours <= 2)) {
			return 4;
		}else if((durationHours > 2) && (durationHours <= 3)) {
			return 5;
		}else if((durationHours > 3) && (durationHours <= 5)) {
			return 6;
		}else if((durationHours > 5) && (durationHours <= 8)) {
			return 7;
		}else if((durationHours > 8) && (durationHours <= 12)) {
			return 8;
		} else {
			return 9;
		}

	}


	void loadSavedState(){

		mParkingSavedData.ReadFromFile();
		mParkingPlaceCounter = mParkingSavedData.getParkingPlaceCounter();
		if(mParkingPlaceCounter > 0) {
			if (mParkingPlaceCounter > MAX_PLACES) {
				mParkingPlaceCounter = MAX_PLACES;
			}

			for(int i=0; i<mParkingPlaceCounter; ++i){
				mParkingPlaces[i] = new ParkingPlace();
				mParkingPlaces[i].data = mParkingSavedData.getParkingData(i, mParkingPlaces[i].data);
			}
			mCurrentParkingIndex= mParkingSavedData.getCurrentParkingIndex();
			mParkingDetected = mParkingSavedData.getParkingDetected();
		} 
	}


	void saveState(int state){

		if(state == ENTER_FLAG){
			mParkingSavedData.setCurrentParkingStartHour(mParkingPlaces[mCurrentParkingIndex].data.CurrentParkingStartHour);
			mParkingSavedData.setCurrentParkingStartTime(mParkingPlaces[mCurrentParkingIndex].data.CurrentParkingStartTime);
		}

		mParkingSavedData.setCurrentParkingIndex(mCurrentParkingIndex);
		mParkingSavedData.setParkingPlaceCounter(mParkingPlaceCounter);
		mParkingSavedData.setParkingDetected(mParkingDetected);
		mParkingSavedData.setParkingData(mParkingPlaces[mCurrentParkingIndex].data, mCurrentParkingIndex);
		mParkingSavedData.SaveToFile();
	}

}
