/*
 * Hosts the map screen: it puts a MainFragment into the layout and acts as that fragment's
 * callbacks. Data requests go to MobilityService as explicit service intents. Results are picked
 * up by receivers that listen for the matching action names. fetchItems asks for parking lots
 * inside a bounding box, and LotsReceiver turns each PARKING_LOTS broadcast into items for the
 * fragment's PARKING_LOTS layer. The three result receivers are registered only between onStart
 * and onStop, so broadcasts sent while the activity is stopped are not handled here. A local
 * SPOTTER_CLOSE broadcast sends the whole task to the background.
 */
package com.fenronor.spotter;

import fenronor.spotter.com.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.fenronor.spotter.util.GeneralUtil;
import fenronor.pd.service.util.ParkingLot;
import com.fenronor.spotter.util.ServerClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements ItemsFetchHandler, FragmentReadyCallback, LocationFixedCallback, DestinationSelectedCallback, MyLocationClickedCallback, MyDestinationClickedCallback, TimeoutCallback, AnalyticsCallback
{	
	private static final int PARKING_LOTS = 3;
	
	/**
	 * Set in onCreate and looked up again on each back press; locationFixed, LotsReceiver and
	 * GetParkingLots all call into it without a null check.
	 */
	MainFragment mainFragment;

	/**
	 * The three result receivers are created in onStart and reset to null in onStop after
	 * unregistering, so a null field means not currently registered.
	 */
	LotsReceiver lotsReceiver;
	MatrixReceiver matrixReceiver;
	RTReceiver rtReceiver;
	/**
	 * Registered with LocalBroadcastManager for the whole onCreate to onDestroy span, unlike the
	 * three receivers above.
	 */
	private BroadcastReceiver mFloatingSpotterReceiver;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		setContentView(R.layout.fenronor_main);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The activity itself fills every callback slot of the fragment.
		mainFragment = MainFragment.newInstance("0.0.0.0",-1,MainActivity.this,null,null,null,-1,MainActivity.this, MainActivity.this, MainActivity.this, MainActivity.this, MainActivity.this);
		ft.replace(R.id.main_fragment, mainFragment);
		// commit only schedules the transaction, so the fragment is attached on a later pass of
		// the main thread, not by the time the next line runs.
		ft.commit();
		mainFragment.registerAnalyticsCallback(this);
		
		mFloatingSpotterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Moves the task to the back instead of finishing, so this activity and its state
                // stay alive; true allows this even when the activity is not the task root.
                moveTaskToBack(true);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mFloatingSpotterReceiver,new IntentFilter("SPOTTER_CLOSE"));
	}
	
	@Override
	protected void onDestroy() {
		// Receivers still non-null here are those that onStop has not cleared; unregistering one
		// twice throws IllegalArgumentException, which the null checks avoid.
		if (mFloatingSpotterReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mFloatingSpotterReceiver);
		}
		 if(lotsReceiver != null)
		{
			 unregisterReceiver(lotsReceiver);
		}
		 if(matrixReceiver != null)
		{
			 unregisterReceiver(matrixReceiver);
		}
		
		super.onDestroy();
	}	
	
	@Override
	public void onBackPressed() {
	    // The field is refreshed from the container before use; MainFragment.onBackPressed
	    // returning true lets the default back handling run, while false, or an empty container,
	    // swallows the press.
	    mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	    if (mainFragment != null) {
	      if (mainFragment.onBackPressed())
	         super.onBackPressed();
	    } 
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		IntentFilter lotsFilter = new IntentFilter();
		lotsFilter.addAction("fenronor.pd.service.intent.PARKING_LOTS");
		lotsReceiver = new LotsReceiver();
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
		ContextCompat.registerReceiver(this, lotsReceiver, lotsFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		
		IntentFilter matrixFilter = new IntentFilter();
		matrixFilter.addAction("fenronor.pd.service.intent.WALKING_TIME_MATRIX");
		matrixReceiver = new MatrixReceiver();
		ContextCompat.registerReceiver(this, matrixReceiver, matrixFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		
		IntentFilter spotsFilter = new IntentFilter();
		spotsFilter.addAction("fenronor.pd.service.intent.RT_PARKING_SPOTS");
		rtReceiver = new RTReceiver();
		ContextCompat.registerReceiver(this, rtReceiver, spotsFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Each receiver is unregistered and then nulled, so onDestroy skips it and no receiver is
		// unregistered twice.
		if(lotsReceiver != null)
		{
			unregisterReceiver(lotsReceiver);
			lotsReceiver= null;
		}
		if(matrixReceiver != null)
		{
			unregisterReceiver(matrixReceiver);
			matrixReceiver= null;
		}
		if(rtReceiver != null)
		{
			unregisterReceiver(rtReceiver);
			rtReceiver= null;
		}
	}
	
	/************  FRAGMENT CALLBACKS - implementation  ************/
	
	@Override
	public void locationFixed() //after fix - show real time markers
	{
		// Turns on layer REAL_TIME, ID 2, when the fragment reports a location fix.
		mainFragment.activateLayer(MapLayers.REAL_TIME);
	}
	
	@Override
	public void myLocationCLicked() {}
	
	@Override
	public void timeoutOccured() {
		Log.i("Spotter","timeout occured");		
	}
	
	@Override
	public void myDestinationCLicked() {}
	
	/* Nothing happens after these callbacks are triggered */
	@Override
	public void spotsAroundMeClicked() {}
	@Override
	public void historyAddressSelected(String addr){}
	@Override
	public void addressSelected(String addr) {}
	@Override	
	public void searchWindowOpen() {}
	@Override
	public void voiceSearch(String addr) {}
	@Override
	public void additionalSearch() {}
	
	@Override
	public void destinationSelected(String location) {
		
		   // Three requests go to the same component; setClassName with this app's package name
		   // makes each intent explicit, so startService reaches MobilityService directly.
		   Intent walkingTimesRequest = new Intent("fenronor.pd.service.GET_WALKING_TIME_MATRIX");

			walkingTimesRequest.setClassName(getApplicationContext().getPackageName(),"fenronor.pd.service.MobilityService");
			// origins holds lat,lon pairs separated by a vertical bar: five pairs here and four in
			// the second request, all against the same destination.
			walkingTimesRequest.putExtra("origins","32.070738,34.794774|32.070368,34.794471|32.073967,34.792563|32.07645924,34.79258252|32.0751595,34.7917929");
			walkingTimesRequest.putExtra("destination","32.0744906,34.7998082");
			walkingTimesRequest.putExtra("key","YOUR_API_KEY");
		      
			getApplicationContext().startService(walkingTimesRequest);	

			
			   Intent moreWalkingTimesRequest = new Intent("fenronor.pd.service.GET_WALKING_TIME_MATRIX");

				moreWalkingTimesRequest.setClassName(getApplicationContext().getPackageName(),"fenronor.pd.service.MobilityService");
				moreWalkingTimesRequest.putExtra("origins","32.0741637,34.7987195|32.07686548,34.79585733|32.07199969,34.79533487|32.0712774,34.7958705");
				moreWalkingTimesRequest.putExtra("destination","32.0744906,34.7998082");
				moreWalkingTimesRequest.putExtra("key","YOUR_API_KEY");
			      
				getApplicationContext().startService(moreWalkingTimesRequest);	
		
			   Intent parkingSpotsRequest = new Intent("fenronor.pd.service.GET_PARKING_SPOTS");
		     
			   parkingSpotsRequest.setClassName(getApplicationContext().getPackageName(),"fenronor.pd.service.MobilityService");
			   parkingSpotsRequest.putExtra("lat",32.079406);
			   parkingSpotsRequest.putExtra("lon",34.77474);
			   parkingSpotsRequest.putExtra("APIKEY","YOUR_API_KEY");
			   // lastIndex is passed as a string, starting at "0", unlike lat and lon, which are
			   // doubles.
			   parkingSpotsRequest.putExtra("lastIndex","0");
		      
			   getApplicationContext().startService(parkingSpotsRequest);
	}
	
	@Override
	public void fragmentReady(boolean isAttached) {
	}
	
	@Override
	public void fetchItems(int ID, LatLng mapCenter, int radius, MainFragment fragment) {
		// radius is divided by 1000 before the box is built, e.g. a radius of 1500 gives 1.5 for
		// GeneralUtil.getBoundingBox.
		LatLngBounds b = GeneralUtil.getBoundingBox(new LatLng(mapCenter.latitude, mapCenter.longitude), radius / 1000.0);
		new LatLngBounds(new LatLng(b.southwest.latitude, b.southwest.longitude), new LatLng(b.northeast.latitude, b.northeast.longitude));
		
		Intent i = new Intent("fenronor.pd.service.GET_PARKING_LOTS");
		i.setClassName(getApplicationContext().getPackageName(),"fenronor.pd.service.MobilityService");
		// The southwest corner goes out as lat1/lon1 and the northeast corner as lat2/lon2.
		i.putExtra("lat1", b.southwest.latitude);
		i.putExtra("lon1", b.southwest.longitude);
		i.putExtra("lat2", b.northeast.latitude);
		i.putExtra("lon2", b.northeast.longitude);
		// Returns before any lots exist; LotsReceiver handles the PARKING_LOTS broadcasts that
		// carry them.
		getApplicationContext().startService(i);
	}
	
	/**
	 * Background version of the lot lookup: doInBackground expects a LatLngBounds as its first
	 * parameter and queries ServerClient off the main thread. onPostExecute then runs on the main
	 * thread and hands the built items to the PARKING_LOTS layer.
	 */
	private class GetParkingLots extends AsyncTask<Object, Integer, List<LayerItem>>{
		
		@Override
		protected List<LayerItem> doInBackground(Object... params) {
			
			List<LayerItem> items = new ArrayList<LayerItem>();
			
			LatLngBounds bounds = (LatLngBounds) params[0];
			
			ServerClient client = new ServerClient();
			List<ParkingLot> lots = client.getParkingLots(bounds);
		
			for (int i=0; i<lots.size(); i++) {
				
				ParkingLot lot = lots.get(i);
				// Item IDs are list positions, so they are unique only within one result list.
				LayerItem item = new LayerItem(i, new LatLng(lot.getLat(), lot.getLon()));
				item.setTitle("Parking Lot");
				item.setSnippet(lot.getName());
				item.setIconResourceID(R.drawable.fenronor_park);
				items.add(item);
			}
			
			return items;
		}
		
		
		@Override
	    /* Called when doInBackground finishes its work (which runtime may vary) */
		protected void onPostExecute(List<LayerItem> items) {
			
			super.onPostExecute(items);
			// Runs on the main thread, where changing the fragment's map is allowed.
			mainFragment.updateItems(MapLayers.PARKING_LOTS, items);
		}
		
	}

	 
	   /**
	    * Turns each ParkingLot in the Lots extra into a LayerItem with a fixed title and icon and
	    * the lot name as snippet. It then hands the whole list to the PARKING_LOTS layer in one
	    * updateItems call.
	    */
	   public class LotsReceiver extends BroadcastReceiver
	    {
	        @Override
	        public void onReceive(Context context, Intent intent)
	        {
		            // The filter registered in onStart holds only this action, so the else branch
		            // is not reached through that registration.
		            if(intent.getAction().equals("fenronor.pd.service.intent.PARKING_LOTS"))
		            {
		              Bundle bundle = intent.getExtras();
		              ArrayList<fenronor.pd.service.util.ParkingLot> LotList = intent.getParcelableArrayListExtra("Lots");
		              
		              List<LayerItem> items = new ArrayList<LayerItem>();
		              
		              for (int i=0; i<LotList.size(); i++) {
		  				
		  				fenronor.pd.service.util.ParkingLot lot = LotList.get(i);
		  				// As in GetParkingLots, the list index becomes the item ID.
		  				LayerItem item = new LayerItem(i, new LatLng(lot.getLat(), lot.getLon()));
		  				item.setTitle("Parking Lot");
		  				item.setSnippet(lot.getName());
		  				item.setIconResourceID(R.drawable.fenronor_park);
		  				items.add(item);
		  			}
		              mainFragment.updateItems(MapLayers.PARKING_LOTS, items);	
		              
	            }
	            else{
	            	//Do nothing
	            }
	            
	            
	        }
	    }
	   
	   public class MatrixReceiver extends BroadcastReceiver
	    {
	        @Override
	        public void onReceive(Context context, Intent intent)
	        {
	            if(intent.getAction().equals("fenronor.pd.service.intent.WALKING_TIME_MATRIX"))
	            {
	            	Bundle bundle = intent.getExtras();
	                String matrix = bundle.getString("WalkingTimes");
	            }
	            else{
	            	//Do nothing
	            }
	        }
	    }
	   
	   public class RTReceiver extends BroadcastReceiver
	    {
	        @Override
	        public void onReceive(Context context, Intent intent)
	        {
	            if(intent.getAction().equals("fenronor.pd.service.intent.RT_PARKING_SPOTS"))
	            {
	                ArrayList<fenronor.pd.service.util.RTParkingSpot> SpotList = intent.getParcelableArrayListExtra("Spots");
	            }
	            else{
	            	//Do nothing
	            }
	        }
	    }
}
