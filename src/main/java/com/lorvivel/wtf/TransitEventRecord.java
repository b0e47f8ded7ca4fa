package com.lorvivel.wtf;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.lorvivel.sdk.util.LorvivelTimeStampUtil;

/**
 * An activity transition as the transit table keeps it: the activity ("still", "walking", ...), "start" or
 * "end", the wall time (seconds) and the elapsed real time (milliseconds) it happened at.
 */
public class TransitEventRecord {

    public final String type;
    public final String state;
    public final long timestamp;
    public final long realTime;

    public TransitEventRecord(Context context, ActivityTransitionEvent event) {
        this.type = DetectedActivityEvent.describe(event.getActivityType());
        this.state = event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER ? "start" : "end";
        this.realTime = event.getElapsedRealTimeNanos() / 1000000L;
        long ago = SystemClock.elapsedRealtime() - realTime;
        this.timestamp = (LorvivelTimeStampUtil.getInstance().getTime(context) - Math.max(0L, ago)) / 1000;
    }
}
