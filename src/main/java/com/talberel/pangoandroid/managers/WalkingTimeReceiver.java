package com.talberel.pangoandroid.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Hears the walking times to parking spots (ParkingSpotTimeDataRequestManager sends them): minutes
 * by the spot's unique string.
 */
public class WalkingTimeReceiver extends BroadcastReceiver {

    public static final String WALKING_TIME = "com.talberel.pangoandroid.WALKING_TIME";
    public static final String EXTRA_WALKING_TIMES = "walking_times";

    public interface OnWalkingTimesReceivedListener {
        void onWalkingTimesReceived(Map<String, Integer> walkingTimes);
    }

    private OnWalkingTimesReceivedListener mListener;

    public void setOnWalkingTimesReceivedListener(OnWalkingTimesReceivedListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, Integer> walkingTimes = (Map<String, Integer>) intent.getSerializableExtra(EXTRA_WALKING_TIMES);
        if (mListener != null && walkingTimes != null) {
            mListener.onWalkingTimesReceived(walkingTimes);
        }
    }
}
