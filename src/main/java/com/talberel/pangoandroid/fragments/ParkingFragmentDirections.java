/*
 * Exposes the parking fragment's navigation action to the web screen by delegating straight to the
 * global MainGraphDirections action.
 */
package com.talberel.pangoandroid.fragments;

import androidx.annotation.NonNull;

import com.talberel.pangoandroid.MainGraphDirections;

public class ParkingFragmentDirections {
    private ParkingFragmentDirections() {
    }

    /**
     * Arguments are passed on unchanged and in the same order; reordering them here would silently
     * swap same-typed values such as ccLeft and ccRight.
     */
    @NonNull
    public static MainGraphDirections.ActionParkingToWeb actionParkingToWeb(@NonNull String title, @NonNull String message, int type, @NonNull String action, @NonNull String actionTitle, boolean hasClearCache, int ccLimit, int ccLeft, int ccRight, boolean ccAllowsRefresh, @NonNull String ccOriginHost, @NonNull String ccOriginUrl, int ccCookieNum, int transition) {
        return MainGraphDirections.actionParkingToWeb(title, message, type, action, actionTitle, hasClearCache, ccLimit, ccLeft, ccRight, ccAllowsRefresh, ccOriginHost, ccOriginUrl, ccCookieNum, transition);
    }
}
