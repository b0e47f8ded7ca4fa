package com.talberel.pangoandroid.managers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;

import java.util.Locale;

/**
 * Hands a destination to the device's navigation app (through a geo: or google.navigation: link),
 * so the user can drive or walk to a parked car, a parking lot or a car wash.
 */
public class PNavigationManager {

    private static final String TAG = "PNavigationManager";
    private static PNavigationManager instance;

    public static synchronized PNavigationManager getInstance() {
        if (instance == null) {
            instance = new PNavigationManager();
        }
        return instance;
    }

    /** Navigates by car to the point, letting the user pick the navigation app. */
    public boolean navigate(Context context, double latitude, double longitude) {
        return navigate(context, latitude, longitude, false, null, true, true, false, false, null);
    }

    /**
     * @param walking          walking directions instead of driving
     * @param address          label shown for the destination, may be empty
     * @param showChooser      let the user choose among the navigation apps
     * @param newTask          start the app in a new task (needed from a non-activity context)
     * @param avoidTraffic     ask for a route that avoids traffic (tolls and highways)
     * @param trafficSetting   the user's traffic setting; a route avoiding traffic needs both
     * @param utils            unused by the link itself; kept for the callers' logging
     * @return whether an app was found to take the route
     */
    public boolean navigate(Context context, double latitude, double longitude, boolean walking, String address,
                            boolean showChooser, boolean newTask, boolean avoidTraffic, boolean trafficSetting,
                            IUtils utils) {
        Uri uri = buildUri(latitude, longitude, walking, address, avoidTraffic && trafficSetting);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (showChooser) {
            intent = Intent.createChooser(intent, null);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            PLogger.error(TAG, "no app can navigate to " + uri, e, null, PLogger.LogService.THIRD_PARTY_LOG);
            return false;
        }
    }

    public static Uri buildUri(double latitude, double longitude, boolean walking, String address, boolean avoidTraffic) {
        String point = String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
        if (walking || avoidTraffic) {
            String link = "google.navigation:q=" + point + "&mode=" + (walking ? "w" : "d");
            if (avoidTraffic) {
                link += "&avoid=th";
            }
            return Uri.parse(link);
        }
        String label = TextUtils.isEmpty(address) ? "" : "(" + Uri.encode(address) + ")";
        return Uri.parse("geo:" + point + "?q=" + point + label);
    }
}
