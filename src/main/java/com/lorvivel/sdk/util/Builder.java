package com.lorvivel.sdk.util;

import android.content.Context;

import com.lorvivel.sdk.service.LorvivelApiClient;

/**
 * Builds the (deprecated) binder client: the context and the callbacks that hear of the connection.
 */
public class Builder {

    private final Context mContext;
    public LorvivelApiClient.ConnectionCallbacks mConnectionCallbacks;

    public Builder(Context context, LorvivelApiClient.ConnectionCallbacks connectionCallbacks) {
        mContext = context;
        mConnectionCallbacks = connectionCallbacks;
    }

    public Context getContext() {
        return mContext;
    }
}
