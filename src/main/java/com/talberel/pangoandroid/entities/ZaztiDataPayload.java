/*
 * Gson model with an "AllowedFromServer" flag and an int "State". Both are set only through the
 * constructor, since there are no setters.
 */
package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

public class ZaztiDataPayload {
    public ZaztiDataPayload(boolean allowedFromServer, int state) {
        mAllowedFromServer = allowedFromServer;
        mState = state;
    }

    @SerializedName("AllowedFromServer") private boolean mAllowedFromServer;
    @SerializedName("State") private int mState;
}
