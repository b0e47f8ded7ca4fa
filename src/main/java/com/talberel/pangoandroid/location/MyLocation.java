/*
 * Tracks the device position through the fused location provider of Google Play services and
 * passes each update to registered listeners, identified by listener id. Registering a listener, a
 * first fix or GPS being switched on all lead to requestUpdates, which chooses the update interval
 * and either sends the request or connects the GoogleApiClient first; onConnected then repeats the
 * last request. While no location is known, one immediate 1 ms request is made, and the first fix
 * switches to the server-configured interval. A provider-change broadcast receiver, registered in
 * the constructor and unregistered in destroy, reports GPS on/off to listeners.
 */
package com.talberel.pangoandroid.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.requests.interfaces.IGetMyLocationListener;

import java.util.ArrayList;

public class MyLocation extends BroadcastReceiver implements LocationListener
{
	private Context mCtx;
	private ArrayList<IGetMyLocationListener> mListeners;
	private Location mCurrentLocation;
	/**
	 * Last observed GPS provider state, used by onReceive to detect an off-to-on switch.
	 */
	private boolean mGpsState;
	private String mLocationUpdatesIntervalString;
	/**
	 * Interval of the most recent request; onConnected and resumeLocationUpdates reissue it.
	 */
	private UpdateIntervalTime mLastRequestedInterval;

	public enum UpdateIntervalTime
	{
		/**
		 * Values are milliseconds: 180000, 30000 and 5000. SERVER_DEFINED carries its real
		 * interval in serverValue, set at runtime; enum constants are single shared instances, so
		 * setVal and serverValue changes apply to every user of that constant.
		 */
		SLOW_INTERVAL_TIME(3 * 60 * 1000), FASTER_INTERVAL_TIME(30 * 1000), RAPID_INTERVAL_TIME(5 * 1000), SERVER_DEFINED(0);

		int val;
		long serverValue;

		UpdateIntervalTime(int val)
		{
			this.val = val;
		}

		public int getVal()
		{
			return val;
		}

		public void setVal(int interval)
		{
			val = interval;
		}
	};

	private GoogleApiClient mGoogleApiClient;
	/**
	 * Set by requestUpdates when it has to connect first; onConnected re-requests only while it is
	 * set, and both connection callbacks clear it.
	 */
	private boolean mRequestedConnection = false;
	/**
	 * Limits the immediate first-fix request to once; onConnected and onReceive reset it so the
	 * next request can take that path again while there is still no location.
	 */
	private boolean mAskedForFirstTimeLocationUpdate = false;

	public MyLocation(Context ctx)
	{
		mCtx = ctx;
		mListeners = new ArrayList<IGetMyLocationListener>();
		mGpsState = isGPSEnable();

        mGoogleApiClient = new GoogleApiClient.Builder(mCtx)
        	    .addApi(LocationServices.API)
        	    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks()
        	    		{
							@Override
							public void onConnected(Bundle bundle)
							{
                                // The request made before connecting was never sent, so it is
                                // rebuilt here; clearing the flag first lets requestUpdates use
                                // the immediate path again if no location exists yet.
                                if(mRequestedConnection)
								{
                                    PangoLogger.i("MyLocation: onConnected");
                                    mAskedForFirstTimeLocationUpdate = false;
                                    requestUpdates(mLastRequestedInterval);
                                }
                                else
                                {
                                    PangoLogger.w("MyLocation: " + "Connected to google play without a request. ignoring.");
                                }
                                mRequestedConnection = false;
							}

							@Override
							public void onConnectionSuspended(int i)
							{
								PangoLogger.e("MyLocation: connection suspendend. i = " + i);
							}
        	    		})
        	    .addOnConnectionFailedListener( new GoogleApiClient.OnConnectionFailedListener() 
        	    		{
							@Override
							public void onConnectionFailed(ConnectionResult result)
							{
								PangoLogger.e("MyLocation: connection failed " + result.getErrorCode());
                                mRequestedConnection = false;
							}
        	    		})
        	    .build();


        mCtx.registerReceiver(this, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION))
		{
			PangoLogger.i("onReceive - PROVIDERS_CHANGED");
			boolean gpsSwitchedOn;
			// True only for an off-to-on transition, comparing the state saved before this
			// broadcast with the current one.
			if (!mGpsState && isGPSEnable())
			{
				gpsSwitchedOn = true;
			}
			else
			{
				gpsSwitchedOn = false;
			}
			mGpsState = isGPSEnable();
			for (IGetMyLocationListener listener : mListeners)
			{
				listener.onGpsStatusChanged(mGpsState);
			}

            if(gpsSwitchedOn && mCurrentLocation == null)
            {
                PangoLogger.i("location is null, and gps was enabled now. asking for a fast location update.");
                mAskedForFirstTimeLocationUpdate = false;
                // Because the location is null and the flag was just cleared, requestUpdates
                // replaces SLOW_INTERVAL_TIME with RAPID_INTERVAL_TIME and a 1 ms interval.
                requestUpdates(UpdateIntervalTime.SLOW_INTERVAL_TIME);
            }
		}
	}

    private void notifyListeners()
    {
        // Iterates a copy so a listener can unregister itself inside its callback without a
        // ConcurrentModificationException.
        ArrayList<IGetMyLocationListener> listeners = new ArrayList<IGetMyLocationListener>(mListeners);
        if(!listeners.isEmpty())
        {
            for (IGetMyLocationListener listener : listeners)
            {
                PangoLogger.i("Pango", "notifying location listener with id=" + listener.getListenerId());
                if (mCurrentLocation != null)
                {
                    listener.onGetLocationResponse(mCurrentLocation);
                }
                else
                {
                    listener.onError(CommError.BAD_LOCATION, null);
                }
            }
        }
        else
        {
            PangoLogger.temp("there are 0 listeners for location change. stopping location updates");
            stopLocationUpdates();
        }
    }
	
    public void registerListener(IGetMyLocationListener listener, boolean forceRefresh)
    {
    	// Duplicates are detected by listener id: a second object with an existing id is not
    	// stored, but it still gets the response below.
    	boolean listenerIdAlreadyExist = false;
    	for (IGetMyLocationListener l : mListeners)
		{
			if(l.getListenerId().equals(listener.getListenerId()))
			{
				listenerIdAlreadyExist = true;
			}
		}
    	if(!listenerIdAlreadyExist)
    	{
    		mListeners.add(listener);
    	}

        // A cached location is answered immediately unless forceRefresh is set; otherwise a new
        // request goes out, which happens on every registration while no location is known.
        if(!forceRefresh && mCurrentLocation != null)
        {
            listener.onGetLocationResponse(mCurrentLocation);
        }
        else
        {
            getUpdateRateAndRequestUpdates();
        }
    }

    private void getUpdateRateAndRequestUpdates()
    {
        UpdateIntervalTime uit;
        // The server value is in seconds and comes back in milliseconds, with -1 meaning
        // unreadable, which falls back to 30 s. Example: "60" gives SERVER_DEFINED with 60000 ms,
        // and "0" gives 0, which passes the > -1 check.
        long updateIntervalMillis = getUpdateIntervalFromServer();
        if(updateIntervalMillis > -1)
        {
            uit = UpdateIntervalTime.SERVER_DEFINED;
            // Written onto the shared enum constant that requestUpdates reads.
            uit.serverValue = updateIntervalMillis;
        }
        else
        {
            uit = UpdateIntervalTime.FASTER_INTERVAL_TIME;
        }
        requestUpdates(uit);
    }
    
    public void unregisterListener(IGetMyLocationListener listener)
    {
        for (int i = 0; i < mListeners.size(); i++)
        {
            // Matches by listener id, not by object identity.
            if (mListeners.get(i).getListenerId().equals(listener.getListenerId()))
            {
                mListeners.remove(i);
            }
        }       
    }

    public Location getCurrentLocation()
    {
        return mCurrentLocation;
    }

	@Override
	public void onLocationChanged(Location location)
	{
        if(mCurrentLocation == null)
        {
            PangoLogger.i("MyLocation - got first location update! Changing update interval from: " + mLastRequestedInterval.name() + " to interval from server");
            // Set before requesting so requestUpdates sees a location and skips the immediate
            // path; the rate then moves from the 1 ms first-fix request to the server interval or
            // the 30 s default.
            mCurrentLocation = location;
            getUpdateRateAndRequestUpdates();
        }
		mCurrentLocation = location;

        if (location != null)
        {
            PangoLogger.i("Pango", "location changed to: " + location.getLatitude() + " " + location.getLongitude() + ", Accuracy is: " + location.getAccuracy());
        }
        else
        {
            PangoLogger.w("Pango", "location is null");
        }
        // Listeners hear about every update; a null location reaches them as BAD_LOCATION, and
        // with no listeners left updates are stopped.
        notifyListeners();
	}
	
	public boolean isGPSEnable() 
    {
        // Reads only the GPS provider; network-based location being enabled does not count.
        LocationManager manager = (LocationManager)mCtx.getSystemService(Context.LOCATION_SERVICE);
        boolean providerEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return providerEnabled;
    }

    public void changeUpdatesRate(UpdateIntervalTime interval)
    {
        requestUpdates(interval);
    }

    private void requestUpdates(UpdateIntervalTime interval)
    {
        boolean immediateUpdate = false;
        // First-fix path: the interval asked for is replaced by RAPID_INTERVAL_TIME and the
        // request uses 1 ms; that replacement is what gets stored as the last interval.
        if(mCurrentLocation == null && !mAskedForFirstTimeLocationUpdate)
        {
            mAskedForFirstTimeLocationUpdate = true;
            PangoLogger.i("current location is null, asking immediate location update");
            interval = UpdateIntervalTime.RAPID_INTERVAL_TIME;
            immediateUpdate = true;
        }
        mLastRequestedInterval = interval;

        LocationRequest locationRequest = new LocationRequest();

		if(interval == UpdateIntervalTime.SERVER_DEFINED)
		{
			PangoLogger.i("Pango", "setting location update rate to: " + interval.serverValue + " milliseconds");
			locationRequest.setInterval(interval.serverValue); 
			locationRequest.setFastestInterval(interval.serverValue);
		}
		else
		{
			// Example: SLOW_INTERVAL_TIME requests every 180000 ms while accepting deliveries as
			// often as every 30000 ms; FASTER and RAPID use their own value for both settings.
			if(interval.getVal() > UpdateIntervalTime.FASTER_INTERVAL_TIME.getVal())
			{
				PangoLogger.i("Pango", "setting location update rate to: " + interval.getVal() + " milliseconds");
				
				locationRequest.setInterval(interval.getVal());
				
				//we still want faster updates in this mode, but only if other apps ask for them, that's why we set the "FastestInterval" to be
				//the faster interval.
				locationRequest.setFastestInterval(UpdateIntervalTime.FASTER_INTERVAL_TIME.getVal());
			}
			else
			{
				// 1 ms only on the first-fix path; otherwise 5000 or 30000.
				long intervalMillis = immediateUpdate ? 1 : interval.getVal();
				PangoLogger.i("Pango", "setting location update rate to: " + intervalMillis + " milliseconds");
				locationRequest.setInterval(intervalMillis);
				locationRequest.setFastestInterval(intervalMillis);
			}
		}
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // When not connected nothing is sent here; mLastRequestedInterval was stored above so
        // onConnected can rebuild the request.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        }else
        {
            mRequestedConnection = true;
            mGoogleApiClient.connect();
        }
    }

    /**
     * Removes updates before disconnecting; the client is then set to null, so stopLocationUpdates
     * does nothing afterwards.
     */
    public void destroy()
    {
        mCtx.unregisterReceiver(this);
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        mGoogleApiClient.disconnect();
        mGoogleApiClient = null;
    }
    
    public void stopLocationUpdates()
    {
    	if(mListeners != null)
    	{
            ArrayList<IGetMyLocationListener> listeners = new ArrayList<IGetMyLocationListener>(mListeners);
            // Stops only when no listener remains, and removing updates needs a connected client.
            if (listeners.isEmpty() && (mGoogleApiClient != null) )
            {
                if (mGoogleApiClient.isConnected() ) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
                }else
                {
                    PangoLogger.e("Can't stop location updates, location client is not connected.");
                }
            }
    	}
    }

    public void resumeLocationUpdates()
    {
    	// Before any request exists, RAPID_INTERVAL_TIME is asked for, which becomes the 1 ms
    	// immediate request when there is no location and the first-fix flag is unset.
    	if(mLastRequestedInterval != null)
    	{
    		requestUpdates(mLastRequestedInterval);
    	}
    	else
    	{
    		requestUpdates(UpdateIntervalTime.RAPID_INTERVAL_TIME);
    	}
    }
    
    private long getUpdateIntervalFromServer()
    {
    	long result = -1;
    	// Fetched from StringsProvider only while the cached string is null or empty; a non-empty
    	// value is reused on later calls.
    	if((mLocationUpdatesIntervalString == null) || (mLocationUpdatesIntervalString.isEmpty()) )
    	{
    		mLocationUpdatesIntervalString = StringsProvider.getInstance().getServerString("locationUpdatesInterval");
    	}
		try
		{
			// On a parse failure, including a null string, result stays -1.
			result = Long.parseLong(mLocationUpdatesIntervalString);
			result *= 1000;
		} catch (NumberFormatException e)
		{
			PangoLogger.e("Pango", "updateInterval in not a number. Return default value: " + result  + " millis");
		}
    	return result;
    }
}
