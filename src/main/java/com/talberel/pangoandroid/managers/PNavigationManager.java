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

    /**
     * The older parking finder's form: a drive (or walk) to the point, through the app the user
     * picks under the chooser's title. The finder's navigation tip flag asks for no tip here.
     */
    public boolean startNavigation(android.app.Activity activity, com.google.android.gms.maps.model.LatLng latLng, String chooserTitle,
                                   boolean walking, boolean showNavigationSuggestion, String address, boolean showChooser) {
        Intent intent = new Intent(Intent.ACTION_VIEW, buildUri(latLng.latitude, latLng.longitude, walking, address, false));
        if (showChooser) {
            intent = Intent.createChooser(intent, chooserTitle);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            PLogger.error(TAG, "no app can navigate to " + latLng, e, null, PLogger.LogService.THIRD_PARTY_LOG);
            return false;
        }
    }

    /** The destination of a navigation link the app was started with (geo: or google.navigation:); null when it names no point. */
    public static com.google.android.gms.maps.model.LatLng getUserNavDestination(Context context, String navigationUri) {
        if (navigationUri == null) {
            return null;
        }
        java.util.regex.Matcher point = java.util.regex.Pattern.compile("(-?\\d+(?:\\.\\d+)?),\\s*(-?\\d+(?:\\.\\d+)?)")
                .matcher(Uri.decode(navigationUri));
        return point.find() ? new com.google.android.gms.maps.model.LatLng(Double.parseDouble(point.group(1)), Double.parseDouble(point.group(2))) : null;
    }
}
