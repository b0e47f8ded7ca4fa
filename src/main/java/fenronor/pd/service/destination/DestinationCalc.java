/*
 * Clusters a user's past parking spots and forwards requests for predicted destinations. On first
 * use, and again whenever the DestinationPersistency store is empty, the user's history is
 * downloaded from the parking server. Each qualifying record is merged into the nearest in-memory
 * cluster or starts a new one, and every cluster is then written to the store. addParkingEvent
 * updates the stored clusters directly. The prediction methods make sure the store is filled, then
 * hand off to DestinationPrediction. decodeString rebuilds the text constants from the static
 * lookupTable, which the static initializer fills before any instance exists.
 */
package fenronor.pd.service.destination;

import fenronor.pd.service.persistency.DestinationPersistency;
import fenronor.pd.service.util.EncodingUtil;
import fenronor.pd.service.util.GeneralUtil;
import fenronor.pd.service.util.Point;
import fenronor.pd.service.util.PointAndOrig;
import fenronor.pd.service.util.PredictedCluster;
import fenronor.pd.service.util.ServerClient;

import android.content.Context;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represent the parking destination prediction API.
 * It will be used for keeping the state of the parking destination prediction algorithm,
 * collecting the raw data from the server, aggregating and predicting.
 */
public class DestinationCalc {
	/**
	 * Distance threshold, in the units returned by GeneralUtil.getAbsDistance: a point farther
	 * than this from every cluster starts a new one, and a point at or below it joins the nearest
	 * cluster.
	 */
	public final int CLUSTER_LEVEL= 1000;
	/**
	 * Weight kept by a cluster's old centre when a new point is merged into it; the new point gets
	 * 1 - 0.9 = 0.1.
	 */
	private final double decayFactor = 0.9; 

	/**
	 * In-memory cluster list, filled only by fetchHistory; it stays null until a download happens.
	 */
	private List<DestinationHistogram> histograms= null;
	private String userId= null;  
	private static DestinationCalc instance = null;

	private DestinationCalc(String uid, Context context){
		userId = uid;
		DestinationPersistency dp = DestinationPersistency.getInstance(context);
		if (dp.isEmpty())  //aggregate history
			fetchHistory(uid, context);
	}

	/**
	 * Single shared instance: later calls return the first object and ignore their uid and context
	 * arguments.
	 */
	public static DestinationCalc getInstance(String uid, Context context){
		if (instance==null)
			instance = new DestinationCalc(uid, context);
		return instance;
	}

	private void fetchHistory(String uid, Context context){
		histograms = new ArrayList<DestinationHistogram>();
		// When the response is null, nothing is parsed or saved, and the list that was just reset
		// stays empty.
		String serverResponse = getParkingHistory(uid);
		if (serverResponse != null){
			parseHistory(serverResponse);
			saveHistograms(context);
		}
	}

	public String getParkingHistory(String uid)
	{
		// The query value is a decoded prefix plus the user id, trimmed and then encoded before it
		// is appended to the URL.
		String encoded = EncodingUtil.encodeString((decodeString((byte) lookupTable[38], (byte) lookupTable[13], (byte) -lookupTable[62]) + uid).trim());
		String parkingHistoryUrl = decodeString((byte)(21 & xorKey), (byte)(-77 & xorKey), (byte) (lookupTable[10]+1)) + encoded;
		// Spaces are replaced only after encoding, so underscores also replace any spaces the
		// decoded URL prefix contains.
		parkingHistoryUrl = parkingHistoryUrl.replace(' ', '_');
		String serverParam = decodeString((byte) -lookupTable[1], (byte) (1+lookupTable[0]), (byte) lookupTable[5]);
		return ServerClient.getDataFromParkingServer(parkingHistoryUrl,serverParam,45000);
	}

	/***
	 * Parses the history response. The first record is skipped; each following record holds
	 * lat and lon in micro-degrees, an address and an optional timestamp.
	 * 
	 * @param history 
	 */

	private void parseHistory(String history){
		String delim = decodeString(( byte) 0x1a, (byte) -lookupTable[9], (byte) lookupTable[38]);
		String[] records = history.split(delim);
		for (int i = 1; i < records.length; i++){
			// Records are split on one delimiter and their fields on a second one.
			delim = decodeString(( byte) 0x1a, (byte) lookupTable[6], (byte) lookupTable[38]);
			String[] record = records[i].split(delim);
			int lat = Integer.parseInt(record[0]);
			int lon = Integer.parseInt(record[1]);
			String address = record[2];
			// Defaults to the current time when a record has no fourth field; otherwise
			// Timestamp.valueOf expects the yyyy-mm-dd hh:mm:ss form.
			Timestamp timestamp = new Timestamp(System.currentTimeMillis());
			if (record.length>=4)
				timestamp = Timestamp.valueOf(record[3]); 
			// Only records whose address equals this decoded constant become clusters; all others
			// are skipped.
			if (address.equals(decodeString((byte) (-75 & xorKey), (byte) lookupTable[38], (byte) lookupTable[56])))
				recordDestination(lat, lon, timestamp);
		}
	}

	private void recordDestination(int lat, int lon, Timestamp timestamp){
		//find a cluster near the position
		Point destPoint = new Point(lat/1000000.0, lon/1000000.0);
		List<Point> clusters = getHistogramPoints();
		double min = Double.MAX_VALUE;
		int nearest = -1;
		for (int i = 0; i < clusters.size(); i++){
			double distance = GeneralUtil.getAbsDistance(destPoint, clusters.get(i));
			if (distance < min){
				min = distance;
				nearest = i;
			}
		}

		//append to the nearest cluster
		if (min > CLUSTER_LEVEL){
			DestinationHistogram dh = new DestinationHistogram(lat/1000000.0, lon/1000000.0, timestamp);
			histograms.add(dh);
		} else {
			DestinationHistogram dh = histograms.get(nearest);
			dh.update(timestamp);
			// Moves the centre toward the new point, e.g. an old latitude of 32.0 and a new one of
			// 32.1 give 0.9*32.0 + 0.1*32.1 = 32.01.
			double newLat = decayFactor*dh.getLat() + (1-decayFactor)*lat/1000000.0;
			double newLon = decayFactor*dh.getLon() + (1-decayFactor)*lon/1000000.0;
			dh.setLat(newLat);
			dh.setLon(newLon);
			histograms.set(nearest, dh);
		}
	}

	/**
	 *  Add a new parking event to the histograms
	 */
	public void addParkingEvent(int lat, int lon, Timestamp timestamp, Context context){
		// A copy is taken, so later changes the caller makes to its Timestamp cannot alter the
		// stored event.
		if (timestamp == null)
			timestamp = new Timestamp(System.currentTimeMillis());
		else 
			timestamp = new Timestamp(timestamp.getTime());

		Point destPoint = new Point(lat/1E6, lon/1E6);

		DestinationPersistency dp = DestinationPersistency.getInstance(context);
		// Clusters come from persistence rather than the in-memory list, so this also works when
		// fetchHistory never ran.
		List<Point> clusters = dp.getParkingSpots();
		double min = Double.MAX_VALUE;
		int nearest = -1;
		for (int i = 0; i < clusters.size(); i++){
			double distance = GeneralUtil.getAbsDistance(destPoint, clusters.get(i));
			if (distance < min){
				min = distance;
				nearest = i;
			}
		}
		int[] parkingHist;

		//append to the nearest cluster
		if (min > CLUSTER_LEVEL){
			DestinationHistogram dh = new DestinationHistogram(lat/1E6, lon/1E6, timestamp);
			parkingHist = dh.getParkingHistogram();
			dp.addDestinationHistogram(lat/1E6, lon/1E6, parkingHist, timestamp);
		} else {
			Point p = clusters.get(nearest);
			DestinationHistogram dh = dp.getDestinationHistogramFor(p.getLat(), p.getLon());
			// When no stored histogram matches the cluster centre, the event is dropped.
			if (dh!= null){   //this cluster is in persistence
				dh.update(timestamp);
				parkingHist = dh.getParkingHistogram();
				dp.updateDestinationHistogram(lat/1E6, lon/1E6, parkingHist, timestamp);
			}
		}
	}

	private List<Point> getHistogramPoints(){
		List<Point> coord = new ArrayList<Point>();
		Iterator<DestinationHistogram> iter = histograms.iterator();
		while (iter.hasNext()){
			DestinationHistogram dh = iter.next();
			coord.add(new Point(dh.getLat(), dh.getLon()));
		}
		return coord;
	}

	/**
	 * Persists every in-memory cluster together with its weekly histogram and its latest event
	 * time.
	 */
	private void saveHistograms(Context context){
		DestinationPersistency dp = DestinationPersistency.getInstance(context);
		Iterator<DestinationHistogram> iter = histograms.iterator();
		while (iter.hasNext()){
			DestinationHistogram dh = iter.next();
			dp.addDestinationHistogram(dh.getLat(), dh.getLon(), dh.getParkingHistogram(), dh.getRecentParkingEvent());
		}
	}

	public List<PointAndOrig> getPredictedDestination(Timestamp dateAndTime, Context context){
		DestinationPersistency dp = DestinationPersistency.getInstance(context);
		// Downloads the history on demand, so predictions have data even if the store was cleared
		// after construction.
		if (dp.isEmpty())  //aggregate history
			fetchHistory(userId, context);
		return	DestinationPrediction.getClosePredictedDestination(dateAndTime, context);
	}

	public List<PredictedCluster> getAllPredictedDestinations(Timestamp dateAndTime, Context context){

		DestinationPersistency dp = DestinationPersistency.getInstance(context);
		if (dp.isEmpty())  //aggregate history
			fetchHistory(userId, context);
		return	DestinationPrediction.getAllPredictedDestinations(dateAndTime, context);
	}

	public void updateDestinationHistogramAddress(Point p, String address, Context context){
		DestinationPersistency dp = DestinationPersistency.getInstance(context);
		dp.updateDestinationHistogramAddress(p.getLat(), p.getLon(), address);
	}

	// Builds a string from running sums over the lookup table, starting at the given seed value.
	private static String decodeString(short base, int offset, int count){
		// The first byte is 117 - base; each following byte adds lookupTable[index] - 5 to the
		// previous one, with index starting at 60 - offset; the string has count + 3 bytes.
		int index = 60 - offset;
		int length = count + 3;
		int value = 117 - base;
		byte[] decoded = new byte[length];
		int pos = 0;
		while (true){
			decoded[pos] = (byte) value;
			pos++;
			if (pos == length)
				break;
			value = value + lookupTable[index] - 5;
			index++;
		}
		// This String constructor sets each char's high byte to 0, so each byte maps to one char
		// in the range 0 to 255; interning returns one shared copy per distinct value.
		return new String(decoded,0).intern();
	}

	private static byte[] lookupTable;
	private static int xorKey;

	/**
	 * Runs from the static block, so the table and key exist before any decodeString call,
	 * including those made from the constructor.
	 */
	private static void initLookupTable(){
		lookupTable = new byte[]{55,-49,52,76,38,19,6,-6,10,-8,24,-6,11,4,-73,53,39,-8,4,10,-1,22,-6,11,4,-3,13,-60,73,-9,18,9,-8,-1,7,19,-63,58,0,22,-61,71,-3,13,-44,54,-10,22,-12,17,11,-49,-48,60,-42,54,3,-9,18,-48,22,22,-2,-1,4};
		xorKey = 111;
	}

	static 
	{
		initLookupTable();
	}  
}
