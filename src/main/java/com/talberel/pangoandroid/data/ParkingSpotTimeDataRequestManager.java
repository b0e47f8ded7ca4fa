package com.talberel.pangoandroid.data;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.talberel.pangoandroid.entities.ParkingSpot;
import com.talberel.pangoandroid.managers.NetworkManager;
import com.talberel.pangoandroid.managers.WalkingTimeReceiver;
import com.talberel.pangoandroid.requests.interfaces.IGetETAFromGoogleListener;

import java.util.HashMap;
import java.util.List;

/**
 * The time data of the parking finder's spots: the drive from the user to a spot (the maps
 * service's answer) and the walk from each spot to the destination (the distance at a walking
 * pace), which is broadcast to WalkingTimeReceiver.
 */
public class ParkingSpotTimeDataRequestManager {

    /** Metres a minute at 5 km/h. */
    private static final float WALKING_METRES_PER_MINUTE = 5000f / 60f;

    public static void requestETAToSpot(Context context, ParkingSpot spot, Location source, IGetETAFromGoogleListener listener) {
        if (source == null || spot == null) {
            return;
        }
        spot.setTimeDataIsOnProcess(ParkingSpot.DRIVING_ETA);
        NetworkManager.INSTANCE.getETAFromGoogle(context, source.getLatitude(), source.getLongitude(),
                spot.getLatitude(), spot.getLongitude(), listener);
    }

    public static void requestWalkingTimeToSpots(Context context, List<ParkingSpot> spots, double destinationLat, double destinationLng) {
        HashMap<String, Integer> walkingTimes = new HashMap<>();
        float[] distance = new float[1];
        for (ParkingSpot spot : spots) {
            spot.setTimeDataIsOnProcess(ParkingSpot.WALKING_TIME);
            Location.distanceBetween(spot.getLatitude(), spot.getLongitude(), destinationLat, destinationLng, distance);
            walkingTimes.put(spot.getUniqueString(), Math.max(1, Math.round(distance[0] / WALKING_METRES_PER_MINUTE)));
        }
        context.sendBroadcast(new Intent(WalkingTimeReceiver.WALKING_TIME)
                .setPackage(context.getPackageName())
                .putExtra(WalkingTimeReceiver.EXTRA_WALKING_TIMES, walkingTimes));
    }
}
