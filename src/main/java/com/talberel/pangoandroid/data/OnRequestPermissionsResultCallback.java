/*
 * Receives the outcome of a permission request: the request code, the permission, and whether a
 * rationale should be shown.
 */
package com.talberel.pangoandroid.data;

public interface OnRequestPermissionsResultCallback {
    void onPermissionGranted(boolean shouldShowRequestPermissionRationale, int requestedCode, String permission );
    void onPermissionDenied(boolean shouldShowRequestPermissionRationale, int requestedCode, String permission);
}
