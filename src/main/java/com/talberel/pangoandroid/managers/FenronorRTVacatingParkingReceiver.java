package com.talberel.pangoandroid.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.util.RTParkingSpot;

/** Hands the real-time parking spots that the parking-detection service broadcasts to its listener. */
public class FenronorRTVacatingParkingReceiver extends BroadcastReceiver {

	public interface IFenronorParkingSpots {
		void onGetParkingSpots(ArrayList<RTParkingSpot> spots);
	}

	private IFenronorParkingSpots mListener;

	public void setListener(IFenronorParkingSpots listener) {
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mListener != null && MobilityService.INTENT_RT_PARKING_SPOTS.equals(intent.getAction())) {
			ArrayList<RTParkingSpot> spots = intent.getParcelableArrayListExtra(MobilityService.EXTRA_SPOTS);
			mListener.onGetParkingSpots(spots != null ? spots : new ArrayList<RTParkingSpot>());
		}
	}
}
