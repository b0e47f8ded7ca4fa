/*
 * Writes one debug log entry, tagged as a location service event, for every intent it receives.
 * The intent contents are ignored, and each intent is handled in turn on the service's worker
 * thread.
 */
package com.lorvivel.android.service;

import android.app.IntentService;
import android.content.Intent;

import com.lorvivel.android.utils.Logger;

public class ActivityLocationWatchdogIntentService extends IntentService {

    public ActivityLocationWatchdogIntentService() {
        super("ActivityLocationWatchdogIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Logger.logWithContext(
                getApplicationContext(),
                Logger.Level.DEBUG,
                Logger.Category.SERVICE,
                Logger.Type.LOCATION,
                this.getClass().getSimpleName(),
                "onHandleIntent()",
                null);
    }
}
