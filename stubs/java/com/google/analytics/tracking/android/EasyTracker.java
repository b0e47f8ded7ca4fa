// Stand-in for the retired Google Analytics SDK's EasyTracker, which no registry serves: only what the app calls.
// The activities it is told of are kept in memory, one entry per start or stop, instead of being sent.
package com.google.analytics.tracking.android;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class EasyTracker {

    private static EasyTracker instance;

    private final List<String> hits = new ArrayList<>();

    public static synchronized EasyTracker getInstance() {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public synchronized void activityStart(Activity activity) {
        hits.add("start " + activity.getClass().getSimpleName());
    }

    public synchronized void activityStop(Activity activity) {
        hits.add("stop " + activity.getClass().getSimpleName());
    }

    public synchronized List<String> getHits() {
        return new ArrayList<>(hits);
    }
}
