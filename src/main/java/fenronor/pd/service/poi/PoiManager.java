/*
 * Turns location fixes into point-of-interest reports. onNewLocation either refreshes the local
 * POI database from the server or runs detection against it, and the best candidate goes out
 * through Callback. Updates and detections run as AsyncTasks; a finished update parses the
 * response, stores it in poiDb and then detects with the newest known fix. hasReportedPoi ties
 * detection results to later states 1 to 3, so a clearing report is sent once after a real report.
 * Fixes are ignored until poiDb reports itself initialized, init asks poiDb to load, and stop
 * cancels both tasks.
 */
package fenronor.pd.service.poi;

import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 *  This class fetches the POI from the server and detects current POI based on them.
 */
public class PoiManager {

	/**
	 * Radius handed unchanged to every update task created by startUpdateTask.
	 */
	private final static double DEFAULT_RADIUS = 2;
	/**
	 * Set when detectCallback reports a result and cleared once the null report for states 1 to 3
	 * has been sent.
	 */
	private boolean hasReportedPoi = false;
	private UpdatePoiDBAsyncTask updateTask = null;
	private DetectPoiAsyncTask detectTask = null;
	private LocationThrottle throttle = null;
	private PoiDB poiDb;
	private PoiDBParser parser;
	private PoiDetector detector;
	private Callback callback;
	private PoiDBUpdateHelper updateHelper = null;
	/**
	 * Newest fix accepted by onNewLocation; detectWithLatest prefers it over the older fix an
	 * update was started with.
	 */
	private Location lastLocation = null;
	private NotificationLogManager logManager = NotificationLogManager
			.getInstance();

	public interface Callback {
		public void onNewPoi(POI poi, float strength);
	}

	public PoiManager(Context context, PoiDB db, PoiDBParser parser,
			PoiDetector detector, LocationThrottle throttle, Callback callback) {
		poiDb = db;
		this.parser = parser;
		this.detector = detector;
		this.throttle = throttle;
		this.callback = callback;
		// Built over the same poiDb, so its outdated and retry checks refer to the data this
		// manager updates.
		updateHelper = new PoiDBUpdateHelper(poiDb);
	}

	public PoiManager(Context context, Callback callback) {
		this.callback = callback;
		poiDb = new PoiDB(context);
		parser = new PoiDBParser();
		detector = new PoiDetector(poiDb);
		throttle = new LocationThrottle();
		updateHelper = new PoiDBUpdateHelper(poiDb);
	}

	public void onNewLocation(Location location, int locationState) {

		// States 1 to 3 clear a previously reported POI; any other state carries a location
		if (locationState != 1 && locationState != 2 && locationState != 3) {
			// Fixes arriving before the database is initialized are dropped and are not kept in
			// lastLocation.
			if (!poiDb.isInitialized())
				return;

			lastLocation = location;

			// While the helper waits for a retry, neither an update nor a detection starts, though
			// the fix is still kept in lastLocation. Only when the data is current does the
			// throttle decide whether this fix gets a detection.
			if (!updateHelper.isWaitingForRetry()) {
				if (updateHelper.isDBOutdated(location)) {
					requestDbUpdate(location);
				} else {
					if (throttle.shouldHandleNewLocation(location)) {
						startDetection(location);
					}
				}
			}
		} else if (hasReportedPoi) {
			// Reports "no POI" with strength 100 once; further clearing states send nothing until
			// a new detection result arrives.
			callback.onNewPoi(null, 100);
			hasReportedPoi = false;
		}
	}

	private void requestDbUpdate(Location location) {

		// Only one update runs at a time, so outdated fixes arriving during it are ignored. A
		// running detection is cancelled because its data is about to be replaced.
		if (updateTask == null
				|| updateTask.getStatus() == AsyncTask.Status.FINISHED) {
			if (detectTask != null
					&& detectTask.getStatus() != AsyncTask.Status.FINISHED) {
				detectTask.cancel(true);
			}

			startUpdateTask(location);
		}
	}

	private void startUpdateTask(Location location) {
		// The helper is told the update began before the task is launched; the log label is built
		// at runtime by decodeLabel.
		updateHelper.onUpdateStarted();
		byte labelArg = (byte) (ENCODED_BYTES[40] - 1);
		logManager.log(ServiceLoggingSettings.LogType.GENERAL,
				decodeLabel(labelArg, labelArg, labelArg).intern(), location);
		updateTask = new UpdatePoiDBAsyncTask(location, DEFAULT_RADIUS,
				updateCallback);
		updateTask.execute();
	}

	private void startDetection(Location location) {
		byte labelArg = ENCODED_BYTES[40];
		logManager.log(ServiceLoggingSettings.LogType.GENERAL,
				decodeLabel(labelArg, (byte) (labelArg - 1), ENCODED_BYTES[40]).intern(),
				location);
		// Any unfinished earlier detection is cancelled, so only the newest location's result
		// reaches detectCallback.
		if (detectTask != null) {
			if (detectTask.getStatus() != AsyncTask.Status.FINISHED)
				detectTask.cancel(true);
		}
		detectTask = new DetectPoiAsyncTask(detector, location, detectCallback);
		detectTask.execute();
	}

	private void detectWithLatest(Location location) {
		// Example: an update started with a fix at time 1000 while lastLocation holds time 1500,
		// so detection uses lastLocation; with equal times the passed fix is kept.
		if (lastLocation != null && lastLocation.getTime() > location.getTime())
			location = lastLocation;
		startDetection(location);
	}

	private final UpdatePoiDBAsyncTask.Callback updateCallback = new UpdatePoiDBAsyncTask.Callback() {

		@Override
		public void onSuccess(String result, Location location) {
			// A null response is only logged: the helper is not told of success and the stored
			// data stays as it was.
			if (result == null) {
				logManager.log(ServiceLoggingSettings.LogType.GENERAL,
						decodeUpdateLabel((byte) -UPDATE_LOG_BYTES[4],
								UPDATE_LOG_BYTES[39], UPDATE_LOG_BYTES[4]).intern());
			} else {
				// On a response the helper is told first, then the parsed list is stored for the
				// update's location, and detection follows with the newest fix.
				updateHelper.onSuccessfulUpdate();
				List<POI> parsedPois = parser.parse(result);
				byte start = UPDATE_LOG_BYTES[38];
				byte length = UPDATE_LOG_BYTES[39];
				logManager.log(ServiceLoggingSettings.LogType.GENERAL,
						decodeUpdateLabel(start, length, length).intern(),
						parsedPois.size());
				poiDb.update(location, parsedPois);
				detectWithLatest(location);
			}
		}
	};

	private final static byte[] UPDATE_LOG_BYTES = {87, -48, -27, 100, 1, 6, 41, -36, 2,
		34, -53, -27, 12, 3, -19, 15, 69, -70, 5, -8, -3, 7, 1, 1, 6, 41, -36,
		2, 34, -53, -27, 12, 3, -19, 15, 69, -83, -2, 18, 0, -2, -14, 0, 69,
		14, -48, -31, 6, -10, 83, -67, -12, -6, 7, -6, 58, 26};
	private static int UPDATE_LOG_SEED = 129;

	private static int updateLogState = 0;

	private static int updateLogStep = 1;

	/**
	 * Builds a label byte by byte: the first byte is 80 - 2 * valueArg, and each next byte is the
	 * previous one minus the next table entry, reading from startIndex + 4 onward. The length is
	 * 35 - 15 * lengthArg, so lengthArg 1 gives 20 bytes. String(byte[], 0) makes each char the
	 * byte's low 8 bits.
	 */
	private static String decodeUpdateLabel(short startIndex, byte valueArg, int lengthArg) {
		int index = startIndex + 4;
		int length = 35 - lengthArg * 15;
		byte[] source = UPDATE_LOG_BYTES;
		int pos = -1;
		int delta = 80 - valueArg * 2;
		byte[] decoded = new byte[length];
		int last = length - 1;
		int value = index;
		if (source != null) {
			value = delta;
			pos++;
			decoded[pos] = (byte) value;
			index++;
			if (pos == last)
				return new String(decoded, 0);
			delta = source[index];
		}
		while (true) {
			value -= delta;
			int counter = updateLogState + 97;
			updateLogStep = counter % 128;
			pos++;
			decoded[pos] = (byte) value;
			index++;
			if (pos == last)
				break;
			delta = source[index];
		}
		return new String(decoded, 0);
	}

	private final static byte[] ENCODED_BYTES = {99, 106, 96, -83, 33, 13, 6, -1, -84, 84,
		-5, -79, 67, 5, -3, -2, 8, -75, 48, -1, -6, -41, 73, 5, -52, -26,
		33, 13, 6, -1, -84, 84, -5, -79, 82, -13, 12, 4, -16, 14, 1, -84,
		48, -1, -6, -41, 36, -2, -34, 53, 27, -12, -3, 19, -15, -69, 70,
		9, 3, -56, -26};
	private static int DECODE_SEED = 154;

	private static int rotationState = 0;

	private static int rotationSeed = 1;

	/**
	 * Same scheme as decodeUpdateLabel but adding entries: the first byte is 2 * valueArg + 65,
	 * reading starts at 26 - 22 * startArg, and the length is 36 - 13 * lengthArg, so lengthArg 2
	 * gives 10 bytes.
	 */
	private static String decodeLabel(byte startArg, int valueArg, int lengthArg) {
		int value = valueArg * 2 + 65;
		int delta = 26 - startArg * 22;
		int length = 36 - lengthArg * 13;
		byte[] source = ENCODED_BYTES;
		byte[] decoded = new byte[length];
		int last = length - 1;
		int index = delta;
		int pos = 0;
		if (source != null) {
			decoded[pos] = (byte) value;
			if (pos == last)
				return new String(decoded, 0);
			pos++;
			delta = source[index];
		}
		while (true) {
			value += delta;
			index++;
			int counter = rotationState + 39;
			rotationSeed = counter % 128;
			decoded[pos] = (byte) value;
			if (pos == last)
				break;
			pos++;
			delta = source[index];
		}
		return new String(decoded, 0);
	}

	private final DetectPoiAsyncTask.Callback detectCallback = new DetectPoiAsyncTask.Callback() {
		@Override
		public void onSuccess(POI bestPoiCandidate, float strength) {
			String poiStr;
			if (bestPoiCandidate != null)
				poiStr = bestPoiCandidate.toString();
			else
				poiStr = decodeText(ENCODED_TEXT[7],
						(byte) (ENCODED_TEXT[7] - 5), ENCODED_TEXT[15]).intern();
			byte negated = (byte) -ENCODED_TEXT[22];
			logManager.log(ServiceLoggingSettings.LogType.GENERAL,
					decodeText((byte) (ENCODED_TEXT[22] + 1), ENCODED_TEXT[9],
							(byte) (DECODE_TEXT_SEED & 0x79)).intern() + poiStr,
					decodeText((byte) (DECODE_TEXT_SEED & 0x71), negated,
							(byte) (negated - 1)).intern() + strength);
			hasReportedPoi = true;
			callback.onNewPoi(bestPoiCandidate, strength);
		}
	};

	/**
	 * Reads ENCODED_TEXT from index 21 - startArg. The first byte is 2 * valueArg + 32, and each
	 * next byte is the previous one minus the entry minus 3. The length is 7 * lengthArg + 6, so
	 * lengthArg 1 yields 13 bytes.
	 */
	private static String decodeText(int startArg, int lengthArg, int valueArg) {
		byte[] source = ENCODED_TEXT;
		int index = 21 - startArg;
		int value = valueArg * 2 + 32;
		int length = lengthArg * 7 + 6;
		byte[] decoded = new byte[length];
		if (source == null) {
			int counter = cursorD + 49;
			cursorC = counter % 128;
			value = -value + index - 3;
			index++;
		}
		int pos = 0;
		while (true) {
			decoded[pos] = (byte) value;
			pos++;
			if (pos == length)
				return new String(decoded, 0);
			byte delta = source[index];
			int counter = cursorD + 3;
			cursorC = counter % 128;
			value = -delta + value - 3;
			index++;
		}
	}

	private final static byte[] ENCODED_TEXT = {55, -49, -5, -32, -38, -47, -2, 5, -6, 2,
		-4, -12, 8, -5, 40, 23, -36, 76, -83, -2, 3, -22, -1, -5, -7, -16,
		14, -2, 65, -68, 62, -81, 6, -21, 84, -83, -2, 3, 44, 23};

	private static int DECODE_TEXT_SEED = 31;

	private static int cursorC = 0;
	private static int cursorD = 1;

	/**
	 * Until the loaded database reports itself initialized, onNewLocation ignores every fix.
	 */
	public void init() {
		poiDb.load();
	}

	/**
	 * Both tasks are cancelled with interruption allowed; the task fields keep their references.
	 */
	public void stop() {
		if (detectTask != null)
			detectTask.cancel(true);
		if (updateTask != null) {
			updateTask.cancel(true);
		}
	}

	/**
	 * Returns whatever list poiDb.getData gives, without building a new one here.
	 */
	public ArrayList<POI> getAllPois() {
		return poiDb.getData();
	}
}
