/*
 * Fetches parking reports near the user from a real-time server, parses them as XML or property
 * text, and turns each report into a map MarkerOptions whose icon depends on report type, location
 * style and age level. mMarkerItems and mParkedItems are parallel lists under mSyncPark, so index
 * i of one matches index i of the other. getRealTimeParking drives each pull: it builds the query,
 * fetches, parses, adds markers through handleNewParkingItems and, after the first pull, ages and
 * drops older markers through manageParkingAges. The static MARKERS and AGE_LEVELS tables are
 * shared by every instance: initMarkers fills MARKERS once, and updateAgeLevels loads age
 * thresholds from the server.
 */
package com.fenronor.spotter.util;

import fenronor.spotter.com.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenronor.spotter.MainFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class RealTimeParkingLots {
	MainFragment mActivity;
	private static final String TAG = "RealTime";
	public final static int FALSE = 1;
	/**
	 * Report types; they index the first dimension of MARKERS and AGE_LEVELS and are compared with
	 * Parking.mType.
	 */
	public final static int APPROACH = 0, DEPART = 1, PARKED = 2;
	/**
	 * Style indexes for the second dimension; index 1 (REG+1) is the highway style that
	 * getItemStyle returns for non-residential reports.
	 */
	public final static int REG = 0;
	public final static int LOT = 2;
	/**
	 * Equal to LOT because getItemStyle returns 2 for both bus stations and parking lots.
	 */
	public final static int BUS = 2;
	private static final String[] TYPE_STRING = { "Approach", "Depart",
			"Parked" };
	private static final String[] STYLE_STRING = { "Regular", "Highway",
			"Parking Lot", "Bus Station" };

	/**
	 * Thresholds per type and style; an item whose level reaches this count gets no marker.
	 */
	public static final int NUM_AGE_LEVELS = 4;
	/**
	 * Age thresholds in seconds, indexed [type][style][level]; they stay zero until
	 * updateAgeLevels writes them.
	 */
	public static int[][][] AGE_LEVELS;
	private static final int ONE_MINUTE = 60;
	/**
	 * Drawable resource ids indexed [type][style][ageLevel]; null until the first instance runs
	 * initMarkers.
	 */
	public static int[][][] MARKERS = null;

	Context mContext;
	List<MarkerOptions> mMarkerItems = Collections
			.synchronizedList(new ArrayList<MarkerOptions>()); // Keep track of
																// dropped
																// parkings
	List<Parking> mNewItems = new ArrayList<Parking>(); // Keep track of new
														// parkings
	List<Parking> mParkedItems = new ArrayList<Parking>(); // Keep track of all
															// parkings
	List<Integer> mRemovedItems = null;

	/**
	 * Highest service number seen; the constructor starts it at -1 so any first report raises it.
	 */
	private long mLastParkingID = 0;
	/**
	 * Number of items appended by later pulls since the last aging pass; manageParkingAges skips
	 * that many entries at the end of the lists.
	 */
	int mNewItemsCounter = 0;
	/**
	 * Epoch seconds of the last pull; the next aging pass adds the time elapsed since then to
	 * every older item.
	 */
	private static int mLastUpdatedTime;

	/**
	 * Guards the marker and parking lists against concurrent pulls and reads.
	 */
	Object mSyncPark = new Object();

	private boolean mParkingInputFormat = false; // Regular or XML

	/**
	 * One parking report, plus the age level that selects its marker icon.
	 */
	public static class Parking {

		public double mLat;
		public double mLng;

		public int mAge;
		public int mAgeLevel;
		public int mType;
		public String strType;
		public int mAccuracyRadius;
		public boolean mResidential;
		public boolean mUnderground;
		public boolean mBusStation;
		public boolean mParkingLot;
		public boolean mParkingAllowed;
		public String user;
		public long mServiceNo;
		public double parkingDuration;

		public int mUserDist;

		private final int SCORE_PARKING_DURATION_LOW = 1;
		private final int SCORE_PARKING_DURATION_HIGH = 3;
		private final int SCORE_RESOULTION_APPROACH = 10;
		private final int SCORE_RESOULTION_DEPART = 100;
		private final int SCORE_APPROACH_BT = 3;
		private final int SCORE_APPROACH_NEAR = 1;

		/**
		 * Non-residential wins over the bus and lot flags, so a non-residential bus station is
		 * style 1.
		 */
		public int getItemStyle() {
			if (mResidential == false)
				return 1; // Highway

			if (mBusStation == true)
				return 2;
			else if (mParkingLot == true)
				return 2; // Parking lot

			return 0;
		}

		/**
		 * Counts the thresholds the age exceeds, adding to the current level without resetting it,
		 * so it expects a fresh item at level 0. With thresholds 60,120,300,600 and age 200 the
		 * level becomes 2; while the row is still all zeros, any positive age reaches 4.
		 */
		public void setAgeLevel() {
			for (int i = 0; i < NUM_AGE_LEVELS; i++) {
				if (mAge > AGE_LEVELS[mType][getItemStyle()][i]) {
					mAgeLevel++;
				}
			}
		}

		/**
		 * strType must not be null. Example: duration 600 s gives +3, age 120 s subtracts 0.5, and
		 * "ApprApproach" at distance 45 adds 45/10 = 4 by integer division, for a score of 6.5.
		 */
		public double getScore() {
			double score = 0;
			if ((parkingDuration / ONE_MINUTE) < 5) {
				score += SCORE_PARKING_DURATION_LOW;
			} else {
				score += SCORE_PARKING_DURATION_HIGH;
			}
			score -= ((mAge / (double) ONE_MINUTE) / 4); // Score can be negative as well
			if (strType.equals("ApprApproach")) {
				score += (mUserDist / SCORE_RESOULTION_APPROACH);
			}
			if (strType.equals("ApprBt")) {
				score += SCORE_APPROACH_BT;
			}
			if (strType.equals("ApprNear")) {
				score += SCORE_APPROACH_NEAR;
			}
			if (strType.equals("Depart")) {
				score -= (mUserDist / SCORE_RESOULTION_DEPART);
			}
			return score;
		}
	}

	public void setParkingInputFormat(boolean mode) {
		mParkingInputFormat = mode;
	}

	/**
	 * mContext must be set before initMarkers, which loads the app configuration with it.
	 */
	public RealTimeParkingLots(MainFragment host, Context c, boolean mode) {
		mLastParkingID = -1;
		mContext = c;
		mActivity = host;
		mParkingInputFormat = mode; // True means use XML
		initMarkers();
	}

	/**
	 * Adds markers for one parsed batch. Items at or past the last age level are skipped, but they
	 * still raise mLastParkingID. An exception on one item is logged, and the loop goes on to the
	 * next item.
	 */
	private void handleNewParkingItems(boolean firstTime,
			List<Parking> realtimefiles) {
		synchronized (mSyncPark) {
			for (int i = 0; i < realtimefiles.size(); i++) {
				try {
					Parking curParking = realtimefiles.get(i);
					curParking.setAgeLevel();
					if (curParking.mAgeLevel < NUM_AGE_LEVELS) {
						MarkerOptions item = new MarkerOptions();
						item.position(new LatLng(curParking.mLat,
								curParking.mLng));

						// Score mode draws the type icon with the score formatted to at most two
						// decimals, so 2.456 shows as "2.46".
						if (mActivity.mMarkersScoreMode) {
							DecimalFormat df = new DecimalFormat("#.##");
							// Marker showing the score
							LayoutInflater inflater = LayoutInflater
									.from(mContext);
							IconGenerator mClusterIconGenerator = new IconGenerator(
									mContext);
							final View multiProfile = inflater.inflate(
									R.layout.multi_profile, null);
							mClusterIconGenerator.setContentView(multiProfile);
							final ImageView mClusterImageView = (ImageView) multiProfile
									.findViewById(R.id.image);

							mClusterIconGenerator.setColor(Color.TRANSPARENT);
							mClusterIconGenerator
									.setBackground(null);
							// mAgeLevel is below NUM_AGE_LEVELS here, so the index stays in range.
							mClusterImageView.setBackgroundResource(MARKERS[curParking.mType][curParking
									.getItemStyle()][curParking.mAgeLevel]);

							Bitmap icon1 = mClusterIconGenerator.makeIcon(String
									.valueOf(df.format(curParking.getScore())));
							item.icon(BitmapDescriptorFactory.fromBitmap(icon1));

						} else {
							// Regular Marker
							item.icon(BitmapDescriptorFactory
									.fromResource(MARKERS[curParking.mType][curParking
											.getItemStyle()][curParking.mAgeLevel]));
						}
						if (mActivity.mDetailsMode) {
							item.snippet("Type: " + curParking.strType
									+ ", Dist: " + curParking.mUserDist
									+ ", Precis: "
									+ curParking.mAccuracyRadius
									+ ", \nScore: " + curParking.getScore()
									+ ", Usr: " + curParking.user);
						}
						if (mActivity.mDetailsMode) {
							boolean isParkingAllowed = !curParking.mResidential;
							item.title(mContext.getResources().getString(
									R.string.spot)
									+ " "
									+ isParkingAllowed
									+ ","
									+ curParking.mBusStation
									+ ","
									+ curParking.mParkingLot);
						} else {
							item.title(mContext.getResources().getString(
									R.string.spot));
						}
						mMarkerItems.add(item);
						mParkedItems.add(curParking);

						// On a first pull the counter stays 0, so the next aging pass visits every
						// item.
						if (firstTime) {
							mNewItemsCounter = 0;
						} else {
							mNewItemsCounter++;
						}
						mNewItems.add(curParking);
						// A departure cancels any approach report at exactly the same coordinates;
						// the new departure itself is kept because its type is DEPART.
						if (curParking.mType == DEPART) {
							for (int j = 0; j < mParkedItems.size(); j++) { // Run
																			// on
																			// all
																			// current
																			// known
																			// paraking
								Parking existingPark = mParkedItems.get(j);
								if (existingPark.mType == APPROACH
										&& existingPark.mLat == curParking.mLat
										&& existingPark.mLng == curParking.mLng) // is
																					// in
																					// current
																					// known
																					// parkings
								{
									mParkedItems.remove(j);
									mMarkerItems.remove(j);
									// Steps back so the element that shifted into slot j is
									// checked too.
									j--;
								}
							}
						}
					}
					// Updated for every item handled without an exception, drawn or not.
					if (mLastParkingID < curParking.mServiceNo)
						mLastParkingID = curParking.mServiceNo;
				} catch (Exception e) {
					Log.e(TAG, "Failed to handle new parking item", e);
				}
			}
			;
		}
	}

	// get parking data from the real-time server
	public long getRealTimeParking(LatLng userLocation, double mapRadius,
			boolean firstTime, String RTServer) {

		// Cleared on every pull, so getNewItems returns only this pull's items.
		mNewItems.clear();
		String result = null;
		List<Parking> mParkingList = new ArrayList<Parking>();
		String RT_KEY = MainFragment.sRTKey;
		String query = "";
		query = query + "php/real_time/rtp4.php?" + "API_KEY=" + RT_KEY
				+ "&topic=parking" + "&task=getNew" + "&lat1="
				+ userLocation.latitude + "&long1=" + userLocation.longitude;
		if (mParkingInputFormat)
			query = query + "&format=xml";

		// Spaces anywhere in the query, key included, become underscores.
		query = query.replace(' ', '_');

		if (mActivity.mFetchSoundEnabled == true) {
			mActivity.playSound(3);
		}

		String server = "https://" + RTServer + "/";

		ServerClient rt = new ServerClient();
		result = rt.getDataFromServer(server, query, TAG, 10000);

		if (mActivity.mFetchSoundEnabled == true) {
			mActivity.playSound(4);
		}
		// A null result skips parsing, and the timeout callback runs only when the client reports
		// a timeout. A parse error in XML mode leaves the list empty, so nothing is added.
		if (result != null) {
			if (mParkingInputFormat) {
				try {
					mParkingList = RealTimeParkingXmlParser
							.getParkingElements(result);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {

				mParkingList = RealTimeParkingPropParser
						.getParkingElements(result);
				if (firstTime) {
					// Aging schemes are read only from property-format responses, and only on the
					// first pull.
					updateAgeLevels(result);
				}
			}
			handleNewParkingItems(firstTime, mParkingList);
		} else if (rt.isTimeoutException() && mActivity.timeoutCallback != null) {
			mActivity.timeoutCallback.timeoutOccured();
		}
		if (!firstTime) { // Dont remove items in a first pull
			// Aging runs even when the fetch failed.
			mRemovedItems = manageParkingAges();
		}
		// Stamped after every pull, even a failed one, so the next aging offset counts from now.
		mLastUpdatedTime = (int) (System.currentTimeMillis() / 1000);

		return mLastParkingID;
	}

	/**
	 * Picks the server schemes that match the current local day and hour. A field is either one
	 * number or an inclusive "a-b" range, such as "2-6", which matches Calendar days Monday
	 * through Friday. Later matching rows overwrite earlier ones, and a value that is not a number
	 * throws NumberFormatException out of the pull.
	 */
	private void updateAgeLevels(String result) {
		Calendar calendar = Calendar.getInstance();
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		List<Aging> agingSchemes = RealTimeParkingPropParser
				.getAgingScheme(result);
		for (int i = 0; i < agingSchemes.size(); i++) {
			boolean isAgingSchemeFound = false;
			Aging item = agingSchemes.get(i);
			if (item.dayOfWeek.contains("-")) {
				String[] split = item.dayOfWeek.split("-");
				if (split.length > 1 && dayOfWeek >= Integer.valueOf(split[0])
						&& (dayOfWeek <= Integer.valueOf(split[1]))) {
					isAgingSchemeFound = true;
				}
			} else if (item.dayOfWeek.equalsIgnoreCase(String
					.valueOf(dayOfWeek))) {
				isAgingSchemeFound = true;
			}
			if (isAgingSchemeFound) {
				isAgingSchemeFound = false;
				if (item.timeOfDay.contains("-")) {
					String[] split = item.timeOfDay.split("-");
					if (split.length > 1 && timeOfDay >= Integer.valueOf(split[0])
							&& (timeOfDay <= Integer.valueOf(split[1]))) {
						isAgingSchemeFound = true;
					}
				} else if (item.timeOfDay.equalsIgnoreCase(String
						.valueOf(timeOfDay))) {
					isAgingSchemeFound = true;
				}
			}
			if (isAgingSchemeFound) {
				String[] schemesAsInt = item.scheme.split(",");
				// Fewer than four values leave the remaining thresholds unchanged; any extra
				// values are ignored.
				int levelCount = Math.min(schemesAsInt.length, NUM_AGE_LEVELS);
				int j;
				if (item.event.equalsIgnoreCase("Depart")) {
					for (j = 0; j < levelCount; j++) {
						// The same thresholds go to every style getItemStyle can return; since LOT
						// and BUS are both 2, that slot is written twice.
						AGE_LEVELS[DEPART][REG][j] = AGE_LEVELS[DEPART][REG+1][j] = 
						AGE_LEVELS[DEPART][LOT][j] = AGE_LEVELS[DEPART][BUS][j] = Integer
								.valueOf(schemesAsInt[j]);
					}
				}
				if (item.event.equalsIgnoreCase("Approach")) {
					for (j = 0; j < levelCount; j++) {
						AGE_LEVELS[APPROACH][REG][j] = AGE_LEVELS[APPROACH][REG+1][j] = 
						AGE_LEVELS[APPROACH][LOT][j] = AGE_LEVELS[APPROACH][BUS][j] = Integer
								.valueOf(schemesAsInt[j]);
					}
				}
			}
		}

	} 

	/**
	 * Ages the items that were already present before this pull and rebuilds their markers. It
	 * returns the indexes of removed items as they stood before this pass. offset is the number of
	 * seconds since the previous pull.
	 */
	private List<Integer> manageParkingAges() {
		synchronized (mSyncPark) {
			List<Integer> res = new LinkedList<Integer>();

			int offset = (int) (System.currentTimeMillis() / 1000)
					- mLastUpdatedTime;

			// Manages Age of parkings - marks/deletes as necessity
			for (int i = 0; i < mParkedItems.size() - mNewItemsCounter; i++) {
				// Go over all the parked items and
				// rotate through them
				Parking item = mParkedItems.get(i);
				try {
					// A null entry is skipped; item is already fetched, so this check just avoids
					// using it.
					if (mParkedItems.get(i) == null)
						continue;
					item.mAge += offset;
					// Level 3 is the last level that is drawn, so an item is removed on the pass
					// after it reaches that level.
					if (item.mAgeLevel >= 3) {
						mParkedItems.remove(i);
						mMarkerItems.remove(i);
						// Each earlier removal shifted later items down by one, so adding
						// res.size() restores the index: removing original 2 and then original 5,
						// which now sits at i = 4, records 2 and 5.
						res.add(i + res.size());
						i--;
					} else {
						// Advances at most one level per pass, even if the age has passed several
						// thresholds.
						if (item.mAge > AGE_LEVELS[item.mType][item
						                               .getItemStyle()][item.mAgeLevel]) {
							// Marker aging
							item.mAgeLevel++;
						}
						MarkerOptions newItem = new MarkerOptions();
						newItem.position(mMarkerItems.get(i).getPosition());
						if (mActivity.mDetailsMode) {
							newItem.snippet("Type: " + item.strType
									+ ", Dist: " + item.mUserDist
									+ ", Precis: " + item.mAccuracyRadius
									+ ", \nScore: " + item.getScore()
									+ "Usr: " + item.user);
							boolean isParkingAllowed = !item.mResidential;
							newItem.title(mContext.getResources().getString(
									R.string.spot)
									+ " "
									+ isParkingAllowed
									+ ","
									+ item.mBusStation
									+ ","
									+ item.mParkingLot);
						} else {
							newItem.title(mContext.getResources().getString(
									R.string.spot));
						}
						if (mActivity.mMarkersScoreMode) {
							DecimalFormat df = new DecimalFormat("#.##");

							// Marker showing the score
							LayoutInflater inflater = LayoutInflater
									.from(mContext);
							IconGenerator mClusterIconGenerator = new IconGenerator(
									mContext);
							final View multiProfile = inflater.inflate(
									R.layout.multi_profile, null);
							mClusterIconGenerator.setContentView(multiProfile);

							final ImageView mClusterImageView = (ImageView) multiProfile
									.findViewById(R.id.image);
							mClusterIconGenerator.setColor(Color.TRANSPARENT);
							mClusterIconGenerator
									.setBackground(null);
							mClusterImageView.setBackgroundResource(MARKERS[item.mType][item
									.getItemStyle()][item.mAgeLevel]);

							Bitmap icon1 = mClusterIconGenerator
									.makeIcon(String.valueOf(df.format(item
											.getScore())));

							newItem.icon(BitmapDescriptorFactory
									.fromBitmap(icon1));
						} else {
							// Regular Marker
							newItem.icon(BitmapDescriptorFactory
									.fromResource(MARKERS[item.mType][item
									                                  .getItemStyle()][item.mAgeLevel]));
						}

						// The rebuilt marker replaces the old one at the same index, which keeps
						// the two lists parallel.
						mMarkerItems.remove(i);
						mMarkerItems.add(i, newItem);
					}
				} catch (Exception e) {
					Log.e(TAG, "Failed to age parking item", e);
				}
			}
			mNewItemsCounter = 0;
			return res;
		}
	}

	// get points on map
	public List<MarkerOptions> getItems() {
		// The live list is returned, not a copy; the lock covers only reading the reference.
		synchronized (mSyncPark) {
			return mMarkerItems;
		}
	}

	public List<Parking> getParkedItems() {
		return mParkedItems;
	}

	/**
	 * Runs once per process, because MARKERS is static, so later instances reuse the icons chosen
	 * for the first context. Departure markers use a distinct icon at level 0 and bubble icons at
	 * levels 1 to 3. Approach markers use one bubble icon at every level, and parked reports use a
	 * white pin.
	 */
	private void initMarkers() {
		if (MARKERS == null) {
			MARKERS = new int[3][NUM_AGE_LEVELS][NUM_AGE_LEVELS];
			
			// Reported parked
			MARKERS[PARKED][REG][0] = MARKERS[PARKED][REG][1] = MARKERS[PARKED][REG][2] = MARKERS[PARKED][REG][3] = R.drawable.pin_white_24x24;
			MARKERS[PARKED][REG+1][0] = MARKERS[PARKED][REG+1][1] = MARKERS[PARKED][REG+1][2] = MARKERS[PARKED][REG+1][3] = R.drawable.pin_white_24x24;
			MARKERS[PARKED][LOT][0] = MARKERS[PARKED][LOT][1] = MARKERS[PARKED][LOT][2] = MARKERS[PARKED][LOT][3] = R.drawable.pin_white_24x24;
			MARKERS[PARKED][REG+3][0] = MARKERS[PARKED][REG+3][1] = MARKERS[PARKED][REG+3][2] = MARKERS[PARKED][REG+3][3] = R.drawable.pin_white_24x24;
		

			AppConfig appConfig = AppConfig.loadConfiguration(mContext);
			
			int icon_size_24x24_40opacity_4 = R.drawable.icon_size_24x24_40opacity_4;
			int icon_size_24x24_40opacity_3 = R.drawable.icon_size_24x24_40opacity_3;
			int icon_size_24x24_40opacity_2 = R.drawable.icon_size_24x24_40opacity_2;
			int icon_size_24x24_40opacity_1 = R.drawable.icon_size_24x24_40opacity_1;
			
			int icon_size_24x24_40opacity_4_sagol = R.drawable.vacant_parking_drop_1;   
			int icon_size_24x24_40opacity_3_sagol = R.drawable.vacant_parking_drop_4;   
			int icon_size_24x24_40opacity_2_sagol = R.drawable.vacant_parking_drop_2;   
			int icon_size_24x24_40opacity_1_sagol = R.drawable.vacant_parking_drop_3;   
			
			int icon_size_24x24_depart_bubble = appConfig.getFeature("RT").getFunction("Bubbles").getIconFor("depart").getResourceID(); // Dropped Marker
			int icon_size_24x24_level1_bubble = appConfig.getFeature("RT").getFunction("Bubbles").getIconFor("level1").getResourceID();
			int icon_size_24x24_level2_bubble = appConfig.getFeature("RT").getFunction("Bubbles").getIconFor("level2").getResourceID();
			int icon_size_24x24_level3_bubble = appConfig.getFeature("RT").getFunction("Bubbles").getIconFor("level3").getResourceID();
		
			// Dropped parking: reported - but not from userLocation
			MARKERS[DEPART][REG][0] = icon_size_24x24_depart_bubble;
			MARKERS[DEPART][REG][1] = icon_size_24x24_level1_bubble;
			MARKERS[DEPART][REG][2] = icon_size_24x24_level2_bubble;
			MARKERS[DEPART][REG][3] = icon_size_24x24_level3_bubble;

			MARKERS[DEPART][REG+1][0] = icon_size_24x24_depart_bubble;
			MARKERS[DEPART][REG+1][1] = icon_size_24x24_level1_bubble;
			MARKERS[DEPART][REG+1][2] = icon_size_24x24_level2_bubble;
			MARKERS[DEPART][REG+1][3] = icon_size_24x24_level3_bubble;

			MARKERS[DEPART][LOT][0] = icon_size_24x24_depart_bubble;
			MARKERS[DEPART][LOT][1] = icon_size_24x24_level1_bubble;
			MARKERS[DEPART][LOT][2] = icon_size_24x24_level2_bubble;
			MARKERS[DEPART][LOT][3] = icon_size_24x24_level3_bubble;

			MARKERS[DEPART][REG+3][0] = icon_size_24x24_depart_bubble;
			MARKERS[DEPART][REG+3][1] = icon_size_24x24_level1_bubble;
			MARKERS[DEPART][REG+3][2] = icon_size_24x24_level2_bubble;
			MARKERS[DEPART][REG+3][3] = icon_size_24x24_level3_bubble;

			// Reported not parked: reachable (approaching)
			int icon_size_24x24_approach_bubble = appConfig.getFeature("RT").getFunction("Bubbles").getIconFor("approach").getResourceID();
			MARKERS[APPROACH][REG][0] = MARKERS[APPROACH][REG][1] = MARKERS[APPROACH][REG][2] = MARKERS[APPROACH][REG][3] = icon_size_24x24_approach_bubble;
			MARKERS[APPROACH][REG+1][0] = MARKERS[APPROACH][REG+1][1] = MARKERS[APPROACH][REG+1][2] = MARKERS[APPROACH][REG+1][3] = icon_size_24x24_approach_bubble;
			MARKERS[APPROACH][LOT][0] = MARKERS[APPROACH][LOT][1] = MARKERS[APPROACH][LOT][2] = MARKERS[APPROACH][LOT][3] = icon_size_24x24_approach_bubble;
			MARKERS[APPROACH][REG+3][0] = MARKERS[APPROACH][REG+3][1] = MARKERS[APPROACH][REG+3][2] = MARKERS[APPROACH][REG+3][3] = icon_size_24x24_approach_bubble;
			
			// Age limits are filled from the server in updateAgeLevels
			AGE_LEVELS = new int[3][NUM_AGE_LEVELS][NUM_AGE_LEVELS];
		}
	}

	public List<Parking> getNewItems() {
		return mNewItems;
	}

	/**
	 * Assigns new lists instead of clearing them, so any list returned earlier keeps its old
	 * contents.
	 */
	public void removeItems() {
		synchronized (mSyncPark) {
			mMarkerItems = Collections
					.synchronizedList(new ArrayList<MarkerOptions>());
			mNewItems = new ArrayList<Parking>();
			mParkedItems = new ArrayList<Parking>();
		}
	}

	public List<Integer> getRemovedItems() {

		return mRemovedItems;
	}
	
	/**
	 * One aging scheme from the server: a day and an hour, each a single number or an "a-b" range,
	 * an event matched case-insensitively against "Depart" or "Approach", and comma-separated
	 * thresholds in seconds.
	 */
	public static class Aging {
		public String dayOfWeek;
		public String timeOfDay;
		public String event;
		public String scheme;
	}
}
