package com.talberel.pangoandroid.zazti.movementrecognition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talberel.pangoandroid.PangoLogger;

import de.greenrobot.event.EventBus;

/**
 * This Alarm Receiver listens to triggers coming from the Activity Alarm.
 * Once a trigger is caught, an ActivityAlarmEvent (EventBus) is posted.
 */
public class StopActivityUpdatesAlarmReceiver extends BroadcastReceiver {

    public static final String TAG = StopActivityUpdatesAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        PangoLogger.logZaztiAction(TAG, "onReceive - posting ActivityAlarmEvent event");
        EventBus mEventBus = EventBus.getDefault();
        // Subscribers receive this on the default bus only, so they must register with
        // EventBus.getDefault().
        mEventBus.post(new ActivityAlarmEvent());
    }
}
