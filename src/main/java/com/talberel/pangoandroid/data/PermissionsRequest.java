/*
 * Pairs the callback to notify about a permission result with the request code that identifies
 * that request.
 */
package com.talberel.pangoandroid.data;

public class PermissionsRequest {

    private OnRequestPermissionsResultCallback callback;
    private int requestCode;

    public PermissionsRequest(OnRequestPermissionsResultCallback callback, int requestCode) {
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public OnRequestPermissionsResultCallback getCallback() {
        return callback;
    }

}
