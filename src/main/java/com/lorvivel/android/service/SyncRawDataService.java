package com.lorvivel.android.service;

import android.app.IntentService;
import android.content.Intent;

import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.wtf.SyncScheduler;

/**
 * Asks for a data sync (started by an alarm of the SDK).
 */
public class SyncRawDataService extends IntentService {

    public SyncRawDataService() {
        super("SyncRawDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SyncScheduler.requestSync(getApplicationContext(), true, SyncSource.NotDefined, null);
    }
}
