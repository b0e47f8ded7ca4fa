/*
 * Runs a PoiDetector check for one location off the main thread and reports the best-matching POI
 * to a Callback on the main thread. doInBackground picks the entry with the highest certainty from
 * the detector's map, and onPostExecute passes it to the callback, with a null POI when nothing
 * matched.
 */
package fenronor.pd.service.poi;

import fenronor.pd.service.api.poi.POI;
import android.location.Location;
import android.os.AsyncTask;

import java.util.Map;

class DetectPoiAsyncTask extends AsyncTask<Void, Void, Map.Entry<POI, Float>> {

    private PoiDetector detector;
    private Location location;
    private Callback callback;

    @Override
    protected Map.Entry<POI, Float> doInBackground(Void... voids) {
        return findNearestPoi(voids);
    }

    @Override
    protected void onPostExecute(Map.Entry<POI, Float> entry) {
        deliverResult(entry);
    }

    public interface Callback {
        void onSuccess(POI nearestPoi, float certainty);
    }

    public DetectPoiAsyncTask(PoiDetector detector, Location location, Callback callback) {
        this.detector = detector;
        this.location = location;
        this.callback = callback;
    }

    /**
     * Keeps the first entry seen and replaces it only on a strictly higher certainty, so ties go
     * to whichever entry the map yields first. An empty map returns null.
     */
    protected Map.Entry<POI, Float> findNearestPoi(Void... voids) {
        Map<POI, Float> matchingPoi = detector.isInPoi(location);
        Map.Entry<POI, Float> maxPoi = null;
        if (!matchingPoi.isEmpty()) {
            float maxValue = 0;
            for (Map.Entry<POI, Float> entry : matchingPoi.entrySet()) {
                if (maxPoi == null) {
                    maxValue = entry.getValue();
                    maxPoi = entry;
                } else if (maxValue < entry.getValue()) {
                    maxValue = entry.getValue();
                    maxPoi = entry;
                }
            }
        }
        return maxPoi;
    }

    protected void deliverResult(Map.Entry<POI, Float> entry) {
        super.onPostExecute(entry);
        if (entry == null) {
            // No match is reported as a null POI with certainty 100, not as a failure.
            callback.onSuccess(null, 100);
        } else {
            callback.onSuccess(entry.getKey(), entry.getValue());
        }
    }
}
