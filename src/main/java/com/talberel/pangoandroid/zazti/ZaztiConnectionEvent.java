package com.talberel.pangoandroid.zazti;

/***
 * Zazti service connection event which will to determine connection status with Google's API
 * and for the geo fence establishing.
 */
public class ZaztiConnectionEvent {
    // Zazti connection status types.
    public enum ZaztiConnectionStatus {
        SUCCESS,
        GOOGLE_CLIENT_CONNECTION_FAILED,
        GEO_FENCE_ERROR
    }

    private ZaztiConnectionStatus mConnectionStatus; // Connection status.
    private String mErrorMessage; // Error message for geofence establishing failure.

    public ZaztiConnectionEvent(ZaztiConnectionStatus type) {
        mConnectionStatus = type;
    }

    public ZaztiConnectionEvent(ZaztiConnectionStatus type, String errorMessage) {
        mConnectionStatus = type;
        mErrorMessage = errorMessage;
    }

    public ZaztiConnectionStatus getConnectionStatus() {
        return mConnectionStatus;
    }
}
