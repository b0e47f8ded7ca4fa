/*
 * Abstract base for four nested police event types. A location change carries an android Location,
 * the report start and stop events carry no data, and a GPS status change carries whether GPS is
 * enabled.
 */
package com.talberel.pangoandroid.events;

public abstract class PoliceEvent {


    public static class PoliceLocationChangedEvent extends PoliceEvent{
        private android.location.Location mLocation;

        public PoliceLocationChangedEvent(android.location.Location location){
            mLocation=location;
        }

        public android.location.Location getLocation() {
            return mLocation;
        }
    }

    public static class PoliceStartedReportEvent extends PoliceEvent{

    }

    public static class PoliceStoppedReportEvent extends PoliceEvent{

    }

    public static class PoliceGpsStatusChangedEvent extends PoliceEvent{
        private boolean mIsGPSEnabled;
        public PoliceGpsStatusChangedEvent(boolean isGPSEnabled){
            mIsGPSEnabled = isGPSEnabled;
        }

        public boolean isGPSEnabled() {
            return mIsGPSEnabled;
        }
    }


}
