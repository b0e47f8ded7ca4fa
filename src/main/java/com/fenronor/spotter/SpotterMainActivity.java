package com.fenronor.spotter;

import fenronor.spotter.com.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.fenronor.spotter.util.GeneralUtil;
import com.fenronor.spotter.util.ServerClient;
import com.fenronor.spotter.util.service.ParkingLot;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class SpotterMainActivity extends FragmentActivity implements
		ItemsFetchHandler, FragmentReadyCallback,
		LocationFixedCallback, DestinationSelectedCallback,
		MyLocationClickedCallback, MyDestinationClickedCallback,
		TimeoutCallback, AnalyticsCallback {

	private BroadcastReceiver mFloatingSpotterReceiver;
	private static final int PARKING_LOTS = 3;

	LotsReceiver lotsReceiver;
	MatrixReceiver matrixReceiver;
	RTReceiver rtReceiver;

	MainFragment mainFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.fenronor_main);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		mainFragment = MainFragment.newInstance("0.0.0.0",
				-1.0F,
				this, null, null, null, -1, this, this, this, this, this);
		transaction.replace(R.id.main_fragment, mainFragment);
		transaction.commit();
		mainFragment.registerAnalyticsCallback(this);

		mFloatingSpotterReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				SpotterMainActivity.this.moveTaskToBack(true);
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mFloatingSpotterReceiver, new IntentFilter("SPOTTER_CLOSE"));

	}

	@Override
	protected void onDestroy() {
		if (mFloatingSpotterReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					mFloatingSpotterReceiver);
		}

		if (lotsReceiver != null)
		{
			unregisterReceiver(lotsReceiver);
		}

		if (matrixReceiver != null)
		{
			unregisterReceiver(matrixReceiver);
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		mainFragment = (MainFragment) getSupportFragmentManager()
				.findFragmentById(R.id.main_fragment);
		if (mainFragment != null) {
			boolean processed = mainFragment.onBackPressed();
			if (processed) {
				super.onBackPressed();
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter LotsFilter = new IntentFilter();
		LotsFilter.addAction("fenronor.pd.service.intent.PARKING_LOTS");
		this.lotsReceiver = new LotsReceiver();

		ContextCompat.registerReceiver(this, lotsReceiver, LotsFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

		IntentFilter MatrixFilter = new IntentFilter();
		MatrixFilter.addAction("fenronor.pd.service.intent.WALKING_TIME_MATRIX");
		this.matrixReceiver = new MatrixReceiver();
		ContextCompat.registerReceiver(this, matrixReceiver, MatrixFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

		IntentFilter RTFilter = new IntentFilter();
		RTFilter.addAction("fenronor.pd.service.intent.RT_PARKING_SPOTS");
		this.rtReceiver = new RTReceiver();
		ContextCompat.registerReceiver(this, rtReceiver, RTFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (this.lotsReceiver != null)
		{
			unregisterReceiver(lotsReceiver);
			this.lotsReceiver = null;
		}

		if (this.matrixReceiver != null)
		{
			unregisterReceiver(matrixReceiver);
			this.matrixReceiver = null;
		}

		if (this.rtReceiver != null)
		{
			unregisterReceiver(rtReceiver);
			this.rtReceiver = null;
		}

	}

	@Override
	public void locationFixed() {
		mainFragment.activateLayer(2);
	}

	@Override
	public void myLocationCLicked() {

	}

	@Override
	public void timeoutOccured() {
		Log.i("Spotter", "timeout occured");
	}

	@Override
	public void myDestinationCLicked() {

	}

	@Override
	public void spotsAroundMeClicked() {

	}

	@Override
	public void historyAddressSelected(String address) {

	}

	@Override
	public void addressSelected(String address) {

	}

	@Override
	public void searchWindowOpen() {

	}

	@Override
	public void voiceSearch(String voiceInput) {

	}

	@Override
	public void additionalSearch() {

	}

	public class RTReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"fenronor.pd.service.intent.RT_PARKING_SPOTS")) {
				intent.getParcelableArrayListExtra("Spots");
			}
		}
	}

	public class MatrixReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"fenronor.pd.service.intent.WALKING_TIME_MATRIX")) {
				Bundle b = intent.getExtras();
				if (b == null) {
					return;
				}

				String walkingTimes = b.getString("WalkingTimes");
			}
		}
	}

	public class LotsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"fenronor.pd.service.intent.PARKING_LOTS")) {
				Bundle b = intent.getExtras();

				ArrayList<ParkingLot> l = intent.getParcelableArrayListExtra("Lots");
				if (l == null)
				{
					return;
				}
				List<LayerItem> lotsItems = new ArrayList<LayerItem>();
				for (int i=0;i<l.size();i++)
				{
					ParkingLot p = l.get(i);
					if (p == null)
					{
						continue;
					}
					LayerItem item = new LayerItem(i, new LatLng(
							p.getLat(), p.getLon()));

					item.setTitle("Parking Lot");
					item.setSnippet(p.getName());
					item.setIconResourceID(R.drawable.fenronor_park);

					lotsItems.add(item);
				}

				mainFragment
						.updateItems(SpotterMainActivity.PARKING_LOTS, lotsItems);
			}
		}
	}

	@Override
	public void fragmentReady(boolean isReady) {

	}

	@Override
	public void fetchItems(int layerID, LatLng center, int radius,
			final MainFragment mainUiFragment) {

		LatLngBounds bounds = GeneralUtil.getBoundingBox(
				new LatLng(center.latitude, center.longitude), radius);

		LatLngBounds firstBB = new LatLngBounds(new LatLng(
				bounds.southwest.latitude, bounds.southwest.longitude),
				new LatLng(bounds.northeast.latitude, bounds.northeast.longitude));

		Intent LotsIntent = new Intent(
				"fenronor.pd.service.GET_PARKING_LOTS");
		LotsIntent.setClassName(getApplicationContext().getPackageName(),
				"fenronor.pd.service.MobilityService");

		LotsIntent.putExtra("lat1", bounds.southwest.latitude);
		LotsIntent.putExtra("lon1", bounds.southwest.longitude);

		LotsIntent.putExtra("lat2", bounds.northeast.latitude);
		LotsIntent.putExtra("lon2", bounds.northeast.longitude);

		getApplicationContext().startService(LotsIntent);
	}

	private class GetParkingLots extends
			AsyncTask<Object, Integer, List<LayerItem>> {

		@Override
		protected List<LayerItem> doInBackground(Object... params) {
			List<LayerItem> layerItems = new ArrayList<LayerItem>();

			LatLngBounds bb = (LatLngBounds) params[0];

			ServerClient serverClient = new ServerClient();

			List<ParkingLot> lots = serverClient.getParkingLots(bb);

			for (int i = 0; i < lots.size(); i++) {
				ParkingLot p = (ParkingLot) lots.get(i);
				LayerItem item = new LayerItem(i, new LatLng(p.getLat(),
						p.getLon()));

				item.setTitle("Parking Lot");
				item.setSnippet(p.getName());
				item.setIconResourceID(R.drawable.fenronor_park);

				layerItems.add(item);
			}
			return layerItems;
		}

		@Override
		protected void onPostExecute(List<LayerItem> result) {
			super.onPostExecute(result);
			mainFragment.updateItems(SpotterMainActivity.PARKING_LOTS, result);
		}

	}

	@Override
	public void destinationSelected(String destinationUri) {
		Intent walkingIntent = new Intent(
				"fenronor.pd.service.GET_WALKING_TIME_MATRIX");
		walkingIntent.setClassName(getApplicationContext().getPackageName(),
				"fenronor.pd.service.MobilityService");
		walkingIntent.putExtra(
				"origins",
				"");
		walkingIntent.putExtra(
				"destination",
				"");
		walkingIntent.putExtra("key","");

		getApplicationContext().startService(walkingIntent);

		Intent walkingIntent1 = new Intent(
				"fenronor.pd.service.GET_WALKING_TIME_MATRIX");
		walkingIntent1.setClassName(getApplicationContext().getPackageName(),
				"fenronor.pd.service.MobilityService");
		walkingIntent1.putExtra(
				"origins",
				"");
		walkingIntent1.putExtra(
				"destination",
				"");

		walkingIntent1.putExtra("key","");

		getApplicationContext().startService(walkingIntent1);

		Intent RTIntent = new Intent(
				"fenronor.pd.service.GET_PARKING_SPOTS");

		RTIntent.setClassName(getApplicationContext().getPackageName(),
				"fenronor.pd.service.MobilityService");

		RTIntent.putExtra("lat", 32.079406);
		RTIntent.putExtra("lon", 34.774740);
		RTIntent.putExtra("APIKEY", "");
		RTIntent.putExtra("lastIndex", "0");

		getApplicationContext().startService(RTIntent);
	}

}
