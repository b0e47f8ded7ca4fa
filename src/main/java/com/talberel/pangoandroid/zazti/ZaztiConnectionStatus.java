/*
 * Lists Zazti connection outcomes: success, a Google client connection failure, or a geofence
 * error.
 */
package com.talberel.pangoandroid.zazti;

public enum ZaztiConnectionStatus {
    SUCCESS,
    GOOGLE_CLIENT_CONNECTION_FAILED,
    GEO_FENCE_ERROR
}
