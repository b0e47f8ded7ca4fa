/*
 * Carries no data; posting an instance only signals that the activity alarm fired.
 */
package com.talberel.pangoandroid.zazti.movementrecognition;

public class ActivityAlarmEvent {

    public ActivityAlarmEvent() {
        /* Intentionally empty */
    }
}
