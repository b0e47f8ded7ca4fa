package com.lorvivel.core.data.providers;

import android.content.Context;

import com.lorvivel.android.utils.ContentWriter;

/**
 * The CONNECTION data source: the network and Wi-Fi states when the collection starts; their changes come
 * through ConnectivityBroadcastReceiver.
 */
public class ConnectionProvider extends DataProvider {

    public ConnectionProvider(Context context) {
        super(context, DataType.CONNECTION);
    }

    @Override
    public void start() {
        super.start();
        ContentWriter.writeAllDeviceStates(context);
    }
}
