/*
 * The app's analytics events, sent through Firebase Analytics: plain events, events with
 * parameters, and the screen the user is on.
 */
package com.talberel.pangoandroid.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class PFirebaseAnalytics {

    private final FirebaseAnalytics firebaseAnalytics;

    public PFirebaseAnalytics(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String event) {
        firebaseAnalytics.logEvent(event, null);
    }

    public void logEventWithParams(String event, Bundle params) {
        firebaseAnalytics.logEvent(event, params);
    }

    public void setCurrentScreen(Activity activity, String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_class", activity.getClass().getSimpleName());
        firebaseAnalytics.logEvent("screen_view", params);
    }

    /** The screen the user is on, named without its activity (a screen drawn with Compose). */
    public void logScreenView(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        firebaseAnalytics.logEvent("screen_view", params);
    }
}
