/*
 * Decides whether an arrival moment should be raised for saved location moments near the one
 * identified by the given keys. It then posts a base-arrival moment and registers a one-day
 * geofence for each match. The moments list is loaded once, from settings, by the three-argument
 * constructor. generateMomentIfNeeded is the entry point: it checks permission and proximity and
 * calls generateMoment and addGeofence for each qualifying pair. Geofence radius and moment
 * enablement come from the remote config read through MomentConfig.
 */
package com.lorvivel.android.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.sdk.util.LorvivelTimeStampUtil;
import com.lorvivel.sdk.util.PlaceStateManager;
import com.lorvivel.wtf.GeofenceFailureListener;
import com.lorvivel.wtf.GeofenceHolder;
import com.lorvivel.wtf.GeofenceSuccessListener;
import com.lorvivel.wtf.Moment;
import com.lorvivel.wtf.MomentConfig;
import com.lorvivel.wtf.MomentPoster;
import com.lorvivel.wtf.MomentsFilterBuilder;
import com.lorvivel.wtf.SettingsManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentsDecider
{
    /**
     * Parsed once at construction. The no-argument constructor leaves this and the other fields
     * null.
     */
    public ArrayList<Moment> moments;
    public Context context;
    /**
     * Compared against each moment's key. secondKey is compared against its secondaryKey.
     */
    public String firstKey;
    public String secondKey;

    /**
     * The constant's name becomes the top-level key of the JSON built by buildMomentJson.
     */
    public enum MomentAction
    {
        from,
        to
    }

    public MomentsDecider(Context context, String firstKey, String secondKey)
    {
        this.context = context;

        MomentsFilterBuilder filter = new MomentsFilterBuilder();
        // Moments are taken from the settings snapshot at construction time. Later settings
        // changes need a new instance.
        filter.parse(SettingsManager.getInstance(context).getMoments());

        moments = filter.getMoments();
        this.firstKey = firstKey;
        this.secondKey = secondKey;
    }

    /**
     * Leaves context and moments unset, so generateMomentIfNeeded cannot run on an instance built
     * this way.
     */
    public MomentsDecider()
    {
    }

    /**
     * Builds {"<action>": {"nodeId": nodeId}}. For example, "to" and "n1" give
     * {"to":{"nodeId":"n1"}}.
     */
    public JSONObject buildMomentJson(String nodeId, MomentAction type)
    {
        JSONObject momentJson = new JSONObject();
        try {
            JSONObject toJson = new JSONObject();
            toJson.put("nodeId", nodeId);
            // On a JSONException the partly filled object is returned, which may be empty.
            momentJson.put(type.name(), toJson);
        } catch (JSONException jex) {
            //Do Nothing
        }

        return momentJson;
    }

    public void generateMomentIfNeeded()
    {
        try
        {
            // Without fine location permission, no moments are posted and no geofences are added.
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                Logger.logWithContext(
                        context.getApplicationContext(),
                        Logger.Level.DEBUG,
                        Logger.Category.DEFAULT,
                        Logger.Type.DEFAULT,
                        "MomentsDecider",
                        "generateMomentIfNeeded",
                        "ACCESS_FINE_LOCATION not granted");
                return;
            }

            if(moments != null && moments.size() > 0)
            {
                for(int i = 0; i < moments.size(); ++i)
                {
                    // Outer loop: picks each moment that matches the keys. The inner loop then
                    // looks for saved moments of the same type near it.
                    Moment momentFirst = moments.get(i);
                    String key = momentFirst.key;
                    String secondaryKey = moments.get(i).secondaryKey;
                    // A moment is skipped only when neither key matches. A match on key alone or
                    // on secondaryKey alone is enough.
                    if((key == null || !key.equals(firstKey)) && (secondaryKey == null || !secondaryKey.equals(secondKey)))
                    {
                        continue;
                    }

                    // Only moments of this same type are compared for distance.
                    int momentType = momentFirst.type;
                    // Location filter
                    for(int j = 0; j < moments.size(); ++j)
                    {
                        Moment momentSecond = moments.get(j);
                        // Type filter
                        if(momentFirst.getLatitude() != null && momentFirst.getLongitude() != null
                                && momentSecond.getLatitude() != null && momentSecond.getLongitude() != null && momentSecond.type == momentType)
                        {
                            // The inner loop can select the outer moment itself. That gives a
                            // distance of 0, so a matching location moment always qualifies
                            // against itself.
                            double latSecond = momentSecond.getLatitude();
                            double lonSecond = momentSecond.getLongitude();
                            double latFirst = momentFirst.getLatitude();
                            double lonFirst = momentFirst.getLongitude();
                            // Distance is symmetric, so it does not matter which moment's
                            // coordinates go into which Location.
                            Location firstLocation = new Location("point A");
                            firstLocation.setLatitude(latSecond);
                            firstLocation.setLongitude(lonSecond);
                            Location secondLocation = new Location("point B");
                            secondLocation.setLatitude(latFirst);
                            secondLocation.setLongitude(lonFirst);

                            // Proximity filter
                            boolean isWithinRange = firstLocation.distanceTo(secondLocation) < 200;

                            // Distance is in metres, so the threshold is under 200 m. For example,
                            // moments 150 m apart qualify and moments 250 m apart do not.
                            if(isWithinRange && moments.get(j).category.equals("location"))
                            {
                                // Types other than 1 and 2 do nothing, even when within range.
                                // Several nearby matches post several moments.
                                switch (moments.get(j).type)
                                {
                                    case 1: // home
                                        generateMoment("userArrivedHome", moments.get(j).nodeId);
                                        addGeofence(moments.get(j), "userArrivedHome");
                                        break;

                                    case 2: // work
                                        generateMoment("userArrivedToWork", moments.get(j).nodeId);
                                        addGeofence(moments.get(j), "userArrivedToWork");
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable ex)
        {
            Logger.logWithContext(
                    context.getApplicationContext(),
                    Logger.Level.ERROR,
                    Logger.Category.DEFAULT,
                    Logger.Type.DEFAULT,
                    "MomentsDecider",
                    "generateMomentIfNeeded",
                    "error: " + ex.getMessage());
        }
    }

    /**
     * Adds nothing when either coordinate is null or exactly 0.0. Otherwise it registers one
     * circular geofence at the moment's position.
     */
    public final void addGeofence(Moment moment, String extra) {
        GeofenceHolder geofenceHolder = new GeofenceHolder(context, moment.nodeId);
        if (moment.getLongitude() != null && moment.getLatitude() != null
                && moment.getLongitude().doubleValue() != 0.0 && moment.getLatitude().doubleValue() != 0.0) {
            double latitude = moment.getLatitude();
            double longitude = moment.getLongitude();

            // Geofence radius, taken from the remote config's moments preferences when set
            MomentConfig config = new MomentConfig(SettingsManager.getInstance(context).getRemoteConfig(), context);
            // Default radius in metres. It is overridden only by a non-zero "radius" in the
            // config's moments_preferences, and only when the config exists, is relevant for the
            // user and is active.
            int radius = 150;
            if (config.config != null && config.isRelevantForUser() && config.isActive()) {
                JSONObject preferences = config.config.optJSONObject("moments_preferences");
                if (preferences != null) {
                    // optInt returns 0 when the key is missing, so a missing radius and a zero
                    // radius both keep the default.
                    int configuredRadius = preferences.optInt("radius");
                    if (configuredRadius != 0) {
                        Logger.logWithContext(
                                config.context.getApplicationContext(),
                                Logger.Level.DEBUG,
                                Logger.Category.DEFAULT,
                                Logger.Type.DEFAULT,
                                config.tag,
                                "getGeofenceRadius()",
                                "Radius: " + configuredRadius);
                        radius = configuredRadius;
                    }
                } else {
                    Logger.logWithContext(
                            config.context.getApplicationContext(),
                            Logger.Level.DEBUG,
                            Logger.Category.DEFAULT,
                            Logger.Type.DEFAULT,
                            config.tag,
                            "getGeofenceRadius()",
                            "Moments preferences does not exist");
                }
            } else {
                Logger.logWithContext(
                        config.context.getApplicationContext(),
                        Logger.Level.DEBUG,
                        Logger.Category.DEFAULT,
                        Logger.Type.DEFAULT,
                        config.tag,
                        "getGeofenceRadius()",
                        "Either remote config is null or remote config is not relevant for this user");
            }

            // The expiration duration is in milliseconds, so 86,400,000 ms is 24 hours.
            geofenceHolder.geofences.add(new Geofence.Builder()
                    .setRequestId(moment.nodeId != null ? moment.nodeId : "idi")
                    .setCircularRegion(latitude, longitude, radius)
                    .setExpirationDuration(86400000L)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build());

            GeofencingClient geofencingClient = geofenceHolder.geofencingClient;
            // The request contains every geofence in the holder, including the one just added.
            GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
            builder.addGeofences(geofenceHolder.geofences);
            // Registration is asynchronous. The outcome reaches the success or failure listener,
            // each built with the same holder.
            geofencingClient.addGeofences(builder.build(), geofenceHolder.getPendingIntent(context))
                    .addOnSuccessListener(new GeofenceSuccessListener(geofenceHolder))
                    .addOnFailureListener(new GeofenceFailureListener(geofenceHolder));
        }
    }

    public final void generateMoment(String momentName, String nodeId)
    {
        // The time is in milliseconds and is converted to whole seconds. For example, 12,345,678
        // becomes 12,345.
        long timestamp = LorvivelTimeStampUtil.getInstance().getTime(context);
        timestamp = timestamp / 1000;

        // Posting is gated both by the place state manager and by the remote config enabling
        // "userArrivedBase".
        if(PlaceStateManager.getInstance(context).shouldAllow())
        {
            MomentConfig config = new MomentConfig(SettingsManager.getInstance(context).getRemoteConfig(), context);
            // Whatever momentName is given, the moment posted is always "userArrivedBase".
            // momentName only appears in the log.
            if (config.isMomentEnabled("userArrivedBase"))
            {
                Logger.logWithContext(
                        context.getApplicationContext(),
                        Logger.Level.DEBUG,
                        Logger.Category.DEFAULT,
                        Logger.Type.DEFAULT,
                        "MomentsDecider",
                        "generateMomentIfNeeded",
                        "generating moment: " + momentName);

                // The same second is used for both timestamps, and the node id goes in under the
                // "to" key.
                MomentPoster.post(
                        context,
                        timestamp,
                        timestamp,
                        "userArrivedBase",
                        buildMomentJson(nodeId, MomentAction.to), false, "", "");
            }
        }


        // The entrance state is set even when posting was blocked or disabled.
        PlaceStateManager.getInstance(context).setEntrance(true);
    }
}
