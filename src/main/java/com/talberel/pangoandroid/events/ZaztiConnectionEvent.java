/*
 * Connection status event: SUCCESS, GOOGLE_CLIENT_CONNECTION_FAILED or GEO_FENCE_ERROR. An error
 * message is stored only by the two-argument constructor.
 */
package com.talberel.pangoandroid.events;

public class ZaztiConnectionEvent {

    private ZaztiConnectionStatus mConnectionStatus ;
    private String mErrorMessage;

    /**
     * Leaves mErrorMessage null.
     */
    public ZaztiConnectionEvent(ZaztiConnectionStatus type) {
        mConnectionStatus = type;
    }

    /**
     * Passing a null message leaves the same state as the one-argument constructor.
     */
    public ZaztiConnectionEvent(ZaztiConnectionStatus type, String errorMessage) {
        mConnectionStatus = type;
        this.mErrorMessage = errorMessage;
    }

    public ZaztiConnectionStatus getConnectionStatus() {
        return mConnectionStatus;
    }

    public enum ZaztiConnectionStatus{
        SUCCESS,
        GOOGLE_CLIENT_CONNECTION_FAILED,
        GEO_FENCE_ERROR
    }

}
