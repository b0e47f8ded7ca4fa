package com.talberel.pangoandroid;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talberel.pangoandroid.dialogs.PangoDialog;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;

import java.util.HashMap;

public class Track {
    private static final String TAG = "Track";

    private static String campaignId;

    public static String getCampaignId() {
        return campaignId;
    }

    public static void trackAdWordsConversion(Context context) {
        AdWordsConversionReporter.reportWithConversionId(context, "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "1.00", true);
    }

    public static void trackAppsFlyerEvent(Context context, String event) {
        AppsFlyerLib.getInstance().trackEvent(context, event, null);
    }

    /** The older screens' analytics: a user action (its name's string) on a screen, sent as an AppsFlyer event. */
    public static void userAction(Context context, int actionResId, String screenName) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("screen", screenName);
        AppsFlyerLib.getInstance().trackEvent(context, context.getString(actionResId), values);
    }

    public static void userAction(Context context, int actionResId, int screenResId) {
        userAction(context, actionResId, context.getString(screenResId));
    }

    public static void setCampaignId(String campaignId) {
        PLogger.info(TAG, "Track", null, new HashMap<String, Object>() {{
            put("campaignId", String.format("Setting campaign id: [%s]", campaignId));
        }}, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        if (campaignId != null) {
            Track.campaignId = campaignId;
        }
    }

    // The older screens' analytics (screens, category/action/label events, connections),
    // logged as the app's analytics events.
    public static void View(PangoFragment fragment) {
        screen(fragment.getGoogleAnalyticsNameString());
    }

    public static void View(PangoDialog dialog) {
        screen(dialog.getStringSafely(dialog.getGoogleAnalyticsName()));
    }

    /** A user action already in words on a screen, sent as the resource forms above send theirs. */
    public static void userAction(String action, String screenName) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("screen", screenName);
        AppsFlyerLib.getInstance().trackEvent(App.getContext(), action, values);
    }

    public static void connection(Context context, String action, String label) {
        event("connection", null, action, label);
    }

    public static void sendEvent(int category, int action) {
        sendEvent(category, action, "");
    }

    public static void sendEvent(int category, int action, int label) {
        sendEvent(category, action, App.getContext().getString(label));
    }

    public static void sendEvent(int category, int action, String label) {
        Context context = App.getContext();
        event("event", context.getString(category), context.getString(action), label);
    }

    /** A label as events carry it: no null, no surrounding blanks; several parts joined by commas. */
    public static String createLabel(String... labels) {
        StringBuilder label = new StringBuilder();
        for (String part : labels) {
            if (part != null && !part.trim().isEmpty()) {
                label.append(label.length() > 0 ? ", " : "").append(part.trim());
            }
        }
        return label.toString();
    }

    /** The older parking finder's user action: already in words, on its screen's string. */
    public static void userAction(Context context, String action, int screenResId) {
        userAction(action, context.getString(screenResId));
    }

    /** The older parking host's user action: its name's string on its screen's string. */
    public static void userAction(int actionResId, int screenResId) {
        userAction(App.getContext(), actionResId, screenResId);
    }

    /** A custom dimension (by its index) that the next screen or event carries. */
    public static synchronized void addPendingCustomDimension(int index, String value) {
        if (value != null) {
            pendingDimensions.put(index, value);
        }
    }

    /** An event for the outside trackers: AppsFlyer, and the ad conversion when asked. */
    public static void sendExternalTracking(Context context, String event, boolean appsFlyer, boolean adWords) {
        if (appsFlyer) {
            trackAppsFlyerEvent(context, event);
        }
        if (adWords) {
            trackAdWordsConversion(context);
        }
    }

    /** Where the user parked, and how precisely it is known. */
    public static void userLocation(double latitude, double longitude, float accuracy) {
        event("location", null, "user_location", latitude + "," + longitude + " (" + accuracy + "m)");
    }

    private static final HashMap<Integer, String> pendingDimensions = new HashMap<>();

    private static synchronized void putPendingDimensions(Bundle params) {
        for (java.util.Map.Entry<Integer, String> dimension : pendingDimensions.entrySet()) {
            params.putString("dimension" + dimension.getKey(), dimension.getValue());
        }
        pendingDimensions.clear();
    }

    private static void screen(String name) {
        Bundle params = new Bundle();
        putPendingDimensions(params);
        params.putString("screen_name", name);
        FirebaseAnalytics.getInstance(App.getContext()).logEvent("screen_view", params);
    }

    private static void event(String name, String category, String action, String label) {
        Bundle event = new Bundle();
        putPendingDimensions(event);
        if (category != null) {
            event.putString("category", category);
        }
        event.putString("action", action);
        event.putString("label", label);
        FirebaseAnalytics.getInstance(App.getContext()).logEvent(name, event);
    }
    // The store screens' named screens and actions, and the services a user joins.
    public static void View(Context context, String screenName) {
        screen(screenName);
    }

    public static void userAction(Context context, String action, String label) {
        event("user_action", null, action, label);
    }

    public static void JoinedAService(Context context, String service, String screenName) {
        JoinedAService(context, service, screenName, false);
    }

    public static void JoinedAService(Context context, String service, String screenName, boolean newUser) {
        event("joined_service", newUser ? "new user" : "existing user", service, createLabel(screenName));
    }
}
