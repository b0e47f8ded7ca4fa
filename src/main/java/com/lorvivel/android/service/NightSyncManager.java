package com.lorvivel.android.service;

import android.content.Context;

import com.lorvivel.android.utils.ContentWriter;
import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.wtf.SyncScheduler;

/**
 * The night sync: the device's states are written once more, then everything collected is sent.
 */
public class NightSyncManager {

    public static void prepareNightSync(Context context) {
        ContentWriter.writeAllDeviceStates(context);
    }

    public static void startNightSync(Context context, boolean force) {
        SyncScheduler.sync(context, force, SyncSource.NightSyncJob, null);
    }
}
