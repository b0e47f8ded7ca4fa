package com.talberel.pangoandroid;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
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
}
