/*
 * Runs one server request for POI data around a location with a given radius off the main thread.
 * The raw response string and the same location are then passed to Callback from onPostExecute.
 */
package fenronor.pd.service.poi;

import android.location.Location;
import android.os.AsyncTask;

/**
 * Fetches POI data from the server around a location and hands the raw
 * response to a callback.
 */
class UpdatePoiDBAsyncTask extends AsyncTask<Void, Void, String> {

	private Location location;
	private PoiClient client;
	private double radius;
	private Callback callback;

	public UpdatePoiDBAsyncTask(Location location, double radius,
			Callback callback) {
		this.location = location;
		this.radius = radius;
		this.callback = callback;
		// Each task creates its own client, so concurrent tasks share no client state.
		client = new PoiClient();
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchPoiData(params);
	}

	protected String fetchPoiData(Void... params) {
		return client.getPoiFromServer(location.getLatitude(),
				location.getLongitude(), radius);
	}

	@Override
	protected void onPostExecute(String response) {
		deliverResult(response);
	}

	protected void deliverResult(String response) {
		super.onPostExecute(response);
		// The requested location is handed back so the receiver stores the data for the area
		// actually queried.
		callback.onSuccess(response, location);
	}

	public interface Callback {
		public void onSuccess(String result, Location location);
	}
}
