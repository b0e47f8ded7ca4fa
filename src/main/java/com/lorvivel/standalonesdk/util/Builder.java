package com.lorvivel.standalonesdk.util;

import android.content.Context;

import com.lorvivel.sdk.service.LorvivelApiClient;

/**
 * The builder of the standalone client; it builds what the binder client's builder does.
 */
public class Builder extends com.lorvivel.sdk.util.Builder {

    public Builder(Context context, LorvivelApiClient.ConnectionCallbacks connectionCallbacks) {
        super(context, connectionCallbacks);
    }
}
